package com.dallavan.n4listenpractice;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Places AdMob banner ads into a given layout and shows interstitial ads once they have loaded.
 */
public class ViewAdmodAdv {

	Context context;
	private LinearLayout layout_ad;
	private InterstitialAd adInterstitial;
	private int flag_tai_quangcao;
	/**
	 * This flag is static, so once any instance has shown an interstitial, the polling loops of
	 * all instances stop.
	 */
	private static int flag_quangcao = 0;
	private AdView adView;

	// thao tac timer 
	private Handler check_hien_quangcao = new Handler();

	// khoi tao 
	public ViewAdmodAdv() {
	}
	
	public ViewAdmodAdv(Context _context, LinearLayout _popupAdvLayout) {
		context = _context;
		layout_ad = _popupAdvLayout;
	}

	// tao quang cao (banner) de hien tren man hinh
	public void viewBannerAdv(String strPopUpAddID) {

		adView = new AdView(context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(strPopUpAddID);
		adView.loadAd(new AdRequest.Builder().build());
		// On failure the banner is removed and a new request is sent at once. Repeated failures
		// keep requesting.
		adView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				layout_ad.removeAllViews();
				layout_ad.addView(adView);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				layout_ad.removeAllViews();
				adView.loadAd(new AdRequest.Builder().build());
			}
		});
		
		
       
	}

	// quang cao toan man hinh
	public void viewFullScreenAdv(String strFullScreenID) {

		adInterstitial = new InterstitialAd(context);
		adInterstitial.setAdUnitId(strFullScreenID);
		adInterstitial.loadAd(new AdRequest.Builder().build());
		adInterstitial.setAdListener(new StartAdvFullscreenListener());

		// flag_tai_quangcao is set by the load listener, so right after loadAd it is 1 only if an
		// earlier load on this instance finished. Otherwise polling starts.
		if (flag_tai_quangcao == 1)
			adInterstitial.show();
		else
			check_quangcao();
	}

	// kiem tra thoi diem hien thi quang cao
	private void check_quangcao() {
		// The thread wakes every second and posts the check to the handler's thread, the one that
		// built this object, so show() runs there. It loops until flag_quangcao is 1 or the load
		// failed (flag_tai_quangcao is -1).
		Thread checkThread = new Thread(new Runnable() {
			public void run() {

				while (true) {
					if (flag_quangcao == 0 && flag_tai_quangcao != -1) {
						try {
							Thread.sleep(1000);
							check_hien_quangcao.post(new Runnable() {
								@Override
								public void run() {

									if (flag_tai_quangcao == 1)
										display_quangcao();
								}

							});

						} catch (Exception ex) {

						}

					} else
						break;
				}
			}
		});
		checkThread.start();
	}

	// hien thi quang cao
	public void display_quangcao() {

		if (flag_tai_quangcao == 1) {
			adInterstitial.show();
			// Setting this ends every polling loop.
			flag_quangcao = 1;
		} else
			check_quangcao();
	}

	// ham check khi nao tai quang cao xong -> bien flag_tai_quangcao = 1
	class StartAdvFullscreenListener extends AdListener {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();

			if (adInterstitial != null && adInterstitial.isLoaded())
				flag_tai_quangcao = 1;
		}
		// A failed load sets -1, which ends the polling in check_quangcao.
		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			flag_tai_quangcao = -1;
		}
	}

}
