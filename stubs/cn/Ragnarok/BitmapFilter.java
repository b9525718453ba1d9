/*
 * Stand-in for cn.Ragnarok.BitmapFilter, a bitmap effects library that no package registry
 * serves. Written from its one caller (EditorVariables.pixelateBtn, which asks for style 8 with a
 * block size of 20): only that style, pixelate, is provided here.
 */
package cn.Ragnarok;

import android.graphics.Bitmap;

public class BitmapFilter {
	/** Pixelate: options[0] is the block size in pixels. */
	public static final int PIXELATE_STYLE = 8;

	/**
	 * A new bitmap with the style applied; the source is left as it is.
	 */
	public static Bitmap changeStyle(Bitmap bitmap, int styleNo, Object... options) {
		if (styleNo == PIXELATE_STYLE) {
			return pixelate(bitmap, (Integer) options[0]);
		}
		throw new IllegalArgumentException("style " + styleNo + " is not provided by this stand-in");
	}

	/**
	 * Every block x block square (cut short at the right and bottom edges) takes the average
	 * colour of its pixels.
	 */
	static Bitmap pixelate(Bitmap bitmap, int block) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int by = 0; by < h; by += block) {
			for (int bx = 0; bx < w; bx += block) {
				int ex = Math.min(bx + block, w), ey = Math.min(by + block, h);
				long a = 0, r = 0, g = 0, b = 0;
				for (int y = by; y < ey; y++) {
					for (int x = bx; x < ex; x++) {
						int c = pixels[y * w + x];
						a += c >>> 24;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
					}
				}
				int n = (ex - bx) * (ey - by);
				int avg = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
				for (int y = by; y < ey; y++) {
					for (int x = bx; x < ex; x++) {
						pixels[y * w + x] = avg;
					}
				}
			}
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}
}
