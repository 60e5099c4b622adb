package blink.games.fingerdance.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.concurrent.ArrayBlockingQueue;

public class MainThread extends Thread {

	private static final String TAG = MainThread.class.getSimpleName();

	private int INPUT_QUEUE_SIZE = 30;

	/**
	 * Takes the same lock as the frame loop, so the flag changes only between frames, and the
	 * caller waits for a running frame, including its sleep, to finish.
	 */
	public void pause() {
		synchronized (surfaceHolder) {
			paused = true;
		}
	}

	public void unpause() {
		synchronized (surfaceHolder) {
			paused = false;
		}
	}

	// intercepts input events on thread safe queue
	public void feedInput(InputObject inputObj) {
		synchronized (inputQueueMutex) {
			try {
				// The game loop takes the queued events each frame, so this blocks only while 30 are
				// queued within one frame, still holding the mutex, so other producers wait too.
				inputQueue.put(inputObj);
			} catch (InterruptedException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	private ArrayBlockingQueue<InputObject> inputQueue = new ArrayBlockingQueue<InputObject>(INPUT_QUEUE_SIZE);
	private Object inputQueueMutex = new Object();

	private boolean paused = false;

	// desired fps
	private int maxFps;
	// the frame time for the desired FPS
	private int frame_period;
	// we can skip this much frames
	private int max_frame_skips;

	// surface holder that can access the physical surface
	private SurfaceHolder surfaceHolder;

	// the actual view that handles inputs
	// and draws to the surface
	private MainGamePanel gamePanel;

	// flag to hold game state
	private volatile boolean running;

	public void setRunning(boolean running) {
		Log.d(TAG, "setRunning() to value: " + running);
		this.running = running;
	}

	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel, Context context) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;

		// fps and frame skips come from the preferences, falling back to defaults
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String fpsStr = prefs.getString("fpsPref", "50");
		String frameSkipsStr = prefs.getString("frameSkipsPref", "5");
		maxFps = 50;
		max_frame_skips = 5;
		// A parse failure keeps the default for that value and for any value not yet parsed. A
		// non-positive fps falls back to 50, so the division below is never by zero.
		try {
			maxFps = Integer.parseInt(fpsStr);
			maxFps = maxFps > 0 ? maxFps : 50;
			max_frame_skips = Integer.parseInt(frameSkipsStr);
		} catch (NumberFormatException e) {
		}
		// For example, 50 fps gives a 20 ms period.
		frame_period = 1000 / maxFps;
	}

	@Override
	public void run() {
		Log.d(TAG, "Starting game loop");
		Log.d(TAG, "Running value: " + this.running);

		// beginTime      the time when the cycle begun
		// framesSkipped  the number of frames that were skipped

		Canvas canvas;
		long beginTime;
		int framesSkipped;
		int sleepTime;
		while (running) {
			canvas = null;
			try {
				canvas = this.surfaceHolder.lockCanvas();
				synchronized (surfaceHolder) {
					beginTime = System.currentTimeMillis();
					framesSkipped = 0; // resetting the frames skipped
					// the queued input carries nothing that a frame reads
					inputQueue.clear();

					// update game state
					if (!paused) {
						gamePanel.update();
					}
					gamePanel.renderPad(canvas);
					// render state to the screen
					// draws the canvas on the panel
					gamePanel.render(canvas);
					// calculate how long did the cycle take
					long timeDiff = System.currentTimeMillis() - beginTime;

					// calculate sleep time
					sleepTime = (int) (frame_period - timeDiff);
					if (sleepTime > 0) {
						// if sleepTime > 0 we're OK
						try {
							// send the thread to sleep for a short period
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
						}
					}

					// Catches up with updates only. Example: a 20 ms period and a 65 ms frame give
					// -45, then -25, -5 and 15, so three extra updates, capped at max_frame_skips.
					while (sleepTime < 0 && framesSkipped < max_frame_skips) {
						// we need to catch up
						if(!paused) {
							gamePanel.update(); // update without rendering
						}
						sleepTime += frame_period; 	// add frame period to check if in next frame
						framesSkipped++;
					}
				}
			}
			finally {
				// in case of an exception the surface is not left in
				// an inconsistent state
				if (canvas != null) {
					// Posted in finally so the surface is released even when update or render
					// throws.
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}

	}
}
