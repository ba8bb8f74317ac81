/*
 * Robolectric tests that call the app's helper classes directly on a bare Activity instead of
 * going through its screens: the app-advert dialog, the ad helper and the part-lesson adapter.
 * Each test gets its own plain activity, set up by the field initializer.
 */
package com.dallavan.n4listenpractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dallavan.n4listenpractice.adapter.PartLessonAdapter;
import com.dallavan.n4listenpractice.entity.EntityPartLesson;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 15 to 17: the classes that other code calls directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void jlptTestInstallOpensItsPageAndFinishes() {
        AppAdvDialog adv = new AppAdvDialog(activity);
        // An in-memory database is set as opennedDB so the test can check afterwards that the
        // dialog's positive button closed it.
        adv.opennedDB = SQLiteDatabase.create(null);
        adv.showJLPTTestDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("JLPT Test", shadowOf(dialog).getTitle());
        // The positive button must do three things: open MORE_APP_URL1, finish the activity and
        // close the database.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Global.MORE_APP_URL1, intent.getDataString());
        assertTrue(activity.isFinishing());
        assertFalse(adv.opennedDB.isOpen());
    }

    @Test
    public void adsShowOnceLoaded() throws InterruptedException {
        LinearLayout layout = new LinearLayout(activity);
        // with no network the full-screen ad fails to load, and its polling stops
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // The current network is kept so that the second half can restore it.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        new ViewAdmodAdv(activity, layout).viewFullScreenAdv("fullscreen");
        // Two rounds of idling and 1.5 s sleeps give a failed load time to post any retry; isIdle
        // then holds only if nothing is left queued, so a poll that kept re-posting itself fails
        // the test.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1500);
        }
        assertTrue("still polling", shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(cm).setActiveNetworkInfo(network);
        ViewAdmodAdv ads = new ViewAdmodAdv(activity, layout);
        // With the network back, the banner's view is expected as the layout's first child, and
        // the full-screen ad as a dialog once it has loaded.
        ads.viewBannerAdv("banner");
        ads.viewFullScreenAdv("fullscreen");
        // The ad's load result is posted to the main looper, so the dialog appears only after
        // waitFor has idled it.
        LessonTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void partRowsShowTheirTitles() {
        ListView list = new ListView(activity);
        list.setAdapter(new PartLessonAdapter(activity, R.layout.part_lesson_item_layout,
                new ArrayList<>(Arrays.asList(new EntityPartLesson("Practice1", "a"), new EntityPartLesson("Practice2", "b")))));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Practice2", LessonTest.rowText(list, 1, R.id.txtLessonItem));
    }
}
