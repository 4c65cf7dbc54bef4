package com.ralvalor.carchallenge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/**
 * The activity is its own touch listener. Its float fields hold sizes that become pixel sizes when
 * bitmaps are scaled.
 */
public class MainActivity extends Activity implements View.OnTouchListener {

	/**
	 * This counts bitmaps decoded and scaled so far. One full loadScaledBitmaps run adds 152, and
	 * the method never resets it.
	 */
	int loadedBitmapCount;
	int cellCount;
	/**
	 * This is the side length of every square block bitmap. It must be at least 1.
	 */
	int blockSize;
	float y;
	/**
	 * These float sizes are cast to int when used as bitmap dimensions. Each must be at least 1.0,
	 * or scaling throws.
	 */
	float infoIconWidth, infoIconHeight, settingsIconWidth, settingsIconHeight;
	float carWidth;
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
	float edgeMarginX;
	float speedyLargeWidth, gapBeforeRows, sportyLargeWidth, gapRow2, leftLaneWidth, gapRow3;
	float midLaneWidth, farLaneWidth, greenLargeWidth, gapRow5;
	float borderCornerSize;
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
		// Each counter increment sits after a successful assignment, so loadedBitmapCount grows
		// only for bitmaps that are ready. A full run adds 152 (63 UI, car and scenery bitmaps
		// plus 89 blocks). Nothing here resets it, so calling the method again keeps adding.
		loadedBitmapCount++;
		settingsIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.settings, opts);
		settingsIconBitmap = Bitmap.createScaledBitmap(settingsIconBitmap, (int) settingsIconWidth, (int) settingsIconHeight, true);
		loadedBitmapCount++;
		Bitmap tempCar = BitmapFactory.decodeResource(getResources(), R.drawable.car_speedy, opts);
		// The height keeps the source aspect ratio at a fixed width. Division happens first in
		// float: carWidth 50 with a 64x100 image gives 50 / 64 * 100 = 78.125, truncated to 78. An
		// image width of 0 makes this Infinity or NaN, and the cast turns those into
		// Integer.MAX_VALUE or 0, neither a usable height.
		speedyCarBitmap = Bitmap.createScaledBitmap(tempCar, (int) carWidth,
				(int) (carWidth / speedyCarImageWidth * speedyCarImageHeight), true);
		loadedBitmapCount++;
		// Each colour reads its own ImageWidth/ImageHeight pair, so all five share carWidth but
		// may differ in height.
		tempCar = BitmapFactory.decodeResource(getResources(), R.drawable.car_sporty, opts);
		sportyCarBitmap = Bitmap.createScaledBitmap(tempCar, (int) carWidth,
				(int) (carWidth / sportyCarImageWidth * sportyCarImageHeight), true);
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
		loadedBitmapCount++;
		pauseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pause_on, opts);
		pauseOnBitmap = Bitmap.createScaledBitmap(pauseIcon, (int) musicButtonWidth, (int) hoodBottom, true);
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
		loadedBitmapCount++;
		starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.silver_cup, opts);
		silverCupBitmap = Bitmap.createScaledBitmap(starIcon, (int) barWidth, (int) barLeft, true);
		loadedBitmapCount++;
		starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.gold_cup, opts);
		goldCupBitmap = Bitmap.createScaledBitmap(starIcon, (int) barWidth, (int) barLeft, true);
		loadedBitmapCount++;
		// This is a fresh decode of the same drawable, so the icon copy is scaled from the full
		// source rather than from the already-scaled cup above.
		starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bronze_cup, opts);
		bronzeCupIconBitmap = Bitmap.createScaledBitmap(starIcon, (int) sliderTop, (int) padding2, true);
		loadedBitmapCount++;
		starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.silver_cup, opts);
		silverCupIconBitmap = Bitmap.createScaledBitmap(starIcon, (int) sliderTop, (int) padding2, true);
		loadedBitmapCount++;
		starIcon = BitmapFactory.decodeResource(getResources(), R.drawable.gold_cup, opts);
		goldCupIconBitmap = Bitmap.createScaledBitmap(starIcon, (int) sliderTop, (int) padding2, true);
		loadedBitmapCount++;
		// All five level images share bumperBottom x levelHeight.
		Bitmap levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.level_speedy, opts);
		levelSpeedyBitmap = Bitmap.createScaledBitmap(levelIcon, (int) bumperBottom, (int) levelHeight, true);
		loadedBitmapCount++;
		levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.level_sporty, opts);
		levelSportyBitmap = Bitmap.createScaledBitmap(levelIcon, (int) bumperBottom, (int) levelHeight, true);
		loadedBitmapCount++;
		levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.level_yellow, opts);
		levelYellowBitmap = Bitmap.createScaledBitmap(levelIcon, (int) bumperBottom, (int) levelHeight, true);
		loadedBitmapCount++;
		levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.level_red, opts);
		levelRedBitmap = Bitmap.createScaledBitmap(levelIcon, (int) bumperBottom, (int) levelHeight, true);
		loadedBitmapCount++;
		levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.level_green, opts);
		levelGreenBitmap = Bitmap.createScaledBitmap(levelIcon, (int) bumperBottom, (int) levelHeight, true);
		loadedBitmapCount++;
		// Every colour's _ul and _l tiles are square with side edgeMarginX. Only the _large tile
		// of each colour has its own width and height pair.
		Bitmap tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_speedy_ul, opts);
		lsSpeedyUlBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_speedy_l, opts);
		lsSpeedyLBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_speedy_large, opts);
		// Width is speedyLargeWidth and height gapBeforeRows. Changing gapBeforeRows changes this
		// bitmap's height as well.
		lsSpeedyLargeBitmap = Bitmap.createScaledBitmap(tile, (int) speedyLargeWidth, (int) gapBeforeRows, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_sporty_ul, opts);
		lsSportyUlBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_sporty_l, opts);
		lsSportyLBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_sporty_large, opts);
		// Width is sportyLargeWidth and height gapRow2.
		lsSportyLargeBitmap = Bitmap.createScaledBitmap(tile, (int) sportyLargeWidth, (int) gapRow2, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_yellow_ul, opts);
		lsYellowUlBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_yellow_l, opts);
		lsYellowLBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_yellow_large, opts);
		// Width is leftLaneWidth and height gapRow3.
		lsYellowLargeBitmap = Bitmap.createScaledBitmap(tile, (int) leftLaneWidth, (int) gapRow3, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_redcar_ul, opts);
		lsRedCarUlBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_redcar_l, opts);
		lsRedCarLBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_redcar_large, opts);
		// Width is midLaneWidth and height farLaneWidth.
		lsRedCarLargeBitmap = Bitmap.createScaledBitmap(tile, (int) midLaneWidth, (int) farLaneWidth, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_green_ul, opts);
		lsGreenUlBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_green_l, opts);
		lsGreenLBitmap = Bitmap.createScaledBitmap(tile, (int) edgeMarginX, (int) edgeMarginX, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_green_large, opts);
		// Width is greenLargeWidth and height gapRow5.
		lsGreenLargeBitmap = Bitmap.createScaledBitmap(tile, (int) greenLargeWidth, (int) gapRow5, true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ls_border_corner, opts);
		// The corner piece is square, and its side also sets the thickness of the two border
		// strips below.
		borderCornerBitmap = Bitmap.createScaledBitmap(tile, (int) borderCornerSize, (int) borderCornerSize, true);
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
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.car_sporty, opts);
		trafficSportyBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[1], (int) carDistance[1], true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.car_yellow, opts);
		trafficYellowBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[2], (int) carDistance[2], true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.car_red, opts);
		trafficRedBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[3], (int) carDistance[3], true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.car_green, opts);
		trafficGreenBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[4], (int) carDistance[4], true);
		loadedBitmapCount++;
		// Indices 5 to 12 go to the ecar drawables in their numbered order. Reordering entries in
		// carSpeed or carDistance changes which vehicle gets which size.
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar05_yellow4wd, opts);
		yellow4wdBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[5], (int) carDistance[5], true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar06_greensporty, opts);
		greenSportyBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[6], (int) carDistance[6], true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar07_blacksporty, opts);
		blackSportyBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[7], (int) carDistance[7], true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar08_redsporty, opts);
		redSportyBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[8], (int) carDistance[8], true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar09_lorry_c, opts);
		// The lorry takes its size only from index 9, like the other traffic vehicles. No aspect
		// ratio is preserved unless the two array values already keep it.
		lorryBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[9], (int) carDistance[9], true);
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.ecar10_whitesporty, opts);
		whiteSportyBitmap = Bitmap.createScaledBitmap(tile, (int) carSpeed[10], (int) carDistance[10], true);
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
		loadedBitmapCount++;
		tile = BitmapFactory.decodeResource(getResources(), R.drawable.train_car1, opts);
		// The train car uses tileWidthB x buttonSize, independent of the train itself.
		trainCarBitmap = Bitmap.createScaledBitmap(tile, (int) tileWidthB, (int) buttonSize, true);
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

}
