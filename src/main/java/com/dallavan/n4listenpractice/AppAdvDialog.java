/*
 * Shows a dialog promoting another app. Either button closes the database in opennedDB if one was
 * set and then finishes the hosting activity. The Install button first opens the store page in
 * MORE_APP_URL1 through a view intent.
 */
package com.dallavan.n4listenpractice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class AppAdvDialog {
    Context context;
    /**
     * Nothing in this class assigns it. It is closed only when it is non-null at the moment a
     * button is pressed.
     */
    SQLiteDatabase opennedDB;

    /**
     * The context must be an Activity, since both buttons cast it in order to finish it.
     */
    public AppAdvDialog(Context _context) {
        this.context = _context;
    }

    public void showJLPTTestDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this.context);
        b.setTitle("JLPT Test");
        b.setIcon(R.drawable.jlpttest);
        b.setMessage("JLPT Test is good application to practice Japanese for you!");
        b.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (AppAdvDialog.this.opennedDB != null) {
                    AppAdvDialog.this.opennedDB.close();
                }
                ((Activity) AppAdvDialog.this.context).finish();
                dialog.dismiss();
            }
        });
        b.setPositiveButton("Install", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (AppAdvDialog.this.opennedDB != null) {
                    AppAdvDialog.this.opennedDB.close();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Global.MORE_APP_URL1));
                AppAdvDialog.this.context.startActivity(intent);
                ((Activity) AppAdvDialog.this.context).finish();
                dialog.dismiss();
            }
        });
        b.create().show();
    }
}
