package com.ralvalor.carchallenge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import ads.InterstitialHelper;

/**
 * Touches are routed by gameState: 0 ignores them, 1 is the level list, 2 and 3 are play, 4 is
 * paused, 5 has next-level and menu buttons, and 6 has retry and menu buttons.
 */
public class MainActivity extends Activity implements View.OnTouchListener {
    long startTimeMillis;
    float gapBeforeRows;
    float primaryButtonX;
    float primaryButtonY;
    float gapRow2;
    float primaryButtonWidth;
    float bitmapWidth;
    float primaryButtonHeight;
    Paint buttonPaint;
    float menuButtonX;
    float secondaryButtonX;
    float gapRow3;
    float menuButtonY;
    float secondaryButtonY;
    Paint orangeStrokePaint;
    float menuButtonWidth;
    float secondaryButtonWidth;
    float gapRow4;
    float menuButtonHeight;
    float secondaryButtonHeight;
    float nextLevelButtonX;
    SoundPool soundPool;
    float gapRow5;
    float nextLevelButtonY;
    int clickSoundId;
    float rowPadding;
    float nextLevelButtonWidth;
    int correctSoundId;
    float gridLeftX;
    float nextLevelButtonHeight;
    int engineSoundId;
    float carTopY;
    float iconLeft;
    float carLeftX;
    float overflowWidth;
    float carBottomY;
    long lastButtonTime;
    float targetX;
    float carCenterY;
    long advanceTime;
    float carCenterX;
    float scoreBoxTop;
    float failMenuButtonX;
    int activePointerId;
    float failMenuButtonY;
    boolean correctAnswer;
    float failMenuButtonWidth;
    long correctAnswerTime;
    float failMenuButtonHeight;
    float retryButtonX;
    boolean primaryButtonPressed;
    float menuTextTop;
    float menuTextBottom;
    float retryButtonY;
    long primaryButtonTime;
    float retryButtonWidth;
    boolean secondaryButtonPressed;
    private InterstitialHelper adManager;
    Paint linePaint;
    float barBottom;
    float hoodBottom;
    float retryButtonHeight;
    long secondaryButtonTime;
    Bitmap block72Bitmap;
    Bitmap background;
    Bitmap signBitmap;
    boolean adReady;
    boolean adLoaded;
    float carMargin;
    float infoIconWidth;
    float boardBottom;
    float infoIconHeight;
    int cellCount;
    float boardLeft;
    long retryTime;
    int columnOffset;
    float baseY;
    float pauseButtonX;
    float pauseButtonY;
    float pauseButtonWidth;
    float pauseButtonHeight;
    float halfCellSize;
    float halfWidth;
    float pivotX;
    float pivotY;
    float listTop;
    float edgeMarginX;
    float trackOffset;
    float tileSpacing;
    float edgeMarginW;
    boolean running = true;
    int menuState = 0;
    boolean hasWon = false;
    boolean adPending = false;
    boolean needsRedraw = false;
    int gameState = 0;
    float angle = 0.0F;
    boolean lockRight = false;
    boolean lockLeft = false;
    Boolean tapCandidate;
    long tapTime;
    int selectedIndex;
    float dragLastY;
    float dragStartY;
    float dragStartOffset;
    boolean isDragging;
    int segmentIndex;
    int currentLevel;
    float framePadding;
    float frameWidth;
    float[][] cellGrid;
    float[] pointerXs;
    float[] pointerYs;
    boolean[] pointerDown;
    Boolean isScrollDragging;
    boolean advanceRequested;
    boolean retryRequested;
    boolean soundEnabled;
    boolean engineSoundPlaying;
    int engineStreamId;
    int enginePitchStep;
    boolean ready;
    boolean isInitialized;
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
                                        float startX = carCenterY = carBottomY;
                                        float startY = carCenterX = targetX;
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
                                                double angleRad = (float) (angle / 180.0F * 3.141592653589793);
                                                // Shifts carBottomY by the change in x of the offset
                                                // (pivotX, pivotY) when it is turned by angle
                                                // degrees. At angle 0 both terms are 0, so releaseX
                                                // equals carBottomY. At 90 degrees it is carBottomY
                                                // - pivotX + pivotY.
                                                float releaseX = carBottomY + (float) (pivotX * (Math.cos(angleRad) - 1.0) + pivotY * Math.sin(angleRad));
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
                                                if (lockLeft) {
                                                    if (angle > 0.0F) {
                                                        segmentIndex = (int) Math.floor((releaseX - boardLeft) / cellCount);
                                                    } else {
                                                        segmentIndex = (int) Math.floor((releaseX - boardLeft - columnOffset) / cellCount);
                                                    }
                                                } else if (angle < 0.0F) {
                                                    segmentIndex = (int) Math.ceil((releaseX - boardLeft - cellCount) / cellCount);
                                                } else {
                                                    segmentIndex = (int) Math.ceil((releaseX - boardLeft - columnOffset) / cellCount);
                                                }
                                                // The lock clamps run before the 0..6 range clamp,
                                                // so the range always wins. The car ends in one of
                                                // seven columns, even when lastIdx falls outside
                                                // them.
                                                if (lockLeft && segmentIndex < lastIdx) segmentIndex = lastIdx;
                                                if (lockRight && segmentIndex > lastIdx) segmentIndex = lastIdx;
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
                                                float startY = carCenterX = targetX;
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
                                        double angleRad = (float) (angle / 180.0F * 3.141592653589793);
                                        // This is the same snap as in the pointer-up branch. The
                                        // three copies must stay in step, or the car lands
                                        // differently depending on which finger lifts last.
                                        float releaseX = carBottomY + (float) (pivotX * (Math.cos(angleRad) - 1.0) + pivotY * Math.sin(angleRad));
                                        int lastIdx = (int) Math.floor((carTopY - boardLeft) / cellCount);
                                        if (lockLeft) {
                                            if (angle > 0.0F) {
                                                segmentIndex = (int) Math.floor((releaseX - boardLeft) / cellCount);
                                            } else {
                                                segmentIndex = (int) Math.floor((releaseX - boardLeft - columnOffset) / cellCount);
                                            }
                                        } else if (angle < 0.0F) {
                                            segmentIndex = (int) Math.ceil((releaseX - boardLeft - cellCount) / cellCount);
                                        } else {
                                            segmentIndex = (int) Math.ceil((releaseX - boardLeft - columnOffset) / cellCount);
                                        }
                                        if (lockLeft && segmentIndex < lastIdx) segmentIndex = lastIdx;
                                        if (lockRight && segmentIndex > lastIdx) segmentIndex = lastIdx;
                                        if (segmentIndex < 0) segmentIndex = 0;
                                        if (segmentIndex > 6) segmentIndex = 6;
                                        carCenterY = boardLeft + columnOffset + (float) segmentIndex * cellCount;
                                        float startY = carCenterX = targetX;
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
                                correctAnswerTime = System.currentTimeMillis();
                                correctChoiceIndex = selectedIndex;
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
                                double angleRad = (float) (angle / 180.0F * 3.141592653589793);
                                // This is the same snap as in the pointer-up and cancel branches,
                                // and it must stay in step with them.
                                float releaseX = carBottomY + (float) (pivotX * (Math.cos(angleRad) - 1.0) + pivotY * Math.sin(angleRad));
                                int lastIdx = (int) Math.floor((carTopY - boardLeft) / cellCount);
                                if (lockLeft) {
                                    if (angle > 0.0F) {
                                        segmentIndex = (int) Math.floor((releaseX - boardLeft) / cellCount);
                                    } else {
                                        segmentIndex = (int) Math.floor((releaseX - boardLeft - columnOffset) / cellCount);
                                    }
                                } else if (angle < 0.0F) {
                                    segmentIndex = (int) Math.ceil((releaseX - boardLeft - cellCount) / cellCount);
                                } else {
                                    segmentIndex = (int) Math.ceil((releaseX - boardLeft - columnOffset) / cellCount);
                                }
                                if (lockLeft && segmentIndex < lastIdx) segmentIndex = lastIdx;
                                if (lockRight && segmentIndex > lastIdx) segmentIndex = lastIdx;
                                if (segmentIndex < 0) segmentIndex = 0;
                                if (segmentIndex > 6) segmentIndex = 6;
                                carCenterY = boardLeft + columnOffset + (float) segmentIndex * cellCount;
                                float startY = carCenterX = targetX;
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
                                primaryButtonTime = System.currentTimeMillis();
                                // The button checks do not return, so a button press also starts a
                                // possible scroll and can mark a tile tap.
                                onPrimaryButton();
                            }
                            if (x > secondaryButtonX && x < secondaryButtonX + secondaryButtonWidth
                                    && y > secondaryButtonY && y < secondaryButtonY + secondaryButtonHeight) {
                                if (clickSoundId != 0 && soundEnabled) {
                                    soundPool.play(clickSoundId, 0.5F, 0.5F, 0, 0, 1.0F);
                                }
                                secondaryButtonPressed = true;
                                secondaryButtonTime = System.currentTimeMillis();
                                onSecondaryButton();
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
                                            InterstitialHelper ad = adManager;
                                            if (ad != null) {
                                                menuState = 0;
                                                ad.show(this);
                                            }
                                        } else {
                                            advanceRequested = true;
                                            advanceTime = System.currentTimeMillis();
                                            // Retry loads currentLevel + 1, so + 2 is the
                                            // following level. The cap keeps it at 25 or below.
                                            int nextLevel = currentLevel + 2;
                                            loadLevel(nextLevel > 25 ? 25 : nextLevel);
                                            adPending = true;
                                            startTimeMillis = System.currentTimeMillis();
                                            gameState = 3;
                                        }
                                    }
                                    if (x > menuButtonX && x < menuButtonX + menuButtonWidth
                                            && y > menuButtonY && y < menuButtonY + menuButtonHeight) {
                                        if (clickSoundId != 0 && soundEnabled && !running) {
                                            soundPool.play(clickSoundId, 0.5F, 0.5F, 0, 0, 1.0F);
                                        }
                                        if (running && adReady && adLoaded) {
                                            InterstitialHelper ad = adManager;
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
                                    retryTime = System.currentTimeMillis();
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
                                        InterstitialHelper ad = adManager;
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
}
