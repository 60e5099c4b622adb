package blink.games.fingerdance.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import blink.games.fingerdance.model.Difficulty;
import blink.games.fingerdance.model.HighScore;
import blink.games.fingerdance.model.LetterGrade;
import blink.games.fingerdance.model.Song;
import blink.games.fingerdance.model.SongPack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Database access helper for high scores and custom songs.
 */
public class DbAdapter {
	
	public static final int DATABASE_VERSION = 3;

	public static final String KEY_ROWID = "_id";
	public static final String KEY_DIFFICULTY = "difficulty";
	public static final String KEY_SONG = "song";
	public static final String KEY_HIGH_SCORE = "high_score";
	public static final String KEY_HIGH_PERCENT = "high_percent";
	public static final String KEY_LETTER_SCORE = "letter_score";
	
	public static final String KEY_PATH = "path";
	public static final String KEY_NAME = "name";
	public static final String KEY_BPM = "bpm";

	private static final String DATABASE_NAME = "data";
	private static final String DATABASE_TABLE_HIGH_SCORES = "high_scores";
	private static final String DATABASE_TABLE_CUSTOM_SONGS = "custom_songs";

	/**
	 * "if not exists" lets onUpgrade call the same statements without touching tables that are
	 * already there.
	 */
	private static final String DATABASE_CREATE_HIGH_SCORES =
		"create table if not exists " + DATABASE_TABLE_HIGH_SCORES + 
		" (" + KEY_ROWID + " integer primary key autoincrement, " + 
		KEY_DIFFICULTY + " text not null, " +
		KEY_SONG + " text not null, " +
		KEY_HIGH_SCORE + " int default 0, " +
		KEY_HIGH_PERCENT + " int default 0, " +
		KEY_LETTER_SCORE + " text not null);";
	
	/**
	 * Path and name are both unique, so a second insert with either value repeated fails.
	 */
	private static final String DATABASE_CREATE_CUSTOM_SONGS =
		"create table if not exists " + DATABASE_TABLE_CUSTOM_SONGS + 
		" (" + KEY_ROWID + " integer primary key autoincrement, " + 
			KEY_PATH + " text unique, " +
			KEY_NAME + " text unique, " +
			KEY_BPM + " int default 0);";

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_HIGH_SCORES);
			db.execSQL(DATABASE_CREATE_CUSTOM_SONGS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only a version 1 database loses its high scores, and the table is recreated empty.
			// Later versions keep existing tables, and onCreate only adds the missing ones.
			if (oldVersion == 1) {
				db.execSQL("DROP TABLE IF EXISTS high_scores");
			}
			onCreate(db);
		}
	}

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public DbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the database, creating or upgrading it if needed.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened nor created
	 */
	public DbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	/**
	 * Return a Cursor over all high scores in the database
	 * 
	 * @return Cursor over all high scores
	 */
	public Cursor fetchAllHighScores() {
		return mDb.query(true, DATABASE_TABLE_HIGH_SCORES, new String[] { KEY_ROWID, KEY_DIFFICULTY,
			KEY_SONG, KEY_HIGH_SCORE, KEY_HIGH_PERCENT, KEY_LETTER_SCORE }, null,
			null, null, null, null, null);
	}
	
	public List<HighScore> getAllHighScores() {
		Cursor cursor = fetchAllHighScores();
		// On an empty result isAfterLast is already true, so an empty list is returned.
		cursor.moveToFirst();
		List<HighScore> highScores = new ArrayList<HighScore>();
		while (!cursor.isAfterLast()) {
			HighScore hs = createHighScoreObj(cursor);
			highScores.add(hs);
			cursor.moveToNext();
		}
		
		cursor.close();
		
		return highScores;
	}
	
	public HighScore fetchHighScore(Difficulty difficulty, Song song) {

		// A null song gives null without querying.
		HighScore highScore = null;
		if (song != null) {
			Cursor cursor = mDb.query(DATABASE_TABLE_HIGH_SCORES,
					new String[] { KEY_ROWID, KEY_DIFFICULTY, KEY_SONG, KEY_HIGH_SCORE, KEY_HIGH_PERCENT, KEY_LETTER_SCORE },
					KEY_DIFFICULTY + " = ? and " + KEY_SONG + " = ?", new String[] {difficulty + "", song.getDbName() + ""},
					null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.isAfterLast()) {
					cursor.close();
				} else {
					highScore = createHighScoreObj(cursor);
					cursor.close();
				}
			}
		}
		return highScore;
	}
	
	private HighScore createHighScoreObj(Cursor mCursor) {
		String difficultyStr = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_DIFFICULTY));
		String songStr = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_SONG));
		String letterScoreStr = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_LETTER_SCORE));
		
		// The stored difficulty and letter grade texts must match constant names, or valueOf
		// throws. The song may be null when its name matches no pack song and no custom song.
		HighScore highScore = new HighScore()
			.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_ROWID)))
			.setDifficulty(Difficulty.valueOf(difficultyStr))
			.setSong(loadSong(songStr))
			.setHighScore(mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_HIGH_SCORE)))
			.setHighPercent(mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_HIGH_PERCENT)) / 100.0)
			.setLetterScore(LetterGrade.valueOf(letterScoreStr));
		return highScore;
	}
	
	/**
	 * Inserts when no row exists for this difficulty and song. Otherwise it updates only for a
	 * strictly higher score, so an equal score returns false and leaves the row unchanged.
	 */
	public boolean updateScores(HighScore newScore) {
		HighScore dbScore = fetchHighScore(newScore.getDifficulty(), newScore.getSong());
		if (dbScore == null) {
			insertHighScore(newScore);
			return true;
		} else {
			if (newScore.getHighScore() > dbScore.getHighScore()) {
				updateHighScore(newScore);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Create a new high score record from the given high score.
	 * 
	 * @param highScore
	 *            the high score to store
	 * @return rowId or -1 if failed
	 */
	public long insertHighScore(HighScore highScore) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DIFFICULTY, highScore.getDifficulty().toString());
		initialValues.put(KEY_SONG, highScore.getSong().getDbName());
		initialValues.put(KEY_HIGH_SCORE, highScore.getHighScore());
		// The cast truncates: 0.8756 is stored as 87.
		initialValues.put(KEY_HIGH_PERCENT, (int)(highScore.getHighPercent() * 100));
		initialValues.put(KEY_LETTER_SCORE, highScore.getLetterScore().toString());

		return mDb.insert(DATABASE_TABLE_HIGH_SCORES, null, initialValues);
	}

	/**
	 * Update the high score record matching the difficulty and song of the
	 * given high score.
	 * 
	 * @param highScore
	 *            the new high score values
	 * @return true if the record was successfully updated, false otherwise
	 */
	public boolean updateHighScore(HighScore highScore) {
		ContentValues args = new ContentValues();
		args.put(KEY_DIFFICULTY, highScore.getDifficulty().toString());
		args.put(KEY_SONG, highScore.getSong().getDbName());
		args.put(KEY_HIGH_SCORE, highScore.getHighScore());
		args.put(KEY_HIGH_PERCENT, (int)(highScore.getHighPercent() * 100));
		args.put(KEY_LETTER_SCORE, highScore.getLetterScore().toString());

		// Rows are matched on difficulty and song name, not on the row id.
		return mDb.update(DATABASE_TABLE_HIGH_SCORES, args,
				KEY_DIFFICULTY + " = ? and " + KEY_SONG + " = ?",
				new String[] {highScore.getDifficulty() + "", highScore.getSong().getDbName() + ""}) > 0;
	}
	
	///////////////
	// CUSTOM SONGS
	///////////////
	
	/**
	 * Create a new custom song record. The bpm is stored multiplied by 100.
	 * 
	 * @param song
	 *            the song to store
	 * @return rowId or -1 if failed
	 */
	public long insertSong(Song song) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PATH, song.getDbName());
		initialValues.put(KEY_NAME, song.getDisplayName());
		// The cast truncates: 120.555 is stored as 12055 and read back as 120.55.
		initialValues.put(KEY_BPM, (int)(song.getBpm() * 100));

		return mDb.insert(DATABASE_TABLE_CUSTOM_SONGS, null, initialValues);
	}

	/**
	 * Return a Cursor over all custom songs in the database, ordered by name
	 * 
	 * @return Cursor over all custom songs
	 */
	public Cursor fetchAllCustomSongs() {
		// Ordered by display name, so the list returned by getAllCustomSongs follows that order
		// too.
		return mDb.query(true, DATABASE_TABLE_CUSTOM_SONGS, new String[] { KEY_ROWID, KEY_PATH,
			KEY_NAME, KEY_BPM }, null,
			null, null, null, KEY_NAME, null);
	}
	
	public List<Song> getAllCustomSongs() {
		Cursor cursor = fetchAllCustomSongs();
		cursor.moveToFirst();
		List<Song> songs = new ArrayList<Song>();
		while (!cursor.isAfterLast()) {
			Song song = createCustomSongObj(cursor);
			songs.add(song);
			cursor.moveToNext();
		}
		
		cursor.close();
		
		return songs;
	}
	
	private Song createCustomSongObj(Cursor mCursor) {
		Long id = mCursor.getLong(mCursor.getColumnIndexOrThrow(KEY_ROWID));
		String dbName = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_PATH));
		String displayName = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_NAME));
		// The column holds hundredths of a beat; 12050 becomes 120.5.
		Double bpm = mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_BPM)) / 100.0;
		
		Song song = new Song(id, dbName, displayName, null, "", bpm);
		return song;
	}

	/**
	 * Return the custom song stored under the given path
	 * 
	 * @param dbName
	 *            path of the song to retrieve
	 * @return the matching song, or null if not found
	 */
	public Song fetchCustomSong(String dbName) {

		Song song = null;
		// Matches the path exactly, unlike the case-insensitive pack lookup in loadSong.
		Cursor cursor = mDb.query(DATABASE_TABLE_CUSTOM_SONGS,
				new String[] { KEY_ROWID, KEY_PATH, KEY_NAME, KEY_BPM },
				KEY_PATH + " = ?", new String[] {dbName},
				null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.isAfterLast()) {
				cursor.close();
			} else {
				song = createCustomSongObj(cursor);
				cursor.close();
			}
		}
		return song;
	}
	
	/**
	 * Built-in pack songs are searched first, ignoring case, and the first match wins. Custom
	 * songs are checked only when no pack song matches, so a custom song whose name matches a pack
	 * song is never returned here. Returns null when neither source matches.
	 */
	public Song loadSong(String dbName) {
		Song song = null;
		for (SongPack songPack : SongPack.values()) {
			for (Song sng : songPack.getSongs()) {
				if (sng.getDbName().equalsIgnoreCase(dbName)) {
					song = sng;
					break;
				}
			}
			if (song != null) {
				break;
			}
		}
		
		if (song == null) {
			song = fetchCustomSong(dbName);
		}
		
		return song;
	}

	/**
	 * Delete the custom song with the given rowId
	 * 
	 * @param id
	 *            id of the song to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteCustomSong(Long id) {

		return mDb.delete(DATABASE_TABLE_CUSTOM_SONGS, KEY_ROWID + "=" + id, null) > 0;
	}
}
