/*
 * Captures what OpenGL last drew as a bitmap, crops it to the on-screen rectangle of a mesh, and
 * either writes it to the gallery or stores it as a temporary file and opens a share chooser.
 * saveBitmap and shareBitmap follow the same path: read the framebuffer, reorder the channels,
 * flip the rows, convert four mesh vertex components into window pixels, then crop. Both read the
 * current GL framebuffer, so both need the thread holding the GL context and w and h no larger
 * than the drawn surface. The remaining methods read stored preferences and empty the app cache
 * directory.
 */
package games.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garreza.smooth.camera.BitmapManager;
import com.garreza.smooth.camera.EffectPallete;
import com.garreza.smooth.camera.HomeActivity;
import com.dalrolor.PointConvert;

import games.gl.core.Mesh;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GLSurfaceViewImage {
	static String TAG = "GLSurfaceViewImage";

	/**
	 * Must run on the thread that holds the GL context, since glReadPixels reads that context's
	 * framebuffer from its lower-left corner. Returns false when the crop or the save failed.
	 */
	public static boolean saveBitmap(EffectPallete activity, int w, int h,
			Mesh mMesh) {
		boolean saved = true;

		// recording current displayed openGL view on device screen in bitmap

		// creating pixel read buffer
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(w * h * 16);
		// Native order makes the int view below combine each pixel's four bytes the way the CPU
		// stores ints, so on a little-endian device RGBA bytes read back as 0xAABBGGRR.
		byteBuffer.order(ByteOrder.nativeOrder());

		GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, byteBuffer);

		int pixelsBuffer[] = new int[w * h];

		// Takes exactly w*h ints from the start of the buffer, one per pixel.
		byteBuffer.asIntBuffer().get(pixelsBuffer);

		// swapping red and blue channels (RGBA -> ARGB)
		for (int i = 0; i < pixelsBuffer.length; ++i) {

			// Keeps alpha and green, and moves red from the low byte into bits 16-23 and blue the
			// other way, e.g. 0xFF3366CC (R=CC, G=66, B=33) becomes 0xFFCC6633, which is ARGB.
			pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00))
					| ((pixelsBuffer[i] & 0x000000ff) << 16)
					| ((pixelsBuffer[i] & 0x00ff0000) >> 16);
		}

		// OpenGL rows start at the bottom, so the bitmap is filled upside down
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Offset w*(h-1) with stride -w starts at the last buffer row and walks upward: with w=2
		// and h=3, bitmap row 0 reads pixels 4-5, row 1 reads 2-3 and row 2 reads 0-1.
		bmp.setPixels(pixelsBuffer, w * (h - 1), -w, 0, 0, w, h);

		try {

			// The horizontal conversions pair the range -ratio..ratio with 0..window width, and
			// the vertical ones pair -1..1 with 0..window height. For example, a 1080x1920 window
			// gives a ratio of 0.5625.
			float ratio = (float) LayoutUtils.getWindowWidth()
					/ (float) LayoutUtils.getWindowHeight();

			// Vertex components 0 and 3 go through the horizontal range and components 1 and 7
			// through the vertical range; the crop below uses them as left, right, top and bottom.
			float left = (float) PointConvert
					.ConvertFromRange1ToRange2Output(-ratio, ratio, 0.0,
							LayoutUtils.getWindowWidth(), mMesh.getVertices()[0]);

			float bottom = (float) PointConvert
					.ConvertFromRange1ToRange2Output(-1.0f, 1.0f, 0.0,
							LayoutUtils.getWindowHeight(), mMesh.getVertices()[7]);

			int right = (int) PointConvert.ConvertFromRange1ToRange2Output(
					-ratio, ratio, 0.0, LayoutUtils.getWindowWidth(),
					mMesh.getVertices()[3]);

			int top = (int) PointConvert.ConvertFromRange1ToRange2Output(-1.0f,
					1.0f, 0.0, LayoutUtils.getWindowHeight(), mMesh.getVertices()[1]);

			// The x start and end are the window width minus the converted right and left values,
			// so horizontal positions are measured back from the window's right edge. The last
			// argument is bottom minus top, with both truncated to int.
			Bitmap bmp_final = CropSaveImage.cropGLScreenImage(bmp,
					LayoutUtils.getWindowWidth() - right, top,
					LayoutUtils.getWindowWidth() - (int) left, (int) bottom - top);

			// A failed write here sets saved to false, but the gallery write below still runs on
			// the same cropped bitmap.
			if (HomeActivity.save_format.equalsIgnoreCase(".jpg")) {
				try {
					BitmapManager.saveImage(bmp_final, "beauty",
							"Beauty_Pics", activity);// JPG

				} catch (IOException e) {
					Log.i("SMOOTH", "Error in Saving Image" + e);
					saved = false;

				}
			} else {
				try {
					BitmapManager.saveImage(bmp_final, "beauty",
							"Beauty_Pics", activity);// PNG

				} catch (IOException e) {
					Log.i("SMOOTH", "Error in Saving Image" + e);
					saved = false;
				}
			}

			// A null crop skips the gallery write and leaves saved as it was set above.
			if (bmp_final != null) {

				try {

					// The save format chosen in the settings screen: ".jpg" saves JPEG, ".png" PNG.
					if (HomeActivity.save_format.equalsIgnoreCase(".jpg")) {

						// freeMemory true recycles bmp_final after the write, so the bitmap cannot
						// be drawn or compressed again afterwards.
						SaveImage.saveInGalleryImage(activity, bmp_final,
								StaticUtils.fileName, StaticUtils.folderName,
								"jpg", Bitmap.CompressFormat.JPEG, 100, true);

						Debug.showLogWithCustomTag("SaveBitmap", "in jpg");
					} else {
						SaveImage.saveInGalleryImage(activity, bmp_final,
								StaticUtils.fileName, StaticUtils.folderName,
								"png", Bitmap.CompressFormat.PNG, 100, true);
						Debug.showLogWithCustomTag("SaveBitmap", "in png");
					}

				} catch (IOException e) {

					// An IOException here is only printed, and the returned flag keeps its value.
					e.printStackTrace();

				}

			}

		} catch (Exception e) {
			// Any failure while cropping or saving is logged and returned as false.
			e.printStackTrace();
			saved = false;
		}
		return saved;
	}

	/**
	 * Does the same capture and crop as saveBitmap, then writes the result under the "temp"
	 * directory with the fixed base name, so each share replaces the previous temporary file.
	 * Exceptions are printed and nothing is returned.
	 */
	public static void shareBitmap(Activity activity, int w, int h, Mesh mMesh) {

		// recording current displayed openGL view on device screen in bitmap

		// creating pixel read buffer
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(w * h * 16);
		byteBuffer.order(ByteOrder.nativeOrder());

		GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, byteBuffer);

		int pixelsBuffer[] = new int[w * h];

		byteBuffer.asIntBuffer().get(pixelsBuffer);

		// swapping red and blue channels (RGBA -> ARGB)
		for (int i = 0; i < pixelsBuffer.length; ++i) {

			pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00))
					| ((pixelsBuffer[i] & 0x000000ff) << 16)
					| ((pixelsBuffer[i] & 0x00ff0000) >> 16);
		}

		// OpenGL rows start at the bottom, so the bitmap is filled upside down
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		bmp.setPixels(pixelsBuffer, w * (h - 1), -w, 0, 0, w, h);

		try {

			float ratio = (float) LayoutUtils.getWindowWidth()
					/ (float) LayoutUtils.getWindowHeight();

			float left = (float) PointConvert
					.ConvertFromRange1ToRange2Output(-ratio, ratio, 0.0,
							LayoutUtils.getWindowWidth(), mMesh.getVertices()[0]);

			float bottom = (float) PointConvert
					.ConvertFromRange1ToRange2Output(-1.0f, 1.0f, 0.0,
							LayoutUtils.getWindowHeight(), mMesh.getVertices()[7]);

			int right = (int) PointConvert.ConvertFromRange1ToRange2Output(
					-ratio, ratio, 0.0, LayoutUtils.getWindowWidth(),
					mMesh.getVertices()[3]);

			int top = (int) PointConvert.ConvertFromRange1ToRange2Output(-1.0f,
					1.0f, 0.0, LayoutUtils.getWindowHeight(), mMesh.getVertices()[1]);

			Bitmap bmp_final = CropSaveImage.cropGLScreenImage(bmp,

			LayoutUtils.getWindowWidth() - right, top,

			LayoutUtils.getWindowWidth() - (int) left, (int) bottom - top);

			if (bmp_final != null) {

				try {

					// The share format is read from its own setting, separate from the save format
					// that saveBitmap checks.
					if (HomeActivity.share_format.equalsIgnoreCase(".jpg")) {

						SaveImage.saveTemporaryImage(activity, bmp_final,
								StaticUtils.fileName, "temp", "jpg",
								Bitmap.CompressFormat.JPEG, 100, true);

						Debug.showLogWithCustomTag("ShareBitmap", "in jpg");
					} else {
						SaveImage.saveTemporaryImage(activity, bmp_final,
								StaticUtils.fileName, "temp", "png",
								Bitmap.CompressFormat.PNG, 100, true);
						Debug.showLogWithCustomTag("ShareBitmap", "in png");
					}

					// shareImage reads SaveImage.imagePath, which the write just above sets, so
					// the write has to come first.
					SaveImage.shareImage(activity, SaveImage.imagePath,
							StaticUtils.mailSubject);

				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when no folder name has been stored.
	 */
	public static String getFolderName(Activity activity) {
		SharedPreferences folderNameSP = PreferenceManager
				.getDefaultSharedPreferences(activity);

		return folderNameSP.getString("foldername", null);
	}

	/**
	 * Returns 0 when the key is missing; getInt throws ClassCastException if the stored value is
	 * not an int.
	 */
	public static int getImageQuality(Activity activity) {
		SharedPreferences imageQualitySP = PreferenceManager
				.getDefaultSharedPreferences(activity);

		return imageQualitySP.getInt("imagesize", 0);
	}

	/**
	 * Has the same default and type rule as getImageQuality, under the "imgformat" key.
	 */
	public static int getImageFormat(Activity activity) {
		SharedPreferences imageFormatSP = PreferenceManager
				.getDefaultSharedPreferences(activity);

		return imageFormatSP.getInt("imgformat", 0);
	}

	/**
	 * Deletes only the direct entries of the cache directory; File.delete fails on a non-empty
	 * subdirectory, so such subdirectories remain.
	 */
	public static void trimCache(Context context) {
		File dir = context.getCacheDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (null != files) {
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
		}
	}

}
