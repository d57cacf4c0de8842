/*
 * Shows every file in the app's picture folder in a three-column grid, newest first. Each cell is
 * tagged with its file path and then passed to the thumbnail loader with that path. The loader is
 * made in onCreate before the grid asks for views, and onDestroy stops its thread and clears its
 * cache.
 */
package com.miratix.ghostphotos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.utility.FunUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The saved pictures, newest first, as thumbnails.
 */
public class GalleryActivity extends Activity {
	private ThumbNailLoder thumbNailLoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		thumbNailLoder = new ThumbNailLoder(this);
		File[] files = FunUtil.createFolder().listFiles();
		// Comparing b before a sorts by descending lastModified, so the newest file takes index 0,
		// the first cell.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		GridView gridView = new GridView(this);
		gridView.setNumColumns(3);
		// Layout id 0 is passed because getView builds its own views and never inflates one.
		gridView.setAdapter(new ArrayAdapter<File>(this, 0, files) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(GalleryActivity.this);
					imageView.setAdjustViewBounds(true);
				}
				String path = getItem(position).getPath();
				// A recycled cell gets the new path as its tag before the loader is called, so the
				// tag always names the file the cell now stands for.
				imageView.setTag(path);
				thumbNailLoder.DisplayImage(path, GalleryActivity.this, imageView);
				return imageView;
			}
		});
		setContentView(gridView);
	}

	@Override
	protected void onDestroy() {
		thumbNailLoder.stopThread();
		thumbNailLoder.clearCache();
		super.onDestroy();
	}
}
