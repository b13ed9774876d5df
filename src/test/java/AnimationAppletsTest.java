/*
 * Starts each animation applet from its example page and polls its paints until a pixel condition
 * holds. Small helpers scan a picture for the first non-background pixel, a colour, a letter-sized
 * white run, or a strict in-between value. The last test reads the applet's private thread field
 * by reflection to check that stop ends the animation and start begins a new one.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** The applets that animate a picture or a text: after some frames they paint what they mean to. */
class AnimationAppletsTest {

    /** The leftmost x in row y whose pixel is not the background, or -1. */
    static int left(BufferedImage picture, int y, int background) {
        // Scans the row left to right, so the first hit is the smallest x; Page.rgb drops alpha,
        // so the background is compared as plain RGB.
        for (int x = 0; x < picture.getWidth(); x++) if (Page.rgb(picture, x, y) != background) return x;
        return -1;
    }

    /** The leftmost x where the colour is painted, or -1. */
    static int leftmost(BufferedImage picture, int colour) {
        // Walks column by column so that the first match found has the smallest x over the whole
        // picture.
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) if (Page.rgb(picture, x, y) == colour) return x;
        }
        return -1;
    }

    /**
     * Rows fromY to toY are both included, and only an exact colour match counts, so blended edge
     * pixels of other shades are ignored.
     */
    static boolean inks(BufferedImage picture, int fromY, int toY, int colour) {
        for (int y = fromY; y <= toY; y++) {
            for (int x = 0; x < picture.getWidth(); x++) if (Page.rgb(picture, x, y) == colour) return true;
        }
        return false;
    }

    static boolean between(int value, int a, int b) {
        // Strict on both sides and indifferent to which bound is larger: between(0x80, 0xCC, 0x22)
        // is true, but a value equal to either end is false.
        return value > Math.min(a, b) && value < Math.max(a, b);
    }

    static int[] pixels(BufferedImage picture) {
        // The whole picture as one row-major ARGB array, so that two frames compare with
        // Arrays.equals.
        return picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
    }

    /** True when a column holds an unbroken white run as tall as a letter's stem, which no 2-pixel star makes. */
    static boolean hasLetter(BufferedImage picture) {
        for (int x = 0; x < picture.getWidth(); x++) {
            int run = 0;
            for (int y = 0; y < picture.getHeight(); y++) {
                // Any pixel that is not white resets the run, so only an unbroken vertical run
                // reaching 12 counts.
                run = Page.rgb(picture, x, y) == 0xFFFFFF ? run + 1 : 0;
                if (run >= 12) return true;
            }
        }
        return false;
    }

    @Test
    void cropImagesSlidesOddStripsOneWayAndEvenStripsTheOther() throws Exception {
        try (Page page = new Page("CropImages")) {
            // strip 1 covers rows 15..26 and strip 2 rows 27..38
            page.waitForPaint("odd strips left of even ones", picture -> {
                // Rows 20 and 32 fall in strip 1 and strip 2, and the odd strip must begin more
                // than 10 pixels left of the even one.
                int odd = left(picture, 20, 0), even = left(picture, 32, 0);
                return odd >= 0 && even >= 0 && odd + 10 < even;
            });
        }
    }

    @Test
    void cropImages2MovesTheQuartersApartOverTheNextPicture() throws Exception {
        try (Page page = new Page("CropImages2")) {
            page.waitForPaint("the first picture", picture -> Page.rgb(picture, 120, 35) == 0xCC2222);
            // Runs only after the first picture was seen at that pixel, so the test needs the
            // first picture and then the second, in that order.
            page.waitForPaint("the second picture between the quarters", picture -> Page.rgb(picture, 120, 35) == 0x2244CC);
        }
    }

    @Test
    void fadePaintsAColourBetweenTheTwoPictures() throws Exception {
        try (Page page = new Page("Fade")) {
            page.waitForPaint("a colour between red and blue", picture -> {
                int rgb = Page.rgb(picture, 25, 20);
                // rgb >> 16 is the red channel and rgb & 0xFF the blue one; strict bounds make
                // either picture alone fail.
                return between(rgb >> 16, 0xCC, 0x22) && between(rgb & 0xFF, 0x22, 0xCC);
            });
        }
    }

    @Test
    void zoomShrinksThePicture() throws Exception {
        try (Page page = new Page("Zoom")) {
            page.waitForPaint("a smaller picture", picture -> {
                // right walks in from the last column to the last pixel that is not black, so
                // right - left is the painted width of row 75.
                int left = left(picture, 75, 0), right = picture.getWidth() - 1;
                while (right > 0 && Page.rgb(picture, right, 75) == 0) right--;
                return left > 0 && right - left < 140;
            });
        }
    }

    @Test
    void deformationShiftsTheRowsByDifferentAmounts() throws Exception {
        try (Page page = new Page("Deformation")) {
            page.waitForPaint("rows shifted apart", picture -> {
                int top = left(picture, 20, 0), bottom = left(picture, 110, 0);
                // Rows 20 and 110 must both be painted and start at least 3 pixels apart.
                return top >= 0 && bottom >= 0 && Math.abs(top - bottom) >= 3;
            });
        }
    }

    @Test
    void scanImageShowsAnotherPartOfTheBigPicture() throws Exception {
        try (Page page = new Page("ScanImage")) {
            // the view starts on the big picture's red top-left quarter, and can only leave it right or down
            page.waitForPaint("the red quarter", picture -> Page.rgb(picture, 0, 0) == 0xCC3300);
            page.waitForPaint("the yellow beyond it", picture -> {
                // Only the bottom row and the right column are searched, as those are the edges
                // where the view can show more of the big picture.
                for (int x = 0; x < 200; x++) if (Page.rgb(picture, x, 149) == 0xFFCC33) return true;
                for (int y = 0; y < 150; y++) if (Page.rgb(picture, 199, y) == 0xFFCC33) return true;
                return false;
            });
        }
    }

    @Test
    void scrollingMovesTheTextLeft() throws Exception {
        try (Page page = new Page("Scrolling")) {
            // The frame is chosen with the text more than 20 pixels in, and its leftmost text
            // pixel is measured again to get start.
            int start = leftmost(page.waitForPaint("the text", picture -> leftmost(picture, 0x000099) > 20), 0x000099);
            // between rejects -1 and 0, so the text must still show and lie strictly left of where
            // it started.
            page.waitForPaint("the text further left", picture -> between(leftmost(picture, 0x000099), 0, start));
        }
    }

    @Test
    void starsMove() throws Exception {
        try (Page page = new Page("Stars")) {
            // The first frame with any white pixel, kept whole so any later change of any pixel
            // counts as movement.
            int[] first = pixels(page.waitForPaint("the stars", picture -> leftmost(picture, 0xFFFFFF) >= 0));
            page.waitForPaint("the stars elsewhere", picture -> !Arrays.equals(first, pixels(picture)));
        }
    }

    @Test
    void starsTextMakesTheLettersAppear() throws Exception {
        try (Page page = new Page("StarsText")) {
            page.waitForPaint("a letter", AnimationAppletsTest::hasLetter);
        }
    }

    @Test
    void starsText2MakesTheLettersAppear() throws Exception {
        try (Page page = new Page("StarsText2")) {
            page.waitForPaint("a letter", AnimationAppletsTest::hasLetter);
        }
    }

    @Test
    void textStreamTypesTheLinesInTurn() throws Exception {
        try (Page page = new Page("TextStream")) {
            // baselines at 20, 38 and 56: the 10 rows above each one
            BufferedImage second = page.waitForPaint("the second line", picture -> inks(picture, 28, 37, 0x003300));
            // Checked on the same picture that first showed the second line, so the lines are
            // caught mid-way through.
            assertTrue(inks(second, 10, 19, 0x003300), "the first line stays");
            assertTrue(!inks(second, 46, 55, 0x003300), "the third line waits");
            page.waitForPaint("the third line", picture -> inks(picture, 46, 55, 0x003300));
        }
    }

    @Test
    void textStreamPassesOverAnEmptyLine(@TempDir Path folder) throws Exception {
        // "First##Third" leaves the middle line empty; reaching the third line's rows shows the
        // empty line does not stall the stream.
        String url = Page.write(folder, "TextStream", 240, 80, "text", "First##Third", "text_color", "#003300",
                "text_height", "18", "height_shift", "20", "width_shift", "10", "pause", "20", "pause2", "100");
        try (Page page = new Page(url)) {
            page.waitForPaint("the third line", picture -> inks(picture, 46, 55, 0x003300));
        }
    }

    @Test
    void dateTextPaintsTodaysDate() throws Exception {
        try (Page page = new Page("DateText")) {
            Font font = new Font("TimesRoman", Font.BOLD, 18);
            FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
            // Centres the text's ascent-to-descent box in 40 rows: an ascent of 17 and a descent
            // of 4 give (40 + 13) / 2 = 26.
            int baseline = (40 + metrics.getMaxAscent() - metrics.getMaxDescent()) / 2;
            page.waitForPaint("today's date", picture -> {
                // Formatted anew on every poll, in the default locale, so a clock that moved
                // between paint and check only costs one retry.
                String now = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
                        .format(Calendar.getInstance().getTime());
                int x = (320 - metrics.stringWidth(now)) / 2;
                // The text is centred in 320 columns and tried 8 pixels either way: a width of 200
                // gives x = 60 and tries 52 to 68.
                for (int dx = -8; dx <= 8; dx++) {
                    // shows needs every pixel of the drawn text to match exactly and at least one
                    // pixel to be drawn.
                    if (Page.shows(picture, now, font, new Color(0x003399), x + dx, baseline)) return true;
                }
                return false;
            });
        }
    }

    @Test
    void statusBarScrollerScrollsTheStatusBarText() throws Exception {
        try (Page page = new Page("StatusBarScroller")) {
            Page.waitFor("a status", () -> page.status().contains("Welcome"));
            String first = page.status();
            // Scrolling drops characters from the front, so the new status is a shorter tail of
            // the first one.
            Page.waitFor("the status scrolled", () -> page.status().length() < first.length() && first.endsWith(page.status()));
        }
    }

    /** The thread that the applet runs its animation on now. */
    static Thread thread(Page page) throws Exception {
        // getDeclaredField sees only fields declared on the applet's own class, and throws if it
        // has no thread field.
        Field field = page.applet.getClass().getDeclaredField("thread");
        field.setAccessible(true);
        return (Thread) field.get(page.applet);
    }

    @Test
    void stoppedTheAnimationThreadEndsAndStartedAgainItRunsOn() throws Exception {
        for (String name : List.of("CropImages", "CropImages2", "Zoom", "TextStream", "ScanImage", "StarsText2", "Deformation", "Fade")) {
            try (Page page = new Page(name)) {
                // Read before stop, as start is expected to put a new thread in the field.
                Thread first = thread(page);
                Thread.sleep(500);
                page.applet.stop();
                // Only the thread read before stop is watched; the applet may already hold another
                // value in its field.
                Page.waitFor(name + "'s thread ending", () -> !first.isAlive());
                page.applet.start();
                Thread second = thread(page);
                Thread.sleep(1500);
                // After 1.5 seconds the thread read after start must still be running.
                assertTrue(second.isAlive(), name + " runs again");
            }
        }
    }
}
