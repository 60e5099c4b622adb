package blink.games.fingerdance;

import static blink.games.fingerdance.Host.openChooseSong;
import static blink.games.fingerdance.Host.returnResult;
import static blink.games.fingerdance.Host.songNames;
import static blink.games.fingerdance.Host.startNext;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import blink.games.fingerdance.activity.ChooseSong;
import blink.games.fingerdance.billing.BillingService;
import blink.games.fingerdance.billing.BuyMoreSongs;
import blink.games.fingerdance.billing.PurchaseDatabase;
import blink.games.fingerdance.model.Song;
import blink.games.fingerdance.model.SongPack;

@RunWith(RobolectricTestRunner.class)
public class BuyMoreSongsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static ActivityController<BuyMoreSongs> visitShop(ChooseSong choose) {
        choose.findViewById(R.id.more_songs_button).performClick();
        return startNext(choose, BuyMoreSongs.class);
    }

    private static void leaveShop(ActivityController<BuyMoreSongs> shop, ChooseSong choose) {
        shop.get().finish();
        returnResult(shop.get(), choose);
    }

    private int purchasesRecorded() {
        return new PurchaseDatabase(context).open().queryAllPurchasedItems().getCount();
    }

    @Test
    public void onlyAPackThatTheStoreReportsPaidAddsItsSongs() {
        ChooseSong choose = openChooseSong("medium");
        List<String> coreSongs = songNames(choose);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        choose.findViewById(R.id.more_songs_button).performClick();
        assertNull(shadowOf(choose).getNextStartedActivity());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("No Internet connection is available."));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        ActivityController<BuyMoreSongs> shop = visitShop(choose);
        ListView packs = shop.get().getListView();
        assertEquals(4, packs.getCount()); // the four packs sold through the store
        assertEquals("Funky Pack", packs.getItemAtPosition(0));
        assertEquals("Country Pack", packs.getItemAtPosition(3));
        shadowOf(packs).performItemClick(0);
        assertEquals("The song pack was not bought.", ShadowToast.getTextOfLatestToast());
        leaveShop(shop, choose);
        assertEquals(coreSongs, songNames(choose));

        // the store answered the first visit's restore, so the second visit asks it no more
        BillingService.setPaid(SongPack.one.getProductId());
        shop = visitShop(choose);
        assertEquals(0, purchasesRecorded());
        shadowOf(shop.get().getListView()).performItemClick(0);
        assertEquals(1, purchasesRecorded());
        leaveShop(shop, choose);
        List<String> songs = songNames(choose);
        assertEquals(10, songs.size());
        for (Song song : SongPack.one.getSongs()) {
            assertTrue(songs.contains(song.getDisplayName()));
        }

        // a bought song is streamed, so it needs a network
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf((ListView) choose.findViewById(R.id.songs_list)).performItemClick(songs.indexOf("Funkytown*"));
        assertFalse(choose.isFinishing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .endsWith("to play this song."));
    }
}
