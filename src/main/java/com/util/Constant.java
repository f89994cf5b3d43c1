package com.util;

import android.graphics.drawable.Drawable;

public class Constant {

	/**
	 * Plain grid item; its fields are public and unchecked.
	 */
	public static class GridItemEntity {
		public Drawable image;
		public String path;
		public int index;
	}
}
