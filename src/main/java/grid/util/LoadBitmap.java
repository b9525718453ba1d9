package grid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files at a reduced size.
 */
public class LoadBitmap {

	/**
	 * Decodes the file with the largest power-of-two sample size that keeps both sides at least
	 * reqW x reqH. For example, a 4000x3000 photo asked for 900x900 is read at 1/2, 2000x1500.
	 */
	public static Bitmap customDecodeFile(String path, int reqW, int reqH) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (reqW > 0 && reqH > 0) {
			while (options.outWidth / (sample * 2) >= reqW && options.outHeight / (sample * 2) >= reqH) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
