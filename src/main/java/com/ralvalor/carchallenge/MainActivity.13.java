package com.ralvalor.carchallenge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.SoundPool;
import android.view.SurfaceView;
import android.view.View;

import ads.AdManager;

/**
 * The activity holding all game, menu and layout state as plain fields. The render loop in
 * GameView reads and writes them directly.
 */
public class MainActivity extends Activity implements View.OnTouchListener {
    float progressBarWidth;
    float panelLeft;
    long countdownStartTime;
    Paint trackTitlePaint3;
    float progressBarHeight;
    float section1Height;
    float panelTop;
    float firstButtonX;
    Paint trackTitlePaint4;
    float progressBarOutline;
    float panelWidth;
    float firstButtonY;
    Paint trackTitlePaint5;
    float progressTextSize;
    float section2Height;
    float panelHeight;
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
    SoundPool soundPool;
    Paint distanceBarEmptyPaint;
    float cornerX2;
    float section5Height;
    float nextButtonY;
    Paint levelLabelPaint;
    float cornerX3;
    float sectionGap;
    float cornerY0;
    float gridLeft;
    Paint magentaStrokePaint;
    float cornerY1;
    float scrollContentHeight;
    float completeCupX;
    int engineSoundId;
    Paint redFillPaint;
    float touchX;
    float cornerY2;
    float scrollOffset;
    float completeCupY;
    Paint orangeFillPaint;
    float touchY;
    float cornerY3;
    float trainBodyLength;
    float maxScrollOffset;
    float panelTextSize;
    Paint greenFillPaint;
    float carX;
    float cornerX4;
    float trainCarriageLength;
    float scrollBarWidth;
    long completeTime;
    Paint blueFillPaint;
    float carY;
    float cornerY4;
    Paint completePanelPaint;
    float targetX;
    float cornerX5;
    float trainBottomInset;
    float gridNumberOffsetX;
    long completeDismissTime;
    Paint completeButtonPaint;
    float targetY;
    float cornerY5;
    float trainHeight;
    float gridNumberOffsetY;
    float crashPanelLeft;
    Paint completeTitlePaint;
    float cornerX6;
    float trainSideInset;
    Paint crashPanelPaint;
    float trackTop;
    float cornerY6;
    float trainEndInset;
    Paint crashButtonPaint;
    float cornerX7;
    float gridLockOffsetX;
    Paint retryPressedPaint;
    float cornerY7;
    float gridLockOffsetY;
    long lastFrameTime;
    Paint nextPressedPaint;
    float crashMenuButtonX;
    long frameTime;
    Paint crashedTitlePaint;
    float crashMenuButtonY;
    boolean lockAnimating;
    float gridCupOffsetX;
    long lockAnimationStart;
    Paint flashPaint;
    float gridCupOffsetY;
    float screenWidth;
    float retryButtonX;
    boolean firstButtonFlashing;
    Bitmap splashBitmap;
    Bitmap track1HeaderBitmap;
    float listBottom;
    float headerCupSize;
    float retryButtonY;
    long firstButtonFlashTime;
    Bitmap blackCarBitmap;
    Bitmap roadBitmap;
    Bitmap track1CellBitmap;
    float splashTop;
    float headerCupX;
    boolean secondButtonFlashing;
    Bitmap blueCarBitmap;
    Bitmap track1LockedCellBitmap;
    private AdManager adManager;
    Paint gridLinePaint;
    float headerTextSize;
    float headerCupY;
    float headerPadding;
    long secondButtonFlashTime;
    Bitmap yellowCarBitmap;
    Bitmap grassBitmap;
    Bitmap track2HeaderBitmap;
    boolean menuOpen;
    float splashImageHeight;
    Paint loadingTextPaint;
    Bitmap redCarBitmap;
    Bitmap track2CellBitmap;
    boolean helpOpen;
    float boardWidth;
    long crashTime;
    Paint splashBorderPaint;
    Bitmap greenCarBitmap;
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
    float boardLeft;
    float titleY;
    long crashDismissTime;
    Paint levelNumberPaint;
    Bitmap pausedBitmap;
    Bitmap track3CellBitmap;
    Bitmap secondButtonBitmap;
    Canvas canvas;
    int columnOffset;
    float boardTop;
    float subtitleY;
    float pauseButtonX;
    Paint lockedNumberPaint;
    Bitmap lockBitmap;
    Bitmap finishLineBitmap;
    Bitmap track3LockedCellBitmap;
    ColorMatrix lockColorMatrix;
    float boardRight;
    float difficultyX;
    float pauseButtonY;
    Paint lockPaint;
    Bitmap bronzeCupSmallBitmap;
    Bitmap track4HeaderBitmap;
    int levelLength;
    float difficultyY;
    Paint lockFadePaint;
    Bitmap bronzeCupBitmap;
    Bitmap track4CellBitmap;
    float carDrawLeft;
    Paint getReadyPaint;
    Bitmap silverCupSmallBitmap;
    Bitmap track4LockedCellBitmap;
    float carDrawTop;
    float trackNameX;
    Paint distancePaint;
    Bitmap silverCupBitmap;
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
    Bitmap goldCupBitmap;
    Bitmap track5LockedCellBitmap;
    long loadStartTime;
    float distanceBarWidth;
    float carHalfWidth;
    float completeTextX;
    float levelBadgeY;
    Paint scrollTrackPaint;
    Bitmap retryBitmap;
    float distanceBarHeight;
    float carHalfLength;
    float distanceTextY;
    float levelTextX;
    Paint scrollThumbPaint;
    Bitmap crashBitmap;
    Bitmap starBitmap;
    Bitmap menuButtonBitmap;
    float carNoseInset;
    float percentTextY;
    float levelTextY;
    Paint titlePaint;
    Bitmap nextBitmap;
    float loadingTextSize;
    float completePercentY;
    float getReadyY;
    Paint difficultyPaint;
    Bitmap blackLevelBitmap;
    float titleTextSize;
    float completeTextY;
    float getReadyTextSize;
    Paint easyPaint;
    Bitmap blueLevelBitmap;
    float listTop;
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
    /**
     * paused and running are read by the game loop. The loop exits once running is false.
     */
    boolean paused = false;
    boolean running = true;
    int selectedIndex = 0;
    boolean debugDraw = false;
    /**
     * The minimum splash time in milliseconds before the game screens are drawn.
     */
    int loadDurationMs = 1800;
    /**
     * 0 is easy, 1 is medium, 2 is hard. This value also picks the column of the per-level
     * completed, locked and distance tables.
     */
    int difficulty = 2;
    /**
     * Milliseconds of obstacle contact summed so far. Easy crashes at 5000 and medium at 1000.
     */
    float easyCrashTime = 0.0F;
    float mediumCrashTime = 0.0F;
    boolean touchingObstacle = false;
    /**
     * While set, the world stops scrolling and contact time does not count. The countdown, crash
     * and complete screens set it.
     */
    boolean adPending = false;
    /**
     * 0 goes to the menu on the next frame. 1 is the level menu, 2 is driving, 3 is the countdown,
     * 4 shows the paused button, 5 is level complete and 6 is crashed.
     */
    int gameState = 0;
    /**
     * 1..5 picks the car bitmap and the level badge colour. Any other value draws no car.
     */
    int carType = 2;
    boolean collisionsEnabled = true;
    float verticalSpeed = 0.0F;
    float carAngle = 0.0F;
    boolean steeringRight = false;
    boolean steeringLeft = false;
    boolean movingUp = false;
    boolean movingDown = false;
    /**
     * In degrees per millisecond of frame time.
     */
    float steerRate = 0.1F;
    /**
     * Whole metres left to the finish, at 3 m per track row, never below 0.
     */
    float remainingMeters;
    /**
     * The touched lane, clamped to 0..6.
     */
    int segmentIndex;
    /**
     * Rows of track scrolled so far, as a fraction.
     */
    float scrollBase;

    /**
     * The game surface. Its run method is the loop that draws every screen.
     */
    public class GameView extends SurfaceView implements Runnable {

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
                                if (touchActive) {
                                    targetY = carY;
                                    // The touch picks one of 7 lanes, 0..6. Example: cellSize 100
                                    // and a touch 350 px right of boardLeft give lane 3, whose x
                                    // is boardLeft + columnOffset + 300. A touch on the car's
                                    // current x leaves both steering flags as they were.
                                    segmentIndex = (int) Math.floor((touchX - boardLeft) / cellSize);
                                    if (segmentIndex < 0) {
                                        segmentIndex = 0;
                                    }
                                    if (segmentIndex > 6) {
                                        segmentIndex = 6;
                                    }
                                    float laneX = boardLeft + columnOffset + (float) segmentIndex * cellSize;
                                    targetX = laneX;
                                    float touchTarget = touchY;
                                    targetY = touchTarget;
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
                                        targetY = boardTop + boardHeight - carPivotY;
                                    }
                                    if (targetY < trackTop + carPivotY) {
                                        targetY = trackTop + carPivotY;
                                    }
                                }
                                float maxSpeed = scrollSpeed * cellSize;
                                // The vertical acceleration is 0.2% of the top speed per
                                // millisecond, so speeding up from rest to full takes 500 ms.
                                // Positive verticalSpeed moves the car up the screen, toward
                                // smaller y.
                                float acceleration = 0.002F * maxSpeed;
                                if (targetY < carY) {
                                    if ((verticalSpeed += acceleration * frameDelta) > maxSpeed) {
                                        verticalSpeed = maxSpeed;
                                    }
                                } else if (targetY > carY) {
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
                                if (goingUp && climb > 0.0F && newY < targetY) {
                                    carY = targetY;
                                    verticalSpeed = 0.0F;
                                    movingUp = false;
                                    movingDown = false;
                                } else if (movingDown && climb < 0.0F && newY > targetY) {
                                    carY = targetY;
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
                                } else if (goingUp && climb < 0.0F) {
                                    float limitTop = trackTop;
                                    if (newY > limitTop + carPivotY) {
                                        carY = targetY = limitTop + carPivotY;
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
                                float laneTarget = targetX;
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
                                if (right && carAngle > 0.0F && noseX >= targetX) {
                                    carAngle = carAngle - steerRate * 2.5F * frameDelta;
                                    angleRad = (float) (carAngle / 180.0F * Math.PI);
                                    float lane = targetX;
                                    carX = lane - (float) (carHalfWidth * (Math.cos(angleRad) - 1.0)
                                            + carHalfLength * Math.sin(angleRad));
                                    if (carAngle < 0.0F) {
                                        carAngle = 0.0F;
                                        carX = lane;
                                        steeringLeft = false;
                                        steeringRight = false;
                                    }
                                } else if (left && carAngle < 0.0F && noseX <= targetX) {
                                    carAngle = carAngle + steerRate * 2.5F * frameDelta;
                                    angleRad = (float) (carAngle / 180.0F * Math.PI);
                                    float lane = targetX;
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
                                    int vehicle = ecarType[car];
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
                            hudTick();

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
                                recordDistance(currentLevel, reached);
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
                                gameState = 5;
                                completeLevel(currentLevel);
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
                                float elapsed = System.currentTimeMillis() - countdownStartTime;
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
                                if (System.currentTimeMillis() - countdownStartTime > 2400L && gameState != 1) {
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
                    float titleOffset = titlePaint.measureText("Car Challenge") * 0.5F;
                    canvas.drawText("Car Challenge", screenWidth * 0.5F - titleOffset, splashTop - titleTextSize * 0.6F,
                            splashTitlePaint);
                    float textSize = loadingTextSize;
                    canvas.drawText("Loading ...", textSize, splashTop + splashImageHeight + 1.2F * textSize,
                            loadingTextPaint);
                    // Progress is limited by both the loading progress and the minimum splash time
                    float sweep = loadProgress * 360.0F / 155.0F;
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
