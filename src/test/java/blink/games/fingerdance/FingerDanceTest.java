package blink.games.fingerdance;

import static blink.games.fingerdance.Host.databaseOpen;
import static blink.games.fingerdance.Host.idle;
import static blink.games.fingerdance.Host.latestDialog;
import static blink.games.fingerdance.Host.returnResult;
import static blink.games.fingerdance.Host.selectMenuItem;
import static blink.games.fingerdance.Host.startNext;
import static blink.games.fingerdance.Host.streamFails;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import blink.games.fingerdance.activity.ChooseSong;
import blink.games.fingerdance.activity.FingerDance;
import blink.games.fingerdance.activity.GamePlay;
import blink.games.fingerdance.activity.RecordTimes;
import blink.games.fingerdance.model.Difficulty;
import blink.games.fingerdance.model.LetterGrade;

@RunWith(RobolectricTestRunner.class)
public class FingerDanceTest {

    @Before
    public void registerSongs() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    private static String difficultyShown(ChooseSong choose) {
        return ((TextView) choose.findViewById(R.id.difficulty_text)).getText().toString();
    }

    @Test
    public void aDifficultyLeadsToItsSongsThenToTheGameAndOnToPlayAgainOrANewSong() {
        FingerDance main = Robolectric.buildActivity(FingerDance.class).setup().get();
        ViewGroup difficulties = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, difficulties.getChildCount());
        Button hard = (Button) difficulties.getChildAt(1);
        assertEquals(Difficulty.hard.descr, hard.getText().toString());
        assertEquals(Difficulty.hard.resId, shadowOf(hard.getCompoundDrawables()[0]).getCreatedFromResId());
        hard.performClick();

        ChooseSong choose = startNext(main, ChooseSong.class).get();
        assertEquals("Hard", difficultyShown(choose));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("Menu << Help on the main page"));
        ListView songs = choose.findViewById(R.id.songs_list);
        shadowOf(songs).performItemClick(0); // Boom Boom Dollar comes first
        returnResult(choose, main);

        GamePlay game = startNext(main, GamePlay.class).get();
        assertEquals("hard", game.getIntent().getStringExtra("extra_difficulty"));
        assertEquals("BOOM", game.getIntent().getStringExtra("extra_song"));
        idle(30000);
        latestDialog().findViewById(R.id.play_again_button).performClick();
        returnResult(game, main);

        game = startNext(main, GamePlay.class).get();
        assertEquals("hard", game.getIntent().getStringExtra("extra_difficulty"));
        assertEquals("BOOM", game.getIntent().getStringExtra("extra_song"));
        idle(30000);
        latestDialog().findViewById(R.id.Button02).performClick();
        returnResult(game, main);

        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        choose = startNext(main, ChooseSong.class).get();
        assertEquals("Hard", difficultyShown(choose));
        assertSame("no welcome once a high score exists", welcome, ShadowAlertDialog.getLatestAlertDialog());
        songs = choose.findViewById(R.id.songs_list);
        shadowOf(songs).populateItems();
        ImageView boomIcon = songs.getChildAt(0).findViewById(R.id.icon);
        assertEquals(LetterGrade.F.resId.intValue(), shadowOf(boomIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void helpTellsHowToPlayAndHowToPass() {
        FingerDance main = Robolectric.buildActivity(FingerDance.class).setup().get();
        selectMenuItem(main, "Help");
        String help = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(help, help.contains("A: 80-100%"));
        assertTrue(help, help.contains("Medium: more than 50.0%"));
    }

    @Test
    public void recordTimesWritesEachTappedNoteWithItsTime() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordTimes.class)
                .putExtra("extra_song", "BOOM");
        ActivityController<RecordTimes> controller = Robolectric.buildActivity(RecordTimes.class, intent).setup();
        RecordTimes record = controller.get();
        idle(2000);
        record.findViewById(R.id.record_left).performClick();
        idle(1500);
        record.findViewById(R.id.record_up).performClick();
        record.findViewById(R.id.saveToFile).performClick();

        File notes = new File(Environment.getExternalStorageDirectory(), "formatted_notes/BOOM.words.txt");
        List<String> lines = Files.readAllLines(notes.toPath());
        assertEquals(2, lines.size());
        String[] left = lines.get(0).split("\t"), up = lines.get(1).split("\t");
        assertEquals("left", left[1]);
        assertEquals("up", up[1]);
        // the song's time at the tap, less 250 ms
        assertEquals(1750, Integer.parseInt(left[0]), 50);
        assertEquals(1500, Integer.parseInt(up[0]) - Integer.parseInt(left[0]));

        controller.pause().stop().destroy();
        assertFalse(databaseOpen(record));
        idle(10000); // the toasts are gone, and the 30 s song would still be timed
        assertEquals("the song's timer stops with the screen", Duration.ZERO,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void recordTimesWiresNoButtonForASongThatCannotBeOpened() {
        streamFails("FUNKYTOWN");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordTimes.class)
                .putExtra("extra_song", "FUNKYTOWN");
        RecordTimes record = Robolectric.buildActivity(RecordTimes.class, intent).setup().get();
        assertFalse(record.findViewById(R.id.record_up).hasOnClickListeners());
    }
}
