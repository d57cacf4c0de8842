package com.app.constant;

import com.miratix.ghostphotos.R;

/**
 * The ghosts: bottom_item holds the thumbnails and funny_item the full images, index by index.
 */
public class FunnyList {
	public static int[] bottom_item = { R.drawable.ghost_thumb_1, R.drawable.ghost_thumb_2,
			R.drawable.ghost_thumb_3, R.drawable.ghost_thumb_4 };
	public static int[] funny_item = { R.drawable.ghost_1, R.drawable.ghost_2,
			R.drawable.ghost_3, R.drawable.ghost_4 };
}
