/*
 * Stores the display's width and height in pixels in static fields, which stay zero until
 * setScreenDimensions runs.
 */
package games.gl.core;

import android.content.Context;
import android.util.DisplayMetrics;

public class GlUtils {
	public static int screenWidth, screenHeight;

	/** Records the display size in pixels. */
	public static void setScreenDimensions(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
}
