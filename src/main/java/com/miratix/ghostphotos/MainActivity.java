/*
 * Runs the photo editor screen, where overlay images are laid over a chosen background. The
 * background comes back through onActivityResult after the option dialog from onCreate, and
 * overlays are added from the bottom HListView. The activity is the callback target for the
 * Setting toolbar (onAdd, onOpacity, onGallery), for SaveImage (save, share, gallery, cancel), for
 * the opacity SeekBar and for PhotoSortrView selection. width and height are fixed in onCreate and
 * bound all later background scaling. save and share capture the view's drawing cache and crop it
 * to the board.
 */
package com.miratix.ghostphotos;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.app.adapter.BottomAdopter;
import com.app.constant.AppConstant;
import com.app.constant.FunnyList;
import com.app.utility.FunUtil;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.io.InputStream;

import oc.app.controller.MultiTouchEntity;
import oc.app.ui.AppDialog;
import oc.app.ui.PhotoSortrView;
import oc.app.ui.SaveImage;
import oc.app.ui.Setting;

public class MainActivity extends Activity implements Setting.IVSetting,
		SaveImage.ImageAction, SeekBar.OnSeekBarChangeListener,
		PhotoSortrView.OnImageSelect {
	private LinearLayout add_image_layout;
	/**
	 * Display width, and display height minus the top margin, both set in onCreate. They size the
	 * option dialog and bound every background that scaleToActualAspectRatio produces.
	 */
	private float width, height;
	private PhotoSortrView photoSortrView;
	private Setting settingImage;
	private SaveImage saveImage;
	private Dialog alertDialog;
	private StartAppAd startAppAd = new StartAppAd(this);
	private LinearLayout setting_layout;
	private LinearLayout list_layout;
	private HListView horizontalListView;
	private BottomAdopter bottomAdopter;
	private SeekBar opacity_seekbar;
	/**
	 * Counts overlay additions; the list listener shows an interstitial on the fourth and resets
	 * the count to 0.
	 */
	public int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this, AppConstant.DEVELOPER_KEY,
				AppConstant.ADS_KEY, true);
		setContentView(R.layout.activity_main);
		saveImage = new SaveImage(this);
		settingImage = new Setting(this);
		// If the 150-dp offset converts to 300px and the status bar is 48px, topmargin is 348, so
		// a 1280px-tall display leaves height 932.
		int staus_height = FunUtil.getStatusBarHeight(this);
		float topmargin = FunUtil.convertDpToPixel(150.0f, this)
				+ staus_height;
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight() - topmargin;
		MobileCore.showInterstitial(this, null);
		init();
		initGhostList();
		// Half the display width and a third of the board height, for example 360 by 310 for a
		// 720-wide display with height 932.
		alertDialog = AppDialog.showOptionDialog(MainActivity.this,
				(int) (3.0f * width / 6.0f), (int) height / 3);
		// Back while the dialog is up dismisses it and finishes the activity; returning false lets
		// other keys get default handling.
		alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					alertDialog.dismiss();
					finish();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Rows come from FunnyList.bottom_item, but clicks decode FunnyList.funny_item at the same
	 * position, so the two arrays must match index for index.
	 */
	private void initGhostList() {
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		bottomAdopter = new BottomAdopter(MainActivity.this,
				FunnyList.bottom_item);
		horizontalListView = (HListView) findViewById(R.id.bottom_list);
		horizontalListView.setAdapter(bottomAdopter);
		horizontalListView.setOnItemClickListener(onItemClickListener);
	}


	/**
	 * Must run after setContentView so findViewById finds the layouts. The seek bar range 0–255 is
	 * passed unchanged to setMopacity.
	 */
	private void init() {
		setting_layout = (LinearLayout) findViewById(R.id.setting_layout);
		add_image_layout = (LinearLayout) findViewById(R.id.image_layout);
		photoSortrView = new PhotoSortrView(this, null);
		photoSortrView.loadImages(this);
		add_image_layout.addView(photoSortrView);
		opacity_seekbar = (SeekBar) findViewById(R.id.brush_seek);
		opacity_seekbar.setMax(255);		
		opacity_seekbar.setOnSeekBarChangeListener(this);
	}
	
	public void showInterstitial() {
		MobileCore.showInterstitial(this, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!FunUtil.isproUser(MainActivity.this)) {
			startAppAd.onResume();
			
		}
		FunUtil.isproUser(MainActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!FunUtil.isproUser(MainActivity.this)) {
			startAppAd.onPause();
		}
	}

	/**
	 * Toggles the overlay list; hiding it also clears the selection. The opacity panel is always
	 * closed, so at most one panel shows.
	 */
	@Override
	public void onAdd() {
		if (list_layout.isShown()) {
			list_layout.setVisibility(View.GONE);
			settingImage.doUnselect();
		} else {
			list_layout.setVisibility(View.VISIBLE);
		}
		if (setting_layout.isShown()) {
			setting_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles the opacity panel; closing it shows an interstitial and clears the selection. The
	 * overlay list is always hidden.
	 */
	@Override
	public void onOpacity() {
		if (setting_layout.isShown()) 
		{		
			MobileCore.showInterstitial(this, null);
			setting_layout.setVisibility(View.GONE);
			settingImage.doUnselect();		
		} 
		else
			setting_layout.setVisibility(View.VISIBLE);

		if (list_layout.isShown()) {
			list_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGallery() {
		if (list_layout.isShown()) {
			list_layout.setVisibility(View.GONE);
		}
		if (setting_layout.isShown()) {
			setting_layout.setVisibility(View.GONE);
		}
		Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
		startActivity(intent);

	}

	/**
	 * Destroying and then rebuilding the drawing cache gives a fresh capture of the current
	 * overlays. The capture is cropped to the board and handed to SaveImage.
	 */
	@Override
	public void save() {
		startAppAd.showAd();
		startAppAd.loadAd();
		photoSortrView.destroyDrawingCache();
		photoSortrView.setDrawingCacheEnabled(true);
		photoSortrView.buildDrawingCache(true);
		photoSortrView.buildDrawingCache();
		Bitmap bmap = photoSortrView.getDrawingCache();
		photoSortrView.buildDrawingCache(false);
		// x_pos stays 0 unless boardPosX is positive.
		int x_pos = 0, y_pos = 0;
		// Both offsets are clamped to 0 or above, so the crop branch below is always taken. The
		// crop is the size of the background bitmap, cut to the rows that the view shows.
		if (photoSortrView.boardPosX > 0) {
			x_pos = photoSortrView.boardPosX;
		}
		if (photoSortrView.boardPosY < 0) {
			y_pos = 0;
		} else {
			y_pos = photoSortrView.boardPosY;
		}
		if (x_pos >= 0 && y_pos >= 0) {
			// Bitmap.createBitmap throws IllegalArgumentException if the region leaves the
			// capture. The height is bounded by the rows below y_pos; for example, y_pos 100, a
			// 900px background and a 960px capture give min(900, 860) = 860 rows.
			bmap = Bitmap.createBitmap(bmap, x_pos, y_pos,
					photoSortrView.getBackground_bitmap().getWidth(),
					Math.min(photoSortrView.getBackground_bitmap().getHeight(),
							bmap.getHeight() - y_pos), new Matrix(), true);
			saveImage.saveImageAction(bmap);
		} else {
			System.out.println("x_pos=" + x_pos);
			System.out.println("y_pos=" + photoSortrView.boardPosY);
		}
	}

	/**
	 * SaveImage's cancel needs no action here.
	 */
	@Override
	public void cancel() {

	}

	/**
	 * Captures and crops like save, but sends the result to shareImageAction and shows a
	 * MobileCore interstitial instead of a StartApp ad.
	 */
	@Override
	public void share() {

		showInterstitial();
		photoSortrView.destroyDrawingCache();
		photoSortrView.setDrawingCacheEnabled(true);
		photoSortrView.buildDrawingCache(true);
		photoSortrView.buildDrawingCache();
		Bitmap bmap = photoSortrView.getDrawingCache();
		photoSortrView.buildDrawingCache(false);
		int x_pos = 0, y_pos = 0, extra_y = 0;
		if (photoSortrView.boardPosX > 0) {
			x_pos = photoSortrView.boardPosX;
		}

		// A negative board Y crops from row 0 and shrinks the height by the overhang, but to no more
		// rows than the view shows. For example, boardPosY -40 with an 800px background in a 720px
		// view crops 720 rows.
		if (photoSortrView.boardPosY < 0) {
			y_pos = 0;
			extra_y = photoSortrView.boardPosY;
		} else {
			y_pos = photoSortrView.boardPosY;
		}
		if (x_pos >= 0 && y_pos >= 0) {
			bmap = Bitmap.createBitmap(bmap, x_pos, y_pos,
					photoSortrView.getBackground_bitmap().getWidth(),
					Math.min(photoSortrView.getBackground_bitmap().getHeight()
							+ extra_y, bmap.getHeight() - y_pos), new Matrix(), true);
			saveImage.shareImageAction(bmap);
		}

	}

	/**
	 * SaveImage's gallery action opens GalleryActivity and then shows a StartApp ad.
	 */
	@Override
	public void gallery() {
		Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
		startActivity(intent);
		startAppAd.showAd();
		startAppAd.loadAd();
	}

	/**
	 * Applies opacity live while dragging. This also fires when imageSelect calls setProgress,
	 * which re-applies the selected entity's own value.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (photoSortrView.getSelect_image() != null) 
		{
			photoSortrView.getSelect_image().setMopacity(seekBar.getProgress());
			photoSortrView.invalidate();
		}		
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * Every release shows an interstitial; with nothing selected it only shows a toast.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		showInterstitial();
		if (photoSortrView.getSelect_image() != null) {
			photoSortrView.getSelect_image().setMopacity(seekBar.getProgress());
			photoSortrView.invalidate();
		}
		else 
		{
			Toast.makeText(this, "Please select an image", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * On each click, decodes the drawable at the same index in FunnyList.funny_item and adds it to
	 * the board. The 4th, 8th and later multiples of four trigger an interstitial.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					FunnyList.funny_item[position]);

			photoSortrView.addImage(MainActivity.this, bitmap);
			photoSortrView.invalidate();
			count += 1;
			if (count >= 4) {
				showInterstitial();
				count = 0;
			}
		}
	};

	/**
	 * Any result other than OK or CANCELED is ignored. RESULT_CANCELED finishes the editor, so
	 * backing out of the picker closes the screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Request 10 reads the path that AppDialog stored statically. Request 20 resolves a
			// path from the returned Intent.
			if (requestCode == 10) {
				String image_path = AppDialog.image_path;
				showImage(image_path);
			} else if (requestCode == 20) {
				String image_path = FunUtil.getGalleryPath(
						MainActivity.this, data);
				// When no file path can be resolved, the bitmap is read straight from the content
				// URI instead.
				if (image_path != null) {
					showImage(image_path);
				} else {
					Uri uri = Uri.parse(data.getData().toString());
					try {
						InputStream is = getContentResolver().openInputStream(
								uri);
						Bitmap outBitmap = BitmapFactory.decodeStream(is);
						is.close();
						showImage(outBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;

		case Activity.RESULT_CANCELED:
			finish();
			break;
		}
	}

	/**
	 * Unlike the path version, this one also shows and reloads a StartApp ad.
	 */
	private void showImage(Bitmap bitmap) {
		photoSortrView.setBackGroundImage(scaleToActualAspectRatio(bitmap));
		startAppAd.showAd();
		startAppAd.loadAd();
	}

	/**
	 * Any failure in decoding or scaling is swallowed, so the previous background stays.
	 */
	private void showImage(String path) {
		try {
			Bitmap myBitmap = FunUtil.decodeFile(path);
			myBitmap = scaleToActualAspectRatio(myBitmap);
			photoSortrView.setBackGroundImage(myBitmap);
		} catch (Exception e) {
		}
	}

	/**
	 * Scales in two passes. First it caps the width at width, keeping the aspect ratio, and caps
	 * the height at height; then scaleToActualAspectRatio1 fits the result. For example, with 720
	 * by 932, a 1440x1080 image becomes 720x540, and a 500x300 image is enlarged to 720x432. A
	 * null bitmap is returned unchanged.
	 */
	public Bitmap scaleToActualAspectRatio(Bitmap bitmap) {
		if (bitmap != null) {
			float mywidth = bitmap.getWidth();
			float myheight = bitmap.getHeight();
			if (bitmap.getWidth() > width) {
				mywidth = width;
				myheight = (bitmap.getHeight() * width) / bitmap.getWidth();
			}
			if (myheight > height) {
				myheight = height;
			}
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (mywidth),
					(int) (myheight), false);
			bitmap = scaleToActualAspectRatio1(bitmap);
		}
		return bitmap;
	}

	/**
	 * Scales both sides by the smaller of the two fit factors, so images can grow as well as
	 * shrink.
	 */
	public Bitmap scaleToActualAspectRatio1(Bitmap bitmap) {
		if (bitmap != null) {
			float factorH = height / bitmap.getHeight();
			float factorW = width / bitmap.getWidth();

			// use the smaller factor so the image fits in both directions
			if (!(factorH > factorW)) {
				factorW = factorH;
			}
			bitmap = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() * factorW),
					(int) (bitmap.getHeight() * factorW), false);
		}

		return bitmap;
	}

	/**
	 * Keeps the seek bar in step with the newly selected entity; a null selection leaves the bar
	 * as it is.
	 */
	@Override
	public void imageSelect(MultiTouchEntity entity) {
		if (entity != null) 
		{
			opacity_seekbar.setProgress(entity.getMopacity());
		}		
	}
}
