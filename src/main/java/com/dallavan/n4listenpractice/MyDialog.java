/*
 * Builds and shows the app's alert dialogs for one activity, and opens store and share pages
 * through intents started on that same activity. Both rate dialogs share rateDialog, which sets
 * the title, the message and a Rate button that opens Global.RATE_APP_URL, and each caller then
 * adds its own negative button. The more-apps list and the Rate button both go through openUrl,
 * which starts an ACTION_VIEW intent. Every dialog uses the stored activity as its context, so
 * that activity must still be alive when a method is called.
 */
package com.dallavan.n4listenpractice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The dialogs of the menu and the lesson list: rate, share, more apps, rate before leaving and no
 * internet connection.
 */
public class MyDialog {
    Activity activity;

    public MyDialog(Activity _activity) {
        this.activity = _activity;
    }

    public void showRateDialog() {
        AlertDialog.Builder b = rateDialog("If you enjoy this application, please rate it!");
        // A null listener means Later only closes the dialog.
        b.setNegativeButton("Later", null);
        b.create().show();
    }

    public void shareVia() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store URL itself, the same link the Rate button opens.
        intent.putExtra(Intent.EXTRA_TEXT, Global.RATE_APP_URL);
        // Wrapping the intent in a chooser makes the system ask which app to share with every
        // time, instead of using a remembered default.
        this.activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void showMoreApp() {
        AlertDialog.Builder b = new AlertDialog.Builder(this.activity);
        b.setTitle("More apps");
        b.setItems(new String[]{"JLPT Test", "Japanese Practice"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The index follows the item array: 0 opens the first URL, and any other index
                // opens the second.
                openUrl(which == 0 ? Global.MORE_APP_URL1 : Global.MORE_APP_URL2);
            }
        });
        b.create().show();
    }

    /**
     * Asked when the user leaves the menu: rate opens the store listing, exit finishes the activity.
     */
    public void showRateDialogConfirm() {
        AlertDialog.Builder b = rateDialog("Would you rate this application before you leave?");
        b.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MyDialog.this.activity.finish();
            }
        });
        b.create().show();
    }

    /**
     * May be called off the UI thread (the lesson list calls it from doInBackground), so the alert
     * is built and shown on the activity's UI thread.
     */
    public void alertNoInternetConnection() {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder b = new AlertDialog.Builder(MyDialog.this.activity);
                b.setTitle("No connection");
                b.setMessage("There is no internet connection. Please connect and try again.");
                b.setPositiveButton("OK", null);
                b.create().show();
            }
        });
    }

    /**
     * A dialog whose Rate button opens the app's store listing.
     */
    private AlertDialog.Builder rateDialog(String message) {
        AlertDialog.Builder b = new AlertDialog.Builder(this.activity);
        b.setTitle("Rate");
        b.setMessage(message);
        b.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openUrl(Global.RATE_APP_URL);
            }
        });
        return b;
    }

    /**
     * Uri.parse does not check the address, and startActivity throws ActivityNotFoundException if
     * no installed app can view it.
     */
    private void openUrl(String url) {
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
