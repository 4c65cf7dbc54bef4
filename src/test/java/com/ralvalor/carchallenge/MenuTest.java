/*
 * Checks the level menu (gameState 1) by taps and drags on a MainActivity built under Robolectric.
 * An open cell starts its level's countdown, a locked cell fades only its own lock, a drag scrolls
 * the list within bounds, and the settings and info dialogs act on their controls. Most tests
 * reach the menu through menu(), which also renders a frame. They tap at points computed from the
 * activity's layout fields and bitmap sizes, then read the result from fields, frames, dialogs,
 * SharedPreferences or started intents. isLevelLocked is checked by reflection on an activity made
 * with new, with no lifecycle run.
 */
package com.ralvalor.carchallenge;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The level menu (state 1): taps on cells, the scroll, and the settings and info dialogs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /** A tap on track 2's first cell (tile 5, open on first start) loads level 6 and counts down. */
    @Test
    public void tapOnOpenCellStartsThatLevel() {
        Screen s = menu();
        MainActivity a = s.activity;
        int half = a.track2CellBitmap.getWidth() / 2;
        // Row 1 of the list is track 2, so its first cell is tile 5.
        s.tap(a.gridLeft + half, s.cellTop(1, a.scrollOffset) + half);
        s.stop();
        assertEquals("countdown", 3, a.gameState);
        assertEquals("loadLevel(tile + 1) sets currentLevel to the tile", 5, a.currentLevel);
        assertEquals(2, a.carType);
        assertTrue(a.levelLength > 0);
    }

    /** A tap on track 1's locked level 2 (tile 1) starts nothing; that cell's lock alone fades. */
    @Test
    public void tapOnLockedCellFadesItsLock() {
        Screen s = menu();
        MainActivity a = s.activity;
        // y runs through the middle of the lock, x1 is level 2's lock, and x2 is level 3's, one
        // cell to the right.
        float y = s.cellTop(0, a.scrollOffset) + a.gridLockOffsetY + a.lockBitmap.getHeight() / 2;
        float lock = a.gridLockOffsetX + a.lockBitmap.getWidth() / 2;
        float x1 = a.gridLeft + a.gridCellSize + lock;
        float x2 = x1 + a.gridCellSize;
        Bitmap f = s.frame(1);
        assertTrue("resting lock is grey", grey(f, x1, y) && grey(f, x2, y));
        int half = a.track1LockedCellBitmap.getWidth() / 2;
        boolean colour = false;
        for (int i = 0; i < 3 && !colour; i++) { // another tap if a stall outlasts the 700 ms fade
            s.tap(a.gridLeft + a.gridCellSize + half, s.cellTop(0, a.scrollOffset) + half);
            assertEquals(1, a.gameState);
            assertEquals(1, a.animatedLockIndex);
            // Frames are sampled while the lock is animating, until one shows the tapped lock in
            // colour.
            while (!colour && a.lockAnimating) {
                f = s.frame(1);
                colour = !grey(f, x1, y);
            }
        }
        assertTrue("the tapped lock is drawn in colour", colour);
        // f is the last frame sampled, the one that showed colour.
        assertTrue("the next lock stays grey", grey(f, x2, y));
        assertTrue("the fade ends", s.until(() -> !a.lockAnimating, 5000));
        // Once the fade is over, the tapped lock is drawn grey again.
        f = s.frame(2);
        s.stop();
        assertTrue(grey(f, x1, y));
        assertEquals(1, a.gameState);
    }

    /** Dragging moves the list by the finger's travel, clamped to [0, maxScrollOffset]; run() draws it. */
    @Test
    public void draggingClampsTheScroll() {
        Screen s = menu();
        MainActivity a = s.activity;
        // Each drag moves the list by low - high.
        float x = a.screenWidth / 2, low = a.screenHeight - 30, high = 20;
        // The list must overflow, so that two drags reach the clamp.
        assertTrue("the list overflows", a.maxScrollOffset > low - high);
        drag(s, x, low, high);
        assertEquals(low - high, a.scrollOffset, 0.01f);
        drag(s, x, low, high);
        assertEquals(a.maxScrollOffset, a.iconLeft, 0.01f);
        assertEquals(a.maxScrollOffset, a.scrollOffset, 0.01f);
        assertEquals("a drag opens no level", 1, a.gameState);
        // The last track's first cell is drawn where the offset onTouch wrote puts it.
        int half = a.track5CellBitmap.getWidth() / 2;
        Bitmap f = s.frame(2);
        // The last track's first cell should sit at cellTop(4, iconLeft), so its bitmap's centre
        // pixel must match the frame there.
        assertEquals(Integer.toHexString(a.track5CellBitmap.getPixel(half, half)),
                Integer.toHexString(f.getPixel((int) a.gridLeft + half, (int) s.cellTop(4, a.iconLeft) + half)));
        // Dragging back down undoes one travel, and the second drag clamps at 0.
        drag(s, x, high, low);
        assertEquals(a.maxScrollOffset - (low - high), a.scrollOffset, 0.01f);
        drag(s, x, high, low);
        s.stop();
        assertEquals(0, a.iconLeft, 0f);
        assertEquals(0, a.scrollOffset, 0f);
    }

    /** Settings: Cancel keeps sound and difficulty; OK stores them, and a new Activity reads them. */
    @Test
    public void settingsOkStoresSoundAndDifficulty() throws Exception {
        Screen s = menu();
        MainActivity a = s.activity;
        // Mode 0 is MODE_PRIVATE, the same file the activity writes.
        SharedPreferences prefs = a.getSharedPreferences("prefs", 0);
        // Cancel leaves hard and sound on, in the fields and in the stored values.
        AlertDialog cancelled = settings(s, false);
        assertEquals(2, a.difficulty);
        assertTrue(a.soundEnabled);
        assertEquals(2, prefs.getInt("Difficulty", -1));
        assertTrue(prefs.getBoolean("soundOn", false));
        // Each opening of settings builds a new dialog.
        assertNotSame(cancelled, settings(s, true));
        assertFalse(a.settingsOpen);
        assertEquals(0, prefs.getInt("Difficulty", -1));
        assertFalse(prefs.getBoolean("soundOn", true));
        s.stop();
        // An activity taken only through create reads the stored settings; joining gameThread lets
        // it finish before its fields are read.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).create().get();
        b.gameThread.join();
        assertEquals(0, b.difficulty);
        assertFalse(b.soundEnabled);
    }

    /** The info dialog shows its page, and its two links open the store search and the policy page. */
    @Test
    public void infoDialogLinksFireTheirIntents() {
        Screen s = menu();
        MainActivity a = s.activity;
        // The first corner button opens the info dialog.
        s.tap(a.firstButtonX + a.firstButtonBitmap.getWidth() / 2, a.firstButtonY + a.firstButtonBitmap.getHeight() / 2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        List<View> views = new ArrayList<>();
        // All views in the dialog are collected, so the WebView and the two link texts can be
        // found by type and text.
        collect(shadowOf(d).getView(), views);
        WebView web = null;
        TextView more = null, policy = null;
        for (View v : views) {
            if (v instanceof WebView) web = (WebView) v;
            if (v instanceof TextView && ((TextView) v).getText().toString().contains("more apps")) more = (TextView) v;
            if (v instanceof TextView && ((TextView) v).getText().toString().contains("Privacy")) policy = (TextView) v;
        }
        assertEquals("file:///android_asset/index_cc.html", shadowOf(web).getLastLoadedUrl());
        more.performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:examplesoft", store.getDataString());
        policy.performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        s.stop();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
        assertTrue(page.getDataString().endsWith("/privacy_policy/pp66.html"));
    }

    /** isLevelLocked(n) reads track n / 5, level n % 5 at the current difficulty; 25 and up are locked. */
    @Test
    public void isLevelLockedMapsTheTwentyFiveLevels() throws Exception {
        // Only the lock arrays and difficulty are used, so a constructed activity is enough.
        MainActivity a = new MainActivity();
        Method locked = MainActivity.class.getDeclaredMethod("isLevelLocked", int.class);
        locked.setAccessible(true);
        boolean[][][] tracks = {a.lockedTrack1, a.lockedTrack2, a.lockedTrack3, a.lockedTrack4, a.lockedTrack5};
        for (int d = 0; d < 3; d++) {
            a.difficulty = d;
            for (int n = 0; n < 25; n++) {
                // Only level n's slot is locked, then each of the 25 levels is checked, so each
                // index must map to its own slot; for example, n = 13 sets lockedTrack3[3][d].
                tracks[n / 5][n % 5][d] = true;
                for (int m = 0; m < 25; m++) {
                    assertEquals("level " + m + " with " + n + " locked, difficulty " + d,
                            m == n, locked.invoke(a, m));
                }
                tracks[n / 5][n % 5][d] = false;
            }
            // 25 is past the last level and reads as locked.
            assertEquals(true, locked.invoke(a, 25));
        }
    }

    private static Screen menu() {
        Screen s = new Screen();
        MainActivity a = s.activity;
        assertTrue("in the menu", s.menu());
        // One frame is rendered, so the menu is drawn before a test taps it.
        s.frame(2);
        return s;
    }

    private static void drag(Screen s, float x, float from, float to) {
        s.touch(ACTION_DOWN, x, from);
        s.touch(ACTION_MOVE, x, to);
        s.touch(ACTION_UP, x, to);
    }

    private static boolean grey(Bitmap f, float x, float y) {
        int c = f.getPixel((int) x, (int) y);
        int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        // A colour is grey when its channels span under 12; for example, (120, 125, 130) spans 10.
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) < 12;
    }

    /** Opens settings with the corner button, checks it shows hard and sound on, picks easy and off. */
    private static AlertDialog settings(Screen s, boolean ok) {
        MainActivity a = s.activity;
        s.tap(a.secondButtonX + a.secondButtonBitmap.getWidth() / 2, a.secondButtonY + a.secondButtonBitmap.getHeight() / 2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing() && a.settingsOpen);
        // The dialog first shows the current values, hard and sound on.
        RadioButton hard = d.findViewById(R.id.radioButton3), on = d.findViewById(R.id.radioButtonOn);
        assertTrue("shows the current values", hard.isChecked() && on.isChecked());
        ((RadioButton) d.findViewById(R.id.radioButton1)).setChecked(true);
        ((RadioButton) d.findViewById(R.id.radioButtonOff)).setChecked(true);
        d.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // A short idle lets the dialog close and settingsOpen clear.
        s.idle(50);
        assertFalse(d.isShowing() || a.settingsOpen);
        return d;
    }

    /**
     * Depth-first, adding each view before its children.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
