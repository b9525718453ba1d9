/*
 * Static helpers for thumbnails, storage and network checks, sharing the image in imaFile,
 * resolving a Uri to a file path, view snapshots, file-name handling, downsampled decoding and
 * pixel-to-dp conversion. The checks show a Toast when they fail, so they must run on a thread
 * that can show one. decodeBitmap relies on calculateInSampleSize; the other helpers stand alone.
 */
package grid.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AppUtils {
	/**
	 * Must be set before initShareIntent, which attaches it as the shared stream.
	 */
	public static File imaFile;
	/**
	 * Create a thumbnail from a given bitmap, of the given width and height.
	 * Images will be scaled to fit. Will return null if image could not be
	 * created.
	 *
	 * @param bitmap
	 *            - source bitmap to generate thumbnail from
	 * @param width
	 *            - width of thumbnail
	 * @param height
	 *            - height of the thumbnail
	 * @return the thumbnail or null.
	 */
	public static Bitmap getImageThumbnail(Bitmap bitmap, int width, int height) {
		return ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}

	/**
	 * Create a square thumbnail from a given bitmap, using the width as height.
	 *
	 * @param bitmap
	 *            - source bitmap.
	 * @param width
	 *            - the width and height to rescale the image to
	 * @return the thumbnail or null
	 */
	public static Bitmap getImageThumbnail(Bitmap bitmap, int width) {
		return getImageThumbnail(bitmap, width, width);
	}

	/**
	 * Checks whether sdcard is available for writing.
	 *
	 * @param context
	 *            - application context
	 * @return true if sdcard is available, false otherwise
	 */
	public static boolean isStorageAvailable(Context context) {
		// Only a mounted, writable state returns true; read-only and every other state show a
		// Toast and return false.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			Toast.makeText(context, "sd card is not writeable", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "SD is not available..!!", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * Only the package or activity name is lowercased, so type must be lowercase to match; the
	 * first handler whose name contains it receives the intent. When no handler resolves or none
	 * matches, nothing is started.
	 */
	public static void initShareIntent(final String type, Context context) {
		boolean found = false;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		// gets the list of activities that can handle the share intent.
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
					share.putExtra(Intent.EXTRA_SUBJECT, "subject");
					share.putExtra(Intent.EXTRA_TEXT, "your text");
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imaFile));
					share.setPackage(info.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (!found)
				return;

			context.startActivity(Intent.createChooser(share, "Select"));
		}
	}

	public static Bitmap mutableBitmap(Bitmap bitmap) {
		// Copies with the source's own config so pixels keep their format while the copy becomes
		// editable.
		return bitmap.copy(bitmap.getConfig(), true);
	}

	public static boolean isNetConnected(Context ctx) {
		boolean isconnected = false;
		ConnectivityManager connectivityManger = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports false and shows a Toast when there is no active network or it is not available
		// and connected.
		if (connectivityManger.getActiveNetworkInfo() != null && connectivityManger.getActiveNetworkInfo().isAvailable() && connectivityManger.getActiveNetworkInfo().isConnected()) {
			isconnected = true;
		} else {
			Toast.makeText(ctx, "Enable Internet Connection..", Toast.LENGTH_SHORT).show();
		}
		return isconnected;
	}

	/**
	 * A null Uri returns null; no scheme or a file scheme returns the path; a content scheme
	 * returns the DATA column of the first row, or null when there is no row or column; any other
	 * scheme returns null.
	 */
	public static String getRealFilePath(Context ctx, Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// The cursor is closed whether or not a row was found.
			Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	public static Bitmap takeShot(View view) {
		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		// The cache is copied before disabling it, because turning the cache off releases the
		// bitmap it returned.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return returnedBitmap;
	}

	/**
	 * Appends a yyyyMMdd_HHmmss timestamp straight after app_name with no separator, so two calls
	 * in the same second give the same name.
	 */
	private static String generateUniqueName(String app_name) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date now = new Date();
		String date = dateFormat.format(now);
		StringBuilder builder = new StringBuilder();
		builder.append(app_name);
		builder.append(date);
		return builder.toString();
	}

	public static String extensionFromName(String name) {
		int dotPos = name.lastIndexOf('.');
		// "photo.JPG" gives "jpg"; "photo" and "photo." both give an empty string.
		if ((dotPos == -1) || (dotPos == name.length() - 1)) {
			return "";
		}
		return name.substring(dotPos + 1).toLowerCase(Locale.getDefault());
	}

	/**
	 * Reads the stream twice: the first pass decodes bounds only to pick a sample size, and a
	 * second stream is opened because the first has been consumed. Any IOException, including a
	 * missing file, is logged and yields null.
	 */
	public static final Bitmap decodeBitmap(Uri uri, int reqWidth, int reqHeight, Context ctx) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			try (InputStream bounds = ctx.getContentResolver().openInputStream(uri)) {
				BitmapFactory.decodeStream(bounds, null, options);
			}
			options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException e) {
			Log.e("check", "decodeBitmap: " + e.toString());
			return null;
		}
	}

	/**
	 * Takes the smaller rounded ratio so neither side falls below the request by much: a 4000x3000
	 * image with a 1000x1000 request gives height 3 and width 4, so the sample size is 3. Images
	 * already within the request keep 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}


	public static int pxtodp(float pixels, Context cont) {
		Resources resources = cont.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi over the 160 dpi baseline: at 480 dpi the density is 3, so 300 px gives 100.
		float density = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
		return Math.round(pixels / density);
	}
}
