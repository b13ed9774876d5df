/*
 * Drives the TicTacToe applet through a Page and checks what it paints. start opens the page and
 * sends the "player" button's action to the applet. play turns "row col" cells into mouse clicks,
 * and board reads the painted picture back as a nine-character string that each test compares with
 * an expected position. message reads the applet's text field for the result line.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** TicTacToe against the computer of mode 1, the player starting (examples/TicTacToe.html: cells 59 pixels, 1 apart). */
class TicTacToeTest {

    static Page start() throws Exception {
        Page page = new Page("TicTacToe");
        Button player = LinkAppletsTest.button(page.applet, "player");
        // The action carries "player" as its argument, the same as a press of that button, so each
        // test begins with the player to move.
        page.applet.action(page.event(player, Event.ACTION_EVENT, 0), "player");
        return page;
    }

    /** Plays the player's cells, each "row col" counted from 1. */
    static void play(Page page, String... cells) throws Exception {
        // charAt(2) is the column and charAt(0) the row, and the pitch is 60 pixels (a 59-pixel
        // cell plus 1), so "2 3" clicks at x = 2 * 60 + 30 = 150, y = 1 * 60 + 30 = 90, the centre
        // of that cell.
        for (String cell : cells) page.mouseDown((cell.charAt(2) - '1') * 60 + 30, (cell.charAt(0) - '1') * 60 + 30);
    }

    /** The board as painted, row by row: X the player's cross, O the computer's circle, . empty. */
    static String board(Page page) throws Exception {
        // The predicate accepts any picture, so the first paint that Page reports is the one read.
        BufferedImage picture = page.waitForPaint("the marks", p -> true);
        StringBuilder board = new StringBuilder();
        for (int cell = 0; cell < 9; cell++) {
            int red = 0, blue = 0;
            for (int x = 1; x < 59; x++) {
                for (int y = 1; y < 59; y++) {
                    // cell % 3 is the column and cell / 3 the row, so cell 5 is read from the
                    // square at (120, 60) plus offsets 1 to 58.
                    int rgb = Page.rgb(picture, cell % 3 * 60 + x, cell / 3 * 60 + y);
                    // A pixel counts as red when its high byte is above 150 and its low byte below
                    // 100, and as blue the other way round.
                    if (rgb >> 16 > 150 && (rgb & 255) < 100) red++;
                    if ((rgb & 255) > 150 && rgb >> 16 < 100) blue++;
                }
            }
            // More than 50 matching pixels are needed, so a few stray coloured pixels still leave
            // a cell '.'.
            board.append(red > 50 ? 'X' : blue > 50 ? 'O' : '.');
        }
        return board.toString();
    }

    /** The message that the applet writes across the grid (its paint draws it once, and later paints cover it with the marks). */
    static String message(Page page) {
        return ((TicTacToe) page.applet).text;
    }

    @Test
    void threeInARowWinsForThePlayerAndTheNextClickClearsTheGrid() throws Exception {
        try (Page page = start()) {
            play(page, "1 2", "2 1", "1 1", "3 1");
            // X holds all of column 1, and the computer's three O's do not make a line.
            assertEquals("XXOXO.X.O", board(page));
            assertEquals("player wins !", message(page));
            play(page, "2 2");
            assertEquals(".........", board(page));
        }
    }

    @Test
    void theComputerCompletesItsOwnLineBeforeItBlocksThePlayers() throws Exception {
        try (Page page = start()) {
            play(page, "1 1", "1 3", "2 1");
            // The player threatens column 1 with (1,1) and (2,1), but the computer fills (3,2) to
            // finish its own column 2 rather than block at (3,1).
            assertEquals("XOXXO..O.", board(page));
            assertEquals("computer wins !", message(page));
        }
    }

    @Test
    void theComputerBlocksThePlayersTwoInARow() throws Exception {
        try (Page page = start()) {
            play(page, "1 1", "1 2");
            // The O at (1,3) blocks the player's row, and the O at (2,2) is the computer's reply
            // to the first move.
            assertEquals("XXO.O....", board(page));
        }
    }

    @Test
    void aClickOnATakenCellIsIgnored() throws Exception {
        try (Page page = start()) {
            play(page, "1 1");
            assertEquals("X...O....", board(page));
            play(page, "2 2");
            // (2,2) already holds the computer's O, so nothing changes.
            assertEquals("X...O....", board(page));
        }
    }

    @Test
    void nineMovesWithoutALineAreADraw() throws Exception {
        try (Page page = start()) {
            play(page, "1 1", "3 3", "2 3", "3 1", "1 2");
            assertEquals("XXOOOXXOX", board(page));
            assertEquals("draw !", message(page));
        }
    }

    @Test
    void whenTheComputerStartsItOpensTheGameAfterAResetToo(@TempDir Path folder) throws Exception {
        // 181 pixels is 3 * 60 + 1, three cells at the 60-pixel pitch plus one more pixel.
        String url = Page.write(folder, "TicTacToe", 181, 181, "cross", Page.picture("cross.png"),
                "circle", Page.picture("circle.png"), "first", "2", "mode", "1");
        try (Page page = new Page(url)) {
            String opened = board(page);
            assertEquals(1, opened.chars().filter(c -> c == 'O').count(), opened);
            // A click with META_MASK is expected to reset the game, and the same board must come
            // back, so after the reset the computer opens on the same cell.
            page.mouseDown(30, 30, Event.META_MASK);
            assertEquals(opened, board(page));
        }
    }
}
