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

import ads.AdManager;
import java.lang.reflect.Array;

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
	float trackWidth;
	float needleLength;
	float carSpeed;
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
	Bitmap lockBitmap;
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
	float iconSize;
	float titleTextSize;
	long lastCrashTime;
	Paint strokePaint;
	Bitmap tyreStackBitmap;
	Bitmap hayBaleBitmap;
	float steeringLeft;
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
	Bitmap bridgeBitmap;
	float brakeLeft;
	private AdManager adManager;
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
	boolean paused = false;
	boolean running = true;
	int frameCount = 0;
	boolean touchDown = false;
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
	int difficulty = 2;
	boolean showTutorial = true;
	float lastTouchX = 0.0F;
	float lastTouchY = 0.0F;
	boolean accelPressed = false;
	boolean brakePressed = false;
	boolean boostPressed = false;
	boolean pausePressed = false;
	float steerSensitivity = 0.1F;
	Boolean dataLoaded;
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
	int segmentIndex;
	int currentLevel;
	int[][] trackData;
	// Per-car, per-stage flags and records (5 cars)
	boolean[][] carLevelCompleted;
	boolean[][] carLevelUnlocked;
	boolean[][] carStarOne;
	boolean[][] carStarTwo;
	boolean[][] carStarThree;
	boolean[][] carCoinCollected;
	boolean[][] carTimeBeaten;
	boolean[][] carNoCrash;
	boolean[][] carPerfect;
	boolean[][] carBonusDone;
	int[][] carBestTime;
	int[][] carBestScore;
	int[][] carBestDistance;
	int[][] carAttempts;
	int[][] carStars;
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
	int[] laneCarCount;
	long[] laneSpawnTime;
	long[][] trafficSpawnTime;
	boolean[][] trafficActive;
	float[][] trafficX;
	float[][] trafficY;
	int[] particleType;
	float[] particleX;
	float[] particleY;
	int[] particleLife;
	boolean[] particleActive;
	float[] particleVelocityX;
	float[] particleVelocityY;
	int[] particleColor;
	int particleCount;
	float[] cloudX;
	float[] cloudY;
	float[] cloudSpeed;
	float[] cloudScale;
	float[] cloudAlpha;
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
	float[] menuButtonX;
	float[] menuButtonY;
	boolean[] menuButtonPressed;
	Boolean premiumUnlocked;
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
	Matrix wheelMatrix;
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
		// dataLoaded and premiumUnlocked both start as Boolean.FALSE through this one local. Both
		// are boxed, so they are non-null from here on.
		Boolean falseValue = dataLoaded = Boolean.FALSE;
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
		Class intType = int.class;
		// Same as new int[3000][7]. Every row is allocated and zero-filled, so rows need no null
		// check, but any segment index must stay within 0..2999.
		trackData = (int[][]) Array.newInstance(intType, 3000, 7);
		Class booleanType = boolean.class;
		// The first index is the car, 0..4 in carNames order. The second has 3 slots. Every flag
		// starts false and every record starts at 0, so nothing counts as completed or unlocked
		// until it is set or loaded.
		carLevelCompleted = (boolean[][]) Array.newInstance(booleanType, 5, 3);
		carLevelUnlocked = (boolean[][]) Array.newInstance(booleanType, 5, 3);
		carStarOne = (boolean[][]) Array.newInstance(booleanType, 5, 3);
		carStarTwo = (boolean[][]) Array.newInstance(booleanType, 5, 3);
		carStarThree = (boolean[][]) Array.newInstance(booleanType, 5, 3);
		carCoinCollected = (boolean[][]) Array.newInstance(booleanType, 5, 3);
		carTimeBeaten = (boolean[][]) Array.newInstance(booleanType, 5, 3);
		carNoCrash = (boolean[][]) Array.newInstance(booleanType, 5, 3);
		carPerfect = (boolean[][]) Array.newInstance(booleanType, 5, 3);
		carBonusDone = (boolean[][]) Array.newInstance(booleanType, 5, 3);
		carBestTime = (int[][]) Array.newInstance(intType, 5, 3);
		carBestScore = (int[][]) Array.newInstance(intType, 5, 3);
		carBestDistance = (int[][]) Array.newInstance(intType, 5, 3);
		carAttempts = (int[][]) Array.newInstance(intType, 5, 3);
		carStars = (int[][]) Array.newInstance(intType, 5, 3);
		// Each array has exactly 5 entries, one per car. Adding a car means extending every one of
		// them, or the lookup for the new index throws ArrayIndexOutOfBoundsException. Several
		// stats are identical for all cars, so only the differing ones set the cars apart, e.g.
		// boost ranges from 0.004 (Sporty) to 0.008 (Mush).
		accelerationByCar = new float[]{0.005F, 0.005F, 0.005F, 0.005F, 0.005F};
		brakingByCar = new float[]{0.004F, 0.003F, 0.004F, 0.005F, 0.004F};
		topSpeedByCar = new float[]{0.007F, 0.007F, 0.007F, 0.007F, 0.007F};
		gripByCar = new float[]{0.006F, 0.006F, 0.006F, 0.007F, 0.007F};
		steeringByCar = new float[]{0.006F, 0.006F, 0.006F, 0.006F, 0.006F};
		driftByCar = new float[]{0.007F, 0.007F, 0.007F, 0.005F, 0.007F};
		boostByCar = new float[]{0.005F, 0.004F, 0.005F, 0.007F, 0.008F};
		handlingByCar = new float[]{0.009F, 0.009F, 0.009F, 0.009F, 0.009F};
		tractionByCar = new float[]{0.006F, 0.008F, 0.006F, 0.007F, 0.007F};
		stabilityByCar = new float[]{0.006F, 0.006F, 0.006F, 0.006F, 0.006F};
		// Five values per car, named after the car. Every image height is 180 and every body is
		// smaller than its image, e.g. Speedy 372 x 120 inside 440 x 180.
		speedyImageWidth = 440.0F;
		speedyImageHeight = 180.0F;
		speedyBodyWidth = 372.0F;
		speedyBodyHeight = 120.0F;
		speedyWheelOffset = 28.0F;
		sportyImageWidth = 400.0F;
		sportyImageHeight = 180.0F;
		sportyBodyWidth = 340.0F;
		sportyBodyHeight = 122.0F;
		sportyWheelOffset = 24.0F;
		fishImageWidth = 409.0F;
		fishImageHeight = 180.0F;
		fishBodyWidth = 357.0F;
		fishBodyHeight = 130.0F;
		fishWheelOffset = 18.0F;
		flameImageWidth = 397.0F;
		flameImageHeight = 180.0F;
		flameBodyWidth = 353.0F;
		flameBodyHeight = 130.0F;
		flameWheelOffset = 12.0F;
		mushImageWidth = 380.0F;
		mushImageHeight = 180.0F;
		mushBodyWidth = 336.0F;
		mushBodyHeight = 118.0F;
		mushWheelOffset = 12.0F;
		// Sporty alone uses 0.12; the other four cars use 0.1.
		speedyScale = 0.1F;
		sportyScale = 0.12F;
		fishScale = 0.1F;
		flameScale = 0.1F;
		mushScale = 0.1F;
		// Speedy, Flame and Mush match the 45 default. Sporty (48) and Fish (42) are the only cars
		// that differ.
		defaultTurnAngle = 45.0F;
		speedyTurnAngle = 45.0F;
		sportyTurnAngle = 48.0F;
		fishTurnAngle = 42.0F;
		flameTurnAngle = 45.0F;
		mushTurnAngle = 45.0F;
		// Both lane arrays have 8 entries, the same as the second dimension of the traffic arrays
		// below. All four must change together.
		laneCarCount = new int[8];
		laneSpawnTime = new long[8];
		// 20 x 8 tables of spawn times, active flags and positions. They are parallel, so one
		// [i][j] pair addresses the same entry in each.
		trafficSpawnTime = (long[][]) Array.newInstance(long.class, 20, 8);
		trafficActive = (boolean[][]) Array.newInstance(booleanType, 20, 8);
		Class floatType = float.class;
		trafficX = (float[][]) Array.newInstance(floatType, 20, 8);
		trafficY = (float[][]) Array.newInstance(floatType, 20, 8);
		// Fixed pool of 200 particles held in parallel arrays that must keep the same length.
		// particleActive starts all false, so the pool begins empty.
		particleType = new int[200];
		particleX = new float[200];
		particleY = new float[200];
		particleLife = new int[200];
		particleActive = new boolean[200];
		particleVelocityX = new float[200];
		particleVelocityY = new float[200];
		particleColor = new int[200];
		particleCount = 0;
		// Thirteen clouds, one slot each across five parallel arrays.
		cloudX = new float[13];
		cloudY = new float[13];
		cloudSpeed = new float[13];
		cloudScale = new float[13];
		cloudAlpha = new float[13];
		// Capacity 100 per table. obstacleCount and pickupCount start at 0 and must never exceed
		// 100, since the arrays are not grown.
		obstacleType = new int[100];
		obstacleLane = new int[100];
		obstacleSegment = new int[100];
		obstacleState = new int[100];
		obstacleX = new float[100];
		obstacleY = new float[100];
		obstacleCount = 0;
		pickupType = new int[100];
		pickupLane = new int[100];
		pickupSegment = new int[100];
		// All pickups start uncollected.
		pickupCollected = new boolean[100];
		pickupX = new float[100];
		pickupY = new float[100];
		pickupValue = new int[100];
		pickupScale = new float[100];
		pickupCount = 0;
		// Twelve menu button slots. None starts pressed.
		menuButtonX = new float[12];
		menuButtonY = new float[12];
		menuButtonPressed = new boolean[12];
		premiumUnlocked = falseValue;
		carNames = new String[]{"Speedy", "Sporty", "Fish", "Flame", "Mush"};
		// One code per car, parallel to carNames, so the two arrays must keep the same length and
		// order.
		carCodes = new int[]{3859, 3864, 4494, 5385, 4530};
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
		wheelMatrix = new Matrix();
		// The no-argument Handler binds to the Looper of the thread running this constructor. That
		// is the main thread for an Activity, so every task posted below runs on the UI thread.
		handler = new Handler();
		// Requests consent info, then starts polling for the result
		frameTask = new Runnable() {
			@Override
			public void run() {
				// The consent request is started first. The poll posted next only watches
				// consentReady, which this class never sets.
				MainActivity.this.requestConsentInfo();
				MainActivity activity = MainActivity.this;
				// Posted without delay, so the first consentReady check runs on the next pass of
				// the message loop, after this task returns.
				activity.handler.post(activity.spawnTask);
			}
		};
		// Polls every 250 ms until consent info is ready
		spawnTask = new Runnable() {
			@Override
			public void run() {
				// consentReady is static. If an earlier instance already set it, handleConsent
				// runs on the first pass with no 250 ms wait.
				if (MainActivity.consentReady) {
					MainActivity.this.handleConsent();
				} else {
					MainActivity activity = MainActivity.this;
					// Re-posts itself with no retry limit. The chain ends only once consentReady
					// becomes true, and then handleConsent runs exactly once for that chain.
					activity.handler.postDelayed(activity.spawnTask, 250L);
				}
			}
		};
		// Loads an interstitial only when all three conditions hold.
		adRetryTask = new Runnable() {
			@Override
			public void run() {
				MainActivity activity = MainActivity.this;
				// The running check stops loads once the game has stopped. The !adLoaded check
				// means repeated posts of this task do not request a second ad while one is
				// already loaded.
				if (activity.running && MainActivity.interstitialReady && !activity.adLoaded) {
					activity.loadInterstitialAd();
				}
			}
		};
	}
}
