package com.ralvalor.carchallenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import ads.AdSettings;

public class MainActivity extends Activity implements View.OnTouchListener
{
	/**
	 * Static, so the flag is shared by every instance of this activity.
	 */
	static boolean loopActive;

	float scaleFactor;

	Paint linePaint;
	Paint fillPaint;
	Paint overlayPaint;

	float carCenterX;
	float carCenterY;
	float carStartX;
	float carStartY;
	float carX;
	float carY;

	float carBaseY;
	Paint strokePaint;
	float screenWidth;
	float carMargin;
	float boardBottom;
	float screenHeight;
	Paint textPaint;
	Bitmap backgroundBitmap;
	int cellCount;
	float boardLeft;
	float baseY;
	float carWidth;
	int lifeTicks;
	float carWidth2;
	float halfCellSize;
	float halfWidth;
	float pivotX;
	float pivotY;
	float speedAngle;
	float zoomFactor;

	/**
	 * The two store flags are checked independently. If both are true, one tap starts two views.
	 */
	boolean playStoreEnabled = true;
	boolean amazonStoreEnabled = false;

	int load_duration = 1800;

	int difficulty = 2;

	float progress = 0.0F;
	float distance = 0.0F;

	int gameStage = 0;

	int carType = 2;

	float distanceA = 0.0F;
	float angle = 0.0F;
	float targetY = 0.1F;

	float remainingMeters;	// distance to finish
	float scrollBase;

	float startValue;
	float stepValue;

	int rows;
	int bonusLevel;

	/**
	 * One row per line of the level file, seven integer columns, at most 3000 rows.
	 */
	int[][] level_data;

	// best scores per level group, indexed [level][difficulty]
	int[][] bestScores1;
	int[][] bestScores2;
	int[][] bestScores3;
	int[][] bestScores4;
	int[][] bestScores5;

	float[] startX1;
	float[] startX2;
	float[] startX3;
	float[] startX4;
	float[] startX5;

	float[] endX1;
	float[] endX2;
	float[] endX3;
	float[] endX4;
	float[] endX5;

	float frameWidthA;
	float frameBaseA;
	float frameOffsetA;
	float frameScaleA;
	float frameExtraA;

	float frameWidthB;
	float density;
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

	float track1Ratio;
	float track2Ratio;
	float track3Ratio;
	float track4Ratio;
	float track5Ratio;

	float trackWidth;

	float trackColorB;
	float trackColorC;
	float trackColorD;
	float trackColorE;
	float trackColorF;

	int[] ecarType;
	float[] ecarY;
	float[] ecarSpeed;
	int[] ecarLane;
	boolean[] ecarFlipped;
	float[] ecarX;
	float[] ecarBaseX;
	int[] ecarVisible;
	int ecarCount;

	float[] carDistance;
	float[] carFactor;

	int[] overlayId;
	int[] overlayRow;
	int[] overlayCol;
	int[] overlayType;
	float[] overlayOffset;
	float[] overlayScale;
	int overlayCount;

	int[] trainLength;
	int[] trainLane;
	int[] layerTypes;
	boolean[] layerFlipped;
	float[] layerX;
	float[] layerY;
	int[] trainVisible;
	float[] trainSpeed;
	int trainCount;

	boolean levelStarted;

	final Handler handler;

	Runnable adRetryTask;

	private void startLoop()
	{
		// The content rating is set before loopActive turns on, so the configuration is in place
		// when the posted task first runs.
		AdSettings.setConfiguration(AdSettings.getConfiguration().toBuilder().setContentRating("G").build());

		loopActive = true;

		// The first run of adRetryTask comes after 1000/50 = 20 ms, one tick at 50 per second.
		handler.postDelayed(adRetryTask, 1000 / 50);

	}

	public void showInfoDialog()
	{

		AlertDialog.Builder builder;

		ScrollView scroll = new ScrollView(this);

		LinearLayout layout = new LinearLayout(this);

		TextView title = new TextView(this);		
		TextView empty = new TextView(this);

		TextView tap_for_more = new TextView(this);
		TextView tap_for_pp = new TextView(this);

		WebView webView = new WebView(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout frame1 = new LinearLayout(this); 

		frame1.setOrientation(LinearLayout.HORIZONTAL);

		title.setText("Info");
		title.setTextSize(20);
		title.setPadding(4, 12, 4, 2);

		tap_for_more.setText("    Tap here for more apps from Examplesoft");

		tap_for_more.setTextColor(Color.rgb(30, 170, 250)); 
		tap_for_more.setTextSize(12);
		tap_for_more.setPadding(4, 12, 4, 8);

		tap_for_pp.setText("Tap here for Privacy Policy");

		tap_for_pp.setTextColor(Color.rgb(30, 170, 250)); 
		tap_for_pp.setTextSize(12);
		tap_for_pp.setPadding(4, 28, 4, 12);

		frame1.addView(title);

		frame1.addView(tap_for_more);	
		layout.addView(frame1);

		layout.addView(tap_for_pp);

		layout.addView(webView);

		tap_for_more.setOnClickListener(new View.OnClickListener() { // open the store listing

			@Override
			public void onClick(View v) {

				// After a tap, the link colour changes from blue to purple.
				tap_for_more.setTextColor(Color.rgb(120, 100, 220));

				if(playStoreEnabled)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);	
					intent.setData(Uri.parse("market://search?q=pub:examplesoft"));
					startActivity(intent);
				}

				if(amazonStoreEnabled)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://www.amazon.com/gp/mas/dl/android?asin=YOUR_APP_ASIN&showAll=1"));			
					startActivity(intent);
				}
			}
		});

		tap_for_pp.setOnClickListener(new View.OnClickListener() { // open the privacy policy page

			@Override
			public void onClick(View v) {

				tap_for_pp.setTextColor(Color.rgb(120, 100, 220));

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.examplesoft.example/privacy_policy/pp66.html"));	 
				startActivity(intent);

			}
		});
		webView.loadUrl("file:///android_asset/index_cc.html");

		builder = new AlertDialog.Builder(this);

		builder.setView(scroll);

		// A ScrollView takes only one direct child, so every view goes into layout.
		scroll.addView(layout);

		Dialog dlg = builder.create();

		// Touching outside the dialog dismisses it.
		dlg.setCanceledOnTouchOutside(true);

		dlg.show();

	}

	/**
	 * level is zero-based: 0 to 4 go to bestScores1, 5 to 9 to bestScores2 minus 5, and so on up
	 * to 24. Level 25 or higher is ignored, and a negative level throws.
	 */
	public void recordBestScore(int level, int score)
	{
		if (level < 5)
		{
			// Only a strictly higher score is stored and saved, so a tie never triggers
			// saveProgress.
			if (score > bestScores1[level][difficulty])
			{
				bestScores1[level][difficulty] = score;

				saveProgress();

			}
		}
		else if (level < 10)
		{
			if (score > bestScores2[level-5][difficulty])
			{
				bestScores2[level-5][difficulty] = score;

				saveProgress();

			}
		}
		else if (level < 15)
		{
			if (score > bestScores3[level-10][difficulty])
			{
				bestScores3[level-10][difficulty] = score;

				saveProgress();


			}
		}
		else if (level < 20)
		{
			if (score > bestScores4[level-15][difficulty])
			{
				bestScores4[level-15][difficulty] = score;

				saveProgress();

			}
		}
		else if (level < 25)
		{
			if (score > bestScores5[level-20][difficulty])
			{
				bestScores5[level-20][difficulty] = score;

				saveProgress();

			}

		}

	}

	public void loadLevel(int levelToLoad)   
	{
		InputStream instream1 = null;
		InputStream instream5 = null;
		InputStream instream2 = null;
		InputStream instream3 = null;
		InputStream instream4 = null;

		InputStream instream6 = null;
		InputStream instream7 = null;
		InputStream instream8 = null;
		InputStream instream9 = null;
		InputStream instream10 = null;

		InputStream instream11 = null;
		InputStream instream12 = null;
		InputStream instream13 = null;
		InputStream instream14 = null;
		InputStream instream15 = null;

		InputStream instream16 = null;
		InputStream instream17 = null;
		InputStream instream18 = null;
		InputStream instream19 = null;
		InputStream instream20 = null;

		InputStream instream21 = null;
		InputStream instream22 = null;
		InputStream instream23 = null;
		InputStream instream24 = null;
		InputStream instream25 = null;

		// Clears every one of the 3000 rows, so a shorter level keeps no rows from the level
		// loaded before it.
		for (int k = 0; k < 7; k++)
			for (int j = 0; j < 3000; j++)
			{
				level_data[j][k] = 0;
			}

		if(levelToLoad == 1)
		instream1 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level1);
		// Levels 2 and 5 read each other's files: level 2 opens the level5 resource and level 5
		// opens level2. The extras loader repeats the same swap, so both tables must stay in step.
		if(levelToLoad == 2)
		instream2 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level5);
		if(levelToLoad == 3)
		instream3 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level3);
		if(levelToLoad == 4)
		instream4 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level4);
		if(levelToLoad == 5)
		instream5 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level2);

		if(levelToLoad == 6)
		instream6 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level6);
		if(levelToLoad == 7)
		instream7 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level7);
		if(levelToLoad == 8)
		instream8 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level8);
		if(levelToLoad == 9)
		instream9 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level9);
		if(levelToLoad == 10)
		instream10 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level10);

		if(levelToLoad == 11)
		instream11 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level11);
		if(levelToLoad == 12)
		instream12 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level12);
		if(levelToLoad == 13)
		instream13 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level13);
		if(levelToLoad == 14)
		instream14 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level14);
		if(levelToLoad == 15)
		instream15 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level15);

		if(levelToLoad == 16)
		instream16 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level16);
		if(levelToLoad == 17)
		instream17 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level17);
		if(levelToLoad == 18)
		instream18 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level18);
		if(levelToLoad == 19)
		instream19 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level19);
		if(levelToLoad == 20)
		instream20 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level20);

		if(levelToLoad == 21)
		instream21 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level21);
		if(levelToLoad == 22)
		instream22 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level22);
		if(levelToLoad == 23)
		instream23 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level23);
		if(levelToLoad == 24)
		instream24 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level24);
		if(levelToLoad == 25)
		instream25 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level25);

		BufferedReader reader = null;

		if(levelToLoad == 1)
		reader = new BufferedReader(new InputStreamReader(instream1));
		if(levelToLoad == 2)
		reader = new BufferedReader(new InputStreamReader(instream2));
		if(levelToLoad == 3)
		reader = new BufferedReader(new InputStreamReader(instream3));
		if(levelToLoad == 4)
		reader = new BufferedReader(new InputStreamReader(instream4));
		if(levelToLoad == 5)
		reader = new BufferedReader(new InputStreamReader(instream5));

		if(levelToLoad == 6)
		reader = new BufferedReader(new InputStreamReader(instream6));
		if(levelToLoad == 7)
		reader = new BufferedReader(new InputStreamReader(instream7));
		if(levelToLoad == 8)
		reader = new BufferedReader(new InputStreamReader(instream8));
		if(levelToLoad == 9)
		reader = new BufferedReader(new InputStreamReader(instream9));
		if(levelToLoad == 10)
		reader = new BufferedReader(new InputStreamReader(instream10));

		if(levelToLoad == 11)
		reader = new BufferedReader(new InputStreamReader(instream11));
		if(levelToLoad == 12)
		reader = new BufferedReader(new InputStreamReader(instream12));
		if(levelToLoad == 13)
		reader = new BufferedReader(new InputStreamReader(instream13));
		if(levelToLoad == 14)
		reader = new BufferedReader(new InputStreamReader(instream14));
		if(levelToLoad == 15)
		reader = new BufferedReader(new InputStreamReader(instream15));

		if(levelToLoad == 16)
		reader = new BufferedReader(new InputStreamReader(instream16));
		if(levelToLoad == 17)
		reader = new BufferedReader(new InputStreamReader(instream17));
		if(levelToLoad == 18)
		reader = new BufferedReader(new InputStreamReader(instream18));
		if(levelToLoad == 19)
		reader = new BufferedReader(new InputStreamReader(instream19));
		if(levelToLoad == 20)
		reader = new BufferedReader(new InputStreamReader(instream20));

		if(levelToLoad == 21)
		reader = new BufferedReader(new InputStreamReader(instream21));
		if(levelToLoad == 22)
		reader = new BufferedReader(new InputStreamReader(instream22));
		if(levelToLoad == 23)
		reader = new BufferedReader(new InputStreamReader(instream23));
		if(levelToLoad == 24)
		reader = new BufferedReader(new InputStreamReader(instream24));
		if(levelToLoad == 25)
		reader = new BufferedReader(new InputStreamReader(instream25));

		String line;
		int count = 0;
		String[] pieces;

		try
		{
			// Only IOException is caught. A line with fewer than seven fields, a non-integer field
			// or more than 3000 lines throws out of this method. If levelToLoad is outside 1 to
			// 25, reader is still null here and readLine throws.
			while ((  line = reader.readLine() ) != null)
			{

				pieces = line.split(",");

				level_data[count][0] =  Integer.parseInt(pieces[0]);
				level_data[count][1] =  Integer.parseInt(pieces[1]);
				level_data[count][2] =  Integer.parseInt(pieces[2]);
				level_data[count][3] =  Integer.parseInt(pieces[3]);
				level_data[count][4] =  Integer.parseInt(pieces[4]);
				level_data[count][5] =  Integer.parseInt(pieces[5]);
				level_data[count][6] =  Integer.parseInt(pieces[6]);

				count++;

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		rows = count;

		if(levelToLoad<=5){
			startValue = startX1[levelToLoad-1];

			// rows comes from the file just read. An empty file leaves rows at 0, and this float
			// division gives an infinite or NaN step instead of throwing.
			stepValue = (endX1[levelToLoad-1] - startValue) / rows;

		}
		if(levelToLoad>5 && levelToLoad <=10){
			startValue = startX2[levelToLoad-6];

			stepValue = (endX2[levelToLoad-6] - startValue) / rows;

		}
		if(levelToLoad>10 && levelToLoad <=15){
			startValue = startX3[levelToLoad-11];

			stepValue = (endX3[levelToLoad-11] - startValue) / rows;

		}
		if(levelToLoad>15 && levelToLoad <=20){
			startValue = startX4[levelToLoad-16];

			stepValue = (endX4[levelToLoad-16] - startValue) / rows;

		}
		if(levelToLoad>20 && levelToLoad <=25){
			startValue = startX5[levelToLoad-21];

			stepValue = (endX5[levelToLoad-21] - startValue) / rows;

		}
		scrollBase = 0;
		distanceA = 0;
		angle = 0;
		// bonusLevel is the zero-based form of the one-based levelToLoad.
		bonusLevel = levelToLoad - 1;

		// A levelToLoad outside 1 to 25 leaves carType at its previous value.
		if(levelToLoad <= 5)carType = 1;
		if(levelToLoad > 5 && levelToLoad <=10)carType = 2;
		if(levelToLoad > 10 && levelToLoad <=15)carType = 3;

		if(levelToLoad > 15 && levelToLoad <=20)carType = 4;
		if(levelToLoad > 20 && levelToLoad <=25)carType = 5;

		// Each car type scales carWidth2 from carWidth by its frame's width-to-base ratio. For
		// example, carWidth 60, base 100 and width 200 give 120. pivotY and speedAngle then scale
		// by carWidth2 over the frame width.
		if(carType ==1){
			targetY = track1Ratio;
			trackWidth = trackColorB;
			carWidth2 = carWidth / frameBaseA * frameWidthA;

			pivotX = carWidth / frameBaseA * frameScaleA;  
			pivotY = carWidth2 / frameWidthA * frameOffsetA;  
			speedAngle = carWidth2 / frameWidthA * frameExtraA;

		}
		else
		if(carType == 2){	
			targetY = track2Ratio;
			trackWidth = trackColorC;
			carWidth2 = carWidth / density * frameWidthB;

			pivotX = carWidth / density * frameScaleB;  
			pivotY = carWidth2 / frameWidthB * dragOffset;  
			speedAngle = carWidth2 / frameWidthB * frameExtraB;

		}
		else
		if(carType == 3)
		{
			trackWidth = trackColorD;

			targetY = track3Ratio;

			carWidth2 = carWidth / frameBaseC * frameWidthC;

			pivotX = carWidth / frameBaseC * frameScaleC;  
			pivotY = carWidth2 / frameWidthC * frameOffsetC;  
			speedAngle = carWidth2 / frameWidthC * frameExtraC;

		}
		else
		if(carType == 4)
		{
			trackWidth = trackColorE;

			targetY = track4Ratio;
			carWidth2 = carWidth / frameBaseD * frameWidthD;

			pivotX = carWidth / frameBaseD * frameScaleD;  
			pivotY = carWidth2 / frameWidthD * frameOffsetD;  
			speedAngle = carWidth2 / frameWidthD * frameExtraD;

		}
		else
		if(carType == 5)
		{
			trackWidth = trackColorF;

			targetY = track5Ratio;
			carWidth2 = carWidth / frameBaseE * frameWidthE;

			pivotX = carWidth / frameBaseE * frameScaleE;  
			pivotY = carWidth2 / frameWidthE * frameOffsetE;  
			speedAngle = carWidth2 / frameWidthE * frameExtraE;

		}

		// The pivot is halved once here, after the branch, so the branches above must give
		// full-size values.
		pivotX = pivotX * 0.5f; // center 
		pivotY = pivotY * 0.5f; // center 

		halfCellSize = carWidth * 0.5f; // center 
		halfWidth = carWidth2 * 0.5f; // center 

		// The car starts half of carMargin inside boardLeft. The current, centre and start
		// positions all begin equal.
		carX = boardLeft + carMargin * 0.5f;
		carCenterX = carX;
		carStartX = carX;

		// carY sits half of carWidth2 above carBaseY.
		carY = carBaseY - halfWidth;
		carCenterY = carY;
		carStartY = carY;

		// This must run before the train loop below, because it fills trainCount, trainLength and
		// trainLane. It also needs scrollBase already reset to 0.
		loadLevelExtras(levelToLoad);

		// Life and remaining distance are three per row beyond the first 16. For example, 100 rows
		// gives (100-16)*3 = 252. Fewer than 16 rows makes both negative.
		remainingMeters = lifeTicks = (rows-16) * 3;
		progress = 0;
		distance = 0;

		for (int i = 0; i < trainCount; i++) {

			// Trains whose row lies beyond the first 16 start with trainVisible 0. Those at row 16
			// or below start at 1.
			if((trainLength[i] - 16) > 0){

				trainVisible[i] = 0;

			}

			else trainVisible[i] = 1;

			layerX[i] = trainLane[i] * cellCount + boardLeft;

			// trainLength is used here as a row position. For example, with trainLength 20,
			// scrollBase 0 and cellCount 40, the train sits 800 px above baseY + boardBottom.
			layerY[i] = baseY + boardBottom - (trainLength[i] - scrollBase) * cellCount;

		}

	}

	public void loadLevelExtras(int levelToLoad)
	{

		InputStream instream1 = null;
		InputStream instream5 = null;
		InputStream instream2 = null;
		InputStream instream3 = null;
		InputStream instream4 = null;

		InputStream instream6 = null;
		InputStream instream7 = null;
		InputStream instream8 = null;
		InputStream instream9 = null;
		InputStream instream10 = null;

		InputStream instream11 = null;
		InputStream instream12 = null;
		InputStream instream13 = null;
		InputStream instream14 = null;
		InputStream instream15 = null;

		InputStream instream16 = null;
		InputStream instream17 = null;
		InputStream instream18 = null;
		InputStream instream19 = null;
		InputStream instream20 = null;

		InputStream instream21 = null;
		InputStream instream22 = null;
		InputStream instream23 = null;
		InputStream instream24 = null;
		InputStream instream25 = null;

		if(levelToLoad == 1)
		instream1 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level1extra);
		if(levelToLoad == 2)
		instream2 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level5extra);
		if(levelToLoad == 3)
		instream3 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level3extra);
		if(levelToLoad == 4)
		instream4 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level4extra);
		if(levelToLoad == 5)
		instream5 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level2extra);

		if(levelToLoad == 6)
		instream6 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level6extra);
		if(levelToLoad == 7)
		instream7 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level7extra);
		if(levelToLoad == 8)
		instream8 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level8extra);
		if(levelToLoad == 9)
		instream9 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level9extra);
		if(levelToLoad == 10)
		instream10 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level10extra);

		if(levelToLoad == 11)
		instream11 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level11extra);
		if(levelToLoad == 12)
		instream12 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level12extra);
		if(levelToLoad == 13)
		instream13 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level13extra);
		if(levelToLoad == 14)
		instream14 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level14extra);
		if(levelToLoad == 15)
		instream15 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level15extra);

		if(levelToLoad == 16)
		instream16 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level16extra);
		if(levelToLoad == 17)
		instream17 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level17extra);
		if(levelToLoad == 18)
		instream18 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level18extra);
		if(levelToLoad == 19)
		instream19 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level19extra);
		if(levelToLoad == 20)
		instream20 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level20extra);

		if(levelToLoad == 21)
		instream21 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level21extra);
		if(levelToLoad == 22)
		instream22 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level22extra);
		if(levelToLoad == 23)
		instream23 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level23extra);
		if(levelToLoad == 24)
		instream24 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level24extra);
		if(levelToLoad == 25)
		instream25 = getResources().openRawResource(com.ralvalor.carchallenge.R.raw.level25extra);

		BufferedReader reader = null;

		if(levelToLoad == 1)
		reader = new BufferedReader(new InputStreamReader(instream1));
		if(levelToLoad == 2)
		reader = new BufferedReader(new InputStreamReader(instream2));
		if(levelToLoad == 3)
		reader = new BufferedReader(new InputStreamReader(instream3));
		if(levelToLoad == 4)
		reader = new BufferedReader(new InputStreamReader(instream4));
		if(levelToLoad == 5)
		reader = new BufferedReader(new InputStreamReader(instream5));
		if(levelToLoad == 6)
		reader = new BufferedReader(new InputStreamReader(instream6));
		if(levelToLoad == 7)
		reader = new BufferedReader(new InputStreamReader(instream7));
		if(levelToLoad == 8)
		reader = new BufferedReader(new InputStreamReader(instream8));
		if(levelToLoad == 9)
		reader = new BufferedReader(new InputStreamReader(instream9));
		if(levelToLoad == 10)
		reader = new BufferedReader(new InputStreamReader(instream10));
		if(levelToLoad == 11)
		reader = new BufferedReader(new InputStreamReader(instream11));
		if(levelToLoad == 12)
		reader = new BufferedReader(new InputStreamReader(instream12));
		if(levelToLoad == 13)
		reader = new BufferedReader(new InputStreamReader(instream13));
		if(levelToLoad == 14)
		reader = new BufferedReader(new InputStreamReader(instream14));
		if(levelToLoad == 15)
		reader = new BufferedReader(new InputStreamReader(instream15));
		if(levelToLoad == 16)
		reader = new BufferedReader(new InputStreamReader(instream16));
		if(levelToLoad == 17)
		reader = new BufferedReader(new InputStreamReader(instream17));
		if(levelToLoad == 18)
		reader = new BufferedReader(new InputStreamReader(instream18));
		if(levelToLoad == 19)
		reader = new BufferedReader(new InputStreamReader(instream19));
		if(levelToLoad == 20)
		reader = new BufferedReader(new InputStreamReader(instream20));
		if(levelToLoad == 21)
		reader = new BufferedReader(new InputStreamReader(instream21));
		if(levelToLoad == 22)
		reader = new BufferedReader(new InputStreamReader(instream22));
		if(levelToLoad == 23)
		reader = new BufferedReader(new InputStreamReader(instream23));
		if(levelToLoad == 24)
		reader = new BufferedReader(new InputStreamReader(instream24));
		if(levelToLoad == 25)
		reader = new BufferedReader(new InputStreamReader(instream25));

		String line;
		String[] pieces;

		int ecarIndex = 0;
		int overlayIndex = 0;
		int trainIndex = 0;

		// section header lines select how the following lines are read
		int line_type = 0;

		try
		{
			// Lines before the first section header have line_type 0 and are skipped. Header lines
			// themselves store nothing.
			while ((  line = reader.readLine() ) != null)
			{
				pieces = line.split(",");

				// A blank line splits to a single empty piece. Inside a section, that empty piece
				// makes parseInt throw NumberFormatException.
				if(pieces[0].equals("ECARS"))
				{
					line_type = 1;
					continue;
				}

				if(pieces[0].equals("OVERLAY"))
				{
					line_type = 2;
					continue;
				}

				if(pieces[0].equals("TRAINS"))
				{
					line_type = 3;
					continue;
				}

				if(line_type == 1)
				{
					// Each entry takes the next slot of a fixed-size array, so a section longer
					// than its array throws ArrayIndexOutOfBoundsException.
					ecarType[ecarIndex] =  Integer.parseInt(pieces[0]);
					ecarLane[ecarIndex] =  Integer.parseInt(pieces[1]);
					ecarSpeed[ecarIndex] =  Float.parseFloat(pieces[2]);
					// ecarY is a float array but is parsed as an integer, so this field must be
					// whole-number text.
					ecarY[ecarIndex] =  Integer.parseInt(pieces[3]);
					// Any nonzero value in the fifth field counts as flipped.
					if(Integer.parseInt(pieces[4]) == 0)
						ecarFlipped[ecarIndex] =  false; 
					else
						ecarFlipped[ecarIndex] =  true; 

					ecarIndex++;
				}
				else if(line_type == 2)
				{
					overlayId[overlayIndex] =  Integer.parseInt(pieces[0]);
					overlayRow[overlayIndex] =  Integer.parseInt(pieces[1]);
					overlayCol[overlayIndex] =  Integer.parseInt(pieces[2]);
					overlayType[overlayIndex] =  Integer.parseInt(pieces[3]);
					overlayScale[overlayIndex] =  Float.parseFloat(pieces[4]);

					// The offset is stored in pixels: the file value in cells times cellCount.
					overlayOffset[overlayIndex] =  Float.parseFloat(pieces[5]) * cellCount;

					overlayIndex++;
				}
				else if(line_type == 3)
				{
					trainLane[trainIndex] =  Integer.parseInt(pieces[0]);
					layerTypes[trainIndex] =  Integer.parseInt(pieces[1]);
					trainSpeed[trainIndex] =  Float.parseFloat(pieces[2]);
					trainLength[trainIndex] =  Integer.parseInt(pieces[3]);
					if(Integer.parseInt(pieces[4]) == 0)
						layerFlipped[trainIndex] =  false; 
					else
						layerFlipped[trainIndex] =  true; 

					trainIndex++;
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The indices start at 0 on every call. Slots left over from a larger earlier level stay
		// in the arrays but lie past these counts.
		ecarCount = ecarIndex;
		overlayCount = overlayIndex;
		trainCount = trainIndex;

		for (int i = 0; i < ecarCount; i++) { 

			ecarBaseX[0] = 0 - carDistance[ecarLane[i]];

			// A car with ecarY above 16 starts with ecarVisible 0. A car with ecarY of 16 or less
			// starts at 1.
			if((ecarY[i] - 16) > 0){

				ecarVisible[i] = 0;

			}

			else ecarVisible[i] = 1;

			// ecarType[i] is used here as the column. The car is shifted right by half the part of
			// a cell that carFactor does not cover. For example, column 2 with carFactor 0.6 gives
			// 2.2 cells, which is 88 px at cellCount 40, plus boardLeft.
			ecarX[i] = ecarType[i] + 0.5f * (1 - carFactor[ecarLane[i]]);

			ecarX[i] = ecarX[i] * cellCount + boardLeft;

		}

	}
}
