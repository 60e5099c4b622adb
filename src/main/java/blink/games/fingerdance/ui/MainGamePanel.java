package blink.games.fingerdance.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import blink.games.fingerdance.Config;
import blink.games.fingerdance.R;
import blink.games.fingerdance.model.Arrow;
import blink.games.fingerdance.model.ArrowImg;
import blink.games.fingerdance.model.ArrowSpeed;
import blink.games.fingerdance.model.Difficulty;
import blink.games.fingerdance.model.Song;

import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is the main view panel where most of the game functionality takes place.
 * It draws arrows to screen and checks for user input based on the arrow
 * location
 */
public class MainGamePanel extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = MainGamePanel.class.getSimpleName();
	private static final Random randomGenerator = new Random();
	private ArrowImg leftArrow, downArrow, rightArrow, upArrow, leftArrowPad,
			downArrowPad, upArrowPad, rightArrowPad;

	private AdView adView;
	private Map<ArrowBit, Bitmap> bmMap = new HashMap<ArrowBit, Bitmap>();
	/**
	 * Touch handling removes arrows while the render and update loops iterate. This list's
	 * iterators walk a snapshot, so removal mid-loop does not throw.
	 */
	private CopyOnWriteArrayList<ArrowImg> arrow_list = new CopyOnWriteArrayList<ArrowImg>();
	private MainThread thread;

	private int score = 0, highScore;
	private long milliseconds = 0;
	private int score_arrows = 0;
	private int correct_arrows = 0;
	private double velocity = 0.0;

	private int comboCount = 0;
	/**
	 * These statics are shared by every panel instance. Each constructor overwrites the paints,
	 * and each surface creation replaces the background.
	 */
	private static Bitmap background = null;
	private static ArrowBit word_splash = null;
	private static Paint font = null;
	private static Paint text = null;
	private int mAdHeight;
	private int canvasWidth = 0;
	private int canvasHeight = 0;
	private ArrowSpeed speed;
	private Song song;
	private Difficulty mDifficulty;
	private static final int MARGIN = 25;
	private static final int ARROW_HEIGHT = 115;
	private int yValue = 0;
	private boolean firstRender = true;

	/**
	 * Constructor for the main gaming screen, will take in many parameters as
	 * settings for the level
	 * 
	 * @param context
	 * @param level
	 * @param highScore
	 * @param song
	 * @param adView
	 */
	public MainGamePanel(Context context, Difficulty level, int highScore,
			Song song, AdView adView) {
		super(context);
		this.adView = adView;
		mDifficulty = level;
		this.highScore = highScore;
		this.song = song;
		speed = new ArrowSpeed();
		// adding the callback (this) to the surface holder to intercept events
		getHolder().addCallback(this);

		// create the game loop thread
		thread = new MainThread(getHolder(), this, context);

		font = new Paint();
		font.setTextSize(18);
		font.setTypeface(Typeface.DEFAULT_BOLD);
		font.setColor(Color.WHITE);

		/*
		 * Text used for the combo counter
		 */
		text = new Paint();
		text.setTextSize(50);
		Typeface display_font = Typeface.createFromAsset(context.getAssets(),
				"fonts/comicbd.ttf");
		text.setTypeface(display_font);
		text.setColor(0xffffe400);
		text.setShadowLayer(10f, 0, 0, Color.BLACK);

		// load the bitmaps matching the screen size
		if (isXLargeTabletDevice()) {
			Log.d(TAG, "EXTRA LARGE TABLET!!!");
			for (ArrowBit ab : ArrowBit.values()) {
				bmMap.put(
						ab,
						Bitmap.createBitmap(BitmapFactory.decodeResource(
								getResources(), ab.xLarge)));
			}
		} else if (isLargeTabletDevice()) {
			Log.d(TAG, "LARGE TABLET!!!");
			for (ArrowBit ab : ArrowBit.values()) {
				bmMap.put(
						ab,
						Bitmap.createBitmap(BitmapFactory.decodeResource(
								getResources(), ab.large)));
			}
		} else {
			Log.d(TAG, "NORMAL SIZE!!!");
			for (ArrowBit ab : ArrowBit.values()) {
				bmMap.put(
						ab,
						Bitmap.createBitmap(BitmapFactory.decodeResource(
								getResources(), ab.normal)));
			}
		}

		// make the GamePanel focusable so it can handle events
		setFocusable(true);
	}

	/**
	 * Determines if it is an extra large tablet device for asset loading
	 * 
	 * @return isXLargeTablet
	 */
	private boolean isXLargeTabletDevice() {
		// The masked value is one of the SCREENLAYOUT_SIZE constants.
		int val = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		Log.d(TAG, "VAL: " + val);
		return val == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Determines if it is a large tablet for the correct asset loading
	 * 
	 * @return isLargeTablet
	 */
	private boolean isLargeTabletDevice() {
		int val = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return val == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The target and pad positions below depend on the view already having its final size.
		canvasWidth = this.getWidth();
		canvasHeight = this.getHeight();
		
		
		// Randomly build background
		int randomNum = randomGenerator.nextInt(5);
		
		if (randomNum == 0){
			background = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.play_background1_427x614),
					canvasWidth, canvasHeight, true);
		} else if (randomNum == 1){	
			background = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.play_background2_427x640),
					canvasWidth, canvasHeight, true);
		} else if (randomNum == 2){
			background = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.play_background3_427x721),
					canvasWidth, canvasHeight, true);
		} else if (randomNum == 3){	
			background = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.play_background4),
					canvasWidth, canvasHeight, true);
		} else if (randomNum == 4){		
			background = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.play_background5),
					canvasWidth, canvasHeight, true);
		}
		

		/*
		 * canvasWidth is the total screen/device width. The target arrows sit
		 * on the 1/8, 3/8, 5/8 and 7/8 lines; the keypad arrows are placed
		 * relative to the screen edges and the height of their bitmaps.
		 */

		leftArrow = new ArrowImg(ArrowBit.lArrowB, canvasWidth / 8, ARROW_HEIGHT,
				Arrow.left, speed, bmMap.get(ArrowBit.lArrowB).getHeight(),
				bmMap.get(ArrowBit.lArrowB).getWidth());
		// The division happens before the multiply. For example, a width of 500 gives 62 * 3 =
		// 186.
		downArrow = new ArrowImg(ArrowBit.dArrowB, canvasWidth / 8 * 3,
				ARROW_HEIGHT, Arrow.down, speed,
				bmMap.get(ArrowBit.dArrowB).getHeight(), bmMap.get(
						ArrowBit.dArrowB).getWidth());
		upArrow = new ArrowImg(ArrowBit.uArrowB, canvasWidth / 8 * 5, ARROW_HEIGHT,
				Arrow.up, speed, bmMap.get(ArrowBit.uArrowB).getHeight(),
				bmMap.get(ArrowBit.uArrowB).getWidth());
		rightArrow = new ArrowImg(ArrowBit.rArrowB, canvasWidth / 8 * 7,
				ARROW_HEIGHT, Arrow.right, speed, bmMap.get(ArrowBit.rArrowB)
						.getHeight(), bmMap.get(ArrowBit.rArrowB).getWidth());

		// The pads form a cross. For example, on a 480x800 surface with 100 px pads, left is at
		// (50, 625), down at (240, 750), up at (240, 500) and right at (430, 625).
		leftArrowPad = new ArrowImg(ArrowBit.lArrowP, bmMap.get(ArrowBit.lArrowP)
				.getWidth() / 2, canvasHeight / 4 * 3
				+ bmMap.get(ArrowBit.lArrowP).getHeight() / 4, Arrow.left, speed,
				bmMap.get(ArrowBit.lArrowP).getHeight(), bmMap.get(
						ArrowBit.lArrowP).getWidth());
		downArrowPad = new ArrowImg(ArrowBit.dArrowP, canvasWidth / 2,
				canvasHeight - bmMap.get(ArrowBit.dArrowP).getHeight() / 2,
				Arrow.down, speed, bmMap.get(ArrowBit.dArrowP).getHeight(), bmMap
						.get(ArrowBit.dArrowP).getWidth());
		upArrowPad = new ArrowImg(ArrowBit.uArrowP, canvasWidth / 2,
				canvasHeight / 2 + bmMap.get(ArrowBit.uArrowP).getHeight(), Arrow.up, speed,
				bmMap.get(ArrowBit.uArrowP).getHeight(), bmMap.get(ArrowBit.uArrowP)
						.getWidth());
		rightArrowPad = new ArrowImg(ArrowBit.rArrowP, canvasWidth
				- bmMap.get(ArrowBit.rArrowP).getWidth() / 2, canvasHeight / 4 * 3
				+ bmMap.get(ArrowBit.rArrowP).getHeight() / 4, Arrow.right, speed,
				bmMap.get(ArrowBit.rArrowP).getHeight(), bmMap.get(
						ArrowBit.rArrowP).getWidth());
		// the new pads are moved above a bottom ad on the next render, as the first ones were
		firstRender = true;

		// BPM is beats per minute [60000 is 1 min in ms]
		double distanceTravelled = canvasHeight - (bmMap.get(ArrowBit.lArrow).getHeight() / 2 + ARROW_HEIGHT) - yValue;
		// One beat at the song's BPM divided by the difficulty multiplier. The cast truncates to
		// whole milliseconds.
		long travelTime = (long) ((60000.0 / song.getBpm()) / mDifficulty.timeMultiplier);
		// Pixels per millisecond, scaled by 10 and the difficulty divisor. For example, an 800 px
		// surface, a 100 px arrow bitmap, yValue 0 and 120 BPM with multiplier 1 give a distance
		// of 800 - (50 + 115) = 635 and a travel time of 500 ms, so velocity is 12.7 /
		// velocityDivisor.
		velocity = (distanceTravelled / travelTime) * 10 / mDifficulty.velocityDivisor;
		
		// at this point the surface is created and we can safely start the game
		// loop
		if (!thread.isAlive()) {
			thread.setRunning(true);
			thread.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Drawing must stop before the surface is released.
		pause();
	}

	/**
	 * Handles the human interaction with the panel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only press and release are handled, so moves are ignored. Returning true keeps the rest
		// of the gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			eventDown((int) event.getX(), (int) event.getY());
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			eventUp();
		}
		return true;
	}

	/**
	 * This is where we draw our arrow pad
	 * 
	 * @param canvas
	 */
	public void renderPad(Canvas canvas) {
		if (canvas != null) {
			// The ad height is 0 until the ad is laid out, so it is cached once it becomes
			// non-zero.
			mAdHeight = mAdHeight > 0 ? mAdHeight : adView.getHeight();
			// Ads at the top push the target row down by their height.
			yValue = Config.ADDS_ON_BOTTOM ? 0 : mAdHeight;
			leftArrow.setY(yValue + ARROW_HEIGHT);
			rightArrow.setY(yValue + ARROW_HEIGHT);
			upArrow.setY(yValue + ARROW_HEIGHT);
			downArrow.setY(yValue + ARROW_HEIGHT);
			// The pads are shifted up by the ad height only once, on the first render after the ad
			// has a height or the surface was created. firstRender stops the shift from repeating
			// every frame.
			if (Config.ADDS_ON_BOTTOM && firstRender && mAdHeight > 0) {
				leftArrowPad.setY(leftArrowPad.getY() - mAdHeight);
				downArrowPad.setY(downArrowPad.getY() - mAdHeight);
				upArrowPad.setY(upArrowPad.getY() - mAdHeight);
				rightArrowPad.setY(rightArrowPad.getY() - mAdHeight);
				firstRender = false;
			}
			int yOffSet = yValue + MARGIN;
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(background, 0, 0, null);

			// Fill in the timer, score information
			int secs = (int) milliseconds / 1000;
			int mins = secs / 60;
			secs = secs % 60;
			String secString = "" + secs;
			// Pad single-digit seconds so 5 s shows as "05".
			if (secString.length() == 1)
				secString = "0" + secString;
			String mSecs = mins + ":" + secString;
			canvas.drawText(mSecs, 15, yOffSet, font);		
			
			canvas.drawText(mDifficulty.descr, 15, yOffSet + MARGIN, font);	
			

			canvas
					.drawText("High score: " + highScore, canvasWidth - 150,
							yOffSet, font);
			canvas.drawText("Score: " + score, canvasWidth - 150, yOffSet
					+ MARGIN, font);

			// Fill in the Pad
			canvas.drawBitmap(bmMap.get(leftArrowPad.getBitmapId()), leftArrowPad.getX()
					- leftArrowPad.getWidth() / 2, leftArrowPad.getY()
					- leftArrowPad.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(downArrowPad.getBitmapId()),
					downArrowPad.getX() - downArrowPad.getWidth() / 2,
					downArrowPad.getY() - downArrowPad.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(upArrowPad.getBitmapId()), upArrowPad.getX()
					- upArrowPad.getWidth() / 2, upArrowPad.getY()
					- upArrowPad.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(rightArrowPad.getBitmapId()),
					rightArrowPad.getX() - rightArrowPad.getWidth() / 2,
					rightArrowPad.getY() - rightArrowPad.getHeight() / 2, null);

			// The combo counter appears only from the second consecutive hit.
			if (comboCount >= 2) {
				canvas.drawText("COMBO! " + comboCount, canvasWidth / 2
						- text.measureText("COMBO! " + comboCount) / 2,
						canvasHeight / 3, text);
			}

			// Fill in the word splashes
			if (word_splash != null) {
				// The splash is centred horizontally, sits a third of its height above mid-screen,
				// and is raised by the top ad height.
				canvas
						.drawBitmap(
								bmMap.get(word_splash),
								canvasWidth / 2 - bmMap.get(word_splash).getWidth()
										/ 2,
								canvasHeight / 2 - bmMap.get(word_splash).getHeight()
										/ 3 - yValue, null);
			}

		}
	}

	/**
	 * In this render method we go through all of our arrows in the
	 * CopyOnWriteArrayList; this list is being updated within this class, so by
	 * utilizing this structure we limit complications
	 * 
	 * @param canvas
	 */
	public void render(Canvas canvas) {

		if (canvas != null) {

			// Target arrows, filled when flashArrows toggles them
			canvas.drawBitmap(bmMap.get(leftArrow.getBitmapId()), leftArrow.getX()
					- leftArrow.getWidth() / 2, leftArrow.getY()
					- leftArrow.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(downArrow.getBitmapId()), downArrow
					.getX()
					- downArrow.getWidth() / 2, downArrow.getY()
					- downArrow.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(upArrow.getBitmapId()), upArrow.getX()
					- upArrow.getWidth() / 2, upArrow.getY()
					- upArrow.getHeight() / 2, null);
			canvas.drawBitmap(bmMap.get(rightArrow.getBitmapId()), rightArrow.getX()
					- rightArrow.getWidth() / 2, rightArrow.getY()
					- rightArrow.getHeight() / 2, null);
			// cycle through your elements and draw each as necessary
			if (!arrow_list.isEmpty()) {
				for (ArrowImg movingArrow : arrow_list) {
					if (movingArrow != null) {
						canvas.drawBitmap(bmMap.get(movingArrow.getBitmapId()), movingArrow.getX()
								- movingArrow.getWidth() / 2, movingArrow.getY()
								- movingArrow.getHeight() / 2, null);
					}

				}
			}
		}
	}

	/**
	 * Toggles the target arrows between their normal and flashed bitmaps
	 */
	public void flashArrows() {

		if (leftArrow != null) {
			// Any bitmap other than the plain one, including the filled one, toggles back to
			// plain.
			if (leftArrow.getBitmapId().equals(ArrowBit.lArrow)) {
				leftArrow.setBitmapId(ArrowBit.lArrowB);
			} else {
				leftArrow.setBitmapId(ArrowBit.lArrow);
			}
		}

		if (rightArrow != null) {
			if (rightArrow.getBitmapId().equals(ArrowBit.rArrow)) {
				rightArrow.setBitmapId(ArrowBit.rArrowB);
			} else {
				rightArrow.setBitmapId(ArrowBit.rArrow);
			}
		}

		if (upArrow != null) {
			if (upArrow.getBitmapId().equals(ArrowBit.uArrow)) {
				upArrow.setBitmapId(ArrowBit.uArrowB);
			} else {
				upArrow.setBitmapId(ArrowBit.uArrow);
			}
		}

		if (downArrow != null) {
			if (downArrow.getBitmapId().equals(ArrowBit.dArrow)) {
				downArrow.setBitmapId(ArrowBit.dArrowB);
			} else {
				downArrow.setBitmapId(ArrowBit.dArrow);
			}
		}
	}

	/**
	 * Updates the displayed timer
	 * 
	 * @param milliseconds
	 * */
	public void updateDisplayTimer(long milliseconds) {
		this.milliseconds = milliseconds;
	}

	/**
	 * Pauses the game loop thread
	 */
	public void pause() {
		Log.d(TAG, "MainGamePanel.pause()!!!");
		if (thread != null) {
			thread.pause();
		}
	}

	/**
	 * Resumes the game loop thread
	 */
	public void resume() {
		Log.d(TAG, "called resume()");
		thread.unpause();
	}

	/**
	 * Lets every moving arrow update itself and removes the ones that left the
	 * screen, resetting the combo
	 */
	public void update() {
		for (ArrowImg movingArrow : arrow_list) {
			if (movingArrow != null) {
				if (movingArrow.getY() <= 0) {
					// Arrows that reach the top are misses and reset the combo. The removed arrow
					// is still updated once on this pass because the loop walks a snapshot.
					arrow_list.remove(movingArrow);
					comboCount = 0;
				}
				movingArrow.update();
			}

		}

	}

	/**
	 * Creates a random moving arrow at the bottom of the screen
	 */
	public void createNewArrow() {
		// numArrows limits which directions spawn: 1 gives left only, 2 left and right, 3 adds up,
		// and 4 adds down.
		int randomNum = randomGenerator.nextInt(mDifficulty.numArrows);
		ArrowImg movingArrow = null;
		// Arrows spawn at the bottom edge, above the ad when the ad sits at the bottom.
		int yLocation = Config.ADDS_ON_BOTTOM ? getHeight() - mAdHeight : getHeight();
		if (randomNum == 0) {
			movingArrow = new ArrowImg(ArrowBit.lArrow, canvasWidth / 8, yLocation,
					Arrow.left, speed, bmMap.get(ArrowBit.lArrow).getHeight(),
					bmMap.get(ArrowBit.lArrow).getWidth());
			// A negative y direction makes the arrow travel up toward the target row.
			movingArrow.getSpeed().setyDirection(-1);
			arrow_list.add(movingArrow);
			score_arrows++;
		} else if (randomNum == 1) {
			movingArrow = new ArrowImg(ArrowBit.rArrow, canvasWidth / 8 * 7, yLocation,
					Arrow.right, speed, bmMap.get(ArrowBit.rArrow).getHeight(),
					bmMap.get(ArrowBit.rArrow).getWidth());
			movingArrow.getSpeed().setyDirection(-1);
			arrow_list.add(movingArrow);
			score_arrows++;
		} else if (randomNum == 2) {
			movingArrow = new ArrowImg(ArrowBit.uArrow, canvasWidth / 8 * 5, yLocation,
					Arrow.up, speed, bmMap.get(ArrowBit.uArrow).getHeight(),
					bmMap.get(ArrowBit.uArrow).getWidth());
			movingArrow.getSpeed().setyDirection(-1);
			arrow_list.add(movingArrow);
			score_arrows++;
		} else if (randomNum == 3) {
			movingArrow = new ArrowImg(ArrowBit.dArrow, canvasWidth / 8 * 3, yLocation,
					Arrow.down, speed, bmMap.get(ArrowBit.dArrow).getHeight(),
					bmMap.get(ArrowBit.dArrow).getWidth());
			movingArrow.getSpeed().setyDirection(-1);
			arrow_list.add(movingArrow);
			score_arrows++;
		}
		// Both axis speeds take the surface-derived velocity computed in surfaceCreated.
		movingArrow.getSpeed().setXv((float) velocity);
		movingArrow.getSpeed().setYv((float) velocity);

	}

	public int getScore() {
		return score;
	}

	/**
	 * Utility to get the percent of arrows touched correctly
	 * 
	 * @return the ratio of correct arrows to created arrows
	 */
	public double getPercent() {
		// This returns NaN when no arrow has been created, because 0.0 / 0.0 is NaN.
		return ((double) correct_arrows / (double) score_arrows);
	}

	public int getNumArrows() {
		return score_arrows;
	}

	/**
	 * put all the Pad arrows back to normal and we know there are no word_splashes
	 * either
	 */
	public void eventUp() {

		if (upArrowPad != null && downArrowPad != null && leftArrowPad != null
				&& rightArrowPad != null) {
			upArrowPad.setBitmapId(ArrowBit.uArrowP);
			downArrowPad.setBitmapId(ArrowBit.dArrowP);
			leftArrowPad.setBitmapId(ArrowBit.lArrowP);
			rightArrowPad.setBitmapId(ArrowBit.rArrowP);
			// The splash is set to blank rather than null, so renderPad keeps drawing the blank
			// bitmap.
			word_splash = ArrowBit.blank;
			leftArrow.setBitmapId(ArrowBit.lArrow);
			upArrow.setBitmapId(ArrowBit.uArrow);
			downArrow.setBitmapId(ArrowBit.dArrow);
			rightArrow.setBitmapId(ArrowBit.rArrow);
		}

	}

	/**
	 * This is the heart of it all here we handle all the event down actions of
	 * the user and find whatever events are in our arrow list under these
	 * locations
	 * 
	 * @param x
	 * @param y
	 */
	public void eventDown(int x, int y) {

		if (upArrowPad != null && downArrowPad != null && leftArrowPad != null
				&& rightArrowPad != null) {
			/*
			 * Combinations of arrows are not handled
			 */
			upArrowPad.handleActionDown(x, y);
			// A touch lights every pad whose area contains it.
			if (upArrowPad.isTouched()) {
				upArrowPad.setBitmapId(ArrowBit.uArrowPF);
			}

			downArrowPad.handleActionDown(x, y);
			if (downArrowPad.isTouched()) {
				downArrowPad.setBitmapId(ArrowBit.dArrowPF);
			}

			leftArrowPad.handleActionDown(x, y);
			if (leftArrowPad.isTouched()) {
				leftArrowPad.setBitmapId(ArrowBit.lArrowPF);
			}

			rightArrowPad.handleActionDown(x, y);
			if (rightArrowPad.isTouched()) {
				rightArrowPad.setBitmapId(ArrowBit.rArrowPF);
			}

			for (ArrowImg movingArrow : arrow_list) {
				ArrowImg arrow = null;
				ArrowImg keypad = null;
				ArrowBit filledArrow = null;
				boolean carryOn = true;
				if (movingArrow.getArrow() == Arrow.left) {
					arrow = leftArrow;
					keypad = leftArrowPad;
					filledArrow = ArrowBit.lArrowF;
				} else if (movingArrow.getArrow() == Arrow.down) {
					arrow = downArrow;
					keypad = downArrowPad;
					filledArrow = ArrowBit.dArrowF;
				} else if (movingArrow.getArrow() == Arrow.up) {
					arrow = upArrow;
					keypad = upArrowPad;
					filledArrow = ArrowBit.uArrowF;
				} else if (movingArrow.getArrow() == Arrow.right) {
					arrow = rightArrow;
					keypad = rightArrowPad;
					filledArrow = ArrowBit.rArrowF;
				} else if (movingArrow.getArrow() == Arrow.blank) {
					carryOn = false;
				}
				if (carryOn) {
					// The pad is re-tested against the same touch for every moving arrow, so pad
					// state set above may be overwritten here.
					keypad.handleActionDown(x, y);
					if (keypad.isTouched()) {
						// The perfect window is narrower than the great window. For example,
						// sensitivity 60 and perfectSensitivity 30 need |dy| < 30 and |dx| < 25
						// for perfect, and |dy| < 60 and |dx| < 60 for great.
						if (Math.abs(movingArrow.getY() - arrow.getY()) < (mDifficulty.sensitivity - mDifficulty.perfectSensitivity)
								&& Math.abs(movingArrow.getX() - arrow.getX()) < (mDifficulty.sensitivity - 35)) {
							arrow.setBitmapId(filledArrow);
							word_splash = ArrowBit.perfect;
							// A perfect scores 13 and a great scores 10. Every 10th combo adds 5
							// and replaces the splash with the bonus one.
							score += 13;
							comboCount++;
							if (comboCount % 10 == 0) {
								word_splash = ArrowBit.bonus;
								score += 5;
							}
							correct_arrows++;
							keypad.setTouched(false);
							arrow_list.remove(movingArrow);
							break;
						} else if (Math.abs(movingArrow.getY() - arrow.getY()) < mDifficulty.sensitivity
								&& Math.abs(movingArrow.getX() - arrow.getX()) < mDifficulty.sensitivity) {
							arrow.setBitmapId(filledArrow);
							word_splash = ArrowBit.great;
							score += 10;
							correct_arrows++;
							comboCount++;
							if (comboCount % 10 == 0) {
								word_splash = ArrowBit.bonus;
								score += 5;
							}
							keypad.setTouched(false);
							arrow_list.remove(movingArrow);
						}
						// Only the first listed arrow whose pad is touched is judged per touch. A
						// miss on it ends the scan, so later arrows of the same direction are
						// never checked.
						break;
					}
				}
			}
		} // end of KeyPad null check
	}
}
