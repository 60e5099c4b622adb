package blink.games.fingerdance.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import blink.games.fingerdance.Config;
import blink.games.fingerdance.R;
import blink.games.fingerdance.db.DbAdapter;
import blink.games.fingerdance.model.Difficulty;
import blink.games.fingerdance.model.HighScore;
import blink.games.fingerdance.model.LetterGrade;
import blink.games.fingerdance.model.Score;
import blink.games.fingerdance.model.Song;
import blink.games.fingerdance.ui.MainGamePanel;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class GamePlay extends Activity {
	
	// key used to store the time left in the timer on the state bundle
	private static final String KEY_TIME_LEFT = "mTimeLeft";
	
	// key for the mili seconds played on the media player object
	private static final String KEY_PLAYER_MILI = "playerMili";
	
	// menu IDs, used when onMenuItemSelected is called
	private static final int QUIT_ID = Menu.FIRST;
	private static final int PAUSE_ID = Menu.FIRST + 1;
	private static final int RESUME_ID = Menu.FIRST + 2;
	
	// param used to determine whether to continue playing, key used to pull value, and play again option
	public static String CONTINUE_OPTION = "continue_option";
	public static int CONTINUE_OPT_PLAY_AGAIN = 0;  // play again
	public static int CONTINUE_OPT_NEW_SONG = 1;  // new song
	
	// name of the song file that was selected, returned in an intent to parent
	public static String SONG_PLAYED = "song_played";
	
	// the grade for each range of percent, shown in the summary and in the main page's Help
	public static final String GRADES = "A: 80-100% \nB: 60-79%\nC: 40-59%\nD: 20-39%\nF: 0-19%\n";
	
	// tag for logging purposes
	private static final String TAG = GamePlay.class.getSimpleName();
	private static final DecimalFormat df = new DecimalFormat("#.#");

    private CountDownTimer mTimer;  // timer that controls the main game clock, created on startup.
    private MediaPlayer mMp;  // the media player used to play the mp3, created on song start
    private MainGamePanel mMainGamePanel;  // the main game panel that is the real "view" for the game

    private AdView mAdView;
    
    private Song mSong;
    private Difficulty mDifficulty;
	private DbAdapter mDbHelper;
	private long mTimeLeft = -1;
	private int mPlayerMili = -1;  // number of mili seconds played on the media player
	
	private GraphUser mGraphUser;
	private UiLifecycleHelper fbUiLifecycleHelper;
	private WebDialog dialog = null;
	private String dialogAction = null;
	private Bundle dialogParams = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened first because both the song and its stored high score are read from it below.
        mDbHelper = new DbAdapter(this);
        mDbHelper.open();
        
        // full screen without a title bar
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
         
         
        String difficultyStr = getIntent().getStringExtra("extra_difficulty");
        // valueOf throws if the extra is absent or doesn't exactly match a Difficulty constant
        // name.
        mDifficulty = Difficulty.valueOf(difficultyStr);
        String songStr = getIntent().getStringExtra("extra_song");
        mSong = mDbHelper.loadSong(songStr);
        // When the song can't be loaded, no content view, panel or Facebook helper is created, and
        // later code checks these fields for null.
        if (mSong == null) {
        	Toast.makeText(getApplicationContext(), "Couldn't load song: " + songStr, Toast.LENGTH_LONG).show();
        } else {
        	HighScore hs = mDbHelper.fetchHighScore(mDifficulty, mSong);
        	// No stored record for this song and difficulty counts as a high score of 0.
        	int highScore = hs == null ? 0 : hs.getHighScore();
	        mAdView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	        mMainGamePanel = new MainGamePanel(this, mDifficulty, highScore, mSong, mAdView);
	        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        lp.addRule(Config.ADDS_ON_BOTTOM ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
	        mAdView.setLayoutParams(lp);
	 
	        RelativeLayout layout = new RelativeLayout(this);
	        // Later children draw over earlier ones in a RelativeLayout, so the ad sits above the
	        // game panel, at the edge chosen by Config.ADDS_ON_BOTTOM.
	        layout.addView(mMainGamePanel);
	        layout.addView(mAdView);
	        AdRequest request = new AdRequest();
	        mAdView.loadAd(request);
	        setContentView(layout);
        
	        
	        // if our time left has been saved, assign to member variable
			if (savedInstanceState != null) {
				mTimeLeft = savedInstanceState.getInt(KEY_TIME_LEFT);
			}
			
			setupUiHelper(savedInstanceState);
        }
    }

    private void setupUiHelper(Bundle savedInstanceState) {
    	fbUiLifecycleHelper = new UiLifecycleHelper(this,
    			new Session.StatusCallback() {
    			@Override
    			public void call(Session session, SessionState state,
    			Exception exception) {
    		// the Session state has changed - your code to update UI here
    		}
    	});
    	    // The helper has to see the saved state so that pending Facebook dialog calls survive
    	    // recreation.
    	    fbUiLifecycleHelper.onCreate(savedInstanceState);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwarded so the helper can deliver results from the native share dialog tracked in
	    // sendBrag.
	    fbUiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
	}
    
	/**
	 * Opens or reuses the active Facebook session and allows the login UI. Only an opened session
	 * sends the /me request, and the brag is sent even when no user comes back.
	 */
	private void setupUser(final HighScore highScore) {
		// start Facebook Login
		Session.openActiveSession(this, true, new Session.StatusCallback() {
	        // callback when session changes state
	        @Override
	        public void call(Session session, SessionState state, Exception exception) {
	          if (session.isOpened()) {
		
	            // make request to the /me API
	              Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
	              @Override
	              public void onCompleted(GraphUser user, Response response) {
	            	  if (user != null) {
	            		  mGraphUser = user;
	            	  }
                      sendBrag(highScore);
	              }
	            });
	            request.executeAsync();
	          }
	        }
	      });
	 
	}

    /**
     * Allow user to exit or pause the game.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, QUIT_ID, 0, "Quit").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, PAUSE_ID, 0, "Pause").setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, RESUME_ID, 0, "Resume").setIcon(android.R.drawable.ic_menu_add);
		return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	switch (item.getItemId()) {
    	case QUIT_ID:
    		finish();
    		break;
    	case PAUSE_ID:
    		pauseGamePlay();
    		break;
    	case RESUME_ID:
    		resumeGamePlay();
    		break;
    	}
    	// The menu selection still passes to the superclass after the local action.
    	return super.onMenuItemSelected(featureId, item);
    }
    
	/**
	 * When the song is over, display a message to the user to show them how they did.  They can then either play again, or
	 * go back to the song selection screen.
	 */
    private void summarizeGame() {
        int score = mMainGamePanel.getScore();
        // The panel reports a fraction, so 0.734 becomes 73.4 here and prints as "73.4" through
        // the "#.#" format.
        double percent = mMainGamePanel.getPercent() * 100.0;
        LetterGrade letterGrade = getLetterGrade(Math.round(percent * 10) / 10.0); // graded as shown, to one decimal
        HighScore highScore = new HighScore()
        	.setDifficulty(mDifficulty)
        	.setSong(mSong)
        	.setHighScore(score)
        	.setHighPercent(percent)
        	.setLetterScore(letterGrade);
        
        // Returns whether this result became the stored high score, which decides whether the high
        // score line is shown.
        boolean newHighScore = mDbHelper.updateScores(highScore);
        final String highScoreMessage = "New High Score! " + score;
        String s = mDifficulty.passed(percent) ? "Congratulations! \n\nYou scored " + df.format(percent) + "%! \n\nTry another song or play again." :
        		"FAILURE! \n\nYou scored " + df.format(percent) + "%, but you needed at least " + mDifficulty.percentToPass
        			+ "% to pass. \n\nPlay again!";
        // On the difficult level, a pass replaces the normal message with the end-of-game text.
        if (mDifficulty == Difficulty.difficult && percent >= mDifficulty.percentToPass) {
        	s = "Congratulations! You passed the game!  Click 'Next Difficulty' to play some more!";
        }
    	Dialog dialog = new Dialog(this);
    	dialog.setContentView(R.layout.score_dialog);
    	dialog.setTitle("SCORE BREAKDOWN: ");
    	final TextView text = (TextView) dialog.findViewById(R.id.TextView01);
    	text.setText(highScoreMessage);
    	if (!newHighScore) {
    		// only show the high score message for a new high score
    		text.setVisibility(View.GONE);
    	}
    	
    	setupSummaryGameButtons(dialog, highScore);
		ImageView img = (ImageView) dialog.findViewById(R.id.ImageView01);
		img.setImageResource(letterGrade.resId);
		
		TextView text2 = (TextView) dialog.findViewById(R.id.TextView02);
		text2.setText(s + "\n" + GRADES);
		// The dialog is not shown once the activity is finishing, because a dialog needs the
		// activity's window.
		if (!isFinishing()) {
			dialog.show();
		}
    }
    
    /**
     * Each button ends the activity with RESULT_OK and a CONTINUE_OPTION extra that tells the
     * caller what to do next.
     */
    private void setupSummaryGameButtons(Dialog dialog, final HighScore highScore) {
    	// play again button
    	final Button playAgainButton = (Button) dialog.findViewById(R.id.play_again_button);
    	playAgainButton.setText("Play Again");
		playAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra(CONTINUE_OPTION, CONTINUE_OPT_PLAY_AGAIN);
				// The caller gets the song's db name back so it can start the same song again; New
				// Song sends no song.
				resultIntent.putExtra(SONG_PLAYED, mSong.getDbName());
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});

		// new song button
		final Button newSongButton = (Button) dialog.findViewById(R.id.Button02);
		newSongButton.setText("New Song");
		newSongButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra(CONTINUE_OPTION, CONTINUE_OPT_NEW_SONG);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});
		
		// share with FB
		ImageView facebookButton = (ImageView) dialog.findViewById(R.id.share_on_facebook);
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setupUser(highScore);
			}
		});
	}
    
    private void sendBrag(HighScore highScore) {
    	String userName = "I";
    	if (mGraphUser == null) {
    		userName = "I";
    	} else if (mGraphUser.getFirstName() == null) {
    		userName = "I";
    	} else {
    		userName = mGraphUser.getFirstName();
    	}
    	String link = "https://play.google.com/store/apps/details?id=blink.games.fingerdance&hl=en";
    	String name = userName + " just played Finger Dance";
    	String caption = "Click on the image to try to beat me!";
    	String description = "I just scored " + highScore.getHighScore() + " points and earned an " + highScore.getLetterScore().descr + " playing " + highScore.getSong().getDisplayName() + " on " + highScore.getDifficulty().descr + "!";
    	String picture = "http://game-studio.example/images/icon_500x500.png";
    	
    // The native share dialog is used when the installed Facebook app supports it; otherwise the
    // same fields go to the web feed dialog.
    if (FacebookDialog.canPresentShareDialog(getApplicationContext(), 
       FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
      FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
         .setLink(link)
         .setName(name)
         .setCaption(caption)
         .setPicture(picture)
         .setDescription(description)
         .build();
      // Tracking the pending call lets the helper match the result that arrives through
      // onActivityResult.
      getFbUiLifecycleHelper().trackPendingDialogCall(shareDialog.present());
	    } else {
	    	Bundle params = new Bundle();
	    	params.putString("link", link);
	    	params.putString("name", name);
	    	params.putString("caption", caption);
	    	params.putString("description", description);
	    	params.putString("picture", picture);
	    	showDialogWithoutNotificationBar("feed", params);
	    }
	}
    
    /**
     * The open dialog, its action and its params stay in fields until it completes, and the
     * listener clears all three together.
     */
    private void showDialogWithoutNotificationBar(String action, Bundle params) {
    	dialog = (new WebDialog.Builder(this,
    		Session.getActiveSession(), action, params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
    	@Override
    	public void onComplete(Bundle values, FacebookException error) {
    		// Cancelling the dialog is not reported as an error.
    		if (error != null && !(error instanceof FacebookOperationCanceledException))  {
    			Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
    		}
    		dialog = null;
    		dialogAction = null;
    		dialogParams = null;
    	}
    	}).build();
		// The dialog window is made full screen to match the game window.
		Window dialog_window = dialog.getWindow();
		dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogAction = action;
		dialogParams = params;
		dialog.show();
    }
    
    private UiLifecycleHelper getFbUiLifecycleHelper() {
    	return this.fbUiLifecycleHelper;
	}

	/**
	 * Ranges are tested from A down to F and the first match wins, so where bounds overlap the
	 * better grade is chosen.
	 */
	private LetterGrade getLetterGrade(double percent) {
    	return (percent >= Score.a_score.getMinRange() && percent <= Score.a_score.getMaxRange()) ? LetterGrade.A :
    		(percent >= Score.b_score.getMinRange() && percent <= Score.b_score.getMaxRange()) ? LetterGrade.B :  
    		(percent >= Score.c_score.getMinRange() && percent <= Score.c_score.getMaxRange()) ? LetterGrade.C :
    		(percent >= Score.d_score.getMinRange() && percent <= Score.d_score.getMaxRange()) ? LetterGrade.D :
    		(percent >= Score.f_score.getMinRange() && percent <= Score.f_score.getMaxRange()) ? LetterGrade.F :
    		LetterGrade.A;
    }

	private void pauseGamePlay() {
		Log.d(TAG, "pauseGamePlay()");
    	if (mMp != null) {
    		// The position has to be read before release(), since a released player can no longer
    		// report it; resumeGamePlay seeks back to this value.
    		mPlayerMili = mMp.getCurrentPosition();
    		Log.d(TAG, "saving media player at position " + mPlayerMili);
    	}
    	if (mMp != null) {
    		// The player is released rather than paused and mMp is set to null, because
    		// resumeGamePlay only builds a new player when mMp is null.
    		mMp.release();
    		mMp = null;
    	}
    	if (mMainGamePanel != null) {
    		mMainGamePanel.pause();
    	}
    	if (mTimer != null) {
    		mTimer.cancel();
    	}
    }

	/**
	 * Since the game paused, setup the media player again and resume the timers, etc.
	 */
    private void resumeGamePlay() {
		Log.d(TAG, "resumeGamePlay()");
		// Nothing happens while a player exists, so a resume without a prior pause neither
		// restarts the song nor starts a second timer; nor once the song has ended (no time left).
		if (mMp == null && mTimeLeft != 0) {
			// resume media player
			if (mSong == null) {
	        	Toast.makeText(getApplicationContext(), "Song is null on resume", Toast.LENGTH_LONG).show();
			} else {
				// There are three sources. A null resource id means a file named by the song's db
				// name, 0 means a URI from the song's path, prepared synchronously, and any other
				// value is a raw resource id.
				if (mSong.getResId() == null) {
					// sdcard
					mMp = MediaPlayer.create(getApplicationContext(), Uri.fromFile(new File(mSong.getDbName())));
				} else if (mSong.getResId() == 0) {
					try {
						mMp = new MediaPlayer();
					    mMp.setDataSource(getApplicationContext(), Uri.parse(mSong.getPath()));
					    mMp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					    mMp.prepare();
					} catch (IOException e) {
						e.printStackTrace();
						// as with MediaPlayer.create below, a song that can't be opened leaves no player
						mMp.release();
						mMp = null;
					}
				} else {
					// resource
					mMp = MediaPlayer.create(getApplicationContext(), mSong.getResId());
				}
			    // There is no player when the source can't be opened; then neither the music nor
			    // the timer starts.
			    if (mMp != null) {
			    	// set the song position if we have one
			    	if (mPlayerMili != -1) {
			    		mMp.seekTo(mPlayerMili);
			    		Log.d(TAG, "seeking media player to " + mPlayerMili);
			    	}
			    	mMp.start();
			    	mMainGamePanel.resume();
			    	
			    	// -1 means the game has never ticked, so the countdown starts from the full
			    	// song length; otherwise it continues from the last saved tick.
			    	if (mTimeLeft == -1) {
			    		mTimeLeft = mMp.getDuration();
			    	}
			    	mTimer = new CountDownTimer(
	            		mTimeLeft,  // time left in millis, will get overwritten via onTick()
	            		// the timer will send ticks every x millis
	            		(long) (60000.0 / mSong.getBpm() / mDifficulty.tickDivisor)) {
	            	@Override
	            	public void onTick(long millisUntilFinished) {
	            		// save the last tick in case we are interrupted and need to resume
						mTimeLeft = millisUntilFinished;
						
						// no new arrows during the last five seconds of the song
						if (millisUntilFinished > (5 * 1000)) {
							// create new arrow for the frame
							mMainGamePanel.createNewArrow();
						}

				        // update the game clock and the arrows on the screen
						mMainGamePanel.updateDisplayTimer(millisUntilFinished);
		        		mMainGamePanel.flashArrows();
		            }
		            // The last tick of the song leads to the score summary and the high score
		            // update.
		            public void onFinish() {
		               mTimeLeft = 0;
		               summarizeGame();
		            }
				};
		    	mTimer.start();
			    }
			}
		}
    }

    @Override
    protected void onPause() {
    	super.onPause();
        // The helper is null when the song failed to load in onCreate.
        if (fbUiLifecycleHelper != null) {
            fbUiLifecycleHelper.onPause();
        }
    	// pause the timer and the song, the clock will save it's place when it is re-created
    	Log.d(TAG, "onPause()");
    	// pauseGamePlay stores the song position and the time left, so onResume can continue where
    	// play stopped.
    	pauseGamePlay();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        if (fbUiLifecycleHelper != null) {
            fbUiLifecycleHelper.onResume();
        }
    	// resume the timer and the song
    	Log.d(TAG, "onResume()");
        resumeGamePlay();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        if (fbUiLifecycleHelper != null) {
            fbUiLifecycleHelper.onSaveInstanceState(outState);
        }
    	Log.d(TAG, "onSaveInstanceState");
        // save the time left and the song position
        outState.putLong(KEY_TIME_LEFT, mTimeLeft);
        // A live player gives the current position; when pauseGamePlay has already released it,
        // the position captured there is kept.
        if (mMp != null) {
    		mPlayerMili = mMp.getCurrentPosition();
    		Log.d(TAG, "saving media player at position " + mPlayerMili);
    	}
        outState.putInt(KEY_PLAYER_MILI, mPlayerMili);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
    	Log.d(TAG, "onRestoreInstanceState");
		// restore the song position and the time left
		mPlayerMili = savedInstanceState.getInt(KEY_PLAYER_MILI);
		mTimeLeft = savedInstanceState.getLong(KEY_TIME_LEFT);
    }
    
    @Override
    public void onDestroy() {
    	// The ad view is destroyed before the activity's own teardown.
    	if (mAdView != null) {
    		mAdView.destroy();
    	}
    	super.onDestroy();
        if (fbUiLifecycleHelper != null) {
            fbUiLifecycleHelper.onDestroy();
        }
        mDbHelper.close();
    }
    
}
