package blink.games.fingerdance.billing;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import blink.games.fingerdance.model.SongPack;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the song packs sold through the store; a tap asks the store to buy that pack, and a paid
 * pack is recorded in the PurchaseDatabase, which ChooseSong reads.
 */
public class BuyMoreSongs extends ListActivity implements BillingService.PurchaseListener {

	private List<SongPack> mSongPacks = new ArrayList<SongPack>();
	private BillingService mBillingService;
	private PurchaseDatabase mPurchaseDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPurchaseDb = new PurchaseDatabase(this).open();
		mBillingService = new BillingService(this);

		List<String> names = new ArrayList<String>();
		for (SongPack songPack : SongPack.values()) {
			if (songPack.isGooglePack()) {
				mSongPacks.add(songPack);
				names.add(getString(songPack.getNameId()));
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

		// The store is asked for earlier purchases only until it has answered once
		if (BillingUtils.restoreDatabase(this, mBillingService)) {
			getPreferences(MODE_PRIVATE).edit().putBoolean("db_initialized", true).commit();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		mBillingService.requestPurchase(mSongPacks.get(position).getProductId());
	}

	public void onPurchaseStateChange(String productId, boolean paid) {
		if (paid) {
			mPurchaseDb.insertPurchase(productId);
			Toast.makeText(this, "Thank you! The new songs are in your song list.", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "The song pack was not bought.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPurchaseDb.close();
	}
}
