/*
 * Draws a background bitmap centred in the view, with a stack of MultiTouchEntity overlays on top,
 * and edits the selected overlay by touch. A down event picks the topmost overlay under the finger
 * and reports it to the hosting context when that context implements OnImageSelect. One-finger
 * moves then translate the overlay, while two-finger moves scale it by the change in finger
 * distance and turn it by the change in finger angle.
 */
package oc.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import oc.app.controller.MultiTouchEntity;

/**
 * The canvas: a centred background with ghosts that are selected, moved, scaled and turned by touch.
 */
public class PhotoSortrView extends View {

	public interface OnImageSelect {
		void imageSelect(MultiTouchEntity entity);
	}

	public int boardPosX, boardPosY;
	private Bitmap background_bitmap;
	/**
	 * List order is draw order, so later entries paint over earlier ones. Hit testing walks from
	 * the end so that the top entry wins.
	 */
	private ArrayList<MultiTouchEntity> images = new ArrayList<MultiTouchEntity>();
	private MultiTouchEntity select_image;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Touch state carried from one event to the next: the last tracked finger position, and the
	 * last two-finger distance and angle.
	 */
	private float lastX, lastY, lastDistance, lastAngle;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBackGroundImage(Bitmap bitmap) {
		background_bitmap = bitmap;
		invalidate();
	}

	public Bitmap getBackground_bitmap() {
		return background_bitmap;
	}

	/**
	 * Lays each ghost that the view holds at its centre.
	 */
	public void loadImages(Context context) {
		for (MultiTouchEntity entity : images) {
			entity.centerX = getWidth() / 2f;
			entity.centerY = getHeight() / 2f;
		}
		invalidate();
	}

	public void addImage(Context context, Bitmap bitmap) {
		// New overlays start at the view's centre. Before layout, width and height are 0, so they
		// would start at the top-left corner.
		images.add(new MultiTouchEntity(bitmap, getWidth() / 2f, getHeight() / 2f));
		invalidate();
	}

	public MultiTouchEntity getSelect_image() {
		return select_image;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = 0;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			select_image = null;
			for (int i = images.size() - 1; i >= 0 && select_image == null; i--) {
				if (images.get(i).contains(event.getX(), event.getY()))
					select_image = images.get(i);
			}
			// The host is told on every down, with null when no overlay lies under the finger.
			if (getContext() instanceof OnImageSelect)
				((OnImageSelect) getContext()).imageSelect(select_image);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger sets the baselines, so the first two-finger move changes scale and
			// angle by the difference rather than by absolute values.
			lastDistance = distance(event);
			lastAngle = angle(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays goes on moving the ghost from where it is
			index = event.getActionIndex() == 0 ? 1 : 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (select_image == null)
				break;
			if (event.getPointerCount() > 1) {
				float distance = distance(event), angle = angle(event);
				// Example: fingers 60 px apart that move to 120 px apart double the scale, and a
				// finger line turning from 0 to 45 degrees adds 45 to the angle.
				select_image.scale *= distance / lastDistance;
				select_image.angle += angle - lastAngle;
				lastDistance = distance;
				lastAngle = angle;
			} else {
				select_image.centerX += event.getX() - lastX;
				select_image.centerY += event.getY() - lastY;
			}
			invalidate();
			break;
		}
		// The position is recorded after every event, so the next one-finger move steps from here.
		// After a pointer lifts, index names the finger that stays; otherwise it is pointer 0.
		lastX = event.getX(index);
		lastY = event.getY(index);
		return true;
	}

	private float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (background_bitmap != null) {
			boardPosX = (getWidth() - background_bitmap.getWidth()) / 2;
			boardPosY = (getHeight() - background_bitmap.getHeight()) / 2;
			canvas.drawBitmap(background_bitmap, boardPosX, boardPosY, null);
		}
		for (MultiTouchEntity entity : images)
			entity.draw(canvas, paint);
	}
}
