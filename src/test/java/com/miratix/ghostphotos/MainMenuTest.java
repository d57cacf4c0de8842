/*
 * Checks the start menu under Robolectric, building a fresh MainMenu for each test. Ad and survey
 * setup is observed only through lines logged under each library's tag. The tests cover the launch
 * state, the paid flag turning ads off, the start and share buttons, and the exit prompt on Back.
 */
package com.miratix.ghostphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private MainMenu menu;

	@Before
	public void launch() {
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	@Test
	public void launchShowsButtonsStartsAdsAndMakesFolder() {
		assertTrue(menu.findViewById(R.id.start_app).isShown());
		assertTrue(menu.findViewById(R.id.shate_app).isShown());
		// Launch must log setup under every ad tag, with exactly three lines under StartAppAd, and
		// must leave the picture folder in place on external storage.
		assertFalse(ShadowLog.getLogsForTag("StartAppSDK").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("MobileCore").isEmpty());
		assertEquals(3, ShadowLog.getLogsForTag("StartAppAd").size());
		assertFalse(ShadowLog.getLogsForTag("PollFish").isEmpty());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "GhostPhotos").isDirectory());
	}

	@Test
	public void proUserGetsNoAds() {
		// commit writes synchronously, so the flag is stored before the second menu starts.
		PreferenceManager.getDefaultSharedPreferences(menu).edit().putBoolean("pro_user", true).commit();
		// The log is cleared so that only the second launch's lines are counted.
		ShadowLog.clear();
		Robolectric.buildActivity(MainMenu.class).setup();
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("PollFish").isEmpty());
	}

	@Test
	public void startOpensEditor() {
		menu.findViewById(R.id.start_app).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareOffersStoreLink() {
		menu.findViewById(R.id.shate_app).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text must carry the app's store page address.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=com.miratix.ghostphotos"));
	}

	@Test
	public void backAsksToExitAndNoCloses() {
		menu.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(menu.getString(R.string.Exit_Prompt), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dismissal run before the dialog is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// Declining keeps the menu open.
		assertFalse(menu.isFinishing());
	}
}
