package com.ralvalor.carchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RadioButton;
import java.time.Duration;
import java.util.ConcurrentModificationException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** Consent and interstitial ads through the stand-ins in stubs/, and the game's sounds. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AdsSoundTest {
    /**
     * onResume → requestConsentInfo; the poll sees the answer (UNKNOWN, in the EEA), shows the form,
     * whose close (NON_PERSONALIZED) runs requestAds → startLoop → adRetryTask → a loaded ad. A new
     * instance resets the consent flags, so its poll waits for its own answer.
     */
    @Test
    public void consentAnswerLeadsToALoadedAd() throws InterruptedException {
        Screen s = new Screen();
        MainActivity a = s.activity;
        assertTrue("ad loaded", s.until(() -> a.adReady, 10000));
        assertTrue(a.adLoaded && MainActivity.interstitialReady);
        // Only the form's close stores code 2 (the stand-in answers UNKNOWN = code 0 until then).
        assertEquals("form shown and closed", 2, MainActivity.consentStatus);
        assertTrue(MainActivity.firstStartDone);
        s.stop();
        // A later instance in the same process: were consentReady left set, its poll would run
        // handleConsent before its own answer came (consentStatus -1) and never load an ad.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).create().get();
        b.gameThread.join();
        assertFalse("consentUpdated reset", MainActivity.consentUpdated);
        assertFalse("consentReady reset with it", MainActivity.consentReady);
    }

    /**
     * With an ad loaded, Next on the complete screen shows it; its close loads the next level into
     * the countdown with the panel fading. The next ad loads 50 s later, and Menu shows it; its
     * close goes to the menu.
     */
    @Test
    public void nextAndMenuShowTheAd() {
        Screen s = new Screen();
        MainActivity a = s.activity;
        assertTrue(s.until(() -> a.adReady, 10000));
        start(s);
        complete(s);
        long t = System.currentTimeMillis();
        s.tap(a.nextLevelButtonX + a.nextLevelButtonWidth / 2, a.nextLevelButtonY + a.nextLevelButtonHeight / 2);
        assertEquals(0, a.menuState);
        assertEquals("level 2 in the countdown", 1, a.currentLevel);
        assertEquals(3, a.gameState);
        assertTrue(a.completeDismissTime >= t);
        assertTrue("panel fading", a.completeDismissing || System.currentTimeMillis() - a.completeDismissTime >= 270);
        assertTrue("fade ends", s.until(() -> !a.completeDismissing, 3000));
        assertFalse(a.adReady || a.adLoaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(49000));
        assertFalse(a.adLoaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue("next ad 50 s later", a.adReady);
        assertTrue(s.until(() -> a.gameState == 2, 10000));
        complete(s);
        s.tap(a.completeMenuButtonX + a.menuButtonWidth / 2, a.completeMenuButtonY + a.menuButtonHeight / 2);
        assertEquals(1, a.menuState);
        assertEquals(1, a.gameState);
        assertFalse(a.adReady);
        s.stop();
    }

    /**
     * Sound on: the locked-cell sound, the click on an open cell and on a button, the engine loop
     * from the countdown's "2" with its pitch step while driving, stopped by the pause button, a crash
     * and back; the pool is built again on resume.
     */
    @Test
    public void soundsFollowTheGame() {
        Screen s = new Screen();
        MainActivity a = s.activity;
        menu(s);
        s.tap(cellX(a, 1), cellY(s));
        assertEquals("locked cell", 1, played(a, R.raw.smash2));
        assertEquals(0, played(a, R.raw.clickup));
        s.tap(cellX(a, 0), cellY(s));
        assertEquals("open cell", 1, played(a, R.raw.clickup));
        assertTrue(s.until(() -> played(a, R.raw.engine) > 0, 5000));
        assertTrue("engine at \"2\"", System.currentTimeMillis() - a.startTimeMillis >= 800);
        ShadowSoundPool.Playback engine = playbacks(a, R.raw.engine).get(0);
        assertTrue(engine.loop == -1 && engine.rate == 1.0f && a.engineSoundPlaying);
        assertTrue(s.until(() -> a.gameState == 2, 5000));
        assertTrue("pitch step 0 while cruising", s.until(() -> playbacks(a, R.raw.engine).stream().anyMatch(p -> p.rate == 1.5f), 3000));
        float px = a.pauseButtonX + a.pauseButtonWidth / 2, py = a.pauseButtonY + a.pauseButtonHeight / 2;
        s.tap(px, py);
        assertTrue("pause", a.gameState == 4 && !a.engineSoundPlaying);
        int plays = played(a, R.raw.engine);
        s.tap(px, py);
        assertTrue("resume", a.gameState == 2 && a.engineSoundPlaying && played(a, R.raw.engine) > plays);
        // Steer into track column 0 and bring level 1's row 30 (columns 0-2 blocked) to the car.
        float hx = a.boardLeft + a.cellCount * 0.5f, hy = a.baseY + a.boardBottom - 30;
        s.touch(MotionEvent.ACTION_DOWN, hx, hy);
        assertTrue("steered", s.until(() -> a.carX < a.boardLeft + a.cellCount, 3000));
        s.touch(MotionEvent.ACTION_UP, hx, hy);
        assertTrue("crash", s.until(() -> {
            a.scrollBase = 30.5f - (a.baseY + a.boardBottom - a.carY) / a.cellCount;
            return a.gameState == 6 && !a.engineSoundPlaying;
        }, 5000));
        assertTrue(played(a, R.raw.crash) > 0);
        Object pool = a.soundPool;
        s.stop();
        s.controller.resume();
        assertNotSame("built again", pool, a.soundPool);
        s.until(() -> System.currentTimeMillis() - a.lastButtonTime > 300, 2000);
        s.tap(a.retryButtonX + a.retryButtonWidth / 2, a.retryButtonY + a.retryButtonHeight / 2);
        assertEquals("retry click", 1, played(a, R.raw.clickup));
        assertTrue(s.until(() -> a.engineSoundPlaying, 5000));
        s.back();
        assertTrue("back", a.gameState == 1 && !a.engineSoundPlaying);
        s.stop();
    }

    /** Sound off in the settings dialog: taps and the countdown play nothing. */
    @Test
    public void soundOffPlaysNothing() {
        Screen s = new Screen();
        MainActivity a = s.activity;
        menu(s);
        s.tap(a.secondaryButtonX + a.secondaryButtonWidth / 2, a.secondaryButtonY + a.secondaryButtonHeight / 2);
        assertEquals("settings click", 1, played(a, R.raw.clickup));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) d.findViewById(R.id.radioButtonOff)).setChecked(true);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        s.idle(50);
        shadowOf(a.soundPool).clearPlayed();
        s.tap(cellX(a, 1), cellY(s));
        s.tap(cellX(a, 0), cellY(s));
        assertEquals(3, a.gameState);
        s.until(() -> System.currentTimeMillis() - a.startTimeMillis > 1100, 3000);
        assertFalse(a.engineSoundPlaying);
        for (int res : new int[] {R.raw.clickup, R.raw.smash2, R.raw.engine, R.raw.crash}) {
            assertEquals(0, played(a, res));
        }
        s.stop();
    }

    private static void menu(Screen s) {
        assertTrue(s.menu());
    }

    /** Opens level 1 from the menu and waits for driving. */
    private static void start(Screen s) {
        menu(s);
        s.tap(cellX(s.activity, 0), cellY(s));
        assertTrue(s.until(() -> s.activity.gameState == 2, 10000));
    }

    /** Brings the end of the track to the car: the complete screen, engine stopped, taps accepted. */
    private static void complete(Screen s) {
        MainActivity a = s.activity;
        a.collisionsEnabled = false;
        assertTrue("complete, engine stopped", s.until(() -> {
            a.scrollBase = a.rowCount - 16;
            return a.gameState == 5 && !a.engineSoundPlaying;
        }, 5000));
        s.until(() -> System.currentTimeMillis() - a.lastButtonTime > 300, 2000);
    }

    private static float cellX(MainActivity a, int col) {
        return a.gridLeft + col * a.gridCellSize + a.edgeMarginX / 2;
    }

    private static float cellY(Screen s) {
        return s.cellTop(0, s.activity.scrollOffset) + s.activity.edgeMarginX / 2;
    }

    /** The pool's playbacks of a sound; the render thread may be adding to the list meanwhile. */
    private static List<ShadowSoundPool.Playback> playbacks(MainActivity a, int res) {
        while (true) {
            try {
                return shadowOf(a.soundPool).getResourcePlaybacks(res);
            } catch (ConcurrentModificationException e) {
                // retry
            }
        }
    }

    private static int played(MainActivity a, int res) {
        return playbacks(a, res).size();
    }
}
