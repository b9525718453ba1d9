package grid.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * State the collage screens share.
 */
public class StaticItems {

	/** The image of the selected collage cell. */
	public static Bitmap globalBitmap;
	/** Screen size, recorded by GridPagerPage. */
	public static int defDisplayW, defDisplayH;
	/** Absolute path of the file the camera writes into. */
	public static String mImageCaptureUri;
	/** The selected collage cell. */
	public static ImageView selectimageView;
	public static boolean touch;
	/**
	 * Doodle mode, with its brush size and colour. The size starts where the size bar at 0 puts
	 * it, the colour opaque black, so the first stroke shows before either is picked.
	 */
	public static boolean isPaint;
	public static int paintSize = 10;
	public static int color = Color.BLACK;
	/** Id of the selected text, and how many texts were added. */
	public static int textid;
	public static int noOfTextView;
	/** The chosen collage layout, 0..53. */
	public static int gridNo;
}
