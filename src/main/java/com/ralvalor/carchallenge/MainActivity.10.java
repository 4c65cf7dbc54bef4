package com.ralvalor.carchallenge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Game state shared with the nested view. Per-tap arrays are indexed [slot][lane], with 20 slots
 * and 8 lanes, matching the loops in drawRipples.
 */
public class MainActivity extends Activity
	implements View.OnTouchListener
{
	boolean soundEnabled;
	SoundPool soundPool;
	int crashSoundId;
	int currentStreamId;
	long lastSoundTime;
	Bitmap backgroundTile;
	Bitmap borderTopBitmap;
	Bitmap borderSideBitmap;
	Bitmap blackSportyCarBitmap;
	Bitmap redSportyCarBitmap;
	Bitmap lorryCarBitmap;
	Bitmap grayPeopleCarrierBitmap;
	Bitmap bluePeopleCarrierBitmap;
	Bitmap speedyCarSmallBitmap;
	Bitmap sportyCarSmallBitmap;
	Bitmap redCarSmallBitmap;
	Bitmap greenCarSmallBitmap;
	Bitmap greenSportyCarBitmap;
	Bitmap bridge1Bitmap;
	Bitmap bridgeRedCarBitmap;
	Bitmap bridgeGreyCarBitmap;
	Bitmap sprite10;
	Bitmap sprite2;
	Bitmap sprite5;
	Matrix matrix2;
	Canvas canvas;
	Paint opaqueFillPaint;
	Paint redStrokePaint;
	Paint orangeStrokePaint;
	float screenWidth;
	float ecarY;
	float baseY;
	float frameScaleC;
	float boardBottom;
	float boardLeft;
	float bitmapWidth;
	float dragOffset;
	float[][] tapX;
	/**
	 * Holds board coordinates, not screen pixels, so a ripple stays on the spot it was tapped as
	 * the board scrolls.
	 */
	float[][] cellGrid;
	long[][] tapTimes;
	boolean[][] tapActive;
	int cellCount;
	float rippleStartRadius;
	float rippleEndRadius;
	float outlineWidth;
	float trackOffset;
	float carMargin;
	float borderWidth;
	float borderCornerSize;
	int menuState = 0;
	float[] carX;
	int[] carKind;
	int[] carState;
	int[] carY;
	float[] carDistance;
	float[] ecarBaseX;
	float[] ecarX;
	boolean[] ecarFlipped;
	int[] ecarLane;
	float[] laneValues;
	float bridgeGreyWidth;
	float bridgeGreyCarOffset;
	float carPairSpacing;
	float bridge1Height;
	int gameState = 0;
	boolean adLoaded;
	boolean adReady;
	boolean adPending = false;
	float advanceButtonHeight;
	/**
	 * Next slot to write for each lane. It runs from 0 to 19 and wraps, so the twenty-first tap
	 * overwrites the oldest ring.
	 */
	int[] lapCounts;
	long[] lapTimes;
	long frameTime;
	float cellSize;
	boolean amazonStoreEnabled = false;

	float scrollBase;

	/**
	 * Every draw helper paints onto the outer canvas field and reuses matrix2, so each transform
	 * starts with reset() and canvas must be set first.
	 */
	public class GameView extends SurfaceView
		implements Runnable
	{
		Thread thread = null;
		SurfaceHolder holder = getHolder();
		
		public void drawVehicle(int idx)
		{
			int state = carState[idx];
			if (state == 0)
			{
				float drawX = boardLeft;
				// Converts a board coordinate to a screen y: (carY - scrollBase) units times
				// cellCount pixels, measured up from baseY + boardBottom, then raised by the
				// bridge height so the bitmap's top is returned.
				float drawY = baseY + boardBottom - ((carY[idx] - scrollBase) * cellCount) - bridge1Height;
				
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
					drawY += bridgeGreyWidth;
					
					drawX = carX[idx];
					canvas.drawBitmap(bridgeRedCarBitmap, drawX, drawY, null);
				}
				if (kind == 2)
				{
					drawY += bridgeGreyCarOffset;
					
					drawX = carX[idx];
					canvas.drawBitmap(bridgeGreyCarBitmap, drawX, drawY, null);
				}
				if (kind == 3)
				{
					drawY += bridgeGreyWidth;
					
					drawX = carX[idx];
					canvas.drawBitmap(bridgeRedCarBitmap, drawX, drawY, null);
					
					// Removes the red car's offset before adding the grey one, so both cars are
					// offset from the same bridge y.
					drawY = (drawY - bridgeGreyWidth) + bridgeGreyCarOffset;
					
					drawX -= carPairSpacing + carPairSpacing;
					canvas.drawBitmap(bridgeGreyCarBitmap, drawX, drawY, null);
				}
				if (kind == 4)
				{
					drawY += bridgeGreyWidth;
					
					drawX = carX[idx];
					matrix2.reset();
					matrix2.postScale(-1.0f, 1.0f);
					// With the mirror, drawX becomes the car's right edge rather than its left.
					matrix2.postTranslate(drawX, drawY);
					canvas.drawBitmap(bridgeRedCarBitmap, matrix2, null);
				}
				if (kind == 5)
				{
					drawY += bridgeGreyCarOffset;
					
					drawX = carX[idx];
					matrix2.reset();
					matrix2.postScale(-1.0f, 1.0f);
					matrix2.postTranslate(drawX, drawY);
					canvas.drawBitmap(bridgeGreyCarBitmap, matrix2, null);
				}
				
				if (kind == 6)
				{
					drawY += bridgeGreyWidth;
					
					drawX = carX[idx];
					matrix2.reset();
					matrix2.postScale(-1.0f, 1.0f);
					matrix2.postTranslate(drawX, drawY);
					canvas.drawBitmap(bridgeRedCarBitmap, matrix2, null);
					
					drawY = (drawY - bridgeGreyWidth) + bridgeGreyCarOffset;
					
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
			int lane = ecarLane[idx];
			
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
		private void drawMirroredBackground(float top, float height, float left, float width, int alpha)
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
		
		private void drawScrollingBackground(float top, float height)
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
							float baseWidth = cellSize;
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
	}
}
