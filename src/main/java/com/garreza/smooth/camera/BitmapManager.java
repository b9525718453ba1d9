package com.garreza.smooth.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapManager {
	
	/*
	 This is a Util Class having different Methods for Bitmap Manipulation.

	 The Methods are:

	 1. Save Image on the Storage.

	 2. Share the current captured Image.

	 3. View the Saved Image.

	 4. Making Bitmap as Mutable.

	 5. Resize Bitmap.

	 6. Rotate Bitmap.

	 */

	
	//**********************************Method to Save Image********************************************
	public static void saveImage(Bitmap imageForSaving, String filename, String folderName, Context context) throws IOException {



		// From API 29, writes through MediaStore into Pictures/<folderName>. Earlier versions
		// write DCIM/<folderName>/<filename>.png directly.
		OutputStream fos;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			ContentResolver resolver = context.getContentResolver();
			ContentValues contentValues = new ContentValues();
			contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
			contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
			contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);
			Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			fos = resolver.openOutputStream(imageUri);
			Log.i("SMOOTH", "Error in Saving Image" + folderName + " " + filename);
		} else {
			String imagesDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
					.toString() + File.separator + folderName;
			File directory = new File(imagesDir);
			if (!directory.exists()) {
				directory.mkdir();
			}
			File image = new File(imagesDir, filename + ".png");
			fos = new FileOutputStream(image);
			Log.i("SMOOTH", "Error in Saving Image" + folderName);
		}

		// Both branches write PNG data. PNG is lossless, so the quality value 100 has no effect.
		// compress answers a failed write with false, not an exception.
		boolean written = imageForSaving.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.flush();
		fos.close();
		if (!written) {
			throw new IOException("Image not written: " + filename);
		}

		// context must be an Activity whose layout contains R.id.llRoot, because it is cast and
		// searched for that view. The toast is shown on its UI thread, as the editor saves on the
		// GL thread.
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastManager.displayToastFromResource(context, Toast.LENGTH_LONG, Gravity.CENTER, (ViewGroup) ((Activity) context)
						.findViewById(R.id.llRoot),
						folderName);
			}
		});

	}


	//********************************** Method to Share Current Image*******************
	public static void shareImage(File imageFile, Activity A) {

		//Open Native Dialog for sharing Current Image

		Intent share = new Intent(Intent.ACTION_SEND);
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(A, "com.garreza.smooth.camera.fileprovider", imageFile));
		A.startActivity(Intent.createChooser(share, "Share Image"));

	}

	//****************************** Method to View Current Saved Image*****************
	public static void viewSavedImage(File imageFile, Activity A) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileProvider.getUriForFile(A, "com.garreza.smooth.camera.fileprovider", imageFile), "image/*");
		A.startActivity(intent);

	}

	//**********************Method for Making the Bitmap as Mutable*****************************
	public static Bitmap mutableBitmap(Bitmap input) {

		// Returns a mutable copy in the same config; the input bitmap is left as it is.
		return input.copy(input.getConfig(), true);

	}
	
	//********************************** Method for Resizing the Bitmap ***************************
	public static Bitmap resizeBitmap(Bitmap imageForResizing, int newWidth,
									  int newHeight) {

		// Scales each axis separately, so the aspect ratio can change. For example, 400x200 to
		// 100x100 uses scales 0.25 and 0.5.
		int width = imageForResizing.getWidth();
		int height = imageForResizing.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// Matrix object for Resizing Image
		Matrix resizer = new Matrix();
		resizer.postScale(scaleWidth, scaleHeight);
		imageForResizing = Bitmap.createBitmap(imageForResizing, 0, 0, width,
				height, resizer, false);

		return imageForResizing;
	}

	/**
	 * Applies one scale to both axes, taken from the longer side; squares use the height. For
	 * example, 800x400 with newWidth 400 gives scale 0.5 and 400x200.
	 */
	public static Bitmap resizeBitmapInOneSide(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;


		Matrix resizer = new Matrix();
		if (bitmap.getWidth() > bitmap.getHeight()) {
			resizer.postScale(scaleWidth, scaleWidth);
		} else {
			resizer.postScale(scaleHeight, scaleHeight);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), resizer, false);
	}
	//********************************** Method for Rotating the Bitmap ***************************
	public static Bitmap rotateBitmap(Bitmap input, float rotateDegrees) {

		// Create a new Matrix Object
		Matrix matrix = new Matrix();

		// Set the Rotation to the Matrix Object
		matrix.postRotate(rotateDegrees);

		//return rotate bitmap
		return Bitmap.createBitmap(input, 0, 0, input.getWidth(),
				input.getHeight(), matrix, false);

	}
	
	public static Bitmap TakeShotOfView(View v){

		// The cache is enabled only for the capture and disabled again afterwards.
		v.setDrawingCacheEnabled(true);
		v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		Bitmap img = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		return img;
	}


}
