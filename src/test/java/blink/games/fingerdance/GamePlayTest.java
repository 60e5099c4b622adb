package blink.games.fingerdance;

import static blink.games.fingerdance.Host.databaseOpen;
import static blink.games.fingerdance.Host.idle;
import static blink.games.fingerdance.Host.latestDialog;
import static blink.games.fingerdance.Host.selectMenuItem;
import static blink.games.fingerdance.Host.streamFails;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import blink.games.fingerdance.activity.GamePlay;
import blink.games.fingerdance.db.DbAdapter;
import blink.games.fingerdance.model.Difficulty;
import blink.games.fingerdance.model.HighScore;
import blink.games.fingerdance.model.LetterGrade;
import blink.games.fingerdance.model.Song;
import blink.games.fingerdance.ui.MainGamePanel;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    /** One beat of Boom Boom Dollar (135.2 BPM) on hard: a timer tick, and a new arrow. */
    private static final long TICK = 443;
    /** Updates that bring a new arrow (7 px an update on this 320x470 screen, from above the banner) near its target. */
    private static final int UPDATES_TO_GREAT = 39;
    private static final int UPDATES_TO_PERFECT = 44;
    /** The banner at the bottom, 50 dp on this mdpi screen. */
    private static final int AD_HEIGHT = 50;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerSongs() {
        songLength(30000);
    }

    private static void songLength(int millis) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    private ActivityController<GamePlay> play(String difficulty, String song) {
        Intent intent = new Intent(context, GamePlay.class)
                .putExtra("extra_difficulty", difficulty).putExtra("extra_song", song);
        return Robolectric.buildActivity(GamePlay.class, intent).setup();
    }

    private static MainGamePanel panelOf(GamePlay game) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return (MainGamePanel) layout.getChildAt(0);
    }

    /** Does the window system's part: the panel's surface exists, and its game loop starts. */
    private static void createSurface(MainGamePanel panel) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(panel).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The app goes to the background and comes back: its surface is destroyed and made again. */
    private static void recreateSurface(MainGamePanel panel) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(panel).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        createSurface(panel);
    }

    private static void update(MainGamePanel panel, int times) {
        for (int i = 0; i < times; i++) {
            panel.update();
        }
    }

    private static void tap(MainGamePanel panel, int x, int y) {
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Draws one frame as the game loop does; the first one moves the pads above the ad. */
    private static void drawFrame(MainGamePanel panel) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888));
        panel.renderPad(canvas);
        panel.render(canvas);
    }

    /** Taps each of the four pads (64 px squares laid out as a cross above the 50 px banner). */
    private static void tapPads(MainGamePanel panel) {
        int w = panel.getWidth(), h = panel.getHeight();
        tap(panel, 32, h / 4 * 3 + 16 - AD_HEIGHT);
        tap(panel, w / 2, h - 32 - AD_HEIGHT);
        tap(panel, w / 2, h / 2 + 64 - AD_HEIGHT);
        tap(panel, w - 32, h / 4 * 3 + 16 - AD_HEIGHT);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void arrowsRiseAndATouchOnTheirPadScoresThemTillTheSummary() {
        songLength(20700); // 36 ticks before the last five seconds: 36 arrows
        ActivityController<GamePlay> controller = play("hard", "BOOM");
        MainGamePanel panel = panelOf(controller.get());
        createSurface(panel);
        panel.pause(); // the test moves the arrows itself
        drawFrame(panel);
        update(panel, 1); // the first arrow came before the surface, at its top: a miss

        idle(TICK);
        update(panel, UPDATES_TO_GREAT);
        tap(panel, panel.getWidth() / 2, panel.getHeight() / 4); // no pad there
        assertEquals(0, panel.getScore());
        tapPads(panel);
        assertEquals("great", 10, panel.getScore());

        idle(TICK);
        update(panel, UPDATES_TO_PERFECT);
        tapPads(panel);
        assertEquals("perfect", 23, panel.getScore());

        idle(TICK);
        update(panel, 70); // past the top: a miss
        tapPads(panel);
        assertEquals(23, panel.getScore());

        recreateSurface(panel);
        drawFrame(panel); // the new pads move above the ad too
        for (int i = 0; i < 5; i++) {
            idle(TICK);
            update(panel, UPDATES_TO_GREAT);
            tapPads(panel);
        }
        assertEquals(73, panel.getScore());
        assertEquals(9, panel.getNumArrows());

        idle(20700);
        assertEquals(36, panel.getNumArrows());
        Dialog summary = latestDialog();
        assertTrue(summary.isShowing());
        assertEquals("New High Score! 73", text(summary, R.id.TextView01));
        // 7 of 36 arrows is 19.4%: an F, and short of hard's 60%
        assertEquals(LetterGrade.F.resId.intValue(),
                shadowOf(((ImageView) summary.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId());
        assertTrue(text(summary, R.id.TextView02).startsWith("FAILURE! \n\nYou scored 19.4%"));

        DbAdapter db = new DbAdapter(context).open();
        Song boom = db.loadSong("BOOM");
        assertEquals(73, db.fetchHighScore(Difficulty.hard, boom).getHighScore().intValue());

        // a later, lower score keeps the stored one and is not announced
        play("hard", "BOOM");
        idle(20700);
        assertEquals(View.GONE, latestDialog().findViewById(R.id.TextView01).getVisibility());
        assertEquals(73, db.fetchHighScore(Difficulty.hard, boom).getHighScore().intValue());
    }

    @Test
    public void pauseKeepsTheSongPositionAndTimeLeftAndResumeGoesOnFromThem() throws Exception {
        ActivityController<GamePlay> controller = play("hard", "BOOM");
        MainGamePanel panel = panelOf(controller.get());
        idle(10000);
        selectMenuItem(controller.get(), "Pause");
        Bundle paused = new Bundle();
        controller.saveInstanceState(paused);
        int position = paused.getInt("playerMili");
        long timeLeft = paused.getLong("mTimeLeft");
        assertEquals(10000, position, 50);
        assertEquals(20000, timeLeft, TICK);

        int arrows = panel.getNumArrows();
        idle(5000);
        assertEquals("no ticks while paused", arrows, panel.getNumArrows());

        selectMenuItem(controller.get(), "Resume");
        idle(1000);
        Bundle resumed = new Bundle();
        controller.saveInstanceState(resumed);
        assertEquals(position + 1000, resumed.getInt("playerMili"), 50);
        assertTrue(panel.getNumArrows() > arrows);

        idle(timeLeft - 1000 - 100);
        assertNull("the song goes on for the time it had left", latestDialog());
        idle(200);
        Dialog summary = latestDialog();
        assertTrue(summary.isShowing());

        controller.pause().resume();
        idle(1000);
        assertSame("an ended song stays ended", summary, latestDialog());

        selectMenuItem(controller.get(), "Quit");
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertFalse(databaseOpen(controller.get()));
    }

    @Test
    public void aStreamedSongThatCannotBeOpenedStartsNoGame() {
        streamFails("FUNKYTOWN");
        play("hard", "FUNKYTOWN");
        idle(30000);
        assertNull(latestDialog());
    }

    @Test
    public void shareOpensTheFeedDialogWithTheGamesScore() {
        play("hard", "BOOM");
        idle(30000);
        latestDialog().findViewById(R.id.share_on_facebook).performClick();
        Dialog feed = latestDialog();
        assertTrue(feed.isShowing());
        String shown = ((TextView) ((ViewGroup) feed.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("I just scored 0 points and earned an F playing Boom Boom Dollar on Hard!"));
    }

    @Test
    public void highScoresAreKeptPerDifficultyAndReplacedByAHigherOne() {
        DbAdapter db = new DbAdapter(context).open();
        Song boom = db.loadSong("boom");
        assertTrue(db.updateScores(new HighScore().setDifficulty(Difficulty.hard).setSong(boom)
                .setHighScore(100).setHighPercent(45.2).setLetterScore(LetterGrade.C)));
        assertNull(db.fetchHighScore(Difficulty.easy, boom));
        assertTrue(db.updateScores(new HighScore().setDifficulty(Difficulty.hard).setSong(boom)
                .setHighScore(200).setHighPercent(85.7).setLetterScore(LetterGrade.A)));
        HighScore stored = db.fetchHighScore(Difficulty.hard, boom);
        assertEquals(200, stored.getHighScore().intValue());
        assertEquals(85.7, stored.getHighPercent(), 0.001);
        assertEquals(LetterGrade.A, stored.getLetterScore());
        assertEquals(1, db.getAllHighScores().size());
    }

    @Test
    public void passingNeedsMoreThanTheDifficultysPercent() {
        assertFalse(Difficulty.medium.passed(50.0));
        assertTrue(Difficulty.medium.passed(50.1));
    }

    @Test
    public void unusableFrameRatePreferencesFallBackToTheDefaults() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("fpsPref", "0").putString("frameSkipsPref", "many").commit();
        ActivityController<GamePlay> controller = play("easy", "WITCH");
        createSurface(panelOf(controller.get()));
        idle(1000);
        assertTrue(panelOf(controller.get()).getNumArrows() > 0);
    }
}
