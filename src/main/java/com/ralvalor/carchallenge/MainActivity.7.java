package com.ralvalor.carchallenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import ads.AdManager;

public class MainActivity extends Activity implements View.OnTouchListener {

    static boolean firstStart;
    static boolean firstStartDone;
    static int consentStatus = -1;
    static boolean inEea = true;
    static boolean consentUpdated;
    static boolean gameLost;
    float density;
    Paint paint;
    SoundPool soundPool;
    int clickSoundId;
    int correctSoundId;
    int crashSoundId;
    int engineSoundId;
    long lastSoundTime;
    float scale;
    long fpsTimestamp;
    long frameTime;
    int activePointerId;
    boolean answerCorrect;
    int densityDpi;
    float screenWidth;
    float boardTop;
    float boardBottom;
    boolean needsRedraw;
    Bitmap splashBitmap;
    boolean exitRequested;
    private AdManager adManager;
    float bitmapWidth;
    boolean adLoaded;
    float bitmapHeight;
    Paint textPaint2;
    boolean adReady;
    Paint strokePaint;
    float drawOffsetY;
    float drawOffsetY2;
    float trackOffset;
    Paint overlayPaint;
    int cellCount;
    GameView gameView;
    int lifeTicks;
    Thread gameThread;
    long baseTime;
    float padding;
    float fontSize;
    float cellSize;
    boolean running = true;
    int runCount = 0;
    boolean settingsOpen = false;
    int difficulty = 2;
    boolean hasWon = false;
    boolean adPending = false;
    boolean advanceRequested = false;
    int gameState = 0;
    int carType = 2;
    Boolean tapCandidate;
    boolean isDragging;
    float remainingMeters;
    int bonusLevel;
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
    float gainedLife;
    int[] lapCounts;
    long[] lapTimes;
    float[] carSpeed;
    float[] carDistance;
    float[] carFactor;
    float[] carWidth3;
    float[] carLength;
    float[] pointerXs;
    float[] pointerYs;
    boolean[] pointerDown;
    boolean advanceRequested2;
    boolean soundEnabled;
    boolean engineSoundPlaying;
    int engineStreamId;
    boolean ready;
    final Handler handler;
    Runnable frameTask;
    Runnable spawnTask;
    Runnable adRetryTask;

    public void showSettingsDialog(){

        settingsOpen = true;
        LayoutInflater factory = LayoutInflater.from(this);

        final View wv = factory.inflate(R.layout.main_settings, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(wv);
        RadioButton rb1 = (RadioButton) wv.findViewById(R.id.radioButton1);
        RadioButton rb2 = (RadioButton) wv.findViewById(R.id.radioButton2);
        RadioButton rb3 = (RadioButton) wv.findViewById(R.id.radioButton3);
        final RadioButton rbOn = (RadioButton) wv.findViewById(R.id.radioButtonOn);
        final  RadioButton rbOff = (RadioButton) wv.findViewById(R.id.radioButtonOff);
        if (soundEnabled) rbOn.setChecked(true);
        if (!soundEnabled) rbOff.setChecked(true);
        if (difficulty == 0) rb1.setChecked(true);
        if (difficulty == 1) rb2.setChecked(true);
        if (difficulty == 2) rb3.setChecked(true);
        // The dialog cannot be cancelled, so settingsOpen is cleared only by one of the two
        // buttons.
        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        settingsOpen = false;
                        dialog.cancel();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // If no radio button in a group is checked, the earlier value stays.
                        if (rbOn.isChecked()) soundEnabled = true;
                        if (rbOff.isChecked()) soundEnabled = false;
                        if (rb1.isChecked()) difficulty = 0;
                        if (rb2.isChecked()) difficulty = 1;
                        if (rb3.isChecked()) difficulty = 2;

                        saveProgress();
                        settingsOpen = false;
                    }
                });

        Dialog dialog = alertDialogBuilder.create();
        // The window size is set after show(), at 95% of screen width and height.
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (screenWidth * 0.95f);
        lp.height = (int) (boardTop * 0.95f);
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

    }

    // Per car: scale factor, size relative to the cell count, and derived distance, width and length
    public  void initCarTable() {int nC =  cellCount;
    // Each car's values scale with cellCount times its factor over 180, e.g. cellCount 200 and
    // factor 0.90 give 180, so car 0 gets distance 440, width 30 and length 40 unchanged.
    carFactor[0] = 0.90f; carSpeed[0] = nC *carFactor[0]; carDistance[0]=carSpeed[0]/180.f*440; carWidth3[0] = carSpeed[0]/180.f*30; carLength[0] = carSpeed[0]/180.f*40;
    carFactor[1] = 0.90f; carSpeed[1] = nC *carFactor[1]; carDistance[1]=carSpeed[1]/180.f*400; carWidth3[1] = carSpeed[1]/180.f*29; carLength[1] = carSpeed[1]/180.f*35;
    carFactor[2] = 0.90f; carSpeed[2] = nC *carFactor[2]; carDistance[2]=carSpeed[2]/180.f*409; carWidth3[2] = carSpeed[2]/180.f*24; carLength[2] = carSpeed[2]/180.f*28;
    carFactor[3] = 0.90f; carSpeed[3] = nC *carFactor[3]; carDistance[3]=carSpeed[3]/180.f*397; carWidth3[3] = carSpeed[3]/180.f*20; carLength[3] = carSpeed[3]/180.f*23;
    carFactor[4] = 0.90f; carSpeed[4] = nC *carFactor[4]; carDistance[4]=carSpeed[4]/180.f*380; carWidth3[4] = carSpeed[4]/180.f*30; carLength[4] = carSpeed[4]/180.f*23;
    carFactor[5] = 0.80f; carSpeed[5] = nC *carFactor[5]; carDistance[5]=carSpeed[5]/180.f*424; carWidth3[5] = carSpeed[5]/180.f*15; carLength[5] = carSpeed[5]/180.f*15;
    carFactor[6] = 0.75f; carSpeed[6] = nC *carFactor[6]; carDistance[6]=carSpeed[6]/180.f*372; carWidth3[6] = carSpeed[6]/180.f*16; carLength[6] = carSpeed[6]/180.f*16;
    carFactor[7] = 0.75f; carSpeed[7] = nC *carFactor[7]; carDistance[7]=carSpeed[7]/180.f*409; carWidth3[7] = carSpeed[7]/180.f*15; carLength[7] = carSpeed[7]/180.f*15;
    carFactor[8] = 0.75f; carSpeed[8] = nC *carFactor[8]; carDistance[8]=carSpeed[8]/180.f*409; carWidth3[8] = carSpeed[8]/180.f*15; carLength[8] = carSpeed[8]/180.f*15;
    carFactor[9] = 0.75f; carSpeed[9] = nC *carFactor[9]; carDistance[9]=carSpeed[9]/180.f*603; carWidth3[9] = carSpeed[9]/180.f*12; carLength[9] = carSpeed[9]/180.f*15;
    carFactor[10] = 0.72f; carSpeed[10] = nC *carFactor[10]; carDistance[10]=carSpeed[10]/180.f*409; carWidth3[10] = carSpeed[10]/180.f*15; carLength[10] = carSpeed[10]/180.f*15;
    carFactor[11] = 0.80f; carSpeed[11] = nC *carFactor[11]; carDistance[11]=carSpeed[11]/180.f*430; carWidth3[11] = carSpeed[11]/180.f*16; carLength[11] = carSpeed[11]/180.f*20;
    carFactor[12] = 0.70f; carSpeed[12] = nC *carFactor[12]; carDistance[12]=carSpeed[12]/180.f*435; carWidth3[12] = carSpeed[12]/180.f*15; carLength[12] = carSpeed[12]/180.f*17;
    }


    @Override
    public void onBackPressed() {

        // The first back press here stops the engine loop and moves to state 4 with adPending set;
        // a press while adPending is already set returns straight to state 1.
        if (gameState == 2)
        {
            if (!adPending) {
                if (engineSoundPlaying) {
                    engineSoundPlaying = false;
                    // A stream id of 0 means SoundPool.play gave no stream, so there is nothing to
                    // stop.
                    if (engineStreamId != 0) soundPool.stop(engineStreamId);
                }
                adPending = true;
                gameState = 4;
            }
            else gameState = 1;
            return;
        }
        if (gameState == 3)
        {
            if (engineSoundPlaying)
            {
                engineSoundPlaying=false;
                if (engineStreamId!=0) soundPool.stop(engineStreamId);
            }
            gameState = 1;
            return;
        }
        if (gameState == 4)
        {
            // Score kept on leaving: lifeTicks - 3 minus the metres still left, capped one below
            // that total, e.g. lifeTicks 20 gives 17; 5.5 m left gives 11, and 0 m left gives 17,
            // capped to 16.
            int gT = lifeTicks -3;
            int cS = (int)(gT-remainingMeters);
            if (cS>=gT) cS = gT-1;
            recordBestScore(bonusLevel,cS);
            gameState=1;
            return;
        }

        if (gameState == 5)
        {
            gameState=1;
            return;
        }

        if (gameState == 6)
        {
            gameState=1;
            return;
        }


        // Any state not handled above closes the activity.
        finish();

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launcher tapped while the task already runs: close this extra instance
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        adLoaded = false;
        adReady = false;
        adManager = null;
        // The static flags outlive an activity instance within the process, so a fresh instance
        // resets them here.
        if (running) {
            firstStart = false;
            firstStartDone = false;
            consentStatus = -1;
            inEea = true;
            consentUpdated = false;
            gameLost = false;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int rawDensityDpi = getResources().getDisplayMetrics().densityDpi;
        densityDpi = rawDensityDpi;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // boardTop holds the full screen height in pixels at this point.
        boardTop = getResources().getDisplayMetrics().heightPixels;


            // Every table is indexed [0..4][0..2], so each needs at least 5 rows of 3 entries.
            for (int x = 0; x < 3; x++) {


                    for (int z = 0; z < 5; z++){
                        laneFlags0[z][x] = true;completeSpeedy[z][x] = false;bestScoresA[z][x] = 0;
                        laneFlags1[z][x] = true;completeSporty[z][x] = false;bestScoresB[z][x] = 0;
                        laneFlags2[z][x] = true;completeYellow[z][x] = false;bestScoresC[z][x] = 0;
                        laneFlags3[z][x] = true;completeRed[z][x] = false;bestScoresD[z][x] = 0;
                        laneFlags4[z][x] = true;completeGreen[z][x] = false;bestScoresE[z][x] = 0;
                    }
            }
        // Row 0 of every laneFlags table starts false, while rows 1 to 4 stay true.
        for (int x = 0; x < 3; x++) {

            laneFlags0[0][x] = false;


                laneFlags1[0][x] = false;
                laneFlags2[0][x] = false;
                laneFlags3[0][x] = false;
                laneFlags4[0][x] = false;

            }

            // The defaults above are in place before syncPrefs() runs.
            syncPrefs();

        // Twelve pointer slots; activePointerId -1 means no pointer is tracked.
        for (int i = 0; i < 12; i++) {
            pointerXs[i] = 0;
            pointerYs[i] = 0;
            pointerDown[i] = false;
        }
        activePointerId = -1;
        padding = 0.05f * screenWidth;
        bitmapWidth = screenWidth;
        // Keeps the splash at its 850:284 aspect across the full width, e.g. 1080 px wide gives
        // 360.8 px high.
        bitmapHeight = screenWidth / 850.0f * 284.0f;
        // Centres the splash vertically and lifts it by 1.6 padding, e.g. 1080x1920 gives padding
        // 54 and (1920 - 360.8) / 2 - 86.4 = 693.
        boardBottom = (int) ((boardTop - bitmapHeight) * 0.5f - padding * 1.6f);

        splashBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.splash), (int) bitmapWidth, (int) bitmapHeight, true);
        textPaint2 = new Paint();
        textPaint2.setColor(Color.argb(255, 255, 255, 250));
        textPaint2.setTextSize(padding);
        textPaint2.setTypeface(Typeface.MONOSPACE);
        textPaint2.setStrokeWidth(1.0f);
        strokePaint = new Paint();
        strokePaint.setColor(Color.rgb(255, 255, 250));
        strokePaint.setStrokeWidth(1.0f);
        fontSize = screenWidth * 0.065f;
        overlayPaint = new Paint();
        overlayPaint.setColor(Color.argb(255, 30, 120, 180));
        overlayPaint.setTextSize(fontSize);
        overlayPaint.setTextScaleX(0.85f);
        overlayPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(30, 30, 30));
        overlayPaint.setTypeface(Typeface.MONOSPACE);
        overlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        long time = System.currentTimeMillis();
        frameTime = time;
        fpsTimestamp = time;
        baseTime = time;

        lastSoundTime=time;
        // Eight lap slots all start with zero laps timed from baseTime.
        for (int i = 0; i < 8; i++) {
            lapCounts[i] = 0;
            lapTimes[i] = baseTime;
        }
        startLoading();
        gameView = new GameView(this);
        gameView.setOnTouchListener(this);
        setContentView(gameView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameView.pause();
        // Pending frame, spawn and ad retry tasks are dropped so none runs while paused.
        if (handler !=null) {
            handler.removeCallbacks(spawnTask);
            handler.removeCallbacks(adRetryTask);
            handler.removeCallbacks(frameTask);
        }
        // The pool is released here and a new one with freshly loaded sounds is built in onResume,
        // so sound ids from before the pause are not reused.
        soundPool.release();
        saveProgress();
        // join() blocks the UI thread until the game thread ends; it follows gameView.pause().
        if (gameThread.isAlive()) {
            try {
                gameThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.resume();
        // The frame loop is posted only while running and before consent is updated.
        if (running && !consentUpdated) {
            handler.post(frameTask);
        }
        answerCorrect=false;
        tapCandidate = false;
        isDragging = false;

        needsRedraw = false;
        exitRequested = false;

        syncPrefs();
        runCount++;
        // At most 5 sounds play at once.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        // SoundPool.load returns at once and decodes in the background, so a sound may not play
        // until its load completes, even after ready is set.
        clickSoundId = soundPool.load(this, R.raw.clickup, 1);
        correctSoundId =soundPool.load(this,R.raw.smash2,1);
        crashSoundId =  soundPool.load(this,R.raw.crash,1);
        engineSoundId =  soundPool.load(this,R.raw.engine,1);

        ready=true;
    }

    }
