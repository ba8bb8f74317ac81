// Stand-in for the ad SDK's full-screen ad (the real ad service is not reachable here): a load is
// reported on the main thread, to the listener set by then, as loaded, or as failed with the
// network error code 2 when the phone has no network; show() opens a plain full-screen dialog
// saying "Ad".
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dallavan.n4listenpractice.business.BusinessNetWork;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Ignored here; the SDK's loadAd throws when no unit id was set.
     */
    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = new BusinessNetWork(context).isConnected();
                if (listener != null && loaded) {
                    listener.onAdLoaded();
                } else if (listener != null) {
                    listener.onAdFailedToLoad(2);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows even when nothing has loaded, unlike the SDK, which does not show an ad that has not
     * loaded.
     */
    public void show() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        TextView text = new TextView(context);
        text.setText("Ad");
        dialog.setContentView(text);
        dialog.show();
    }
}
