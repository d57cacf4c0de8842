/*
 * Renders the launched start menu's whole window into a bitmap and saves it as a PNG, giving a
 * picture of the first screen without a device.
 */
package com.miratix.ghostphotos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: `mvn -q test -Dtest=Start` writes target/MainMenu.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		View view = Robolectric.buildActivity(MainMenu.class).setup().get().getWindow().getDecorView();
		// The decor view is already laid out after setup, so its width and height give the
		// bitmap's size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/MainMenu.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
