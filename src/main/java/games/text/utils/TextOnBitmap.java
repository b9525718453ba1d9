/*
 * Renders a single line of text in an asset font onto a new transparent ARGB bitmap sized to the
 * measured text plus a fixed margin.
 */
package games.text.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextOnBitmap {
	public static Bitmap textAsBitmap(Activity activity, String text,
			float textSize, int textColor, String fontStyle) {

		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTypeface(Typeface.createFromAsset(activity.getAssets(),
				fontStyle));

		int width = (int) (paint.measureText(text) + 0.5f); // round
		// Each size is rounded by adding 0.5 and truncating. Example: ascent -30.2 and descent 7.6
		// give baseline 30, height 38 and a bitmap 73 px tall.
		float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
		int height = (int) (baseline + paint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width + 26, height + 35,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(image);

		// The text starts 8 px from the left and 10 px below the top, inside the extra 26 by 35 px
		// margin.
		canvas.drawText(text, 8, baseline + 10, paint);

		return image;
	}
}
