/*
 * Drives MainActivity under Robolectric to check level play. It covers loadLevel filling the level
 * arrays from the raw CSV files, the countdown and the scrolling track, steering by touch,
 * obstacle contact on each difficulty, pause and Back, and the private hitsTile check, which is
 * called by reflection. Each test gets a Screen and reaches the menu, and most then tap level 1's
 * cell and wait for driving. Tests write the activity's fields directly, such as levelData,
 * scrollBase or difficulty, to set up a case. The state codes used are 1 menu, 3 countdown, 2
 * driving, 4 paused and 6 crashed.
 */
package com.ralvalor.carchallenge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Playing a level: loading, scrolling, steering, collisions, pause and back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    /**
     * Resolved against the working directory, so the level CSVs are read straight from the
     * resources and compared with what loadLevel built from them.
     */
    private static final String RAW = "src/main/res/raw/";

    /** Level 5 reads the level2 files into the arrays run() draws and moves. */
    @Test
    public void levelLoadsFromItsFiles() throws Exception {
        Screen s = menu();
        MainActivity a = s.activity;
        // Stopped first, so the arrays are compared as loadLevel leaves them and not as later
        // frames move them.
        s.stop();
        // Level 5 uses the level2 files and sets currentLevel to 4, as the asserts below show.
        a.loadLevel(5);
        List<String> rows = Files.readAllLines(Paths.get(RAW + "level2.csv"));
        assertEquals(rows.size(), a.rowCount);
        for (int r = 0; r < rows.size(); r++) {
            assertArrayEquals("row " + r, Arrays.stream(rows.get(r).split(",")).mapToInt(Integer::parseInt).toArray(),
                    a.levelData[r]);
        }
        // levelLength counts 3 for each row past the first 16; for example, a 100-row file gives
        // (100 - 16) * 3 = 252.
        assertEquals((rows.size() - 16) * 3, a.levelLength);
        assertEquals(4, a.currentLevel);
        assertEquals(lane(a, 3), a.carX, 0.01f);
        assertEquals(a.boardTop + a.boardHeight - a.carPivotY, a.carY, 0.01f);
        float bottom = a.boardTop + a.boardHeight;
        // section becomes 1, 2 or 3 after an ECARS, OVERLAY or TRAINS header, and e, o and t count
        // the data rows read in each section.
        int section = 0, e = 0, o = 0, t = 0;
        for (String line : Files.readAllLines(Paths.get(RAW + "level2extra.csv"))) {
            // indexOf gives -1 for any line that is not a header, so h is 0 and the line is
            // treated as data.
            int h = Arrays.asList("ECARS", "OVERLAY", "TRAINS").indexOf(line) + 1;
            if (h > 0) {
                section = h;
                continue;
            }
            // Rows may have fewer than six numbers; the unused slots stay 0.
            float[] f = new float[6];
            String[] w = line.split(",");
            for (int i = 0; i < w.length; i++) f[i] = Float.parseFloat(w[i]);
            if (section == 1) {
                int kind = (int) f[1];
                assertEquals(kind, a.ecarKind[e]);
                // Column f[0] plus half the width left over by the kind's carFactor, in cells,
                // then scaled from boardLeft; for example, column 2 with factor 0.6 gives 2 + 0.5
                // * 0.4 = 2.2 cells.
                assertEquals((f[0] + 0.5f * (1 - a.carFactor[kind])) * a.cellSize + a.boardLeft, a.ecarX[e], 0.01f);
                assertEquals(f[2], a.ecarSpeed[e], 0f);
                assertEquals(f[3], a.ecarY[e], 0f);
                // A start row above 16 gives 0 and any row up to 16 gives 1; trains follow the
                // same rule in trainState.
                assertEquals(f[3] > 16 ? 0 : 1, a.ecarVisible[e]);
                assertEquals(f[4] != 0, a.ecarFlipped[e++]);
            } else if (section == 2) {
                assertEquals((int) f[0], a.roadObjectState[o]);
                assertEquals((int) f[1], a.roadObjectRow[o]);
                assertEquals((int) f[3], a.roadObjectKind[o]);
                assertEquals(f[4], a.roadObjectSpeed[o], 0f);
                // Unlike cars and trains, the road object's x is f[5] cells in pixels with no
                // boardLeft added.
                assertEquals(f[5] * a.cellSize, a.roadObjectX[o++], 0.01f);
            } else if (section == 3) {
                assertEquals(f[0] * a.cellSize + a.boardLeft, a.trainX[t], 0.01f);
                assertEquals((int) f[1], a.trainKind[t]);
                assertEquals(f[2], a.trainSpeed[t], 0f);
                assertEquals((int) f[3], a.trainRow[t]);
                // A train's y is measured up from the board bottom, one cellSize per row.
                assertEquals(bottom - f[3] * a.cellSize, a.trainY[t], 0.01f);
                assertEquals(f[3] > 16 ? 0 : 1, a.trainState[t]);
                assertEquals(f[4] != 0, a.trainFacingRight[t++]);
            }
        }
        // An empty section would leave its loop checking nothing, so each of the three must have
        // rows.
        assertTrue("traffic, bridges and trains in the file", e > 0 && o > 0 && t > 0);
        assertEquals(e, a.ecarCount);
        assertEquals(o, a.roadObjectCount);
        assertEquals(t, a.trainCount);
    }

    /** Nothing moves in the countdown; then, with no input, the track scrolls, speeds up and the metres fall. */
    @Test
    public void trackScrollsAndMetresFall() {
        Screen s = menu();
        MainActivity a = s.activity;
        startLevel1(s);
        // Half a second into the 2.4 s countdown, the state is still 3 and scrollBase has not
        // moved.
        s.idle(500);
        assertEquals(3, a.gameState);
        assertEquals(0f, a.scrollBase, 0f);
        assertTrue("driving", s.until(() -> a.gameState == 2, 10000));
        assertTrue("after the 2.4 s countdown", System.currentTimeMillis() - a.startTimeMillis >= 2400);
        float base = a.scrollBase, speed = a.scrollSpeed, meters = a.remainingMeters;
        assertTrue("metres left shown", meters > 0 && meters <= a.levelLength);
        // After 500 ms more of driving, the track has moved over half a row, the speed has risen,
        // and with no touch the car is still in lane 3.
        s.idle(500);
        s.stop();
        assertEquals(2, a.gameState);
        assertTrue(a.scrollBase > base + 0.5f);
        assertTrue(a.scrollSpeed > speed);
        assertTrue(a.remainingMeters < meters);
        assertEquals(lane(a, 3), a.carX, 0.01f);
    }

    /** A finger held below the board top steers the car to its lane; moved, to the next; lifted, the car stays. */
    @Test
    public void heldFingerSteersToTheLane() {
        Screen s = drive();
        MainActivity a = s.activity;
        // carY is below the board top, so a finger at this height steers.
        float y = a.carY;
        s.touch(MotionEvent.ACTION_DOWN, lane(a, 5), y);
        assertTrue("at lane 5", s.until(() -> Math.abs(a.carX - lane(a, 5)) < 0.5f && a.carAngle == 0, 5000));
        // A finger 0.3 of a cell right of lane 4's x still brings the car to lane 4.
        s.touch(MotionEvent.ACTION_MOVE, lane(a, 4) + a.cellSize * 0.3f, y);
        assertTrue("at lane 4", s.until(() -> Math.abs(a.carX - lane(a, 4)) < 0.5f && a.carAngle == 0, 5000));
        s.touch(MotionEvent.ACTION_UP, lane(a, 4), y);
        s.idle(300);
        s.stop();
        assertEquals(2, a.gameState);
        assertEquals(lane(a, 4), a.carX, 0.5f);
        assertEquals(y, a.carY, 1f);
    }

    /** A solid tile under the car crashes at once on Hard, and on Easy once 5 s of contact add up. */
    @Test
    public void contactCrashesOnHardAtOnceAndOnEasyAfterFiveSeconds() {
        Screen s = drive();
        MainActivity a = s.activity;
        // Hard (2) is the difficulty a fresh start has.
        assertEquals(2, a.difficulty);
        long touched = System.currentTimeMillis();
        block(a);
        assertTrue("crashed", s.until(() -> a.gameState == 6, 3000));
        // On Hard, the crash comes within a second of the lane being blocked.
        assertTrue(a.crashTime - touched < 1000);
        // On Hard, contact adds nothing to either timer.
        assertEquals(0f, a.easyCrashTime + a.mediumCrashTime, 0f);
        s.back();
        assertEquals(1, a.gameState);
        a.difficulty = 0;
        startLevel1(s);
        assertTrue("driving", s.until(() -> a.gameState == 2, 10000));
        assertEquals(0f, a.easyCrashTime, 0f);
        a.easyCrashTime = 4000; // as if after 4 s of earlier contact: the time adds up across touches
        block(a);
        // Once past 4.5 s of contact, the game is still driving; the crash waits for the 5 s
        // total.
        assertTrue("in contact", s.until(() -> a.easyCrashTime > 4500, 3000));
        assertEquals("no crash before 5 s", 2, a.gameState);
        assertTrue(a.touchingObstacle);
        assertTrue("crashed", s.until(() -> a.gameState == 6, 3000));
        s.stop();
        assertTrue(a.easyCrashTime >= 5000);
    }

    /** The pause button pauses (engine stopped, track frozen); a tap on it resumes. */
    @Test
    public void pauseButtonPausesAndResumes() {
        Screen s = drive();
        MainActivity a = s.activity;
        assertTrue("engine on", a.engineSoundPlaying);
        float x = a.pauseButtonX + a.pauseButtonWidth / 2, y = a.pauseButtonY + a.pauseButtonHeight / 2;
        s.tap(x, y);
        assertEquals(4, a.gameState);
        assertFalse(a.engineSoundPlaying);
        float base = a.scrollBase;
        s.idle(300);
        // While paused, scrollBase stays exactly where it was.
        assertEquals(base, a.scrollBase, 0f);
        s.tap(x, y);
        assertEquals(2, a.gameState);
        assertTrue(a.engineSoundPlaying);
        s.idle(300);
        s.stop();
        assertTrue(a.scrollBase > base);
    }

    /** Back: countdown to the menu; driving to paused; paused to the menu, keeping the distance reached. */
    @Test
    public void backInEachState() {
        Screen s = menu();
        MainActivity a = s.activity;
        startLevel1(s);
        s.back();
        assertEquals(1, a.gameState);
        startLevel1(s);
        assertTrue("driving", s.until(() -> a.gameState == 2 && a.scrollBase > 2, 10000));
        s.back();
        assertEquals(4, a.gameState);
        assertFalse(a.engineSoundPlaying);
        // This is the distance reached, as Back saves it; for example, levelLength 252 with 180
        // metres left gives 252 - 3 - 180 = 69.
        int reached = (int) (a.levelLength - 3 - a.remainingMeters);
        assertTrue(reached > 0);
        s.back();
        s.stop();
        assertEquals(1, a.gameState);
        // Back from pause stores that distance for level 1 at the current difficulty.
        assertEquals(reached, a.distancesTrack1[0][a.difficulty]);
    }

    /** hitsTile: a whole tile (1), a partial one (5), mirrors (8 = 5 left-right, 43/44 = 40 mirrored), empty (0). */
    @Test
    public void hitsTileWholePartialAndMirrored() throws Exception {
        Screen s = menu();
        MainActivity a = s.activity;
        s.stop();
        // With scrollBase 0, row 0 sits at the board bottom, so each case lands in one tile of
        // this row.
        a.scrollBase = 0;
        a.levelData[0] = new int[] {1, 5, 8, 40, 43, 44, 0};
        // hitsTile is private to GameView, so it is reached by reflection.
        Method m = MainActivity.GameView.class.getDeclaredMethod("hitsTile", float.class, float.class);
        m.setAccessible(true);
        // {column, fraction up the tile, fraction across it, hit (1) or not (0)}
        float[][] cases = {{0, .05f, .05f, 1}, {0, .95f, .95f, 1}, {1, .5f, .5f, 1}, {1, .5f, .9f, 0},
            {2, .5f, .9f, 1}, {2, .5f, .1f, 0}, {3, .5f, .5f, 1}, {3, .1f, .5f, 0}, {3, .5f, .9f, 0},
            {4, .5f, .9f, 1}, {4, .1f, .5f, 0}, {4, .5f, .1f, 0},
            {5, .1f, .5f, 1}, {5, .9f, .5f, 0}, {5, .5f, .1f, 0}, {6, .5f, .5f, 0}};
        for (float[] c : cases) {
            // Each case's point is its column plus the fraction across it, and the fraction up
            // from the board bottom. For example, {1, .5, .9} hits nothing in code 5, while {2,
            // .5, .9} hits in its mirror, 8.
            float x = a.boardLeft + (c[0] + c[2]) * a.cellSize;
            float y = a.boardTop + a.boardHeight - c[1] * a.cellSize;
            assertEquals("code " + a.levelData[0][(int) c[0]] + " at " + c[1] + "," + c[2], c[3] == 1,
                    m.invoke(a.gameView, x, y));
        }
    }

    private static Screen menu() {
        Screen s = new Screen();
        MainActivity a = s.activity;
        assertTrue("in the menu", s.menu());
        return s;
    }

    /** Level 1, driving. */
    private static Screen drive() {
        Screen s = menu();
        startLevel1(s);
        assertTrue("driving", s.until(() -> s.activity.gameState == 2, 10000));
        return s;
    }

    /** Taps the first cell of track 1, where the menu draws it. */
    private static void startLevel1(Screen s) {
        MainActivity a = s.activity;
        // Half the cell bitmap's width puts the tap at the cell's centre.
        float half = a.track1CellBitmap.getWidth() / 2f;
        s.tap(a.gridLeft + half, s.cellTop(0, a.scrollOffset) + half);
        assertEquals(3, a.gameState);
    }

    /** The x run() steers to for lane k. */
    private static float lane(MainActivity a, int k) {
        // columnOffset centres the car in the column.
        return a.boardLeft + a.columnOffset + k * a.cellSize;
    }

    /** Makes the car's lane (column 3) a whole solid tile on every row. */
    private static void block(MainActivity a) {
        // Every row is set, so contact holds wherever the track has scrolled to.
        for (int r = 0; r < a.rowCount; r++) a.levelData[r][3] = 1;
    }
}
