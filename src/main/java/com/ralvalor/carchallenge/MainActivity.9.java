package com.ralvalor.carchallenge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class MainActivity extends Activity implements View.OnTouchListener {
    int difficulty = 2;
    int gameState = 0;
    int[][] levelData;

    boolean hasWon = false;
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
    long lastTime;
    Bitmap background;
    int lifeTicks;
    float scrollBase;
    float frameWidthB;
    float[][] cellGrid;
    int cellCount;
    float cellSize;
    float trackOffset;
    float boardLeft;
    float boardBottom;
    float baseY;


    /**
     * Drawing surface for the game; hit tests read the board layout fields of the enclosing
     * activity.
     */
    public class GameView extends SurfaceView implements Runnable{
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
                if(v == 43 && yy > 0.16 && xx < 0.84){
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
                    if(xx < 0.68 ){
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
                    if(xx < 0.68 ){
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
                    if(1-xx < 0.68 ){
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
                    if(1-xx < 0.68 ){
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
                if(v == 144 && yy > 0.25f && yy < 0.75f){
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
    }
}
