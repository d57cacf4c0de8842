/*
 * Drives the editor screen under Robolectric, building a fresh MainActivity for each test; its
 * startup shows the source dialog. The tests then work its buttons, board and opacity bar as a
 * user would. Helpers deliver camera and gallery results, build multi-finger touch events, sample
 * pixels from a freshly drawn board, and count ad calls through the log. Later steps in a test
 * rely on earlier ones, such as a camera picture that sets the background before ghosts are added,
 * and files the editor writes to the app's folder are inspected afterwards.
 */
package com.miratix.ghostphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import oc.app.ui.AppDialog;
import oc.app.ui.PhotoSortrView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity editor;
	private Dialog dialog;
	private PhotoSortrView board;
	private SeekBar opacity;
	/**
	 * Same folder that FunUtil.createFolder returns, so tests can list what the editor wrote.
	 */
	private File folder = new File(Environment.getExternalStorageDirectory(), "GhostPhotos");

	/** The device's media scanner, which keeps the camera's file as it is. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// No cursor is offered, so path lookups against this authority yield nothing.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void open() {
		// Registered before the activity is built, so resolver calls the editor makes during
		// startup already reach it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		editor = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The source dialog is the latest one because the editor shows it during setup.
		dialog = ShadowDialog.getLatestDialog();
		board = (PhotoSortrView) ((ViewGroup) editor.findViewById(R.id.image_layout)).getChildAt(0);
		opacity = (SeekBar) editor.findViewById(R.id.brush_seek);
	}

	/**
	 * Clicks one dialog choice, checks that the dialog closed and that the next request started
	 * has the expected code, and returns that request so a result can be delivered to it.
	 */
	private IntentForResult pick(int button, int requestCode) {
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
		IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(requestCode, request.requestCode);
		return request;
	}

	/**
	 * PNG keeps pixels exact, and its quality argument has no effect.
	 */
	private File write(Bitmap bitmap, File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Takes a white 640x200 picture with the camera: it becomes a 320x100 background. */
	private IntentForResult camera() throws Exception {
		IntentForResult request = pick(R.id.camera, 10);
		Bitmap picture = Bitmap.createBitmap(640, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.WHITE);
		// The picture is written to the path the dialog chose before the result arrives, as a
		// camera app would.
		write(picture, new File(AppDialog.image_path));
		// The data intent is null because the camera returns its picture through the file named in
		// EXTRA_OUTPUT.
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
		return request;
	}

	private void addGhost(int position) {
		// The ghost list's first child holds the thumbnail views, and position picks one of them
		// in adapter order.
		ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.bottom_list)).getChildAt(0);
		row.getChildAt(position).performClick();
	}

	private void touch(int action, float... xy) {
		// Coordinates come in x, y pairs, one pair per pointer, and pointer ids are 0, 1 and so on
		// in that order. Both times are 0, and x and y precision are 1.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The event is dispatched through the view rather than passed to onTouchEvent, so the
		// normal touch path runs.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private int pixel(int x, int y) {
		// The whole board is redrawn into an offscreen bitmap, so a sample shows the state at the
		// moment of the call.
		Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
		board.draw(new Canvas(shot));
		return shot.getPixel(x, y);
	}

	private boolean green(int color) {
		// Green must beat red by more than 40, so white, grey and black pixels all fail.
		return Color.green(color) > Color.red(color) + 40;
	}

	private int interstitials() {
		// Every line under this tag is counted, including init, so tests compare the count before
		// and after an action rather than against a fixed number.
		return ShadowLog.getLogsForTag("MobileCore").size();
	}

	@Test
	public void openAsksForSourceAndBackClosesEditor() {
		assertTrue(dialog.isShowing());
		// With no picture chosen yet, backing out of the dialog must end the editor too.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void cameraPictureBecomesFittedBackground() throws Exception {
		IntentForResult request = camera();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		File file = new File(AppDialog.image_path);
		// The camera target must sit directly in the app's folder, and the intent must name that
		// same file.
		assertEquals(folder, file.getParentFile());
		assertEquals(Uri.fromFile(file), request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(320, board.getBackground_bitmap().getWidth());
		assertEquals(100, board.getBackground_bitmap().getHeight());
	}

	@Test
	public void galleryPickWithoutPathIsDecodedFromStream() throws Exception {
		IntentForResult request = pick(R.id.gallery, 20);
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		File file = write(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), new File(editor.getCacheDir(), "pick.png"));
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// A 100x50 pick becomes 320x160: its 2:1 shape is kept while its width is scaled by 3.2 to
		// 320, as the 640x200 camera picture is.
		assertEquals(320, board.getBackground_bitmap().getWidth());
		assertEquals(160, board.getBackground_bitmap().getHeight());
	}

	@Test
	public void cancelledPickClosesEditor() {
		IntentForResult request = pick(R.id.gallery, 20);
		// Cancelling the pick must finish the editor.
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void ghostListAddsGhostsAndEveryFourthShowsAnAd() {
		View add = editor.findViewById(R.id.add_button);
		View list = editor.findViewById(R.id.list_layout);
		add.performClick();
		assertTrue(list.isShown());
		assertTrue(add.isSelected());
		// The Add button toggles, so a second click hides the ghost list and clears the button's
		// mark.
		add.performClick();
		assertFalse(list.isShown());
		assertFalse(add.isSelected());
		int ads = interstitials();
		addGhost(2);
		// (160, 160) is taken to fall on the new ghost, which must read as strongly blue there.
		int color = pixel(160, 160);
		assertTrue(Color.blue(color) > Color.red(color) + 60);
		addGhost(0);
		addGhost(0);
		// Four adds in all: the first three log no ad, the fourth logs one, and the editor's count
		// is back at 0.
		assertEquals(ads, interstitials());
		addGhost(0);
		assertEquals(ads + 1, interstitials());
		assertEquals(0, editor.count);
	}

	@Test
	public void opacityOpensItsPanelInPlaceOfTheList() {
		editor.findViewById(R.id.add_button).performClick();
		editor.findViewById(R.id.opacity_button).performClick();
		// Opacity replaces the open ghost list with its settings panel rather than showing both.
		assertTrue(editor.findViewById(R.id.setting_layout).isShown());
		assertFalse(editor.findViewById(R.id.list_layout).isShown());
	}

	@Test
	public void touchSelectsMovesScalesTurnsAndFadesAGhost() throws Exception {
		camera();
		addGhost(0);
		addGhost(1);
		// Both ghosts start at the same point, so a down there selects ghost 1, the later and
		// topmost one, and the bar shows its opacity of 255.
		touch(MotionEvent.ACTION_DOWN, 160, 160);
		assertEquals(255, opacity.getProgress());
		// The new value applies only to the selected ghost, as the later downs show.
		opacity.setProgress(100);
		// A one-finger move of 90 px straight down carries ghost 1 by the same amount and uncovers
		// ghost 0 at the start point.
		touch(MotionEvent.ACTION_MOVE, 160, 250);
		touch(MotionEvent.ACTION_UP, 160, 250);
		assertTrue(green(pixel(160, 280)));
		// A down at the old spot now finds ghost 0 with its untouched 255, and a down at (130,
		// 250) finds the faded ghost 1.
		touch(MotionEvent.ACTION_DOWN, 160, 160);
		assertEquals(255, opacity.getProgress());
		touch(MotionEvent.ACTION_DOWN, 130, 250);
		assertEquals(100, opacity.getProgress());
		// A second finger lands 60 px to the right of the first, so the baselines are a distance
		// of 60 and an angle of 0 degrees.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 250, 190, 250);
		float d = 60 / (float) Math.sqrt(2);
		// d ≈ 42.4, so the fingers are 2d ≈ 84.9 px apart on each axis: the distance becomes 120
		// and the angle 45 degrees. Ghost 1 therefore doubles in scale and turns 45 degrees.
		touch(MotionEvent.ACTION_MOVE, 160 - d, 250 - d, 160 + d, 250 + d);
		// The doubled and turned ghost now reaches (250, 250) but leaves (230, 180) uncovered.
		assertTrue(green(pixel(250, 250)));
		assertFalse(green(pixel(230, 180)));
		// Progress 0 makes the selected ghost fully transparent at once, without another touch.
		opacity.setProgress(0);
		assertFalse(green(pixel(250, 250)));
		// A down on empty space clears the selection, and ending a drag on the bar with nothing
		// selected must then toast a prompt.
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		assertNull(board.getSelect_image());
		editor.onStopTrackingTouch(opacity);
		assertEquals("Please select an image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesThePictureCroppedToTheBackground() throws Exception {
		camera();
		addGhost(1);
		editor.findViewById(R.id.save_button).performClick();
		// The camera file shares the folder, so it is filtered out by name, leaving only what Save
		// wrote.
		File[] saved = folder.listFiles((dir, name) -> !name.equals(new File(AppDialog.image_path).getName()));
		assertEquals(1, saved.length);
		checkPicture(saved[0]);
	}

	/**
	 * A saved picture must be a JPEG cut to the 320x100 background, with a ghost at its centre and
	 * the white background still showing near its left edge, where a red channel above 240 is
	 * checked.
	 */
	private void checkPicture(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap picture = BitmapFactory.decodeFile(file.getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(320, picture.getWidth());
		assertEquals(100, picture.getHeight());
		assertTrue(green(picture.getPixel(160, 50)));
		assertTrue(Color.red(picture.getPixel(10, 50)) > 240);
	}

	@Test
	public void saveAndShareCropABackgroundTallerThanTheBoard() {
		// A background 81 px taller than the board is set directly, with no ghosts.
		board.setBackGroundImage(Bitmap.createBitmap(board.getWidth(), board.getHeight() + 81, Bitmap.Config.ARGB_8888));
		editor.findViewById(R.id.save_button).performClick();
		editor.findViewById(R.id.share_button).performClick();
		// Save and Share each write one new file, and both must be cut to the board's height, not
		// the background's.
		assertEquals(2, folder.listFiles().length);
		for (File file : folder.listFiles())
			assertEquals(board.getHeight(), BitmapFactory.decodeFile(file.getPath()).getHeight());
	}

	@Test
	public void shareSendsThePictureThroughAChooser() throws Exception {
		camera();
		addGhost(1);
		editor.findViewById(R.id.share_button).performClick();
		// Share must go through a chooser that wraps an ACTION_SEND of a JPEG stream, and the sent
		// file must pass the same checks as a saved one.
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		checkPicture(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
	}

	@Test
	public void bothGalleryButtonsOpenTheSavedPictures() throws Exception {
		camera();
		// Backdating the camera file keeps it last when the gallery sorts newest first.
		new File(AppDialog.image_path).setLastModified(0);
		editor.findViewById(R.id.save_button).performClick();
		editor.findViewById(R.id.bottom_gallery_button).performClick();
		assertEquals(GalleryActivity.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		editor.findViewById(R.id.top_gallery_button).performClick();
		// The intent started by the top gallery button is used to build the gallery screen itself.
		ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class,
				shadowOf(editor).getNextStartedActivity()).setup();
		GalleryActivity gallery = controller.get();
		GridView grid = (GridView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
		// Two files, newest first: the saved Ghost_ picture, then the backdated camera file.
		assertEquals(2, grid.getChildCount());
		assertTrue(((String) grid.getChildAt(0).getTag()).contains("Ghost_"));
		assertEquals(AppDialog.image_path, grid.getChildAt(1).getTag());
		Thread loader = null;
		// The loader thread is found by its type among all live threads, and destroying the
		// gallery must let it end within 10 seconds.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof ThumbNailLoder.PhotosLoader)
				loader = thread;
		controller.destroy();
		loader.join(10000);
		assertFalse(loader.isAlive());
	}
}
