/*
 * Lets the player pick a song for the Difficulty named in the launching intent, then returns its
 * db name under SONG_CHOSEN and finishes. The list merges custom songs from DbAdapter, the core
 * pack and every pack whose product id appears in PurchaseDatabase, sorted by display name. Both
 * databases are opened in onCreate and closed in onDestroy, and fillData rebuilds the list and
 * rebinds the buttons after any change. Uploading chains SearchMusic into UploadSong, and buying
 * goes through BuyMoreSongs; each flow reports back through onActivityResult, which refreshes the
 * list.
 */
package blink.games.fingerdance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import blink.games.fingerdance.Config;
import blink.games.fingerdance.R;
import blink.games.fingerdance.billing.BuyMoreSongs;
import blink.games.fingerdance.billing.PurchaseDatabase;
import blink.games.fingerdance.db.DbAdapter;
import blink.games.fingerdance.model.Difficulty;
import blink.games.fingerdance.model.HighScore;
import blink.games.fingerdance.model.Song;
import blink.games.fingerdance.model.SongPack;
import blink.games.fingerdance.util.FingerDanceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseSong extends Activity {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int ACTIVITY_SEARCH_MUSIC = 0;
	private static final int ACTIVITY_UPLOAD_SONG = 1;
	private static final int ACTIVITY_BUY_SONG_PACKS = 2;
	
	/**
	 * Context menu item ids, offset from Menu.FIRST and dispatched in onContextItemSelected.
	 */
	private static final int PLAY_ID = Menu.FIRST;
	private static final int DELETE_ID = Menu.FIRST + 1;
	
	private Difficulty mDifficulty = null;
	private DbAdapter mDbHelper;
	private PurchaseDatabase mPurchaseDb;
	/**
	 * Rebuilt by every setSongList call and handed to the adapter, so list positions index
	 * straight into it.
	 */
	private List<Song> mAllSongs = null;
	private ListView mSongListView = null;
	
	/**
	 * Result extra key under which the chosen song's db name is returned to the caller.
	 */
	public static String SONG_CHOSEN = "song_chosen";
	public static String CONTINUE_OPTION = "continue_option";
	public static int CONTINUE_OPT_PLAY_AGAIN = 0;
	public static int CONTINUE_OPT_NEW_SONG = 1;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_song);

        // Both databases stay open for the activity's lifetime, because the adapter queries high
        // scores while rows are drawn.
        mDbHelper = new DbAdapter(this).open();

        mPurchaseDb = new PurchaseDatabase(this).open();
        
        // Enum.valueOf throws if the extra is missing or is not exactly the name of a Difficulty
        // constant.
        mDifficulty = Difficulty.valueOf(getIntent().getStringExtra("extra_difficulty"));
        
        fillData();

        // The welcome dialog appears only while no high score has been stored, which in practice
        // means before the first finished game.
        if (mDbHelper.getAllHighScores().size() == 0) {
            new AlertDialog.Builder(this)
            .setMessage("Welcome to Finger Dance!" + "\n\n"
                    + "Choose a song to get started, then tap on the stationary " +
                    "arrows at the bottom of the screen when the corresponding moving " +
                    "arrow reaches the top of the screen." + "\n\n" +
                    "You will be graded on your performance. " +
                    "For more information select Menu << Help on the main page. " +
                    " Good luck!")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                // The handler is empty, so OK simply dismisses the dialog.
                public void onClick(DialogInterface dialog, int which) {}
            })
            .show();
        }
    }
    
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	// The cast holds because the only view registered for context menus is the song ListView.
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
    	menu.add(0, PLAY_ID, 0, "Play song");
    	// Only custom songs, whose ids lie below the standard songs', offer Delete. The id is then
    	// passed straight to deleteCustomSong.
    	if (info.id < Config.START_STD_SONGS) {
    		menu.add(0, DELETE_ID, 0, "Delete song");
    	}
    }
    
    public boolean onContextItemSelected(MenuItem item) {
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    	
    	switch(item.getItemId()) {
	    	case PLAY_ID:
	            Intent resultIntent = new Intent();
	            // info.position indexes mAllSongs directly, because the adapter wraps the same
	            // sorted list.
	            resultIntent.putExtra(SONG_CHOSEN, mAllSongs.get(info.position).getDbName());
	            setResult(RESULT_OK, resultIntent);
	            finish();
	            return true;
	    	case DELETE_ID:
	    		// Deletes by the row id taken from getItemId; fillData then rebuilds the list so
	    		// the song disappears.
	    		mDbHelper.deleteCustomSong(info.id);
	    		fillData();
	    		return true;
	    	default:
	    		return super.onContextItemSelected(item);
    	}
    }
    
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an onCreate that failed before both databases were opened.
        if (mDbHelper != null) {
            mDbHelper.close();
        }
        if (mPurchaseDb != null) {
            mPurchaseDb.close();
        }
    }
    
    /** Call when information is retrieved from another activity */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
        // A picked file's name and path are forwarded to UploadSong, and the list refreshes only
        // when that upload succeeds.
        case ACTIVITY_SEARCH_MUSIC:
        	if (resultCode == Activity.RESULT_OK) {
		        String fileName = data.getStringExtra(SearchMusic.SD_SONG_CHOSEN);
		        String filePath = data.getStringExtra(SearchMusic.SD_SONG_FILEPATH);
		        
		        // Launch the page to upload the song
		        Intent i = new Intent(this, UploadSong.class);
		    	i.putExtra(UploadSong.FILE_NAME, fileName);
		    	i.putExtra(UploadSong.FILE_PATH, filePath);
		    	startActivityForResult(i, ACTIVITY_UPLOAD_SONG);
        	}
        	break;
        case ACTIVITY_UPLOAD_SONG:
        	if (resultCode == Activity.RESULT_OK) {
        		fillData();
        	}
        	break;
        // Refreshes whatever the result code is, so any packs recorded in the purchase database
        // show up on return.
        case ACTIVITY_BUY_SONG_PACKS:
        	fillData();
        	break;
        }
    }
    
    /**
     * setSongList runs first so the list and adapter exist before the buttons are wired.
     */
    private void fillData() {
    	setSongList();
    	setButtons();
    }
    
    private void setSongList() {
    	// First set custom songs and built-in songs
    	mAllSongs = mDbHelper.getAllCustomSongs();
    	mAllSongs.addAll(SongPack.core.getSongs());
    	
    	// Second, get all the extra song packs from the purchased database
    	Cursor cursor = mPurchaseDb.queryAllPurchasedItems();
    	// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
    	// never runs.
    	cursor.moveToFirst();

    	while (!cursor.isAfterLast()) {
    		// Each purchased product id is compared against every SongPack, and a matching pack's
    		// songs are appended once per matching row.
    		String productId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
    		for (SongPack songPack : SongPack.values()) {
    			if (songPack.getProductId().equals(productId)) {
	    			mAllSongs.addAll(songPack.getSongs());
    			}
    		}
    		cursor.moveToNext();
    	}
    	
    	cursor.close();
    	
    	// String.compareTo is case-sensitive, so for example "Zoo" sorts before "apple".
    	Collections.sort(mAllSongs, new Comparator<Song>() {
    		public int compare(Song o1, Song o2) {
				return o1.getDisplayName().compareTo(o2.getDisplayName());
			}
    	});
    	
    	TextView difficultyText = (TextView)findViewById(R.id.difficulty_text);
    	difficultyText.setText(mDifficulty.descr);

    	mSongListView = (ListView)findViewById(R.id.songs_list); 
        // A fresh adapter is installed on every refresh, because SongListAdapter never notifies
        // observers of changes.
        mSongListView.setAdapter(new SongListAdapter(this, mAllSongs));
        
        mSongListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// id comes from getItemId, which is the song id, so the lookup returns the first song
			// whose id matches.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Song song = null;
				for (Song currSong : mAllSongs) {
					if (currSong.getId() == id) {
						song = currSong;
						break;
					}
				}
				
				if (song != null) {
					// Songs with a non-empty path are gated on a connection; when checkInternet
					// returns false the click ends with no result.
					if (!"".equals(song.getPath())) {
						if (!FingerDanceUtils.checkInternet(ChooseSong.this, 
								"No Internet connection is available. Please connect to the Internet to play this song.")) {
							return;
						}
					}
					
					Intent resultIntent = new Intent();
			        resultIntent.putExtra(SONG_CHOSEN, song.getDbName());
			        setResult(RESULT_OK, resultIntent);
			        finish();
				}
			}
		});
        // This makes a long press open the menu built in onCreateContextMenu.
        registerForContextMenu(mSongListView);
    }
    
    private void setButtons() {
    	Button uploadSongButton = (Button)findViewById(R.id.custom_song_button);
        uploadSongButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If they already have a custom song, ask them to buy the full version.
				// Else, display the 'search music' page
				int count = mDbHelper.getAllCustomSongs().size();
				if (count == 0) {
					// Browsing for music needs mounted external storage; otherwise only an error
					// toast is shown.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		        		// Launch the page to upload from the SD card
		        		Intent i = new Intent(ChooseSong.this, SearchMusic.class);
		            	startActivityForResult(i, ACTIVITY_SEARCH_MUSIC);
		        	}
		        	else {
		        		Toast.makeText(getApplicationContext(), "Error: SD card is not mounted", Toast.LENGTH_LONG).show();
		        	}
				}
				else {
					new AlertDialog.Builder(ChooseSong.this)
		            .setMessage("Install the full version to upload additional songs.")
		            .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	// Opens the listing URL of the store chosen by Config.vendor.
		                	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.vendor.getUrl())));
		                }
		            })
		            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	/* User clicked cancel */
		                }
		            })
		            .show();
				}
			}
        });
        
        
        // set up the 'buy more songs' button
        Button moreSongsButton = (Button)findViewById(R.id.more_songs_button);
        moreSongsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Buying packs needs a connection; when the check fails the purchase screen is not
				// opened.
				if (!FingerDanceUtils.checkInternet(ChooseSong.this, 
						"No Internet connection is available. Please connect to the Internet to buy more songs.")) {
					return;
				}
				// open the page for buying song packs
        		Intent i = new Intent(ChooseSong.this, BuyMoreSongs.class);
            	startActivityForResult(i, ACTIVITY_BUY_SONG_PACKS);
			}
        });
    }
    
    /**
     * Implements ListAdapter directly and ignores observers, so later edits to songs are not
     * pushed to the ListView.
     */
    private class SongListAdapter implements ListAdapter {

    	private List<Song> songs = null;
    	private Context context;
    	
    	public SongListAdapter(Context context, List<Song> songs) {
    		super();
    		this.context = context;
    		this.songs = songs;
    	}
    	
		public boolean areAllItemsEnabled() {
			return true;
		}

		public boolean isEnabled(int position) {
			return true;
		}

		public void registerDataSetObserver(DataSetObserver observer) { }

		public void unregisterDataSetObserver(DataSetObserver observer) { }

		public int getCount() {
			return songs.size();
		}

		public Object getItem(int position) {
			return songs.get(position);
		}

		/**
		 * Returns the song id rather than the position, which the click handler and the context
		 * menu both depend on.
		 */
		public long getItemId(int position) {
			return songs.get(position).getId();
		}

		public int getItemViewType(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated on every call, with convertView ignored.
			LinearLayout itemLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.song_row, parent, false);
			
			TextView songName = (TextView)itemLayout.findViewById(R.id.row_song_name);
    		
    		Song song = (Song)getItem(position);
    		songName.setText(song.getDisplayName());
    		
    		// Each row queries the database, and the grade icon is replaced only when a high score
    		// exists for this difficulty.
    		HighScore hs = mDbHelper.fetchHighScore(mDifficulty, song);
    		if (hs != null) {
    			ImageView songIcon = (ImageView)itemLayout.findViewById(R.id.icon);
        		songIcon.setImageResource(hs.getLetterScore().resId);
    		}

			return itemLayout;
		}

		public int getViewTypeCount() {
			return 1;
		}

		public boolean hasStableIds() {
			// Ids are reported as unstable even though they come from the songs themselves.
			return false;
		}

		public boolean isEmpty() {
			return songs.isEmpty();
		}
    }
}
