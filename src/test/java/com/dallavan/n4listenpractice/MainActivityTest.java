/*
 * Robolectric tests for the menu activity and the dialogs it opens through MyDialog. The field
 * initializer sets up a new menu for each test, because JUnit makes a new instance per test. The
 * helpers take the latest alert and require it to be showing, press a dialog button and run what
 * it posted, and check that the next started activity views a given URL.
 */
package com.dallavan.n4listenpractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 1 (the menu) and jobs 11 to 14 (rate, share, more apps, back from the menu).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity menu = Robolectric.setupActivity(MainActivity.class);

    AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs whatever the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertOpens(String url) {
        // Takes the next started intent off the queue, so two calls in a row check two starts in
        // turn.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void launcherOpensTheMenu() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Checks the first and last of the five practice entries along with the other menu
        // controls.
        for (int id : new int[]{R.id.txtVPractice1, R.id.txtVPractice5, R.id.txtMoreApp, R.id.btnRate, R.id.btnShare}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        assertEquals("More apps", menu.txtMoreApp.getText().toString());
        assertFalse(menu.getActionBar().isShowing());
    }

    @Test
    public void rateDialogAndLabelOpenTheStorePage() {
        menu.btnRate.performClick();
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertOpens(Global.RATE_APP_URL);
        // The Rate label opens the store directly, with no dialog in between.
        menu.txtRate.performClick();
        assertOpens(Global.RATE_APP_URL);
    }

    @Test
    public void shareOffersTheAppLink() {
        menu.txtShare.performClick();
        // Sharing goes through a chooser, so the send intent sits in the chooser's EXTRA_INTENT
        // extra.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Global.RATE_APP_URL, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheChosenApp() {
        menu.txtMoreApp.performClick();
        // Item 1 is the second entry, which MyDialog's list handler maps to MORE_APP_URL2.
        shadowOf(shownDialog()).clickOnItem(1);
        assertOpens(Global.MORE_APP_URL2);
    }

    @Test
    public void backKeyAsksToRateBeforeLeaving() {
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The negative button of the leave dialog is Exit, which finishes the menu.
        click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(menu.isFinishing());
    }
}
