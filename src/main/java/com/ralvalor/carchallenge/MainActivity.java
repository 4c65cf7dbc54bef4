package com.ralvalor.carchallenge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;
import com.google.ads.consent.ConsentForm;
import android.os.Bundle;
import ads.AdError;
import ads.AdRequest;
import ads.FullScreenContentCallback;
import ads.LoadAdError;
import com.google.ads.mediation.admob.AdMobAdapter;
import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadCallback;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.view.WindowManager;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import java.net.MalformedURLException;
import java.net.URL;
import android.graphics.BitmapFactory;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import ads.AdSettings;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.RadioButton;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;




/**
 * Activity that holds all game state in fields and also takes touch input. Instance fields start
 * again from the defaults below each time the Activity is re-created; only the static fields above
 * carry over.
 */
public class MainActivity extends Activity implements View.OnTouchListener {

	/*
	 * Static data that survives Activity re-creation
	 * (e.g. when rotating the screen or pausing/resuming the app).
	 */
	static boolean appInitialized;
	static boolean adShowing;
	static int cachedBestLevel = -1;
	static boolean cachedGameEnabled = true;
	static boolean consentReady;
	static boolean interstitialReady;
	float screenWidth;
	float trackLeft;
	float speedoX;
	long raceStartTime;
	Paint titlePaint;
	Bitmap backgroundBitmap;
	Bitmap roadBitmap;
	Bitmap grassBitmap;
	float screenHeight;
	float trackRight;
	float speedoY;
	float carX;
	Paint subtitlePaint;
	Bitmap speedyBitmap;
	Bitmap sportyBitmap;
	Bitmap fishBitmap;
	float scale;
	float trackTop;
	float speedoRadius;
	float carY;
	Paint menuTextPaint;
	Bitmap flameBitmap;
	Bitmap mushBitmap;
	Bitmap speedyShadowBitmap;
	float touchX;
	float trackBottom;
	float needleAngle;
	float carAngle;
	Paint buttonTextPaint;
	Bitmap sportyShadowBitmap;
	Bitmap fishShadowBitmap;
	Bitmap flameShadowBitmap;
	float touchY;
	float needleLength;
	Paint scoreTextPaint;
	Bitmap mushShadowBitmap;
	Bitmap wheelBitmap;
	Bitmap steeringWheelBitmap;
	Paint backgroundPaint;
	float trackHeight;
	float gaugeLeft;
	float carSteer;
	Paint timerTextPaint;
	Bitmap pedalBitmap;
	Bitmap brakePedalBitmap;
	Bitmap pauseButtonBitmap;
	Paint bitmapPaint;
	float laneWidth;
	float gaugeTop;
	float carAccel;
	Paint levelTextPaint;
	Bitmap playButtonBitmap;
	Bitmap menuButtonBitmap;
	Bitmap restartButtonBitmap;
	Paint shadowPaint;
	float roadOffset;
	float gaugeWidth;
	float carDrift;
	Paint infoTextPaint;
	Bitmap nextButtonBitmap;
	Bitmap backButtonBitmap;
	Bitmap soundOnBitmap;
	Paint fadePaint;
	float cameraX;
	float cellWidth;
	float gaugeHeight;
	float carGrip;
	Paint warningTextPaint;
	Bitmap soundOffBitmap;
	Bitmap musicOnBitmap;
	Bitmap musicOffBitmap;
	float cameraY;
	float cellHeight;
	float dialCenterX;
	SoundPool soundPool;
	Paint lockedTextPaint;
	Bitmap starBitmap;
	Bitmap emptyStarBitmap;
	float cameraZoom;
	float gridLeft;
	float dialCenterY;
	int clickSoundId;
	Paint highlightPaint;
	Bitmap coinBitmap;
	Bitmap trophyBitmap;
	Bitmap goldMedalBitmap;
	float viewLeft;
	float gridTop;
	float dialRadius;
	int correctSoundId;
	Paint outlinePaint;
	Bitmap silverMedalBitmap;
	Bitmap bronzeMedalBitmap;
	Bitmap flagBitmap;
	float viewTop;
	float gridRight;
	float dialAngle;
	int crashSoundId;
	Paint borderPaint;
	Bitmap finishLineBitmap;
	Bitmap startLineBitmap;
	Bitmap redLightBitmap;
	float viewRight;
	float gridBottom;
	float fuelLevel;
	int engineSoundId;
	Paint panelPaint;
	Bitmap amberLightBitmap;
	Bitmap greenLightBitmap;
	Bitmap trafficLightBitmap;
	float originX;
	float viewBottom;
	float buttonLeft;
	float buttonTop;
	float fuelBarLeft;
	long lastFrameTime;
	Paint buttonPaint;
	Bitmap coneBitmap;
	Bitmap barrelBitmap;
	Bitmap rockBitmap;
	float originY;
	float viewWidth;
	float buttonRight;
	float buttonBottom;
	float fuelBarTop;
	Paint pressedButtonPaint;
	Bitmap treeBitmap;
	Bitmap bushBitmap;
	Bitmap oilBitmap;
	float offsetX;
	float viewHeight;
	float buttonWidth;
	float buttonHeight;
	long lastTouchTime;
	Paint disabledButtonPaint;
	Bitmap puddleBitmap;
	Bitmap rampBitmap;
	Bitmap crateBitmap;
	float offsetY;
	float headerHeight;
	float buttonGap;
	float buttonTextSize;
	Paint fillPaint;
	Bitmap signBitmap;
	Bitmap barrierBitmap;
	Bitmap fenceBitmap;
	float dragX;
	float footerHeight;
	float titleTextSize;
	long lastCrashTime;
	Paint strokePaint;
	Bitmap tyreStackBitmap;
	Bitmap hayBaleBitmap;
	float dragY;
	float marginX;
	float iconGap;
	float menuTextSize;
	float fuelBarWidth;
	Paint progressPaint;
	Bitmap logBitmap;
	Bitmap potholeBitmap;
	float steeringCenterX;
	float marginY;
	float iconLeft;
	float scoreTextSize;
	float fuelBarHeight;
	Paint progressBackgroundPaint;
	Bitmap smokeBitmap;
	Bitmap sparkBitmap;
	float steeringCenterY;
	float pinchDistance;
	float paddingX;
	float iconTop;
	float timerTextSize;
	float progressLeft;
	Paint glowPaint;
	Bitmap dustBitmap;
	Bitmap explosionBitmap;
	float steeringRadius;
	float paddingY;
	float levelTextSize;
	float progressTop;
	Paint overlayPaint;
	Bitmap skidMarkBitmap;
	Bitmap splashBitmap;
	float steeringAngle;
	float cornerRadius;
	float infoTextSize;
	float progressWidth;
	long lastSoundTime;
	Paint dimPaint;
	Bitmap fireBitmap;
	Bitmap flashBitmap;
	float pedalLeft;
	float smallTextSize;
	float progressHeight;
	long levelStartTime;
	Paint grayscalePaint;
	Bitmap panelBitmap;
	Bitmap frameBitmap;
	float pedalTop;
	int selectedCar;
	float largeTextSize;
	float distanceTravelled;
	boolean levelComplete;
	Paint rotatedPaint;
	Bitmap titleBitmap;
	Bitmap logoBitmap;
	float pedalWidth;
	float finishDistance;
	float brakeForce;
	long lastUpdateTime;
	Paint counterRotatedPaint;
	Bitmap bannerBitmap;
	Bitmap dialogBitmap;
	Bitmap progressBarBitmap;
	int selectedLevel;
	float bestDistance;
	float engineForce;
	Paint textShadowPaint;
	Bitmap speedometerBitmap;
	Bitmap needleBitmap;
	Bitmap dialBitmap;
	float raceTime;
	float bestTime;
	float friction;
	boolean crashed;
	Bitmap arrowLeftBitmap;
	Bitmap arrowRightBitmap;
	Bitmap checkpointBitmap;
	Bitmap cloudBitmap;
	float lapTime;
	float targetTime;
	float gravity;
	long crashTime;
	Bitmap mountainBitmap;
	Bitmap buildingBitmap;
	Bitmap houseBitmap;
	float pedalHeight;
	Paint debugPaint;
	float countdown;
	float timeBonus;
	float wheelRotation;
	boolean finished;
	Bitmap sandBitmap;
	Bitmap waterBitmap;
	float brakeLeft;
	Paint gridPaint;
	float countdownScale;
	float scoreMultiplier;
	float suspension;
	long finishTime;
	Bitmap tunnelBitmap;
	Bitmap lampPostBitmap;
	Bitmap poleBitmap;
	float brakeTop;
	boolean adLoaded;
	float shakeX;
	float messageAlpha;
	float coinsCollected;
	float bodyTilt;
	Paint coinTextPaint;
	Bitmap shopButtonBitmap;
	Bitmap levelsButtonBitmap;
	Bitmap infoButtonBitmap;
	Bitmap settingsButtonBitmap;
	/**
	 * While set, the world stops scrolling and contact time does not count. The countdown, crash
	 * and complete screens set it.
	 */
	boolean adPending;
	float shakeY;
	float messageScale;
	float bonusScore;
	long pauseTime;
	Paint bonusTextPaint;
	Bitmap closeButtonBitmap;
	Bitmap yesButtonBitmap;
	Bitmap noButtonBitmap;
	Bitmap heartBitmap;
	float shakeAmount;
	float messageY;
	float penaltyScore;
	Paint penaltyTextPaint;
	Bitmap fuelIconBitmap;
	Bitmap clockBitmap;
	Bitmap leftButtonBitmap;
	Bitmap rightButtonBitmap;
	int levelCount;
	float flashAlpha;
	float fadeAlpha;
	float totalScore;
	long pausedDuration;
	Paint totalTextPaint;
	Bitmap accelerateButtonBitmap;
	Bitmap brakeButtonBitmap;
	Bitmap boostButtonBitmap;
	Bitmap resumeButtonBitmap;
	Canvas canvas;
	int unlockedCars;
	float fadeSpeed;
	float bestScore;
	float boostLevel;
	Paint carNamePaint;
	Bitmap backgroundTopBitmap;
	Bitmap backgroundBottomBitmap;
	Bitmap skyBitmap;
	ColorMatrix grayscaleMatrix;
	GameView gameView;
	int menuState;
	float scrollX;
	float scrollVelocity;
	float boostTime;
	Paint selectedPaint;
	Bitmap hillBitmap;
	Bitmap groundBitmap;
	Bitmap dirtBitmap;
	SharedPreferences prefs;
	int previousMenuState;
	float scrollY;
	float scrollTarget;
	float boostSpeed;
	Paint lockedPaint;
	Bitmap gravelBitmap;
	Bitmap snowBitmap;
	Bitmap iceBitmap;
	Thread gameThread;
	float scrollMin;
	float swipeStartX;
	float maxSpeed;
	Paint unlockedPaint;
	Bitmap mudBitmap;
	Bitmap stoneBitmap;
	Bitmap plankBitmap;
	float scrollMax;
	float swipeStartY;
	float minSpeed;
	Paint buttonShadowPaint;
	Bitmap spikeBitmap;
	Bitmap springBitmap;
	Bitmap seesawBitmap;
	float groundLevel;
	float levelButtonSize;
	float swipeDistance;
	float turnRate;
	Paint levelButtonPaint;
	Bitmap loopBitmap;
	Bitmap jumpBitmap;
	Bitmap wallBitmap;
	float roadSpeed;
	float levelButtonGap;
	float swipeVelocity;
	float turnLimit;
	Paint levelNumberPaint;
	Bitmap gateBitmap;
	Bitmap keyBitmap;
	Bitmap chestBitmap;
	long lastTime;
	float roadScroll;
	float levelGridLeft;
	float carSelectOffset;
	float wheelBase;
	Paint starPaint;
	Bitmap gemBitmap;
	Bitmap magnetBitmap;
	Bitmap shieldBitmap;
	private ConsentForm consentForm;
	float roadCurve;
	float levelGridTop;
	float carSelectScale;
	float wheelRadius;
	Paint coinPaint;
	Bitmap nitroBitmap;
	Bitmap wrenchBitmap;
	Bitmap carShadowBitmap;
	float starSize;
	float carPreviewX;
	float rideHeight;
	Paint timePaint;
	Bitmap exhaustBitmap;
	Bitmap headlightBitmap;
	Bitmap tailLightBitmap;
	float starGap;
	float carPreviewY;
	float bounce;
	Paint distancePaint;
	Bitmap windscreenBitmap;
	Bitmap spoilerBitmap;
	Bitmap bumperBitmap;
	float coinSize;
	float carPreviewScale;
	float tilt;
	Paint speedPaint;
	Bitmap doorBitmap;
	Bitmap roofBitmap;
	Bitmap hoodBitmap;
	float lockSize;
	float pitch;
	Paint needlePaint;
	Bitmap trunkBitmap;
	Bitmap mirrorBitmap;
	Bitmap antennaBitmap;
	float arrowSize;
	float roll;
	Paint dialPaint;
	Bitmap driverBitmap;
	Bitmap helmetBitmap;
	Bitmap crowdBitmap;
	float density;
	float arrowY;
	float statBarWidth;
	float velocityX;
	Paint statBarPaint;
	Bitmap standBitmap;
	Bitmap pitBitmap;
	Bitmap garageBitmap;
	float fontScale;
	int lapsCompleted;
	float statBarHeight;
	float velocityY;
	Paint statBarBackgroundPaint;
	Bitmap trailerBitmap;
	Bitmap truckBitmap;
	Bitmap busBitmap;
	boolean firstFrame = true;
	/**
	 * paused and running are read by the game loop. The loop exits once running is false.
	 */
	boolean paused = false;
	boolean running = true;
	int frameCount = 0;
	boolean touchDown = false;
	/**
	 * In drawTiles, false here draws the tiles at double size.
	 */
	boolean musicEnabled = true;
	boolean vibrationEnabled = false;
	int countdownTicks = 0;
	int timeLimit = 1800;
	boolean timeUp = false;
	int controlMode = 2;
	float steerInput = 0.0F;
	float throttleInput = 0.0F;
	boolean braking = false;
	boolean leftPressed = false;
	boolean rightPressed = false;
	int pressedButton = 0;
	/**
	 * 0 is easy, 1 is medium, 2 is hard. This value also picks the column of the per-level
	 * completed, locked and distance tables.
	 */
	int difficulty = 2;
	boolean showTutorial = true;
	float lastTouchX = 0.0F;
	float lastTouchY = 0.0F;
	boolean accelPressed = false;
	boolean brakePressed = false;
	boolean boostPressed = false;
	boolean pausePressed = false;
	float steerSensitivity = 0.1F;
	long totalPlayTime;
	int bankedCoins;
	float roadPosition;
	float roadTargetPosition;
	float roadDrift;
	boolean offRoad;
	float roadAngle;
	int trackWarp;
	float curveOffset;
	float curveRate;
	float curveTarget;
	/**
	 * The touched lane, clamped to 0..6.
	 */
	int segmentIndex;
	int currentLevel;
	// Per-car tuning values, indexed like carNames
	float[] accelerationByCar;
	float[] brakingByCar;
	float[] topSpeedByCar;
	float[] gripByCar;
	float[] steeringByCar;
	float[] driftByCar;
	float[] boostByCar;
	float[] handlingByCar;
	float[] tractionByCar;
	float[] stabilityByCar;
	float speedyImageWidth;
	float speedyImageHeight;
	float speedyBodyWidth;
	float speedyBodyHeight;
	float speedyWheelOffset;
	float sportyImageWidth;
	float sportyImageHeight;
	float sportyBodyWidth;
	float sportyBodyHeight;
	float sportyWheelOffset;
	float fishImageWidth;
	float fishImageHeight;
	float fishBodyWidth;
	float fishBodyHeight;
	float fishWheelOffset;
	float flameImageWidth;
	float flameImageHeight;
	float flameBodyWidth;
	float flameBodyHeight;
	float flameWheelOffset;
	float mushImageWidth;
	float mushImageHeight;
	float mushBodyWidth;
	float mushBodyHeight;
	float mushWheelOffset;
	float speedyScale;
	float sportyScale;
	float fishScale;
	float flameScale;
	float mushScale;
	float defaultTurnAngle;
	float speedyTurnAngle;
	float sportyTurnAngle;
	float fishTurnAngle;
	float flameTurnAngle;
	float mushTurnAngle;
	int[] obstacleType;
	int[] obstacleLane;
	int[] obstacleSegment;
	int[] obstacleState;
	float[] obstacleX;
	float[] obstacleY;
	int obstacleCount;
	int[] pickupType;
	int[] pickupLane;
	int[] pickupSegment;
	boolean[] pickupCollected;
	float[] pickupX;
	float[] pickupY;
	int[] pickupValue;
	float[] pickupScale;
	int pickupCount;
	String[] carNames;
	int[] carCodes;
	boolean speedoVisible;
	boolean engineRunning;
	boolean soundEnabled;
	boolean engineSoundPlaying;
	int engineStreamId;
	int enginePitchStep;
	int currentStreamId;
	boolean engineAudioEnabled;
	boolean crashSoundPlaying;
	int crashStreamId;
	int playCount;
	Matrix carMatrix;
	/**
	 * Final, so every constructor must assign it.
	 */
	final Handler handler;
	Runnable frameTask;
	Runnable spawnTask;
	Runnable adRetryTask;

	/**
	 * Runs before onCreate, so it does no Context-dependent work. It only allocates fixed-size
	 * buffers and sets defaults. Bitmaps, paints, prefs, the sound pool and the game thread are
	 * not assigned here and stay null until set later.
	 */
	public MainActivity() {
		totalPlayTime = 0L;
		bankedCoins = 0;
		roadPosition = 0.0F;
		roadTargetPosition = 0.0F;
		roadDrift = 0.0F;
		offRoad = false;
		roadAngle = 0.0F;
		trackWarp = 3;
		curveOffset = 0.0F;
		curveRate = 0.002F;
		curveTarget = 0.0F;
		segmentIndex = 0;
		currentLevel = 1;
		// Every row is allocated and zero-filled, so rows need no null check, but any segment index
		// must stay within 0..2999.
		levelData = level_data = new int[3000][7];
		// The first index is the level within the track, 0..4, the second the difficulty. Every flag
		// starts false and every record starts at 0, so nothing counts as completed or unlocked
		// until it is set or loaded.
		laneFlags0 = lockLevelsA = lockedTrack1 = new boolean[5][3];
		laneFlags1 = lockLevelsB = lockedTrack2 = new boolean[5][3];
		laneFlags2 = lockLevelsC = lockedTrack3 = new boolean[5][3];
		laneFlags3 = lockLevelsD = lockedTrack4 = new boolean[5][3];
		laneFlags4 = lockLevelsE = lockedTrack5 = new boolean[5][3];
		completeSpeedy = completeLevelsA = completedTrack1 = new boolean[5][3];
		completeSporty = completeLevelsB = completedTrack2 = new boolean[5][3];
		completeYellow = completeLevelsC = completedTrack3 = new boolean[5][3];
		completeRed = completeLevelsD = completedTrack4 = new boolean[5][3];
		completeGreen = completeLevelsE = completedTrack5 = new boolean[5][3];
		bestScoresA = bestScores1 = levelDistanceCompletedA = distancesTrack1 = new int[5][3];
		bestScoresB = bestScores2 = levelDistanceCompletedB = distancesTrack2 = new int[5][3];
		bestScoresC = bestScores3 = levelDistanceCompletedC = distancesTrack3 = new int[5][3];
		bestScoresD = bestScores4 = levelDistanceCompletedD = distancesTrack4 = new int[5][3];
		bestScoresE = bestScores5 = levelDistanceCompletedE = distancesTrack5 = new int[5][3];
		// Each array has exactly 5 entries, one per car. Adding a car means extending every one of
		// them, or the lookup for the new index throws ArrayIndexOutOfBoundsException. Several
		// stats are identical for all cars, so only the differing ones set the cars apart, e.g.
		// boost ranges from 0.004 (Sporty) to 0.008 (Mush).
		accelerationByCar = new float[]{0.005F, 0.005F, 0.005F, 0.005F, 0.005F};
		startX1 = accelerationByCar;
		brakingByCar = new float[]{0.004F, 0.003F, 0.004F, 0.005F, 0.004F};
		startX2 = brakingByCar;
		topSpeedByCar = new float[]{0.007F, 0.007F, 0.007F, 0.007F, 0.007F};
		startX3 = topSpeedByCar;
		gripByCar = new float[]{0.006F, 0.006F, 0.006F, 0.007F, 0.007F};
		startX4 = gripByCar;
		steeringByCar = new float[]{0.006F, 0.006F, 0.006F, 0.006F, 0.006F};
		startX5 = steeringByCar;
		driftByCar = new float[]{0.007F, 0.007F, 0.007F, 0.005F, 0.007F};
		endX1 = driftByCar;
		boostByCar = new float[]{0.005F, 0.004F, 0.005F, 0.007F, 0.008F};
		endX2 = boostByCar;
		handlingByCar = new float[]{0.009F, 0.009F, 0.009F, 0.009F, 0.009F};
		endX3 = handlingByCar;
		tractionByCar = new float[]{0.006F, 0.008F, 0.006F, 0.007F, 0.007F};
		endX4 = tractionByCar;
		stabilityByCar = new float[]{0.006F, 0.006F, 0.006F, 0.006F, 0.006F};
		endX5 = stabilityByCar;
		// Five values per car, named after the car. Every image height is 180 and every body is
		// smaller than its image, e.g. Speedy 372 x 120 inside 440 x 180.
		speedyImageWidth = 440.0F;
		speedyImageHeight = 180.0F;
		speedyBodyWidth = 372.0F;
		speedyBodyHeight = 120.0F;
		speedyWheelOffset = 28.0F;
		frameWidthA = speedyCarImageHeight = speedyImageWidth;
		frameBaseA = speedyCarImageWidth = speedyImageHeight;
		frameOffsetA = speedyBodyWidth;
		frameScaleA = speedyBodyHeight;
		frameExtraA = speedyWheelOffset;
		sportyImageWidth = 400.0F;
		sportyImageHeight = 180.0F;
		sportyBodyWidth = 340.0F;
		sportyBodyHeight = 122.0F;
		sportyWheelOffset = 24.0F;
		frameWidthB = sportyCarImageHeight = sportyImageWidth;
		frameBaseB = density = sportyCarImageWidth = sportyImageHeight;
		dragOffset = sportyBodyWidth;
		frameScaleB = sportyBodyHeight;
		frameExtraB = sportyWheelOffset;
		fishImageWidth = 409.0F;
		fishImageHeight = 180.0F;
		fishBodyWidth = 357.0F;
		fishBodyHeight = 130.0F;
		fishWheelOffset = 18.0F;
		frameWidthC = yellowCarImageHeight = fishImageWidth;
		frameBaseC = yellowCarImageWidth = fishImageHeight;
		frameOffsetC = fishBodyWidth;
		frameScaleC = fishBodyHeight;
		frameExtraC = fishWheelOffset;
		flameImageWidth = 397.0F;
		flameImageHeight = 180.0F;
		flameBodyWidth = 353.0F;
		flameBodyHeight = 130.0F;
		flameWheelOffset = 12.0F;
		frameWidthD = redCarImageHeight = flameImageWidth;
		frameBaseD = redCarImageWidth = flameImageHeight;
		frameOffsetD = flameBodyWidth;
		frameScaleD = flameBodyHeight;
		frameExtraD = flameWheelOffset;
		mushImageWidth = 380.0F;
		mushImageHeight = 180.0F;
		mushBodyWidth = 336.0F;
		mushBodyHeight = 118.0F;
		mushWheelOffset = 12.0F;
		frameWidthE = greenCarImageHeight = mushImageWidth;
		frameBaseE = greenCarImageWidth = mushImageHeight;
		frameOffsetE = mushBodyWidth;
		frameScaleE = mushBodyHeight;
		frameExtraE = mushWheelOffset;
		// Sporty alone uses 0.12; the other four cars use 0.1.
		speedyScale = 0.1F;
		sportyScale = 0.12F;
		fishScale = 0.1F;
		flameScale = 0.1F;
		mushScale = 0.1F;
		track1Ratio = speedyScale;
		track2Ratio = sportyScale;
		track3Ratio = fishScale;
		track4Ratio = flameScale;
		track5Ratio = mushScale;
		// Speedy, Flame and Mush match the 45 default. Sporty (48) and Fish (42) are the only cars
		// that differ.
		defaultTurnAngle = 45.0F;
		speedyTurnAngle = 45.0F;
		sportyTurnAngle = 48.0F;
		fishTurnAngle = 42.0F;
		flameTurnAngle = 45.0F;
		mushTurnAngle = 45.0F;
		// Both lane arrays have 8 entries, the same as the second dimension of the tap arrays
		// below. All six must change together.
		lapCounts = new int[8];
		lapTimes = new long[8];
		// 20 x 8 tables of tap times, active flags and positions. They are parallel, so one
		// [i][j] pair addresses the same entry in each.
		tapTimes = new long[20][8];
		tapActive = new boolean[20][8];
		tapX = new float[20][8];
		cellGrid = new float[20][8];
		// Room for 200 traffic cars, held in parallel arrays that must keep the same length.
		ecarColumn = new int[200];
		ecarY = new float[200];
		ecarSpeed = new float[200];
		ecarKind = new int[200];
		ecarFlipped = new boolean[200];
		ecarX = new float[200];
		ecarScreenY = ecarBaseX = new float[200];
		ecarVisible = new int[200];
		// Thirteen vehicle kinds, one slot each across five parallel arrays.
		vehicleWidth = carSpeed = new float[13];
		vehicleHeight = carDistance = new float[13];
		carFactor = new float[13];
		vehicleInsetX = carWidth3 = new float[13];
		vehicleInsetY = carLength = new float[13];
		// Capacity 100 per table. obstacleCount and pickupCount start at 0 and must never exceed
		// 100, since the arrays are not grown.
		obstacleType = new int[100];
		roadObjectState = carState = overlayId = obstacleType;
		obstacleLane = new int[100];
		roadObjectRow = overlayRow = obstacleLane;
		obstacleSegment = new int[100];
		overlayCol = obstacleSegment;
		obstacleState = new int[100];
		roadObjectKind = carKind = overlayType = obstacleState;
		obstacleX = new float[100];
		roadObjectX = overlayOffset = obstacleX;
		obstacleY = new float[100];
		roadObjectSpeed = overlayScale = obstacleY;
		obstacleCount = 0;
		pickupType = new int[100];
		trainRow = trainLength = pickupType;
		pickupLane = new int[100];
		trainLane = pickupLane;
		pickupSegment = new int[100];
		trainKind = layerTypes = pickupSegment;
		// All pickups start uncollected.
		pickupCollected = new boolean[100];
		trainFacingRight = layerFlipped = pickupCollected;
		pickupX = new float[100];
		trainX = layerX = pickupX;
		pickupY = new float[100];
		trainY = layerY = pickupY;
		pickupValue = new int[100];
		trainState = trainVisible = pickupValue;
		pickupScale = new float[100];
		trainSpeed = pickupScale;
		pickupCount = 0;
		// Twelve pointer slots, indexed by pointer id. None starts down.
		pointerXs = new float[12];
		pointerYs = new float[12];
		pointerDown = new boolean[12];
		carNames = new String[]{"Speedy", "Sporty", "Fish", "Flame", "Mush"};
		trackNames = carNames;
		// One code per car, parallel to carNames, so the two arrays must keep the same length and
		// order.
		carCodes = new int[]{3859, 3864, 4494, 5385, 4530};
		trackLengths = carCodes;
		speedoVisible = false;
		engineRunning = false;
		soundEnabled = true;
		engineSoundPlaying = false;
		engineStreamId = 0;
		enginePitchStep = -10;
		currentStreamId = 0;
		engineAudioEnabled = false;
		crashSoundPlaying = false;
		crashStreamId = 0;
		playCount = 0;
		carMatrix = new Matrix();
		matrix2 = new Matrix();
		// The no-argument Handler binds to the Looper of the thread running this constructor. That
		// is the main thread for an Activity, so every task posted below runs on the UI thread.
		handler = new Handler();
		// Requests consent info, then starts polling for the result
		frameTask = new Runnable() {
			@Override
			public void run() {
				// The consent request is started first. The poll posted next only watches
				// consentReady, which the consent answer sets.
				requestConsentInfo();
				// Posted without delay, so the first consentReady check runs on the next pass of
				// the message loop, after this task returns.
				handler.post(spawnTask);
			}
		};
		// Polls every 250 ms until consent info is ready
		spawnTask = new Runnable() {
			@Override
			public void run() {
				// consentReady is static; onCreate clears it, so each instance runs handleConsent
				// only once its own consent answer has arrived.
				if (MainActivity.consentReady) {
					handleConsent();
				} else {
					// Re-posts itself with no retry limit. The chain ends only once consentReady
					// becomes true, and then handleConsent runs exactly once for that chain.
					handler.postDelayed(spawnTask, 250L);
				}
			}
		};
		// Loads an interstitial only when all three conditions hold.
		adRetryTask = new Runnable() {
			@Override
			public void run() {
				// The running check stops loads once the game has stopped. The !adLoaded check
				// means repeated posts of this task do not request a second ad while one is
				// already loaded.
				if (running && MainActivity.interstitialReady && !adLoaded) {
					loadInterstitialAd();
				}
			}
		};
	}
    float topBarHeight;
    float panelLeft;
    long startTimeMillis;
    float bottomBarHeight;
    float panelTop;
    float rightIconLeft;
    float extraSize;
    float panelWidth;
    float rightIconTop;
    float lapTextSize;
    float panelHeight;
    float lapCountTop;
    float laneGap;
    float panelButtonLeft;
    float leftIconLeft;
    float panelButtonTop;
    float leftIconTop;
    Paint linePaint;
    float panelButtonWidth;
    float leftIconWidth;
    float panelButtonHeight;
    float leftIconHeight;
    float panelSecondButtonLeft;
    float panelSecondButtonTop;
    float gateWidth;
    float panelSecondButtonWidth;
    float gridLeftX;
    float panelSecondButtonHeight;
    float contentWidth;
    float panelCenterLeft;
    float carBottomY;
    float badgeSize;
    float panelTextTop;
    float carRightX2;
    float badgeStripWidth;
    float overflowWidth;
    float panelTextSize;
    float carCenterY;
    float badgeFrameHeight;
    float edgeMarginZ;
    float carCenterX;
    float badgeFrameWidth;
    float carTopY;
    float badgeInsetX;
    float hudWidth;
    long lastAdTimeMillis;
    float carLeftX2;
    float badgeInsetY;
    float dialWidth;
    float dialogLeft;
    float badgeMarginY;
    float dialogTop;
    float scoreBoxTop;
    float badgeMarginX;
    float dialogWidth;
    float gaugeOffsetW;
    float dialogHeight;
    float bridgeRedOffset;
    float gaugeOffsetZ;
    float dialogIconRadius;
    float dialogButtonLeft;
    float dialogButtonTop;
    float bridgeGreyOffset;
    float tickTop;
    float dialogSecondButtonWidth;
    float tickLeft;
    float dialogSecondButtonHeight;
    float sideMarginTop;
    float dialogSecondButtonLeft;
    float carRightX;
    float dialogSecondButtonTop;
    float scaledW;
    float exhaustTop;
    float dialogButtonWidth;
    float scaledH;
    private InterstitialAd adManager;
    float padding3;
    float dialogButtonHeight;
    float scaledOffset;
    float rippleEndRadius;
    float borderCornerSize;
    float dialogTextSize;
    boolean adReady;
    float rippleStartRadius;
    float carMargin;
    float steelBlueTextSize;
    float boardBottom;
    float trackOffset;
    int cellCount;
    float outlineWidth;
    float boardLeft;
    float wheelBottom;
    int columnOffset;
    float baseY;
    float amberTextSize3;
    float musicButtonLeft;
    /**
     * This is the side length of every square block bitmap. It must be at least 1.
     */
    int blockSize;
    float carWidth;
    float windowBottom;
    float musicButtonTop;
    float carWidth2;
    float windowTop;
    float hoodTop;
    float musicButtonHeight;
    float originOffset;
    float bumperTop;
    float lapWidth;
    float itemWidth;
    float spoilerBase;
    float progressWidth2;
    float timerTop;
    float halfWidth;
    float exhaustTop2;
    float exhaustLeft;
    float pivotX;
    float exhaustBottom;
    float exhaustOffset;
    float timerWidth;
    float pivotY;
    float flagTop;
    float lapTextTop;
    float speedAngle;
    float flagBottom;
    float flagLeft;
    float finishTop;
    float finishWidth;
    float finishBottom;
    float yellowTextSize;
    float edgeMarginW;
    float itemHeight;
    float edgeMarginX;
    float purpleTextSize;
    float menuTextTop;
    float itemSize;
    float lavenderTextSize;
    float slotBottom;
    float menuTextBottom;
    int slotCount;
    float grayTextSize;
    float blueTextSize;
    boolean started = true;
    boolean useTestAds = false;

    /**
     * 0 goes to the menu on the next frame. 1 is the level menu, 2 is driving, 3 is the countdown,
     * 4 shows the paused button, 5 is level complete and 6 is crashed.
     */
    int gameState = 0;

    // Selected car type, 1 to 5
    /**
     * 1..5 picks the car bitmap and the level badge colour. Any other value draws no car.
     */
    int carType = 2;
    int bonusLevel;
    float frameWidthA;
    float frameBaseA;
    float frameOffsetA;
    float frameScaleA;
    float frameExtraA;
    float frameWidthB;
    float frameBaseB;
    float dragOffset;
    float frameScaleB;
    float frameExtraB;
    float frameWidthC;
    float frameBaseC;
    float frameOffsetC;
    float frameScaleC;
    float frameExtraC;
    float frameWidthD;
    float frameBaseD;
    float frameOffsetD;
    float frameScaleD;
    float frameExtraD;
    float frameWidthE;
    float frameBaseE;
    float frameOffsetE;
    float frameScaleE;
    float frameExtraE;
    boolean adRewardGranted;


    private void computeLayout() {
        // The board is 7 cells wide and between 10 and 15 cells high
        columnOffset = (int) (Math.floor(screenWidth / 7f) * 0.5);
        cellCount = columnOffset * 2;
        carMargin = cellCount * 7f;
        boardBottom = screenHeight;
        baseY = 0;
        // Caps the board at 15 rows on tall screens and moves it down by baseY so it sits at the
        // bottom. At 1080x2400, cellCount 154 gives boardBottom 2310 and baseY 90.
        if (boardBottom / 15f > cellCount) {
            boardBottom = cellCount * 15;
            baseY = screenHeight - boardBottom;
        }
        // If fewer than 10 rows fit, the cell size is recomputed from the height and the board
        // starts at the top. boardBottom keeps its earlier value here.
        if (boardBottom / 10f < cellCount) {
            columnOffset = (int) (Math.floor(screenHeight / 10f) * 0.5);
            baseY = 0;
            cellCount = columnOffset * 2;
            carMargin = cellCount * 7f;
        }
        blockSize = musicEnabled ? cellCount * 1 : columnOffset;
        // Centres the board horizontally; at width 1080 this leaves 1 pixel on each side.
        boardLeft = (int) ((screenWidth - carMargin) * 0.5f);
        boardTop = baseY;
        boardHeight = boardBottom;
        boardWidth = carMargin;
        cellSize = cellCount;
        trackOffset = boardBottom;
        carBaseY = baseY + boardBottom;
        carWidth = carMargin / 7f;
        // A carType outside 1 to 5 leaves carWidth2 and the pivot values from the previous call.
        // Each frameBase and frameWidth must be nonzero, or the float division gives infinity or
        // NaN.
        if(carType==1) carWidth2 =  carWidth/frameBaseA*frameWidthA;
        else if(carType==2) carWidth2 =  carWidth/frameBaseB*frameWidthB;
        else if(carType==3) carWidth2 =  carWidth/frameBaseC*frameWidthC;
        else if(carType==4) carWidth2 =  carWidth/frameBaseD*frameWidthD;
        else if(carType==5) carWidth2 =  carWidth/frameBaseE*frameWidthE;
        menuTextSize = carWidth * 0.5f;
        halfWidth = carWidth2 * 0.5f;
        if(carType==1) {
            pivotX = carWidth/frameBaseA*frameScaleA;
            pivotY = carWidth2/frameWidthA*frameOffsetA;
            speedAngle = carWidth2/frameWidthA*frameExtraA;
        }
        else if(carType==2) {
            pivotX = carWidth/frameBaseB*frameScaleB;
            // Car type 2 reads dragOffset where the other types read their frameOffset field.
            pivotY = carWidth2/frameWidthB*dragOffset;
            speedAngle = carWidth2/frameWidthB*frameExtraB;
        }
        else if(carType==3) {
            pivotX = carWidth/frameBaseC*frameScaleC;
            pivotY = carWidth2/frameWidthC*frameOffsetC;
            speedAngle = carWidth2/frameWidthC*frameExtraC;
        }
        else if(carType==4) {
            pivotX = carWidth/frameBaseD*frameScaleD;
            pivotY = carWidth2/frameWidthD*frameOffsetD;
            speedAngle = carWidth2/frameWidthD*frameExtraD;
        }
        else if(carType==5) {
            pivotX = carWidth/frameBaseE*frameScaleE;
            pivotY = carWidth2/frameWidthE*frameOffsetE;
            speedAngle = carWidth2/frameWidthE*frameExtraE;
        }
        // Both pivot values are halved after scaling, for every car type.
        pivotX*=0.5f;
        pivotY*=0.5f;
        originX = 0;
        originOffset = screenHeight-carWidth2;
        // Half the board width plus its left edge, so this is the board's horizontal centre
        // despite the Y in the names.
        float carCenterY2 = ((carMargin * 0.5f) + boardLeft);
        carTopY = carCenterY2;
        carBottomY = carCenterY2;
        carCenterY = carCenterY2;
        // Screen height minus half the scaled car width, measured up from the bottom edge of the
        // screen.
        float carCenterX2 = (screenHeight - halfWidth);
        carLeftX2 = carCenterX2;
        carRightX2 = carCenterX2;
        carCenterX = carCenterX2;
        // 1.25 board widths above the board's bottom edge, which includes baseY.
        scoreBoxTop = boardBottom + baseY - 1.25f * carMargin;
        trackTop = scoreBoxTop;
        edgeMarginW = screenWidth * 0.15f;
        listTop = edgeMarginW;
        edgeMarginZ = screenWidth * 0.03f;
        scrollBarWidth = borderWidth = edgeMarginZ;
        iconLeft = 0;
        scrollOffset = iconLeft;
        speedyLargeWidth = screenWidth * 0.6f;
        // These widths keep fixed ratios against an 800 base, such as 800:380. At width 1080, 648
        // gives 307.8.
        gapBeforeRows = speedyLargeWidth / 800f * 380f;
        section1Height = gapBeforeRows;
        sportyLargeWidth = screenWidth * 0.58f;
        laneGap = screenWidth * 0.02f;
        headerX = laneGap;
        gapRow2 = sportyLargeWidth / 800f * 420f;
        section2Height = gapRow2;
        leftLaneWidth = screenWidth * 0.6f;
        gapRow3 = leftLaneWidth / 800f * 350f;
        section3Height = gapRow3;
        midLaneWidth = screenWidth * 0.6f;
        farLaneWidth = midLaneWidth / 800f * 412f;
        section4Height = gapRow4 = farLaneWidth;
        greenLargeWidth = screenWidth * 0.6f;
        gapRow5 = greenLargeWidth / 800f * 460f;
        section5Height = gapRow5;
        slotCount = 5;
        // Splits the width into five slots plus 0.4 of a slot spare. At width 1080 this is (1080 -
        // 32.4) / 5.4, about 194.
        itemSize = (screenWidth - edgeMarginZ) / (slotCount + 0.4f);
        gridCellSize = tileSpacing = itemSize;
        edgeMarginX = itemSize * 0.9f;
        buttonLeft = edgeMarginX * 0.35f;
        hudWidth = edgeMarginX * 0.75f;
        gridNumberOffsetX = hudWidth;
        dialWidth = edgeMarginX * 0.4f;
        gridNumberOffsetY = dialWidth;
        gridLeftX = itemSize * 0.25f;
        gridLeft = gridLeftX;
        borderCornerSize = edgeMarginX * 0.25f;
        gateWidth = gridLeftX * 0.75f;
        sectionGap = rowPadding = gateWidth;
        dialLeft = itemSize * 0.2f;
        lockHeight = dialLeft / 60f * 100f;
        gaugeOffsetW = itemSize * 0.2f;
        gridLockOffsetX = gaugeOffsetW;
        gaugeOffsetZ = itemSize * 0.55f;
        gridLockOffsetY = gaugeOffsetZ;
        hoodTop = screenWidth * 0.07f;
        bumperTop = screenWidth * 0.63f;
        trackNameX = bumperTop;
        spoilerBase = itemSize * 0.35f;
        trackNameY = spoilerBase;
        lavenderTextSize = screenWidth * 0.05f;
        exhaustTop2 = screenWidth * 0.77f;
        statsCenterX = exhaustTop2;
        exhaustBottom = screenWidth * 0.62f;
        completeTextX = exhaustBottom;
        flagTop = spoilerBase + itemSize * 0.5f;
        distanceTextY = flagTop;
        flagBottom = itemSize * 0.85f + spoilerBase;
        percentTextY = flagBottom;
        finishTop = spoilerBase + itemSize * 0.6f;
        completePercentY = finishTop;
        finishBottom = spoilerBase + itemSize * 0.9f;
        completeTextY = finishBottom;
        grayTextSize = screenWidth * 0.04f;
        barLeft = barWidth = itemSize * 0.3f;
        tickTop = itemSize * 0.1f;
        gridCupOffsetX = tickTop;
        tickLeft = itemSize * 0.55f;
        gridCupOffsetY = tickLeft;
        steelBlueTextSize = screenWidth * 0.065f;
        titleX = screenWidth * 0.5f;
        wheelBottom = steelBlueTextSize * 0.95f;
        titleY = wheelBottom;
        amberTextSize3 = screenWidth * 0.045f;
        windowBottom = screenWidth * 0.5f;
        difficultyX = windowBottom;
        windowTop = wheelBottom + amberTextSize3 * 1.3f;
        difficultyY = windowTop;
        sideMarginTop = itemSize * 1.2f;
        sliderTop = sideMarginTop;
        carRightX = itemSize * 1.2f;
        padding2 = carRightX;
        exhaustTop = screenWidth * 0.72f;
        headerCupX = exhaustTop;
        padding3 = itemSize * 0.4f;
        headerCupY = padding3;
        yellowTextSize = carMargin * 0.05f;
        getReadyTextSize = yellowTextSize;
        itemHeight = carMargin * 0.25f;
        edgeLeft = itemHeight;
        blueTextSize = carMargin * 0.08f;
        distanceTextSize = blueTextSize;
        purpleTextSize = carMargin * 0.065f;
        greenTextSize = purpleTextSize;
        slotBottom = carMargin * 0.035f;
        distanceTextMargin = slotBottom;
        itemWidth = carMargin * 0.72f + boardLeft;
        distanceBarX = itemWidth;
        timerTop = cellCount * 0.07f + baseY;
        distanceBarY = timerTop;
        progressTop = carMargin * 0.25f;
        distanceBarWidth = progressTop;
        timerWidth = cellCount * 0.1f;
        distanceBarHeight = timerWidth;
        progressWidth2 = cellCount * 0.45f;
        levelHeight = progressWidth2;
        lapWidth = progressWidth2 / 140f * 190f;
        bumperBottom = lapWidth;
        exhaustLeft = itemWidth - lapWidth * 1.7f;
        levelBadgeX = exhaustLeft;
        exhaustOffset = cellCount * 0.05f + baseY;
        levelBadgeY = exhaustOffset;
        lapTextTop = itemWidth - lapWidth * 0.5f;
        levelTextX = lapTextTop;
        flagLeft = exhaustOffset + progressWidth2 * 0.8f;
        levelTextY = flagLeft;
        finishWidth = progressWidth2 * 0.9f;
        lapTextSize = carMargin * 0.05f;
        progressTextSize = lapTextSize;
        lapCountTop = carMargin * 0.33f;
        progressTextOffset = lapCountTop;
        menuTextTop = carMargin * 0.12f + boardLeft;
        progressBarX = menuTextTop;
        menuTextBottom = cellCount * 0.07f + baseY;
        progressBarY = menuTextBottom;
        topBarHeight = carMargin * 0.21f;
        progressBarWidth = topBarHeight;
        bottomBarHeight = cellCount * 0.1f;
        progressBarHeight = bottomBarHeight;
        extraSize = bottomBarHeight * 0.5f;
        progressBarOutline = extraSize;
        // Five items of three gates plus one item each, followed by the five row widths.
        contentWidth = ((gateWidth * 3f + itemSize) * 5f + (gapBeforeRows + gapRow2 + gapRow3 + farLaneWidth + gapRow5));
        scrollContentHeight = contentWidth;
        // Measured against screen height less edgeMarginW and clamped so it is never negative.
        overflowWidth = contentWidth - (screenHeight - edgeMarginW);
        if (overflowWidth < 0) overflowWidth = 0f;
        maxScrollOffset = overflowWidth;
        panelWidth = carMargin * 0.8f;
        panelHeight = carMargin * 0.6f;
        panelTop = carMargin * 0.2f + baseY;
        panelLeft = (carMargin - panelWidth) * 0.5f + boardLeft;
        wheelRadius = 22f * borderCornerSize / 64f;
        panelInset = wheelRadius;
        panelTextSize = carMargin * 0.065f;
        panelButtonWidth = panelWidth * 0.36f;
        menuButtonWidth = advanceButtonWidth = panelButtonWidth;
        // Buttons keep a 450:200 ratio.
        panelButtonHeight = panelButtonWidth / 450f * 200f;
        menuButtonHeight = advanceButtonHeight = panelButtonHeight;
        panelSecondButtonWidth = panelWidth * 0.3f;
        nextLevelButtonWidth = panelSecondButtonWidth;
        panelSecondButtonHeight = panelSecondButtonWidth / 450f * 200f;
        nextLevelButtonHeight = panelSecondButtonHeight;
        panelButtonLeft = panelWidth * 0.55f + panelLeft;
        completeMenuButtonX = panelButtonLeft;
        panelSecondButtonLeft = panelWidth * 0.09f + panelLeft;
        nextButtonX = nextLevelButtonX = panelSecondButtonLeft;
        // Both panel buttons share one top, so they sit on one row near the panel's bottom.
        panelButtonTop = panelTop + panelHeight - panelButtonHeight * 1.5f;
        completeMenuButtonY = panelButtonTop;
        panelSecondButtonTop = panelTop + panelHeight - panelButtonHeight * 1.5f;
        nextButtonY = nextLevelButtonY = panelSecondButtonTop;
        panelTextTop = panelTop + panelHeight * 0.27f;
        completeCupY = panelTextTop;
        panelCenterLeft = panelLeft + panelWidth * 0.5f - sideMarginTop * 0.5f;
        completeCupX = panelCenterLeft;
        dialogWidth = carMargin * 0.8f;
        dialogHeight = carMargin * 0.6f;
        dialogTop = baseY + carMargin * 0.2f;
        dialogLeft = (carMargin - dialogWidth) * 0.5f + boardLeft;
        crashPanelLeft = dialogLeft;
        dialogIconRadius = 22f * borderCornerSize / 64f;
        dialogTextSize = carMargin * 0.1f;
        alertTextSize = dialogTextSize;
        dialogButtonWidth = dialogWidth * 0.36f;
        retryButtonWidth = dialogButtonWidth;
        dialogButtonHeight = dialogButtonWidth / 450f * 200f;
        retryButtonHeight = dialogButtonHeight;
        // Panel and dialog are both 0.8 board widths wide, so these panel sizes equal the dialog's
        // own button sizes.
        dialogSecondButtonWidth = panelButtonWidth;
        failMenuButtonWidth = dialogSecondButtonWidth;
        dialogSecondButtonHeight = panelButtonHeight;
        failMenuButtonHeight = dialogSecondButtonHeight;
        dialogButtonLeft = dialogWidth * 0.55f + dialogLeft;
        crashMenuButtonX = failMenuButtonX = dialogButtonLeft;
        dialogSecondButtonLeft = dialogLeft + dialogWidth * 0.09f;
        retryButtonX = dialogSecondButtonLeft;
        dialogButtonTop = dialogTop + dialogHeight - panelButtonHeight * 1.5f;
        crashMenuButtonY = failMenuButtonY = dialogButtonTop;
        dialogSecondButtonTop = dialogTop + dialogHeight - panelButtonHeight * 1.5f;
        retryButtonY = dialogSecondButtonTop;
        musicButtonLeft = boardLeft;
        pauseButtonX = musicButtonLeft;
        musicButtonTop = baseY;
        pauseButtonY = musicButtonTop;
        musicButtonHeight = musicButtonWidth = cellCount * 0.8f;
        pauseButtonHeight = hoodBottom = musicButtonHeight;
        pauseButtonWidth = musicButtonWidth;
        rippleEndRadius = cellCount * 0.02f;
        rippleStartRadius = cellCount * 0.3f;
        thinStrokeWidth = cellCount * 0.02f;
        outlineWidth = cellCount * 0.14f;
        // Truncated to whole pixels; both corner icons are square.
        float iconSize = (int) (edgeMarginW * 0.9f);
        infoIconWidth = iconSize;
        primaryButtonWidth = infoIconWidth;
        infoIconHeight = iconSize;
        primaryButtonHeight = infoIconHeight;
        rightIconLeft = screenWidth - iconSize;
        firstButtonX = primaryButtonX = rightIconLeft;
        rightIconTop = 0f;
        firstButtonY = primaryButtonY = rightIconTop;
        leftIconWidth = iconSize;
        secondaryButtonWidth = settingsIconWidth = leftIconWidth;
        leftIconHeight = iconSize;
        secondaryButtonHeight = settingsIconHeight = leftIconHeight;
        leftIconLeft = 0f;
        secondButtonX = secondaryButtonX = leftIconLeft;
        leftIconTop = 0f;
        secondButtonY = secondaryButtonY = leftIconTop;
        initCarTable();
        bridge1Width = carMargin * 0.5f;
        bridge1Height = bridge1Width / 420f * 196f;
        bridgeRedWidth = bridge1Width / 420f * 210f;
        bridgeRedHeight = bridge1Width / 420f * 114f;
        bridgeRedOffset = 0;
        bridgeGreyWidth = bridge1Width / 420f * 214f;
        carPairSpacing = bridgeGreyWidth * 0.5f;
        bridgeGreyHeight = bridge1Width / 420f * 111f;
        bridgeGreyOffset = 0;
        bridgeGreyCarOffset = bridgeGreyOffset;
        scaledW = cellCount * 2f;
        scaledH = scaledW / 256f * 208f;
        doubleWidth = scaledH;
        // Half the amount by which the scaled image is taller than a cell, truncated. With
        // cellCount 154, scaledW is 308, scaledH 250.25 and the offset 48.
        scaledOffset = (int) ((scaledH - cellCount) * 0.5f);
        centerOffset = scaledOffset;
        // Badge parts scale from a 180 base; cellCount 154 gives badgeSize 202.
        badgeSize = (int) (cellCount * 1.314f);
        badgeStripWidth = badgeSize / 180f * 574f;
        trainBodyLength = labelWidth = badgeStripWidth;
        badgeFrameWidth = badgeSize;
        this.iconSize = badgeFrameWidth;
        buttonSize = badgeFrameWidth;
        badgeFrameHeight = badgeSize / 180f * 300f;
        trainCarriageLength = tileWidthB = badgeFrameHeight;
        badgeInsetX = badgeSize / 180f * 20f;
        trainSideInset = badgeInsetX;
        badgeInsetY = badgeSize / 180f * 115f;
        trainHeight = badgeInsetY;
        badgeMarginX = badgeSize / 180f * 15f;
        trainEndInset = badgeMarginX;
        badgeMarginY = badgeSize / 180f * 20f;
        trainBottomInset = badgeMarginY;
    }


    private void loadInterstitialAd() {
        // The test unit id is used only when useTestAds is set.
        String adUnitId = useTestAds
                ? "ca-app-pub-3940256099942544/1033173712"
                : "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        // Setting "npa" to "1" asks AdMob for non-personalized ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // Set before the request returns, and cleared only in b() below.
        adLoaded = true;
        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                adManager = ad;
                adReady = true;
                adManager.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void b() {
                        super.b();
                        adManager = null;
                        adReady = false;
                        // In menuState 0 the reward applies: the level jumps two past bonusLevel,
                        // capped at 25, so bonusLevel 24 loads level 25.
                        if (menuState == 0) {
                            // Reward for watching the ad
                            adRewardGranted = true;
                            completeDismissing = adRewardGranted;
                            lastAdTimeMillis = System.currentTimeMillis();
                            completeDismissTime = lastAdTimeMillis;
                            int newLevel = bonusLevel + 2;
                            loadLevel(newLevel > 25 ? 25 : newLevel);
                            adPending = true;
                            // Timing starts after loadLevel returns.
                            startTimeMillis = System.currentTimeMillis();
                            gameState = 3;
                        } else if (menuState == 1) {
                            gameState = 1;
                        }
                        adLoaded = false;
                        // Reposts adRetryTask 50 seconds later.
                        handler.postDelayed(adRetryTask, 50000L);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Only the ad reference is dropped; adReady and adLoaded keep their
                        // values.
                        adManager = null;
                    }

                    @Override
                    public void e() {
                        super.e();
                        adManager = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // adLoaded stays true after a failed load.
                adManager = null;
            }
        });
    }


    /**
     * Loads stored settings and level progress into the fields, first storing the current field
     * values for any key that is absent. The fields and all fifteen arrays must be set up before
     * the call, each array at least 5 by 3, or this throws.
     */
    private void syncPrefs() {
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Editor edit = prefs.edit();

        // Setup a brand new set of preferences upon first startup.
        if (!prefs.contains("RunCount")) {
            // Each key is checked on its own, so a key absent from an existing store is filled in
            // even when the others are already there, and a stored value is never overwritten
            // here.
            edit.putInt("RunCount", runCount);
        }
        if (!prefs.contains("soundOn")) {
            edit.putBoolean("soundOn", soundEnabled);
        }
        if (!prefs.contains("Difficulty")) {
            edit.putInt("Difficulty", difficulty);
        }

        // Keys are built as prefix + i + "d" + j, so i=2, j=1 gives "LockedLevels_Speedy2d1". The
        // read loop below builds keys the same way, so a prefix or the pattern must change in both
        // places at once, and any change leaves earlier stored progress behind under the old keys.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 3; j++) {
                if (!prefs.contains("LockedLevels_Speedy" + i + "d" + j)) {
                    edit.putBoolean("LockedLevels_Speedy" + i + "d" + j, lockLevelsA[i][j]);
                }
                if (!prefs.contains("CompleteLevels_Speedy" + i + "d" + j)) {
                    edit.putBoolean("CompleteLevels_Speedy" + i + "d" + j, completeLevelsA[i][j]);
                }
                if (!prefs.contains("LevelDistanceCompleted_Speedy" + i + "d" + j)) {
                    edit.putInt("LevelDistanceCompleted_Speedy" + i + "d" + j,
                            levelDistanceCompletedA[i][j]);
                }
                if (!prefs.contains("LockedLevels_Sporty" + i + "d" + j)) {
                    edit.putBoolean("LockedLevels_Sporty" + i + "d" + j, lockLevelsB[i][j]);
                }
                if (!prefs.contains("CompleteLevels_Sporty" + i + "d" + j)) {
                    edit.putBoolean("CompleteLevels_Sporty" + i + "d" + j, completeLevelsB[i][j]);
                }
                if (!prefs.contains("LevelDistanceCompleted_Sporty" + i + "d" + j)) {
                    edit.putInt("LevelDistanceCompleted_Sporty" + i + "d" + j,
                            levelDistanceCompletedB[i][j]);
                }
                if (!prefs.contains("LockedLevels_Yellow" + i + "d" + j)) {
                    edit.putBoolean("LockedLevels_Yellow" + i + "d" + j, lockLevelsC[i][j]);
                }
                if (!prefs.contains("CompleteLevels_Yellow" + i + "d" + j)) {
                    edit.putBoolean("CompleteLevels_Yellow" + i + "d" + j, completeLevelsC[i][j]);
                }
                if (!prefs.contains("LevelDistanceCompleted_Yellow" + i + "d" + j)) {
                    edit.putInt("LevelDistanceCompleted_Yellow" + i + "d" + j,
                            levelDistanceCompletedC[i][j]);
                }
                if (!prefs.contains("LockedLevels_Red" + i + "d" + j)) {
                    edit.putBoolean("LockedLevels_Red" + i + "d" + j, lockLevelsD[i][j]);
                }
                if (!prefs.contains("CompleteLevels_Red" + i + "d" + j)) {
                    edit.putBoolean("CompleteLevels_Red" + i + "d" + j, completeLevelsD[i][j]);
                }
                if (!prefs.contains("LevelDistanceCompleted_Red" + i + "d" + j)) {
                    edit.putInt("LevelDistanceCompleted_Red" + i + "d" + j,
                            levelDistanceCompletedD[i][j]);
                }
                if (!prefs.contains("LockedLevels_Green" + i + "d" + j)) {
                    edit.putBoolean("LockedLevels_Green" + i + "d" + j, lockLevelsE[i][j]);
                }
                if (!prefs.contains("CompleteLevels_Green" + i + "d" + j)) {
                    edit.putBoolean("CompleteLevels_Green" + i + "d" + j, completeLevelsE[i][j]);
                }
                if (!prefs.contains("LevelDistanceCompleted_Green" + i + "d" + j)) {
                    edit.putInt("LevelDistanceCompleted_Green" + i + "d" + j,
                            levelDistanceCompletedE[i][j]);
                }
            }
        }

        // commit() blocks until the defaults are stored, so the reads below see either the value
        // saved earlier or the default just written.
        edit.commit();

        // Each getter passes the current field as its fallback. A key stored with a different type
        // makes the getter throw ClassCastException, so keep each key's type fixed.
        runCount = prefs.getInt("RunCount", runCount);
        soundEnabled = prefs.getBoolean("soundOn", soundEnabled);
        difficulty = prefs.getInt("Difficulty", difficulty);

        // Same five car sets and the same key pattern as the write loop. A key written there has
        // no effect on the fields unless it is also read here.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 3; j++) {
                lockLevelsA[i][j] = prefs.getBoolean("LockedLevels_Speedy" + i + "d" + j,
                        lockLevelsA[i][j]);
                completeLevelsA[i][j] = prefs.getBoolean("CompleteLevels_Speedy" + i + "d" + j,
                        completeLevelsA[i][j]);
                levelDistanceCompletedA[i][j] = prefs
                        .getInt("LevelDistanceCompleted_Speedy" + i + "d" + j,
                                levelDistanceCompletedA[i][j]);
                lockLevelsB[i][j] = prefs.getBoolean("LockedLevels_Sporty" + i + "d" + j,
                        lockLevelsB[i][j]);
                completeLevelsB[i][j] = prefs.getBoolean("CompleteLevels_Sporty" + i + "d" + j,
                        completeLevelsB[i][j]);
                levelDistanceCompletedB[i][j] = prefs
                        .getInt("LevelDistanceCompleted_Sporty" + i + "d" + j,
                                levelDistanceCompletedB[i][j]);
                lockLevelsC[i][j] = prefs.getBoolean("LockedLevels_Yellow" + i + "d" + j,
                        lockLevelsC[i][j]);
                completeLevelsC[i][j] = prefs.getBoolean("CompleteLevels_Yellow" + i + "d" + j,
                        completeLevelsC[i][j]);
                levelDistanceCompletedC[i][j] = prefs
                        .getInt("LevelDistanceCompleted_Yellow" + i + "d" + j,
                                levelDistanceCompletedC[i][j]);
                lockLevelsD[i][j] = prefs.getBoolean("LockedLevels_Red" + i + "d" + j,
                        lockLevelsD[i][j]);
                completeLevelsD[i][j] = prefs.getBoolean("CompleteLevels_Red" + i + "d" + j,
                        completeLevelsD[i][j]);
                levelDistanceCompletedD[i][j] = prefs
                        .getInt("LevelDistanceCompleted_Red" + i + "d" + j,
                                levelDistanceCompletedD[i][j]);
                lockLevelsE[i][j] = prefs.getBoolean("LockedLevels_Green" + i + "d" + j,
                        lockLevelsE[i][j]);
                completeLevelsE[i][j] = prefs.getBoolean("CompleteLevels_Green" + i + "d" + j,
                        completeLevelsE[i][j]);
                levelDistanceCompletedE[i][j] = prefs.getInt(
                        "LevelDistanceCompleted_Green" + i + "d" + j, levelDistanceCompletedE[i][j]);
            }
        }
    }

    /**
     * These initial values become the stored defaults on first start: run count 0, difficulty 2,
     * and sound off because soundEnabled is left false.
     */
    int runCount = 0;

    /**
     * Indexed [i][j] by syncPrefs with i in 0..4 and j in 0..2. The letters A to E match the key
     * prefixes Speedy, Sporty, Yellow, Red and Green, in that order.
     */
    boolean[][] lockLevelsA;
    boolean[][] lockLevelsB;
    boolean[][] lockLevelsC;
    boolean[][] lockLevelsD;
    boolean[][] lockLevelsE;
    boolean[][] completeLevelsA;
    boolean[][] completeLevelsB;
    boolean[][] completeLevelsC;
    boolean[][] completeLevelsD;
    boolean[][] completeLevelsE;
    int[][] levelDistanceCompletedA;
    int[][] levelDistanceCompletedB;
    int[][] levelDistanceCompletedC;
    int[][] levelDistanceCompletedD;
    int[][] levelDistanceCompletedE;

    ColorMatrix matrixGreyscale;

    Paint grayscaleOverlayPaint;

    Paint paint;
    Paint slatePaint;
    Paint charcoalPaint;
    Paint dimPanelPaint;
    Paint textPaint;
    Paint redStrokePaint;
    Paint blackStrokePaint;
    Paint blackLinePaint;
    Paint darkGrayTextPaint;
    Paint silverTextPaint;
    Paint brownTextPaint;
    Paint goldTextSmallPaint;
    Paint darkBluePaint;
    Paint orangeStrokePaint;
    Paint lightTextPaint;
    Paint darkTextPaint;
    Paint grayscaleButtonPaint;
    Paint grayscaleIconPaint;
    Paint rotatedPanelPaint;
    Paint rotatedPanelAltPaint;
    Paint yellowTextPaint;
    Paint blueTextPaint;
    Paint tanTextPaint;
    Paint darkPanelPaint;
    Paint grayPanelPaint;
    Paint alertTextPaint;
    Paint rotatedFadePaint;
    Paint counterRotatedFadePaint;
    Paint greenLabelPaint;
    Paint amberTextPaint;
    Paint shadowPanelPaint;
    Paint amberShadowTextPaint;
    Paint grayTextPaint;
    Paint greenGlowPaint;
    Paint opaqueFillPaint;
    Paint brightGreenTextPaint;
    Paint steelBlueTextPaint;
    Paint midGrayTextPaint;
    Paint royalBlueTextPaint;
    Paint goldTextPaint;
    Paint redTextPaint;
    Paint greenTextPaint;
    Paint lavenderTextPaint;
    Paint redFillPaint;
    Paint orangeFillPaint;
    Paint greenFillPaint;
    Paint blueFillPaint;
    Paint magentaStrokePaint;

    float edgeLeft;
    float alertTextSize;
    float amberTextSize;
    float greenTextSize;
    float brightGreenTextSize;
    float spanV;

    /**
     * Builds every Paint once. Text sizes and stroke widths are read from the size fields at this
     * point, so those fields must be computed before the call. Changing them later does not resize
     * paints that already exist.
     */
    private void initPaints() {

        /** Paint variables for text... */
        lightTextPaint = new Paint();
        levelNumberPaint = lightTextPaint;
        lightTextPaint.setColor(Color.argb(255, 170, 170, 170));
        lightTextPaint.setTextSize(buttonLeft);
        // A 0.85 horizontal scale narrows glyphs to 85% of their normal width. Every text paint
        // here uses this value with the monospace face, so string widths stay proportional to
        // character count across paints.
        lightTextPaint.setTextScaleX(.85f);
        lightTextPaint.setTypeface(Typeface.MONOSPACE);
        lightTextPaint.setStyle(Style.FILL_AND_STROKE);

        darkTextPaint = new Paint();
        lockedNumberPaint = darkTextPaint;
        darkTextPaint.setColor(Color.argb(255, 70, 70, 70));
        darkTextPaint.setTextSize(buttonLeft);
        darkTextPaint.setTextScaleX(.85f);
        darkTextPaint.setTypeface(Typeface.MONOSPACE);
        darkTextPaint.setStyle(Style.FILL_AND_STROKE);

        yellowTextPaint = new Paint();
        levelLabelPaint = yellowTextPaint;
        yellowTextPaint.setColor(Color.argb(255, 200, 200, 20));
        yellowTextPaint.setTextSize(finishWidth);
        yellowTextPaint.setTextScaleX(.85f);
        // Shadow with blur radius 2, offset 2 px right and 2 px down, in near-black.
        yellowTextPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        yellowTextPaint.setTypeface(Typeface.MONOSPACE);
        yellowTextPaint.setStyle(Style.FILL_AND_STROKE);

        matrixGreyscale = new ColorMatrix();
        lockColorMatrix = matrixGreyscale;
        matrixGreyscale.reset();
        // Saturation 0 turns anything drawn with these paints into luminance-weighted grey.
        matrixGreyscale.setSaturation(0f);

        // The filter takes a copy of the matrix. Because of that, the reset and rotations later in
        // this method leave the three grayscale paints unchanged.
        ColorMatrixColorFilter filterGreyscale = new ColorMatrixColorFilter(matrixGreyscale);

        grayscaleButtonPaint = new Paint();
        flashPaint = grayscaleButtonPaint;
        grayscaleButtonPaint.setColorFilter(filterGreyscale);

        grayscaleIconPaint = new Paint();
        lockPaint = grayscaleIconPaint;
        grayscaleIconPaint.setColorFilter(filterGreyscale);

        grayscaleOverlayPaint = new Paint();
        lockFadePaint = grayscaleOverlayPaint;
        grayscaleOverlayPaint.setColorFilter(filterGreyscale);

        blueTextPaint = new Paint();
        distancePaint = blueTextPaint;
        blueTextPaint.setColor(Color.argb(255, 70, 70, 170));
        blueTextPaint.setTextSize(blueTextSize);
        blueTextPaint.setTextScaleX(.85f);
        blueTextPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        blueTextPaint.setTypeface(Typeface.MONOSPACE);
        blueTextPaint.setStyle(Style.FILL_AND_STROKE);

        redStrokePaint = new Paint();
        redStrokePaint.setColor(Color.argb(255, 240, 20, 20));
        // STROKE style draws only outlines, here with a thickness equal to thinStrokeWidth.
        redStrokePaint.setStrokeWidth(thinStrokeWidth);
        redStrokePaint.setStyle(Style.STROKE);

        orangeStrokePaint = new Paint();
        // Alpha 130 of 255 leaves this outline roughly half transparent.
        orangeStrokePaint.setColor(Color.argb(130, 220, 100, 20));
        orangeStrokePaint.setStrokeWidth(thinStrokeWidth);
        orangeStrokePaint.setStyle(Style.STROKE);

        amberTextPaint = new Paint();
        getReadyPaint = amberTextPaint;
        amberTextPaint.setColor(Color.argb(255, 220, 170, 50));
        amberTextPaint.setTextSize(amberTextSize);
        amberTextPaint.setTextScaleX(.85f);
        amberTextPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        amberTextPaint.setTypeface(Typeface.MONOSPACE);
        amberTextPaint.setStyle(Style.FILL_AND_STROKE);

        amberShadowTextPaint = new Paint();
        countdownPaint = amberShadowTextPaint;
        amberShadowTextPaint.setColor(Color.argb(255, 220, 170, 50));
        amberShadowTextPaint.setTextSize(edgeLeft);
        amberShadowTextPaint.setTextScaleX(.85f);
        // Larger shadow than the other text paints: blur radius 5 with a 5 px offset.
        amberShadowTextPaint.setShadowLayer(5, 5, 5, Color.rgb(30, 30, 30));
        amberShadowTextPaint.setTypeface(Typeface.MONOSPACE);
        amberShadowTextPaint.setStyle(Style.FILL_AND_STROKE);

        greenLabelPaint = new Paint();
        completeTitlePaint = greenLabelPaint;
        greenLabelPaint.setColor(Color.argb(255, 30, 170, 30));
        greenLabelPaint.setTextSize(greenTextSize);
        greenLabelPaint.setTextScaleX(.85f);
        greenLabelPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        greenLabelPaint.setTypeface(Typeface.MONOSPACE);
        greenLabelPaint.setStyle(Style.FILL_AND_STROKE);

        // The four panel paints from here share one colour, 40,40,40 at alpha 170 (about 67%
        // opaque). They are separate objects, so changing one does not affect the others.
        darkPanelPaint = new Paint();
        completePanelPaint = darkPanelPaint;
        darkPanelPaint.setColor(Color.argb(170,
                40, 40, 40));
        darkPanelPaint.setStyle(Style.FILL_AND_STROKE);

        grayPanelPaint = new Paint();
        completeButtonPaint = grayPanelPaint;
        grayPanelPaint.setColor(Color.argb(170,
                40, 40, 40));
        grayPanelPaint.setStyle(Style.FILL_AND_STROKE);

        alertTextPaint = new Paint();
        crashedTitlePaint = alertTextPaint;
        alertTextPaint.setColor(Color.argb(255,
                230, 50, 30));
        alertTextPaint.setTextSize(alertTextSize);
        alertTextPaint.setTextScaleX(.85f);
        alertTextPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        alertTextPaint.setTypeface(Typeface.MONOSPACE);
        alertTextPaint.setStyle(Style.FILL_AND_STROKE);

        dimPanelPaint = new Paint();
        crashPanelPaint = dimPanelPaint;
        dimPanelPaint.setColor(Color.argb(170,
                40, 40, 40));
        dimPanelPaint.setStyle(Style.FILL_AND_STROKE);

        shadowPanelPaint = new Paint();
        crashButtonPaint = shadowPanelPaint;
        shadowPanelPaint.setColor(Color.argb(170,
                40, 40, 40));
        shadowPanelPaint.setStyle(Style.FILL_AND_STROKE);

        // From here the matrix no longer desaturates. It is cleared and then rotated about the red
        // axis, so the filter built next mixes the green and blue channels and leaves red as it
        // is.
        matrixGreyscale.reset();

        matrixGreyscale.setRotate(0, // red
                90);

        filterGreyscale = new ColorMatrixColorFilter(matrixGreyscale);

        rotatedFadePaint = new Paint();
        nextPressedPaint = rotatedFadePaint;
        rotatedFadePaint.setColorFilter(filterGreyscale);
        // Alpha 100 of 255 draws filtered bitmaps at about 39% opacity.
        rotatedFadePaint.setAlpha(100);

        rotatedPanelPaint = new Paint();
        rotatedPanelPaint.setColor(Color.argb(170,
                40, 40, 40));
        // A color filter also applies to the paint's own colour. This panel colour is therefore
        // passed through the rotation, not drawn as plain 40,40,40.
        rotatedPanelPaint.setColorFilter(filterGreyscale);
        rotatedPanelPaint.setStyle(Style.FILL_AND_STROKE);

        rotatedPanelAltPaint = new Paint();
        rotatedPanelAltPaint.setColor(Color.argb(170,
                40, 40, 40));
        rotatedPanelAltPaint.setColorFilter(filterGreyscale);
        rotatedPanelAltPaint.setStyle(Style.FILL_AND_STROKE);

        opaqueFillPaint = new Paint();
        // No colour is set, so this keeps Paint's default black. setAlpha(255) keeps it fully
        // opaque.
        opaqueFillPaint.setAlpha(255);
        opaqueFillPaint.setStyle(Style.FILL_AND_STROKE);

        brightGreenTextPaint = new Paint();
        brightGreenTextPaint.setColor(Color.argb(255, 30, 170, 30));
        brightGreenTextPaint.setTextSize(brightGreenTextSize);
        brightGreenTextPaint.setTextScaleX(.85f);
        brightGreenTextPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30,
                30));
        brightGreenTextPaint.setTypeface(Typeface.MONOSPACE);
        brightGreenTextPaint.setStyle(Style.FILL_AND_STROKE);

        steelBlueTextPaint = new Paint();
        titlePaint = steelBlueTextPaint;
        steelBlueTextPaint.setColor(Color.argb(255, 30, 120, 180));
        steelBlueTextPaint.setTextSize(steelBlueTextSize);
        steelBlueTextPaint.setTextScaleX(.85f);
        steelBlueTextPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30,
                30));
        steelBlueTextPaint.setTypeface(Typeface.MONOSPACE);
        steelBlueTextPaint.setStyle(Style.FILL_AND_STROKE);

        darkGrayTextPaint = new Paint();
        difficultyPaint = darkGrayTextPaint;
        darkGrayTextPaint.setColor(Color.argb(255, 80, 80, 80));
        // The four menu text paints from here share menuTextSize and have no shadow.
        darkGrayTextPaint.setTextSize(menuTextSize);
        darkGrayTextPaint.setTextScaleX(.85f);
        darkGrayTextPaint.setTypeface(Typeface.MONOSPACE);
        darkGrayTextPaint.setStyle(Style.FILL_AND_STROKE);

        brownTextPaint = new Paint();
        easyPaint = brownTextPaint;
        brownTextPaint.setColor(Color.argb(255, 155, 111, 57));
        brownTextPaint.setTextSize(menuTextSize);
        brownTextPaint.setTextScaleX(.85f);
        brownTextPaint.setTypeface(Typeface.MONOSPACE);
        brownTextPaint.setStyle(Style.FILL_AND_STROKE);

        silverTextPaint = new Paint();
        mediumPaint = silverTextPaint;
        silverTextPaint.setColor(Color.argb(255, 158, 155, 157));
        silverTextPaint.setTextSize(menuTextSize);
        silverTextPaint.setTextScaleX(.85f);
        silverTextPaint.setTypeface(Typeface.MONOSPACE);
        silverTextPaint.setStyle(Style.FILL_AND_STROKE);

        goldTextSmallPaint = new Paint();
        hardPaint = goldTextSmallPaint;
        goldTextSmallPaint.setColor(Color.argb(255, 224, 173, 40));
        goldTextSmallPaint.setTextSize(menuTextSize);
        goldTextSmallPaint.setTextScaleX(.85f);
        goldTextSmallPaint.setTypeface(Typeface.MONOSPACE);
        goldTextSmallPaint.setStyle(Style.FILL_AND_STROKE);

        midGrayTextPaint = new Paint();
        trackTitlePaint1 = midGrayTextPaint;
        midGrayTextPaint.setColor(Color.argb(255, 90, 90, 90));
        // The five text paints from here use hoodTop as their size. Each one's shadow colour is
        // its own colour at about half brightness, for example 230,182,35 for gold against
        // 115,91,17.
        midGrayTextPaint.setTextSize(hoodTop);
        midGrayTextPaint.setTextScaleX(.85f);
        midGrayTextPaint.setShadowLayer(2, 2, 2, Color.rgb(45, 45, 45));
        midGrayTextPaint.setTypeface(Typeface.MONOSPACE);
        midGrayTextPaint.setStyle(Style.FILL_AND_STROKE);

        royalBlueTextPaint = new Paint();
        trackTitlePaint2 = royalBlueTextPaint;
        royalBlueTextPaint.setColor(Color.argb(255, 22, 44, 170));
        royalBlueTextPaint.setTextSize(hoodTop);
        royalBlueTextPaint.setTextScaleX(.85f);
        royalBlueTextPaint.setShadowLayer(2, 2, 2, Color.rgb(11, 22, 85));
        royalBlueTextPaint.setTypeface(Typeface.MONOSPACE);
        royalBlueTextPaint.setStyle(Style.FILL_AND_STROKE);

        goldTextPaint = new Paint();
        trackTitlePaint3 = goldTextPaint;
        goldTextPaint.setColor(Color.argb(255, 230, 182, 35));
        goldTextPaint.setTextSize(hoodTop);
        goldTextPaint.setTextScaleX(.85f);
        goldTextPaint.setShadowLayer(2, 2, 2, Color.rgb(115, 91, 17));
        goldTextPaint.setTypeface(Typeface.MONOSPACE);
        goldTextPaint.setStyle(Style.FILL_AND_STROKE);

        redTextPaint = new Paint();
        trackTitlePaint4 = redTextPaint;
        redTextPaint.setColor(Color.argb(255, 219, 30, 27));
        redTextPaint.setTextSize(hoodTop);
        redTextPaint.setTextScaleX(.85f);
        redTextPaint.setShadowLayer(2, 2, 2, Color.rgb(110, 15, 14));
        redTextPaint.setTypeface(Typeface.MONOSPACE);
        redTextPaint.setStyle(Style.FILL_AND_STROKE);

        greenTextPaint = new Paint();
        trackTitlePaint5 = greenTextPaint;
        greenTextPaint.setColor(Color.argb(255, 58, 119, 62));
        greenTextPaint.setTextSize(hoodTop);
        greenTextPaint.setTextScaleX(.85f);
        greenTextPaint.setShadowLayer(2, 2, 2, Color.rgb(29, 60, 31));
        greenTextPaint.setTypeface(Typeface.MONOSPACE);
        greenTextPaint.setStyle(Style.FILL_AND_STROKE);

        lavenderTextPaint = new Paint();
        distanceLabelPaint = lavenderTextPaint;
        lavenderTextPaint.setColor(Color.argb(255, 150, 150, 180));
        lavenderTextPaint.setTextSize(lavenderTextSize);
        lavenderTextPaint.setTextScaleX(.85f);
        lavenderTextPaint.setShadowLayer(1, 1, 1, Color.rgb(30, 30, 30));
        lavenderTextPaint.setTypeface(Typeface.MONOSPACE);
        lavenderTextPaint.setStyle(Style.FILL_AND_STROKE);

        tanTextPaint = new Paint();
        percentPaint = tanTextPaint;
        tanTextPaint.setColor(Color.argb(255, 210, 170, 80));
        // Tan text is 10% larger than the gray text; for example, grayTextSize 20 gives 22.
        tanTextPaint.setTextSize(grayTextSize * 1.1f);
        tanTextPaint.setTextScaleX(.85f);
        tanTextPaint.setShadowLayer(1, 1, 1, Color.rgb(30, 30, 30));
        tanTextPaint.setTypeface(Typeface.MONOSPACE);
        tanTextPaint.setStyle(Style.FILL_AND_STROKE);

        grayTextPaint = new Paint();
        completeLabelPaint = grayTextPaint;
        grayTextPaint.setColor(Color.argb(255, 120, 120, 120));
        grayTextPaint.setTextSize(grayTextSize);
        grayTextPaint.setTextScaleX(.85f);
        grayTextPaint.setShadowLayer(1, 1, 1, Color.rgb(30, 30, 30));
        grayTextPaint.setTypeface(Typeface.MONOSPACE);
        grayTextPaint.setStyle(Style.FILL_AND_STROKE);

        charcoalPaint = new Paint();
        scrollTrackPaint = charcoalPaint;
        charcoalPaint.setColor(Color.rgb(40, 40, 40));
        charcoalPaint.setStyle(Style.FILL_AND_STROKE);

        slatePaint = new Paint();
        scrollThumbPaint = slatePaint;
        slatePaint.setColor(Color.rgb(80, 80, 80));
        slatePaint.setStyle(Style.FILL_AND_STROKE);

        darkBluePaint = new Paint();
        distanceBarEmptyPaint = darkBluePaint;
        darkBluePaint.setColor(Color.argb(200, 30, 30, 90));
        darkBluePaint.setStyle(Style.FILL_AND_STROKE);

        greenGlowPaint = new Paint();
        distanceBarFillPaint = greenGlowPaint;
        greenGlowPaint.setColor(Color.argb(200, 30, 170, 30));
        greenGlowPaint.setShadowLayer(1, 1, 1, Color.argb(200, 30, 30, 30));
        greenGlowPaint.setStyle(Style.FILL_AND_STROKE);

        textPaint = new Paint();
        progressTextPaint = textPaint;
        // textPaint, buttonPaint and linePaint share the red-orange 220,60,30 and differ only in
        // alpha: 255, 200 and 50.
        textPaint.setColor(Color.argb(255, // alpha
                220, // red
                60, // green
                30));
        textPaint.setTextSize(lapTextSize);
        textPaint.setTextScaleX(.85f);
        textPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setStyle(Style.FILL_AND_STROKE);

        paint = new Paint();
        progressOutlinePaint = paint;
        paint.setColor(Color.argb(180, // alpha
                70, // red
                70, // green
                70));
        paint.setStyle(Style.FILL_AND_STROKE);

        buttonPaint = new Paint();
        progressFillPaint = buttonPaint;
        buttonPaint.setColor(Color.argb(200, // alpha
                220, // red
                60, // green
                30));
        buttonPaint.setShadowLayer(1, 1, 1, Color.argb(200, // alpha
                30, // red
                30, // green
                30));
        buttonPaint.setStyle(Style.FILL_AND_STROKE);

        linePaint = new Paint();
        progressEmptyPaint = linePaint;
        linePaint.setColor(Color.argb(50, // alpha
                220, // red
                60, // green
                30));
        linePaint.setStyle(Style.FILL_AND_STROKE);

        blackStrokePaint = new Paint();
        coverPaint = blackStrokePaint;
        blackStrokePaint.setColor(Color.rgb(0, // red
                0, // green
                0));
        // With FILL_AND_STROKE, a stroke width of 1 adds a one-pixel outline around filled shapes.
        blackStrokePaint.setStrokeWidth(1);
        blackStrokePaint.setStyle(Style.FILL_AND_STROKE);

        blackLinePaint = new Paint();
        fadeLinePaint = blackLinePaint;
        blackLinePaint.setColor(Color.rgb(0, // red
                0, // green
                0));
        blackLinePaint.setStrokeWidth(1);
        blackLinePaint.setStyle(Style.FILL_AND_STROKE);

        magentaStrokePaint = new Paint();
        magentaStrokePaint.setColor(Color.rgb(250, // red
                0, // green
                250));
        magentaStrokePaint.setStrokeWidth(1);
        // STROKE only, so shapes drawn with this paint stay hollow, unlike the fill paints that
        // follow.
        magentaStrokePaint.setStyle(Style.STROKE);

        redFillPaint = new Paint();
        redFillPaint.setColor(Color.rgb(250, // red
                0, // green
                0));
        redFillPaint.setStrokeWidth(1);
        redFillPaint.setStyle(Style.FILL_AND_STROKE);

        orangeFillPaint = new Paint();
        orangeFillPaint.setColor(Color.rgb(250, // red
                180, // green
                0));
        orangeFillPaint.setStrokeWidth(1);
        orangeFillPaint.setStyle(Style.FILL_AND_STROKE);

        greenFillPaint = new Paint();
        greenFillPaint.setColor(Color.rgb(0, // red
                255, // green
                0));
        greenFillPaint.setStrokeWidth(1);
        greenFillPaint.setStyle(Style.FILL_AND_STROKE);

        blueFillPaint = new Paint();
        blueFillPaint.setColor(Color.rgb(0, // red
                0, // green
                250));
        blueFillPaint.setStrokeWidth(1);
        blueFillPaint.setStyle(Style.FILL_AND_STROKE);

        matrixGreyscale.reset();

        // Rotates the opposite way about the same red axis as rotatedFadePaint's filter, and is
        // likewise drawn at alpha 100.
        matrixGreyscale.setRotate(0, // red
                -90);

        filterGreyscale = new ColorMatrixColorFilter(matrixGreyscale);

        counterRotatedFadePaint = new Paint();
        retryPressedPaint = counterRotatedFadePaint;
        counterRotatedFadePaint.setColorFilter(filterGreyscale);
        counterRotatedFadePaint.setAlpha(100);

    }


    // =========================================================================
    // GAME STATE
    // =========================================================================
    boolean showMenu = false;
    boolean dialogShown = false;
    boolean firstDraw = true;
    boolean isPaused;
    boolean isGameOver;

    boolean isInitialized;

    // =========================================================================
    // LOADING
    // =========================================================================
    int loadStep;

    static boolean inEea = true;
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
    float textScale;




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
                consentReady = true;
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


	/**
	 * This counts bitmaps decoded and scaled so far. One full loadScaledBitmaps run adds 152, and
	 * the method never resets it.
	 */
	int loadedBitmapCount;
	float y;
	/**
	 * These float sizes are cast to int when used as bitmap dimensions. Each must be at least 1.0,
	 * or scaling throws.
	 */
	float infoIconWidth, infoIconHeight, settingsIconWidth, settingsIconHeight;
	/**
	 * These source image dimensions only form the ratio that sets car heights. A zero width makes
	 * the ratio unusable.
	 */
	float speedyCarImageWidth, speedyCarImageHeight, sportyCarImageWidth, sportyCarImageHeight;
	float yellowCarImageWidth, yellowCarImageHeight, redCarImageWidth, redCarImageHeight;
	float greenCarImageWidth, greenCarImageHeight;
	float musicButtonWidth, hoodBottom;
	float dialLeft, lockHeight;
	float barWidth, barLeft;
	float sliderTop, padding2;
	float bumperBottom, levelHeight;
	float speedyLargeWidth, gapBeforeRows, sportyLargeWidth, gapRow2, leftLaneWidth, gapRow3;
	float midLaneWidth, farLaneWidth, greenLargeWidth, gapRow5;
	float advanceButtonWidth, advanceButtonHeight;
	/**
	 * Entries 0 to 12 of each array serve as the width (carSpeed) and height (carDistance) of the
	 * traffic bitmaps. Both arrays need at least 13 entries.
	 */
	float[] carSpeed, carDistance;
	float bridge1Width, bridge1Height, bridgeRedWidth, bridgeRedHeight, bridgeGreyWidth, bridgeGreyHeight;
	float doubleWidth, centerOffset;
	float labelWidth, iconSize, tileWidthB, buttonSize;
	Bitmap infoIconBitmap, settingsIconBitmap;
	Bitmap speedyCarBitmap, sportyCarBitmap, yellowCarBitmap, redCarBitmap, greenCarBitmap;
	Bitmap pauseOffBitmap, pauseOnBitmap, lockBitmap;
	Bitmap bronzeCupBitmap, silverCupBitmap, goldCupBitmap;
	Bitmap bronzeCupIconBitmap, silverCupIconBitmap, goldCupIconBitmap;
	Bitmap levelSpeedyBitmap, levelSportyBitmap, levelYellowBitmap, levelRedBitmap, levelGreenBitmap;
	Bitmap lsSpeedyUlBitmap, lsSpeedyLBitmap, lsSpeedyLargeBitmap;
	Bitmap lsSportyUlBitmap, lsSportyLBitmap, lsSportyLargeBitmap;
	Bitmap lsYellowUlBitmap, lsYellowLBitmap, lsYellowLargeBitmap;
	Bitmap lsRedCarUlBitmap, lsRedCarLBitmap, lsRedCarLargeBitmap;
	Bitmap lsGreenUlBitmap, lsGreenLBitmap, lsGreenLargeBitmap;
	Bitmap borderCornerBitmap, borderTopBitmap, borderSideBitmap;
	Bitmap retryBitmap, menuBitmap, nextBitmap;
	Bitmap trafficSpeedyBitmap, trafficSportyBitmap, trafficYellowBitmap, trafficRedBitmap, trafficGreenBitmap;
	Bitmap yellow4wdBitmap, greenSportyBitmap, blackSportyBitmap, redSportyBitmap, lorryBitmap;
	Bitmap whiteSportyBitmap, grayPeopleCarrierBitmap, bluePeopleCarrierBitmap;
	Bitmap bridgeBitmap, bridgeRedCarBitmap, bridgeGreyCarBitmap;
	Bitmap girderCenterBitmap, girderLeftBitmap, girderRightBitmap;
	Bitmap trainBitmap, trainCarBitmap;
	/**
	 * Only codes with their own artwork have a bitmap field. The other codes draw one of these
	 * mirrored, so a bitmap must be loaded for every code that appears in levelData.
	 */
	Bitmap block1Bitmap, block2Bitmap, block3Bitmap, block4Bitmap, block5Bitmap, block6Bitmap, block7Bitmap;
	Bitmap block11Bitmap, block17Bitmap, block18Bitmap, block22Bitmap, block24Bitmap, block28Bitmap;
	Bitmap block30Bitmap, block32Bitmap, block33Bitmap, block34Bitmap, block35Bitmap, block36Bitmap;
	Bitmap block37Bitmap, block38Bitmap, block39Bitmap, block40Bitmap, block45Bitmap, block47Bitmap;
	Bitmap block48Bitmap, block50Bitmap, block54Bitmap, block55Bitmap, block56Bitmap, block57Bitmap;
	Bitmap block59Bitmap, block60Bitmap, block61Bitmap, block63Bitmap, block65Bitmap, block67Bitmap;
	Bitmap block69Bitmap, block70Bitmap, block71Bitmap, block72Bitmap, block73Bitmap, block74Bitmap;
	Bitmap block75Bitmap, block77Bitmap, block79Bitmap, block81Bitmap, block83Bitmap, block85Bitmap;
	Bitmap block87Bitmap, block89Bitmap, block91Bitmap, block93Bitmap, block94Bitmap, block96Bitmap;
	Bitmap block100Bitmap, block104Bitmap, block105Bitmap, block107Bitmap, block109Bitmap, block113Bitmap;
	Bitmap block114Bitmap, block115Bitmap, block116Bitmap, block119Bitmap, block121Bitmap, block123Bitmap;
	Bitmap block125Bitmap, block127Bitmap, block128Bitmap, block130Bitmap, block134Bitmap, block138Bitmap;
	Bitmap block139Bitmap, block141Bitmap, block143Bitmap, block145Bitmap, block146Bitmap, block147Bitmap;
	Bitmap block148Bitmap, block151Bitmap, block152Bitmap, block153Bitmap, block154Bitmap, block155Bitmap;
	Bitmap block156Bitmap, block157Bitmap, block158Bitmap, block160Bitmap;

	// Decodes the game's drawables and scales them to the sizes computed for the screen,
	// counting each loaded bitmap in loadedBitmapCount.
	private void loadScaledBitmaps() {
		// This one Options instance is shared by every decode in the method. Any field changed
		// here changes all of them.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inScaled false the decoder skips density scaling, so each drawable arrives at its
		// stored pixel size whatever the screen density. All sizing is then done once, by
		// createScaledBitmap. Without this, the platform would resample each image for the density
		// and then again here.
		opts.inScaled = false;
		// A sample size of 1 decodes every source at full resolution before it is scaled down. A
		// value of 2 would halve each side first (a 400x200 source decodes as 200x100), saving
		// memory but resampling twice.
		opts.inSampleSize = 1;
		opts.inTargetDensity = 320;
		// decodeResource returns null when the resource cannot be decoded. The scale call on the
		// next line then throws, and every field after this point stays unset.
		infoIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.info1, opts);
		// createScaledBitmap throws IllegalArgumentException when width or height is 0 or less.
		// The (int) casts truncate toward zero, so any size field below 1.0 (for example 0.7f)
		// aborts the whole method. Every size field must be computed before this runs. When the
		// requested size equals the decoded size, createScaledBitmap returns the source object
		// itself, so the field can hold the unscaled decode.
		infoIconBitmap = Bitmap.createScaledBitmap(infoIconBitmap, (int) infoIconWidth, (int) infoIconHeight, true);
		firstButtonBitmap = infoIconBitmap;
		// Each counter increment sits after a successful assignment, so loadedBitmapCount grows
		// only for bitmaps that are ready. A full run adds 152 (63 UI, car and scenery bitmaps
		// plus 89 blocks). Nothing here resets it, so calling the method again keeps adding.
		loadedBitmapCount++;
		settingsIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.settings, opts);
		settingsIconBitmap = Bitmap.createScaledBitmap(settingsIconBitmap, (int) settingsIconWidth, (int) settingsIconHeight, true);
		secondButtonBitmap = settingsIconBitmap;
		loadedBitmapCount++;
		Bitmap tempCar = BitmapFactory.decodeResource(getResources(), R.drawable.car_speedy, opts);
		// The height keeps the source aspect ratio at a fixed width. Division happens first in
		// float: carWidth 50 with a 64x100 image gives 50 / 64 * 100 = 78.125, truncated to 78. An
		// image width of 0 makes this Infinity or NaN, and the cast turns those into
		// Integer.MAX_VALUE or 0, neither a usable height.
		speedyCarBitmap = Bitmap.createScaledBitmap(tempCar, (int) carWidth,
				(int) (carWidth / speedyCarImageWidth * speedyCarImageHeight), true);
				blackCarBitmap = speedyCarBitmap;
		loadedBitmapCount++;
		// Each colour reads its own ImageWidth/ImageHeight pair, so all five share carWidth but
		// may differ in height.
		tempCar = BitmapFactory.decodeResource(getResources(), R.drawable.car_sporty, opts);
		sportyCarBitmap = Bitmap.createScaledBitmap(tempCar, (int) carWidth,
				(int) (carWidth / sportyCarImageWidth * sportyCarImageHeight), true);
				blueCarBitmap = sportyCarBitmap;
		loadedBitmapCount++;
		tempCar = BitmapFactory.decodeResource(getResources(), R.drawable.car_yellow, opts);
		yellowCarBitmap = Bitmap.createScaledBitmap(tempCar, (int) carWidth,
				(int) (carWidth / yellowCarImageWidth * yellowCarImageHeight), true);
		loadedBitmapCount++;
		tempCar = BitmapFactory.decodeResource(getResources(), R.drawable.car_red, opts);
		redCarBitmap = Bitmap.createScaledBitmap(tempCar, (int) carWidth,
				(int) (carWidth / redCarImageWidth * redCarImageHeight), true);
		loadedBitmapCount++;
		tempCar = BitmapFactory.decodeResource(getResources(), R.drawable.car_green, opts);
		greenCarBitmap = Bitmap.createScaledBitmap(tempCar, (int) carWidth,
				(int) (carWidth / greenCarImageWidth * greenCarImageHeight), true);
		loadedBitmapCount++;
		Bitmap pauseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pause_off, opts);
		// Both pause states use the same musicButtonWidth x hoodBottom size, so swapping one for
		// the other keeps the same footprint.
		pauseOffBitmap = Bitmap.createScaledBitmap(pauseIcon, (int) musicButtonWidth, (int) hoodBottom, true);
		pauseBitmap = pauseOffBitmap;
		loadedBitmapCount++;
		pauseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pause_on, opts);
		pauseOnBitmap = Bitmap.createScaledBitmap(pauseIcon, (int) musicButtonWidth, (int) hoodBottom, true);
		pausedBitmap = pauseOnBitmap;
		loadedBitmapCount++;
		Bitmap lockIcon = BitmapFactory.decodeResource(getResources(), R.drawable.lock, opts);
		// The lock is sized from dialLeft and lockHeight as they stand.
		lockBitmap = Bitmap.createScaledBitmap(lockIcon, (int) dialLeft, (int) lockHeight, true);
		loadedBitmapCount++;
		// Each cup drawable is decoded twice. The first set is scaled to barWidth x barLeft, and a
		// second set further down is scaled to sliderTop x padding2. The two sets are separate
		// objects and can be changed independently.
		Bitmap starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bronze_cup, opts);
		bronzeCupBitmap = Bitmap.createScaledBitmap(starIcon, (int) barWidth, (int) barLeft, true);
		bronzeCupSmallBitmap = bronzeCupBitmap;
		loadedBitmapCount++;
		starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.silver_cup, opts);
		silverCupBitmap = Bitmap.createScaledBitmap(starIcon, (int) barWidth, (int) barLeft, true);
		silverCupSmallBitmap = silverCupBitmap;
		loadedBitmapCount++;
		starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.gold_cup, opts);
		goldCupBitmap = Bitmap.createScaledBitmap(starIcon, (int) barWidth, (int) barLeft, true);
		goldCupSmallBitmap = goldCupBitmap;
		loadedBitmapCount++;
		// This is a fresh decode of the same drawable, so the icon copy is scaled from the full
		// source rather than from the already-scaled cup above.
		starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bronze_cup, opts);
		bronzeCupIconBitmap = Bitmap.createScaledBitmap(starIcon, (int) sliderTop, (int) padding2, true);
		bronzeCupBitmap = bronzeCupIconBitmap;
		loadedBitmapCount++;
		starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.silver_cup, opts);
		silverCupIconBitmap = Bitmap.createScaledBitmap(starIcon, (int) sliderTop, (int) padding2, true);
		silverCupBitmap = silverCupIconBitmap;
		loadedBitmapCount++;
		starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.gold_cup, opts);
		goldCupIconBitmap = Bitmap.createScaledBitmap(starIcon, (int) sliderTop, (int) padding2, true);
		goldCupBitmap = goldCupIconBitmap;
		loadedBitmapCount++;
		// All five level images share bumperBottom x levelHeight.
		Bitmap levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.level_speedy, opts);
		levelSpeedyBitmap = Bitmap.createScaledBitmap(levelIcon, (int) bumperBottom, (int) levelHeight, true);
		blackLevelBitmap = levelSpeedyBitmap;
		loadedBitmapCount++;
		levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.level_sporty, opts);
		levelSportyBitmap = Bitmap.createScaledBitmap(levelIcon, (int) bumperBottom, (int) levelHeight, true);
		blueLevelBitmap = levelSportyBitmap;
		loadedBitmapCount++;
		levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.level_yellow, opts);
		levelYellowBitmap = Bitmap.createScaledBitmap(levelIcon, (int) bumperBottom, (int) levelHeight, true);
		yellowLevelBitmap = levelYellowBitmap;
		loadedBitmapCount++;
		levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.level_red, opts);
		levelRedBitmap = Bitmap.createScaledBitmap(levelIcon, (int) bumperBottom, (int) levelHeight, true);
		redLevelBitmap = levelRedBitmap;
		loadedBitmapCount++;
		levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.level_green, opts);
		levelGreenBitmap = Bitmap.createScaledBitmap(levelIcon, (int) bumperBottom, (int) levelHeight, true);
		greenLevelBitmap = levelGreenBitmap;
		loadedBitmapCount++;
		// Every colour's _ul and _l tiles are square with side edgeMarginX. Only the _large tile
		// of each colour has its own width and height pair.
		Bitmap tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_speedy_ul, opts);
		lsSpeedyUlBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		track1CellBitmap = lsSpeedyUlBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_speedy_l, opts);
		lsSpeedyLBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		track1LockedCellBitmap = lsSpeedyLBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_speedy_large, opts);
		// Width is speedyLargeWidth and height gapBeforeRows. Changing gapBeforeRows changes this
		// bitmap's height as well.
		lsSpeedyLargeBitmap = Bitmap.createScaledBitmap(tile, (int) speedyLargeWidth, (int) gapBeforeRows, true);
		track1HeaderBitmap = lsSpeedyLargeBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_sporty_ul, opts);
		lsSportyUlBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		track2CellBitmap = lsSportyUlBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_sporty_l, opts);
		lsSportyLBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		track2LockedCellBitmap = lsSportyLBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_sporty_large, opts);
		// Width is sportyLargeWidth and height gapRow2.
		lsSportyLargeBitmap = Bitmap.createScaledBitmap(tile, (int) sportyLargeWidth, (int) gapRow2, true);
		track2HeaderBitmap = lsSportyLargeBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_yellow_ul, opts);
		lsYellowUlBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		track3CellBitmap = lsYellowUlBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_yellow_l, opts);
		lsYellowLBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		track3LockedCellBitmap = lsYellowLBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_yellow_large, opts);
		// Width is leftLaneWidth and height gapRow3.
		lsYellowLargeBitmap = Bitmap.createScaledBitmap(tile, (int) leftLaneWidth, (int) gapRow3, true);
		track3HeaderBitmap = lsYellowLargeBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_redcar_ul, opts);
		lsRedCarUlBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		track4CellBitmap = lsRedCarUlBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_redcar_l, opts);
		lsRedCarLBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		track4LockedCellBitmap = lsRedCarLBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_redcar_large, opts);
		// Width is midLaneWidth and height farLaneWidth.
		lsRedCarLargeBitmap = Bitmap.createScaledBitmap(tile, (int) midLaneWidth, (int) farLaneWidth, true);
		track4HeaderBitmap = lsRedCarLargeBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_green_ul, opts);
		lsGreenUlBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		track5CellBitmap = lsGreenUlBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_green_l, opts);
		lsGreenLBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		track5LockedCellBitmap = lsGreenLBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_green_large, opts);
		// Width is greenLargeWidth and height gapRow5.
		lsGreenLargeBitmap = Bitmap.createScaledBitmap(tile, (int) greenLargeWidth, (int) gapRow5, true);
		track5HeaderBitmap = lsGreenLargeBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_border_corner, opts);
		// The corner piece is square, and its side also sets the thickness of the two border
		// strips below.
		borderCornerBitmap = Bitmap.createScaledBitmap(tile, (int) borderCornerSize, (int) borderCornerSize, true);
		backgroundTile = borderCornerBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_border_top, opts);
		// The whole top image is squeezed to a single pixel column with filtering, so that column
		// blends the source across its width. Its height equals the corner size.
		borderTopBitmap = Bitmap.createScaledBitmap(tile, 1, (int) borderCornerSize, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_border_side, opts);
		// This mirrors the top strip: a single pixel row whose width equals the corner size.
		borderSideBitmap = Bitmap.createScaledBitmap(tile, (int) borderCornerSize, 1, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.retry, opts);
		// Retry, menu and next share advanceButtonWidth x advanceButtonHeight, so they are
		// interchangeable in size.
		retryBitmap = Bitmap.createScaledBitmap(tile, (int) advanceButtonWidth, (int) advanceButtonHeight, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.menu, opts);
		menuBitmap = Bitmap.createScaledBitmap(tile, (int) advanceButtonWidth, (int) advanceButtonHeight, true);
		menuButtonBitmap = menuBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.next, opts);
		nextBitmap = Bitmap.createScaledBitmap(tile, (int) advanceButtonWidth, (int) advanceButtonHeight, true);
		loadedBitmapCount++;
		// The five player car drawables are decoded again here for traffic at sizes unrelated to
		// carWidth. Width comes from carSpeed[i] and height from carDistance[i]. Both arrays must
		// have at least 13 entries (indices 0 to 12), or an ArrayIndexOutOfBoundsException stops
		// loading partway.
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.car_speedy, opts);
		trafficSpeedyBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[0], (int) carDistance[0], true);
		speedyCarSmallBitmap = trafficSpeedyBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.car_sporty, opts);
		trafficSportyBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[1], (int) carDistance[1], true);
		sportyCarSmallBitmap = trafficSportyBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.car_yellow, opts);
		trafficYellowBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[2], (int) carDistance[2], true);
		sprite2 = trafficYellowBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.car_red, opts);
		trafficRedBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[3], (int) carDistance[3], true);
		redCarSmallBitmap = trafficRedBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.car_green, opts);
		trafficGreenBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[4], (int) carDistance[4], true);
		greenCarSmallBitmap = trafficGreenBitmap;
		loadedBitmapCount++;
		// Indices 5 to 12 go to the ecar drawables in their numbered order. Reordering entries in
		// carSpeed or carDistance changes which vehicle gets which size.
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar05_yellow4wd, opts);
		yellow4wdBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[5], (int) carDistance[5], true);
		sprite5 = yellow4wdBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar06_greensporty, opts);
		greenSportyBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[6], (int) carDistance[6], true);
		greenSportyCarBitmap = greenSportyBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar07_blacksporty, opts);
		blackSportyBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[7], (int) carDistance[7], true);
		blackSportyCarBitmap = blackSportyBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar08_redsporty, opts);
		redSportyBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[8], (int) carDistance[8], true);
		redSportyCarBitmap = redSportyBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar09_lorry_c, opts);
		// The lorry takes its size only from index 9, like the other traffic vehicles. No aspect
		// ratio is preserved unless the two array values already keep it.
		lorryBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[9], (int) carDistance[9], true);
		lorryCarBitmap = lorryBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar10_whitesporty, opts);
		whiteSportyBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[10], (int) carDistance[10], true);
		sprite10 = whiteSportyBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar11_graypeoplecarrier, opts);
		grayPeopleCarrierBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[11], (int) carDistance[11], true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar12_bluepeoplecarrier, opts);
		bluePeopleCarrierBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[12], (int) carDistance[12], true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ol_bridge1, opts);
		// Each overlay bridge image has its own width and height pair, so the three are sized
		// independently.
		bridgeBitmap = Bitmap.createScaledBitmap(tile, (int) bridge1Width, (int) bridge1Height, true);
		bridge1Bitmap = bridgeBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ol_bridgeredcar1, opts);
		bridgeRedCarBitmap = Bitmap.createScaledBitmap(tile, (int) bridgeRedWidth, (int) bridgeRedHeight, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ol_bridgegreycar1, opts);
		bridgeGreyCarBitmap = Bitmap.createScaledBitmap(tile, (int) bridgeGreyWidth, (int) bridgeGreyHeight, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ol_girderbridge_center, opts);
		// The girder centre takes its width straight from the int cellCount with no cast. All
		// three girder pieces share the height doubleWidth, so they line up vertically.
		girderCenterBitmap = Bitmap.createScaledBitmap(tile, cellCount, (int) doubleWidth, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ol_girderbridge_left, opts);
		// The left and right ends share the width centerOffset.
		girderLeftBitmap = Bitmap.createScaledBitmap(tile, (int) centerOffset, (int) doubleWidth, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ol_girderbridge_right, opts);
		girderRightBitmap = Bitmap.createScaledBitmap(tile, (int) centerOffset, (int) doubleWidth, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.train1, opts);
		// The train uses labelWidth x iconSize.
		trainBitmap = Bitmap.createScaledBitmap(tile, (int) labelWidth, (int) iconSize, true);
		tileBitmap = trainBitmap;
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.train_car1, opts);
		// The train car uses tileWidthB x buttonSize, independent of the train itself.
		trainCarBitmap = Bitmap.createScaledBitmap(tile, (int) tileWidthB, (int) buttonSize, true);
		edgeBitmap = trainCarBitmap;
		loadedBitmapCount++;
		// Every block tile is a blockSize x blockSize square. blockSize is already an int, so no
		// truncation happens here. Field names match the drawable names one to one, and numbers
		// skipped in the sequence have no field in this class.
		Bitmap block = BitmapFactory.decodeResource(getResources(), R.drawable.block1, opts);
		block1Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block2, opts);
		block2Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block3, opts);
		block3Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block4, opts);
		block4Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block5, opts);
		block5Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block6, opts);
		block6Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block7, opts);
		block7Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block11, opts);
		block11Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block17, opts);
		block17Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block18, opts);
		block18Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block22, opts);
		block22Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block24, opts);
		block24Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block28, opts);
		block28Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block30, opts);
		block30Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block32, opts);
		block32Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block33, opts);
		block33Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block34, opts);
		block34Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block35, opts);
		block35Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block36, opts);
		block36Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block37, opts);
		block37Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block38, opts);
		block38Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block39, opts);
		block39Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block40, opts);
		block40Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block45, opts);
		block45Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block47, opts);
		block47Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block48, opts);
		block48Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block50, opts);
		block50Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block54, opts);
		block54Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block55, opts);
		block55Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block56, opts);
		block56Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block57, opts);
		block57Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block59, opts);
		block59Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block60, opts);
		block60Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block61, opts);
		block61Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block63, opts);
		block63Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block65, opts);
		block65Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block67, opts);
		block67Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block69, opts);
		block69Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block70, opts);
		block70Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block71, opts);
		block71Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block72, opts);
		block72Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block73, opts);
		block73Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block74, opts);
		block74Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block75, opts);
		block75Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block77, opts);
		block77Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block79, opts);
		block79Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block81, opts);
		block81Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block83, opts);
		block83Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block85, opts);
		block85Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block87, opts);
		block87Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block89, opts);
		block89Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block91, opts);
		block91Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block93, opts);
		block93Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block94, opts);
		block94Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block96, opts);
		block96Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block100, opts);
		block100Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block104, opts);
		block104Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block105, opts);
		block105Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block107, opts);
		block107Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block109, opts);
		block109Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block113, opts);
		block113Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block114);
		block114Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block115, opts);
		block115Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block116, opts);
		block116Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block119, opts);
		block119Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block121, opts);
		block121Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block123, opts);
		block123Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block125, opts);
		block125Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block127, opts);
		block127Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block128, opts);
		block128Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block130, opts);
		block130Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block134, opts);
		block134Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block138, opts);
		block138Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block139, opts);
		block139Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block141, opts);
		block141Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block143, opts);
		block143Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block145, opts);
		block145Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block146, opts);
		block146Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block147, opts);
		block147Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block148, opts);
		block148Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block151, opts);
		block151Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block152, opts);
		block152Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block153, opts);
		block153Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block154, opts);
		block154Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block155, opts);
		block155Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block156, opts);
		block156Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block157, opts);
		block157Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block158, opts);
		block158Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		loadedBitmapCount++;
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block160, opts);
		block160Bitmap = Bitmap.createScaledBitmap(block, blockSize, blockSize, true);
		// This is the 152nd increment in the method. After it returns, loadedBitmapCount is 152
		// above its value on entry.
		loadedBitmapCount++;
	}

	/**
	 * Static, so the flag is shared by every instance of this activity.
	 */
	static boolean loopActive;

	float scaleFactor;


	float carStartX;
	float carStartY;

	float carBaseY;
	int lifeTicks;
	float halfCellSize;
	float zoomFactor;

	/**
	 * The two store flags are checked independently. If both are true, one tap starts two views.
	 */
	boolean playStoreEnabled = true;
	boolean amazonStoreEnabled = false;

	int load_duration = 1800;


	float progress = 0.0F;
	float distance = 0.0F;

	int gameStage = 0;


	float distanceA = 0.0F;
	float angle = 0.0F;

	/**
	 * Whole metres left to the finish, at 3 m per track row, never below 0.
	 */
	float remainingMeters;	// distance to finish
	/**
	 * Rows of track scrolled so far, as a fraction.
	 */
	float scrollBase;

	float startValue;
	float stepValue;

	int rows;

	/**
	 * One row per line of the level file, seven integer columns, at most 3000 rows.
	 */
	int[][] level_data;

	// best scores per level group, indexed [level][difficulty]
	int[][] bestScores1;
	int[][] bestScores2;
	int[][] bestScores3;
	int[][] bestScores4;
	int[][] bestScores5;

	float[] startX1;
	float[] startX2;
	float[] startX3;
	float[] startX4;
	float[] startX5;

	float[] endX1;
	float[] endX2;
	float[] endX3;
	float[] endX4;
	float[] endX5;






	float track1Ratio;
	float track2Ratio;
	float track3Ratio;
	float track4Ratio;
	float track5Ratio;


	int[] ecarColumn;
	float[] ecarY;
	float[] ecarSpeed;
	int[] ecarKind;
	boolean[] ecarFlipped;
	float[] ecarX;
	float[] ecarBaseX;
	int[] ecarVisible;
	int ecarCount;

	float[] carFactor;

	int[] overlayId;
	int[] overlayRow;
	int[] overlayCol;
	int[] overlayType;
	float[] overlayOffset;
	float[] overlayScale;
	int overlayCount;

	int[] trainLength;
	int[] trainLane;
	int[] layerTypes;
	boolean[] layerFlipped;
	float[] layerX;
	float[] layerY;
	int[] trainVisible;
	float[] trainSpeed;
	int trainCount;

	boolean levelStarted;



	private void startLoop()
	{
		// The content rating is set before loopActive turns on, so the configuration is in place
		// when the posted task first runs.
		AdSettings.setConfiguration(AdSettings.getConfiguration().toBuilder().setContentRating("G").build());

		loopActive = true;
		interstitialReady = true;

		// The first run of adRetryTask comes after 1000/50 = 20 ms, one tick at 50 per second.
		handler.postDelayed(adRetryTask, 1000 / 50);

	}

	public void showInfoDialog()
	{

		AlertDialog.Builder builder;

		ScrollView scroll = new ScrollView(this);

		LinearLayout layout = new LinearLayout(this);

		TextView title = new TextView(this);		
		TextView empty = new TextView(this);

		TextView tap_for_more = new TextView(this);
		TextView tap_for_pp = new TextView(this);

		WebView webView = new WebView(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout frame1 = new LinearLayout(this); 

		frame1.setOrientation(LinearLayout.HORIZONTAL);

		title.setText("Info");
		title.setTextSize(20);
		title.setPadding(4, 12, 4, 2);

		tap_for_more.setText("    Tap here for more apps from Examplesoft");

		tap_for_more.setTextColor(Color.rgb(30, 170, 250)); 
		tap_for_more.setTextSize(12);
		tap_for_more.setPadding(4, 12, 4, 8);

		tap_for_pp.setText("Tap here for Privacy Policy");

		tap_for_pp.setTextColor(Color.rgb(30, 170, 250)); 
		tap_for_pp.setTextSize(12);
		tap_for_pp.setPadding(4, 28, 4, 12);

		frame1.addView(title);

		frame1.addView(tap_for_more);	
		layout.addView(frame1);

		layout.addView(tap_for_pp);

		layout.addView(webView);

		tap_for_more.setOnClickListener(new View.OnClickListener() { // open the store listing

			@Override
			public void onClick(View v) {

				// After a tap, the link colour changes from blue to purple.
				tap_for_more.setTextColor(Color.rgb(120, 100, 220));

				if(playStoreEnabled)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);	
					intent.setData(Uri.parse("market://search?q=pub:examplesoft"));
					startActivity(intent);
				}

				if(amazonStoreEnabled)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://www.amazon.com/gp/mas/dl/android?asin=YOUR_APP_ASIN&showAll=1"));			
					startActivity(intent);
				}
			}
		});

		tap_for_pp.setOnClickListener(new View.OnClickListener() { // open the privacy policy page

			@Override
			public void onClick(View v) {

				tap_for_pp.setTextColor(Color.rgb(120, 100, 220));

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.examplesoft.example/privacy_policy/pp66.html"));	 
				startActivity(intent);

			}
		});
		webView.loadUrl("file:///android_asset/index_cc.html");

		builder = new AlertDialog.Builder(this);

		builder.setView(scroll);

		// A ScrollView takes only one direct child, so every view goes into layout.
		scroll.addView(layout);

		Dialog dlg = builder.create();

		// Touching outside the dialog dismisses it.
		dlg.setCanceledOnTouchOutside(true);

		dlg.show();

	}

	/**
	 * level is zero-based: 0 to 4 go to bestScores1, 5 to 9 to bestScores2 minus 5, and so on up
	 * to 24. Level 25 or higher is ignored, and a negative level throws.
	 */
	public void recordBestScore(int level, int score)
	{
		if (level < 5)
		{
			// Only a strictly higher score is stored and saved, so a tie never triggers
			// saveProgress.
			if (score > bestScores1[level][difficulty])
			{
				bestScores1[level][difficulty] = score;

				saveProgress();

			}
		}
		else if (level < 10)
		{
			if (score > bestScores2[level-5][difficulty])
			{
				bestScores2[level-5][difficulty] = score;

				saveProgress();

			}
		}
		else if (level < 15)
		{
			if (score > bestScores3[level-10][difficulty])
			{
				bestScores3[level-10][difficulty] = score;

				saveProgress();


			}
		}
		else if (level < 20)
		{
			if (score > bestScores4[level-15][difficulty])
			{
				bestScores4[level-15][difficulty] = score;

				saveProgress();

			}
		}
		else if (level < 25)
		{
			if (score > bestScores5[level-20][difficulty])
			{
				bestScores5[level-20][difficulty] = score;

				saveProgress();

			}

		}

	}

	public void loadLevel(int levelToLoad)   
	{
		InputStream instream1 = null;
		InputStream instream5 = null;
		InputStream instream2 = null;
		InputStream instream3 = null;
		InputStream instream4 = null;

		InputStream instream6 = null;
		InputStream instream7 = null;
		InputStream instream8 = null;
		InputStream instream9 = null;
		InputStream instream10 = null;

		InputStream instream11 = null;
		InputStream instream12 = null;
		InputStream instream13 = null;
		InputStream instream14 = null;
		InputStream instream15 = null;

		InputStream instream16 = null;
		InputStream instream17 = null;
		InputStream instream18 = null;
		InputStream instream19 = null;
		InputStream instream20 = null;

		InputStream instream21 = null;
		InputStream instream22 = null;
		InputStream instream23 = null;
		InputStream instream24 = null;
		InputStream instream25 = null;

		// Clears every one of the 3000 rows, so a shorter level keeps no rows from the level
		// loaded before it.
		for (int k = 0; k < 7; k++)
			for (int j = 0; j < 3000; j++)
			{
				level_data[j][k] = 0;
			}

		if(levelToLoad == 1)
		instream1 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level1);
		// Levels 2 and 5 read each other's files: level 2 opens the level5 resource and level 5
		// opens level2. The extras loader repeats the same swap, so both tables must stay in step.
		if(levelToLoad == 2)
		instream2 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level5);
		if(levelToLoad == 3)
		instream3 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level3);
		if(levelToLoad == 4)
		instream4 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level4);
		if(levelToLoad == 5)
		instream5 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level2);

		if(levelToLoad == 6)
		instream6 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level6);
		if(levelToLoad == 7)
		instream7 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level7);
		if(levelToLoad == 8)
		instream8 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level8);
		if(levelToLoad == 9)
		instream9 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level9);
		if(levelToLoad == 10)
		instream10 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level10);

		if(levelToLoad == 11)
		instream11 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level11);
		if(levelToLoad == 12)
		instream12 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level12);
		if(levelToLoad == 13)
		instream13 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level13);
		if(levelToLoad == 14)
		instream14 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level14);
		if(levelToLoad == 15)
		instream15 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level15);

		if(levelToLoad == 16)
		instream16 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level16);
		if(levelToLoad == 17)
		instream17 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level17);
		if(levelToLoad == 18)
		instream18 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level18);
		if(levelToLoad == 19)
		instream19 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level19);
		if(levelToLoad == 20)
		instream20 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level20);

		if(levelToLoad == 21)
		instream21 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level21);
		if(levelToLoad == 22)
		instream22 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level22);
		if(levelToLoad == 23)
		instream23 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level23);
		if(levelToLoad == 24)
		instream24 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level24);
		if(levelToLoad == 25)
		instream25 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level25);

		BufferedReader reader = null;

		if(levelToLoad == 1)
		reader = new BufferedReader(new InputStreamReader(instream1));
		if(levelToLoad == 2)
		reader = new BufferedReader(new InputStreamReader(instream2));
		if(levelToLoad == 3)
		reader = new BufferedReader(new InputStreamReader(instream3));
		if(levelToLoad == 4)
		reader = new BufferedReader(new InputStreamReader(instream4));
		if(levelToLoad == 5)
		reader = new BufferedReader(new InputStreamReader(instream5));

		if(levelToLoad == 6)
		reader = new BufferedReader(new InputStreamReader(instream6));
		if(levelToLoad == 7)
		reader = new BufferedReader(new InputStreamReader(instream7));
		if(levelToLoad == 8)
		reader = new BufferedReader(new InputStreamReader(instream8));
		if(levelToLoad == 9)
		reader = new BufferedReader(new InputStreamReader(instream9));
		if(levelToLoad == 10)
		reader = new BufferedReader(new InputStreamReader(instream10));

		if(levelToLoad == 11)
		reader = new BufferedReader(new InputStreamReader(instream11));
		if(levelToLoad == 12)
		reader = new BufferedReader(new InputStreamReader(instream12));
		if(levelToLoad == 13)
		reader = new BufferedReader(new InputStreamReader(instream13));
		if(levelToLoad == 14)
		reader = new BufferedReader(new InputStreamReader(instream14));
		if(levelToLoad == 15)
		reader = new BufferedReader(new InputStreamReader(instream15));

		if(levelToLoad == 16)
		reader = new BufferedReader(new InputStreamReader(instream16));
		if(levelToLoad == 17)
		reader = new BufferedReader(new InputStreamReader(instream17));
		if(levelToLoad == 18)
		reader = new BufferedReader(new InputStreamReader(instream18));
		if(levelToLoad == 19)
		reader = new BufferedReader(new InputStreamReader(instream19));
		if(levelToLoad == 20)
		reader = new BufferedReader(new InputStreamReader(instream20));

		if(levelToLoad == 21)
		reader = new BufferedReader(new InputStreamReader(instream21));
		if(levelToLoad == 22)
		reader = new BufferedReader(new InputStreamReader(instream22));
		if(levelToLoad == 23)
		reader = new BufferedReader(new InputStreamReader(instream23));
		if(levelToLoad == 24)
		reader = new BufferedReader(new InputStreamReader(instream24));
		if(levelToLoad == 25)
		reader = new BufferedReader(new InputStreamReader(instream25));

		String line;
		int count = 0;
		String[] pieces;

		try
		{
			// Only IOException is caught. A line with fewer than seven fields, a non-integer field
			// or more than 3000 lines throws out of this method. If levelToLoad is outside 1 to
			// 25, reader is still null here and readLine throws.
			while ((  line = reader.readLine() ) != null)
			{

				pieces = line.split(",");

				level_data[count][0] =  Integer.parseInt(pieces[0]);
				level_data[count][1] =  Integer.parseInt(pieces[1]);
				level_data[count][2] =  Integer.parseInt(pieces[2]);
				level_data[count][3] =  Integer.parseInt(pieces[3]);
				level_data[count][4] =  Integer.parseInt(pieces[4]);
				level_data[count][5] =  Integer.parseInt(pieces[5]);
				level_data[count][6] =  Integer.parseInt(pieces[6]);

				count++;

			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		rows = count;
		rowCount = rows;

		if(levelToLoad<=5){
			startValue = startX1[levelToLoad-1];

			// rows comes from the file just read. An empty file leaves rows at 0, and this float
			// division gives an infinite or NaN step instead of throwing.
			stepValue = (endX1[levelToLoad-1] - startValue) / rows;

		}
		if(levelToLoad>5 && levelToLoad <=10){
			startValue = startX2[levelToLoad-6];

			stepValue = (endX2[levelToLoad-6] - startValue) / rows;

		}
		if(levelToLoad>10 && levelToLoad <=15){
			startValue = startX3[levelToLoad-11];

			stepValue = (endX3[levelToLoad-11] - startValue) / rows;

		}
		if(levelToLoad>15 && levelToLoad <=20){
			startValue = startX4[levelToLoad-16];

			stepValue = (endX4[levelToLoad-16] - startValue) / rows;

		}
		if(levelToLoad>20 && levelToLoad <=25){
			startValue = startX5[levelToLoad-21];

			stepValue = (endX5[levelToLoad-21] - startValue) / rows;

		}
		scrollSpeed = startValue;
		scrollAccel = stepValue;
		scrollBase = 0;
		distanceA = 0;
		verticalSpeed = distanceA;
		angle = 0;
		carAngle = angle;
		// bonusLevel is the zero-based form of the one-based levelToLoad.
		bonusLevel = levelToLoad - 1;
		currentLevel = bonusLevel;

		// A levelToLoad outside 1 to 25 leaves carType at its previous value.
		if(levelToLoad <= 5)carType = 1;
		if(levelToLoad > 5 && levelToLoad <=10)carType = 2;
		if(levelToLoad > 10 && levelToLoad <=15)carType = 3;

		if(levelToLoad > 15 && levelToLoad <=20)carType = 4;
		if(levelToLoad > 20 && levelToLoad <=25)carType = 5;

		// Each car type scales carWidth2 from carWidth by its frame's width-to-base ratio. For
		// example, carWidth 60, base 100 and width 200 give 120. pivotY and speedAngle then scale
		// by carWidth2 over the frame width.
		if(carType ==1){
			steerRate = track1Ratio;
			maxCarAngle = speedyTurnAngle;
			carWidth2 = carWidth / frameBaseA * frameWidthA;

			pivotX = carWidth / frameBaseA * frameScaleA;  
			pivotY = carWidth2 / frameWidthA * frameOffsetA;  
			speedAngle = carWidth2 / frameWidthA * frameExtraA;

		}
		else
		if(carType == 2){	
			steerRate = track2Ratio;
			maxCarAngle = sportyTurnAngle;
			carWidth2 = carWidth / density * frameWidthB;

			pivotX = carWidth / density * frameScaleB;  
			pivotY = carWidth2 / frameWidthB * dragOffset;  
			speedAngle = carWidth2 / frameWidthB * frameExtraB;

		}
		else
		if(carType == 3)
		{
			maxCarAngle = fishTurnAngle;

			steerRate = track3Ratio;

			carWidth2 = carWidth / frameBaseC * frameWidthC;

			pivotX = carWidth / frameBaseC * frameScaleC;  
			pivotY = carWidth2 / frameWidthC * frameOffsetC;  
			speedAngle = carWidth2 / frameWidthC * frameExtraC;

		}
		else
		if(carType == 4)
		{
			maxCarAngle = flameTurnAngle;

			steerRate = track4Ratio;
			carWidth2 = carWidth / frameBaseD * frameWidthD;

			pivotX = carWidth / frameBaseD * frameScaleD;  
			pivotY = carWidth2 / frameWidthD * frameOffsetD;  
			speedAngle = carWidth2 / frameWidthD * frameExtraD;

		}
		else
		if(carType == 5)
		{
			maxCarAngle = mushTurnAngle;

			steerRate = track5Ratio;
			carWidth2 = carWidth / frameBaseE * frameWidthE;

			pivotX = carWidth / frameBaseE * frameScaleE;  
			pivotY = carWidth2 / frameWidthE * frameOffsetE;  
			speedAngle = carWidth2 / frameWidthE * frameExtraE;

		}

		// The pivot is halved once here, after the branch, so the branches above must give
		// full-size values.
		pivotX = pivotX * 0.5f; // center 
		pivotY = pivotY * 0.5f; // center 

		halfCellSize = carWidth * 0.5f; // center 
		halfWidth = carWidth2 * 0.5f; // center 
		carPivotX = halfCellSize;
		carPivotY = halfWidth;
		carHalfWidth = pivotX;
		carHalfLength = pivotY;
		carNoseInset = speedAngle;

		// The car starts half of carMargin inside boardLeft. The current, centre and start
		// positions all begin equal.
		carX = boardLeft + carMargin * 0.5f;
		carCenterY = carX;
		carStartX = carX;

		// carY sits half of carWidth2 above carBaseY.
		carY = carBaseY - halfWidth;
		carCenterX = carY;
		carStartY = carY;

		// This must run before the train loop below, because it fills trainCount, trainLength and
		// trainLane. It also needs scrollBase already reset to 0.
		loadLevelExtras(levelToLoad);

		// Life and remaining distance are three per row beyond the first 16. For example, 100 rows
		// gives (100-16)*3 = 252. Fewer than 16 rows makes both negative.
		remainingMeters = lifeTicks = (rows-16) * 3;
		levelLength = lifeTicks;
		progress = 0;
		easyCrashTime = progress;
		distance = 0;
		mediumCrashTime = distance;

		for (int i = 0; i < trainCount; i++) {

			// Trains whose row lies beyond the first 16 start with trainVisible 0. Those at row 16
			// or below start at 1.
			if((trainLength[i] - 16) > 0){

				trainVisible[i] = 0;

			}

			else trainVisible[i] = 1;

			layerX[i] = trainLane[i] * cellCount + boardLeft;

			// trainLength is used here as a row position. For example, with trainLength 20,
			// scrollBase 0 and cellCount 40, the train sits 800 px above baseY + boardBottom.
			layerY[i] = baseY + boardBottom - (trainLength[i] - scrollBase) * cellCount;

		}

	}

	public void loadLevelExtras(int levelToLoad)
	{

		InputStream instream1 = null;
		InputStream instream5 = null;
		InputStream instream2 = null;
		InputStream instream3 = null;
		InputStream instream4 = null;

		InputStream instream6 = null;
		InputStream instream7 = null;
		InputStream instream8 = null;
		InputStream instream9 = null;
		InputStream instream10 = null;

		InputStream instream11 = null;
		InputStream instream12 = null;
		InputStream instream13 = null;
		InputStream instream14 = null;
		InputStream instream15 = null;

		InputStream instream16 = null;
		InputStream instream17 = null;
		InputStream instream18 = null;
		InputStream instream19 = null;
		InputStream instream20 = null;

		InputStream instream21 = null;
		InputStream instream22 = null;
		InputStream instream23 = null;
		InputStream instream24 = null;
		InputStream instream25 = null;

		if(levelToLoad == 1)
		instream1 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level1extra);
		if(levelToLoad == 2)
		instream2 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level5extra);
		if(levelToLoad == 3)
		instream3 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level3extra);
		if(levelToLoad == 4)
		instream4 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level4extra);
		if(levelToLoad == 5)
		instream5 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level2extra);

		if(levelToLoad == 6)
		instream6 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level6extra);
		if(levelToLoad == 7)
		instream7 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level7extra);
		if(levelToLoad == 8)
		instream8 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level8extra);
		if(levelToLoad == 9)
		instream9 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level9extra);
		if(levelToLoad == 10)
		instream10 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level10extra);

		if(levelToLoad == 11)
		instream11 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level11extra);
		if(levelToLoad == 12)
		instream12 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level12extra);
		if(levelToLoad == 13)
		instream13 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level13extra);
		if(levelToLoad == 14)
		instream14 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level14extra);
		if(levelToLoad == 15)
		instream15 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level15extra);

		if(levelToLoad == 16)
		instream16 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level16extra);
		if(levelToLoad == 17)
		instream17 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level17extra);
		if(levelToLoad == 18)
		instream18 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level18extra);
		if(levelToLoad == 19)
		instream19 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level19extra);
		if(levelToLoad == 20)
		instream20 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level20extra);

		if(levelToLoad == 21)
		instream21 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level21extra);
		if(levelToLoad == 22)
		instream22 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level22extra);
		if(levelToLoad == 23)
		instream23 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level23extra);
		if(levelToLoad == 24)
		instream24 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level24extra);
		if(levelToLoad == 25)
		instream25 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level25extra);

		BufferedReader reader = null;

		if(levelToLoad == 1)
		reader = new BufferedReader(new InputStreamReader(instream1));
		if(levelToLoad == 2)
		reader = new BufferedReader(new InputStreamReader(instream2));
		if(levelToLoad == 3)
		reader = new BufferedReader(new InputStreamReader(instream3));
		if(levelToLoad == 4)
		reader = new BufferedReader(new InputStreamReader(instream4));
		if(levelToLoad == 5)
		reader = new BufferedReader(new InputStreamReader(instream5));
		if(levelToLoad == 6)
		reader = new BufferedReader(new InputStreamReader(instream6));
		if(levelToLoad == 7)
		reader = new BufferedReader(new InputStreamReader(instream7));
		if(levelToLoad == 8)
		reader = new BufferedReader(new InputStreamReader(instream8));
		if(levelToLoad == 9)
		reader = new BufferedReader(new InputStreamReader(instream9));
		if(levelToLoad == 10)
		reader = new BufferedReader(new InputStreamReader(instream10));
		if(levelToLoad == 11)
		reader = new BufferedReader(new InputStreamReader(instream11));
		if(levelToLoad == 12)
		reader = new BufferedReader(new InputStreamReader(instream12));
		if(levelToLoad == 13)
		reader = new BufferedReader(new InputStreamReader(instream13));
		if(levelToLoad == 14)
		reader = new BufferedReader(new InputStreamReader(instream14));
		if(levelToLoad == 15)
		reader = new BufferedReader(new InputStreamReader(instream15));
		if(levelToLoad == 16)
		reader = new BufferedReader(new InputStreamReader(instream16));
		if(levelToLoad == 17)
		reader = new BufferedReader(new InputStreamReader(instream17));
		if(levelToLoad == 18)
		reader = new BufferedReader(new InputStreamReader(instream18));
		if(levelToLoad == 19)
		reader = new BufferedReader(new InputStreamReader(instream19));
		if(levelToLoad == 20)
		reader = new BufferedReader(new InputStreamReader(instream20));
		if(levelToLoad == 21)
		reader = new BufferedReader(new InputStreamReader(instream21));
		if(levelToLoad == 22)
		reader = new BufferedReader(new InputStreamReader(instream22));
		if(levelToLoad == 23)
		reader = new BufferedReader(new InputStreamReader(instream23));
		if(levelToLoad == 24)
		reader = new BufferedReader(new InputStreamReader(instream24));
		if(levelToLoad == 25)
		reader = new BufferedReader(new InputStreamReader(instream25));

		String line;
		String[] pieces;

		int ecarIndex = 0;
		int overlayIndex = 0;
		int trainIndex = 0;

		// section header lines select how the following lines are read
		int line_type = 0;

		try
		{
			// Lines before the first section header have line_type 0 and are skipped. Header lines
			// themselves store nothing.
			while ((  line = reader.readLine() ) != null)
			{
				pieces = line.split(",");

				// A blank line splits to a single empty piece. Inside a section, that empty piece
				// makes parseInt throw NumberFormatException.
				if(pieces[0].equals("ECARS"))
				{
					line_type = 1;
					continue;
				}

				if(pieces[0].equals("OVERLAY"))
				{
					line_type = 2;
					continue;
				}

				if(pieces[0].equals("TRAINS"))
				{
					line_type = 3;
					continue;
				}

				if(line_type == 1)
				{
					// Each entry takes the next slot of a fixed-size array, so a section longer
					// than its array throws ArrayIndexOutOfBoundsException.
					ecarColumn[ecarIndex] =  Integer.parseInt(pieces[0]);
					ecarKind[ecarIndex] =  Integer.parseInt(pieces[1]);
					ecarSpeed[ecarIndex] =  Float.parseFloat(pieces[2]);
					// ecarY is a float array but is parsed as an integer, so this field must be
					// whole-number text.
					ecarY[ecarIndex] =  Integer.parseInt(pieces[3]);
					// Any nonzero value in the fifth field counts as flipped.
					if(Integer.parseInt(pieces[4]) == 0)
						ecarFlipped[ecarIndex] =  false; 
					else
						ecarFlipped[ecarIndex] =  true; 

					ecarIndex++;
				}
				else if(line_type == 2)
				{
					overlayId[overlayIndex] =  Integer.parseInt(pieces[0]);
					overlayRow[overlayIndex] =  Integer.parseInt(pieces[1]);
					overlayCol[overlayIndex] =  Integer.parseInt(pieces[2]);
					overlayType[overlayIndex] =  Integer.parseInt(pieces[3]);
					overlayScale[overlayIndex] =  Float.parseFloat(pieces[4]);

					// The offset is stored in pixels: the file value in cells times cellCount.
					overlayOffset[overlayIndex] =  Float.parseFloat(pieces[5]) * cellCount;

					overlayIndex++;
				}
				else if(line_type == 3)
				{
					trainLane[trainIndex] =  Integer.parseInt(pieces[0]);
					layerTypes[trainIndex] =  Integer.parseInt(pieces[1]);
					trainSpeed[trainIndex] =  Float.parseFloat(pieces[2]);
					trainLength[trainIndex] =  Integer.parseInt(pieces[3]);
					if(Integer.parseInt(pieces[4]) == 0)
						layerFlipped[trainIndex] =  false; 
					else
						layerFlipped[trainIndex] =  true; 

					trainIndex++;
				}

			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The indices start at 0 on every call. Slots left over from a larger earlier level stay
		// in the arrays but lie past these counts.
		ecarCount = ecarIndex;
		overlayCount = overlayIndex;
		roadObjectCount = overlayCount;
		trainCount = trainIndex;

		for (int i = 0; i < ecarCount; i++) { 

			ecarBaseX[i] = 0 - carDistance[ecarKind[i]];

			// A car with ecarY above 16 starts with ecarVisible 0. A car with ecarY of 16 or less
			// starts at 1.
			if((ecarY[i] - 16) > 0){

				ecarVisible[i] = 0;

			}

			else ecarVisible[i] = 1;

			// ecarColumn[i] is the car's column. The car is shifted right by half the part of
			// a cell that carFactor does not cover. For example, column 2 with carFactor 0.6 gives
			// 2.2 cells, which is 88 px at cellCount 40, plus boardLeft.
			ecarX[i] = ecarColumn[i] + 0.5f * (1 - carFactor[ecarKind[i]]);

			ecarX[i] = ecarX[i] * cellCount + boardLeft;

		}

	}

    static boolean gameLost;
    long fpsTimestamp;
    long frameTime;
    int activePointerId;
    boolean answerCorrect;
    int densityDpi;
    float boardTop;
    boolean needsRedraw;
    boolean exitRequested;
    float bitmapWidth;
    float bitmapHeight;
    Paint textPaint2;
    float drawOffsetY;
    float drawOffsetY2;
    long baseTime;
    float padding;
    float fontSize;
    boolean settingsOpen = false;
    boolean hasWon = false;
    boolean advanceRequested = false;
    boolean tapCandidate;
    boolean isDragging;
    float gainedLife;
    /**
     * Next slot to write for each lane. It runs from 0 to 19 and wraps, so the twenty-first tap
     * overwrites the oldest ring.
     */
    int[] lapCounts;
    long[] lapTimes;
    float[] carWidth3;
    float[] carLength;
    float[] pointerXs;
    float[] pointerYs;
    boolean[] pointerDown;
    boolean advanceRequested2;
    boolean ready;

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
        lp.height = (int) (screenHeight * 0.95f);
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
            consentReady = false;
            gameLost = false;
            interstitialReady = false;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int rawDensityDpi = getResources().getDisplayMetrics().densityDpi;
        densityDpi = rawDensityDpi;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // boardTop holds the full screen height in pixels at this point.
        boardTop = getResources().getDisplayMetrics().heightPixels;
        screenHeight = listBottom = boardTop;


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
        loadingTextSize = padding;
        bitmapWidth = screenWidth;
        // Keeps the splash at its 850:284 aspect across the full width, e.g. 1080 px wide gives
        // 360.8 px high.
        bitmapHeight = screenWidth / 850.0f * 284.0f;
        splashImageHeight = bitmapHeight;
        // Centres the splash vertically and lifts it by 1.6 padding, e.g. 1080x1920 gives padding
        // 54 and (1920 - 360.8) / 2 - 86.4 = 693.
        boardBottom = (int) ((boardTop - bitmapHeight) * 0.5f - padding * 1.6f);
        splashTop = boardBottom;

        splashBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.splash), (int) bitmapWidth, (int) bitmapHeight, true);
        textPaint2 = new Paint();
        loadingTextPaint = textPaint2;
        textPaint2.setColor(Color.argb(255, 255, 255, 250));
        textPaint2.setTextSize(padding);
        textPaint2.setTypeface(Typeface.MONOSPACE);
        textPaint2.setStrokeWidth(1.0f);
        strokePaint = new Paint();
        splashBorderPaint = strokePaint;
        strokePaint.setColor(Color.rgb(255, 255, 250));
        strokePaint.setStrokeWidth(1.0f);
        fontSize = screenWidth * 0.065f;
        titleTextSize = fontSize;
        overlayPaint = new Paint();
        splashTitlePaint = overlayPaint;
        overlayPaint.setColor(Color.argb(255, 30, 120, 180));
        overlayPaint.setTextSize(fontSize);
        overlayPaint.setTextScaleX(0.85f);
        overlayPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(30, 30, 30));
        overlayPaint.setTypeface(Typeface.MONOSPACE);
        overlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        long time = System.currentTimeMillis();
        frameTime = time;
        fpsTimestamp = time;
        loadStartTime = fpsTimestamp;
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

    float primaryButtonX;
    float primaryButtonY;
    float primaryButtonWidth;
    float primaryButtonHeight;
    float secondaryButtonX;
    float secondaryButtonY;
    float menuButtonWidth;
    float secondaryButtonWidth;
    float gapRow4;
    float menuButtonHeight;
    float secondaryButtonHeight;
    float nextLevelButtonX;
    float nextLevelButtonY;
    float rowPadding;
    float nextLevelButtonWidth;
    float nextLevelButtonHeight;
    float carLeftX;
    long lastButtonTime;
    float targetX;
    long advanceTime;
    float failMenuButtonX;
    float failMenuButtonY;
    boolean correctAnswer;
    float failMenuButtonWidth;
    long correctAnswerTime;
    float failMenuButtonHeight;
    float retryButtonX;
    boolean primaryButtonPressed;
    float retryButtonY;
    long primaryButtonTime;
    float retryButtonWidth;
    boolean secondaryButtonPressed;
    float barBottom;
    float retryButtonHeight;
    long secondaryButtonTime;
    Bitmap background;
    long retryTime;
    float pauseButtonX;
    float pauseButtonY;
    float pauseButtonWidth;
    float pauseButtonHeight;
    float listTop;
    float tileSpacing;
    boolean lockRight = false;
    boolean lockLeft = false;
    long tapTime;
    int selectedIndex;
    float dragLastY;
    float dragStartY;
    float dragStartOffset;
    float framePadding;
    float frameWidth;
    /**
     * Holds board coordinates, not screen pixels, so a ripple stays on the spot it was tapped as
     * the board scrolls.
     */
    float[][] cellGrid;
    boolean isScrollDragging;
    boolean retryRequested;
    int correctChoiceIndex;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches are ignored until both isInitialized and ready are set. The event is consumed
        // either way, since the method always returns true.
        if (isInitialized && ready) {
            int actionMasked = event.getActionMasked();
            int actionIndex = event.getActionIndex();
            int pointerCount = event.getPointerCount();
            int pointerId = event.getPointerId(actionIndex);
            // Track all pointers; a held pointer that leaves the board area lets go of the car
            for (int i = 0; i < pointerCount; i++) {
                int id = event.getPointerId(i);
                // Pointer ids of 12 and above are ignored throughout, because the pointer arrays
                // are indexed by id and the release scans cover 0..11.
                if (id < 12) {
                    float x = event.getX(i);
                    float y = event.getY(i);
                    pointerXs[id] = x;
                    pointerYs[id] = y;
                    if (pointerDown[id]) {
                        if (y < baseY) {
                            pointerDown[id] = false;
                            // Only the active pointer's exit can end the drag. Other pointers are
                            // just marked up.
                            if (id == activePointerId) {
                                activePointerId = -1;
                                if (isScrollDragging) {
                                    boolean any = false;
                                    for (int j = 0; j < 12; j++) {
                                        if (pointerDown[j]) any = true;
                                    }
                                    isScrollDragging = any;
                                    // Sliding off the top of the board neither snaps to a column
                                    // nor checks gameState. The car is only clamped into the
                                    // board. The carCenterY upper bound is applied last, so it
                                    // wins on an inverted range. For carCenterX the lower bound
                                    // wins.
                                    if (!any) {
                                        float startX = carCenterY = carX;
                                        float startY = carCenterX = carY;
                                        if (startX < boardLeft + halfCellSize) {
                                            carCenterY = boardLeft + halfCellSize;
                                        }
                                        if (carCenterY > boardLeft + carMargin - halfCellSize) {
                                            carCenterY = boardLeft + carMargin - halfCellSize;
                                        }
                                        if (startY > baseY + boardBottom - halfWidth) {
                                            carCenterX = baseY + boardBottom - halfWidth;
                                        }
                                        if (carCenterX < scoreBoxTop + halfWidth) {
                                            carCenterX = scoreBoxTop + halfWidth;
                                        }
                                        isScrollDragging = false;
                                    }
                                }
                            }
                        } else if (id == activePointerId) {
                            // carTopY and carLeftX follow only the active pointer. The release
                            // snap reads carTopY as the finger's x.
                            carTopY = x;
                            carLeftX = y;
                        }
                    }
                }
            }
            // The dispatch is on the masked action: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down
            // and 6 pointer up. Other actions fall through and are consumed.
            if (pointerId < 12) {
                if (actionMasked != 0) {
                    if (actionMasked != 1) {
                        if (actionMasked != 2) {
                            if (actionMasked != 3) {
                                if (actionMasked != 5) {
                                    // Pointer up, cancel and up all release a finger the same way.
                                    // Only up also checks for a level tap first.
                                    if (actionMasked == 6) {
                                        event.getX(actionIndex);
                                        event.getY(actionIndex);
                                        pointerDown[pointerId] = false;
                                        if (pointerId == activePointerId) activePointerId = -1;
                                        if (isScrollDragging) {
                                            boolean any = false;
                                            for (int j = 0; j < 12; j++) {
                                                if (pointerDown[j]) any = true;
                                            }
                                            isScrollDragging = any;
                                            if (!any && gameState == 2) {
                                                // Snap the released car to an allowed column
                                                double angleRad = (float) (carAngle / 180.0F * Math.PI);
                                                // Shifts carBottomY by the change in x of the offset
                                                // (pivotX, pivotY) when it is turned by angle
                                                // degrees. At angle 0 both terms are 0, so releaseX
                                                // equals carBottomY. At 90 degrees it is carBottomY
                                                // - pivotX + pivotY.
                                                float releaseX = carX + (float) (pivotX * (Math.cos(angleRad) - 1.0) + pivotY * Math.sin(angleRad));
                                                // This is the column under the finger's last x,
                                                // since carTopY holds the active pointer's x.
                                                // lockLeft keeps the result from landing left of it,
                                                // and lockRight keeps it from landing right of it.
                                                int lastIdx = (int) Math.floor((carTopY - boardLeft) / cellCount);
                                                // The rounding direction depends on the lock and on
                                                // the sign of angle: lockLeft rounds down and the
                                                // rest round up. Take boardLeft 100, columnOffset
                                                // 40, cellCount 80 and releaseX 301. Rounding up
                                                // gives ceil(161 / 80) = 3 and a column x of 380.
                                                // Under lockLeft with angle <= 0, floor gives 2 and
                                                // a column x of 300.
                                                if (steeringLeft) {
                                                    if (carAngle > 0.0F) {
                                                        segmentIndex = (int) Math.floor((releaseX - boardLeft) / cellCount);
                                                    } else {
                                                        segmentIndex = (int) Math.floor((releaseX - boardLeft - columnOffset) / cellCount);
                                                    }
                                                } else if (carAngle < 0.0F) {
                                                    segmentIndex = (int) Math.ceil((releaseX - boardLeft - cellCount) / cellCount);
                                                } else {
                                                    segmentIndex = (int) Math.ceil((releaseX - boardLeft - columnOffset) / cellCount);
                                                }
                                                // The lock clamps run before the 0..6 range clamp,
                                                // so the range always wins. The car ends in one of
                                                // seven columns, even when lastIdx falls outside
                                                // them.
                                                if (steeringLeft && segmentIndex < lastIdx) segmentIndex = lastIdx;
                                                if (steeringRight && segmentIndex > lastIdx) segmentIndex = lastIdx;
                                                if (segmentIndex < 0) segmentIndex = 0;
                                                if (segmentIndex > 6) segmentIndex = 6;
                                                // Column x is boardLeft + columnOffset + index *
                                                // cellCount. Index 2 with the numbers above gives
                                                // 100 + 40 + 160 = 300.
                                                carCenterY = boardLeft + columnOffset + (float) segmentIndex * cellCount;
                                                // The other axis is not snapped. It is only kept
                                                // between scoreBoxTop + halfWidth and baseY +
                                                // boardBottom - halfWidth. The upper bound is tested
                                                // first, so on an inverted range the lower bound
                                                // decides.
                                                float startY = carCenterX = carY;
                                                if (startY > baseY + boardBottom - halfWidth) {
                                                    carCenterX = baseY + boardBottom - halfWidth;
                                                }
                                                if (carCenterX < scoreBoxTop + halfWidth) {
                                                    carCenterX = scoreBoxTop + halfWidth;
                                                }
                                                isScrollDragging = false;
                                            }
                                        }
                                        // Any lifted finger ends the list scroll and drops a
                                        // pending tap, even while other fingers stay down.
                                        tapCandidate = false;
                                        isDragging = false;
                                    }
                                } else {
                                    float x = event.getX(actionIndex);
                                    float y = event.getY(actionIndex);
                                    int state = gameState;
                                    if ((state == 2 || state == 3) && y > baseY) {
                                        // A further finger below baseY in states 2 or 3 takes over
                                        // the car as the active pointer. The earlier finger stays
                                        // marked down, so the drag ends only when every finger is
                                        // up. No pause-button check is made here.
                                        pointerDown[pointerId] = true;
                                        pointerXs[pointerId] = x;
                                        pointerYs[pointerId] = y;
                                        carTopY = x;
                                        carLeftX = y;
                                        activePointerId = pointerId;
                                        isScrollDragging = true;
                                    }
                                }
                            } else {
                                pointerDown[pointerId] = false;
                                if (pointerId == activePointerId) activePointerId = -1;
                                if (isScrollDragging) {
                                    boolean any = false;
                                    for (int j = 0; j < 12; j++) {
                                        if (pointerDown[j]) any = true;
                                    }
                                    isScrollDragging = any;
                                    if (!any && gameState == 2) {
                                        // Snap the released car to an allowed column
                                        double angleRad = (float) (carAngle / 180.0F * Math.PI);
                                        // This is the same snap as in the pointer-up branch. The
                                        // three copies must stay in step, or the car lands
                                        // differently depending on which finger lifts last.
                                        float releaseX = carX + (float) (pivotX * (Math.cos(angleRad) - 1.0) + pivotY * Math.sin(angleRad));
                                        int lastIdx = (int) Math.floor((carTopY - boardLeft) / cellCount);
                                        if (steeringLeft) {
                                            if (carAngle > 0.0F) {
                                                segmentIndex = (int) Math.floor((releaseX - boardLeft) / cellCount);
                                            } else {
                                                segmentIndex = (int) Math.floor((releaseX - boardLeft - columnOffset) / cellCount);
                                            }
                                        } else if (carAngle < 0.0F) {
                                            segmentIndex = (int) Math.ceil((releaseX - boardLeft - cellCount) / cellCount);
                                        } else {
                                            segmentIndex = (int) Math.ceil((releaseX - boardLeft - columnOffset) / cellCount);
                                        }
                                        if (steeringLeft && segmentIndex < lastIdx) segmentIndex = lastIdx;
                                        if (steeringRight && segmentIndex > lastIdx) segmentIndex = lastIdx;
                                        if (segmentIndex < 0) segmentIndex = 0;
                                        if (segmentIndex > 6) segmentIndex = 6;
                                        carCenterY = boardLeft + columnOffset + (float) segmentIndex * cellCount;
                                        float startY = carCenterX = carY;
                                        if (startY > baseY + boardBottom - halfWidth) {
                                            carCenterX = baseY + boardBottom - halfWidth;
                                        }
                                        if (carCenterX < scoreBoxTop + halfWidth) {
                                            carCenterX = scoreBoxTop + halfWidth;
                                        }
                                        isScrollDragging = false;
                                    }
                                }
                                tapCandidate = false;
                                isDragging = false;
                            }
                        } else {
                            event.getX(actionIndex);
                            float y = event.getY(actionIndex);
                            // Moves only scroll the level list in state 1. Car drags are tracked
                            // by the pointer loop above, not here.
                            if (gameState == 1) {
                                dragLastY = y;
                                if (isDragging) {
                                    // Moving more than edgeMarginX from the down point turns the
                                    // gesture into a scroll, so the release no longer opens a
                                    // level.
                                    if (Math.abs(dragStartY - y) > edgeMarginX) {
                                        tapCandidate = false;
                                    }
                                    // Scroll the level list, clamped to [0, overflowWidth]
                                    float offset = dragStartOffset + (dragStartY - dragLastY);
                                    // Dragging up raises the offset. With a start offset of 50,
                                    // down at y 400 and now at y 300, the offset becomes 50 + 100
                                    // = 150 before clamping.
                                    float clamped = 0.0F;
                                    if (!(offset < 0.0F)) {
                                        clamped = offset;
                                    }
                                    iconLeft = !(clamped > overflowWidth) ? clamped : overflowWidth;
                                    scrollOffset = iconLeft;
                                }
                            }
                        }
                    } else {
                        event.getX(actionIndex);
                        event.getY(actionIndex);
                        // A tap opens a level only if no move cancelled it and the finger lifted
                        // within 1200 ms of the down.
                        if (gameState == 1 && tapCandidate && System.currentTimeMillis() - tapTime < 1200L) {
                            // A locked level loads nothing. Instead, correctAnswer, its time and
                            // correctChoiceIndex record which tile was tapped.
                            if (isLevelLocked(selectedIndex)) {
                                correctAnswer = true;
                                lockAnimating = correctAnswer;
                                correctAnswerTime = System.currentTimeMillis();
                                lockAnimationStart = correctAnswerTime;
                                correctChoiceIndex = selectedIndex;
                                animatedLockIndex = correctChoiceIndex;
                                if (correctSoundId != 0 && soundEnabled) {
                                    soundPool.play(correctSoundId, 0.5F, 0.5F, 0, 0, 1.0F);
                                }
                            } else {
                                if (clickSoundId != 0 && soundEnabled) {
                                    soundPool.play(clickSoundId, 0.5F, 0.5F, 0, 0, 1.0F);
                                }
                                // Levels are passed one above the tile index, so tiles 0..24 load
                                // 1..25.
                                loadLevel(selectedIndex + 1);
                                adPending = true;
                                startTimeMillis = System.currentTimeMillis();
                                gameState = 3;
                            }
                        }
                        // The release runs after the tap check, so tapCandidate is still set when
                        // it is read above.
                        pointerDown[pointerId] = false;
                        if (pointerId == activePointerId) activePointerId = -1;
                        if (isScrollDragging) {
                            boolean any = false;
                            for (int j = 0; j < 12; j++) {
                                if (pointerDown[j]) any = true;
                            }
                            isScrollDragging = any;
                            if (!any && gameState == 2) {
                                // Snap the released car to an allowed column
                                double angleRad = (float) (carAngle / 180.0F * Math.PI);
                                // This is the same snap as in the pointer-up and cancel branches,
                                // and it must stay in step with them.
                                float releaseX = carX + (float) (pivotX * (Math.cos(angleRad) - 1.0) + pivotY * Math.sin(angleRad));
                                int lastIdx = (int) Math.floor((carTopY - boardLeft) / cellCount);
                                if (steeringLeft) {
                                    if (carAngle > 0.0F) {
                                        segmentIndex = (int) Math.floor((releaseX - boardLeft) / cellCount);
                                    } else {
                                        segmentIndex = (int) Math.floor((releaseX - boardLeft - columnOffset) / cellCount);
                                    }
                                } else if (carAngle < 0.0F) {
                                    segmentIndex = (int) Math.ceil((releaseX - boardLeft - cellCount) / cellCount);
                                } else {
                                    segmentIndex = (int) Math.ceil((releaseX - boardLeft - columnOffset) / cellCount);
                                }
                                if (steeringLeft && segmentIndex < lastIdx) segmentIndex = lastIdx;
                                if (steeringRight && segmentIndex > lastIdx) segmentIndex = lastIdx;
                                if (segmentIndex < 0) segmentIndex = 0;
                                if (segmentIndex > 6) segmentIndex = 6;
                                carCenterY = boardLeft + columnOffset + (float) segmentIndex * cellCount;
                                float startY = carCenterX = carY;
                                if (startY > baseY + boardBottom - halfWidth) {
                                    carCenterX = baseY + boardBottom - halfWidth;
                                }
                                if (carCenterX < scoreBoxTop + halfWidth) {
                                    carCenterX = scoreBoxTop + halfWidth;
                                }
                                isScrollDragging = false;
                            }
                        }
                        tapCandidate = false;
                        isDragging = false;
                    }
                } else {
                    float x = event.getX(actionIndex);
                    float y = event.getY(actionIndex);
                    int state = gameState;
                    if (state != 0) {
                        if (state == 1) {
                            if (x > primaryButtonX && x < primaryButtonX + primaryButtonWidth
                                    && y > primaryButtonY && y < primaryButtonY + primaryButtonHeight) {
                                if (clickSoundId != 0 && soundEnabled) {
                                    soundPool.play(clickSoundId, 0.5F, 0.5F, 0, 0, 1.0F);
                                }
                                primaryButtonPressed = true;
                                firstButtonFlashing = primaryButtonPressed;
                                primaryButtonTime = System.currentTimeMillis();
                                firstButtonFlashTime = primaryButtonTime;
                                // The button checks do not return, so a button press also starts a
                                // possible scroll and can mark a tile tap.
                                showInfoDialog();
                            }
                            if (x > secondaryButtonX && x < secondaryButtonX + secondaryButtonWidth
                                    && y > secondaryButtonY && y < secondaryButtonY + secondaryButtonHeight) {
                                if (clickSoundId != 0 && soundEnabled) {
                                    soundPool.play(clickSoundId, 0.5F, 0.5F, 0, 0, 1.0F);
                                }
                                secondaryButtonPressed = true;
                                secondButtonFlashing = secondaryButtonPressed;
                                secondaryButtonTime = System.currentTimeMillis();
                                secondButtonFlashTime = secondaryButtonTime;
                                showSettingsDialog();
                            }
                            // Every down in state 1 starts a possible scroll from the current
                            // offset iconLeft.
                            dragStartY = y;
                            dragLastY = y;
                            float offset = dragStartOffset = iconLeft;
                            isDragging = true;
                            // Five rows of five level tiles; find which tile, if any, was touched
                            float row1Top = listTop - offset + (gapBeforeRows + rowPadding + rowPadding);
                            // A row is hit only below listTop, so tiles scrolled above the list
                            // edge can't be tapped. The hit must also fall within edgeMarginX
                            // below the row top.
                            if (y > listTop && y > row1Top && y < edgeMarginX + row1Top) {
                                float relX = x - gridLeftX;
                                int column = (int) Math.floor(relX / tileSpacing);
                                // Take gridLeftX 50, tileSpacing 120 and edgeMarginX 100. At x
                                // 265, relX is 215, the column is 1 and the touch is 95 into the
                                // tile, a hit. At x 275 it is 105 in, which is the gap and a miss.
                                if (column >= 0 && column < 5 && relX - column * tileSpacing < edgeMarginX) {
                                    selectedIndex = column;
                                    tapTime = System.currentTimeMillis();
                                    tapCandidate = true;
                                }
                            }
                            float spacing2 = tileSpacing;
                            // Each row starts tileSpacing + 3 * rowPadding + its own gap below the
                            // previous one. selectedIndex is row * 5 + column, from 0 to 24. A
                            // later matching row overwrites an earlier one.
                            float row2Top = row1Top + (spacing2 + rowPadding + gapRow2 + rowPadding + rowPadding);
                            if (y > listTop && y > row2Top && y < edgeMarginX + row2Top) {
                                float relX = x - gridLeftX;
                                int column = (int) Math.floor(relX / spacing2);
                                if (column >= 0 && column < 5 && relX - column * tileSpacing < edgeMarginX) {
                                    selectedIndex = column + 5;
                                    tapTime = System.currentTimeMillis();
                                    tapCandidate = true;
                                }
                            }
                            float spacing3 = tileSpacing;
                            float row3Top = row2Top + (spacing3 + rowPadding + gapRow3 + rowPadding + rowPadding);
                            if (y > listTop && y > row3Top && y < edgeMarginX + row3Top) {
                                float relX = x - gridLeftX;
                                int column = (int) Math.floor(relX / spacing3);
                                if (column >= 0 && column < 5 && relX - column * tileSpacing < edgeMarginX) {
                                    selectedIndex = column + 10;
                                    tapTime = System.currentTimeMillis();
                                    tapCandidate = true;
                                }
                            }
                            float spacing4 = tileSpacing;
                            float row4Top = row3Top + (spacing4 + rowPadding + gapRow4 + rowPadding + rowPadding);
                            if (y > listTop && y > row4Top && y < edgeMarginX + row4Top) {
                                float relX = x - gridLeftX;
                                int column = (int) Math.floor(relX / spacing4);
                                if (column >= 0 && column < 5 && relX - column * tileSpacing < edgeMarginX) {
                                    selectedIndex = column + 15;
                                    tapTime = System.currentTimeMillis();
                                    tapCandidate = true;
                                }
                            }
                            float spacing5 = tileSpacing;
                            float row5Top = row4Top + (spacing5 + rowPadding + gapRow5 + rowPadding + rowPadding);
                            if (y > listTop && y > row5Top && y < row5Top + edgeMarginX) {
                                float relX = x - gridLeftX;
                                int column = (int) Math.floor(relX / spacing5);
                                if (column >= 0 && column < 5 && relX - column * tileSpacing < edgeMarginX) {
                                    selectedIndex = column + 20;
                                    tapTime = System.currentTimeMillis();
                                    tapCandidate = true;
                                }
                            }
                        } else if (state != 2 && state != 3) {
                            if (state == 4) {
                                // In state 4 only the pause button responds. It resumes play in
                                // state 2 and restarts the engine sound, looping (loop -1) until
                                // stopped, unless it is already playing.
                                if (x > pauseButtonX && x < pauseButtonX + pauseButtonWidth
                                        && y > pauseButtonY && y < pauseButtonY + pauseButtonHeight) {
                                    if (engineSoundId != 0 && soundEnabled && !engineSoundPlaying) {
                                        engineSoundPlaying = true;
                                        enginePitchStep = -2;
                                        engineStreamId = soundPool.play(engineSoundId, 1.0F, 1.0F, 0, -1, 1.0F);
                                    }
                                    adPending = false;
                                    gameState = 2;
                                }
                            } else if (state == 5) {
                                // States 5 and 6 ignore taps within 250 ms of lastButtonTime.
                                if (System.currentTimeMillis() - lastButtonTime > 250L) {
                                    if (x > nextLevelButtonX && x < nextLevelButtonX + nextLevelButtonWidth
                                            && y > nextLevelButtonY && y < nextLevelButtonY + nextLevelButtonHeight
                                            && currentLevel != 24) {
                                        // On this screen the click sound plays only when running
                                        // is false. The retry screen plays it regardless.
                                        if (clickSoundId != 0 && soundEnabled && !running) {
                                            soundPool.play(clickSoundId, 0.5F, 0.5F, 0, 0, 1.0F);
                                        }
                                        // When the ad path is taken, nothing advances here.
                                        // menuState records what the tap stood for: 0 for next
                                        // level and 1 for menu.
                                        if (running && adReady && adLoaded) {
                                            InterstitialAd ad = adManager;
                                            if (ad != null) {
                                                menuState = 0;
                                                ad.show(this);
                                            }
                                        } else {
                                            advanceRequested = true;
                                            completeDismissing = advanceRequested;
                                            advanceTime = System.currentTimeMillis();
                                            completeDismissTime = advanceTime;
                                            // Retry loads currentLevel + 1, so + 2 is the
                                            // following level. The cap keeps it at 25 or below.
                                            int nextLevel = currentLevel + 2;
                                            loadLevel(nextLevel > 25 ? 25 : nextLevel);
                                            adPending = true;
                                            startTimeMillis = System.currentTimeMillis();
                                            gameState = 3;
                                        }
                                    }
                                    if (x > completeMenuButtonX && x < completeMenuButtonX + menuButtonWidth
                                            && y > completeMenuButtonY && y < completeMenuButtonY + menuButtonHeight) {
                                        if (clickSoundId != 0 && soundEnabled && !running) {
                                            soundPool.play(clickSoundId, 0.5F, 0.5F, 0, 0, 1.0F);
                                        }
                                        if (running && adReady && adLoaded) {
                                            InterstitialAd ad = adManager;
                                            if (ad != null) {
                                                menuState = 1;
                                                ad.show(this);
                                            }
                                        } else {
                                            gameState = 1;
                                        }
                                    }
                                }
                            } else if (state == 6 && System.currentTimeMillis() - lastButtonTime > 250L) {
                                if (x > retryButtonX && x < retryButtonX + retryButtonWidth
                                        && y > retryButtonY && y < retryButtonY + retryButtonHeight) {
                                    if (clickSoundId != 0 && soundEnabled) {
                                        soundPool.play(clickSoundId, 0.5F, 0.5F, 0, 0, 1.0F);
                                    }
                                    retryRequested = true;
                                    crashDismissing = retryRequested;
                                    retryTime = System.currentTimeMillis();
                                    crashDismissTime = retryTime;
                                    // This reloads the level just played, using the same + 1 as a
                                    // tile tap.
                                    loadLevel(currentLevel + 1);
                                    adPending = true;
                                    startTimeMillis = System.currentTimeMillis();
                                    gameState = 3;
                                }
                                if (x > failMenuButtonX && x < failMenuButtonX + failMenuButtonWidth
                                        && y > failMenuButtonY && y < failMenuButtonY + failMenuButtonHeight) {
                                    if (clickSoundId != 0 && soundEnabled) {
                                        soundPool.play(clickSoundId, 0.5F, 0.5F, 0, 0, 1.0F);
                                    }
                                    if (running && adReady && adLoaded) {
                                        InterstitialAd ad = adManager;
                                        if (ad != null) {
                                            menuState = 1;
                                            ad.show(this);
                                        }
                                    } else {
                                        gameState = 1;
                                    }
                                }
                            }
                        } else if (y > baseY) {
                            if (x > pauseButtonX && x < pauseButtonX + pauseButtonWidth
                                    && y > pauseButtonY && y < pauseButtonY + pauseButtonHeight) {
                                if (engineSoundPlaying) {
                                    engineSoundPlaying = false;
                                    if (engineStreamId != 0) {
                                        soundPool.stop(engineStreamId);
                                    }
                                }
                                adPending = true;
                                gameState = 4;
                                // Returning here keeps the pause tap from also grabbing the car.
                                return true;
                            }
                            // The first finger becomes the active pointer. Because pointerDown is
                            // set, the loop above releases it once it moves above baseY.
                            pointerDown[pointerId] = true;
                            pointerXs[pointerId] = x;
                            pointerYs[pointerId] = y;
                            carTopY = x;
                            carLeftX = y;
                            activePointerId = pointerId;
                            isScrollDragging = true;
                        }
                    }
                }
            }
        }
        return true;
    }
    /**
     * levelData is indexed [row][column] with 7 columns. Each value is a tile code from 0 to 161,
     * and 0 draws nothing.
     */
    int[][] levelData;
















    /**
     * Lanes 0-24 map to five groups of five. The group picks the array, and lane minus the group
     * start is the index, e.g. lane 13 gives completeYellow[3][difficulty]. A negative lane falls
     * into the first branch and indexes out of bounds.
     */
    public void updateLane(int lane){
        if(lane<5){
            completeSpeedy[lane][difficulty] = true;
            // The score is stored as lifeTicks minus 3 and is written every time, whatever value
            // was there before.
            bestScoresA[lane][difficulty]=lifeTicks-3;
        } else if(lane<10){
            completeSporty[lane - 5][difficulty] = true;
            bestScoresB[lane - 5][difficulty]=lifeTicks-3;
        } else if(lane<15){
            completeYellow[lane - 10][difficulty] = true;
            bestScoresC[lane - 10][difficulty]=lifeTicks-3;
        } else if(lane<20){
            completeRed[lane - 15][difficulty] = true;
            bestScoresD[lane - 15][difficulty]=lifeTicks-3;
        } else if(lane<25){
            completeGreen[lane - 20][difficulty] = true;
            bestScoresE[lane - 20][difficulty]=lifeTicks-3;
        }
        if(lane+1<25){  // Move on to the next lane, capped at the last one
            lane++;
        } else {
            lane = 24;
        }

        // This clears the flag of the next lane, not the finished one. Finishing the last lane of
        // a group clears the first lane of the next group, e.g. lane 9 clears laneFlags2[0]. Lane
        // 24 clears its own entry in laneFlags4.
        if(lane<5){ // ...and clear its flag for the current difficulty
            laneFlags0[lane][difficulty] = false;
        } else if(lane<10){
            laneFlags1[lane-5][difficulty] = false;
        } else if(lane<15){
            laneFlags2[lane-10][difficulty] = false;
        } else if(lane<20){
            laneFlags3[lane-15][difficulty] = false;
        } else if(lane<25){
            laneFlags4[lane-20][difficulty] = false;
        }
        // Called only after both the record and the flag have changed, so the saved state includes
        // both.
        saveProgress();
    }


    /**
     * Drawing surface for the game; hit tests read the board layout fields of the enclosing
     * activity.
     */
	Bitmap backgroundTile;
	Bitmap blackSportyCarBitmap;
	Bitmap redSportyCarBitmap;
	Bitmap lorryCarBitmap;
	Bitmap speedyCarSmallBitmap;
	Bitmap sportyCarSmallBitmap;
	Bitmap redCarSmallBitmap;
	Bitmap greenCarSmallBitmap;
	Bitmap greenSportyCarBitmap;
	Bitmap bridge1Bitmap;
	Bitmap sprite10;
	Bitmap sprite2;
	Bitmap sprite5;
	/**
	 * matrix2 is scratch space for mirrored tiles. It is overwritten for each one, so it holds
	 * nothing between calls.
	 */
	Matrix matrix2;
	float[][] tapX;
	long[][] tapTimes;
	boolean[][] tapActive;
	float borderWidth;
	int[] carKind;
	int[] carState;
	float[] laneValues;
	float bridgeGreyCarOffset;
	float carPairSpacing;


	/**
	 * Every draw helper paints onto the outer canvas field and reuses matrix2, so each transform
	 * starts with reset() and canvas must be set first.
	 */

    boolean enabled = true;
    float factor;

    /**
     * As an inner class, GameView reads the activity's canvas, bitmaps, level grid and layout
     * fields directly.
     */
	Bitmap tileBitmap;
	Bitmap edgeBitmap;

    float progressBarWidth;
    long countdownStartTime;
    Paint trackTitlePaint3;
    float progressBarHeight;
    float section1Height;
    float firstButtonX;
    Paint trackTitlePaint4;
    float progressBarOutline;
    float firstButtonY;
    Paint trackTitlePaint5;
    float progressTextSize;
    float section2Height;
    Paint distanceLabelPaint;
    float progressTextOffset;
    float headerX;
    float panelInset;
    Paint completeLabelPaint;
    Paint progressFillPaint;
    float completeMenuButtonX;
    float secondButtonX;
    Paint percentPaint;
    Paint progressEmptyPaint;
    float section3Height;
    float completeMenuButtonY;
    float secondButtonY;
    Paint fadeLinePaint;
    Paint progressOutlinePaint;
    Paint coverPaint;
    Paint progressTextPaint;
    float cornerX0;
    float section4Height;
    Paint distanceBarFillPaint;
    float cornerX1;
    float nextButtonX;
    Paint distanceBarEmptyPaint;
    float cornerX2;
    float section5Height;
    float nextButtonY;
    Paint levelLabelPaint;
    float cornerX3;
    float sectionGap;
    float cornerY0;
    float cornerY1;
    float scrollContentHeight;
    float completeCupX;
    float cornerY2;
    float scrollOffset;
    float completeCupY;
    float cornerY3;
    float trainBodyLength;
    float maxScrollOffset;
    float cornerX4;
    float trainCarriageLength;
    float scrollBarWidth;
    long completeTime;
    float cornerY4;
    Paint completePanelPaint;
    float cornerX5;
    float trainBottomInset;
    float gridNumberOffsetX;
    long completeDismissTime;
    Paint completeButtonPaint;
    float cornerY5;
    float trainHeight;
    float gridNumberOffsetY;
    float crashPanelLeft;
    Paint completeTitlePaint;
    float cornerX6;
    float trainSideInset;
    Paint crashPanelPaint;
    float cornerY6;
    float trainEndInset;
    Paint crashButtonPaint;
    float cornerX7;
    float gridLockOffsetX;
    Paint retryPressedPaint;
    float cornerY7;
    float gridLockOffsetY;
    Paint nextPressedPaint;
    float crashMenuButtonX;
    Paint crashedTitlePaint;
    float crashMenuButtonY;
    boolean lockAnimating;
    float gridCupOffsetX;
    long lockAnimationStart;
    Paint flashPaint;
    float gridCupOffsetY;
    boolean firstButtonFlashing;
    Bitmap track1HeaderBitmap;
    float listBottom;
    float headerCupSize;
    long firstButtonFlashTime;
    Bitmap blackCarBitmap;
    Bitmap track1CellBitmap;
    float splashTop;
    float headerCupX;
    boolean secondButtonFlashing;
    Bitmap blueCarBitmap;
    Bitmap track1LockedCellBitmap;
    Paint gridLinePaint;
    float headerTextSize;
    float headerCupY;
    float headerPadding;
    long secondButtonFlashTime;
    Bitmap track2HeaderBitmap;
    boolean menuOpen;
    float splashImageHeight;
    Paint loadingTextPaint;
    Bitmap track2CellBitmap;
    boolean helpOpen;
    float boardWidth;
    Paint splashBorderPaint;
    Bitmap track2LockedCellBitmap;
    float splashScale;
    float boardHeight;
    float titleX;
    Paint splashTitlePaint;
    Bitmap pauseBitmap;
    Bitmap kerbBitmap;
    Bitmap track3HeaderBitmap;
    Bitmap firstButtonBitmap;
    int cellSize;
    float titleY;
    long crashDismissTime;
    Bitmap pausedBitmap;
    Bitmap track3CellBitmap;
    Bitmap secondButtonBitmap;
    float subtitleY;
    Paint lockedNumberPaint;
    Bitmap track3LockedCellBitmap;
    ColorMatrix lockColorMatrix;
    float boardRight;
    float difficultyX;
    Paint lockPaint;
    Bitmap bronzeCupSmallBitmap;
    Bitmap track4HeaderBitmap;
    int levelLength;
    float difficultyY;
    Paint lockFadePaint;
    Bitmap track4CellBitmap;
    float carDrawLeft;
    Paint getReadyPaint;
    Bitmap silverCupSmallBitmap;
    Bitmap track4LockedCellBitmap;
    float carDrawTop;
    float trackNameX;
    Bitmap track5HeaderBitmap;
    float distanceBarX;
    float carPivotX;
    float trackNameY;
    Paint countdownPaint;
    Bitmap goldCupSmallBitmap;
    Bitmap track5CellBitmap;
    float distanceBarY;
    float carPivotY;
    float statsCenterX;
    float levelBadgeX;
    Bitmap track5LockedCellBitmap;
    long loadStartTime;
    float distanceBarWidth;
    float carHalfWidth;
    float completeTextX;
    float levelBadgeY;
    Paint scrollTrackPaint;
    float distanceBarHeight;
    float carHalfLength;
    float distanceTextY;
    float levelTextX;
    Paint scrollThumbPaint;
    Bitmap crashBitmap;
    float carNoseInset;
    float percentTextY;
    float levelTextY;
    float loadingTextSize;
    float completePercentY;
    float getReadyY;
    Paint difficultyPaint;
    Bitmap blackLevelBitmap;
    float completeTextY;
    float getReadyTextSize;
    Paint easyPaint;
    Bitmap blueLevelBitmap;
    Paint mediumPaint;
    Bitmap yellowLevelBitmap;
    float distanceTextSize;
    Paint hardPaint;
    Bitmap redLevelBitmap;
    float progressBarX;
    float gridCellSize;
    float distanceTextMargin;
    Paint trackTitlePaint1;
    Bitmap greenLevelBitmap;
    float progressBarY;
    Paint trackTitlePaint2;
    boolean debugDraw = false;
    /**
     * The minimum splash time in milliseconds before the game screens are drawn.
     */
    int loadDurationMs = 1800;
    /**
     * Milliseconds of obstacle contact summed so far. Easy crashes at 5000 and medium at 1000.
     */
    float easyCrashTime = 0.0F;
    float mediumCrashTime = 0.0F;
    boolean touchingObstacle = false;
    boolean collisionsEnabled = true;
    float verticalSpeed = 0.0F;
    boolean steeringRight = false;
    boolean steeringLeft = false;
    boolean movingUp = false;
    boolean movingDown = false;
    /**
     * In degrees per millisecond of frame time.
     */
    float steerRate = 0.1F;
    String[] trackNames;
    int[] trackLengths;
    boolean[][] lockedTrack1, lockedTrack2, lockedTrack3, lockedTrack4, lockedTrack5;
    boolean[][] completedTrack1, completedTrack2, completedTrack3, completedTrack4, completedTrack5;
    int[][] distancesTrack1, distancesTrack2, distancesTrack3, distancesTrack4, distancesTrack5;
    int animatedLockIndex;
    int rowCount;
    float scrollSpeed;
    float scrollAccel;
    float maxCarAngle;
    float[] ecarScreenY;
    float[] vehicleWidth, vehicleHeight, vehicleInsetX, vehicleInsetY;
    int roadObjectCount;
    int[] roadObjectState, roadObjectRow, roadObjectKind;
    float[] roadObjectX, roadObjectSpeed;
    int[] trainRow, trainKind, trainState;
    boolean[] trainFacingRight;
    float[] trainX, trainY;
    boolean completeDismissing;
    boolean crashDismissing;
    // The red and orange stroke paints' width and the ripples' base width.
    float thinStrokeWidth;

    /**
     * The game surface. Its run method is the loop that draws every screen.
     */

    public class GameView extends SurfaceView implements Runnable {
        Thread thread = null;
        SurfaceHolder holder;
        boolean running = false;
        public GameView(Context context){
            super(context);
            // The holder is fetched once here and kept for the life of the view.
            holder = getHolder();
        }

        /**
         * Returns true when a screen point lies on the solid part of a level tile, which depends
         * on the tile's code in levelData.
         */
        private boolean hitsTile(float hitX, float hitY) {
            // Convert the screen point to board coordinates, measured in tiles
            float yFlip = (baseY + boardBottom - hitY);
            // Vertical distance is divided by cellCount to give tiles, and scrollBase (already in
            // tiles) is added, so rows count from the bottom of the whole level rather than the
            // screen. Example: cellCount 100, touch 250 px above baseY + boardBottom, scrollBase
            // 3.0 gives 5.5, i.e. row 5, halfway up.
            float ptYScreen = yFlip/cellCount + scrollBase;
            float ptXScreen = (hitX - boardLeft) / cellCount;

            // Only the horizontal range is checked. Points left of boardLeft or more than 7 tiles
            // to the right count as no hit.
            if(ptXScreen < 0 || ptXScreen > 7.0f) return false;

            // Split into tile index and position within the tile (0-1), then test against the tile's shape
            int x = (int) Math.floor(ptYScreen);
            int y = (int) Math.floor(ptXScreen);

            int v = levelData[x][y];
            // xx is the position along the row direction and yy across the columns, both in [0,
            // 1). A test on 1-xx or 1-yy is the same shape mirrored across that axis.
            float xx = ptYScreen - x;
            float yy = ptXScreen - y;
            boolean hasHit = false;
            // The decade checks only narrow the comparisons. Any code with no matching test below,
            // including 0 and anything above 150, returns false.
            if(v < 10){
                if(v == 1){
                    hasHit = true; // Whole tile
                }
                if(v == 5 && yy < 0.836){
                    hasHit = true;
                }
                // Tests on a sum of two coordinates cut the tile along a diagonal. A "< t" test
                // keeps the corner triangle on one side; a "> t" test keeps everything except a
                // small corner, e.g. 0.125 trims a triangle with legs 0.125.
                if(v == 6 && 1-xx + yy < 0.8125f){
                    hasHit = true;
                }
                if(v == 7 && 1- yy + xx > 0.125f){
                    hasHit = true;
                }
                if(v == 8 && yy > 0.164){
                    hasHit = true;
                }
                if(v==9 && 1- yy + (1-xx) < 0.8125f){
                    hasHit = true;
                }
            } else if(v < 20){
                if(v == 10 && xx + yy > 0.125f){
                    hasHit = true;
                }
                if(v == 13 && xx + yy < 0.8125f){
                    hasHit = true;
                }
                if(v == 14 && 1 - yy + xx < 0.8125f){
                    hasHit = true;
                }
                if(v == 15 && 1 - yy + (1-xx) > 0.125f){
                    hasHit = true;
                }

                if(v == 16 && 1-xx + yy > 0.125f){
                    hasHit = true;
                }
                if(v == 17 && yy > 0.164 && yy < 0.836){
                    hasHit = true;
                }
                if(v == 18 && xx + yy > 0.125f && yy < 0.836 ){
                    hasHit = true;
                }
                if(v == 19 && 1 - yy + xx > 0.125f && yy > 0.164){
                    hasHit = true;
                }
            } else if(v < 30){
                if(v == 20 && 1-xx + yy > 0.125f && yy < 0.836){
                    hasHit = true;
                }
                if(v == 21 && 1 - yy + (1-xx) > 0.125f && yy > 0.164){
                    hasHit = true;
                }
                // Thresholds in the shape tests are fractions of one tile. A shape needs all of
                // its clauses true, and the final bracket narrows the band where xx is small.
                if(v == 22 && yy > 0.172 && yy < 0.8125 && xx > 0.22 && (xx > 0.336 || (yy > 0.289 && yy < 0.711))){
                    hasHit = true;
                }
                if(v == 23 && yy > 0.172 && yy < 0.8125 && 1-xx > 0.22 && (1-xx > 0.336 || (yy > 0.289 && yy < 0.711))){
                    hasHit = true;
                }

                // The union of two rectangles gives a stepped edge. Above xx 0.218 it reaches yy
                // 0.797, otherwise it stops at 0.711.
                if(v == 24 && ((xx > 0.2 && yy < 0.711) || (xx > 0.218 && yy < 0.797))){
                    hasHit = true;
                }
                if(v == 25 && ((xx > 0.2 && 1-yy < 0.711) || (xx > 0.218 && 1-yy < 0.797))){
                    hasHit = true;
                }
                if(v == 26 && ((1-xx > 0.2 && yy < 0.711) || (1-xx > 0.218 && yy < 0.797))){
                    hasHit = true;
                }
                if(v == 27 && ((1-xx > 0.2 && 1-yy < 0.711) || (1-xx > 0.218 && 1-yy < 0.797))){
                    hasHit = true;
                }
                if(v == 28 && xx > 0.22){
                    hasHit = true;
                }
                if(v == 29 && xx < 0.78){
                    hasHit = true;
                }
            } else if(v < 40){
                // A band between xx 0.2 and 0.8, with a narrower tab from xx 0.297 to 0.719
                // reaching from yy 0.625 up to 0.766.
                if(v == 30 && xx > 0.2 && xx < 0.8 && yy < 0.766 && (yy < 0.625 || (xx > 0.297 && xx < 0.719))){
                    hasHit = true;
                }
                if(v == 31 && xx > 0.2 && xx < 0.8 && 1-yy < 0.766 && (1-yy < 0.625 || (xx > 0.297 && xx < 0.719))){
                    hasHit = true;
                }
                if(v == 32 && xx > 0.22 && xx < 0.78){
                    hasHit = true;
                }
                if(v == 35 && yy > 0.09 && yy < 0.91){
                    hasHit = true;
                }
                if(v == 36 && yy > 0.09 && yy < 0.91 && xx > 0.12 && (xx > 0.24 || (yy > 0.21 && yy < 0.39))){
                    hasHit = true;
                }
                if(v == 37 && yy > 0.09 && yy < 0.91 && 1-xx > 0.12 && (1-xx > 0.24 || (yy > 0.21 && yy < 0.39))){
                    hasHit = true;
                }
                if(v == 39 && yy < 0.84) {
                    hasHit = true;
                }
            } else if(v < 50){
                if(v == 40 && yy < 0.84 && xx > 0.16){
                    hasHit = true;
                }
                if(v == 41 && yy > 0.16){
                    hasHit = true;
                }
                if(v == 42 && yy < 0.84 && xx < 0.84){
                    hasHit = true;
                }
                if(v == 43 && yy > 0.16 && xx > 0.16){
                    hasHit = true;
                }
                if(v == 44 && yy > 0.16 && xx < 0.84){
                    hasHit = true;
                }
                if(v == 45 && yy < 0.84){
                    hasHit = true;
                }
                if(v == 46 && yy > 0.16){
                    hasHit = true;
                }
                if(v == 47 && yy > 0.16 && yy < 0.84){
                    hasHit = true;
                }
                if(v == 48 && yy > 0.16 && yy < 0.84 && xx > 0.16){
                    hasHit = true;
                }
                if(v == 49 && yy > 0.16 && yy < 0.84 && xx < 0.84){
                    hasHit = true;
                }
            } else if(v < 60){
                if(v == 50 && yy < 0.84){
                    hasHit = true;
                }
                if(v == 51 && yy < 0.84){
                    hasHit = true;
                }
                if(v == 52 && yy < 0.16){
                    hasHit = true;
                }
                if(v == 53 && yy < 0.16){
                    hasHit = true;
                }
                if(v == 54){
                    hasHit = true; // Whole tile
                }
                if(v == 55){
                    hasHit = true; // Whole tile
                }
                if(v == 57 && yy < 0.765){
                    hasHit = true;
                }
                if(v == 58 && yy > 0.235 ) {
                    hasHit = true;
                }
            } else if(v < 70){
                if(v == 61 && 1-yy + xx > 0.28){
                    hasHit = true;
                }
                if(v == 62 && xx + yy > 0.28){
                    hasHit = true;
                }
                if(v == 63 && 1-xx + yy < 0.72) {
                    hasHit = true;
                }
                if(v == 64 && 1-yy + (1-xx) < 0.72) {
                    hasHit = true;
                }
                if(v == 65 && 1-yy + (1-xx) > 0.28) {
                    hasHit = true;
                }
                if(v == 66 && 1-xx + yy > 0.28) {
                    hasHit = true;
                }
                if(v == 67 && xx + yy < 0.72) {
                    hasHit = true;
                }
                if(v == 68 && 1-yy + xx < 0.72) {
                    hasHit = true;
                }
                if(v == 69 && yy > 0.29 && yy < 0.75 && xx > 0.18){
                    hasHit = true;
                }
            } else if(v < 80){
                if(v == 70 && yy > 0.29 && yy < 0.75 && 1-xx > 0.18){
                    hasHit = true;
                }
                if(v == 71 && yy > 0.29 && yy < 0.75){
                    hasHit = true;
                }
                if(v == 77 && yy > 0.156 && yy < 0.844 && xx > 0.32 && xx < 0.72){
                    hasHit = true;
                }
                if(v == 78 && yy > 0.156 && yy < 0.844 && xx > 0.32 && xx < 0.72){
                    hasHit = true;
                }
                if(v == 79 && yy < 0.765){
                    hasHit = true;
                }
            } else if(v < 90){
                if(v == 80 && yy > 0.235){
                    hasHit = true;
                }
                if(v == 81 && 1-yy + xx > 0.28){
                    hasHit = true;
                }
                if(v == 82 && xx + yy > 0.28){
                    hasHit = true;
                }
                if(v == 83 && 1-xx + yy < 0.72) {
                    hasHit = true;
                }
                if(v == 84 && 1-yy + (1-xx) < 0.72) {
                    hasHit = true;
                }
                if(v == 85 && 1-yy + (1-xx) > 0.28) {
                    hasHit = true;
                }
                if(v == 86 && 1-xx + yy > 0.28) {
                    hasHit = true;
                }
                if(v == 87 && xx + yy < 0.72) {
                    hasHit = true;
                }
                if(v == 88 && 1-yy + xx < 0.72) {
                    hasHit = true;
                }
                if(v == 89 && yy < 0.765){
                    hasHit = true;
                }
            } else if(v < 100){
                if(v == 90 && yy > 0.235){
                    hasHit = true;
                }
                if(v == 91 && yy < 0.765){
                    hasHit = true;
                }
                if(v == 92 && yy > 0.235){
                    hasHit = true;
                }
                if(v==94 && yy < 0.50f){
                    hasHit = true;
                }
                if(v == 95 && yy > 0.50f){
                    hasHit = true;
                }
                if(v == 96 && xx + yy < 0.5f){
                    hasHit = true;
                }
                if(v == 97 && 1-yy + xx < 0.5f){
                    hasHit = true;
                }
                if(v == 98 && 1-xx + yy < 0.5f){
                    hasHit = true;
                }
                if(v == 99 && 1-yy + (1-xx) < 0.5f){
                    hasHit = true;
                }
            } else if(v < 110){
                if(v == 100 && 1-yy + (1-xx) > 0.5f){
                    hasHit = true;
                }
                if(v == 101 && 1-xx + yy > 0.5f){
                    hasHit = true;
                }
                if(v == 102 && 1-yy + xx > 0.5f){
                    hasHit = true;
                }
                if(v == 103 && xx + yy > 0.5f){
                    hasHit = true;
                }
                if(v == 104 && yy > 0.28 && yy < 0.71){
                    hasHit = true;
                }
                if(v == 105 && yy > 0.28 && yy < 0.71 && xx > 0.14){
                    hasHit = true;
                }
                if(v == 106 && yy > 0.28 && yy < 0.71 && xx < 0.86){
                    hasHit = true;
                }
                // Only code 109 uses this three-part test. The else branch applies once xx is 0.68
                // or more.
                if(v == 109){
                    if(xx >= 0.34 && xx < 0.68 ){
                        if(0.82 > yy) {
                            hasHit = true;
                        }
                    } else if(xx < 0.34){
                        if(0.5 > yy) {
                            hasHit = true;
                        }
                    } else {
                        // For xx of 0.68 and above this is yy < 0.48 + xx. At xx 0.68 the limit is
                        // yy < 1.16 minus 0.32, i.e. 0.84, and from xx 0.52 onward it covers the
                        // full width.
                        if( (0.82 - yy) + (xx - 0.34) > 0.32){
                            hasHit = true;
                        }
                    }

                }
            } else if(v < 120){
                // Same shape as 109, mirrored across the tile
                if(v == 110){
                    if(xx >= 0.34 && xx < 0.68 ){
                        if(0.82 > 1-yy) {
                            hasHit = true;
                        }
                    } else if(xx < 0.34){
                        if(0.5 > 1-yy) {
                            hasHit = true;
                        }
                    } else {
                        if( (0.82 - (1-yy)) + (xx - 0.34) > 0.32){
                            hasHit = true;
                        }
                    }

                }
                // Mirrored across xx, so the cut sits on the xx = 0 side of the tile.
                if(v == 111){
                    if(1-xx >= 0.34 && 1-xx < 0.68 ){
                        if(0.82 > yy) {
                            hasHit = true;
                        }
                    } else if(1-xx < 0.34){
                        if(0.5 > yy) {
                            hasHit = true;
                        }
                    } else {
                        if( (0.82 - yy) + ((1-xx) - 0.34) > 0.32){
                            hasHit = true;
                        }
                    }

                }
                // Mirrored across both axes.
                if(v == 112){
                    if(1-xx >= 0.34 && 1-xx < 0.68 ){
                        if(0.82 > 1-yy) {
                            hasHit = true;
                        }
                    } else if(1-xx < 0.34){
                        if(0.5 > 1-yy) {
                            hasHit = true;
                        }
                    } else {
                        if( (0.82 - (1-yy)) + ((1-xx) - 0.34) > 0.32){
                            hasHit = true;
                        }
                    }

                }
                if(v == 115){
                    hasHit = true;
                }
                if(v == 116 && yy < 0.765){
                    hasHit = true;
                }
                if(v == 117 && yy > 0.235){
                    hasHit = true;
                }
                if(v == 118){
                    hasHit = true;
                }
                if(v == 119 && (1-yy + xx > 0.28)){
                    hasHit = true;
                }
            } else if(v < 130){
                if(v == 120 && xx + yy > 0.28){
                    hasHit = true;
                }
                if(v == 121 && 1-xx + yy < 0.72) {
                    hasHit = true;
                }
                if(v == 122 && 1-yy + (1-xx) < 0.72) {
                    hasHit = true;
                }
                if(v == 123 && 1-yy + (1-xx) > 0.28) {
                    hasHit = true;
                }
                if(v == 124 && 1-xx + yy > 0.28) {
                    hasHit = true;
                }
                if(v == 125 && xx + yy < 0.72) {
                    hasHit = true;
                }
                if(v == 126 && 1-yy + xx < 0.72) {
                    hasHit = true;
                }
                if(v == 128 && yy < 0.75f){
                    hasHit = true;
                }
                if(v == 129 && yy > 0.25f){
                    hasHit = true;
                }
            } else if(v < 140){
                if(v == 130 && xx + yy < 0.75f){
                    hasHit = true;
                }
                if(v == 131 && 1-yy + xx < 0.75f){
                    hasHit = true;
                }
                if(v == 132 && 1-xx + yy < 0.75f){
                    hasHit = true;
                }
                if(v == 133 && 1-yy + (1-xx) < 0.75f){
                    hasHit = true;
                }
                if(v == 134 && 1-yy + (1-xx) > 0.25f){
                    hasHit = true;
                }
                if(v == 135 && 1-xx + yy > 0.25f){
                    hasHit = true;
                }
                if(v == 136 && 1-yy + xx > 0.25f){
                    hasHit = true;
                }
                if(v == 137 && xx + yy > 0.25f){
                    hasHit = true;
                }
            } else if(v < 150){
                if(v == 141 && yy< 0.75f){
                    hasHit = true;
                }
                if(v == 142 && yy> 0.25f){
                    hasHit = true;
                }
                if(v == 143 && xx< 0.75f){
                    hasHit = true;
                }
                if(v == 144 && xx > 0.25f){
                    hasHit = true;
                }
                if(v == 146 && yy > 0.25f && yy < 0.75f){
                    hasHit = true;
                }
                if(v == 145 && yy > 0.25f && yy < 0.75f){
                    hasHit = true;
                }
                // |0.5 - yy| + (1 - xx) < 0.25 is a triangle on the xx = 1 edge, widest at yy 0.5
                // and pointing inward to xx 0.75. The outer bounds hold the test inside that band.
                if(v == 147 && yy>0.25f && yy < 0.75f && xx > 0.75f && (Math.abs(0.50f-yy) + (1-xx)) < 0.25f){
                    hasHit = true;
                }
                if(v == 148 && yy>0.25f && yy < 0.75f && xx > 0.75f && (Math.abs(0.50f-yy) + (1-xx)) < 0.25f){
                    hasHit = true;
                }
                // Same triangle on the xx = 0 edge, pointing inward to xx 0.25.
                if(v == 149 && yy>0.25f && yy < 0.75f && xx < 0.25f && (Math.abs(0.50f-yy) + xx) < 0.25f){
                    hasHit = true;
                }
            } else {
                if(v == 150 && yy>0.25f && yy < 0.75f && xx < 0.25f && (Math.abs(0.50f-yy) + xx) < 0.25f){
                    hasHit = true;
                }
            }

            return hasHit;
        }
		
		public void drawVehicle(int idx)
		{
			int state = carState[idx];
			if (state == 0)
			{
				float drawX = boardLeft;
				// Converts a board coordinate to a screen y: (carY - scrollBase) units times
				// cellCount pixels, measured up from baseY + boardBottom, then raised by the
				// bridge height so the bitmap's top is returned.
				float drawY = baseY + boardBottom - ((roadObjectRow[idx] - scrollBase) * cellCount) - bridge1Height;
				
				canvas.drawBitmap(bridge1Bitmap, drawX, drawY, null);
				
				matrix2.reset();
				matrix2.postScale(-1.0f, 1.0f);
				// A -1 x scale puts the bitmap to the left of the translate point, so this copy
				// ends at drawX + carMargin - 1.
				matrix2.postTranslate(drawX + carMargin - 1.0f, drawY);
				
				canvas.drawBitmap(bridge1Bitmap, matrix2, null);
				
				int kind = carKind[idx];
				// Kinds 1 to 3 draw upright and kinds 4 to 6 draw mirrored. Any other kind draws
				// the bridge with no cars.
				if (kind == 1)
				{
					drawY += bridgeRedOffset;
					
					drawX = roadObjectX[idx];
					canvas.drawBitmap(bridgeRedCarBitmap, drawX, drawY, null);
				}
				if (kind == 2)
				{
					drawY += bridgeGreyCarOffset;
					
					drawX = roadObjectX[idx];
					canvas.drawBitmap(bridgeGreyCarBitmap, drawX, drawY, null);
				}
				if (kind == 3)
				{
					drawY += bridgeRedOffset;
					
					drawX = roadObjectX[idx];
					canvas.drawBitmap(bridgeRedCarBitmap, drawX, drawY, null);
					
					// Removes the red car's offset before adding the grey one, so both cars are
					// offset from the same bridge y.
					drawY = (drawY - bridgeRedOffset) + bridgeGreyCarOffset;
					
					drawX -= carPairSpacing + carPairSpacing;
					canvas.drawBitmap(bridgeGreyCarBitmap, drawX, drawY, null);
				}
				if (kind == 4)
				{
					drawY += bridgeRedOffset;
					
					drawX = roadObjectX[idx];
					matrix2.reset();
					matrix2.postScale(-1.0f, 1.0f);
					// With the mirror, drawX becomes the car's right edge rather than its left.
					matrix2.postTranslate(drawX, drawY);
					canvas.drawBitmap(bridgeRedCarBitmap, matrix2, null);
				}
				if (kind == 5)
				{
					drawY += bridgeGreyCarOffset;
					
					drawX = roadObjectX[idx];
					matrix2.reset();
					matrix2.postScale(-1.0f, 1.0f);
					matrix2.postTranslate(drawX, drawY);
					canvas.drawBitmap(bridgeGreyCarBitmap, matrix2, null);
				}
				
				if (kind == 6)
				{
					drawY += bridgeRedOffset;
					
					drawX = roadObjectX[idx];
					matrix2.reset();
					matrix2.postScale(-1.0f, 1.0f);
					matrix2.postTranslate(drawX, drawY);
					canvas.drawBitmap(bridgeRedCarBitmap, matrix2, null);
					
					drawY = (drawY - bridgeRedOffset) + bridgeGreyCarOffset;
					
					drawX += carPairSpacing + carPairSpacing;
					matrix2.reset();
					matrix2.postScale(-1.0f, 1.0f);
					matrix2.postTranslate(drawX, drawY);
					canvas.drawBitmap(bridgeGreyCarBitmap, matrix2, null);
				}
			}
		}
		
		public void drawObstacle(int idx)
		{
			// The lane value picks the sprite; values outside 0 to 12 draw nothing.
			int lane = ecarKind[idx];
			
			float i = ecarX[idx];
			
			float j = ecarBaseX[idx];
			
			if (ecarFlipped[idx])
			{
				float obp_y = j - carDistance[lane];
				
				if (lane == 0)
				{
					canvas.drawBitmap(speedyCarSmallBitmap, i, obp_y, null);
				}
				
				if (lane == 1)
					canvas.drawBitmap(sportyCarSmallBitmap, i, obp_y, null);
				
				if (lane == 2)
					canvas.drawBitmap(sprite2, i, obp_y, null);
				
				if (lane == 3)
					canvas.drawBitmap(redCarSmallBitmap, i, obp_y, null);
				
				if (lane == 4)
					canvas.drawBitmap(greenCarSmallBitmap, i, obp_y, null);
				
				if (lane == 5)
					canvas.drawBitmap(sprite5, i, obp_y, null);
				
				if (lane == 6)
					canvas.drawBitmap(greenSportyCarBitmap, i, obp_y, null);
				
				if (lane == 7)
					canvas.drawBitmap(blackSportyCarBitmap, i, obp_y, null);
				
				if (lane == 8)
					canvas.drawBitmap(redSportyCarBitmap, i, obp_y, null);
				
				if (lane == 9)
					canvas.drawBitmap(lorryCarBitmap, i, obp_y, null);
				
				if (lane == 10)
					canvas.drawBitmap(sprite10, i, obp_y, null);
				
				if (lane == 11)
					canvas.drawBitmap(grayPeopleCarrierBitmap, i, obp_y, null);
				
				if (lane == 12)
					canvas.drawBitmap(bluePeopleCarrierBitmap, i, obp_y, null);
			}
			else
			{
				// Drawn upside down, anchored at the base position
				matrix2.reset();
				matrix2.postScale(1.0f, -1.0f);
				matrix2.postTranslate(i, j);
				
				if (lane == 0)
				{
					canvas.drawBitmap(speedyCarSmallBitmap, matrix2, null);
				}
				
				if (lane == 1)
					canvas.drawBitmap(sportyCarSmallBitmap, matrix2, null);
				
				if (lane == 2)
					canvas.drawBitmap(sprite2, matrix2, null);
				
				if (lane == 3)
					canvas.drawBitmap(redCarSmallBitmap, matrix2, null);
				
				if (lane == 4)
					canvas.drawBitmap(greenCarSmallBitmap, matrix2, null);
				
				if (lane == 5)
					canvas.drawBitmap(sprite5, matrix2, null);
				
				if (lane == 6)
					canvas.drawBitmap(greenSportyCarBitmap, matrix2, null);
				
				if (lane == 7)
					canvas.drawBitmap(blackSportyCarBitmap, matrix2, null);
				
				if (lane == 8)
					canvas.drawBitmap(redSportyCarBitmap, matrix2, null);
				
				if (lane == 9)
					canvas.drawBitmap(lorryCarBitmap, matrix2, null);
				
				if (lane == 10)
					canvas.drawBitmap(sprite10, matrix2, null);

				if (lane == 11)
					canvas.drawBitmap(grayPeopleCarrierBitmap, matrix2, null);

				if (lane == 12)
					canvas.drawBitmap(bluePeopleCarrierBitmap, matrix2, null);
			}
		}
		
		// Draws a framed box from one corner tile mirrored to all four corners,
		// with stretched edge pieces in between
		private void drawPanelBorder(float top, float height, float left, float width, int alpha)
		{
			// The alpha stays on opaqueFillPaint after this returns, so later draws with this
			// paint inherit it.
			opaqueFillPaint.setAlpha(alpha);
			
			canvas.drawBitmap(backgroundTile, left, top, opaqueFillPaint);
			
			matrix2.reset();
			matrix2.postScale(-1.0f, 1.0f);
			matrix2.postTranslate((left + width) - 1.0f, top);
			canvas.drawBitmap(backgroundTile, matrix2, opaqueFillPaint);
			
			matrix2.reset();
			matrix2.postScale(-1.0f, -1.0f);
			matrix2.postTranslate((left + width) - 1.0f, top + height);
			canvas.drawBitmap(backgroundTile, matrix2, opaqueFillPaint);
			
			matrix2.reset();
			matrix2.postScale(1.0f, -1.0f);
			matrix2.postTranslate(left, top + height);
			canvas.drawBitmap(backgroundTile, matrix2, opaqueFillPaint);
			
			// Edge scale is the gap between corners plus 2, paired with a start one unit inside
			// the corner. Width 100 with corner 20 gives 62, starting at left + 19.
			float fx = ((width - borderCornerSize) - borderCornerSize) + 2.0f;
			
			matrix2.reset();
			matrix2.postScale(fx, 1.0f);
			matrix2.postTranslate(borderCornerSize + left - 1.0f, top);
			canvas.drawBitmap(borderTopBitmap, matrix2, opaqueFillPaint);
			
			matrix2.reset();
			matrix2.postScale(fx, -1.0f);
			matrix2.postTranslate(borderCornerSize + left - 1.0f, top + height);
			canvas.drawBitmap(borderTopBitmap, matrix2, opaqueFillPaint);
			
			fx = ((height - borderCornerSize) - borderCornerSize) + 2.0f;
			
			matrix2.reset();
			matrix2.postScale(1.0f, fx);
			matrix2.postTranslate(left, borderCornerSize + top - 1.0f);
			canvas.drawBitmap(borderSideBitmap, matrix2, opaqueFillPaint);
			
			matrix2.reset();
			matrix2.postScale(-1.0f, fx);
			matrix2.postTranslate((left + width) - 1.0f, top + borderCornerSize - 1.0f);
			canvas.drawBitmap(borderSideBitmap, matrix2, opaqueFillPaint);
		}
		
		private void drawSectionBackground(float top, float height)
		{
			// Same frame as drawMirroredBackground, but fixed at x = 0, spanning screenWidth -
			// borderWidth, and drawn with no paint, so it is always opaque.
			canvas.drawBitmap(backgroundTile, 0.0f, top, null);
			
			matrix2.reset();
			matrix2.postScale(-1.0f, 1.0f);
			matrix2.postTranslate((screenWidth - borderWidth) - 1.0f, top);
			canvas.drawBitmap(backgroundTile, matrix2, null);
			
			matrix2.reset();
			matrix2.postScale(-1.0f, -1.0f);
			matrix2.postTranslate((screenWidth - borderWidth) - 1.0f, top + height);
			canvas.drawBitmap(backgroundTile, matrix2, null);
			
			matrix2.reset();
			matrix2.postScale(1.0f, -1.0f);
			matrix2.postTranslate(0.0f, top + height);
			canvas.drawBitmap(backgroundTile, matrix2, null);
			
			float fx = (((screenWidth - borderWidth) - borderCornerSize) - borderCornerSize) + 2.0f;
			
			matrix2.reset();
			matrix2.postScale(fx, 1.0f);
			matrix2.postTranslate(borderCornerSize - 1.0f, top);
			canvas.drawBitmap(borderTopBitmap, matrix2, null);
			
			matrix2.reset();
			matrix2.postScale(fx, -1.0f);
			matrix2.postTranslate(borderCornerSize - 1.0f, top + height);
			canvas.drawBitmap(borderTopBitmap, matrix2, null);
			
			fx = ((height - borderCornerSize) - borderCornerSize) + 2.0f;
			
			matrix2.reset();
			matrix2.postScale(1.0f, fx);
			matrix2.postTranslate(0.0f, borderCornerSize + top - 1.0f);
			canvas.drawBitmap(borderSideBitmap, matrix2, null);
			
			matrix2.reset();
			matrix2.postScale(-1.0f, fx);
			matrix2.postTranslate((screenWidth - borderWidth) - 1.0f, top + borderCornerSize - 1.0f);
			canvas.drawBitmap(borderSideBitmap, matrix2, null);
		}
		
		// Each tap leaves a ring that grows and fades out over one second
		private void drawRipples()
		{
			int i = 0;
			while (i < 8)
			{
				int j = 0;
				while (j < 20)
				{
					if (tapActive[j][i])
					{
						float elapsed = frameTime - tapTimes[j][i];
						// An expired slot is only cleared when a frame reaches it here.
						if (elapsed > 1000.0f)
						{
							tapActive[j][i] = false;
						}
						else
						{
							float yPos = baseY + boardBottom - ((cellGrid[j][i] - scrollBase) * cellCount);
							float progress = elapsed / 1000.0f;
							
							float ringWidth = outlineWidth;
							float baseWidth = thinStrokeWidth;
							float ringStart = rippleStartRadius;
							float ringEnd = rippleEndRadius;
							
							// Goes from rippleEndRadius at progress 0 to rippleStartRadius at
							// progress 1.
							float ringRadius = ringEnd + (ringStart - ringEnd) * progress;
							
							// At progress 0.5, alpha is 62, so orange draws at 64 and red at 131.
							// At 1.0 they reach 1 and 5.
							int alpha = (int)(progress * 125.0f);
							
							float strokeWidth = baseWidth + (ringWidth - baseWidth) * progress;
							orangeStrokePaint.setStrokeWidth(strokeWidth);
							
							orangeStrokePaint.setAlpha(126 - alpha);
							redStrokePaint.setAlpha(255 - alpha - alpha);
							
							canvas.drawCircle(tapX[j][i], yPos, ringRadius, orangeStrokePaint);
							canvas.drawCircle(tapX[j][i], yPos, ringRadius, redStrokePaint);
						}
					}
					j += 1;
				}
				i += 1;
			}
		}
		
		private void recordTouch(float tx, float ty, int lane)
		{
			// Taps only count while gameState is 2 and no ad is pending.
			if ((gameState == 2) && (!adPending))
			{
				// Ignores a second tap in the same lane within 50 ms of the last recorded one.
				if (frameTime - lapTimes[lane] > 50L)
				{
					lapTimes[lane] = frameTime;
					
					tapActive[lapCounts[lane]][lane] = true;
					tapTimes[lapCounts[lane]][lane] = System.currentTimeMillis();
					tapX[lapCounts[lane]][lane] = tx;
					// Inverse of the drawing formula. With baseY + boardBottom = 1000, ty = 800,
					// cellCount = 4 and scrollBase = 10, this stores 60, which draws back at y =
					// 800.
					cellGrid[lapCounts[lane]][lane] = (scrollBase + (baseY + boardBottom - ty) / cellCount);
					
					lapCounts[lane] += 1;
					if (lapCounts[lane] >= 20) {
						lapCounts[lane] = 0;
					}
				}
				// Sound is throttled separately at 100 ms, so it can play even when the tap was
				// skipped by the 50 ms check.
				if ((soundEnabled) && (crashSoundId != 0))
				{
					if (frameTime - lastSoundTime > 100L)
					{
						lastSoundTime = System.currentTimeMillis();
						if (currentStreamId != 0) {
							// Stops the previous stream so only one crash sound plays at a time. A
							// stream id of 0 means nothing was playing, or play failed.
							soundPool.stop(currentStreamId);
						}
						currentStreamId = soundPool.play(crashSoundId, 1.0f, 1.0f, 0, 0, 1.2f);
					}
				}
			}
		}


        /*
         * Paints the visible rows of the level grid onto the canvas, seven tiles per row,
         * mirroring tiles as needed.
         */
        public void drawTiles(float offsetY) {
            // trackY is the bottom line the grid starts from, before the shift by part of a tile.
            float trackY = baseY + trackOffset;
            // The parameter shadows the field offsetY, and only the parameter is read here. floor
            // keeps offsetY - row in [0, 1) for non-negative input, and that fraction shifts the
            // grid by part of a tile.
            int row = (int) Math.floor(offsetY);
            // With a negative offsetY the row is clamped to 0 but the fraction stays negative.
            // Example: offsetY -0.5 starts drawY half a tile above trackY, lifting the whole grid
            // by that much instead of reading row -1.
            if (row < 0) row = 0;
            float adjLeft = boardLeft;

            // With the flag false, everything is drawn at double size. canvas.scale(2, 2) doubles
            // every coordinate, and halving trackY and adjLeft keeps those positions on screen.
            // blockSize is not halved, so each tile and each row step covers 2 * blockSize on
            // screen. baseY is not halved either, and the loop compares against it in scaled
            // units. Example: trackY 600 becomes 300, and with blockSize 50 and offsetY 3.4 only 5
            // rows pass the test against baseY 100.
            if (musicEnabled == false) {
                // This scale stays on the canvas for the whole method and is undone only at the
                // end. Bitmaps drawn through matrix2 are also combined with the canvas matrix, so
                // they are doubled too.
                canvas.scale(2, 2);
                trackY *= 0.5;
                adjLeft *= 0.5;
            }
            // starting point on base line
            float drawY = trackY + (offsetY - row) * blockSize;

            // first from side to side, then loop up
            while (drawY >= baseY) {
                // The decrement comes before drawing, so the first row's bottom edge sits on the
                // start point and each later row sits one blockSize higher. The loop tests drawY
                // before the decrement, so the last row drawn can reach above baseY. Example:
                // baseY 100, trackOffset 500, blockSize 50, offsetY 3.4 gives row 3 and drawY 620.
                // Rows 3 to 13 are drawn with tops at 570 down to 70, which is 11 rows.
                drawY -= blockSize;
                // Each row starts again at the left edge.
                float drawX = adjLeft;
                // Every row of levelData needs at least 7 entries.
                for (int col = 0; col < 7; col++) {
                    // There is no bounds check here. row grows once per pass, so levelData needs
                    // enough rows to reach the top of the loop; in the example above that is at
                    // least 14. A shorter array throws ArrayIndexOutOfBoundsException partway
                    // through the frame.
                    int kachel = levelData[row][col];
                    // The nested range tests split codes by tens to cut the number of comparisons.
                    // Inside each group every if is tested, and at most one can match. Code 0,
                    // negative codes and codes above 161 draw nothing, but the column still
                    // advances.
                    if (kachel < 80) {
                        if (kachel < 40) {
                            if (kachel < 20) {
                                if (kachel < 10) {
                                    // Unmirrored codes draw at natural size with the top-left
                                    // corner at (drawX, drawY). For tiles to meet edge to edge,
                                    // each bitmap must be blockSize square.
                                    if (kachel == 1) canvas.drawBitmap(block1Bitmap, drawX, drawY, null);
                                    if (kachel == 2) canvas.drawBitmap(block2Bitmap, drawX, drawY, null);
                                    if (kachel == 3) canvas.drawBitmap(block3Bitmap, drawX, drawY, null);
                                    if (kachel == 4) canvas.drawBitmap(block4Bitmap, drawX, drawY, null);
                                    if (kachel == 5) canvas.drawBitmap(block5Bitmap, drawX, drawY, null);
                                    if (kachel == 6) canvas.drawBitmap(block6Bitmap, drawX, drawY, null);
                                    if (kachel == 7) canvas.drawBitmap(block7Bitmap, drawX, drawY, null);
                                    // Mirrored tiles reuse one scratch matrix, so reset() has to
                                    // come first or the previous tile's flip and offset would pile
                                    // up. postScale(-1, 1) flips around x = 0, which puts a bitmap
                                    // of width w at x in [-w, 0]. The following postTranslate
                                    // moves it to [drawX + blockSize - w, drawX + blockSize]. That
                                    // equals the cell only when w equals blockSize. Scale must
                                    // come before translate: with post-concatenation in the other
                                    // order the offset is negated too, and the tile lands left of
                                    // the origin. Codes 8, 9 and 10 are the horizontal mirrors of
                                    // 5, 6 and 7.
                                    if (kachel == 8) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block5Bitmap, matrix2, null);
                                    }
                                    if (kachel == 9) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block6Bitmap, matrix2, null);
                                    }
                                } else {
                                    if (kachel == 10) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block7Bitmap, matrix2, null);
                                    }
                                    if (kachel == 11) canvas.drawBitmap(block11Bitmap, drawX, drawY, null);
                                    if (kachel == 12) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block11Bitmap, matrix2, null);
                                    }
                                    // This is the vertical form of the matrix step. postScale(1,
                                    // -1) flips around y = 0, and adding blockSize to drawY moves
                                    // the tile back into its cell. Codes 13 and 14 reuse
                                    // block6Bitmap; 15 and 16 reuse block7Bitmap.
                                    if (kachel == 13) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block6Bitmap, matrix2, null);
                                    }
                                    // Flipping both axes turns the tile half a turn. Both
                                    // translate terms get blockSize added.
                                    if (kachel == 14) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, -1);
                                        matrix2.postTranslate(drawX + blockSize, drawY + blockSize);
                                        canvas.drawBitmap(block6Bitmap, matrix2, null);
                                    }
                                    if (kachel == 15) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block7Bitmap, matrix2, null);
                                    }
                                    if (kachel == 16) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, -1);
                                        matrix2.postTranslate(drawX + blockSize, drawY + blockSize);
                                        canvas.drawBitmap(block7Bitmap, matrix2, null);
                                    }
                                    if (kachel == 17) canvas.drawBitmap(block17Bitmap, drawX, drawY, null);
                                    if (kachel == 18) canvas.drawBitmap(block18Bitmap, drawX, drawY, null);
                                    // Codes 19, 20 and 21 are block18Bitmap flipped horizontally,
                                    // vertically and both ways.
                                    if (kachel == 19) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block18Bitmap, matrix2, null);
                                    }
                                }
                            } else {
                                if (kachel < 30) {
                                    if (kachel == 20) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block18Bitmap, matrix2, null);
                                    }
                                    if (kachel == 21) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, -1);
                                        matrix2.postTranslate(drawX + blockSize, drawY + blockSize);
                                        canvas.drawBitmap(block18Bitmap, matrix2, null);
                                    }
                                    if (kachel == 22) canvas.drawBitmap(block22Bitmap, drawX, drawY, null);
                                    if (kachel == 23) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block22Bitmap, matrix2, null);
                                    }
                                    if (kachel == 24) canvas.drawBitmap(block24Bitmap, drawX, drawY, null);
                                    // Codes 25, 26 and 27 flip block24Bitmap horizontally,
                                    // vertically and both ways. This is not the same order as the
                                    // flips of 40 or 50.
                                    if (kachel == 25) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block24Bitmap, matrix2, null);
                                    }
                                    if (kachel == 26) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block24Bitmap, matrix2, null);
                                    }
                                    if (kachel == 27) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, -1);
                                        matrix2.postTranslate(drawX + blockSize, drawY + blockSize);
                                        canvas.drawBitmap(block24Bitmap, matrix2, null);
                                    }
                                    if (kachel == 28) canvas.drawBitmap(block28Bitmap, drawX, drawY, null);
                                    if (kachel == 29) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block28Bitmap, matrix2, null);
                                    }
                                } else {
                                    if (kachel == 30) canvas.drawBitmap(block30Bitmap, drawX, drawY, null);
                                    if (kachel == 31) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block30Bitmap, matrix2, null);
                                    }
                                    if (kachel == 32) canvas.drawBitmap(block32Bitmap, drawX, drawY, null);
                                    if (kachel == 33) canvas.drawBitmap(block33Bitmap, drawX, drawY, null);
                                    if (kachel == 34) canvas.drawBitmap(block34Bitmap, drawX, drawY, null);
                                    if (kachel == 35) canvas.drawBitmap(block35Bitmap, drawX, drawY, null);
                                    if (kachel == 36) canvas.drawBitmap(block36Bitmap, drawX, drawY, null);
                                    if (kachel == 37) canvas.drawBitmap(block37Bitmap, drawX, drawY, null);
                                    if (kachel == 38) canvas.drawBitmap(block38Bitmap, drawX, drawY, null);
                                    if (kachel == 39) canvas.drawBitmap(block39Bitmap, drawX, drawY, null);
                                }
                            }
                        } else {
                            if (kachel < 60) {
                                if (kachel < 50) {
                                    if (kachel == 40) canvas.drawBitmap(block40Bitmap, drawX, drawY, null);
                                    // Code 41 mirrors block39Bitmap, not block40Bitmap. The flips
                                    // of 40 are 42, 43 and 44, in the order vertical, horizontal,
                                    // both.
                                    if (kachel == 41) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block39Bitmap, matrix2, null);
                                    }
                                    if (kachel == 42) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block40Bitmap, matrix2, null);
                                    }
                                    if (kachel == 43) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block40Bitmap, matrix2, null);
                                    }
                                    if (kachel == 44) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, -1);
                                        matrix2.postTranslate(drawX + blockSize, drawY + blockSize);
                                        canvas.drawBitmap(block40Bitmap, matrix2, null);
                                    }
                                    if (kachel == 45) canvas.drawBitmap(block45Bitmap, drawX, drawY, null);
                                    if (kachel == 46) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block45Bitmap, matrix2, null);
                                    }
                                    if (kachel == 47) canvas.drawBitmap(block47Bitmap, drawX, drawY, null);
                                    if (kachel == 48) canvas.drawBitmap(block48Bitmap, drawX, drawY, null);
                                    if (kachel == 49) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block48Bitmap, matrix2, null);
                                    }
                                } else {
                                    if (kachel == 50) canvas.drawBitmap(block50Bitmap, drawX, drawY, null);
                                    // Codes 51, 52 and 53 flip block50Bitmap vertically,
                                    // horizontally and both ways.
                                    if (kachel == 51) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block50Bitmap, matrix2, null);
                                    }
                                    if (kachel == 52) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block50Bitmap, matrix2, null);
                                    }
                                    if (kachel == 53) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, -1);
                                        matrix2.postTranslate(drawX + blockSize, drawY + blockSize);
                                        canvas.drawBitmap(block50Bitmap, matrix2, null);
                                    }
                                    if (kachel == 54) canvas.drawBitmap(block54Bitmap, drawX, drawY, null);
                                    if (kachel == 55) canvas.drawBitmap(block55Bitmap, drawX, drawY, null);
                                    if (kachel == 56) canvas.drawBitmap(block56Bitmap, drawX, drawY, null);
                                    if (kachel == 57) canvas.drawBitmap(block57Bitmap, drawX, drawY, null);
                                    if (kachel == 58) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block57Bitmap, matrix2, null);
                                    }
                                    if (kachel == 59) canvas.drawBitmap(block59Bitmap, drawX, drawY, null);
                                }
                            } else {
                                if (kachel < 70) {
                                    if (kachel == 60) canvas.drawBitmap(block60Bitmap, drawX, drawY, null);
                                    if (kachel == 61) canvas.drawBitmap(block61Bitmap, drawX, drawY, null);
                                    if (kachel == 62) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block61Bitmap, matrix2, null);
                                    }
                                    if (kachel == 63) canvas.drawBitmap(block63Bitmap, drawX, drawY, null);
                                    if (kachel == 64) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block63Bitmap, matrix2, null);
                                    }
                                    if (kachel == 65) canvas.drawBitmap(block65Bitmap, drawX, drawY, null);
                                    if (kachel == 66) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block65Bitmap, matrix2, null);
                                    }
                                    if (kachel == 67) canvas.drawBitmap(block67Bitmap, drawX, drawY, null);
                                    if (kachel == 68) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block67Bitmap, matrix2, null);
                                    }
                                    if (kachel == 69) canvas.drawBitmap(block69Bitmap, drawX, drawY, null);
                                } else {
                                    if (kachel == 70) canvas.drawBitmap(block70Bitmap, drawX, drawY, null);
                                    if (kachel == 71) canvas.drawBitmap(block71Bitmap, drawX, drawY, null);
                                    if (kachel == 72) canvas.drawBitmap(block72Bitmap, drawX, drawY, null);
                                    if (kachel == 73) canvas.drawBitmap(block73Bitmap, drawX, drawY, null);
                                    if (kachel == 74) canvas.drawBitmap(block74Bitmap, drawX, drawY, null);
                                    if (kachel == 75) canvas.drawBitmap(block75Bitmap, drawX, drawY, null);
                                    if (kachel == 76) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block75Bitmap, matrix2, null);
                                    }
                                    if (kachel == 77) canvas.drawBitmap(block77Bitmap, drawX, drawY, null);
                                    if (kachel == 78) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block77Bitmap, matrix2, null);
                                    }
                                    if (kachel == 79) canvas.drawBitmap(block79Bitmap, drawX, drawY, null);
                                }
                            }
                        }
                    } else {
                        if (kachel < 120) {
                            if (kachel < 100) {
                                if (kachel < 90) {
                                    if (kachel == 80) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block79Bitmap, matrix2, null);
                                    }
                                    if (kachel == 81) canvas.drawBitmap(block81Bitmap, drawX, drawY, null);
                                    if (kachel == 82) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block81Bitmap, matrix2, null);
                                    }
                                    if (kachel == 83) canvas.drawBitmap(block83Bitmap, drawX, drawY, null);
                                    if (kachel == 84) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block83Bitmap, matrix2, null);
                                    }
                                    if (kachel == 85) canvas.drawBitmap(block85Bitmap, drawX, drawY, null);
                                    if (kachel == 86) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block85Bitmap, matrix2, null);
                                    }
                                    if (kachel == 87) canvas.drawBitmap(block87Bitmap, drawX, drawY, null);
                                    if (kachel == 88) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block87Bitmap, matrix2, null);
                                    }
                                    if (kachel == 89) canvas.drawBitmap(block89Bitmap, drawX, drawY, null);
                                } else {
                                    if (kachel == 90) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block89Bitmap, matrix2, null);
                                    }
                                    if (kachel == 91) canvas.drawBitmap(block91Bitmap, drawX, drawY, null);
                                    if (kachel == 92) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block91Bitmap, matrix2, null);
                                    }
                                    if (kachel == 93) canvas.drawBitmap(block93Bitmap, drawX, drawY, null);
                                    if (kachel == 94) canvas.drawBitmap(block94Bitmap, drawX, drawY, null);
                                    if (kachel == 95) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block94Bitmap, matrix2, null);
                                    }
                                    if (kachel == 96) canvas.drawBitmap(block96Bitmap, drawX, drawY, null);
                                    // Codes 97, 98 and 99 flip block96Bitmap horizontally,
                                    // vertically and both ways.
                                    if (kachel == 97) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block96Bitmap, matrix2, null);
                                    }
                                    if (kachel == 98) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block96Bitmap, matrix2, null);
                                    }
                                    if (kachel == 99) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, -1);
                                        matrix2.postTranslate(drawX + blockSize, drawY + blockSize);
                                        canvas.drawBitmap(block96Bitmap, matrix2, null);
                                    }
                                }
                            } else {
                                if (kachel < 110) {
                                    if (kachel == 100) canvas.drawBitmap(block100Bitmap, drawX, drawY, null);
                                    // Codes 101, 102 and 103 flip block100Bitmap horizontally,
                                    // vertically and both ways. The flips of 109, 130 and 134
                                    // follow the same order.
                                    if (kachel == 101) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block100Bitmap, matrix2, null);
                                    }
                                    if (kachel == 102) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block100Bitmap, matrix2, null);
                                    }
                                    if (kachel == 103) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, -1);
                                        matrix2.postTranslate(drawX + blockSize, drawY + blockSize);
                                        canvas.drawBitmap(block100Bitmap, matrix2, null);
                                    }
                                    if (kachel == 104) canvas.drawBitmap(block104Bitmap, drawX, drawY, null);
                                    if (kachel == 105) canvas.drawBitmap(block105Bitmap, drawX, drawY, null);
                                    if (kachel == 106) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block105Bitmap, matrix2, null);
                                    }
                                    if (kachel == 107) canvas.drawBitmap(block107Bitmap, drawX, drawY, null);
                                    if (kachel == 108) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block107Bitmap, matrix2, null);
                                    }
                                    if (kachel == 109) canvas.drawBitmap(block109Bitmap, drawX, drawY, null);
                                } else {
                                    if (kachel == 110) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block109Bitmap, matrix2, null);
                                    }
                                    if (kachel == 111) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block109Bitmap, matrix2, null);
                                    }
                                    if (kachel == 112) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, -1);
                                        matrix2.postTranslate(drawX + blockSize, drawY + blockSize);
                                        canvas.drawBitmap(block109Bitmap, matrix2, null);
                                    }
                                    if (kachel == 113) canvas.drawBitmap(block113Bitmap, drawX, drawY, null);
                                    if (kachel == 114) canvas.drawBitmap(block114Bitmap, drawX, drawY, null);
                                    if (kachel == 115) canvas.drawBitmap(block115Bitmap, drawX, drawY, null);
                                    if (kachel == 116) canvas.drawBitmap(block116Bitmap, drawX, drawY, null);
                                    if (kachel == 117) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block116Bitmap, matrix2, null);
                                    }
                                    // Code 118 mirrors block115Bitmap, not block116Bitmap; 117 is
                                    // the mirror of 116.
                                    if (kachel == 118) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block115Bitmap, matrix2, null);
                                    }
                                    if (kachel == 119) canvas.drawBitmap(block119Bitmap, drawX, drawY, null);
                                }
                            }
                        } else {
                            if (kachel < 140) {
                                if (kachel < 130) {
                                    if (kachel == 120) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block119Bitmap, matrix2, null);
                                    }
                                    if (kachel == 121) canvas.drawBitmap(block121Bitmap, drawX, drawY, null);
                                    if (kachel == 122) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block121Bitmap, matrix2, null);
                                    }
                                    if (kachel == 123) canvas.drawBitmap(block123Bitmap, drawX, drawY, null);
                                    if (kachel == 124) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block123Bitmap, matrix2, null);
                                    }
                                    if (kachel == 125) canvas.drawBitmap(block125Bitmap, drawX, drawY, null);
                                    if (kachel == 126) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block125Bitmap, matrix2, null);
                                    }
                                    if (kachel == 127) canvas.drawBitmap(block127Bitmap, drawX, drawY, null);
                                    if (kachel == 128) canvas.drawBitmap(block128Bitmap, drawX, drawY, null);
                                    if (kachel == 129) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block128Bitmap, matrix2, null);
                                    }
                                } else {
                                    if (kachel == 130) canvas.drawBitmap(block130Bitmap, drawX, drawY, null);
                                    if (kachel == 131) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block130Bitmap, matrix2, null);
                                    }
                                    if (kachel == 132) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block130Bitmap, matrix2, null);
                                    }
                                    if (kachel == 133) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, -1);
                                        matrix2.postTranslate(drawX + blockSize, drawY + blockSize);
                                        canvas.drawBitmap(block130Bitmap, matrix2, null);
                                    }
                                    if (kachel == 134) canvas.drawBitmap(block134Bitmap, drawX, drawY, null);
                                    if (kachel == 135) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block134Bitmap, matrix2, null);
                                    }
                                    if (kachel == 136) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block134Bitmap, matrix2, null);
                                    }
                                    if (kachel == 137) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, -1);
                                        matrix2.postTranslate(drawX + blockSize, drawY + blockSize);
                                        canvas.drawBitmap(block134Bitmap, matrix2, null);
                                    }
                                    if (kachel == 138) canvas.drawBitmap(block138Bitmap, drawX, drawY, null);
                                    if (kachel == 139) canvas.drawBitmap(block139Bitmap, drawX, drawY, null);
                                }
                            } else {
                                if (kachel < 150) {
                                    if (kachel == 140) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block139Bitmap, matrix2, null);
                                    }
                                    if (kachel == 141) canvas.drawBitmap(block141Bitmap, drawX, drawY, null);
                                    if (kachel == 142) {
                                        matrix2.reset();
                                        matrix2.postScale(-1, 1);
                                        matrix2.postTranslate(drawX + blockSize, drawY);
                                        canvas.drawBitmap(block141Bitmap, matrix2, null);
                                    }
                                    if (kachel == 143) canvas.drawBitmap(block143Bitmap, drawX, drawY, null);
                                    if (kachel == 144) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block143Bitmap, matrix2, null);
                                    }
                                    if (kachel == 145) canvas.drawBitmap(block145Bitmap, drawX, drawY, null);
                                    if (kachel == 146) canvas.drawBitmap(block146Bitmap, drawX, drawY, null);
                                    if (kachel == 147) canvas.drawBitmap(block147Bitmap, drawX, drawY, null);
                                    if (kachel == 148) canvas.drawBitmap(block148Bitmap, drawX, drawY, null);
                                    // Code 149 is block147Bitmap flipped vertically, and 150 is
                                    // block148Bitmap flipped vertically.
                                    if (kachel == 149) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block147Bitmap, matrix2, null);
                                    }
                                } else {
                                    if (kachel == 150) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block148Bitmap, matrix2, null);
                                    }
                                    if (kachel == 151) canvas.drawBitmap(block151Bitmap, drawX, drawY, null);
                                    if (kachel == 152) canvas.drawBitmap(block152Bitmap, drawX, drawY, null);
                                    if (kachel == 153) canvas.drawBitmap(block153Bitmap, drawX, drawY, null);
                                    if (kachel == 154) canvas.drawBitmap(block154Bitmap, drawX, drawY, null);
                                    if (kachel == 155) canvas.drawBitmap(block155Bitmap, drawX, drawY, null);
                                    if (kachel == 156) canvas.drawBitmap(block156Bitmap, drawX, drawY, null);
                                    if (kachel == 157) canvas.drawBitmap(block157Bitmap, drawX, drawY, null);
                                    if (kachel == 158) canvas.drawBitmap(block158Bitmap, drawX, drawY, null);
                                    if (kachel == 159) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block158Bitmap, matrix2, null);
                                    }
                                    if (kachel == 160) canvas.drawBitmap(block160Bitmap, drawX, drawY, null);
                                    if (kachel == 161) {
                                        matrix2.reset();
                                        matrix2.postScale(1, -1);
                                        matrix2.postTranslate(drawX, drawY + blockSize);
                                        canvas.drawBitmap(block160Bitmap, matrix2, null);
                                    }
                                }
                            }
                        }
                    }
                    // This runs for every code, empty ones included, so each column keeps its
                    // fixed slot.
                    drawX = drawX + blockSize;
                }
                // Higher row indices are drawn higher on screen, so levelData is laid out from the
                // bottom of the track upward.
                row++;
            }
            // The flag is read again here and must still be false for the 2x scale from the start
            // to be undone. Scaling by 2 and then by 0.5 is exact in float, so the canvas returns
            // to its earlier scale. No other transform is restored.
            if (musicEnabled == false) canvas.scale((float) 0.5, (float) 0.5);
        }

		/**
		 * Reads the same index from layerTypes, layerFlipped, layerX and layerY, so all four must
		 * cover whichLayer. Types other than 0 and 1 draw nothing.
		 */
		public void drawLayer(int whichLayer) {
			int layerType = layerTypes[whichLayer];
			float ourX = layerX[whichLayer];
			float ourY = layerY[whichLayer];
			if (layerType == 0) {

				// Drawing starts iconSize above the stored layer y.
				ourY = ourY - iconSize;

				// True draws the bitmaps unmirrored, stepping right.
				if (layerFlipped[whichLayer]) {

					canvas.drawBitmap(tileBitmap, ourX, ourY, null);
					ourX = ourX + labelWidth;
					canvas.drawBitmap(edgeBitmap, ourX, ourY, null);
					ourX = ourX + tileWidthB;
					canvas.drawBitmap(edgeBitmap, ourX, ourY, null);
				} else {
					// mirrored horizontally, drawn right to left
					matrix2.reset();
					// After the -1 scale, each bitmap spans leftward from ourX, so ourX is its
					// right edge.
					matrix2.postScale(-1, 1);
					matrix2.postTranslate(ourX, ourY);
					canvas.drawBitmap(tileBitmap, matrix2, null);
					ourX = ourX - labelWidth;
					matrix2.reset();
					matrix2.postScale(-1, 1);
					matrix2.postTranslate(ourX, ourY);
					canvas.drawBitmap(edgeBitmap, matrix2, null);
					ourX = ourX - tileWidthB;
					
					matrix2.reset();
					matrix2.postScale(-1, 1);
					matrix2.postTranslate(ourX, ourY);
					canvas.drawBitmap(edgeBitmap, matrix2, null);
				}
			}
			if (layerType == 1) {

				ourY = ourY - iconSize;
				if (layerFlipped[whichLayer]) {
					canvas.drawBitmap(tileBitmap, ourX, ourY, null);
				} else {
					matrix2.reset();
					matrix2.postScale(-1, 1);
					matrix2.postTranslate(ourX, ourY);
					canvas.drawBitmap(tileBitmap, matrix2, null);
				}
			}
		}

		public void pause() {
			running = false;
			try {
				// Blocks until run() returns; resume() must have run first, since thread starts
				// null.
				thread.join();
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}

		public void resume() {
			running = true;
			// A finished Thread cannot be restarted, so each resume creates a new one.
			thread = new Thread(this);
			thread.start();
		}

        @Override
        public void run() {
            while (running) {
                // Nothing is drawn until the surface is valid. The loop then goes straight round
                // again.
                if (!holder.getSurface().isValid()) {
                    continue;
                }
                frameTime = System.currentTimeMillis();
                frameTime = System.currentTimeMillis();
                long now = frameTime;
                float frameDelta = now - lastFrameTime;
                lastFrameTime = now;
                // lastFrameTime starts at 0, so the first frame's delta is the whole epoch time.
                // Capping every delta at 30 ms keeps that frame, and any frame after a stall, from
                // moving the world more than one 30 ms step. A 200 ms hitch, for example, only
                // advances things as far as 30 ms would.
                if (frameDelta > 30.0F) {
                    frameDelta = 30.0F;
                }
                // The game screens are drawn only after setup is done and loadDurationMs has
                // passed since loadStartTime. Until then each pass draws the splash below.
                if (isInitialized && now - loadStartTime >= loadDurationMs) {
                    frameTime = System.currentTimeMillis();
                    canvas = holder.lockCanvas();
                    if (canvas != null) {
                        canvas.drawRGB(0, 0, 0);
                        int state = gameState;
                        // State 0 only moves on to the menu, so that frame shows plain black.
                        if (state == 0) {
                            gameState = 1;
                        } else if (state == 1) {
                            // Level select menu: one section per track

                            // Track 1
                            float sectionTop = listTop - scrollOffset;
                            canvas.drawBitmap(track1HeaderBitmap, headerX, sectionGap + sectionTop, null);
                            drawSectionBackground(sectionTop, sectionGap * 2.5F + section1Height + gridCellSize);
                            float headerY = sectionTop + sectionGap;
                            // Level index 4, the fifth level, being complete at the current
                            // difficulty marks the whole track with its cup.
                            if (completedTrack1[4][difficulty]) {
                                if (difficulty == 0) {
                                    canvas.drawBitmap(bronzeCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                                if (difficulty == 1) {
                                    canvas.drawBitmap(silverCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                                if (difficulty == 2) {
                                    canvas.drawBitmap(goldCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                            }
                            // Text is centred by moving left by half its measured width.
                            float nameOffset = trackTitlePaint1.measureText(trackNames[0]) * 0.5F;
                            canvas.drawText(trackNames[0], trackNameX - nameOffset, trackNameY + headerY, trackTitlePaint1);
                            int total = 0;
                            for (int level = 0; level < 5; level++) {
                                total += distancesTrack1[level][difficulty];
                            }
                            String distanceText = String.valueOf(total) + "/" + String.valueOf(trackLengths[0]) + " m";
                            float distanceOffset = distanceLabelPaint.measureText(distanceText) * 0.5F;
                            // The metres text is shown only until the track is complete. After
                            // that, "100% Complete!" replaces both lines.
                            if (!completedTrack1[4][difficulty]) {
                                canvas.drawText(distanceText, statsCenterX - distanceOffset, distanceTextY + headerY,
                                        distanceLabelPaint);
                            }
                            // The percentage is truncated and capped at 100. Example: 450 of 600 m
                            // gives 75. With a track length of 0, Java's float-to-int cast turns
                            // the result into 0 for no distance or into the int maximum, which the
                            // cap then makes 100.
                            int percent = (int) ((float) total / trackLengths[0] * 100.0F);
                            if (percent > 100) {
                                percent = 100;
                            }
                            String percentText = String.valueOf(percent);
                            float percentWidth = percentPaint.measureText(percentText);
                            // The number and "% complete" are centred together as one string on
                            // statsCenterX. The label is then drawn right after the number's
                            // width.
                            float percentOffset = (completeLabelPaint.measureText("% complete") + percentWidth) * 0.5F;
                            if (completedTrack1[4][difficulty]) {
                                float hundredWidth = percentPaint.measureText("100");
                                canvas.drawText("100", completeTextX, completePercentY + headerY, percentPaint);
                                canvas.drawText("%", completeTextX + hundredWidth, completePercentY + headerY,
                                        completeLabelPaint);
                                canvas.drawText("Complete!", completeTextX, completeTextY + headerY, completeLabelPaint);
                            } else {
                                canvas.drawText(percentText, statsCenterX - percentOffset, percentTextY + headerY,
                                        percentPaint);
                                canvas.drawText("% complete", statsCenterX - percentOffset + percentWidth,
                                        percentTextY + headerY, completeLabelPaint);
                            }
                            float gridY = headerY + section1Height + sectionGap;
                            float gridX = gridLeft;
                            for (int level = 0; level < 5; level++) {
                                String number = String.valueOf(level + 1);
                                float numberOffset = levelNumberPaint.measureText(number) * 0.5F;
                                if (lockedTrack1[level][difficulty]) {
                                    canvas.drawBitmap(track1LockedCellBitmap, gridX, gridY, null);
                                    canvas.drawText(String.valueOf(level + 1), gridNumberOffsetX + gridX - numberOffset,
                                            gridNumberOffsetY + gridY, lockedNumberPaint);
                                    if (lockAnimating) {
                                        // The animation flag clears on the first locked cell drawn
                                        // after 700 ms.
                                        if (System.currentTimeMillis() - lockAnimationStart > 700L) {
                                            lockAnimating = false;
                                        }
                                    }
                                    if (lockAnimating && animatedLockIndex == level) {
                                        // The lock loses its colour over 700 ms
                                        float saturation = 1.0F
                                                - (System.currentTimeMillis() - lockAnimationStart) / 700.0F;
                                        // animatedLockIndex counts track * 5 + level, so track 1
                                        // uses 0..4. Example: 350 ms into the animation gives
                                        // saturation 0.5.
                                        if (saturation < 0.0F) {
                                            saturation = 0.0F;
                                        }
                                        if (saturation > 1.0F) {
                                            saturation = 1.0F;
                                        }
                                        lockColorMatrix.reset();
                                        lockColorMatrix.setSaturation(saturation);
                                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(lockColorMatrix);
                                        lockFadePaint.setColorFilter(filter);
                                        canvas.drawBitmap(lockBitmap, gridLockOffsetX + gridX, gridLockOffsetY + gridY,
                                                lockFadePaint);
                                    } else {
                                        canvas.drawBitmap(lockBitmap, gridLockOffsetX + gridX, gridLockOffsetY + gridY,
                                                lockPaint);
                                    }
                                } else {
                                    canvas.drawBitmap(track1CellBitmap, gridX, gridY, null);
                                    canvas.drawText(number, gridNumberOffsetX + gridX - numberOffset,
                                            gridNumberOffsetY + gridY, levelNumberPaint);
                                    if (completedTrack1[level][difficulty]) {
                                        if (difficulty == 0) {
                                            canvas.drawBitmap(bronzeCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                        if (difficulty == 1) {
                                            canvas.drawBitmap(silverCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                        if (difficulty == 2) {
                                            canvas.drawBitmap(goldCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                    }
                                }
                                gridX += gridCellSize;
                            }

                            // Track 2
                            sectionTop = gridY + gridCellSize + sectionGap;
                            canvas.drawBitmap(track2HeaderBitmap, headerX, sectionGap + sectionTop, null);
                            drawSectionBackground(sectionTop, sectionGap * 2.5F + section2Height + gridCellSize);
                            headerY = sectionTop + sectionGap;
                            if (completedTrack2[4][difficulty]) {
                                if (difficulty == 0) {
                                    canvas.drawBitmap(bronzeCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                                if (difficulty == 1) {
                                    canvas.drawBitmap(silverCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                                if (difficulty == 2) {
                                    canvas.drawBitmap(goldCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                            }
                            nameOffset = trackTitlePaint1.measureText(trackNames[1]) * 0.5F;
                            canvas.drawText(trackNames[1], trackNameX - nameOffset, trackNameY + headerY, trackTitlePaint2);
                            total = 0;
                            for (int level = 0; level < 5; level++) {
                                total += distancesTrack2[level][difficulty];
                            }
                            distanceText = String.valueOf(total) + "/" + String.valueOf(trackLengths[1]) + " m";
                            distanceOffset = distanceLabelPaint.measureText(distanceText) * 0.5F;
                            if (!completedTrack2[4][difficulty]) {
                                canvas.drawText(distanceText, statsCenterX - distanceOffset, distanceTextY + headerY,
                                        distanceLabelPaint);
                            }
                            percent = (int) ((float) total / trackLengths[1] * 100.0F);
                            if (percent > 100) {
                                percent = 100;
                            }
                            percentText = String.valueOf(percent);
                            percentWidth = percentPaint.measureText(percentText);
                            percentOffset = (completeLabelPaint.measureText("% complete") + percentWidth) * 0.5F;
                            if (completedTrack2[4][difficulty]) {
                                float hundredWidth = percentPaint.measureText("100");
                                canvas.drawText("100", completeTextX, completePercentY + headerY, percentPaint);
                                canvas.drawText("%", completeTextX + hundredWidth, completePercentY + headerY,
                                        completeLabelPaint);
                                canvas.drawText("Complete!", completeTextX, completeTextY + headerY, completeLabelPaint);
                            } else {
                                canvas.drawText(percentText, statsCenterX - percentOffset, percentTextY + headerY,
                                        percentPaint);
                                canvas.drawText("% complete", statsCenterX - percentOffset + percentWidth,
                                        percentTextY + headerY, completeLabelPaint);
                            }
                            gridY = headerY + section2Height + sectionGap;
                            gridX = gridLeft;
                            for (int level = 0; level < 5; level++) {
                                String number = String.valueOf(level + 1);
                                float numberOffset = levelNumberPaint.measureText(number) * 0.5F;
                                if (lockedTrack2[level][difficulty]) {
                                    canvas.drawBitmap(track2LockedCellBitmap, gridX, gridY, null);
                                    canvas.drawText(String.valueOf(level + 1), gridNumberOffsetX + gridX - numberOffset,
                                            gridNumberOffsetY + gridY, lockedNumberPaint);
                                    if (lockAnimating) {
                                        if (System.currentTimeMillis() - lockAnimationStart > 700L) {
                                            lockAnimating = false;
                                        }
                                    }
                                    // Track 2 levels are numbered 5..9 in animatedLockIndex.
                                    if (lockAnimating && animatedLockIndex == level + 5) {
                                        float saturation = 1.0F
                                                - (System.currentTimeMillis() - lockAnimationStart) / 700.0F;
                                        if (saturation < 0.0F) {
                                            saturation = 0.0F;
                                        }
                                        if (saturation > 1.0F) {
                                            saturation = 1.0F;
                                        }
                                        lockColorMatrix.reset();
                                        lockColorMatrix.setSaturation(saturation);
                                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(lockColorMatrix);
                                        lockFadePaint.setColorFilter(filter);
                                        canvas.drawBitmap(lockBitmap, gridLockOffsetX + gridX, gridLockOffsetY + gridY,
                                                lockFadePaint);
                                    } else {
                                        canvas.drawBitmap(lockBitmap, gridLockOffsetX + gridX, gridLockOffsetY + gridY,
                                                lockPaint);
                                    }
                                } else {
                                    canvas.drawBitmap(track2CellBitmap, gridX, gridY, null);
                                    canvas.drawText(number, gridNumberOffsetX + gridX - numberOffset,
                                            gridNumberOffsetY + gridY, levelNumberPaint);
                                    if (completedTrack2[level][difficulty]) {
                                        if (difficulty == 0) {
                                            canvas.drawBitmap(bronzeCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                        if (difficulty == 1) {
                                            canvas.drawBitmap(silverCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                        if (difficulty == 2) {
                                            canvas.drawBitmap(goldCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                    }
                                }
                                gridX += gridCellSize;
                            }

                            // Track 3
                            sectionTop = gridY + gridCellSize + sectionGap;
                            canvas.drawBitmap(track3HeaderBitmap, headerX, sectionGap + sectionTop, null);
                            drawSectionBackground(sectionTop, sectionGap * 2.5F + section3Height + gridCellSize);
                            headerY = sectionTop + sectionGap;
                            if (completedTrack3[4][difficulty]) {
                                if (difficulty == 0) {
                                    canvas.drawBitmap(bronzeCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                                if (difficulty == 1) {
                                    canvas.drawBitmap(silverCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                                if (difficulty == 2) {
                                    canvas.drawBitmap(goldCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                            }
                            nameOffset = trackTitlePaint1.measureText(trackNames[2]) * 0.5F;
                            canvas.drawText(trackNames[2], trackNameX - nameOffset, trackNameY + headerY, trackTitlePaint3);
                            total = 0;
                            for (int level = 0; level < 5; level++) {
                                total += distancesTrack3[level][difficulty];
                            }
                            distanceText = String.valueOf(total) + "/" + String.valueOf(trackLengths[2]) + " m";
                            distanceOffset = distanceLabelPaint.measureText(distanceText) * 0.5F;
                            if (!completedTrack3[4][difficulty]) {
                                canvas.drawText(distanceText, statsCenterX - distanceOffset, distanceTextY + headerY,
                                        distanceLabelPaint);
                            }
                            percent = (int) ((float) total / trackLengths[2] * 100.0F);
                            if (percent > 100) {
                                percent = 100;
                            }
                            percentText = String.valueOf(percent);
                            percentWidth = percentPaint.measureText(percentText);
                            percentOffset = (completeLabelPaint.measureText("% complete") + percentWidth) * 0.5F;
                            if (completedTrack3[4][difficulty]) {
                                float hundredWidth = percentPaint.measureText("100");
                                canvas.drawText("100", completeTextX, completePercentY + headerY, percentPaint);
                                canvas.drawText("%", completeTextX + hundredWidth, completePercentY + headerY,
                                        completeLabelPaint);
                                canvas.drawText("Complete!", completeTextX, completeTextY + headerY, completeLabelPaint);
                            } else {
                                canvas.drawText(percentText, statsCenterX - percentOffset, percentTextY + headerY,
                                        percentPaint);
                                canvas.drawText("% complete", statsCenterX - percentOffset + percentWidth,
                                        percentTextY + headerY, completeLabelPaint);
                            }
                            gridY = headerY + section3Height + sectionGap;
                            gridX = gridLeft;
                            for (int level = 0; level < 5; level++) {
                                String number = String.valueOf(level + 1);
                                float numberOffset = levelNumberPaint.measureText(number) * 0.5F;
                                if (lockedTrack3[level][difficulty]) {
                                    canvas.drawBitmap(track3LockedCellBitmap, gridX, gridY, null);
                                    canvas.drawText(String.valueOf(level + 1), gridNumberOffsetX + gridX - numberOffset,
                                            gridNumberOffsetY + gridY, lockedNumberPaint);
                                    if (lockAnimating) {
                                        if (System.currentTimeMillis() - lockAnimationStart > 700L) {
                                            lockAnimating = false;
                                        }
                                    }
                                    // Track 3 levels are numbered 10..14 in animatedLockIndex.
                                    if (lockAnimating && animatedLockIndex == level + 10) {
                                        float saturation = 1.0F
                                                - (System.currentTimeMillis() - lockAnimationStart) / 700.0F;
                                        if (saturation < 0.0F) {
                                            saturation = 0.0F;
                                        }
                                        if (saturation > 1.0F) {
                                            saturation = 1.0F;
                                        }
                                        lockColorMatrix.reset();
                                        lockColorMatrix.setSaturation(saturation);
                                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(lockColorMatrix);
                                        lockFadePaint.setColorFilter(filter);
                                        canvas.drawBitmap(lockBitmap, gridLockOffsetX + gridX, gridLockOffsetY + gridY,
                                                lockFadePaint);
                                    } else {
                                        canvas.drawBitmap(lockBitmap, gridLockOffsetX + gridX, gridLockOffsetY + gridY,
                                                lockPaint);
                                    }
                                } else {
                                    canvas.drawBitmap(track3CellBitmap, gridX, gridY, null);
                                    canvas.drawText(number, gridNumberOffsetX + gridX - numberOffset,
                                            gridNumberOffsetY + gridY, levelNumberPaint);
                                    if (completedTrack3[level][difficulty]) {
                                        if (difficulty == 0) {
                                            canvas.drawBitmap(bronzeCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                        if (difficulty == 1) {
                                            canvas.drawBitmap(silverCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                        if (difficulty == 2) {
                                            canvas.drawBitmap(goldCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                    }
                                }
                                gridX += gridCellSize;
                            }

                            // Track 4
                            sectionTop = gridY + gridCellSize + sectionGap;
                            canvas.drawBitmap(track4HeaderBitmap, headerX, sectionGap + sectionTop, null);
                            drawSectionBackground(sectionTop, sectionGap * 2.5F + section4Height + gridCellSize);
                            headerY = sectionTop + sectionGap;
                            if (completedTrack4[4][difficulty]) {
                                if (difficulty == 0) {
                                    canvas.drawBitmap(bronzeCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                                if (difficulty == 1) {
                                    canvas.drawBitmap(silverCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                                if (difficulty == 2) {
                                    canvas.drawBitmap(goldCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                            }
                            nameOffset = trackTitlePaint1.measureText(trackNames[3]) * 0.5F;
                            canvas.drawText(trackNames[3], trackNameX - nameOffset, trackNameY + headerY, trackTitlePaint4);
                            total = 0;
                            for (int level = 0; level < 5; level++) {
                                total += distancesTrack4[level][difficulty];
                            }
                            distanceText = String.valueOf(total) + "/" + String.valueOf(trackLengths[3]) + " m";
                            distanceOffset = distanceLabelPaint.measureText(distanceText) * 0.5F;
                            if (!completedTrack4[4][difficulty]) {
                                canvas.drawText(distanceText, statsCenterX - distanceOffset, distanceTextY + headerY,
                                        distanceLabelPaint);
                            }
                            percent = (int) ((float) total / trackLengths[3] * 100.0F);
                            if (percent > 100) {
                                percent = 100;
                            }
                            percentText = String.valueOf(percent);
                            percentWidth = percentPaint.measureText(percentText);
                            percentOffset = (completeLabelPaint.measureText("% complete") + percentWidth) * 0.5F;
                            if (completedTrack4[4][difficulty]) {
                                float hundredWidth = percentPaint.measureText("100");
                                canvas.drawText("100", completeTextX, completePercentY + headerY, percentPaint);
                                canvas.drawText("%", completeTextX + hundredWidth, completePercentY + headerY,
                                        completeLabelPaint);
                                canvas.drawText("Complete!", completeTextX, completeTextY + headerY, completeLabelPaint);
                            } else {
                                canvas.drawText(percentText, statsCenterX - percentOffset, percentTextY + headerY,
                                        percentPaint);
                                canvas.drawText("% complete", statsCenterX - percentOffset + percentWidth,
                                        percentTextY + headerY, completeLabelPaint);
                            }
                            gridY = headerY + section4Height + sectionGap;
                            gridX = gridLeft;
                            for (int level = 0; level < 5; level++) {
                                String number = String.valueOf(level + 1);
                                float numberOffset = levelNumberPaint.measureText(number) * 0.5F;
                                if (lockedTrack4[level][difficulty]) {
                                    canvas.drawBitmap(track4LockedCellBitmap, gridX, gridY, null);
                                    canvas.drawText(String.valueOf(level + 1), gridNumberOffsetX + gridX - numberOffset,
                                            gridNumberOffsetY + gridY, lockedNumberPaint);
                                    if (lockAnimating) {
                                        if (System.currentTimeMillis() - lockAnimationStart > 700L) {
                                            lockAnimating = false;
                                        }
                                    }
                                    // Track 4 levels are numbered 15..19 in animatedLockIndex.
                                    if (lockAnimating && animatedLockIndex == level + 15) {
                                        float saturation = 1.0F
                                                - (System.currentTimeMillis() - lockAnimationStart) / 700.0F;
                                        if (saturation < 0.0F) {
                                            saturation = 0.0F;
                                        }
                                        if (saturation > 1.0F) {
                                            saturation = 1.0F;
                                        }
                                        lockColorMatrix.reset();
                                        lockColorMatrix.setSaturation(saturation);
                                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(lockColorMatrix);
                                        lockFadePaint.setColorFilter(filter);
                                        canvas.drawBitmap(lockBitmap, gridLockOffsetX + gridX, gridLockOffsetY + gridY,
                                                lockFadePaint);
                                    } else {
                                        canvas.drawBitmap(lockBitmap, gridLockOffsetX + gridX, gridLockOffsetY + gridY,
                                                lockPaint);
                                    }
                                } else {
                                    canvas.drawBitmap(track4CellBitmap, gridX, gridY, null);
                                    canvas.drawText(number, gridNumberOffsetX + gridX - numberOffset,
                                            gridNumberOffsetY + gridY, levelNumberPaint);
                                    if (completedTrack4[level][difficulty]) {
                                        if (difficulty == 0) {
                                            canvas.drawBitmap(bronzeCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                        if (difficulty == 1) {
                                            canvas.drawBitmap(silverCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                        if (difficulty == 2) {
                                            canvas.drawBitmap(goldCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                    }
                                }
                                gridX += gridCellSize;
                            }

                            // Track 5
                            sectionTop = gridY + gridCellSize + sectionGap;
                            canvas.drawBitmap(track5HeaderBitmap, headerX, sectionGap + sectionTop, null);
                            drawSectionBackground(sectionTop, sectionGap * 2.5F + section5Height + gridCellSize);
                            headerY = sectionTop + sectionGap;
                            if (completedTrack5[4][difficulty]) {
                                if (difficulty == 0) {
                                    canvas.drawBitmap(bronzeCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                                if (difficulty == 1) {
                                    canvas.drawBitmap(silverCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                                if (difficulty == 2) {
                                    canvas.drawBitmap(goldCupBitmap, headerCupX, headerCupY + headerY, null);
                                }
                            }
                            nameOffset = trackTitlePaint1.measureText(trackNames[4]) * 0.5F;
                            canvas.drawText(trackNames[4], trackNameX - nameOffset, trackNameY + headerY, trackTitlePaint5);
                            total = 0;
                            for (int level = 0; level < 5; level++) {
                                total += distancesTrack5[level][difficulty];
                            }
                            distanceText = String.valueOf(total) + "/" + String.valueOf(trackLengths[4]) + " m";
                            distanceOffset = distanceLabelPaint.measureText(distanceText) * 0.5F;
                            if (!completedTrack5[4][difficulty]) {
                                canvas.drawText(distanceText, statsCenterX - distanceOffset, distanceTextY + headerY,
                                        distanceLabelPaint);
                            }
                            percent = (int) ((float) total / trackLengths[4] * 100.0F);
                            if (percent > 100) {
                                percent = 100;
                            }
                            percentText = String.valueOf(percent);
                            percentWidth = percentPaint.measureText(percentText);
                            percentOffset = (completeLabelPaint.measureText("% complete") + percentWidth) * 0.5F;
                            if (completedTrack5[4][difficulty]) {
                                float hundredWidth = percentPaint.measureText("100");
                                canvas.drawText("100", completeTextX, completePercentY + headerY, percentPaint);
                                canvas.drawText("%", completeTextX + hundredWidth, completePercentY + headerY,
                                        completeLabelPaint);
                                canvas.drawText("Complete!", completeTextX, completeTextY + headerY, completeLabelPaint);
                            } else {
                                canvas.drawText(percentText, statsCenterX - percentOffset, percentTextY + headerY,
                                        percentPaint);
                                canvas.drawText("% complete", statsCenterX - percentOffset + percentWidth,
                                        percentTextY + headerY, completeLabelPaint);
                            }
                            gridY = headerY + section5Height + sectionGap;
                            gridX = gridLeft;
                            for (int level = 0; level < 5; level++) {
                                String number = String.valueOf(level + 1);
                                float numberOffset = levelNumberPaint.measureText(number) * 0.5F;
                                if (lockedTrack5[level][difficulty]) {
                                    canvas.drawBitmap(track5LockedCellBitmap, gridX, gridY, null);
                                    canvas.drawText(String.valueOf(level + 1), gridNumberOffsetX + gridX - numberOffset,
                                            gridNumberOffsetY + gridY, lockedNumberPaint);
                                    if (lockAnimating) {
                                        if (System.currentTimeMillis() - lockAnimationStart > 700L) {
                                            lockAnimating = false;
                                        }
                                    }
                                    // Track 5 levels are numbered 20..24 in animatedLockIndex.
                                    if (lockAnimating && animatedLockIndex == level + 20) {
                                        float saturation = 1.0F
                                                - (System.currentTimeMillis() - lockAnimationStart) / 700.0F;
                                        if (saturation < 0.0F) {
                                            saturation = 0.0F;
                                        }
                                        if (saturation > 1.0F) {
                                            saturation = 1.0F;
                                        }
                                        lockColorMatrix.reset();
                                        lockColorMatrix.setSaturation(saturation);
                                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(lockColorMatrix);
                                        lockFadePaint.setColorFilter(filter);
                                        canvas.drawBitmap(lockBitmap, gridLockOffsetX + gridX, gridLockOffsetY + gridY,
                                                lockFadePaint);
                                    } else {
                                        canvas.drawBitmap(lockBitmap, gridLockOffsetX + gridX, gridLockOffsetY + gridY,
                                                lockPaint);
                                    }
                                } else {
                                    canvas.drawBitmap(track5CellBitmap, gridX, gridY, null);
                                    canvas.drawText(number, gridNumberOffsetX + gridX - numberOffset,
                                            gridNumberOffsetY + gridY, levelNumberPaint);
                                    if (completedTrack5[level][difficulty]) {
                                        if (difficulty == 0) {
                                            canvas.drawBitmap(bronzeCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                        if (difficulty == 1) {
                                            canvas.drawBitmap(silverCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                        if (difficulty == 2) {
                                            canvas.drawBitmap(goldCupSmallBitmap, gridCupOffsetX + gridX,
                                                    gridCupOffsetY + gridY, null);
                                        }
                                    }
                                }
                                gridX += gridCellSize;
                            }
                            float trailingCellSize = gridCellSize;
                            float trailingGap = sectionGap;

                            // Scroll bar, edge fades, title and difficulty
                            if (maxScrollOffset > 0.0F) {
                                float barTop = listTop;
                                canvas.drawRect(screenWidth - scrollBarWidth * 0.7F, barTop, screenWidth, listBottom,
                                        scrollTrackPaint);
                                float visibleHeight = listBottom - listTop;
                                // The thumb takes up the visible share of the track. Example: 600
                                // px shown of 1500 px of content gives a 240 px thumb. Its top
                                // then moves from 0 to (visible - thumb) as scrollOffset goes from
                                // 0 to its maximum.
                                float thumbHeight = visibleHeight / scrollContentHeight * visibleHeight;
                                float thumbTop = barTop + scrollOffset / maxScrollOffset * (visibleHeight - thumbHeight);
                                canvas.drawRect(screenWidth - scrollBarWidth * 0.7F, thumbTop, screenWidth,
                                        thumbTop + thumbHeight, scrollThumbPaint);
                                if (scrollOffset > 0.0F) {
                                    float fadeY = listTop + 16.0F;
                                    int alpha = 0;
                                    // There are 16 one-pixel lines, alpha 0, 16, ... 240, and the
                                    // most opaque line lies nearest the list edge. At the top they
                                    // run upward from listTop + 16 to listTop + 1.
                                    for (int line = 0; line < 16; line++) {
                                        fadeLinePaint.setAlpha(alpha);
                                        alpha += 16;
                                        float lineY = fadeY - line;
                                        canvas.drawLine(0.0F, lineY, screenWidth - scrollBarWidth, lineY, fadeLinePaint);
                                    }
                                    // Covers anything scrolled above listTop. At offset 0 the
                                    // first section starts exactly at listTop, so no cover is
                                    // needed there.
                                    canvas.drawRect(0.0F, 0.0F, screenWidth, listTop, coverPaint);
                                }
                                if (scrollOffset < maxScrollOffset) {
                                    float fadeY = listBottom - 16.0F;
                                    int alpha = 0;
                                    for (int line = 0; line < 16; line++) {
                                        fadeLinePaint.setAlpha(alpha);
                                        alpha += 16;
                                        float lineY = fadeY + line;
                                        canvas.drawLine(0.0F, lineY, screenWidth - scrollBarWidth, lineY, fadeLinePaint);
                                    }
                                }
                            }
                            float titleOffset = titlePaint.measureText("Car Challenge") * 0.5F;
                            canvas.drawText("Car Challenge", titleX - titleOffset, titleY, titlePaint);
                            float labelWidth = difficultyPaint.measureText("Difficulty: ");
                            String difficultyText;
                            // Any difficulty other than 0 or 2 is labelled "Medium".
                            if (difficulty == 2) {
                                difficultyText = "Hard";
                            } else {
                                difficultyText = "Medium";
                            }
                            if (difficulty == 0) {
                                difficultyText = "Easy";
                            }
                            float labelOffset = (difficultyPaint.measureText(difficultyText) + labelWidth) * 0.5F;
                            canvas.drawText("Difficulty: ", difficultyX - labelOffset, difficultyY, difficultyPaint);
                            if (difficulty == 0) {
                                canvas.drawText(difficultyText, difficultyX - labelOffset + labelWidth, difficultyY,
                                        easyPaint);
                            }
                            if (difficulty == 1) {
                                canvas.drawText(difficultyText, difficultyX - labelOffset + labelWidth, difficultyY,
                                        mediumPaint);
                            }
                            if (difficulty == 2) {
                                canvas.drawText(difficultyText, difficultyX - labelOffset + labelWidth, difficultyY,
                                        hardPaint);
                            }
                            // Menu buttons flash for two seconds after being pressed
                            if (firstButtonFlashing) {
                                canvas.drawBitmap(firstButtonBitmap, firstButtonX, firstButtonY, flashPaint);
                                if (System.currentTimeMillis() - firstButtonFlashTime > 2000L) {
                                    firstButtonFlashing = false;
                                }
                            } else {
                                canvas.drawBitmap(firstButtonBitmap, firstButtonX, firstButtonY, null);
                            }
                            if (secondButtonFlashing) {
                                canvas.drawBitmap(secondButtonBitmap, secondButtonX, secondButtonY, flashPaint);
                                if (System.currentTimeMillis() - secondButtonFlashTime > 2000L) {
                                    secondButtonFlashing = false;
                                }
                            } else {
                                canvas.drawBitmap(secondButtonBitmap, secondButtonX, secondButtonY, null);
                            }
                        } else if (state >= 2) {
                            // Game screen
                            float scrollStep;
                            // While adPending is set, nothing scrolls, and because cars, trains
                            // and road objects move by scrollStep they freeze too. The scroll
                            // speed grows with the distance scrolled, not with time.
                            if (!adPending) {
                                scrollStep = scrollSpeed * frameDelta;
                                scrollBase += scrollStep;
                                scrollSpeed = scrollSpeed + scrollAccel * scrollStep;
                            } else {
                                scrollStep = 0.0F;
                            }
                            // scrollBase stops 5 rows short of rowCount, so the tile drawing never
                            // runs past the last rows.
                            if (scrollBase > rowCount - 5) {
                                scrollBase = rowCount - 5;
                            }
                            drawTiles(scrollBase);
                            // Hides any tile drawn above the board top.
                            canvas.drawRect(0.0F, 0.0F, screenWidth, boardTop - 1.0F, coverPaint);

                            // Move the other cars
                            for (int car = 0; car < ecarCount; car++) {
                                int carState = ecarVisible[car];
                                if (carState == 0) {
                                    float startRow = ecarY[car];
                                    if (scrollBase >= startRow - 16.0F) {
                                        ecarVisible[car] = 1;
                                        // A car can start a frame or more late. It is moved
                                        // forward by the overshoot times its speed, so it sits
                                        // where it would be had it started exactly 16 rows ahead.
                                        // Example: start row 40, scrollBase 24.5 and speed 0.6
                                        // give row 40.3.
                                        float row = ecarY[car] = startRow
                                                + (scrollBase - (startRow - 16.0F)) * ecarSpeed[car];
                                        // ecarY is in rows of the track. The screen y is the board
                                        // bottom minus the rows above scrollBase times cellSize,
                                        // so it marks the bottom edge of the car.
                                        ecarScreenY[car] = boardTop + boardHeight - (row - scrollBase) * cellSize;
                                    }
                                } else if (carState == 1) {
                                    // The car moves ecarSpeed rows per row scrolled. A speed of 1
                                    // holds it at a fixed screen height, and 0 lets it scroll past
                                    // like scenery. While adPending is set, scrollStep is 0 and
                                    // every car freezes too.
                                    float row = ecarY[car] += ecarSpeed[car] * scrollStep;
                                    ecarScreenY[car] = boardTop + boardHeight - (row - scrollBase) * cellSize;
                                    // A car more than 3 rows below scrollBase is set to state 2
                                    // and is never moved or drawn again.
                                    if (ecarY[car] - scrollBase < -3.0F) {
                                        ecarVisible[car] = 2;
                                    }
                                }
                            }
                            for (int car = 0; car < ecarCount; car++) {
                                if (ecarVisible[car] == 1) {
                                    drawObstacle(car);
                                }
                            }

                            // Move and draw the trains
                            for (int train = 0; train < trainCount; train++) {
                                int trainStateNow = trainState[train];
                                if (trainStateNow == 0) {
                                    if (scrollBase >= trainRow[train] - 16) {
                                        trainState[train] = 1;
                                        int row = trainRow[train];
                                        trainX[train] = trainX[train]
                                                + (scrollBase - (row - 16)) * trainSpeed[train] * cellSize;
                                        trainY[train] = boardTop + boardHeight - (row - scrollBase) * cellSize;
                                    }
                                } else if (trainStateNow == 1) {
                                    // A train moves sideways trainSpeed cells per row scrolled, on
                                    // a fixed row.
                                    trainX[train] = trainX[train] + trainSpeed[train] * scrollStep * cellSize;
                                    int row = trainRow[train];
                                    trainY[train] = boardTop + boardHeight - (row - scrollBase) * cellSize;
                                    // A train more than 2 rows below scrollBase is set to state 2
                                    // and is never drawn again.
                                    if (row - scrollBase < -2.0F) {
                                        trainState[train] = 2;
                                    }
                                }
                                if (trainState[train] == 1) {
                                    drawLayer(train);
                                }
                            }

                            // Steer the player's car towards the touched lane and height
                            if (state == 2) {
                                if (isScrollDragging) {
                                    carCenterX = carY;
                                    // The touch picks one of 7 lanes, 0..6. Example: cellSize 100
                                    // and a touch 350 px right of boardLeft give lane 3, whose x
                                    // is boardLeft + columnOffset + 300. A touch on the car's
                                    // current x leaves both steering flags as they were.
                                    segmentIndex = (int) Math.floor((carTopY - boardLeft) / cellSize);
                                    if (segmentIndex < 0) {
                                        segmentIndex = 0;
                                    }
                                    if (segmentIndex > 6) {
                                        segmentIndex = 6;
                                    }
                                    float laneX = boardLeft + columnOffset + (float) segmentIndex * cellSize;
                                    carCenterY = laneX;
                                    float touchTarget = carLeftX;
                                    carCenterX = touchTarget;
                                    float currentX = carX;
                                    if (laneX < currentX) {
                                        steeringLeft = true;
                                        steeringRight = false;
                                    } else if (laneX > currentX) {
                                        steeringLeft = false;
                                        steeringRight = true;
                                    }
                                    if (touchTarget < carY) {
                                        movingUp = true;
                                        movingDown = false;
                                    } else {
                                        movingUp = false;
                                        movingDown = true;
                                    }
                                    // The target height is kept between trackTop and the board
                                    // bottom, one carPivotY in from each, so the whole car stays
                                    // on the track.
                                    if (touchTarget > boardTop + boardHeight - carPivotY) {
                                        carCenterX = boardTop + boardHeight - carPivotY;
                                    }
                                    if (carCenterX < trackTop + carPivotY) {
                                        carCenterX = trackTop + carPivotY;
                                    }
                                }
                                float maxSpeed = scrollSpeed * cellSize;
                                // The vertical acceleration is 0.2% of the top speed per
                                // millisecond, so speeding up from rest to full takes 500 ms.
                                // Positive verticalSpeed moves the car up the screen, toward
                                // smaller y.
                                float acceleration = 0.002F * maxSpeed;
                                if (carCenterX < carY) {
                                    if ((verticalSpeed += acceleration * frameDelta) > maxSpeed) {
                                        verticalSpeed = maxSpeed;
                                    }
                                } else if (carCenterX > carY) {
                                    float slowed = verticalSpeed -= acceleration * frameDelta;
                                    if (slowed < -maxSpeed) {
                                        verticalSpeed = -maxSpeed;
                                    }
                                }
                                // Engine pitch follows the car's speed
                                if (engineSoundPlaying) {
                                    // verticalSpeed is clamped to plus or minus maxSpeed, so the
                                    // step lies in -3..3. The stream is restarted only when the
                                    // step changes. Steps run from rate 1.2 at full reverse to 2.0
                                    // at full forward.
                                    int step = Math.round(verticalSpeed / maxSpeed * 3.0F);
                                    if (step != enginePitchStep) {
                                        enginePitchStep = step;
                                        int stream = engineStreamId;
                                        if (stream != 0) {
                                            // The old loop is stopped before a new one starts, so
                                            // only one engine stream plays. A stream id of 0 means
                                            // no stream is playing.
                                            soundPool.stop(stream);
                                        }
                                        if (enginePitchStep == 0) {
                                            engineStreamId = soundPool.play(engineSoundId, 1.0F, 1.0F, 0, -1, 1.5F);
                                        }
                                        if (enginePitchStep == 1) {
                                            engineStreamId = soundPool.play(engineSoundId, 1.0F, 1.0F, 0, -1, 1.6F);
                                        }
                                        if (enginePitchStep == 2) {
                                            engineStreamId = soundPool.play(engineSoundId, 1.0F, 1.0F, 0, -1, 1.8F);
                                        }
                                        if (enginePitchStep == 3) {
                                            engineStreamId = soundPool.play(engineSoundId, 1.0F, 1.0F, 0, -1, 2.0F);
                                        }
                                        if (enginePitchStep == -1) {
                                            engineStreamId = soundPool.play(engineSoundId, 1.0F, 1.0F, 0, -1, 1.4F);
                                        }
                                        if (enginePitchStep == -2) {
                                            engineStreamId = soundPool.play(engineSoundId, 1.0F, 1.0F, 0, -1, 1.3F);
                                        }
                                        if (enginePitchStep == -3) {
                                            engineStreamId = soundPool.play(engineSoundId, 1.0F, 1.0F, 0, -1, 1.2F);
                                        }
                                    }
                                }
                                float climb = verticalSpeed;
                                float newY = carY - climb * frameDelta;
                                carY = newY;
                                boolean goingUp = movingUp;
                                // If a move passes the target height in the direction of travel,
                                // the car snaps to it and stops.
                                if (goingUp && climb > 0.0F && newY < carCenterX) {
                                    carY = carCenterX;
                                    verticalSpeed = 0.0F;
                                    movingUp = false;
                                    movingDown = false;
                                } else if (movingDown && climb < 0.0F && newY > carCenterX) {
                                    carY = carCenterX;
                                    verticalSpeed = 0.0F;
                                    movingUp = false;
                                    movingDown = false;
                                } else if (goingUp && climb < 0.0F) {
                                    if (newY > boardTop + boardHeight - carPivotY) {
                                        carY = boardTop + boardHeight - carPivotY;
                                        if (climb < 0.0F) {
                                            verticalSpeed = 0.0F;
                                        }
                                    }
                                } else if (movingDown && climb > 0.0F) {
                                    float limitTop = trackTop;
                                    if (newY < limitTop + carPivotY) {
                                        carY = limitTop + carPivotY;
                                        if (climb > 0.0F) {
                                            verticalSpeed = 0.0F;
                                        }
                                    }
                                }

                                // noseX is the steering reference point. At angle 0 it equals
                                // carX, and it shifts with the rotation, so lane arrival is judged
                                // on the turned car rather than on its pivot.
                                double angleRad = (float) (carAngle / 180.0F * Math.PI);
                                float noseX = carX + (float) (carHalfWidth * (Math.cos(angleRad) - 1.0)
                                        + carHalfLength * Math.sin(angleRad));
                                float maxAngle = maxCarAngle;
                                float laneTarget = carCenterY;
                                if (laneTarget > noseX) {
                                    // steerRate is in degrees per millisecond. At 0.1 and a 30 ms
                                    // frame the car turns 3 degrees, up to plus or minus
                                    // maxCarAngle.
                                    if ((carAngle += steerRate * frameDelta) > maxAngle) {
                                        carAngle = maxAngle;
                                    }
                                } else if (laneTarget < noseX) {
                                    float turned = carAngle -= steerRate * frameDelta;
                                    if (turned < -maxAngle) {
                                        carAngle = -maxAngle;
                                    }
                                }
                                // The sideways shift grows with the sine of the angle and with the
                                // frame time. Example: at 10 degrees, a 16 ms frame and
                                // scrollSpeed*cellSize of 0.5 px/ms, the car moves about 0.174 *
                                // 16 * 1.0 = 2.8 px. Upward speed adds to this, but downward speed
                                // does not.
                                float drift = (float) (frameDelta * Math.sin(carAngle / 180.0F * Math.PI));
                                float forward = verticalSpeed;
                                float shift = forward > 0.0F ? drift * (scrollSpeed * cellSize * 2.0F + forward)
                                        : drift * (scrollSpeed * 2.0F * cellSize);
                                carX += shift;
                                angleRad = (float) (carAngle / 180.0F * Math.PI);
                                noseX = carX + (float) (carHalfWidth * (Math.cos(angleRad) - 1.0)
                                        + carHalfLength * Math.sin(angleRad));
                                boolean right = steeringRight;
                                boolean left = steeringLeft;
                                // Straighten up once the target lane is reached, or keep the car on the board
                                if (right && carAngle > 0.0F && noseX >= carCenterY) {
                                    carAngle = carAngle - steerRate * 2.5F * frameDelta;
                                    angleRad = (float) (carAngle / 180.0F * Math.PI);
                                    float lane = carCenterY;
                                    carX = lane - (float) (carHalfWidth * (Math.cos(angleRad) - 1.0)
                                            + carHalfLength * Math.sin(angleRad));
                                    if (carAngle < 0.0F) {
                                        carAngle = 0.0F;
                                        carX = lane;
                                        steeringLeft = false;
                                        steeringRight = false;
                                    }
                                } else if (left && carAngle < 0.0F && noseX <= carCenterY) {
                                    carAngle = carAngle + steerRate * 2.5F * frameDelta;
                                    angleRad = (float) (carAngle / 180.0F * Math.PI);
                                    float lane = carCenterY;
                                    carX = lane - (float) (carHalfWidth * (Math.cos(angleRad) - 1.0)
                                            + carHalfLength * Math.sin(angleRad));
                                    if (carAngle > 0.0F) {
                                        carAngle = 0.0F;
                                        carX = lane;
                                        steeringLeft = false;
                                        steeringRight = false;
                                    }
                                } else if (right && carAngle < 0.0F) {
                                    if (noseX < boardLeft + carPivotX) {
                                        carAngle = carAngle + steerRate * 2.5F * frameDelta;
                                        angleRad = (float) (carAngle / 180.0F * Math.PI);
                                        carX = boardLeft + carPivotX - (float) (carHalfWidth * (Math.cos(angleRad) - 1.0)
                                                + carHalfLength * Math.sin(angleRad));
                                    }
                                } else if (left && carAngle > 0.0F && noseX > boardLeft + boardWidth - carPivotX) {
                                    carAngle = carAngle - steerRate * 2.5F * frameDelta;
                                    angleRad = (float) (carAngle / 180.0F * Math.PI);
                                    carX = boardLeft + boardWidth - carPivotX
                                            - (float) (carHalfWidth * (Math.cos(angleRad) - 1.0)
                                                    + carHalfLength * Math.sin(angleRad));
                                }
                            }

                            // Draw the player's car
                            carDrawLeft = carX - carPivotX;
                            carDrawTop = carY - carPivotY;
                            // The order matters: rotate about the pivot in bitmap space first,
                            // then translate so the pivot lands on (carX, carY). If the steps were
                            // swapped, the rotation would happen about the wrong point.
                            carMatrix.reset();
                            carMatrix.postRotate(carAngle, carPivotX, carPivotY);
                            carMatrix.postTranslate(carDrawLeft, carDrawTop);
                            if (carType == 1) {
                                canvas.drawBitmap(blackCarBitmap, carMatrix, null);
                            } else if (carType == 2) {
                                canvas.drawBitmap(blueCarBitmap, carMatrix, null);
                            } else if (carType == 3) {
                                canvas.drawBitmap(yellowCarBitmap, carMatrix, null);
                            } else if (carType == 4) {
                                canvas.drawBitmap(redCarBitmap, carMatrix, null);
                            } else if (carType == 5) {
                                canvas.drawBitmap(greenCarBitmap, carMatrix, null);
                            }

                            for (int item = 0; item < roadObjectCount; item++) {
                                int row = roadObjectRow[item];
                                float base = scrollBase;
                                if (row > base - 2.0F && row < 16.0F + base) {
                                    if (roadObjectState[item] == 0) {
                                        int kind = roadObjectKind[item];
                                        // Only object kinds 1..6 move sideways, by their speed in
                                        // cells per row scrolled. Objects outside the rows from
                                        // base - 2 to base + 16 are neither moved nor drawn.
                                        if (kind >= 1 && kind <= 6) {
                                            row -= 16;
                                            if (base > row) {
                                                roadObjectX[item] += roadObjectSpeed[item] * scrollStep * cellSize;
                                            }
                                        }
                                    }
                                    drawVehicle(item);
                                }
                            }

                            // Corner and side points of the rotated car, used for collisions
                            double cornerAngle = (float) (carAngle / 180.0F * Math.PI);
                            float sideX = (float) (carHalfLength * Math.sin(cornerAngle));
                            float halfX = (float) (carHalfWidth * Math.cos(cornerAngle));
                            float sideY = (float) (carHalfLength * Math.cos(cornerAngle));
                            float halfY = (float) (carHalfWidth * Math.sin(cornerAngle));
                            float noseSin = (float) ((carHalfLength - carNoseInset) * Math.sin(cornerAngle));
                            float noseCos = (float) ((carHalfLength - carNoseInset) * Math.cos(cornerAngle));
                            float centerX = carX;
                            cornerX0 = centerX + noseSin + halfX;
                            cornerX1 = noseSin + centerX - halfX;
                            cornerX2 = centerX - sideX + halfX;
                            cornerX3 = centerX - sideX - halfX;
                            float centerY = carY;
                            cornerY0 = centerY - noseCos + halfY;
                            cornerY1 = centerY - noseCos - halfY;
                            cornerY2 = centerY + sideY + halfY;
                            cornerY3 = centerY + sideY - halfY;
                            cornerX4 = centerX + sideX;
                            cornerY4 = centerY - sideY;
                            cornerX5 = centerX - sideX;
                            cornerY5 = sideY + centerY;
                            cornerX6 = centerX - halfX;
                            cornerY6 = centerY - halfY;
                            cornerX7 = centerX + halfX;
                            cornerY7 = centerY + halfY;
                            if (debugDraw) {
                                canvas.drawRect(cornerX0 - 2.0F, cornerY0 - 2.0F, cornerX0 + 2.0F, cornerY0 + 2.0F,
                                        redFillPaint);
                                canvas.drawRect(cornerX1 - 2.0F, cornerY1 - 2.0F, cornerX1 + 2.0F, cornerY1 + 2.0F,
                                        orangeFillPaint);
                                canvas.drawRect(cornerX2 - 2.0F, cornerY2 - 2.0F, cornerX2 + 2.0F, cornerY2 + 2.0F,
                                        greenFillPaint);
                                canvas.drawRect(cornerX3 - 2.0F, cornerY3 - 2.0F, cornerX3 + 2.0F, cornerY3 + 2.0F,
                                        blueFillPaint);
                                canvas.drawRect(cornerX4 - 2.0F, cornerY4 - 2.0F, cornerX4 + 2.0F, cornerY4 + 2.0F,
                                        redFillPaint);
                                canvas.drawRect(cornerX5 - 2.0F, cornerY5 - 2.0F, cornerX5 + 2.0F, cornerY5 + 2.0F,
                                        orangeFillPaint);
                                canvas.drawRect(cornerX6 - 2.0F, cornerY6 - 2.0F, cornerX6 + 2.0F, cornerY6 + 2.0F,
                                        greenFillPaint);
                                canvas.drawRect(cornerX7 - 2.0F, cornerY7 - 2.0F, cornerX7 + 2.0F, cornerY7 + 2.0F,
                                        blueFillPaint);
                            }

                            // Collisions with the other cars
                            int carHits = 0;
                            for (int car = 0; car < ecarCount; car++) {
                                if (ecarVisible[car] == 1) {
                                    int vehicle = ecarKind[car];
                                    float x = ecarX[car];
                                    float inset = vehicleInsetX[vehicle];
                                    float left = x + inset;
                                    float right = x + vehicleWidth[vehicle] - inset;
                                    float y = ecarScreenY[car];
                                    // ecarScreenY is the bottom of the vehicle. The box is shrunk
                                    // by the per-type insets on each side, so bitmap margins do
                                    // not count as contact.
                                    float top = y - vehicleHeight[vehicle] + vehicleInsetY[vehicle];
                                    float bottom = y - vehicleInsetY[vehicle];
                                    if (debugDraw) {
                                        canvas.drawRect(left, top, right, bottom, magentaStrokePaint);
                                    }
                                    // The tests are strict, so a point lying exactly on a box edge
                                    // is not a hit. The point index passed to recordTouch is the
                                    // same 0..7 numbering.
                                    if (cornerX0 > left && cornerX0 < right && cornerY0 > top && cornerY0 < bottom) {
                                        recordTouch(cornerX0, cornerY0, 0);
                                        carHits++;
                                    }
                                    if (cornerX1 > left && cornerX1 < right && cornerY1 > top && cornerY1 < bottom) {
                                        recordTouch(cornerX1, cornerY1, 1);
                                        carHits++;
                                    }
                                    if (cornerX2 > left && cornerX2 < right && cornerY2 > top && cornerY2 < bottom) {
                                        recordTouch(cornerX2, cornerY2, 2);
                                        carHits++;
                                    }
                                    if (cornerX3 > left && cornerX3 < right && cornerY3 > top && cornerY3 < bottom) {
                                        recordTouch(cornerX3, cornerY3, 3);
                                        carHits++;
                                    }
                                    if (cornerX4 > left && cornerX4 < right && cornerY4 > top && cornerY4 < bottom) {
                                        recordTouch(cornerX4, cornerY4, 4);
                                        carHits++;
                                    }
                                    if (cornerX5 > left && cornerX5 < right && cornerY5 > top && cornerY5 < bottom) {
                                        recordTouch(cornerX5, cornerY5, 5);
                                        carHits++;
                                    }
                                    if (cornerX6 > left && cornerX6 < right && cornerY6 > top && cornerY6 < bottom) {
                                        recordTouch(cornerX6, cornerY6, 6);
                                        carHits++;
                                    }
                                    if (cornerX7 > left && cornerX7 < right && cornerY7 > top && cornerY7 < bottom) {
                                        recordTouch(cornerX7, cornerY7, 7);
                                        carHits++;
                                    }
                                }
                            }

                            // Collisions with the trains
                            int trainHits = 0;
                            for (int train = 0; train < trainCount; train++) {
                                if (trainState[train] == 1) {
                                    int kind = trainKind[train];
                                    float right;
                                    float left;
                                    float bottom;
                                    float top;
                                    // A kind 0 train is a body plus two carriages, and its box
                                    // reaches out from trainX in the direction it faces. A kind 1
                                    // train is the body alone. Any other kind gets a zero-size
                                    // box, which the strict tests below can never hit.
                                    if (kind == 0) {
                                        if (trainFacingRight[train]) {
                                            float x = trainX[train];
                                            float start = trainSideInset + x;
                                            float end = x + trainBodyLength;
                                            float carriage = trainCarriageLength;
                                            right = end + carriage + carriage - trainEndInset;
                                            left = start;
                                        } else {
                                            float x = trainX[train];
                                            right = x - trainSideInset;
                                            float end = x - trainBodyLength;
                                            float carriage = trainCarriageLength;
                                            left = end - carriage - carriage + trainEndInset;
                                        }
                                        // trainY is the bottom of the train's row. The box top is
                                        // trainHeight above that bottom, after the bottom inset is
                                        // applied.
                                        bottom = trainY[train] - trainBottomInset;
                                        top = bottom - trainHeight;
                                    } else {
                                        left = 0.0F;
                                        right = 0.0F;
                                        bottom = 0.0F;
                                        top = 0.0F;
                                    }
                                    if (kind == 1) {
                                        if (trainFacingRight[train]) {
                                            float x = trainX[train];
                                            float inset = trainSideInset;
                                            float end = x + trainBodyLength - inset;
                                            left = x + inset;
                                            right = end;
                                        } else {
                                            float x = trainX[train];
                                            float inset = trainSideInset;
                                            right = x - inset;
                                            left = x - trainBodyLength + inset;
                                        }
                                        bottom = trainY[train] - trainBottomInset;
                                        top = bottom - trainHeight;
                                    }
                                    if (debugDraw) {
                                        canvas.drawRect(left, top, right, bottom, magentaStrokePaint);
                                    }
                                    if (cornerX0 > left && cornerX0 < right && cornerY0 > top && cornerY0 < bottom) {
                                        recordTouch(cornerX0, cornerY0, 0);
                                        trainHits++;
                                    }
                                    if (cornerX1 > left && cornerX1 < right && cornerY1 > top && cornerY1 < bottom) {
                                        recordTouch(cornerX1, cornerY1, 1);
                                        trainHits++;
                                    }
                                    if (cornerX2 > left && cornerX2 < right && cornerY2 > top && cornerY2 < bottom) {
                                        recordTouch(cornerX2, cornerY2, 2);
                                        trainHits++;
                                    }
                                    if (cornerX3 > left && cornerX3 < right && cornerY3 > top && cornerY3 < bottom) {
                                        recordTouch(cornerX3, cornerY3, 3);
                                        trainHits++;
                                    }
                                    if (cornerX4 > left && cornerX4 < right && cornerY4 > top && cornerY4 < bottom) {
                                        recordTouch(cornerX4, cornerY4, 4);
                                        trainHits++;
                                    }
                                    if (cornerX5 > left && cornerX5 < right && cornerY5 > top && cornerY5 < bottom) {
                                        recordTouch(cornerX5, cornerY5, 5);
                                        trainHits++;
                                    }
                                    if (cornerX6 > left && cornerX6 < right && cornerY6 > top && cornerY6 < bottom) {
                                        recordTouch(cornerX6, cornerY6, 6);
                                        trainHits++;
                                    }
                                    if (cornerX7 > left && cornerX7 < right && cornerY7 > top && cornerY7 < bottom) {
                                        recordTouch(cornerX7, cornerY7, 7);
                                        trainHits++;
                                    }
                                }
                            }

                            // Collisions with the track tiles
                            int tileHits = 0;
                            if (hitsTile(cornerX0, cornerY0)) {
                                recordTouch(cornerX0, cornerY0, 0);
                                tileHits++;
                            }
                            if (hitsTile(cornerX1, cornerY1)) {
                                recordTouch(cornerX1, cornerY1, 1);
                                tileHits++;
                            }
                            if (hitsTile(cornerX2, cornerY2)) {
                                recordTouch(cornerX2, cornerY2, 2);
                                tileHits++;
                            }
                            if (hitsTile(cornerX3, cornerY3)) {
                                recordTouch(cornerX3, cornerY3, 3);
                                tileHits++;
                            }
                            if (hitsTile(cornerX4, cornerY4)) {
                                recordTouch(cornerX4, cornerY4, 4);
                                tileHits++;
                            }
                            if (hitsTile(cornerX5, cornerY5)) {
                                recordTouch(cornerX5, cornerY5, 5);
                                tileHits++;
                            }
                            if (hitsTile(cornerX6, cornerY6)) {
                                recordTouch(cornerX6, cornerY6, 6);
                                tileHits++;
                            }
                            if (hitsTile(cornerX7, cornerY7)) {
                                recordTouch(cornerX7, cornerY7, 7);
                                tileHits++;
                            }
                            // hudTick runs every driving frame, whether or not anything was hit.
                            drawRipples();

                            // Easy and medium allow some time in contact before crashing; hard crashes at once
                            boolean crashed;
                            if (tileHits <= 0 && carHits <= 0 && trainHits <= 0) {
                                touchingObstacle = false;
                                crashed = false;
                            } else if (state == 2 && !adPending) {
                                int mode = difficulty;
                                // Contact time adds up across separate touches, because neither
                                // counter is reset here. Easy crashes after 5000 ms of contact in
                                // total, medium after 1000 ms, and hard on the first frame with
                                // any hit. A difficulty value outside 0..2 never crashes.
                                crashed = mode == 0 ? (easyCrashTime += frameDelta) >= 5000.0F
                                        : mode == 1 ? (mediumCrashTime += frameDelta) >= 1000.0F : mode == 2;
                                touchingObstacle = true;
                            } else {
                                touchingObstacle = false;
                                crashed = false;
                            }
                            // A crash is taken once only: never from the crashed state and never
                            // once the menu is open. It also needs collisionsEnabled.
                            if (collisionsEnabled && state != 6 && gameState != 1 && crashed) {
                                crashDismissing = false;
                                adPending = true;
                                crashTime = System.currentTimeMillis();
                                lastButtonTime = crashTime;
                                gameState = 6;
                                // The recorded distance is kept below the finish, so a crash never
                                // counts as a full run. remainingMeters still holds the previous
                                // frame's value, because it is recomputed further down. Example:
                                // levelLength 300 and 120 m left give finish 297 and reached 177.
                                int finish = levelLength - 3;
                                int reached = (int) (finish - remainingMeters);
                                if (reached >= finish) {
                                    reached = finish - 1;
                                }
                                recordBestScore(currentLevel, reached);
                                if (engineSoundPlaying) {
                                    engineSoundPlaying = false;
                                    int stream = engineStreamId;
                                    if (stream != 0) {
                                        soundPool.stop(stream);
                                    }
                                }
                                // The local state is set as well, so this frame already draws the
                                // crash panel and stops the level-complete check below.
                                state = 6;
                            }

                            // Contact time bar
                            int mode = difficulty;
                            // The contact bar appears only on easy and medium. Hard has no contact
                            // allowance to show.
                            if (mode < 2) {
                                float contactTime;
                                float contactLimit;
                                if (mode == 0) {
                                    contactTime = easyCrashTime;
                                    contactLimit = 5000.0F;
                                } else {
                                    contactTime = mediumCrashTime;
                                    contactLimit = 1000.0F;
                                }
                                float fraction = contactTime / contactLimit;
                                if (fraction > 1.0F) {
                                    fraction = 1.0F;
                                }
                                // The outline shows only while a point is touching something this
                                // frame.
                                if (touchingObstacle) {
                                    float outline = progressBarOutline;
                                    canvas.drawRect(progressBarX - outline, progressBarY - outline,
                                            progressBarX + progressBarWidth + outline,
                                            progressBarY + progressBarHeight + outline, progressOutlinePaint);
                                }
                                canvas.drawRect(progressBarX, progressBarY, progressBarX + progressBarWidth * fraction,
                                        progressBarY + progressBarHeight, progressFillPaint);
                                canvas.drawRect(progressBarX + progressBarWidth * fraction, progressBarY,
                                        progressBarX + progressBarWidth, progressBarY + progressBarHeight,
                                        progressEmptyPaint);
                                // The text colour runs from (70, 70, 70) when empty to (220, 60,
                                // 30) when full. Example: half full gives (145, 65, 50).
                                progressTextPaint.setColor(Color.argb(255, (int) (150.0F * fraction + 70.0F),
                                        (int) (70.0F - 10.0F * fraction), (int) (70.0F - 40.0F * fraction)));
                                String contactText = String.valueOf((int) (fraction * 100.0F)) + " %";
                                float contactWidth = progressTextPaint.measureText(contactText);
                                canvas.drawText(contactText, boardLeft + progressTextOffset - contactWidth,
                                        boardTop + progressTextSize * 1.5F, progressTextPaint);
                            }

                            // Remaining distance
                            float carRow = scrollBase + (boardTop + boardHeight - carY) / cellSize;
                            float rowsLeft = rowCount - 16 - carRow;
                            remainingMeters = Math.round(3.0F * rowsLeft);
                            if (remainingMeters < 0.0F) {
                                remainingMeters = 0.0F;
                            }
                            String metersText = String.valueOf((int) remainingMeters) + " m";
                            float metersWidth = distancePaint.measureText(metersText);
                            canvas.drawText(metersText, boardLeft + boardWidth - metersWidth - distanceTextMargin,
                                    boardTop + distanceTextSize * 1.3F, distancePaint);
                            // The distance bar fills as the remaining metres fall against
                            // levelLength.
                            float done = 1.0F - remainingMeters / levelLength;
                            canvas.drawRect(distanceBarX, distanceBarY, distanceBarX + distanceBarWidth * done,
                                    distanceBarY + distanceBarHeight, distanceBarFillPaint);
                            canvas.drawRect(distanceBarX + done * distanceBarWidth, distanceBarY,
                                    distanceBarX + distanceBarWidth, distanceBarY + distanceBarHeight,
                                    distanceBarEmptyPaint);

                            // Level label in the colour of the chosen car
                            String levelText = "Level " + String.valueOf(currentLevel % 5 + 1);
                            float levelWidth = levelLabelPaint.measureText(levelText);
                            int badgeType = carType;
                            // 180 is the crash panel's full alpha and is kept when the fade value
                            // goes over it.
                            int crashPanelAlpha = 180;
                            if (badgeType == 1) {
                                // The badge is shifted left by the text width, so it grows
                                // leftward as the text gets longer.
                                canvas.drawBitmap(blackLevelBitmap, levelBadgeX - levelWidth, levelBadgeY, null);
                                levelLabelPaint.setColor(Color.rgb(20, 20, 20));
                            } else if (badgeType == 2) {
                                canvas.drawBitmap(blueLevelBitmap, levelBadgeX - levelWidth, levelBadgeY, null);
                                levelLabelPaint.setColor(Color.rgb(30, 30, 170));
                            } else if (badgeType == 3) {
                                canvas.drawBitmap(yellowLevelBitmap, levelBadgeX - levelWidth, levelBadgeY, null);
                                levelLabelPaint.setColor(Color.rgb(180, 180, 30));
                            } else if (badgeType == 4) {
                                canvas.drawBitmap(redLevelBitmap, levelBadgeX - levelWidth, levelBadgeY, null);
                                levelLabelPaint.setColor(Color.rgb(200, 30, 30));
                            } else if (badgeType == 5) {
                                canvas.drawBitmap(greenLevelBitmap, levelBadgeX - levelWidth, levelBadgeY, null);
                                levelLabelPaint.setColor(Color.rgb(30, 120, 30));
                            }
                            canvas.drawText(levelText, levelTextX - levelWidth, levelTextY, levelLabelPaint);

                            // Level complete once the end of the track is passed
                            int screen;
                            // Passing the end of the track completes the level only from states
                            // other than 5 and 6. The local screen value lets this frame already
                            // draw the complete panel.
                            if (rowsLeft < 0.0F && state != 5 && gameState != 1 && state != 6) {
                                remainingMeters = 0.0F;
                                adPending = true;
                                completeDismissing = false;
                                completeTime = System.currentTimeMillis();
                                lastButtonTime = completeTime;
                                gameState = 5;
                                updateLane(currentLevel);
                                if (engineSoundPlaying) {
                                    engineSoundPlaying = false;
                                    int stream = engineStreamId;
                                    if (stream != 0) {
                                        soundPool.stop(stream);
                                    }
                                }
                                screen = 5;
                            } else {
                                screen = state;
                            }
                            if (screen == 2) {
                                canvas.drawBitmap(pauseBitmap, pauseButtonX, pauseButtonY, null);
                            }
                            if (screen == 4) {
                                canvas.drawBitmap(pausedBitmap, pauseButtonX, pauseButtonY, null);
                            }

                            // Countdown before the level starts
                            if (screen == 3) {
                                float elapsed = System.currentTimeMillis() - startTimeMillis;
                                float textSize = getReadyTextSize * 2.5F;
                                float textY = boardTop + boardHeight * 0.82F - textSize;
                                // The countdown runs 2400 ms. "Get Ready!!" stays fully opaque for
                                // the first 1000 ms, fades out over the next 400 ms, and is hidden
                                // after that.
                                float remaining = 2400.0F - elapsed;
                                if (remaining < 1400.0F) {
                                    if (remaining > 1000.0F) {
                                        // Example: 1200 ms remaining gives alpha (200 * 255 / 400)
                                        // = 127.
                                        int fadeAlpha = (int) ((remaining - 1000.0F) * 255.0F / 400.0F);
                                        if (fadeAlpha < 0) {
                                            fadeAlpha = 0;
                                        }
                                        int alpha;
                                        if (fadeAlpha > 255) {
                                            alpha = 255;
                                        } else {
                                            alpha = fadeAlpha;
                                        }
                                        getReadyPaint.setAlpha(alpha);
                                        getReadyPaint.setShadowLayer(2.0F, 2.0F, 2.0F, Color.argb(alpha, 30, 30, 30));
                                    } else {
                                        getReadyPaint.setAlpha(0);
                                        getReadyPaint.setShadowLayer(2.0F, 2.0F, 2.0F, Color.argb(0, 30, 30, 30));
                                    }
                                } else {
                                    getReadyPaint.setAlpha(255);
                                    getReadyPaint.setShadowLayer(2.0F, 2.0F, 2.0F, Color.argb(255, 30, 30, 30));
                                }
                                getReadyPaint.setTextSize(textSize);
                                float readyOffset = getReadyPaint.measureText("Get Ready!!") * 0.5F;
                                canvas.drawText("Get Ready!!", boardLeft + boardWidth * 0.5F - readyOffset, textY,
                                        getReadyPaint);
                                if (remaining < 2400.0F && remaining > 0.0F) {
                                    String count;
                                    // "3" shows for the first 800 ms, "2" until 1600 ms, and "1"
                                    // for the last 800 ms. The engine loop starts once, at "2", at
                                    // rate 1.0, with pitch step -2. It keeps that rate until the
                                    // speed step changes in the driving state.
                                    if (remaining < 1600.0F) {
                                        int sound = engineSoundId;
                                        if (sound != 0 && soundEnabled && !engineSoundPlaying) {
                                            engineSoundPlaying = true;
                                            enginePitchStep = -2;
                                            engineStreamId = soundPool.play(sound, 1.0F, 1.0F, 0, -1, 1.0F);
                                        }
                                        count = "2";
                                    } else {
                                        count = "3";
                                    }
                                    if (remaining < 800.0F) {
                                        count = "1";
                                    }
                                    float countOffset = countdownPaint.measureText(count) * 0.5F;
                                    float countY = boardTop + boardHeight * 0.6F;
                                    canvas.drawText(count, boardLeft + boardWidth * 0.5F - countOffset, countY,
                                            countdownPaint);
                                }
                                // Driving starts when the countdown ends, unless the menu has been
                                // opened meanwhile. gameState is read again here, not the local
                                // copy.
                                if (System.currentTimeMillis() - startTimeMillis > 2400L && gameState != 1) {
                                    gameState = 2;
                                    adPending = false;
                                }
                            }

                            // Level complete panel, fading in and out
                            int buttonAlpha = 250;
                            if (screen == 5 || completeDismissing) {
                                int panelAlpha;
                                int contentAlpha;
                                if (completeDismissing) {
                                    if (System.currentTimeMillis() - completeDismissTime >= 270L) {
                                        completeDismissing = false;
                                        contentAlpha = 0;
                                        panelAlpha = 0;
                                    } else {
                                        // On dismissal the values fade back to 0 over 270 ms.
                                        float fade = 1.0F - (System.currentTimeMillis() - completeDismissTime) / 270.0F;
                                        int fadedPanel = (int) (fade * 180.0F);
                                        int fadedContent = (int) (fade * 250.0F);
                                        if (fadedPanel < 0) {
                                            fadedPanel = 0;
                                        }
                                        if (fadedPanel > 180) {
                                            fadedPanel = 180;
                                        }
                                        if (fadedContent < 0) {
                                            fadedContent = 0;
                                        }
                                        panelAlpha = fadedPanel;
                                        if (fadedContent <= 250) {
                                            contentAlpha = fadedContent;
                                        } else {
                                            contentAlpha = 250;
                                        }
                                    }
                                } else if (System.currentTimeMillis() - completeTime >= 600L) {
                                    contentAlpha = 250;
                                    panelAlpha = 180;
                                } else {
                                    // The complete panel fades in over 600 ms to panel alpha 180
                                    // and content alpha 250. Example: at 300 ms they are 90 and
                                    // 125.
                                    float fade = (System.currentTimeMillis() - completeTime) / 600.0F;
                                    int fadedPanel = (int) (fade * 180.0F);
                                    int fadedContent = (int) (fade * 250.0F);
                                    if (fadedPanel < 0) {
                                        fadedPanel = 0;
                                    }
                                    if (fadedPanel > 180) {
                                        fadedPanel = 180;
                                    }
                                    if (fadedContent < 0) {
                                        fadedContent = 0;
                                    }
                                    if (fadedContent <= 250) {
                                        contentAlpha = fadedContent;
                                        panelAlpha = fadedPanel;
                                    } else {
                                        panelAlpha = fadedPanel;
                                        contentAlpha = 250;
                                    }
                                }
                                if (!completeDismissing) {
                                    completePanelPaint.setAlpha(panelAlpha);
                                    completeButtonPaint.setAlpha(contentAlpha);
                                    float inset = panelInset;
                                    canvas.drawRect(panelLeft + inset, panelTop + inset, panelLeft + panelWidth - inset,
                                            panelTop + panelHeight - inset, completePanelPaint);
                                    drawPanelBorder(panelTop, panelHeight, panelLeft, panelWidth, panelAlpha);
                                    completeTitlePaint.setAlpha(panelAlpha);
                                    float titleOffset = completeTitlePaint.measureText("Level Complete!") * 0.5F;
                                    canvas.drawText("Level Complete!", boardLeft + boardWidth * 0.5F - titleOffset,
                                            panelTop + panelTextSize * 2.0F, completeTitlePaint);
                                    drawPanelBorder(panelTop, panelHeight, panelLeft, panelWidth, contentAlpha);
                                    canvas.drawBitmap(menuButtonBitmap, completeMenuButtonX, completeMenuButtonY,
                                            completeButtonPaint);
                                    if (difficulty == 0) {
                                        canvas.drawBitmap(bronzeCupBitmap, completeCupX, completeCupY,
                                                completeButtonPaint);
                                    }
                                    if (difficulty == 1) {
                                        canvas.drawBitmap(silverCupBitmap, completeCupX, completeCupY,
                                                completeButtonPaint);
                                    }
                                    if (difficulty == 2) {
                                        canvas.drawBitmap(goldCupBitmap, completeCupX, completeCupY,
                                                completeButtonPaint);
                                    }
                                }
                                // No next button after the last level
                                if (currentLevel != 24 || completeDismissing) {
                                    // gameState 3 means the countdown has begun, so the next
                                    // button is shown pressed while the panel fades.
                                    if (gameState == 3) {
                                        canvas.drawBitmap(nextBitmap, nextButtonX, nextButtonY, nextPressedPaint);
                                    } else {
                                        canvas.drawBitmap(nextBitmap, nextButtonX, nextButtonY, completeButtonPaint);
                                    }
                                }
                            }

                            // Crash panel, fading in and out
                            if (screen == 6 || crashDismissing) {
                                int panelAlpha;
                                int fadedContent;
                                if (crashDismissing) {
                                    if (System.currentTimeMillis() - crashDismissTime >= 270L) {
                                        crashDismissing = false;
                                        buttonAlpha = 0;
                                        panelAlpha = 0;
                                    } else {
                                        float fade = 1.0F - (System.currentTimeMillis() - crashDismissTime) / 270.0F;
                                        int fadedPanel = (int) (180.0F * fade);
                                        int fadedButtons = (int) (fade * 250.0F);
                                        if (fadedPanel < 0) {
                                            fadedPanel = 0;
                                        }
                                        if (fadedPanel <= 180) {
                                            crashPanelAlpha = fadedPanel;
                                        }
                                        if (fadedButtons < 0) {
                                            fadedContent = 0;
                                        } else {
                                            fadedContent = fadedButtons;
                                        }
                                        if (fadedContent <= 250) {
                                            buttonAlpha = fadedContent;
                                        }
                                        panelAlpha = crashPanelAlpha;
                                    }
                                } else if (System.currentTimeMillis() - crashTime >= 450L) {
                                    panelAlpha = 180;
                                } else {
                                    // The crash panel fades in over 450 ms to panel alpha 180 and
                                    // button alpha 250. Example: at 225 ms they are 90 and 125.
                                    float fade = (System.currentTimeMillis() - crashTime) / 450.0F;
                                    int fadedPanel = (int) (180.0F * fade);
                                    int fadedButtons = (int) (fade * 250.0F);
                                    if (fadedPanel < 0) {
                                        fadedPanel = 0;
                                    }
                                    if (fadedPanel <= 180) {
                                        crashPanelAlpha = fadedPanel;
                                    }
                                    if (fadedButtons < 0) {
                                        fadedContent = 0;
                                    } else {
                                        fadedContent = fadedButtons;
                                    }
                                    if (fadedContent <= 250) {
                                        buttonAlpha = fadedContent;
                                    }
                                    panelAlpha = crashPanelAlpha;
                                }
                                if (!crashDismissing) {
                                    crashPanelPaint.setAlpha(panelAlpha);
                                    crashButtonPaint.setAlpha(buttonAlpha);
                                    float inset = panelInset;
                                    float top = panelTop;
                                    canvas.drawRect(crashPanelLeft + inset, top + inset, panelLeft + panelWidth - inset,
                                            top + panelHeight - inset, crashPanelPaint);
                                    drawPanelBorder(panelTop, panelHeight, panelLeft, panelWidth, buttonAlpha);
                                    float crashedOffset = crashedTitlePaint.measureText("Crashed!") * 0.5F;
                                    crashedTitlePaint.setAlpha(buttonAlpha);
                                    canvas.drawText("Crashed!", boardLeft + boardWidth * 0.5F - crashedOffset,
                                            panelTop + panelTextSize * 2.5F, crashedTitlePaint);
                                    canvas.drawBitmap(menuButtonBitmap, crashMenuButtonX, crashMenuButtonY,
                                            crashButtonPaint);
                                }
                                // Retry is shown pressed once the countdown state has started.
                                if (gameState == 3) {
                                    retryPressedPaint.setAlpha(buttonAlpha);
                                    canvas.drawBitmap(retryBitmap, retryButtonX, retryButtonY, retryPressedPaint);
                                } else {
                                    canvas.drawBitmap(retryBitmap, retryButtonX, retryButtonY, crashButtonPaint);
                                }
                            }
                        }
                        // Every successful lockCanvas is paired with this post, so the surface is
                        // released on every frame.
                        holder.unlockCanvasAndPost(canvas);
                    }
                    // This skips the splash drawing once the game screens are live.
                    continue;
                }

                // Splash / loading screen
                new Paint();
                Paint paint = new Paint();
                paint.setColor(Color.argb(255, 220, 210, 190));
                paint.setStrokeWidth(5.0F);
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawRGB(0, 0, 0);
                    canvas.drawBitmap(splashBitmap, 0.0F, splashTop, null);
                    float titleOffset = splashTitlePaint.measureText("Car Challenge") * 0.5F;
                    canvas.drawText("Car Challenge", screenWidth * 0.5F - titleOffset, splashTop - titleTextSize * 0.6F,
                            splashTitlePaint);
                    float textSize = loadingTextSize;
                    canvas.drawText("Loading ...", textSize, splashTop + splashImageHeight + 1.2F * textSize,
                            loadingTextPaint);
                    // Progress is limited by both the loading progress and the minimum splash time
                    float sweep = (loadStep + loadedBitmapCount) * 360.0F / 155.0F;
                    float timeSweep = (float) (frameTime - loadStartTime) / loadDurationMs * 360.0F;
                    if (timeSweep < sweep) {
                        sweep = timeSweep;
                    }
                    if (sweep > 360.0F) {
                        sweep = 360.0F;
                    }
                    // Each of up to 360 steps draws one vertical tick at step/360 of the screen
                    // width, so the sweep fills a horizontal bar.
                    for (float step = 0.0F; step < sweep; step += 1.0F) {
                        float shade = 150.0F * step / 360.0F;
                        int alpha = (int) (50.0F + shade);
                        // Ticks normally brighten from alpha 50 to 200 across the bar. Once the
                        // sweep passes 120, the ticks below (sweep - 120) * 1.5 use shade + 104
                        // instead, for example 54 brighter for steps below 120 when the sweep is
                        // 200.
                        if (sweep > 120.0F && step < (sweep - 120.0F) * 1.5F) {
                            alpha = (int) (shade + 104.0F);
                        }
                        paint.setAlpha(alpha);
                        double turn = (step - 90.0F) / 180.0F;
                        float bottom = listBottom;
                        double radians = (float) (turn * Math.PI);
                        Math.cos(radians);
                        float bottomAgain = listBottom;
                        Math.sin(radians);
                        float lineX = step / 360.0F * screenWidth;
                        float lineTop = splashTop + splashImageHeight;
                        float loadingSize = loadingTextSize;
                        float lineY = lineTop + 1.6F * loadingSize;
                        canvas.drawLine(lineX, lineY, lineX, lineY + loadingSize * 0.7F, paint);
                    }
                    // These four lines frame the splash, from above the title down to below the
                    // loading bar.
                    canvas.drawLine(0.0F, splashTop - 1.8F * titleTextSize, screenWidth, splashTop - titleTextSize * 1.8F,
                            splashBorderPaint);
                    canvas.drawLine(0.0F, splashTop - titleTextSize * 1.8F, 0.0F,
                            splashTop + splashImageHeight + loadingTextSize * 2.5F, splashBorderPaint);
                    canvas.drawLine(screenWidth - 1.0F, splashTop - titleTextSize * 1.8F, screenWidth - 1.0F,
                            splashTop + splashImageHeight + loadingTextSize * 2.5F, splashBorderPaint);
                    canvas.drawLine(0.0F, splashTop + splashImageHeight + loadingTextSize * 2.5F, screenWidth,
                            splashTop + splashImageHeight + loadingTextSize * 2.5F, splashBorderPaint);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
