// Stand-in for the MobileCore ad SDK, which is not served here: it shows nothing and logs each call.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {
	private static final String TAG = "MobileCore";

	public enum LOG_TYPE {
		DEBUG
	}

	public enum AD_UNITS {
		INTERSTITIAL, STICKEEZ
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
		Log.d(TAG, "init");
	}

	public static void showInterstitial(Activity activity, Object callback) {
		Log.d(TAG, "showInterstitial");
	}
}
