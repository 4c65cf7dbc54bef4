package com.ralvalor.carchallenge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends Activity implements View.OnTouchListener {

    // =========================================================================
    // GAME STATE
    // =========================================================================
    boolean running = true;
    int difficulty = 2;
    boolean showMenu = false;
    int gameState = 0;
    boolean dialogShown = false;
    int frameCount = 0;
    boolean firstDraw = true;
    boolean isPaused;
    boolean isGameOver;

    boolean isInitialized;

    // =========================================================================
    // LOADING
    // =========================================================================
    int loadStep;
    int runCount = 0;

    static boolean inEea = true;
    private ConsentForm consentForm;
    static boolean consentUpdated;
    static int consentStatus = -1;
    static boolean firstStart;
    static boolean firstStartDone;

    // =========================================================================
    // LEVELS
    // =========================================================================
    boolean[][] laneFlags0;
    boolean[][] laneFlags1;
    boolean[][] laneFlags2;
    boolean[][] laneFlags3;
    boolean[][] laneFlags4;

    boolean[][] completeSpeedy;
    boolean[][] completeSporty;
    boolean[][] completeYellow;
    boolean[][] completeRed;
    boolean[][] completeGreen;

    int[][] bestScoresA;
    int[][] bestScoresB;
    int[][] bestScoresC;
    int[][] bestScoresD;
    int[][] bestScoresE;

    // =========================================================================
    // UI / LAYOUT
    // =========================================================================
    float screenWidth;
    float screenHeight;
    float density;
    float textScale;

    float touchX;
    float touchY;
    float lastTouchX;
    float lastTouchY;
    float offsetX = 0.0F;
    float offsetY = 0.0F;

    Paint textPaint;

    Thread gameThread;

    /**
     * Runs layout, paint setup and bitmap scaling off the UI thread. loadStep rises by one before
     * each stage, so it shows which stage is in progress. isInitialized is set only after the last
     * stage, and an exception in any stage leaves it false.
     */
    private void startLoading() {
        gameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadStep++;
                computeLayout();
                loadStep++;
                initPaints();
                loadStep++;
                loadScaledBitmaps();
                isInitialized = true;
            }
        });
        gameThread.start();
    }

    SharedPreferences prefs;

    /**
     * Writes three entries per car for each of 5 levels and 3 difficulties, for example
     * "LockedLevels_Speedy2d1" for level index 2 at difficulty 1. Every array must be at least 5
     * by 3, and any reader of these keys must build the same names.
     */
    private void saveProgress() {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("RunCount", runCount);
        editor.putBoolean("soundOn", soundEnabled);
        editor.putInt("Difficulty", difficulty);

        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 3; j++) {
                editor.putBoolean("LockedLevels_Speedy" + i + "d" + j, laneFlags0[i][j]);
                editor.putBoolean("CompleteLevels_Speedy" + i + "d" + j, completeSpeedy[i][j]);
                editor.putInt("LevelDistanceCompleted_Speedy" + i + "d" + j, bestScoresA[i][j]);
                editor.putBoolean("LockedLevels_Sporty" + i + "d" + j, laneFlags1[i][j]);
                editor.putBoolean("CompleteLevels_Sporty" + i + "d" + j, completeSporty[i][j]);
                editor.putInt("LevelDistanceCompleted_Sporty" + i + "d" + j, bestScoresB[i][j]);
                editor.putBoolean("LockedLevels_Yellow" + i + "d" + j, laneFlags2[i][j]);
                editor.putBoolean("CompleteLevels_Yellow" + i + "d" + j, completeYellow[i][j]);
                editor.putInt("LevelDistanceCompleted_Yellow" + i + "d" + j, bestScoresC[i][j]);
                editor.putBoolean("LockedLevels_Red" + i + "d" + j, laneFlags3[i][j]);
                editor.putBoolean("CompleteLevels_Red" + i + "d" + j, completeRed[i][j]);
                editor.putInt("LevelDistanceCompleted_Red" + i + "d" + j, bestScoresD[i][j]);
                editor.putBoolean("LockedLevels_Green" + i + "d" + j, laneFlags4[i][j]);
                editor.putBoolean("CompleteLevels_Green" + i + "d" + j, completeGreen[i][j]);
                editor.putInt("LevelDistanceCompleted_Green" + i + "d" + j, bestScoresE[i][j]);
            }
        }

        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Level numbers 0 to 24 are five cars of five levels each, so 12 reads
     * laneFlags2[2][difficulty]. Numbers of 25 or more count as locked. difficulty must be 0 to 2
     * to match the saved arrays.
     */
    private boolean isLevelLocked(int levelNum) {
        if (levelNum < 5) return laneFlags0[levelNum][difficulty];
        else if (levelNum >= 5 && levelNum < 10) return laneFlags1[levelNum - 5][difficulty];
        else if (levelNum >= 10 && levelNum < 15) return laneFlags2[levelNum - 10][difficulty];
        else if (levelNum >= 15 && levelNum < 20) return laneFlags3[levelNum - 15][difficulty];
        else if (levelNum >= 20 && levelNum < 25) return laneFlags4[levelNum - 20][difficulty];
        return true;
    }

    /**
     * consentStatus codes: -1 not yet known, 0 must ask, 1 personalized, 2 non-personalized. When
     * the form is shown, requestAds runs later from the form's close callback instead of here.
     */
    private void handleConsent() {
        boolean showForm = false;
        if (consentStatus == 0) {
            showForm = true;
            showConsentForm();
        }

        if (!showForm) requestAds();
    }

    private void requestAds() {
        // In the EEA only codes 1 and 2 start the loop, so 0 or -1 starts nothing. Outside it the
        // loop always starts.
        if (inEea) {
            if (consentStatus == 1) {
                firstStart = true;
                startLoop();
            } else if (consentStatus == 2) {
                firstStartDone = true;
                startLoop();
            }
        } else {
            firstStart = true;
            startLoop();
        }
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/privacy_policy/pp66.html");
        } catch (MalformedURLException e) {
            // No debería ocurrir con URL hardcoded; ignorar.
        }

        consentForm = new ConsentForm.Builder(MainActivity.this, privacyUrl)
            .h(new ConsentFormListener() {
                @Override
                public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    // Any choice other than PERSONALIZED, whatever userPrefersAdFree holds, is
                    // stored as non-personalized.
                    if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                        MainActivity.consentStatus = 1;
                        requestAds();
                    } else {
                        MainActivity.consentStatus = 2;
                        requestAds();
                    }
                }

                @Override
                public void b(String errorDescription) {
                    // After a form error the code is 0 and requestAds is not called, so the loop
                    // does not start from here.
                    MainActivity.consentStatus = 0;
                }

                @Override
                public void c() {
                    // The form is used only while the activity is not finishing. A
                    // BadTokenException from a window that is already gone is caught and only
                    // printed.
                    if (!isFinishing()) {
                        try {
                            consentForm.n();
                        } catch (WindowManager.BadTokenException e) { e.printStackTrace();}
                    }
                }

                @Override
                public void d() { }
            })
        .i()
        .g();

        consentForm.m();

        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void requestConsentInfo() {
        ConsentInformation ci = ConsentInformation.e(this);
        ci.m(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
            @Override
            public void b(ConsentStatus newConsentStatus) {
                // consentUpdated is set only on success. The failure callback a leaves
                // consentStatus and inEea unchanged, which is -1 and true on a first run.
                consentUpdated = true;
                ConsentInformation consentInformation = ConsentInformation.e(getBaseContext());

                if (consentInformation.h()) {
                    inEea = true;
                    switch (newConsentStatus) {
                        case UNKNOWN:
                            consentStatus = 0;
                            break;
                        case PERSONALIZED:
                            consentStatus = 1;
                            break;
                        case NON_PERSONALIZED:
                            consentStatus = 2;
                            break;
                        default:
                            break;
                    }
                } else {
                    inEea = false;
                    switch (newConsentStatus) {
                        // Outside the EEA an unknown status counts as personalized, so
                        // handleConsent never shows the form there.
                        case UNKNOWN:
                            consentStatus = 1;
                            break;
                        case PERSONALIZED:
                            consentStatus = 1;
                            break;
                        case NON_PERSONALIZED:
                            consentStatus = 2;
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void a(String errorDescription) { }
        });
    }

    // =========================================================================
    // VARIABLES DE SONIDO
    // =========================================================================
    boolean soundEnabled;

}
