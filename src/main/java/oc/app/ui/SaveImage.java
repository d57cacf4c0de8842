/*
 * Wires three buttons of the hosting activity to its ImageAction callbacks, and writes bitmaps as
 * JPEG files into the app's picture folder. The activity must implement ImageAction, because each
 * click casts it, and it must already hold the three buttons when the constructor runs. Save and
 * share both write a new file through writeImage. Save then reports by toast, and share hands the
 * file to a chooser.
 */
package oc.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.app.utility.FunUtil;
import com.miratix.ghostphotos.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The editor's top bar (Save, Share, Gallery), and the writing of pictures into the app's folder.
 */
public class SaveImage implements View.OnClickListener {

	public interface ImageAction {
		void save();

		void cancel();

		void share();

		void gallery();
	}

	private Activity activity;

	public SaveImage(Activity activity) {
		this.activity = activity;
		activity.findViewById(R.id.save_button).setOnClickListener(this);
		activity.findViewById(R.id.share_button).setOnClickListener(this);
		activity.findViewById(R.id.top_gallery_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ImageAction action = (ImageAction) activity;
		switch (v.getId()) {
		case R.id.save_button:
			action.save();
			break;
		case R.id.share_button:
			action.share();
			break;
		case R.id.top_gallery_button:
			action.gallery();
			break;
		}
	}

	private File writeImage(Bitmap bitmap) throws IOException {
		// createTempFile inserts a unique part between prefix and suffix, so a save does not
		// overwrite an earlier file.
		File file = File.createTempFile("Ghost_", ".jpg", FunUtil.createFolder());
		FileOutputStream out = new FileOutputStream(file);
		// Quality 100 is the highest JPEG setting, but the format is still lossy.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		// Asking the media scanner to index the file lets gallery apps list it.
		MediaScannerConnection.scanFile(activity, new String[] { file.getPath() }, null, null);
		return file;
	}

	public void saveImageAction(Bitmap bitmap) {
		try {
			writeImage(bitmap);
			Toast.makeText(activity, "Image saved", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(activity, "Image not saved", Toast.LENGTH_SHORT).show();
		}
	}

	public void shareImageAction(Bitmap bitmap) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(writeImage(bitmap)));
			activity.startActivity(Intent.createChooser(intent, "Share using"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
