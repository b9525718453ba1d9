/*
 * Writes bitmaps as image files into a named directory, and shares or deletes such files. The
 * directory is placed on external storage when it is mounted writable and in app-private storage
 * otherwise. Each save entry point funnels into SaveImageFile, which compresses and writes the
 * bitmap and records the resulting path in the static imagePath. Outside the "temp" directory it
 * also asks the media scanner to index the file. shareImage callers read that static path after a
 * save, so a save from another thread in between would change which file gets shared. Each path
 * helper repeats the same external-or-private choice, so they agree only while the storage state
 * stays the same between calls.
 */
package games.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveImage {

	String dirName;
	/**
	 * Holds the absolute path from the latest SaveImageFile call that completed its write; a
	 * failed write leaves the previous value.
	 */
	public static String imagePath;
	String saveFilePath;
	/**
	 * Starts at 1 and is incremented by each saveTemporaryImage call.
	 */
	static int count = 1;
	/**
	 * Set by saveInGalleryImage to the stamp used in the most recent gallery file name.
	 */
	static String timeStamp;

	public SaveImage() {
		super();

	}

	/**
	 * Failures are printed rather than thrown, so callers' IOException handlers never receive them
	 * from here. When freeMemory is true the bitmap is recycled even after a failure.
	 */
	public static void SaveImageFile(Context context, Bitmap image,
			String fileName, String dirName, String type, Bitmap.CompressFormat format,
			final int quality, final boolean freeMemory) {

		try {

			File filet = new File(getFilePath(context, fileName, type, dirName));

			// Only a file in "temp" is removed first; elsewhere FileOutputStream truncates any
			// existing file of the same name.
			if (filet.exists()) {

				if (dirName.equals("temp")) {

					filet.delete();

				}
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			// The bitmap is encoded in memory, so the file is opened only once the bytes exist;
			// PNG ignores quality.
			image.compress(format, quality, out);

			FileOutputStream fOut = new FileOutputStream(getFilePath(context,
					fileName, type, dirName));

			// The stream is closed even when the write fails.
			try {
				fOut.write(out.toByteArray());
			} finally {
				fOut.close();
			}
			// Both branches store the same path, and only non-temp saves are broadcast to the
			// media scanner.
			if (!dirName.equals("temp")) {

				// setting imagePath of the saved image
				imagePath = (getFilePath(context, fileName, type, dirName));

				File f = new File(imagePath);
				// making the saved image visible in gallery
				galleryIntent(f, context);

			} else {
				imagePath = (getFilePath(context, fileName, type, dirName));
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		if (freeMemory) {

			image.recycle();

		}

	}

	/**
	 * The name becomes fileName + "_" + a yyyyMMdd_HHmmss stamp, so two saves within the same
	 * second reuse the name and the second overwrites the first.
	 */
	public static void saveInGalleryImage(Context context, Bitmap image,
			String fileName, String dirName, String type, Bitmap.CompressFormat format,
			int quality, final boolean freeMemory) throws IOException {

		timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());

		SaveImageFile(context, image, File.separator + fileName + "_"
				+ timeStamp, dirName, type, format, quality, freeMemory);

	}

	private static void galleryIntent(File file, Context context) {
		// Tells the media scanner to scan files so the image/s is/are visible
		// in gallery
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		context.sendBroadcast(intent);
	}

	public static void saveTemporaryImage(Context context, Bitmap image,
			String fileName, String dirName, String type, Bitmap.CompressFormat format,
			int quality, final boolean freeMemory) throws IOException {

		SaveImageFile(context, image, File.separator + fileName, dirName, type,
				format, quality, freeMemory);

		count++;
	}

	/**
	 * Same as saveTemporaryImage, but leaves count unchanged.
	 */
	public static void saveTemporaryImageUncounted(Context context, Bitmap image,
			String fileName, String dirName, String type, Bitmap.CompressFormat format,
			int quality, final boolean freeMemory) throws IOException {

		SaveImageFile(context, image, File.separator + fileName, dirName, type,
				format, quality, freeMemory);

	}

	/**
	 * True only for MEDIA_MOUNTED. Read-only and every other state return false, which sends the
	 * path helpers to app-private storage.
	 */
	public static boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Any other state: we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		return (mExternalStorageAvailable && mExternalStorageWriteable);
	}

	public static void deleteFile(Context context, String fileName,
			String dirName) {
		File path;

		if (isExternalStorageAvailable()) {

			// The directory sits directly under the external storage root, e.g.
			// <root>/Beauty_Pics.
			String root = Environment.getExternalStorageDirectory().getPath();
			path = new File(root, dirName);

		} else {

			ContextWrapper cw = new ContextWrapper(context);
			String root = cw.getFilesDir().getPath();
			// getDir creates the private directory when it is missing, so path.exists() below is
			// true in this branch.
			path = cw.getDir(dirName, Context.MODE_PRIVATE);

		}

		if (path.exists()) {
			File file = new File(path, fileName);
			file.delete();
		}

	}

	public static void deleteDirectory(Context context, String dirName) {
		File path;

		if (isExternalStorageAvailable()) {

			String root = Environment.getExternalStorageDirectory().getPath();
			path = new File(root, dirName);

		} else {

			ContextWrapper cw = new ContextWrapper(context);
			String root = cw.getFilesDir().getPath();
			path = cw.getDir(dirName, Context.MODE_PRIVATE);

		}
		if (path.exists()) {
			// File.delete removes a directory only when it is empty, so deleteDirectory(File)
			// clears the contents first.
			deleteDirectory(path);
		}

	}

	/**
	 * Works depth-first: each subdirectory is emptied before it is deleted, and file itself goes
	 * last. If file does not exist, the final delete just returns false.
	 */
	public static void deleteDirectory(File file) {
		if (file.exists()) {
			File[] files = file.listFiles();

			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteDirectory(files[i]);
					} else {
						files[i].delete();
					}
				}
			}
		}

		file.delete();
	}

	/**
	 * Creates the directory if needed and returns directory + "/" + fileName + "." + type. For
	 * example, "beauty" and "png" in Beauty_Pics give .../Beauty_Pics/beauty.png.
	 */
	public static String getFilePath(Context context, String fileName,
			String type, String dirName) {

		File path;

		if (isExternalStorageAvailable()) {

			String root = Environment.getExternalStorageDirectory().getPath();
			path = new File(root, dirName);

		} else {

			ContextWrapper cw = new ContextWrapper(context);
			String root = cw.getFilesDir().getPath();
			path = cw.getDir(dirName, Context.MODE_PRIVATE);
		}

		if (!path.exists()) {

			path.mkdirs();

		}

		return path.getAbsolutePath() + "/" + fileName + "." + type;

	}

	/**
	 * In the private-storage branch getDir has already created the directory, so this returns true
	 * there.
	 */
	public static boolean getDirectory(Context context, String dirName) {

		File path;

		if (isExternalStorageAvailable()) {

			String root = Environment.getExternalStorageDirectory().getPath();
			path = new File(root, dirName);

		} else {

			ContextWrapper cw = new ContextWrapper(context);
			String root = cw.getFilesDir().getPath();
			path = cw.getDir(dirName, Context.MODE_PRIVATE);
		}

		if (path.exists()) {

			return true;

		}

		return false;

	}

	/**
	 * Like getFilePath without the file name: it creates the directory when missing and returns
	 * its absolute path.
	 */
	public static String getDirectoryPath(Context context, String dirName) {

		File path;

		if (isExternalStorageAvailable()) {

			String root = Environment.getExternalStorageDirectory().getPath();
			path = new File(root, dirName);

		} else {

			ContextWrapper cw = new ContextWrapper(context);
			String root = cw.getFilesDir().getPath();
			path = cw.getDir(dirName, Context.MODE_PRIVATE);
		}

		if (!path.exists()) {

			path.mkdirs();

		}

		return path.getAbsolutePath();

	}

	/**
	 * The MIME type is image/jpg whatever the file's format. The authority must match a
	 * FileProvider declared in the manifest, and getUriForFile throws IllegalArgumentException for
	 * a path outside that provider's configured roots. The read-grant flag lets the receiving app
	 * open the content URI.
	 */
	public static void shareImage(Activity activity, String imagePath,
			String mailSubject) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.setType("image/jpg");

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject + "["
				+ activity.getPackageName() + "]");

		Uri uri = FileProvider.getUriForFile(activity,
				"com.garreza.smooth.camera.fileprovider", new File(imagePath));
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

		activity.startActivity(Intent
				.createChooser(shareIntent, "Share image using"));

	}

}
