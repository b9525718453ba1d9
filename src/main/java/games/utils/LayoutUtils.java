package games.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Window size read from the display, as nothing sets it up. Heights in the layout code are given
 * for a 720 x 1280 screen and scaled to this one by getPropHeight.
 */
public class LayoutUtils {
	static final float REFERENCE_HEIGHT = 1280f;

	public static int getWindowWidth() {
		return metrics().widthPixels;
	}

	public static int getWindowHeight() {
		return metrics().heightPixels;
	}

	/**
	 * Example: 90 on a 1280 px high reference gives 45 on a 640 px high window.
	 */
	public static float getPropHeight(int height) {
		return height * getWindowHeight() / REFERENCE_HEIGHT;
	}

	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}
}
