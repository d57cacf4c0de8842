// Stand-in for the StartApp ad SDK, which is not served here: it logs the call.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
		Log.d("StartAppSDK", "init");
	}
}
