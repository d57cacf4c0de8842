// Stand-in for the StartApp ad SDK's splash settings, which are not served here: it logs each call.
package com.startapp.android.publish.splash;

import android.util.Log;

public class SplashConfig {
	private static final String TAG = "SplashConfig";

	public enum Theme {
		SKY
	}

	public SplashConfig setTheme(Theme theme) {
		Log.d(TAG, "setTheme");
		return this;
	}

	public SplashConfig setLogo(int logo) {
		Log.d(TAG, "setLogo");
		return this;
	}

	public SplashConfig setAppName(String appName) {
		Log.d(TAG, "setAppName");
		return this;
	}
}
