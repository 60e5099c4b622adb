package blink.games.fingerdance.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the mp3 files on external storage, its folders included. The tapped file's name comes back
 * under SD_SONG_CHOSEN and its path under SD_SONG_FILEPATH.
 */
public class SearchMusic extends ListActivity {

	public static String SD_SONG_CHOSEN = "sd_song_chosen";
	public static String SD_SONG_FILEPATH = "sd_song_filepath";

	private List<File> mSongFiles = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findSongs(Environment.getExternalStorageDirectory());

		List<String> names = new ArrayList<String>();
		for (File songFile : mSongFiles) {
			names.add(songFile.getName());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private void findSongs(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				findSongs(file);
			} else if (file.getName().toLowerCase().endsWith(".mp3")) {
				mSongFiles.add(file);
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File songFile = mSongFiles.get(position);
		Intent resultIntent = new Intent();
		resultIntent.putExtra(SD_SONG_CHOSEN, songFile.getName());
		resultIntent.putExtra(SD_SONG_FILEPATH, songFile.getAbsolutePath());
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
