package com.ralvalor.carchallenge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.SurfaceView;
import android.view.View;

import ads.AdManager;

public class MainActivity extends Activity implements View.OnTouchListener {
	float iconSize;
	float labelWidth;
	float tileWidthB;
	private AdManager adManager;
	float bitmapWidth;
	Bitmap tileBitmap;
	Bitmap edgeBitmap;
	Canvas canvas;
	boolean amazonStoreEnabled = false;
	boolean running = true;
	boolean started = false;
	float density;
	int layerTypes[];
	boolean layerFlipped[];
	float layerX[];
	float layerY[];
	Matrix matrix2;
	public class GameView extends SurfaceView implements Runnable {
		Thread thread = null;
		boolean running = false;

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
	}

}
