package games.gl.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtils {

	/**
	 * Decodes a drawable subsampled by the largest power of two that keeps it at least
	 * reqWidth x reqHeight.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Context context, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/** Draws the view into a bitmap of the view's size. */
	public static Bitmap TakeShotOfView(View view) {
		return TakeShotOfView(view, view.getWidth(), view.getHeight());
	}

	/** Draws the view into a bitmap of the given size. */
	public static Bitmap TakeShotOfView(View view, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
