/*
 * Loads MediaStore thumbnails for image file paths off the UI thread. DisplayImage serves cached
 * bitmaps at once; otherwise it shows the stub and pushes a request onto a shared Stack. One
 * PhotosLoader thread, started on the first request, pops requests newest first and resolves each
 * path to a MediaStore id. It then fetches a MINI_KIND thumbnail, caches it and posts it to the
 * view only if the view's tag still equals the path. The Stack's own monitor guards every push,
 * pop and wait.
 */
package com.miratix.ghostphotos;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ThumbNailLoder {
	/**
	 * Keyed by file path. A failed lookup stores null, which still counts as a hit and shows the
	 * default image.
	 */
	private Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * There is one loader per instance; queuePhoto starts it only in state NEW, so after
	 * stopThread it never runs again.
	 */
	PhotosLoader photoLoaderThread = new PhotosLoader();
	PhotosQueue photosQueue = new PhotosQueue();
	final int stub_id = R.drawable.default_image;
	ContentResolver contentResolver;
	final Bitmap defaultimage;

	public ThumbNailLoder(Context context) {
		contentResolver = context.getContentResolver();
		defaultimage = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_image);
	}

	/**
	 * Must be called on the UI thread, because a cache hit runs the displayer directly. The view's
	 * tag must already hold id.
	 */
	public void DisplayImage(String id, Context context, ImageView imageView) {
		if (cache.containsKey(id)) {
			new BitmapDisplayer(cache.get(id), imageView).run();
		} else {
			queuePhoto(id, context, imageView);
			imageView.setImageResource(stub_id);
		}
	}

	private void queuePhoto(String id, Context context, ImageView imageView) {
		PhotoToLoad p = new PhotoToLoad(id, imageView);
		// Takes the same monitor the loader waits on. Older requests for this view are dropped so
		// a reused view loads only its latest path, and notifyAll wakes the loader.
		synchronized (photosQueue.photosToLoad) {
			photosQueue.Clean(imageView);
			photosQueue.photosToLoad.push(p);
			photosQueue.photosToLoad.notifyAll();
		}

		if (photoLoaderThread.getState() == Thread.State.NEW)
			photoLoaderThread.start();
	}

	public void stopThread() {
		photoLoaderThread.interrupt();
	}

	/**
	 * Runs on the loader thread and sleeps 100 ms per image. An interrupt during the sleep sets
	 * the flag again so the loop can exit. If the cursor has no row, getInt throws and null is
	 * returned; a null cursor leaves id 0.
	 */
	public Bitmap showImageThumNail(String id) {
		Bitmap bitmap = null;
		try {

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			int image_id = 0;
			Cursor cur = contentResolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.ImageColumns._ID },
					MediaStore.Images.ImageColumns.DATA + "=?",
					new String[] { id }, null);
			if (cur != null) 
			{
				try {
					cur.moveToFirst();
					image_id = cur.getInt(0);
				} finally {
					cur.close();
				}
			}
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(
					contentResolver, image_id, MediaStore.Images.Thumbnails.MINI_KIND,
					null);
		} catch (Exception e) {

		}
		return bitmap;
	}

	public void clearCache() {
		if (cache.size() > 0)
			cache.clear();
	}

	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageView imageView;

		public BitmapDisplayer(Bitmap b, ImageView i) {
			bitmap = b;
			imageView = i;
		}

		public void run() {
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
			else
				imageView.setImageResource(R.drawable.default_image);
		}
	}

	private class PhotoToLoad {
		public String id;
		public ImageView imageView;

		public PhotoToLoad(String ids, ImageView i) {
			id = ids;
			imageView = i;
		}
	}

	/**
	 * A size check after the wait guards against waking with nothing queued. An interrupt while
	 * waiting ends the loop through the exception; otherwise the loop ends at its closing check.
	 */
	class PhotosLoader extends Thread {
		public void run() {
			try {
				while (true) {
					synchronized (photosQueue.photosToLoad) {
						if (photosQueue.photosToLoad.size() == 0)
							photosQueue.photosToLoad.wait();
					}
					if (photosQueue.photosToLoad.size() != 0) {
						PhotoToLoad photoToLoad;
						synchronized (photosQueue.photosToLoad) {
							photoToLoad = photosQueue.photosToLoad.pop();
						}
						Bitmap bmp = showImageThumNail(photoToLoad.id);
						cache.put(photoToLoad.id, bmp);
						// A different tag means the view was rebound, so the bitmap is cached but
						// not shown. The view must belong to an Activity for runOnUiThread.
						if (((String) photoToLoad.imageView.getTag())
								.equals(photoToLoad.id)) {
							BitmapDisplayer bd = new BitmapDisplayer(bmp,
									photoToLoad.imageView);
							Activity a = (Activity) photoToLoad.imageView
									.getContext();
							a.runOnUiThread(bd);
						}

					}
					if (Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {
			}
		}
	}

	class PhotosQueue {
		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

		/**
		 * Callers must hold the photosToLoad lock. The index advances only when nothing is
		 * removed, because remove shifts the later entries down.
		 */
		public void Clean(ImageView image) {
			if (photosToLoad.size() > 0) {
				for (int j = 0; j < photosToLoad.size();) {
					if (photosToLoad.get(j).imageView == image)
						photosToLoad.remove(j);
					else
						++j;
				}
			}
		}
	}
}
