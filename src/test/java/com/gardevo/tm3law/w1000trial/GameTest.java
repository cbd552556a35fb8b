/*
 * Drives the menu and the Grid16 activity under Robolectric through the Launch helpers. Those
 * helpers find a view by its id name or by the text a clickable TextView shows, and tap it as a
 * finger would. Each grid test sets the three SettingsStore indices, opens a grid, then checks its
 * screen and fields: item numbers, hints and shuffled cells, the order of play, the timeout, the
 * script switch, stepping inside a part, and restart.
 */
package com.gardevo.tm3law.w1000trial;

import static com.gardevo.tm3law.w1000trial.Launch.idle;
import static com.gardevo.tm3law.w1000trial.Launch.start;
import static com.gardevo.tm3law.w1000trial.Launch.tap;
import static com.gardevo.tm3law.w1000trial.Launch.text;
import static com.gardevo.tm3law.w1000trial.Launch.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.inmobi.ads.InMobiBanner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** Opens Grid16 at a set of a part, as the menu leaves the settings. */
    private static Grid16 grid(int top, int start, int end) {
        // All three indices are stored before the open, as the menu would leave them, so the new
        // grid starts on the chosen set and part.
        SettingsStore.init(RuntimeEnvironment.getApplication());
        SettingsStore.setTopIndex(top);
        SettingsStore.setStartIndex(start);
        SettingsStore.setEndIndex(end);
        // Launch.open builds and sets up the activity and then idles the main looper, so work the
        // grid posts at start has already run when it is returned.
        return (Grid16) Launch.open(new Intent(RuntimeEnvironment.getApplication(), Grid16.class));
    }

    /**
     * Looks up a set's strings in two steps. The top-level array (stringSets_T for "T",
     * stringSets_S for any other name) gives the resource name at the index, and getIdentifier
     * turns that name into the array id.
     */
    private static String[] set(Grid16 grid, String names, int index) {
        int arrays = names.equals("T") ? R.array.stringSets_T : R.array.stringSets_S;
        String name = grid.getResources().getStringArray(arrays)[index];
        return grid.getResources().getStringArray(grid.getResources().getIdentifier(name, "array", grid.getPackageName()));
    }

    /**
     * Maps a position 0 to 15 onto a hint's id name in two rows of eight; for example, i = 10
     * gives 10 / 8 + 1 = 2 and 10 % 8 + 1 = 3, so hints_2_3.
     */
    private static String hint(int i) {
        return "hints_" + (i / 8 + 1) + "_" + (i % 8 + 1);
    }

    /**
     * Reads the 16 cell strings from grid.buttonTexts and checks each one against the shown text
     * of its view, laid out four by four, so i = 6 is grid_2_3.
     */
    private static String[] cells(Grid16 grid) {
        String[] cells = new String[16];
        for (int i = 0; i < 16; i++) {
            cells[i] = grid.buttonTexts[i];
            assertEquals(cells[i], text(grid, "grid_" + (i / 4 + 1) + "_" + (i % 4 + 1)));
        }
        return cells;
    }

    /** The cells hold the same strings as the set, in any order. */
    private static void assertSameStrings(String[] strings, String[] cells) {
        // Both arrays are cloned before sorting so the caller's arrays keep their order for later
        // order-sensitive checks.
        String[] sorted = strings.clone();
        Arrays.sort(sorted);
        cells = cells.clone();
        Arrays.sort(cells);
        assertArrayEquals(sorted, cells);
    }

    @Test
    public void menuOpensTheGridWithThePartsRange() {
        Activity menu = start();
        assertEquals("千字練習", text(menu, "menuTitle"));
        int height = view(menu, "layout_root").getHeight();
        assertTrue(height > 0);
        // The row height is derived from the root; with a root 800 px high, buttonPlay6 must be
        // (int) (800 * 0.12f) = 96 px.
        assertEquals((int) (height * 0.12f), view(menu, "buttonPlay6").getLayoutParams().height);
        // The entry is found by the text it shows, tap follows the activity it starts, and this
        // entry stores top 9, start 9 and end 25.
        Activity grid = tap(menu, "第二段");
        assertTrue(grid instanceof Grid16);
        assertEquals("第二段", text(grid, "section"));
        assertEquals(9, SettingsStore.getTopIndex());
        assertEquals(9, SettingsStore.getStartIndex());
        assertEquals(25, SettingsStore.getEndIndex());
    }

    @Test
    public void itemNumbersFollowTheSetAndThePart() {
        // Each case is {top, start, end, first item number}. The last number shown is 15 more, so
        // a set covers 16 items; the last case shows 1 to 16.
        int[][] cases = {{0, 2, 8, 33}, {26, 26, 40, 409}, {0, 26, 62, 417}, {63, 63, 64, 1}};
        for (int[] c : cases) {
            Grid16 grid = grid(c[0], c[1], c[2]);
            assertEquals("" + c[3], text(grid, "part_begin"));
            assertEquals("" + (c[3] + 15), text(grid, "part_end"));
        }
    }

    @Test
    public void roundShowsHintsInOrderAndTheSameStringsShuffled() {
        Grid16 grid = grid(0, 2, 8);
        assertEquals("简体", text(grid, "trad_simp"));
        assertTrue(grid.findViewById(R.id.banner) instanceof InMobiBanner);
        String[] strings = set(grid, "S", 2);
        for (int i = 0; i < 16; i++) {
            assertEquals(strings[i], text(grid, hint(i)));
        }
        String[] cells = cells(grid);
        // The cells must not be in hint order, yet must hold the same strings.
        assertFalse(Arrays.equals(strings, cells));
        assertSameStrings(strings, cells);
        assertTrue(grid.timerRunning);
        // A second grid opened with the same indices shows the other script's label, so the label
        // depends on state kept between openings, not only on the three indices.
        assertEquals("繁體", text(grid(0, 2, 8), "trad_simp"));
    }

    @Test
    public void playingInHintOrderFinishesAndAWrongTapChangesNothing() {
        Grid16 grid = grid(0, 0, 8);
        String[] before = cells(grid);
        // Tapping the second hint's cell first is out of order, so the cells and the match count
        // must stay as they were.
        tap(grid, grid.hints[1]);
        assertArrayEquals(before, cells(grid));
        assertEquals(0, grid.matched);
        for (int i = 0; i < 16; i++) {
            // The cell is fetched before the tap because tap finds it by its text, which is
            // cleared once matched; after the tap the hint turns blue and the cell is empty and
            // unclickable.
            TextView cell = (TextView) view(grid, grid.hints[i]);
            assertEquals("", text(grid, "finishText").trim());
            tap(grid, grid.hints[i]);
            assertEquals(Color.BLUE, ((TextView) view(grid, hint(i))).getCurrentTextColor());
            assertEquals("", cell.getText().toString());
            assertFalse(cell.isClickable());
        }
        assertEquals("完成!", text(grid, "finishText"));
        assertFalse(grid.timerRunning);
    }

    @Test
    public void timeoutDisablesTheCells() throws InterruptedException {
        Grid16 grid = grid(0, 0, 8);
        // Jumping the elapsed time to 60 lets the timer's next tick end the round. The loop waits
        // at most 50 × 100 ms = 5 s, idling the main looper so posted ticks run, and it stops
        // early once timerRunning is false.
        grid.elapsedSeconds = 60;
        for (int i = 0; i < 50 && grid.timerRunning; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("時間到 60 秒", text(grid, "counterTime"));
        assertEquals(Color.RED, ((TextView) view(grid, "counterTime")).getCurrentTextColor());
        String cell = text(grid, "grid_1_1");
        // Tap only clicks clickable views, so after the timeout the cell's text and the match
        // count must be unchanged.
        tap(grid, "grid_1_1");
        assertEquals(cell, text(grid, "grid_1_1"));
        assertEquals(0, grid.matched);
    }

    @Test
    public void languageButtonSwitchesTheCellsToTheOtherScript() {
        Grid16 grid = grid(0, 5, 8);
        // After the switch, the hints are the T set at the same index in order, and the cells hold
        // its strings. The last check shows the two scripts' sets differ, so the comparison tells
        // them apart.
        tap(grid, "langSelect");
        assertEquals("繁體", text(grid, "trad_simp"));
        String[] strings = set(grid, "T", 5);
        assertArrayEquals(strings, grid.hints);
        assertSameStrings(strings, cells(grid));
        assertNotEquals(Arrays.asList(set(grid, "S", 5)), Arrays.asList(grid.hints));
    }

    @Test
    public void previousAndNextStayInsideThePart() {
        // The part spans start indices 63 and 64. Prev at 63 stays at 63, next moves to 64 (first
        // item 17), a second next stays at 64, and prev returns to 63 (first item 1).
        Grid16 grid = grid(63, 63, 64);
        tap(grid, "prev");
        assertEquals(63, SettingsStore.getStartIndex());
        tap(grid, "next");
        assertEquals("17", text(grid, "part_begin"));
        tap(grid, "next");
        assertEquals(64, SettingsStore.getStartIndex());
        tap(grid, "prev");
        assertEquals("1", text(grid, "part_begin"));
    }

    @Test
    public void restartOpensTheMenuAndStopsTheClock() throws InterruptedException {
        Grid16 grid = grid(0, 0, 8);
        // Restart starts the menu and finishes the grid; the counter text must not change across
        // 1.5 s and an idle, so the clock has stopped.
        Activity menu = tap(grid, "restart");
        assertTrue(grid.isFinishing());
        assertTrue(menu instanceof W1000Activity);
        String counter = text(grid, "counterTime");
        Thread.sleep(1500);
        idle();
        assertEquals(counter, text(grid, "counterTime"));
    }
}
