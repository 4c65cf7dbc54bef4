package com.ralvalor.carchallenge;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import ads.AdError;
import ads.AdRequest;
import ads.FullScreenContentCallback;
import ads.LoadAdError;
import com.google.ads.mediation.admob.AdMobAdapter;
import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadCallback;

/**
 * Activity that sizes every board, panel and dialog element from the screen dimensions and loads
 * an interstitial ad that can grant a level bonus when it closes.
 */
public class MainActivity extends Activity implements View.OnTouchListener {
    float topBarHeight;
    float speedyLargeWidth;
    float panelLeft;
    long startTimeMillis;
    float bottomBarHeight;
    float gapBeforeRows;
    float panelTop;
    float rightIconLeft;
    float extraSize;
    float sportyLargeWidth;
    float panelWidth;
    float rightIconTop;
    float lapTextSize;
    float gapRow2;
    float panelHeight;
    float infoIconWidth;
    float lapCountTop;
    float laneGap;
    float wheelRadius;
    float infoIconHeight;
    float leftLaneWidth;
    float panelButtonLeft;
    float leftIconLeft;
    float gapRow3;
    float panelButtonTop;
    float leftIconTop;
    Paint linePaint;
    float midLaneWidth;
    float panelButtonWidth;
    float leftIconWidth;
    float farLaneWidth;
    float panelButtonHeight;
    float leftIconHeight;
    float greenLargeWidth;
    float panelSecondButtonLeft;
    float gapRow5;
    float panelSecondButtonTop;
    float gateWidth;
    float panelSecondButtonWidth;
    float gridLeftX;
    float panelSecondButtonHeight;
    float contentWidth;
    float panelCenterLeft;
    float carBottomY;
    float badgeSize;
    float iconLeft;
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
    float buttonLeft;
    float carTopY;
    float badgeInsetX;
    float hudWidth;
    long lastAdTimeMillis;
    float bridge1Width;
    float carLeftX2;
    float badgeInsetY;
    float dialWidth;
    float dialogLeft;
    float bridge1Height;
    float badgeMarginY;
    float dialLeft;
    float dialogTop;
    float bridgeRedWidth;
    float scoreBoxTop;
    float badgeMarginX;
    float lockHeight;
    float dialogWidth;
    float bridgeRedHeight;
    float gaugeOffsetW;
    float dialogHeight;
    float bridgeRedOffset;
    float gaugeOffsetZ;
    float dialogIconRadius;
    float bridgeGreyWidth;
    float barWidth;
    float dialogButtonLeft;
    float bridgeGreyHeight;
    float barLeft;
    float dialogButtonTop;
    float bridgeGreyOffset;
    float tickTop;
    float dialogSecondButtonWidth;
    float tickLeft;
    float dialogSecondButtonHeight;
    float screenWidth;
    float sideMarginTop;
    float dialogSecondButtonLeft;
    float screenHeight;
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
    boolean adLoaded;
    float rippleEndRadius;
    float borderCornerSize;
    float dialogTextSize;
    boolean adReady;
    float rippleStartRadius;
    float carMargin;
    float steelBlueTextSize;
    float cellSize;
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
    int blockSize;
    float carWidth;
    float windowBottom;
    float musicButtonTop;
    float carWidth2;
    float windowTop;
    float musicButtonWidth;
    float originX;
    float hoodTop;
    float musicButtonHeight;
    float originOffset;
    float bumperTop;
    float lapWidth;
    float itemWidth;
    float menuTextSize;
    float spoilerBase;
    float progressWidth2;
    float timerTop;
    float halfWidth;
    float exhaustTop2;
    float exhaustLeft;
    float progressTop;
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
    int menuState = 0;
    boolean useTestAds = false;
    boolean musicEnabled = true;
    boolean adPending = false;

    int gameState = 0;

    // Selected car type, 1 to 5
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

    /**
     * Final, so every constructor must assign it.
     */
    final Handler handler;
    Runnable adRetryTask;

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
        edgeMarginW = screenWidth * 0.15f;
        edgeMarginZ = screenWidth * 0.03f;
        iconLeft = 0;
        speedyLargeWidth = screenWidth * 0.6f;
        // These widths keep fixed ratios against an 800 base, such as 800:380. At width 1080, 648
        // gives 307.8.
        gapBeforeRows = speedyLargeWidth / 800f * 380f;
        sportyLargeWidth = screenWidth * 0.58f;
        laneGap = screenWidth * 0.02f;
        gapRow2 = sportyLargeWidth / 800f * 420f;
        leftLaneWidth = screenWidth * 0.6f;
        gapRow3 = leftLaneWidth / 800f * 350f;
        midLaneWidth = screenWidth * 0.6f;
        farLaneWidth = midLaneWidth / 800f * 412f;
        greenLargeWidth = screenWidth * 0.6f;
        gapRow5 = greenLargeWidth / 800f * 460f;
        slotCount = 5;
        // Splits the width into five slots plus 0.4 of a slot spare. At width 1080 this is (1080 -
        // 32.4) / 5.4, about 194.
        itemSize = (screenWidth - edgeMarginZ) / (slotCount + 0.4f);
        edgeMarginX = itemSize * 0.9f;
        buttonLeft = edgeMarginX * 0.35f;
        hudWidth = edgeMarginX * 0.75f;
        dialWidth = edgeMarginX * 0.4f;
        gridLeftX = itemSize * 0.25f;
        borderCornerSize = edgeMarginX * 0.25f;
        gateWidth = gridLeftX * 0.75f;
        dialLeft = itemSize * 0.2f;
        lockHeight = dialLeft / 60f * 100f;
        gaugeOffsetW = itemSize * 0.2f;
        gaugeOffsetZ = itemSize * 0.55f;
        hoodTop = screenWidth * 0.07f;
        bumperTop = screenWidth * 0.63f;
        spoilerBase = itemSize * 0.35f;
        lavenderTextSize = screenWidth * 0.05f;
        exhaustTop2 = screenWidth * 0.77f;
        exhaustBottom = screenWidth * 0.62f;
        flagTop = spoilerBase + itemSize * 0.5f;
        flagBottom = itemSize * 0.85f + spoilerBase;
        finishTop = spoilerBase + itemSize * 0.6f;
        finishBottom = spoilerBase + itemSize * 0.9f;
        grayTextSize = screenWidth * 0.04f;
        barLeft = barWidth = itemSize * 0.3f;
        tickTop = itemSize * 0.1f;
        tickLeft = itemSize * 0.55f;
        steelBlueTextSize = screenWidth * 0.065f;
        trackOffset = screenWidth * 0.5f;
        wheelBottom = steelBlueTextSize * 0.95f;
        amberTextSize3 = screenWidth * 0.045f;
        windowBottom = screenWidth * 0.5f;
        windowTop = wheelBottom + amberTextSize3 * 1.3f;
        sideMarginTop = itemSize * 1.2f;
        carRightX = itemSize * 1.2f;
        exhaustTop = screenWidth * 0.72f;
        padding3 = itemSize * 0.4f;
        yellowTextSize = carMargin * 0.05f;
        itemHeight = carMargin * 0.25f;
        blueTextSize = carMargin * 0.08f;
        purpleTextSize = carMargin * 0.065f;
        slotBottom = carMargin * 0.035f;
        itemWidth = carMargin * 0.72f + boardLeft;
        timerTop = cellCount * 0.07f + baseY;
        progressTop = carMargin * 0.25f;
        timerWidth = cellCount * 0.1f;
        progressWidth2 = cellCount * 0.45f;
        lapWidth = progressWidth2 / 140f * 190f;
        exhaustLeft = itemWidth - lapWidth * 1.7f;
        exhaustOffset = cellCount * 0.05f + baseY;
        lapTextTop = itemWidth - lapWidth * 0.5f;
        flagLeft = exhaustOffset + progressWidth2 * 0.8f;
        finishWidth = progressWidth2 * 0.9f;
        lapTextSize = carMargin * 0.05f;
        lapCountTop = carMargin * 0.33f;
        menuTextTop = carMargin * 0.12f + boardLeft;
        menuTextBottom = cellCount * 0.07f + baseY;
        topBarHeight = carMargin * 0.21f;
        bottomBarHeight = cellCount * 0.1f;
        extraSize = bottomBarHeight * 0.5f;
        // Five items of three gates plus one item each, followed by the five row widths.
        contentWidth = ((gateWidth * 3f + itemSize) * 5f + (gapBeforeRows + gapRow2 + gapRow3 + farLaneWidth + gapRow5));
        // Measured against screen height less edgeMarginW and clamped so it is never negative.
        overflowWidth = contentWidth - (screenHeight - edgeMarginW);
        if (overflowWidth < 0) overflowWidth = 0f;
        panelWidth = carMargin * 0.8f;
        panelHeight = carMargin * 0.6f;
        panelTop = carMargin * 0.2f + baseY;
        panelLeft = (carMargin - panelWidth) * 0.5f + boardLeft;
        wheelRadius = 22f * borderCornerSize / 64f;
        panelTextSize = carMargin * 0.065f;
        panelButtonWidth = panelWidth * 0.36f;
        // Buttons keep a 450:200 ratio.
        panelButtonHeight = panelButtonWidth / 450f * 200f;
        panelSecondButtonWidth = panelWidth * 0.3f;
        panelSecondButtonHeight = panelSecondButtonWidth / 450f * 200f;
        panelButtonLeft = panelWidth * 0.55f + panelLeft;
        panelSecondButtonLeft = panelWidth * 0.09f + panelLeft;
        // Both panel buttons share one top, so they sit on one row near the panel's bottom.
        panelButtonTop = panelTop + panelHeight - panelButtonHeight * 1.5f;
        panelSecondButtonTop = panelTop + panelHeight - panelButtonHeight * 1.5f;
        panelTextTop = panelTop + panelHeight * 0.27f;
        panelCenterLeft = panelLeft + panelWidth * 0.5f - sideMarginTop * 0.5f;
        dialogWidth = carMargin * 0.8f;
        dialogHeight = carMargin * 0.6f;
        dialogTop = baseY + carMargin * 0.2f;
        dialogLeft = (carMargin - dialogWidth) * 0.5f + boardLeft;
        dialogIconRadius = 22f * borderCornerSize / 64f;
        dialogTextSize = carMargin * 0.1f;
        dialogButtonWidth = dialogWidth * 0.36f;
        dialogButtonHeight = dialogButtonWidth / 450f * 200f;
        // Panel and dialog are both 0.8 board widths wide, so these panel sizes equal the dialog's
        // own button sizes.
        dialogSecondButtonWidth = panelButtonWidth;
        dialogSecondButtonHeight = panelButtonHeight;
        dialogButtonLeft = dialogWidth * 0.55f + dialogLeft;
        dialogSecondButtonLeft = dialogLeft + dialogWidth * 0.09f;
        dialogButtonTop = dialogTop + dialogHeight - panelButtonHeight * 1.5f;
        dialogSecondButtonTop = dialogTop + dialogHeight - panelButtonHeight * 1.5f;
        musicButtonLeft = boardLeft;
        musicButtonTop = baseY;
        musicButtonHeight = musicButtonWidth = cellCount * 0.8f;
        rippleEndRadius = cellCount * 0.02f;
        rippleStartRadius = cellCount * 0.3f;
        cellSize = cellCount * 0.02f;
        outlineWidth = cellCount * 0.14f;
        // Truncated to whole pixels; both corner icons are square.
        float iconSize = (int) (edgeMarginW * 0.9f);
        infoIconWidth = iconSize;
        infoIconHeight = iconSize;
        rightIconLeft = screenWidth - iconSize;
        rightIconTop = 0f;
        leftIconWidth = iconSize;
        leftIconHeight = iconSize;
        leftIconLeft = 0f;
        leftIconTop = 0f;
        initCarTable();
        bridge1Width = carMargin * 0.5f;
        bridge1Height = bridge1Width / 420f * 196f;
        bridgeRedWidth = bridge1Width / 420f * 210f;
        bridgeRedHeight = bridge1Width / 420f * 114f;
        bridgeRedOffset = 0;
        bridgeGreyWidth = bridge1Width / 420f * 214f;
        bridgeGreyHeight = bridge1Width / 420f * 111f;
        bridgeGreyOffset = 0;
        scaledW = cellCount * 2f;
        scaledH = scaledW / 256f * 208f;
        // Half the amount by which the scaled image is taller than a cell, truncated. With
        // cellCount 154, scaledW is 308, scaledH 250.25 and the offset 48.
        scaledOffset = (int) ((scaledH - cellCount) * 0.5f);
        // Badge parts scale from a 180 base; cellCount 154 gives badgeSize 202.
        badgeSize = (int) (cellCount * 1.314f);
        badgeStripWidth = badgeSize / 180f * 574f;
        badgeFrameWidth = badgeSize;
        badgeFrameHeight = badgeSize / 180f * 300f;
        badgeInsetX = badgeSize / 180f * 20f;
        badgeInsetY = badgeSize / 180f * 115f;
        badgeMarginX = badgeSize / 180f * 15f;
        badgeMarginY = badgeSize / 180f * 20f;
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
                            lastAdTimeMillis = System.currentTimeMillis();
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
}
