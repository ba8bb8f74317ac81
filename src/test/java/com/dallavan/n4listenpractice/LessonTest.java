/*
 * Robolectric tests that walk the lesson screens as a user would: the menu opens a practice's
 * list, the list loads its lessons over HTTP from the local lesson host, and a lesson row opens
 * the MP3 player. The host starts once for the class, and before each test the shadow media player
 * is told that every source is 30 s long, or unplayable while audioFails is set. The helpers chain
 * together: openList clicks a menu entry and builds the activity it started, openLesson waits for
 * that list's adapter and clicks a row, and waitFor pumps the main looper until a background load
 * has finished. Timing tests move the main looper's clock forward with idleFor instead of
 * sleeping.
 */
package com.dallavan.n4listenpractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallavan.n4listenpractice.entity.EntityPartLesson;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import lessonhost.LessonHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 2 to 10: lesson list and player, driven from the menu against the lesson-host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    /**
     * Set by the create listener; JUnit makes a new instance for each test, so it starts null and
     * only ever holds players made in the current test.
     */
    MediaPlayer lastPlayer;
    /**
     * Read by the media info provider each time a source is looked up; a null result leaves the
     * source unknown to the shadow player, so loading it fails, and setting this mid-test affects
     * only the loads that follow.
     */
    boolean audioFails;

    @BeforeClass
    public static void startHost() throws Exception {
        // Runs once before all tests; the host binds a fresh loopback port and points the JVM's
        // HTTP proxy at it, so the app's lesson URLs reach the files under stubs/site.
        LessonHost.start(new File("stubs/site"));
    }

    /**
     * Runs before each test, so the listeners capture the current instance's audioFails and
     * lastPlayer.
     */
    @Before
    public void audio() {
        // the phone's part: every lesson's audio is 30 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> audioFails ? null : new ShadowMediaPlayer.MediaInfo(30000, 0));
        // the player's own audio, not the one its LoadAudio task makes in the background
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // A plain background thread has no looper, so myLooper() is null there and the
            // comparison is false.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                lastPlayer = player;
            }
        });
    }

    /**
     * Polls for up to 10 s of wall-clock time, checking the condition before each round, so a
     * condition that is already true returns at once without idling.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling runs results that background tasks have posted to the main thread, such as
            // onPostExecute or runOnUiThread work.
            shadowOf(Looper.getMainLooper()).idle();
            // Idling only runs what is already queued, so the sleep gives background threads real
            // time to get further.
            Thread.sleep(20);
        }
    }

    /** The activity that {@code from} has just started, set up from its intent. */
    static <T extends Activity> T started(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start can be
        // read only once; it is null when nothing was started, which fails here with a
        // NullPointerException rather than an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands the new activity the extras the real start would
        // carry, and setup takes it through create, start, resume and visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static ListLessonActivity openList(int part) {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        // Parts count from 1, so part 3 clicks txtPractice3; any part outside 1 to 5 throws
        // ArrayIndexOutOfBoundsException.
        TextView[] practices = {menu.txtPractice1, menu.txtPractice2, menu.txtPractice3, menu.txtPractice4, menu.txtPractice5};
        practices[part - 1].performClick();
        return started(menu, ListLessonActivity.class);
    }

    static MP3PlayActivity openLesson(int part, int position) throws InterruptedException {
        ListLessonActivity list = openList(part);
        // The adapter stays null until the background load has finished, and clicking before that
        // would find no rows.
        waitFor(() -> list.listMp3.getAdapter() != null);
        // The position doubles as the row id, and no row view is passed.
        list.listMp3.performItemClick(null, position, position);
        MP3PlayActivity player = started(list, MP3PlayActivity.class);
        // Runs what the player posted during setup before the tests inspect it.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    static String rowText(ListView list, int position, int id) {
        // Asks the adapter for a new row view with nothing to recycle, so the text shows the
        // adapter's current data for that position rather than what is on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void idleFor(int seconds) {
        // Moves the main looper's clock forward and runs everything that falls due, so the
        // player's progress updates fire without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void practiceOpensItsList() {
        ListLessonActivity list = openList(3);
        assertEquals("Practice3", list.txtListTitle.getText().toString());
        assertEquals(3, Global.SELECTTED_PART);
    }

    @Test
    public void listShowsEachLessonTitle() throws InterruptedException {
        ListLessonActivity list = openList(1);
        // Read before waiting, while the progress dialog is still the one the list opened.
        assertEquals("Connecting... ", shadowOf(list.pgrDialog).getTitle());
        waitFor(() -> list.listMp3.getAdapter() != null);
        // The sample feed for part 1 holds three lessons, and row 1 is the second of them.
        assertEquals(3, list.listMp3.getAdapter().getCount());
        assertEquals("Part 1 - Lesson 2: Where to meet", rowText(list.listMp3, 1, R.id.txtMp3Item));
    }

    @Test
    public void noConnectionAlertsAndListStaysEmpty() throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The app's connectivity check reads the same application ConnectivityManager, so with no
        // active network it reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListLessonActivity list = openList(2);
        // ProgressDialog extends AlertDialog, so waiting until the latest alert is no longer a
        // progress dialog catches the no-connection alert, which MyDialog posts to the UI thread.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().contains("no internet connection"));
        assertNull(list.listMp3.getAdapter());
        assertFalse(list.pgrDialog.isShowing());
    }

    @Test
    public void feedThatCannotBeLoadedSaysSo() throws InterruptedException {
        Bundle bundle = new Bundle();
        // The part goes in a bundle inside the intent, both under the key SelectedPartLesson,
        // because the list is built here without the menu; the host answers this path with 404.
        bundle.putSerializable("SelectedPartLesson", new EntityPartLesson("Practice9", Global.HOST_URL + "N4Listen/missing.xml"));
        ListLessonActivity list = Robolectric.buildActivity(ListLessonActivity.class, new Intent().putExtra("SelectedPartLesson", bundle)).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cannot load the lessons", ShadowToast.getTextOfLatestToast());
        assertFalse(list.pgrDialog.isShowing());
    }

    @Test
    public void lessonOpensPlayerWithTitlesTabsPictureTextAndAnswers() throws InterruptedException {
        MP3PlayActivity player = openLesson(1, 0);
        String title = "Part 1 - Lesson 1: What to buy";
        assertEquals(title, player.txtTitle1.getText().toString());
        assertEquals(title, player.txtTitle2.getText().toString());
        assertEquals(title, player.txtTitle3.getText().toString());
        // Tab labels read number-name, and t3 is the tag of the picture tab.
        assertEquals("3-Picture", shadowOf(shadowOf(player.tabHost).getSpecByTag("t3")).getIndicatorLabel());
        assertEquals(0, player.tabHost.getCurrentTab());
        // The picture loads in the background, so the image view stays empty until then.
        waitFor(() -> player.image.getDrawable() != null);
        // The content HTML is read from the last loadDataWithBaseURL call, where the transcript's
        // line breaks appear as <br>.
        String html = shadowOf(player.webViewContent).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("何を買いますか。<br>男"));
        assertTrue(html.contains("The man buys two apples."));
        assertTrue(html.contains("Answer: 2"));
        ListView answers = player.findViewById(R.id.lvAnswer);
        assertEquals(4, answers.getAdapter().getCount());
        assertEquals("3. One orange", rowText(answers, 2, R.id.chkAnswer));
    }

    @Test
    public void tickingLongLabelsColoursThem() throws InterruptedException {
        MP3PlayActivity player = openLesson(1, 0);
        ListView answers = player.findViewById(R.id.lvAnswer);
        CheckBox right = answers.getAdapter().getView(1, null, answers).findViewById(R.id.chkAnswer);
        CheckBox wrong = answers.getAdapter().getView(0, null, answers).findViewById(R.id.chkAnswer);
        right.performClick();
        wrong.performClick();
        assertEquals(Color.BLUE, right.getCurrentTextColor());
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        right.performClick();
        assertEquals(Color.BLACK, right.getCurrentTextColor());
    }

    @Test
    public void partWithoutPictureHasTwoTabsAndNumberedAnswers() throws InterruptedException {
        // Part 4's second lesson has no picture tab, its labels show only the number, and the
        // verdict appears in a separate text view, with row 2 as the right answer.
        MP3PlayActivity player = openLesson(4, 1);
        assertNull(shadowOf(player.tabHost).getSpecByTag("t3"));
        ListView answers = player.findViewById(R.id.lvAnswer);
        assertEquals("4", rowText(answers, 3, R.id.chkAnswer));
        android.view.View right = answers.getAdapter().getView(2, null, answers);
        android.view.View wrong = answers.getAdapter().getView(0, null, answers);
        right.findViewById(R.id.chkAnswer).performClick();
        wrong.findViewById(R.id.chkAnswer).performClick();
        TextView rightText = right.findViewById(R.id.txtAnsContent);
        TextView wrongText = wrong.findViewById(R.id.txtAnsContent);
        assertEquals("\tCorrect!", rightText.getText().toString());
        assertEquals(Color.BLUE, rightText.getCurrentTextColor());
        assertEquals("\tWrong!", wrongText.getText().toString());
        assertEquals(Color.RED, wrongText.getCurrentTextColor());
        wrong.findViewById(R.id.chkAnswer).performClick();
        assertEquals("", wrongText.getText().toString());
        // Passing the row-2 view as convertView makes the adapter rebind it for row 3, and that
        // must clear the tick and verdict it still shows.
        answers.getAdapter().getView(3, right, answers);
        assertFalse(((CheckBox) right.findViewById(R.id.chkAnswer)).isChecked());
        assertEquals("", rightText.getText().toString());
    }

    /**
     * Reads which drawable resource the button's image was made from, so the tests can tell play
     * from pause.
     */
    static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Trace with the 30 s source: playing switches to tab 2; after 6 s the time reads 0:06 and
     * progress is 6000 * 100 / 30000 = 20; a pause holds 0:06 through 3 s; resuming adds 3 s to
     * reach 0:09; 25 more seconds takes it to 34 s, past the end, so completion brings back the
     * play icon, 0:00 and tab 0.
     */
    @Test
    public void playPausesResumesAndRewindsAtTheEnd() throws InterruptedException {
        MP3PlayActivity player = openLesson(1, 0);
        TextView current = player.findViewById(R.id.txtCurrentTime);
        SeekBar seekBar = player.findViewById(R.id.seekbarPlayAudio);
        player.imgBtnPlay.performClick();
        assertEquals(R.drawable.btn_pause, icon(player.imgBtnPlay));
        assertEquals(2, player.tabHost.getCurrentTab());
        idleFor(6);
        assertEquals("0:06", current.getText().toString());
        assertEquals("0:30", ((TextView) player.findViewById(R.id.txtTotalTime)).getText().toString());
        assertEquals(20, seekBar.getProgress());
        player.imgBtnPlay.performClick();
        assertEquals(R.drawable.btn_play, icon(player.imgBtnPlay));
        idleFor(3);
        assertEquals("0:06", current.getText().toString());
        player.imgBtnPlay.performClick();
        idleFor(3);
        assertEquals("0:09", current.getText().toString());
        idleFor(25);
        assertEquals(R.drawable.btn_play, icon(player.imgBtnPlay));
        assertEquals("0:00", current.getText().toString());
        assertEquals(0, player.tabHost.getCurrentTab());
    }

    @Test
    public void playWithoutConnectionSaysCannotConnect() throws InterruptedException {
        // The network is removed only after the player has opened, so the check happens on the
        // play click.
        MP3PlayActivity player = openLesson(5, 0);
        ConnectivityManager cm = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        player.imgBtnPlay.performClick();
        assertEquals("Cannot connect", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_play, icon(player.imgBtnPlay));
    }

    @Test
    public void playAfterAudioFailedToLoadTriesAgain() throws InterruptedException {
        // The first click's load fails and shows the toast; the second click, with the source
        // playable again, must load afresh rather than keep the failed attempt.
        MP3PlayActivity player = openLesson(2, 1);
        audioFails = true;
        player.imgBtnPlay.performClick();
        assertEquals("Cannot connect", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_play, icon(player.imgBtnPlay));
        audioFails = false;
        player.imgBtnPlay.performClick();
        assertTrue(lastPlayer.isPlaying());
    }

    @Test
    public void draggingTheSeekBarSeeksToWholeSeconds() throws InterruptedException {
        MP3PlayActivity player = openLesson(2, 0);
        player.imgBtnPlay.performClick();
        SeekBar seekBar = player.findViewById(R.id.seekbarPlayAudio);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // Progress 55 of 30 s: 55 * 30 / 100 = 16.5, cut to 16 s, and one more second of playing
        // gives 0:17.
        seekBar.setProgress(55);
        drag.onStopTrackingTouch(seekBar);
        idleFor(1);
        assertEquals("0:17", ((TextView) player.findViewById(R.id.txtCurrentTime)).getText().toString());
    }

    @Test
    public void backAndNextStepThroughLessonsAndWrap() throws InterruptedException {
        // Back from the first of three lessons wraps round to lesson 3, and next from lesson 3
        // wraps to lesson 1; each step reloads titles, answers and text and keeps the audio
        // playing.
        MP3PlayActivity player = openLesson(1, 0);
        player.imgBtnBack.performClick();
        assertEquals("Part 1 - Lesson 3: When to go", player.txtTitle1.getText().toString());
        assertEquals("Part 1 - Lesson 3: When to go", player.txtTitle3.getText().toString());
        ListView answers = player.findViewById(R.id.lvAnswer);
        assertEquals("1. Tomorrow", rowText(answers, 0, R.id.chkAnswer));
        assertTrue(shadowOf(player.webViewContent).getLastLoadDataWithBaseURL().data.contains("あした行きます"));
        assertTrue(lastPlayer.isPlaying());
        assertEquals(R.drawable.btn_pause, icon(player.imgBtnPlay));
        player.imgBtnNext.performClick();
        assertEquals("Part 1 - Lesson 1: What to buy", player.txtTitle2.getText().toString());
        player.imgBtnNext.performClick();
        assertEquals("Part 1 - Lesson 2: Where to meet", player.txtTitle2.getText().toString());
        assertTrue(lastPlayer.isPlaying());
        // With the next lesson's source unplayable, the step ends with the play icon back.
        audioFails = true;
        player.imgBtnNext.performClick();
        assertEquals(R.drawable.btn_play, icon(player.imgBtnPlay));
    }

    @Test
    public void backKeyStopsAudioAndClosesPlayer() throws InterruptedException {
        MP3PlayActivity player = openLesson(3, 1);
        player.imgBtnPlay.performClick();
        assertTrue(lastPlayer.isPlaying());
        // Back stops and releases the player, leaving it in END, and finishes the activity.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(lastPlayer.isPlaying());
        assertTrue(player.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(lastPlayer).getState());
        idleFor(1);
        // The play button still works on the finishing activity; the assertion reads lastPlayer,
        // which the create listener replaces once this click makes a new player.
        player.imgBtnPlay.performClick();
        assertTrue(lastPlayer.isPlaying());
    }
}
