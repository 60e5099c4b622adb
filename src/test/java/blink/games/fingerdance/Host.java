package blink.games.fingerdance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import blink.games.fingerdance.activity.ChooseSong;
import blink.games.fingerdance.db.DbAdapter;
import blink.games.fingerdance.model.Song;

/** What the tests do in the host's place: time passing, menus, dialogs, started activities. */
public final class Host {

    private Host() {
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds and starts the activity that the given activity last started, with its intent. */
    public static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands a finished activity's result back to the activity that started it for one. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    public static void selectMenuItem(Activity activity, String title) {
        Menu menu = new RoboMenu(RuntimeEnvironment.getApplication());
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    public static ChooseSong openChooseSong(String difficulty) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSong.class)
                .putExtra("extra_difficulty", difficulty);
        return Robolectric.buildActivity(ChooseSong.class, intent).setup().get();
    }

    /** The display names of the songs that ChooseSong lists, in its order. */
    public static List<String> songNames(ChooseSong choose) {
        ListAdapter adapter = ((ListView) choose.findViewById(R.id.songs_list)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Song) adapter.getItem(i)).getDisplayName());
        }
        return names;
    }

    /** The streamed song's address can't be opened, as when the phone is offline. */
    public static void streamFails(String song) {
        String path = new DbAdapter(RuntimeEnvironment.getApplication()).open().loadSong(song).getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new IOException("offline"));
    }

    /** Whether the database that the activity opened through its DbAdapter is still open. */
    public static boolean databaseOpen(Activity activity) throws Exception {
        Field adapter = activity.getClass().getDeclaredField("mDbHelper");
        Field database = DbAdapter.class.getDeclaredField("mDb");
        adapter.setAccessible(true);
        database.setAccessible(true);
        return ((SQLiteDatabase) database.get(adapter.get(activity))).isOpen();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
