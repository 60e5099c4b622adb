package blink.games.fingerdance;

import static blink.games.fingerdance.Host.idle;
import static blink.games.fingerdance.Host.openChooseSong;
import static blink.games.fingerdance.Host.returnResult;
import static blink.games.fingerdance.Host.songNames;
import static blink.games.fingerdance.Host.startNext;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import blink.games.fingerdance.activity.CalcBeat;
import blink.games.fingerdance.activity.ChooseSong;
import blink.games.fingerdance.activity.SearchMusic;
import blink.games.fingerdance.activity.UploadSong;
import blink.games.fingerdance.db.DbAdapter;
import blink.games.fingerdance.model.Song;

@RunWith(RobolectricTestRunner.class)
public class CustomSongTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerSongs() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    private static List<String> menuTitles(AlertDialog menu) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < shadowOf(menu).getAdapter().getCount(); i++) {
            titles.add(shadowOf(menu).getAdapter().getItem(i).toString());
        }
        return titles;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static File newFile(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    @Test
    public void aSongFromExternalStorageIsNamedTimedStoredAndListed() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        newFile(new File(storage, "Music"), "Dancing Queen.mp3");
        File zebra = newFile(new File(storage, "Music/albums"), "Zebra.mp3");
        newFile(storage, "notes.txt");
        ChooseSong choose = openChooseSong("easy");
        View customSongButton = choose.findViewById(R.id.custom_song_button);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        customSongButton.performClick();
        assertEquals("Error: SD card is not mounted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        customSongButton.performClick();
        SearchMusic search = startNext(choose, SearchMusic.class).get();
        ListView files = search.getListView();
        assertEquals(2, files.getAdapter().getCount());
        int zebraAt = files.getAdapter().getItem(0).equals("Zebra.mp3") ? 0 : 1;
        assertEquals("Dancing Queen.mp3", files.getAdapter().getItem(1 - zebraAt));
        shadowOf(files).performItemClick(zebraAt);
        returnResult(search, choose);

        UploadSong upload = startNext(choose, UploadSong.class).get();
        assertEquals("Zebra", ((EditText) upload.findViewById(R.id.song_edit)).getText().toString());
        type(upload, R.id.song_edit, "");
        type(upload, R.id.bpm, "fast");
        upload.findViewById(R.id.song_ok_button).performClick();
        assertEquals("Please enter a display name for the song.\n"
                + "Beats per minute must be a number.\n"
                + "Beats per minute must be in the range 1-300.\n", ShadowToast.getTextOfLatestToast());
        type(upload, R.id.song_edit, "A Zebra Song");
        type(upload, R.id.bpm, "301");
        upload.findViewById(R.id.song_ok_button).performClick();
        assertEquals("Beats per minute must be in the range 1-300.\n", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());

        type(upload, R.id.bpm, "300");
        upload.findViewById(R.id.song_ok_button).performClick();
        assertTrue(upload.isFinishing());
        returnResult(upload, choose);
        assertEquals(Arrays.asList("A Zebra Song", "Boom Boom Dollar", "Cotton Eye Joe", "Oops I Did it Again",
                "Video Killed the Radio Star", "Witch Doctor"), songNames(choose));
        Song stored = new DbAdapter(context).open().loadSong(zebra.getAbsolutePath());
        assertEquals(300.0, stored.getBpm(), 0);

        // the free version holds one custom song
        customSongButton.performClick();
        assertNull(shadowOf(choose).getNextStartedActivity());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install the full version to upload additional songs.", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Config.vendor.getUrl(), shadowOf(choose).getNextStartedActivity().getDataString());
    }

    @Test
    public void tappedBeatsComeBackAsTheAverageOfTheInnerWindows() {
        Intent intent = new Intent(context, UploadSong.class)
                .putExtra(UploadSong.FILE_NAME, "Zebra.mp3").putExtra(UploadSong.FILE_PATH, "/sdcard/Zebra.mp3");
        UploadSong upload = Robolectric.buildActivity(UploadSong.class, intent).setup().get();
        upload.findViewById(R.id.auto_calc_bmp_button).performClick();
        ActivityController<CalcBeat> calcController = startNext(upload, CalcBeat.class);
        CalcBeat calc = calcController.get();
        View tap = calc.findViewById(R.id.tap_to_beat_button);
        int[] tapsPerWindow = {2, 10, 12, 3}; // the first and last windows are partial and left out
        for (int taps : tapsPerWindow) {
            for (int i = 0; i < taps; i++) {
                tap.performClick();
            }
            idle(5000);
        }
        calcController.pause(); // the player leaves: the average so far is returned
        returnResult(calc, upload);
        // (10 + 12) / 2 taps in 5 s is 132 a minute
        assertEquals("132", ((EditText) upload.findViewById(R.id.bpm)).getText().toString());
    }

    @Test
    public void deleteIsOfferedForACustomSongOnlyAndRemovesIt() {
        new DbAdapter(context).open().insertSong(new Song(-1L, "/sdcard/mine.mp3", "Mine", null, "", 100.0));
        ChooseSong choose = openChooseSong("easy");
        ListView songs = choose.findViewById(R.id.songs_list);
        shadowOf(songs).populateItems();
        assertEquals("Boom Boom Dollar", songNames(choose).get(0));
        songs.getChildAt(0).performLongClick();
        assertEquals(Arrays.asList("Play song"), menuTitles(ShadowAlertDialog.getLatestAlertDialog()));

        int mine = songNames(choose).indexOf("Mine");
        songs.getChildAt(mine).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Play song", "Delete song"), menuTitles(menu));
        shadowOf(menu).clickOnItem(1);
        assertFalse(songNames(choose).contains("Mine"));
        assertEquals(5, songNames(choose).size());
    }

    @Test
    public void customSongsAreStoredByPathAndPackSongsFoundByNameInAnyCase() {
        DbAdapter db = new DbAdapter(context).open();
        assertTrue(db.insertSong(new Song(-1L, "/sdcard/a.mp3", "Mine", null, "", 120.555)) >= 0);
        assertEquals("a display name is stored once", -1,
                db.insertSong(new Song(-1L, "/sdcard/b.mp3", "Mine", null, "", 90.0)));
        Song mine = db.loadSong("/sdcard/a.mp3");
        assertEquals("Mine", mine.getDisplayName());
        assertEquals(120.55, mine.getBpm(), 0.0001);
        assertNull(mine.getResId());
        assertEquals("Witch Doctor", db.loadSong("witch").getDisplayName());
        assertNull(db.loadSong("/sdcard/A.mp3"));
    }
}
