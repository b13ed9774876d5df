import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** A page opened through the stand-in host, with what its user would see: links, status bar, pixels. */
final class Page implements AutoCloseable {
    /**
     * Kept from class load, so close restores the real stdout however many pages were opened.
     */
    private static final PrintStream STDOUT = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final AppletViewer viewer;
    final Applet applet;

    /** Opens examples/NAME.html, or the page at the given URL. */
    Page(String page) throws Exception {
        // Captured before the viewer is made, so showDocument lines printed while the applet
        // starts count too.
        System.setOut(new PrintStream(out, true));
        // A ":" marks a URL, file: or http:; any other name is an example page.
        viewer = new AppletViewer(page.contains(":") ? new URL(page) : new File("examples/" + page + ".html").toURI().toURL());
        applet = viewer.getApplet(null);
    }

    /** Writes a page of the test's own for the applet into the folder, and answers its URL. */
    static String write(Path folder, String applet, int width, int height, String... nameValues)
            throws Exception {
        StringBuilder html = new StringBuilder("<applet code=\"" + applet + ".class\" width=" + width + " height=" + height + ">\n");
        for (int i = 0; i < nameValues.length; i += 2) {
            html.append("<param name=\"").append(nameValues[i]).append("\" value=\"").append(nameValues[i + 1]).append("\">\n");
        }
        Path page = folder.resolve(applet + ".html");
        Files.writeString(page, html.append("</applet>\n"));
        return page.toUri().toString();
    }

    /** An example picture's URL, for pages of the tests' own. */
    static String picture(String name) {
        return new File("examples/images/" + name).toURI().toString();
    }

    /** The URL that a link of the page's applet names, resolved against the page's folder. */
    String link(String name) throws Exception {
        return new URL(viewer.getCodeBase(), name).toString();
    }

    /** The documents that the applet asked the host to show, as "url target". */
    List<String> documents() {
        // Only showDocument lines count; any other output is ignored.
        return Arrays.stream(out.toString().split("\n")).filter(line -> line.startsWith("showDocument "))
                .map(line -> line.substring("showDocument ".length())).collect(Collectors.toList());
    }

    String status() {
        // The status bar is the viewer's last component.
        return ((Label) viewer.getComponent(viewer.getComponentCount() - 1)).getText();
    }

    /** What the applet paints now, painted on the event thread as the host paints it. */
    BufferedImage paint() throws Exception {
        // TYPE_INT_RGB has no alpha and starts black, which is why tests take 0 as the background.
        BufferedImage image = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> {
            Graphics g = image.getGraphics();
            applet.paint(g);
            g.dispose();
        });
        return image;
    }

    Event event(Object target, int id, int modifiers) {
        return new Event(target, System.currentTimeMillis(), id, 0, 0, 0, modifiers);
    }

    /** A click, handled on the event thread as the host hands it on, so it never runs beside a paint. */
    void mouseDown(int x, int y) throws Exception {
        mouseDown(x, y, 0);
    }

    /** A click with modifiers, such as Event.META_MASK for the right button. */
    void mouseDown(int x, int y, int modifiers) throws Exception {
        EventQueue.invokeAndWait(() -> applet.mouseDown(event(applet, Event.MOUSE_DOWN, modifiers), x, y));
    }

    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Polls every 20 ms for up to 10 s; a condition already true returns without sleeping.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for: " + what);
        }
    }

    /** Waits until what the applet paints meets the condition, and answers that picture. */
    BufferedImage waitForPaint(String what, Predicate<BufferedImage> condition) throws Exception {
        // An array so the lambda can keep the picture that met the condition.
        BufferedImage[] last = new BufferedImage[1];
        waitFor(what, () -> {
            try {
                last[0] = paint();
            } catch (Exception e) {
                return false; // painted while the applet was still setting up, as the host's own paint can be
            }
            return condition.test(last[0]);
        });
        return last[0];
    }

    /** True when every pixel of the text, drawn in that font with its baseline at (x,y), is that colour in the picture. */
    static boolean shows(BufferedImage picture, String text, Font font, Color color, int x, int y) {
        BufferedImage mask = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = mask.getGraphics();
        g.setFont(font);
        g.setColor(Color.white);
        g.drawString(text, x, y);
        boolean inked = false;
        for (int i = 0; i < mask.getWidth(); i++) {
            for (int j = 0; j < mask.getHeight(); j++) {
                // The mask starts black, so any other pixel, edges of letters included, belongs to
                // the text.
                if (mask.getRGB(i, j) != Color.black.getRGB()) {
                    inked = true;
                    if (picture.getRGB(i, j) != color.getRGB()) return false;
                }
            }
        }
        // False when the text inks nothing, as for an empty string or text drawn off the picture.
        return inked;
    }

    /** The RGB of a pixel, without alpha. */
    static int rgb(BufferedImage picture, int x, int y) {
        return picture.getRGB(x, y) & 0xFFFFFF;
    }

    @Override
    public void close() {
        // Stops the applet before disposing every frame, and restores stdout last so output until
        // then is still captured.
        applet.stop();
        for (Frame frame : Frame.getFrames()) frame.dispose();
        System.setOut(STDOUT);
    }
}
