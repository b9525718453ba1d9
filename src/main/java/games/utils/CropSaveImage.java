/*
 * Copies a trimmed region of a screen capture into a new bitmap, scaling the source rect to the
 * destination rect.
 */
package games.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public class CropSaveImage {
	public static Bitmap cropGLScreenImage(Bitmap bitmap, float x, float y,
			int screenWidth, int screenHeight) {

		// Trims the region 2 px left, 3 px right and 4 px top and bottom. Example: x 10, y 0,
		// width 100 and height 200 give the region (12,4)-(107,196).
		Rect rect = new Rect((int) x + 2, (int) y + 4, (int) x + screenWidth
				- 3, (int) y + screenHeight - 4);
		RectF rectf = new RectF(0, 0, screenWidth, screenHeight);
		// The bitmap is screenWidth - x wide while the destination rect is screenWidth wide, so
		// anything drawn past its right edge is clipped.
		Bitmap mCurrentScreenBitmap = Bitmap.createBitmap(screenWidth
				- (int) x, screenHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mCurrentScreenBitmap);
		canvas.drawBitmap(bitmap, rect, rectf, null);
		return mCurrentScreenBitmap;

	}
}
