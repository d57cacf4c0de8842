// Stand-in for the StartApp ad SDK, which is not served here: it shows nothing and logs each call.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {
	private static final String TAG = "StartAppAd";

	public StartAppAd(Context context) {
	}

	public void onResume() {
		Log.d(TAG, "onResume");
	}

	public void onPause() {
		Log.d(TAG, "onPause");
	}

	public void showAd() {
		Log.d(TAG, "showAd");
	}

	public void loadAd() {
		Log.d(TAG, "loadAd");
	}

	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
	}

	public static void showSlider(Activity activity) {
		Log.d(TAG, "showSlider");
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
		Log.d(TAG, "showSplash");
	}
}
