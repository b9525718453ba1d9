// Stand-in for com.jabistudio.androidjhlabs.filter.util.AndroidUtils (an Android port of the JH Labs
// filters that no registry serves): only the member the app calls.
package com.jabistudio.androidjhlabs.filter.util;

import android.graphics.Bitmap;

public class AndroidUtils {

	/** The bitmap's ARGB pixels, row by row. */
	public static int[] bitmapToIntArray(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return pixels;
	}
}
