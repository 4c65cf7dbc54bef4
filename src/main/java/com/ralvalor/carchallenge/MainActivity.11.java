package com.ralvalor.carchallenge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.SurfaceView;
import android.view.View;

public class MainActivity extends Activity implements View.OnTouchListener {

    boolean enabled = true;
    float offsetX;
    float offsetY;
    float factor;
    float baseY;
    float boardLeft;
    int blockSize;
    float trackOffset;
    /**
     * levelData is indexed [row][column] with 7 columns. Each value is a tile code from 0 to 161,
     * and 0 draws nothing.
     */
    int[][] levelData;
    /**
     * In drawTiles, false here draws the tiles at double size.
     */
    boolean musicEnabled = true;
    Canvas canvas;
    /**
     * Only codes with their own artwork have a bitmap field. The other codes draw one of these
     * mirrored, so a bitmap must be loaded for every code that appears in levelData.
     */
    Bitmap block1Bitmap, block2Bitmap, block3Bitmap, block4Bitmap, block5Bitmap, block6Bitmap, block7Bitmap, block11Bitmap, block17Bitmap, block18Bitmap;
    Bitmap block22Bitmap, block24Bitmap, block28Bitmap, block30Bitmap, block32Bitmap, block33Bitmap, block34Bitmap, block35Bitmap, block36Bitmap, block37Bitmap, block38Bitmap, block39Bitmap, block40Bitmap, block45Bitmap;
    Bitmap block47Bitmap, block48Bitmap, block50Bitmap, block54Bitmap, block55Bitmap, block56Bitmap, block57Bitmap, block59Bitmap, block60Bitmap, block61Bitmap, block63Bitmap, block65Bitmap, block67Bitmap, block69Bitmap;
    Bitmap block70Bitmap, block71Bitmap, block72Bitmap, block73Bitmap, block74Bitmap, block75Bitmap, block77Bitmap, block79Bitmap, block81Bitmap, block83Bitmap, block85Bitmap, block87Bitmap, block89Bitmap;
    Bitmap block91Bitmap, block93Bitmap, block94Bitmap, block96Bitmap, block100Bitmap, block104Bitmap, block105Bitmap, block107Bitmap, block109Bitmap, block113Bitmap, block114Bitmap, block115Bitmap, block116Bitmap;
    Bitmap block119Bitmap, block121Bitmap, block123Bitmap, block125Bitmap, block127Bitmap, block128Bitmap, block130Bitmap, block134Bitmap, block138Bitmap, block139Bitmap, block141Bitmap, block143Bitmap;
    Bitmap block145Bitmap, block146Bitmap, block147Bitmap, block148Bitmap, block151Bitmap, block152Bitmap, block153Bitmap, block154Bitmap, block155Bitmap, block156Bitmap, block157Bitmap, block158Bitmap, block160Bitmap;
    /**
     * matrix2 is scratch space for mirrored tiles. It is overwritten for each one, so it holds
     * nothing between calls.
     */
    Matrix matrix2;

    /**
     * As an inner class, GameView reads the activity's canvas, bitmaps, level grid and layout
     * fields directly.
     */
    public class GameView extends SurfaceView implements Runnable {

        boolean running = false;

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
    }
}
