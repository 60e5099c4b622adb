package blink.games.fingerdance.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import blink.games.fingerdance.R;
import blink.games.fingerdance.db.DbAdapter;
import blink.games.fingerdance.model.Arrow;
import blink.games.fingerdance.model.Note;
import blink.games.fingerdance.model.Song;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * This will open up a song, and allow the user to record buttons for notes as
 * they happen. The recorded notes can then be exported to a file on the sdcard.
 */
public class RecordTimes extends Activity {
	
	/**
	 * Notes are kept in tap order, each stamped with the value mCurPos held at the moment of the
	 * tap.
	 */
	private List<Note> mNotes = new ArrayList<Note>();
    private MediaPlayer mMp;  // the media player used to play the mp3, created on song start
	private DbAdapter mDbHelper;
    private Song mSong;
    private String songStr = null;
    private int mCurPos = 0;
    private CountDownTimer mTimer;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_times);
        mDbHelper = new DbAdapter(this);
        mDbHelper.open();
        songStr = getIntent().getStringExtra("extra_song");
        // The same three sources as in GamePlay: a null resource id for a file path, 0 for a URI,
        // and anything else for a raw resource.
        mSong = mDbHelper.loadSong(songStr);
        // load the music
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
		
        // There is no player when the song can't be opened; then no buttons are wired and no
        // timer starts.
        if (mMp != null) {
			// create new buttons for the different directions of arrows
			Button recordUp = (Button) findViewById(R.id.record_up);
			recordUp.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mNotes.add(
					new Note(
							mCurPos,
							Arrow.up));
				}
			});
			Button recordDown = (Button) findViewById(R.id.record_down);
			recordDown.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mNotes.add(
					new Note(
							mCurPos,
							Arrow.down));
				}
			});
			Button recordLeft = (Button) findViewById(R.id.record_left);
			recordLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mNotes.add(
					new Note(
							mCurPos,
							Arrow.left));
				}
			});
			Button recordRight = (Button) findViewById(R.id.record_right);
			recordRight.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mNotes.add(
					new Note(
							mCurPos,
							Arrow.right));
				}
			});
			Button saveToFile = (Button) findViewById(R.id.saveToFile);
			saveToFile.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), "Going to save...", Toast.LENGTH_LONG).show();
					try {
						File sdCard = Environment.getExternalStorageDirectory();
						File dir = new File (sdCard.getAbsolutePath() + "/formatted_notes");
						dir.mkdirs();
						// Notes go to formatted_notes/<song>.words.txt on external storage,
						// replacing any earlier file of that name; mkdirs above creates the folder
						// when it is missing.
						File file = new File(dir, songStr + ".words.txt");
						FileWriter fileWriter = new FileWriter(file);
						BufferedWriter out = new BufferedWriter(fileWriter);
						try {
							for (Note aNote : mNotes) {
								// One line per note: the time in ms, a tab, then the arrow name.
								String newL = "" + aNote.time;
								newL += "\t" + aNote.arrow.toString();
							    out.write(newL + "\n");
							}
						} finally {
							// all done, or a write failed
							out.close();
						}
						Toast.makeText(getApplicationContext(), "Exported notes to file: " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Couldn't export notes: " + e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			});
		    mMp.start();
        	final int songLength = mMp.getDuration();
        	// A 1 ms interval asks for ticks as often as the main thread can deliver them.
        	// Recorded times come from this countdown, not from the player's position.
        	mTimer = new CountDownTimer(
            		songLength,  // length of the song in millis
            		// the timer will send ticks every x millis
            		1) {
            	@Override
            	public void onTick(long millisUntilFinished) {
            		// current playback position, shifted back by 250 millis
            		mCurPos = songLength - ((int) millisUntilFinished) - 250;
	            }
	            public void onFinish() {
	            }
			};
	    	mTimer.start();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMp != null) {
    		// The player is released on every pause, and onCreate is the only place in this class
    		// that creates one.
    		mMp.release();
    		mMp = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mDbHelper.close();
    }

}
