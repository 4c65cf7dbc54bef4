/*
 * Checks the end-of-level panels. Driving past the track's end shows the complete panel (state 5)
 * and saves the completion and the unlock. A crash shows the crash panel (state 6) and records the
 * distance reached. Retry and Next reload a level into the countdown. play builds a Screen and
 * taps a level's menu tile; driveFrom then moves the track and ends the countdown early. Results
 * are read back from the activity's arrays, from the "prefs" SharedPreferences, and by matching
 * rendered frame pixels against button bitmaps. The field s is shared so that @After stops
 * whichever screen a test left.
 */
package com.ralvalor.carchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Issue 6: the crash and complete panels, Retry and Next, and the progress they record. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class EndOfLevelTest {
    private Screen s;

    @After
    public void stop() {
        if (s != null) s.stop();
    }

    /**
     * Keys join a track name, the level's index in its track, "d" and the difficulty, as in
     * LevelDistanceCompleted_Speedy0d2.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** Starts the game, taps the menu tile of level index+1 (scrolling the list if needed). */
    private MainActivity play(int index) {
        s = new Screen();
        MainActivity a = s.activity;
        assertTrue("menu", s.menu());
        // Five levels fill each list row; y is taken relative to listTop.
        float y = s.cellTop(index / 5, 0) - a.listTop;
        float half = a.track1CellBitmap.getWidth() / 2f;
        // Scroll just enough to bring the tile's bottom to y 460, within [0, maxScrollOffset]. For
        // example, listTop + y + 2 * half = 700 gives a scroll of 240.
        float scroll = Math.min(a.maxScrollOffset, Math.max(0, a.listTop + y + 2 * half - 460));
        if (scroll > 0) { // drag the list up by scroll
            s.touch(MotionEvent.ACTION_DOWN, 160, 460);
            s.touch(MotionEvent.ACTION_MOVE, 160, 460 - scroll);
            s.touch(MotionEvent.ACTION_UP, 160, 460 - scroll);
        }
        // The column is index % 5, and y goes back to screen space by taking off the scroll the
        // drag actually set.
        float x = a.gridLeft + index % 5 * a.gridCellSize + half;
        y += a.listTop - a.scrollOffset + half;
        s.touch(MotionEvent.ACTION_DOWN, x, y);
        s.touch(MotionEvent.ACTION_UP, x, y);
        assertEquals("countdown of the tapped level", 3, a.gameState);
        // currentLevel holds the 0-based index of the tapped tile.
        assertEquals(index, a.currentLevel);
        return a;
    }

    /** Moves the track to row while the countdown holds it still, ends the countdown and waits for state. */
    private void driveFrom(MainActivity a, float row, int state) {
        a.scrollBase = row; // nothing scrolls in state 3 (adPending), so the render thread does not write it
        // Moving the start back 2.4 s ends the countdown when the game next checks it.
        a.startTimeMillis -= 2400;
        assertTrue("reached state " + state, s.until(() -> a.gameState == state, 15000));
        long shown = System.currentTimeMillis();
        s.until(() -> System.currentTimeMillis() - shown > 700, 2000); // the panel has faded in
    }

    /** A finger down, which is what the panels' buttons answer, with no idling after it. */
    private void tap(float x, float y) {
        // Both event times are 0, and the test reads state right after dispatch, before any fade
        // runs.
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        s.activity.gameView.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Whether the frame shows button at (x, y): its centre matches, within the panel's alpha. */
    private static boolean shows(Bitmap frame, Bitmap button, float x, float y) {
        // The button's centre pixel is compared with the frame pixel at the same offset; a summed
        // RGB difference under 30 matches, so 10 apart in every channel (30) does not.
        int bx = button.getWidth() / 2, by = button.getHeight() / 2;
        int p = button.getPixel(bx, by), q = frame.getPixel(Math.round(x) + bx, Math.round(y) + by);
        return Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                + Math.abs(Color.blue(p) - Color.blue(q)) < 30;
    }

    @Test
    public void passingTheEndCompletesTheLevelUnlocksTheNextAndSavesBoth() {
        MainActivity a = play(0);
        int d = a.difficulty;
        assertTrue(a.lockedTrack1[1][d]);
        // Starting two rows short of the last scroll position, rowCount - 16, makes the track run
        // out soon after driving begins.
        driveFrom(a, a.rowCount - 18, 5);
        assertTrue(a.completedTrack1[0][d]);
        assertFalse(a.lockedTrack1[1][d]);
        // A completed level records the full distance, levelLength - 3.
        assertEquals(a.levelLength - 3, a.distancesTrack1[0][d]);
        assertTrue(prefs().getBoolean("CompleteLevels_Speedy0d" + d, false));
        assertFalse(prefs().getBoolean("LockedLevels_Speedy1d" + d, true));
        assertEquals(a.levelLength - 3, prefs().getInt("LevelDistanceCompleted_Speedy0d" + d, -1));
        assertTrue("Next on the panel", shows(s.frame(2), a.nextBitmap, a.nextButtonX, a.nextButtonY));
    }

    @Test
    public void aCrashRecordsTheDistanceReached() {
        MainActivity a = play(10); // level 11 has a block across lanes 0-3 on row 42
        int d = a.difficulty;
        // Row 34 is eight rows below the block on row 42, so the crash comes soon after driving
        // starts.
        driveFrom(a, 34, 6);
        int finish = a.levelLength - 3;
        int best = a.distancesTrack3[0][d];
        assertTrue(best > 0 && best < finish);
        // The best distance is finish minus the metres left, to within 1.5.
        assertEquals(finish - a.remainingMeters, best, 1.5);
        assertEquals(best, prefs().getInt("LevelDistanceCompleted_Yellow0d" + d, -1));
        assertFalse(a.completedTrack3[0][d]);
        assertTrue("Retry on the panel", shows(s.frame(2), a.retryBitmap, a.retryButtonX, a.retryButtonY));
    }

    @Test
    public void retryReloadsTheSameLevelIntoTheCountdown() {
        MainActivity a = play(10);
        driveFrom(a, 34, 6);
        // The tap's centre comes from the bitmap's size, since the panel draws the bitmap at
        // retryButtonX, retryButtonY.
        tap(a.retryButtonX + a.retryBitmap.getWidth() / 2f, a.retryButtonY + a.retryBitmap.getHeight() / 2f);
        assertTrue("the fade-out reads what the tap wrote", a.crashDismissing);
        assertEquals(3, a.gameState);
        assertEquals(10, a.currentLevel);
        assertEquals("from the start", 0, a.scrollBase, 0);
        assertTrue("the fade-out ends", s.until(() -> !a.crashDismissing, 3000));
    }

    @Test
    public void nextLoadsTheFollowingLevelIntoTheCountdown() {
        MainActivity a = play(0);
        driveFrom(a, a.rowCount - 18, 5);
        int length = a.levelLength;
        // The offline ad is loaded by now; without one, Next advances at once (issue 7 has the ad path).
        a.adReady = false;
        tap(a.nextButtonX + a.nextBitmap.getWidth() / 2f, a.nextButtonY + a.nextBitmap.getHeight() / 2f);
        assertTrue("the fade-out reads what the tap wrote", a.completeDismissing);
        assertEquals(3, a.gameState);
        assertEquals(1, a.currentLevel);
        assertTrue("level 2's track", a.levelLength != length);
        assertEquals("from the start", 0, a.scrollBase, 0);
        assertTrue("the fade-out ends", s.until(() -> !a.completeDismissing, 3000));
    }

    @Test
    public void theLastLevelHasNoNext() {
        prefs().edit().putBoolean("LockedLevels_Green4d2", false).commit(); // syncPrefs unlocks level 25
        MainActivity a = play(24);
        driveFrom(a, a.rowCount - 18, 5);
        Bitmap frame = s.frame(2);
        assertTrue("the panel's Menu", shows(frame, a.menuButtonBitmap, a.completeMenuButtonX, a.completeMenuButtonY));
        assertFalse("no Next drawn", shows(frame, a.nextBitmap, a.nextButtonX, a.nextButtonY));
        // A tap where Next would be does nothing: the state stays 5 and no fade starts.
        tap(a.nextButtonX + a.nextBitmap.getWidth() / 2f, a.nextButtonY + a.nextBitmap.getHeight() / 2f);
        s.idle(100);
        assertEquals(5, a.gameState);
        assertEquals(24, a.currentLevel);
        assertFalse(a.completeDismissing);
        // Level 25 is index 4 of track 5, at difficulty 2.
        assertTrue(a.completedTrack5[4][2]);
    }

    @Test
    public void progressSurvivesANewActivity() {
        s = new Screen();
        MainActivity a = s.activity;
        assertTrue(s.menu());
        a.loadLevel(1);
        a.updateLane(0); // what completing level 1 does
        a.soundEnabled = false; // saved by onPause
        s.stop();
        // The new screen builds a new activity, which reads back what the first one saved.
        s = new Screen();
        MainActivity b = s.activity;
        assertTrue(s.menu());
        assertTrue(b.completedTrack1[0][2]);
        assertFalse(b.lockedTrack1[1][2]);
        assertEquals(a.levelLength - 3, b.distancesTrack1[0][2]);
        assertFalse(b.soundEnabled);
        // The menu shows level 2's open cell and level 1's gold cup.
        Bitmap frame = s.frame(2);
        float top = s.cellTop(0, b.scrollOffset);
        // Level 2's cell is drawn one gridCellSize to the right of level 1's.
        assertTrue(shows(frame, b.track1CellBitmap, b.gridLeft + b.gridCellSize, top));
        assertTrue(shows(frame, b.goldCupSmallBitmap, b.gridLeft + b.gridCupOffsetX, top + b.gridCupOffsetY));
    }

    @Test
    public void onlyABetterDistanceIsRecorded() {
        s = new Screen();
        MainActivity a = s.activity;
        // This test needs only isInitialized, not the menu.
        assertTrue(s.until(() -> a.isInitialized, 30000));
        // 20 maps to track 5, level 0 (20 / 5 = 4, 20 % 5 = 0), and the later, lower 30 leaves the
        // 50 in place.
        a.recordBestScore(20, 50);
        a.recordBestScore(20, 30);
        assertEquals(50, a.distancesTrack5[0][2]);
        assertEquals(50, prefs().getInt("LevelDistanceCompleted_Green0d2", -1));
    }
}
