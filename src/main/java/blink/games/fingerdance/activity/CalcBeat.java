package blink.games.fingerdance.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import blink.games.fingerdance.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Plays a file and counts taps in 5-second windows. It returns the average beats per minute under
 * BPM when the timer ends or the screen pauses.
 */
public class CalcBeat extends Activity {

  private MediaPlayer mMediaPlayer;

  /** 'mSecond' represents the amount of time that has passed in the current song */
  private int mSecond = 0;

  /** Number of seconds to assign taps to a specific bucket */
  private static final int WIN_LEN_SECS = 5;

  private static final DecimalFormat df = new DecimalFormat("#.##");

  private TextView mTimeLeftView;

  private ArrayList<Integer> mBeatsPerWindow = new ArrayList<Integer>();

  private int mSongLength = 0;

  private CountDownTimer mTimer;

  public static final String FILE_PATH = "file_path";

  public static final String BPM = "bpm";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.calc_beat);

    mTimeLeftView = (TextView) findViewById(R.id.time_left_view);

    String filePath = getIntent().getStringExtra(FILE_PATH);
    // If the file cannot be played this is null, so no timer runs and every tap lands in window 0.
    mMediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.fromFile(new File(filePath)));

    if (mMediaPlayer != null) {
      // don't let the song go for longer than 1.5 minutes
      mSongLength = mMediaPlayer.getDuration() < 90000 ? mMediaPlayer.getDuration() : 90000;
      mMediaPlayer.start();

      // create the Timer
      mTimer = new CountDownTimer(mSongLength, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          // Whole seconds elapsed. For example, with a length of 90000 and 84500 ms left this is
          // 5, which maps to window 1.
          mSecond = (int) (mSongLength - millisUntilFinished) / 1000;

          int fullSecsLeft = (int) millisUntilFinished / 1000;
          int minutes = fullSecsLeft / 60;
          int seconds = fullSecsLeft % 60;

          String secsStr = seconds + "";
          if (secsStr.length() == 1) {
            secsStr = "0" + secsStr;
          }
          mTimeLeftView.setText(minutes + ":" + secsStr);
        }

        @Override
        public void onFinish() {
          // stop
          end();
        }
      }.start();
    }

    // set up the beat-button
    Button tapButton = (Button) findViewById(R.id.tap_to_beat_button);
    tapButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {

        // update the appropriate window score
        int indexToUpdate = mSecond / WIN_LEN_SECS;
        // fill in window to score, if necessary
        while (indexToUpdate > mBeatsPerWindow.size() - 1) {
          mBeatsPerWindow.add(0);
        }

        // add one more beat to the window
        mBeatsPerWindow.set(indexToUpdate, mBeatsPerWindow.get(indexToUpdate) + 1);
        TextView dispView = (TextView) findViewById(R.id.bpm_display_view);
        dispView.setText(df.format(calcBpm()));
      }
    });
  }

  @Override
  protected void onPause() {
    super.onPause();
    // exit calculation loop
    end();
  }

  private double calcBpm() {

    double bpm = 0.0;

    int totalWindows = 0;

    // go through each score in the list and add the window's beats per minute to the total.
    // The first and the last entries are ignored.
    for (int i = 1; i < mBeatsPerWindow.size() - 1; i++) {
      // break down window score into average given `WIN_LEN_SECS` number of seconds
      bpm += (mBeatsPerWindow.get(i) / (double) WIN_LEN_SECS) * 60;
      totalWindows++;
    }

    if (totalWindows == 0) {
      return 0.0;
    }
    // return average
    bpm /= totalWindows;
    return bpm;
  }

  private void end() {
    if (mTimer != null) {
      mTimer.cancel();
    }
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
    }

    Intent resultIntent = new Intent();
    resultIntent.putExtra(BPM, calcBpm());
    setResult(Activity.RESULT_OK, resultIntent);
    finish();
  }
}
