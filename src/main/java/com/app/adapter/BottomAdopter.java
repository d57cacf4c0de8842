/*
 * Supplies an adapter view with one ImageView per drawable id in the array. The array's length
 * sets the item count, and each position indexes the array directly.
 */
package com.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The ghost list's adapter: one image view per thumbnail.
 */
public class BottomAdopter extends BaseAdapter {
	private Context context;
	private int[] items;

	public BottomAdopter(Context context, int[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast back to ImageView because every view this adapter hands out is
		// one, so only its picture changes.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setImageResource(items[position]);
		return imageView;
	}
}
