/*
 * Drives Protect and Puzzle with clicks delivered on the event thread and reads back what they
 * paint. The puzzle's state is recovered by matching sampled pixels of each cell against the nine
 * tiles of the big picture, tile 0 standing for the black empty cell. One test slides a tile, and
 * the other searches breadth-first for the fewest clicks that solve the puzzle, then plays them
 * while checking that no link opens early.
 */
import java.awt.Event;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

/** Protect and Puzzle, whose clicks change the picture. */
class ClickAppletsTest {
    /**
     * The colours the three Protect pictures show at (55, 45).
     */
    static final int RED = 0xCC2222, BLUE = 0x2244CC, GREEN = 0x22AA44;

    @Test
    void protectStepsForwardOnALeftClickAndBackOnARightClickWrappingBothWays() throws Exception {
        try (Page page = new Page("Protect")) {
            BufferedImage first = page.waitForPaint("the first picture", picture -> Page.rgb(picture, 55, 45) == RED);
            assertNotEquals(0xFFFFFF, Page.rgb(first, 12, 12), "the background picture shows around it");
            List<Integer> seen = new ArrayList<>();
            for (int modifiers : new int[] {0, 0, 0, Event.META_MASK, Event.META_MASK}) {
                page.mouseDown(100, 100, modifiers);
                // mouseDown waits for the click to be handled, so this paint already shows its
                // effect.
                seen.add(Page.rgb(page.paint(), 55, 45));
            }
            // From RED, three left clicks give BLUE, GREEN and then RED again; two right clicks
            // then wrap back to GREEN and BLUE.
            assertEquals(List.of(BLUE, GREEN, RED, GREEN, BLUE), seen);
        }
    }

    // The puzzle's cells are 160x120 tiles of examples/images/big.png, 1 pixel apart; the empty one is black.

    /** The grid as painted, once every tile is drawn: for each cell, row by row, the index of the big picture's tile in it, 0 for the empty one. */
    static int[] grid(Page page) throws Exception {
        BufferedImage big = ImageIO.read(new File("examples/images/big.png"));
        int[][] grid = new int[1][];
        // A one-element array lets the lambda keep the last grid; nine distinct tiles means every
        // cell matched a different tile, which a half-painted frame does not give.
        page.waitForPaint("every tile", painted -> Arrays.stream(grid[0] = grid(painted, big)).distinct().count() == 9);
        return grid[0];
    }

    /**
     * Each cell takes the tile with the smallest summed channel difference; the strict < keeps the
     * lower tile on a tie.
     */
    static int[] grid(BufferedImage painted, BufferedImage big) {
        int[] grid = new int[9];
        for (int cell = 0; cell < 9; cell++) {
            long best = Long.MAX_VALUE;
            for (int tile = 0; tile < 9; tile++) {
                long difference = 0;
                // Samples x = 2, 12, ..., 152 and y = 2, 12, ..., 112: 16 by 12 points per cell
                // and tile.
                for (int x = 2; x < 160; x += 10) {
                    for (int y = 2; y < 120; y += 10) {
                        // Cells start 161 and 121 pixels apart plus 1: cell 5 is column 2, row 1,
                        // so its origin is (323, 122).
                        int p = Page.rgb(painted, cell % 3 * 161 + 1 + x, cell / 3 * 121 + 1 + y);
                        int q = tile == 0 ? 0 : Page.rgb(big, tile % 3 * 160 + x, tile / 3 * 120 + y);
                        // Shifts 0, 8 and 16 take the blue, green and red channels in turn.
                        for (int shift = 0; shift < 24; shift += 8) difference += Math.abs((p >> shift & 255) - (q >> shift & 255));
                    }
                }
                if (difference < best) {
                    best = difference;
                    grid[cell] = tile;
                }
            }
        }
        return grid;
    }

    static int empty(int[] grid) {
        // The loop has no bound and relies on the grid holding a 0.
        for (int cell = 0; ; cell++) if (grid[cell] == 0) return cell;
    }

    static boolean nextTo(int a, int b) {
        // Adjacent only across one shared edge: cells 2 and 3 give 1 + 2 = 3, so the grid does not
        // wrap from one row to the next.
        return Math.abs(a / 3 - b / 3) + Math.abs(a % 3 - b % 3) == 1;
    }

    static List<String> cells(String state) {
        // Turns an Arrays.toString form such as "[0, 1, 2]" back into its parts.
        return Arrays.asList(state.substring(1, state.length() - 1).split(", "));
    }

    static void click(Page page, int cell) throws Exception {
        // Clicks the middle of the cell, at column * 161 + 80 and row * 121 + 60.
        page.mouseDown(cell % 3 * 161 + 80, cell / 3 * 121 + 60);
    }

    @Test
    void puzzleSlidesATileNextToTheEmptyCellAndNoOther() throws Exception {
        try (Page page = new Page("Puzzle")) {
            int[] before = grid(page);
            int empty = empty(before);
            int far = 0;
            while (far == empty || nextTo(far, empty)) far++;
            click(page, far);
            assertEquals(Arrays.toString(before), Arrays.toString(grid(page)));
            // The cell directly below the empty one in the top two rows, otherwise the one above:
            // an empty cell 7 gives 4.
            int near = empty < 6 ? empty + 3 : empty - 3;
            click(page, near);
            int[] after = grid(page);
            assertEquals(0, after[near]);
            assertEquals(before[near], after[empty]);
        }
    }

    @Test
    void puzzleOpensItsLinkWhenSolved() throws Exception {
        try (Page page = new Page("Puzzle")) {
            // the cells that the empty one passes through on a shortest way to 0,1,...,8 (empty top left)
            String start = Arrays.toString(grid(page)), solved = "[0, 1, 2, 3, 4, 5, 6, 7, 8]";
            // Maps each state reached to the state it came from; the start maps to "".
            Map<String, String> from = new HashMap<>(Map.of(start, ""));
            ArrayDeque<String> queue = new ArrayDeque<>(List.of(start));
            while (!from.containsKey(solved)) {
                String state = queue.remove();
                List<String> cells = cells(state);
                int hole = cells.indexOf("0");
                for (int cell = 0; cell < 9; cell++) {
                    if (!nextTo(cell, hole)) continue;
                    String[] moved = cells.toArray(new String[9]);
                    moved[hole] = moved[cell];
                    moved[cell] = "0";
                    String next = Arrays.toString(moved);
                    // putIfAbsent answers null only for a new state, so each state is queued once
                    // and its first, shortest predecessor is kept.
                    if (from.putIfAbsent(next, state) == null) queue.add(next);
                }
            }
            List<Integer> clicks = new ArrayList<>();
            // Walks back from the solved state; each state's hole is the cell clicked to reach it,
            // since the clicked tile moves into the old hole.
            for (String state = solved; !state.equals(start); state = from.get(state)) clicks.add(0, cells(state).indexOf("0"));
            for (int i = 0; i < clicks.size(); i++) {
                // Checked before every click, the last one included.
                assertEquals(List.of(), page.documents(), "opened before it was solved");
                click(page, clicks.get(i));
            }
            assertEquals(solved, Arrays.toString(grid(page)));
            assertEquals(List.of(page.link("solved.html") + " _blank"), page.documents());
        }
    }
}
