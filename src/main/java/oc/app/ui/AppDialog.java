/*
 * Shows a title-less dialog with two choices, each of which starts an activity for a result on the
 * calling activity and then closes the dialog. The camera choice first names a new file in the
 * app's folder and keeps its path in the static image_path, so code handling the result can find
 * the picture. The gallery choice starts a pick over the external image store.
 */
package oc.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.app.utility.FunUtil;
import com.miratix.ghostphotos.R;

import java.io.File;

/**
 * Asks where the picture comes from: the camera (request 10) or the gallery (request 20).
 */
public class AppDialog {
	public static String image_path;

	public static Dialog showOptionDialog(final Activity activity, int width, int height) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.option_dialog);
		dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The millisecond timestamp keeps file names apart between separate taps.
				File file = new File(FunUtil.createFolder(), "IMG_" + System.currentTimeMillis() + ".jpg");
				image_path = file.getPath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				activity.startActivityForResult(intent, 10);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				activity.startActivityForResult(intent, 20);
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.getWindow().setLayout(width, height);
		return dialog;
	}
}
