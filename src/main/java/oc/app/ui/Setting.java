/*
 * Makes every child of the activity's bottom bar a button handled here. A click clears every
 * child's selected state, marks the clicked child, and then calls the matching IVSetting method on
 * the activity, which must implement that interface.
 */
package oc.app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miratix.ghostphotos.R;

/**
 * The editor's bottom bar: Add, Opacity and Gallery. The tapped button stays marked.
 */
public class Setting implements View.OnClickListener {

	public interface IVSetting {
		void onAdd();

		void onOpacity();

		void onGallery();
	}

	private IVSetting setting;
	private ViewGroup bottom_bar;

	public Setting(Activity activity) {
		setting = (IVSetting) activity;
		bottom_bar = (ViewGroup) activity.findViewById(R.id.bottom_bar);
		for (int i = 0; i < bottom_bar.getChildCount(); i++)
			bottom_bar.getChildAt(i).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clearing first leaves at most one child marked.
		doUnselect();
		v.setSelected(true);
		switch (v.getId()) {
		case R.id.add_button:
			setting.onAdd();
			break;
		case R.id.opacity_button:
			setting.onOpacity();
			break;
		case R.id.bottom_gallery_button:
			setting.onGallery();
			break;
		}
	}

	public void doUnselect() {
		for (int i = 0; i < bottom_bar.getChildCount(); i++)
			bottom_bar.getChildAt(i).setSelected(false);
	}
}
