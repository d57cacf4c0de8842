/*
 * Static helpers that keep no state of their own. They measure the screen, read a paid flag from
 * default preferences, return the app's picture folder on external storage, and turn a gallery
 * pick into a file path and a bitmap.
 */
package com.app.utility;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.io.File;

public class FunUtil {

	public static int getStatusBarHeight(Context context) {
		// The status-bar dimension is looked up by name, and a zero id means the platform has no
		// such resource, so the height is then 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static float convertDpToPixel(float dp, Context context) {
		// A 160 dpi screen is the baseline, so at 480 dpi, 10 dp gives 10 × 3 = 30 px.
		return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
	}

	/**
	 * The app holds no purchase flow, so nothing in it sets this flag: users are unpaid.
	 */
	public static boolean isproUser(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pro_user", false);
	}

	/**
	 * The app's picture folder, made when it is missing.
	 */
	public static File createFolder() {
		File folder = new File(Environment.getExternalStorageDirectory(), "GhostPhotos");
		// mkdirs returns false when the folder already exists, so its result is not checked and
		// callers get the File either way.
		folder.mkdirs();
		return folder;
	}

	public static String getGalleryPath(Context context, Intent data) {
		Cursor cursor = context.getContentResolver().query(data.getData(),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return null;
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
