/*
 * Collects a display name and beats-per-minute value for an audio file passed in through intent
 * extras, can fill the BPM from a CalcBeat result, then validates both fields and inserts a Song
 * row through DbAdapter. The adapter is opened in onCreate and closed in onDestroy, so end() can
 * use it while the screen is alive.
 */
package blink.games.fingerdance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import blink.games.fingerdance.R;
import blink.games.fingerdance.db.DbAdapter;
import blink.games.fingerdance.model.Song;

import java.text.DecimalFormat;

public class UploadSong extends Activity {
	
	/**
	 * Shows the returned BPM with at most two decimals, e.g. 120.456 becomes "120.46", the same
	 * precision insertSong keeps by storing bpm times 100.
	 */
	private static DecimalFormat DECIMAL_FMT = new DecimalFormat("#.##");

	private static final int ACTIVITY_CALC_BEAT = 0;
	
	/**
	 * FILE_PATH is also forwarded to CalcBeat so it analyses the same file.
	 */
	public static String FILE_NAME = "file_name";
	public static String FILE_PATH = "file_path";
	
	private String mFilePath;
	
	private DbAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.upload_song);
		
		mDbHelper = new DbAdapter(this);
		mDbHelper.open();
		
		String fileName = getIntent().getStringExtra(FILE_NAME);
		mFilePath = getIntent().getStringExtra(FILE_PATH);
		
		EditText song_name = (EditText) findViewById(R.id.song_edit);
		// strip the file extension for the suggested display name
		String displayName = fileName.substring(0, fileName.length() - 4);
		// A name like "track.mp3" becomes "track", and the whole suggestion is selected so typing
		// replaces it.
		song_name.setText(displayName);
		song_name.setSelection(0, displayName.length());
		
		Button okButton = (Button) findViewById(R.id.song_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				end();
			}
			
		});
		
		final Button calcBeatButton = (Button) findViewById(R.id.auto_calc_bmp_button);
		calcBeatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(UploadSong.this, CalcBeat.class);
				i.putExtra(FILE_PATH, mFilePath);
				// The request code lets onActivityResult recognise the CalcBeat reply.
				startActivityForResult(i, ACTIVITY_CALC_BEAT);
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case ACTIVITY_CALC_BEAT:
			// Only a RESULT_OK reply overwrites the BPM field, so a cancelled CalcBeat leaves the
			// user's value.
			if (resultCode == RESULT_OK) {
				EditText beats = (EditText) findViewById(R.id.bpm);
				// A missing BPM extra falls back to 0.
				Double bpm = data.getDoubleExtra(CalcBeat.BPM, 0);
				beats.setText(DECIMAL_FMT.format(bpm));
			}
		}
	}

	private void end() {
		EditText song_name = (EditText) findViewById(R.id.song_edit);
		EditText beats = (EditText) findViewById(R.id.bpm);
		
		
		// Messages accumulate so one toast reports every failed check.
		String errorMessage = "";
		
		String displayName = (song_name.getText() == null) ? "" : song_name.getText().toString();
		if (displayName.length() == 0) {
			errorMessage += "Please enter a display name for the song.\n";
		}
		
		// Starting at 0 means unparsable input also fails the 1-300 range check.
		Double bpm = 0d;
		try {
			String bpmRaw = beats.getText().toString();
			bpm = Double.parseDouble(bpmRaw);
		} catch (NumberFormatException e) {
			errorMessage += "Beats per minute must be a number.\n";
		}
		if (bpm < 1 || bpm > 300) {
			errorMessage += "Beats per minute must be in the range 1-300.\n";
		}
		
		if (errorMessage.length() > 0) {
			Toast.makeText(
					getApplicationContext(),
					errorMessage,
					Toast.LENGTH_SHORT
				).show();
		} else {
			// insert the song
			Song song = new Song(-1L, mFilePath, displayName, null, "", bpm);
			// insertSong returns -1 on failure, e.g. a path or name already in the unique columns;
			// the activity still finishes with RESULT_OK.
			if (mDbHelper.insertSong(song) >= 0) {
				Toast.makeText(
						getApplicationContext(),
						displayName + " has been added to the database.",
						Toast.LENGTH_SHORT
					).show();
			}
			
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}
}
