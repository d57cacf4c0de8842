/*
 * Launcher screen that starts the ad SDKs and offers two buttons: one opens MainActivity, the
 * other shares a store link through a chooser. Non-pro users also get StartApp slider and splash
 * ads, and a PollFish survey that is initialized on each resume. Back shows an exit prompt that
 * ends the whole process.
 */
package com.miratix.ghostphotos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.app.constant.AppConstant;
import com.app.utility.FunUtil;
import com.ironsource.mobilcore.MobileCore;
import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

public class MainMenu extends Activity implements View.OnClickListener {

	private StartAppAd startAppAd = new StartAppAd(this);

	private ImageButton start;
	private ImageButton share;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this,AppConstant.DEVELOPER_KEY, AppConstant.ADS_KEY, true);
		// Initializes MobileCore with interstitial and stickeez units; MainActivity's
		// showInterstitial calls have no init of their own.
		MobileCore.init(this, "MOBILECORE_DEV_HASH_PLACEHOLDER",
				MobileCore.LOG_TYPE.DEBUG,
                MobileCore.AD_UNITS.INTERSTITIAL,
                MobileCore.AD_UNITS.STICKEEZ);
		setContentView(R.layout.main_menu);
		start = (ImageButton) findViewById(R.id.start_app);
		share = (ImageButton) findViewById(R.id.shate_app);
		start.setOnClickListener(this);
		share.setOnClickListener(this);		
		FunUtil.createFolder();

		// Pro users skip the slider and the splash.
		if (!FunUtil.isproUser(MainMenu.this)) {
			StartAppAd.showSlider(this);
			StartAppAd.showSplash(this, savedInstanceState,
					new SplashConfig()
							.setTheme(SplashConfig.Theme.SKY)
							.setLogo(R.drawable.app_icon) // resource ID
							.setAppName(getResources().getString(
									R.string.app_name)));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Identifies the button by reference against the two stored views.
		if (v == start) 
		{		
			Intent intent = new Intent(MainMenu.this, MainActivity.class);
			startActivity(intent);			
		} 
		else if (v == share) 
		{
			MobileCore.showInterstitial(this, null);
			showShareOption("find this cool app on ", getApplicationContext()
					.getPackageName());
		}
	}	

	@Override
	protected void onResume() {
		super.onResume();
		if (!FunUtil.isproUser(this)) 
		{					
			startAppAd.onResume();
		}
		// Runs on every resume for non-pro users, after the StartApp resume.
		if (!FunUtil.isproUser(MainMenu.this)) 
		{
        	PollFish.init(this, "POLLFISH_API_KEY_PLACEHOLDER", Position.BOTTOM_RIGHT, 5);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!FunUtil.isproUser(MainMenu.this)) {
			startAppAd.onPause();
		}
	}

	/**
	 * Builds the share text: a greeting line, then Content directly followed by the store-details
	 * address for PkgName and a search-result feature parameter. It sends the text as plain text
	 * through a chooser titled "Share using".
	 */
	private String showShareOption(String Content, String PkgName) {
		String mailBody = "";
		mailBody += "Hey,\n";
		mailBody += Content;
		mailBody += "https://play.google.com/store/apps/details?id=";
		mailBody += PkgName;
		mailBody += "&feature=search_result";
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, mailBody);
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
		return mailBody;
	}

	/**
	 * super.onBackPressed is not called, so back never finishes the activity directly; the dialog
	 * decides, while a StartApp ad is shown at the same time.
	 */
	@Override
	public void onBackPressed() {
		backButtonHandler();
		startAppAd.onBackPressed();
		startAppAd.showAd();
		startAppAd.loadAd();

	}

	public void backButtonHandler() 
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getResources().getString(R.string.Exit_Prompt));
		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// System.exit ends the whole process, not only this activity.
						System.exit(0);
					}
				});
		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.show();
	}

}
