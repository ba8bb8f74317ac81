/*
 * Reports whether the device has a connected network, asking the system's ConnectivityManager
 * through the stored context on every call.
 */
package com.dallavan.n4listenpractice.business;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BusinessNetWork {
	Context context;

	public BusinessNetWork(Context _context) {
		context = _context;
	}

	/**
	 * True when the system reports an active network that is connected.
	 */
	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, and that counts as not
		// connected.
		return info != null && info.isConnected();
	}
}
