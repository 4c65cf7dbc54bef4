package com.ralvalor.carchallenge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.view.View;

/**
 * Activity that holds the game settings, per-car level progress and the shared Paint objects, and
 * receives touch events as its own OnTouchListener.
 */
public class MainActivity extends Activity implements View.OnTouchListener {

    SharedPreferences prefs;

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
    boolean soundEnabled;
    int difficulty = 2;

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
    Paint buttonPaint;
    Paint linePaint;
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

    float lapTextTop;
    float lavenderTextSize;
    float buttonLeft;
    float finishWidth;
    float edgeLeft;
    float alertTextSize;
    float amberTextSize;
    float greenTextSize;
    float blueTextSize;
    float grayTextSize;
    float extraSize;
    float menuTextSize;
    float brightGreenTextSize;
    float spanV;
    float cellSize;
    float steelBlueTextSize;
    float hoodTop;

    /**
     * Builds every Paint once. Text sizes and stroke widths are read from the size fields at this
     * point, so those fields must be computed before the call. Changing them later does not resize
     * paints that already exist.
     */
    private void initPaints() {

        /** Paint variables for text... */
        lightTextPaint = new Paint();
        lightTextPaint.setColor(Color.argb(255, 170, 170, 170));
        lightTextPaint.setTextSize(buttonLeft);
        // A 0.85 horizontal scale narrows glyphs to 85% of their normal width. Every text paint
        // here uses this value with the monospace face, so string widths stay proportional to
        // character count across paints.
        lightTextPaint.setTextScaleX(.85f);
        lightTextPaint.setTypeface(Typeface.MONOSPACE);
        lightTextPaint.setStyle(Style.FILL_AND_STROKE);

        darkTextPaint = new Paint();
        darkTextPaint.setColor(Color.argb(255, 70, 70, 70));
        darkTextPaint.setTextSize(buttonLeft);
        darkTextPaint.setTextScaleX(.85f);
        darkTextPaint.setTypeface(Typeface.MONOSPACE);
        darkTextPaint.setStyle(Style.FILL_AND_STROKE);

        yellowTextPaint = new Paint();
        yellowTextPaint.setColor(Color.argb(255, 200, 200, 20));
        yellowTextPaint.setTextSize(finishWidth);
        yellowTextPaint.setTextScaleX(.85f);
        // Shadow with blur radius 2, offset 2 px right and 2 px down, in near-black.
        yellowTextPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        yellowTextPaint.setTypeface(Typeface.MONOSPACE);
        yellowTextPaint.setStyle(Style.FILL_AND_STROKE);

        matrixGreyscale = new ColorMatrix();
        matrixGreyscale.reset();
        // Saturation 0 turns anything drawn with these paints into luminance-weighted grey.
        matrixGreyscale.setSaturation(0f);

        // The filter takes a copy of the matrix. Because of that, the reset and rotations later in
        // this method leave the three grayscale paints unchanged.
        ColorMatrixColorFilter filterGreyscale = new ColorMatrixColorFilter(matrixGreyscale);

        grayscaleButtonPaint = new Paint();
        grayscaleButtonPaint.setColorFilter(filterGreyscale);

        grayscaleIconPaint = new Paint();
        grayscaleIconPaint.setColorFilter(filterGreyscale);

        grayscaleOverlayPaint = new Paint();
        grayscaleOverlayPaint.setColorFilter(filterGreyscale);

        blueTextPaint = new Paint();
        blueTextPaint.setColor(Color.argb(255, 70, 70, 170));
        blueTextPaint.setTextSize(blueTextSize);
        blueTextPaint.setTextScaleX(.85f);
        blueTextPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        blueTextPaint.setTypeface(Typeface.MONOSPACE);
        blueTextPaint.setStyle(Style.FILL_AND_STROKE);

        redStrokePaint = new Paint();
        redStrokePaint.setColor(Color.argb(255, 240, 20, 20));
        // STROKE style draws only outlines, here with a thickness equal to cellSize.
        redStrokePaint.setStrokeWidth(cellSize);
        redStrokePaint.setStyle(Style.STROKE);

        orangeStrokePaint = new Paint();
        // Alpha 130 of 255 leaves this outline roughly half transparent.
        orangeStrokePaint.setColor(Color.argb(130, 220, 100, 20));
        orangeStrokePaint.setStrokeWidth(cellSize);
        orangeStrokePaint.setStyle(Style.STROKE);

        amberTextPaint = new Paint();
        amberTextPaint.setColor(Color.argb(255, 220, 170, 50));
        amberTextPaint.setTextSize(amberTextSize);
        amberTextPaint.setTextScaleX(.85f);
        amberTextPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        amberTextPaint.setTypeface(Typeface.MONOSPACE);
        amberTextPaint.setStyle(Style.FILL_AND_STROKE);

        amberShadowTextPaint = new Paint();
        amberShadowTextPaint.setColor(Color.argb(255, 220, 170, 50));
        amberShadowTextPaint.setTextSize(edgeLeft);
        amberShadowTextPaint.setTextScaleX(.85f);
        // Larger shadow than the other text paints: blur radius 5 with a 5 px offset.
        amberShadowTextPaint.setShadowLayer(5, 5, 5, Color.rgb(30, 30, 30));
        amberShadowTextPaint.setTypeface(Typeface.MONOSPACE);
        amberShadowTextPaint.setStyle(Style.FILL_AND_STROKE);

        greenLabelPaint = new Paint();
        greenLabelPaint.setColor(Color.argb(255, 30, 170, 30));
        greenLabelPaint.setTextSize(greenTextSize);
        greenLabelPaint.setTextScaleX(.85f);
        greenLabelPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        greenLabelPaint.setTypeface(Typeface.MONOSPACE);
        greenLabelPaint.setStyle(Style.FILL_AND_STROKE);

        // The four panel paints from here share one colour, 40,40,40 at alpha 170 (about 67%
        // opaque). They are separate objects, so changing one does not affect the others.
        darkPanelPaint = new Paint();
        darkPanelPaint.setColor(Color.argb(170,
                40, 40, 40));
        darkPanelPaint.setStyle(Style.FILL_AND_STROKE);

        grayPanelPaint = new Paint();
        grayPanelPaint.setColor(Color.argb(170,
                40, 40, 40));
        grayPanelPaint.setStyle(Style.FILL_AND_STROKE);

        alertTextPaint = new Paint();
        alertTextPaint.setColor(Color.argb(255,
                230, 50, 30));
        alertTextPaint.setTextSize(alertTextSize);
        alertTextPaint.setTextScaleX(.85f);
        alertTextPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        alertTextPaint.setTypeface(Typeface.MONOSPACE);
        alertTextPaint.setStyle(Style.FILL_AND_STROKE);

        dimPanelPaint = new Paint();
        dimPanelPaint.setColor(Color.argb(170,
                40, 40, 40));
        dimPanelPaint.setStyle(Style.FILL_AND_STROKE);

        shadowPanelPaint = new Paint();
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
        steelBlueTextPaint.setColor(Color.argb(255, 30, 120, 180));
        steelBlueTextPaint.setTextSize(steelBlueTextSize);
        steelBlueTextPaint.setTextScaleX(.85f);
        steelBlueTextPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30,
                30));
        steelBlueTextPaint.setTypeface(Typeface.MONOSPACE);
        steelBlueTextPaint.setStyle(Style.FILL_AND_STROKE);

        darkGrayTextPaint = new Paint();
        darkGrayTextPaint.setColor(Color.argb(255, 80, 80, 80));
        // The four menu text paints from here share menuTextSize and have no shadow.
        darkGrayTextPaint.setTextSize(menuTextSize);
        darkGrayTextPaint.setTextScaleX(.85f);
        darkGrayTextPaint.setTypeface(Typeface.MONOSPACE);
        darkGrayTextPaint.setStyle(Style.FILL_AND_STROKE);

        brownTextPaint = new Paint();
        brownTextPaint.setColor(Color.argb(255, 155, 111, 57));
        brownTextPaint.setTextSize(menuTextSize);
        brownTextPaint.setTextScaleX(.85f);
        brownTextPaint.setTypeface(Typeface.MONOSPACE);
        brownTextPaint.setStyle(Style.FILL_AND_STROKE);

        silverTextPaint = new Paint();
        silverTextPaint.setColor(Color.argb(255, 158, 155, 157));
        silverTextPaint.setTextSize(menuTextSize);
        silverTextPaint.setTextScaleX(.85f);
        silverTextPaint.setTypeface(Typeface.MONOSPACE);
        silverTextPaint.setStyle(Style.FILL_AND_STROKE);

        goldTextSmallPaint = new Paint();
        goldTextSmallPaint.setColor(Color.argb(255, 224, 173, 40));
        goldTextSmallPaint.setTextSize(menuTextSize);
        goldTextSmallPaint.setTextScaleX(.85f);
        goldTextSmallPaint.setTypeface(Typeface.MONOSPACE);
        goldTextSmallPaint.setStyle(Style.FILL_AND_STROKE);

        midGrayTextPaint = new Paint();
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
        royalBlueTextPaint.setColor(Color.argb(255, 22, 44, 170));
        royalBlueTextPaint.setTextSize(hoodTop);
        royalBlueTextPaint.setTextScaleX(.85f);
        royalBlueTextPaint.setShadowLayer(2, 2, 2, Color.rgb(11, 22, 85));
        royalBlueTextPaint.setTypeface(Typeface.MONOSPACE);
        royalBlueTextPaint.setStyle(Style.FILL_AND_STROKE);

        goldTextPaint = new Paint();
        goldTextPaint.setColor(Color.argb(255, 230, 182, 35));
        goldTextPaint.setTextSize(hoodTop);
        goldTextPaint.setTextScaleX(.85f);
        goldTextPaint.setShadowLayer(2, 2, 2, Color.rgb(115, 91, 17));
        goldTextPaint.setTypeface(Typeface.MONOSPACE);
        goldTextPaint.setStyle(Style.FILL_AND_STROKE);

        redTextPaint = new Paint();
        redTextPaint.setColor(Color.argb(255, 219, 30, 27));
        redTextPaint.setTextSize(hoodTop);
        redTextPaint.setTextScaleX(.85f);
        redTextPaint.setShadowLayer(2, 2, 2, Color.rgb(110, 15, 14));
        redTextPaint.setTypeface(Typeface.MONOSPACE);
        redTextPaint.setStyle(Style.FILL_AND_STROKE);

        greenTextPaint = new Paint();
        greenTextPaint.setColor(Color.argb(255, 58, 119, 62));
        greenTextPaint.setTextSize(hoodTop);
        greenTextPaint.setTextScaleX(.85f);
        greenTextPaint.setShadowLayer(2, 2, 2, Color.rgb(29, 60, 31));
        greenTextPaint.setTypeface(Typeface.MONOSPACE);
        greenTextPaint.setStyle(Style.FILL_AND_STROKE);

        lavenderTextPaint = new Paint();
        lavenderTextPaint.setColor(Color.argb(255, 150, 150, 180));
        lavenderTextPaint.setTextSize(lavenderTextSize);
        lavenderTextPaint.setTextScaleX(.85f);
        lavenderTextPaint.setShadowLayer(1, 1, 1, Color.rgb(30, 30, 30));
        lavenderTextPaint.setTypeface(Typeface.MONOSPACE);
        lavenderTextPaint.setStyle(Style.FILL_AND_STROKE);

        tanTextPaint = new Paint();
        tanTextPaint.setColor(Color.argb(255, 210, 170, 80));
        // Tan text is 10% larger than the gray text; for example, grayTextSize 20 gives 22.
        tanTextPaint.setTextSize(grayTextSize * 1.1f);
        tanTextPaint.setTextScaleX(.85f);
        tanTextPaint.setShadowLayer(1, 1, 1, Color.rgb(30, 30, 30));
        tanTextPaint.setTypeface(Typeface.MONOSPACE);
        tanTextPaint.setStyle(Style.FILL_AND_STROKE);

        grayTextPaint = new Paint();
        grayTextPaint.setColor(Color.argb(255, 120, 120, 120));
        grayTextPaint.setTextSize(grayTextSize);
        grayTextPaint.setTextScaleX(.85f);
        grayTextPaint.setShadowLayer(1, 1, 1, Color.rgb(30, 30, 30));
        grayTextPaint.setTypeface(Typeface.MONOSPACE);
        grayTextPaint.setStyle(Style.FILL_AND_STROKE);

        charcoalPaint = new Paint();
        charcoalPaint.setColor(Color.rgb(40, 40, 40));
        charcoalPaint.setStyle(Style.FILL_AND_STROKE);

        slatePaint = new Paint();
        slatePaint.setColor(Color.rgb(80, 80, 80));
        slatePaint.setStyle(Style.FILL_AND_STROKE);

        darkBluePaint = new Paint();
        darkBluePaint.setColor(Color.argb(200, 30, 30, 90));
        darkBluePaint.setStyle(Style.FILL_AND_STROKE);

        greenGlowPaint = new Paint();
        greenGlowPaint.setColor(Color.argb(200, 30, 170, 30));
        greenGlowPaint.setShadowLayer(1, 1, 1, Color.argb(200, 30, 30, 30));
        greenGlowPaint.setStyle(Style.FILL_AND_STROKE);

        textPaint = new Paint();
        // textPaint, buttonPaint and linePaint share the red-orange 220,60,30 and differ only in
        // alpha: 255, 200 and 50.
        textPaint.setColor(Color.argb(255, // alpha
                220, // red
                60, // green
                30));
        textPaint.setTextSize(lapTextTop);
        textPaint.setTextScaleX(.85f);
        textPaint.setShadowLayer(2, 2, 2, Color.rgb(30, 30, 30));
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setStyle(Style.FILL_AND_STROKE);

        paint = new Paint();
        paint.setColor(Color.argb(180, // alpha
                70, // red
                70, // green
                70));
        paint.setStyle(Style.FILL_AND_STROKE);

        buttonPaint = new Paint();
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
        linePaint.setColor(Color.argb(50, // alpha
                220, // red
                60, // green
                30));
        linePaint.setStyle(Style.FILL_AND_STROKE);

        blackStrokePaint = new Paint();
        blackStrokePaint.setColor(Color.rgb(0, // red
                0, // green
                0));
        // With FILL_AND_STROKE, a stroke width of 1 adds a one-pixel outline around filled shapes.
        blackStrokePaint.setStrokeWidth(1);
        blackStrokePaint.setStyle(Style.FILL_AND_STROKE);

        blackLinePaint = new Paint();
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
        counterRotatedFadePaint.setColorFilter(filterGreyscale);
        counterRotatedFadePaint.setAlpha(100);

    }

}
