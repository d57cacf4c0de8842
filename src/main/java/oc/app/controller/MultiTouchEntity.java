/*
 * Holds one bitmap's placement as public centre, scale and angle fields plus an opacity. draw and
 * contains apply the same transform about the centre, so a hit test matches what is drawn.
 */
package oc.app.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One ghost on the canvas: its bitmap, drawn around its centre at its scale, angle and opacity.
 */
public class MultiTouchEntity {
	private Bitmap bitmap;
	public float centerX, centerY, scale = 1, angle;
	private int mopacity = 255;

	public MultiTouchEntity(Bitmap bitmap, float centerX, float centerY) {
		this.bitmap = bitmap;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public int getMopacity() {
		return mopacity;
	}

	public void setMopacity(int mopacity) {
		this.mopacity = mopacity;
	}

	public boolean contains(float x, float y) {
		// The drawing transform is undone: the touch point is rotated by the negative angle about
		// the centre and divided by scale, then checked against half the bitmap's size. Example:
		// at angle 90 and scale 2, a touch 10 px right of centre maps to local (0, -5).
		double radians = Math.toRadians(-angle);
		float dx = x - centerX, dy = y - centerY;
		double localX = (dx * Math.cos(radians) - dy * Math.sin(radians)) / scale;
		double localY = (dx * Math.sin(radians) + dy * Math.cos(radians)) / scale;
		return Math.abs(localX) <= bitmap.getWidth() / 2f && Math.abs(localY) <= bitmap.getHeight() / 2f;
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.save();
		canvas.translate(centerX, centerY);
		// The bitmap is drawn centred on the origin after translate, rotate and scale, so it turns
		// and grows about its own centre.
		canvas.rotate(angle);
		canvas.scale(scale, scale);
		paint.setAlpha(mopacity);
		canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
		canvas.restore();
	}
}
