package blink.games.fingerdance.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own record of the song packs that were purchased, by product id.
 */
public class PurchaseDatabase {

	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;
	private static final String PURCHASED_ITEMS_TABLE = "purchased_items";
	private static final String PURCHASED_PRODUCT_ID_COL = "_id";

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + PURCHASED_ITEMS_TABLE + " ("
					+ PURCHASED_PRODUCT_ID_COL + " text primary key);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private final DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public PurchaseDatabase(Context context) {
		mDbHelper = new DatabaseHelper(context);
	}

	public PurchaseDatabase open() {
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/** Records a purchased product; recording it again changes nothing. */
	public void insertPurchase(String productId) {
		ContentValues values = new ContentValues();
		values.put(PURCHASED_PRODUCT_ID_COL, productId);
		mDb.insertWithOnConflict(PURCHASED_ITEMS_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** A cursor over the purchased product ids, in the "_id" column. */
	public Cursor queryAllPurchasedItems() {
		return mDb.query(PURCHASED_ITEMS_TABLE, new String[] { PURCHASED_PRODUCT_ID_COL },
				null, null, null, null, null);
	}
}
