package com.garreza.smooth.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Per-pixel adjustments for BeautyEditor. Each returns a new ARGB_8888 bitmap and leaves the
 * source untouched; alpha is kept and every channel is clamped to 0..255.
 */
public class DmaxEffects {

	/**
	 * Adds value to the red, green and blue of every pixel. The brightness slider runs 0..50, so 0
	 * leaves the image as it is.
	 */
	public static Bitmap doBrightness(Bitmap src, int value) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value),
					clamp(Color.green(p) + value), clamp(Color.blue(p) + value));
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Spreads every channel away from mid-grey by ((100 + value) / 100)^2. The contrast slider runs
	 * 0..30, so 0 leaves the image as it is and 30 stretches by 1.69.
	 */
	public static Bitmap createContrast(Bitmap src, int value) {
		int w = src.getWidth(), h = src.getHeight();
		double contrast = Math.pow((100 + value) / 100.0, 2);
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), stretch(Color.red(p), contrast),
					stretch(Color.green(p), contrast), stretch(Color.blue(p), contrast));
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int stretch(int c, double contrast) {
		return clamp((int) Math.round((c / 255.0 - 0.5) * contrast * 255.0 + 127.5));
	}

	private static int clamp(int c) {
		return c < 0 ? 0 : (c > 255 ? 255 : c);
	}
}
