/*
 * Opens on HomeActivity.selectedBitmap, keeps it as orgBmp and builds the shown editedBmp by
 * running smoothing, sharpening, brightness and contrast, in that order, in a background task.
 * Four buttons choose which of four stored values the single slider edits. Releasing the slider at
 * a new spot stores the value, resets editedBmp from orgBmp and runs all four steps again. The top
 * bar toggles the original view, rotates, saves, passes the result to EffectPallete through the
 * static smoothBitmap, or returns home after a confirm dialog. An interstitial ad is loaded on
 * resume and shown on save and on back.
 */
package com.garreza.smooth.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jabistudio.androidjhlabs.filter.SharpenFilter;
import com.jabistudio.androidjhlabs.filter.SmartBlurFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class BeautyEditor extends Activity implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {


	/**
	 * topParam is rebuilt for each top-bar button in initializeUI. bottomParam is one quarter of
	 * the screen width and is shared by the four mode buttons.
	 */
	LinearLayout.LayoutParams topParam, bottomParam;
	SeekBar seek;

	/**
	 * Static, so it outlives this activity. It is set to editedBmp on save and just before
	 * EffectPallete is started.
	 */
	public static Bitmap smoothBitmap;
	/**
	 * Any value other than the four modes below means no slider is open: 1234 at start, 458 after
	 * a mode button is pressed a second time.
	 */
	int editMode = 1234;

	final int pic_Brightness = 0, pic_Smoothness = 1, pic_Sharpness = 2,
			pic_Contrast = 3;

	int width, height, wb, wt;

	/**
	 * All four values are kept across mode switches, and every render applies all four, not only
	 * the one being edited. autoAdjustImage starts them at 20, 20, 10 and 0.
	 */
	int brightness_value, contrast_value, sharpness_value, smoothness_value;

	ImageButton  bt_detail,
			 bt_Brightness, bt_contrast, bt_Back, bt_Rotate,
			 bt_save, bt_store,  bt_smoothness, bt_orignal;
	ImageView img;
	Bitmap orgBmp, editedBmp, tempBmp;
	File forshare;
	boolean isOrg = false, isSaved = false;
	Canvas canvas;
	PorterDuffXfermode multiply, screen;
	Paint paint, mpaPaint;

	ProgressDialog mProgressDialog;

	InterstitialAd mInterstitialAd;

	/**
	 * Does nothing until an ad has loaded. After the ad is dismissed or fails to show, the field
	 * is null again, so the next onResume loads a fresh one.
	 */
	public void showInterstitial() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(BeautyEditor.this);
		}
	}

	public void reloadInterstitial() {
		if (mInterstitialAd == null) {
			loadInterstitial(this);
		}
	}

	/**
	 * Loading is asynchronous. On success the ad is stored along with a callback that clears it
	 * once it is used up. On failure the field is cleared and the domain, code and message are
	 * toasted.
	 */
	public void loadInterstitial(final Activity activity) {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(activity, this.getString(R.string.interstitial_ad_unit_id), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								mInterstitialAd = null;
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								mInterstitialAd = null;
							}

							@Override
							public void onAdShowedFullScreenContent() {
							}
						});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						mInterstitialAd = null;

						String error = String.format(
								"domain: %s, code: %d, message: %s",
								loadAdError.getDomain(), loadAdError.getCode(),
								loadAdError.getMessage());
						Toast.makeText(activity, "onAdFailedToLoad() with error: " + error, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_editor);


		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		width = metrics.widthPixels;
		height = metrics.heightPixels;


		// With a 1080 px wide screen, each of the four bottom buttons gets 270 px.
		wb = width / 4;
		topParam = new LinearLayout.LayoutParams(width / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomParam = new LinearLayout.LayoutParams(wb,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		initializeUI();
		// orgBmp is the base that every render starts from. HomeActivity.selectedBitmap must be
		// set before this activity starts.
		orgBmp = Bitmap.createBitmap(HomeActivity.selectedBitmap);
		editedBmp = Bitmap.createBitmap(orgBmp);

		// Renders once with the default values, so the image opens already adjusted.
		autoAdjustImage();
	}

	protected void onResume() {
		super.onResume();

		reloadInterstitial();
	}
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Holds where the shown slider stands: its value when its button opens it, then the position
	 * of each release that renders. It starts above every slider maximum (3, 30 or 50). A release
	 * where the slider already stood is skipped.
	 */
	int value=100000;

	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seek.getProgress() != value) {

			if (editMode == pic_Brightness)
				brightness_value = seek.getProgress();
			else if (editMode == pic_Contrast)
				contrast_value = seek.getProgress();
			else if (editMode == pic_Smoothness)
				smoothness_value = seek.getProgress();
			else if (editMode == pic_Sharpness)
				sharpness_value = seek.getProgress();

			// Each render starts from the original, so effects do not stack. Without this reset,
			// releasing smoothness at 25 would blur an image that had already been blurred at 20.
			editedBmp=Bitmap.createBitmap(orgBmp);
			new LoadData().execute();

			value = seek.getProgress();
		}
	}

	/**
	 * Runs on the background thread of LoadData. The threshold is the slider value (0 to 30) and
	 * the radius is fixed at 10. Every render passes through here, which clears isSaved, so any
	 * new render allows a save again.
	 */
	private synchronized void applySmoothness() {
		isSaved=false;
		SmartBlurFilter filter = new SmartBlurFilter();
		filter.setRadius(10);
		filter.setThreshold(smoothness_value);
		int[] pixels = AndroidUtils.bitmapToIntArray(editedBmp);
		pixels = filter.filter(pixels, editedBmp.getWidth(), editedBmp.getHeight());
		editedBmp = Bitmap.createBitmap(pixels, editedBmp.getWidth(), editedBmp.getHeight(),
				Bitmap.Config.ARGB_8888);
	}


	/**
	 * sharpness_value (0 to 3) counts the sharpen passes. At 0 the loop is skipped and the bitmap
	 * is left as the smoothing step produced it. Each pass rebuilds an ARGB_8888 bitmap of the
	 * same size.
	 */
	private synchronized void apllyDetail() {
		for (int i = 0; i < sharpness_value; i++) {
			SharpenFilter filter = new SharpenFilter();
			filter.setEdgeAction(SharpenFilter.CLAMP_EDGES);
			int[] pixels = AndroidUtils.bitmapToIntArray(editedBmp);
			pixels = filter.filter(pixels, editedBmp.getWidth(), editedBmp.getHeight());
			editedBmp = Bitmap.createBitmap(pixels, editedBmp.getWidth(),
					editedBmp.getHeight(), Bitmap.Config.ARGB_8888);

		}
	}


	/**
	 * contrast_value comes from a slider with maximum 30 and is passed through unchanged.
	 */
	private synchronized void applyContrast() {

		editedBmp = DmaxEffects.createContrast(editedBmp, contrast_value);

	}

	/**
	 * brightness_value comes from a slider with maximum 50 and is passed through unchanged.
	 */
	private synchronized void applyBrightness() {

		editedBmp = DmaxEffects.doBrightness(editedBmp, brightness_value);
	}

	/**
	 * Each mode button works as a toggle. Pressing the active one hides the slider and deselects
	 * everything. Pressing another highlights it, loads its stored value into the slider and
	 * copies that value into value, so releasing at the same spot renders nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.detail:
			if (editMode != pic_Sharpness) {
				clearButtons();
				bt_detail.setBackgroundResource(R.drawable.detail_glow);
				editMode = pic_Sharpness;
				seek.setMax(3);
				seek.setProgress(sharpness_value);
				value = sharpness_value;
				seek.setVisibility(View.VISIBLE);
			} else {

				seek.setVisibility(View.INVISIBLE);
				editMode = 458;
				clearButtons();
			}

			break;

		case R.id.smoothness:
			if (editMode != pic_Smoothness) {
				clearButtons();
				bt_smoothness.setBackgroundResource(R.drawable.smooth_glow);
				editMode = pic_Smoothness;
				seek.setMax(30);
				seek.setProgress(smoothness_value);
				value = smoothness_value;

				seek.setVisibility(View.VISIBLE);
			} else {

				seek.setVisibility(View.INVISIBLE);
				editMode = 458;
				clearButtons();
			}
			break;


		case R.id.brightness:
			if (editMode != pic_Brightness) {
				clearButtons();
				bt_Brightness
						.setBackgroundResource(R.drawable.bright_glow);
				editMode = pic_Brightness;
				// setMax runs before setProgress so the stored value is not clamped to the old
				// maximum. Coming from sharpness (max 3), a brightness of 20 would otherwise be
				// cut to 3.
				seek.setMax(50);
				seek.setProgress(brightness_value);
				value = brightness_value;
				seek.setVisibility(View.VISIBLE);
			} else {

				seek.setVisibility(View.INVISIBLE);
				editMode = 458;
				clearButtons();
			}
			break;

		case R.id.contrast:
			if (editMode != pic_Contrast) {
				editMode = pic_Contrast;
				clearButtons();
				bt_contrast.setBackgroundResource(R.drawable.cont_glow);
				seek.setMax(30);
				seek.setProgress(contrast_value);
				value = contrast_value;

				seek.setVisibility(View.VISIBLE);
			} else {

				seek.setVisibility(View.INVISIBLE);
				editMode = 458;
				clearButtons();
			}
			break;


		case R.id.orignl:
			// The button icon swaps to show what the next press will display. onPostExecute resets
			// this to the edited view after each render.
			isOrg = !isOrg;
			if (isOrg) {
				bt_orignal.setBackgroundResource(R.drawable.editselector);
				img.setImageBitmap(orgBmp);

			} else {
				bt_orignal.setBackgroundResource(R.drawable.orgselector);

				img.setImageBitmap(editedBmp);
			}
			break;

		// Saves once per image. applySmoothness and rotate clear isSaved, so a new image allows
		// another save; until then a toast is shown instead. A failed save toasts and leaves isSaved
		// clear. Both format branches make the same call.
		case R.id.save:
			showInterstitial();
			if (!isSaved) {
				if (HomeActivity.save_format
						.equalsIgnoreCase(".jpg")) {
					try {
						BitmapManager.saveImage(editedBmp, "beauty", "Beauty_Pics", this);
						isSaved = true;
					} catch (IOException e) {
						Log.i("SMOOTH", "Error in Saving Image" + e);
						Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
					}
				} else {
					try {
						BitmapManager.saveImage(editedBmp, "beauty", "Beauty_Pics", this);
						isSaved = true;
					} catch (IOException e) {
						Log.i("SMOOTH", "Error in Saving Image" + e);
						Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
					}
				}

				smoothBitmap = editedBmp;
			} else {
				ToastManager.displayToastFromResource(BeautyEditor.this, Toast.LENGTH_LONG, Gravity.CENTER, (ViewGroup) findViewById(R.id.llRoot),
						"Beauty_Pics");
			}
			break;



		case R.id.store:

			// Hands over the current result and finishes, so this editor is not left on the back
			// stack.
			smoothBitmap = editedBmp;
			startActivity(new Intent(BeautyEditor.this,
					EffectPallete.class));
			this.finish();
			break;

		case R.id.rotate:
			// Both bitmaps are turned 90 degrees. orgBmp must turn too, because the next slider
			// release renders from it and would otherwise undo the rotation.
			Matrix m = new Matrix();
			m.postRotate(90);
			orgBmp = Bitmap.createBitmap(orgBmp, 0, 0,
					orgBmp.getWidth(), orgBmp.getHeight(),
					m, false);
			editedBmp = Bitmap.createBitmap(
					editedBmp, 0, 0,
					editedBmp.getWidth(), editedBmp.getHeight(),
					m, false);
			img.setImageBitmap(editedBmp);
			isSaved = false;
			break;

		case R.id.back:

			onBackPressed();
			break;

		}// end of outer switch

	}// end of onclick

	/**
	 * Must run before the slider or buttons are used. At 1080 px the top bar widths are 170, 370,
	 * 190, 175 and 175, which add up to the full 1080 because the offsets of ten and five cancel
	 * out.
	 */
	public void initializeUI() {

		seek = (SeekBar) findViewById(R.id.seekBar1);
		seek.setOnSeekBarChangeListener(this);
		img = (ImageView) findViewById(R.id.editView);

		topParam = new LinearLayout.LayoutParams(width/6-10, LinearLayout.LayoutParams.WRAP_CONTENT);


		bt_Back = (ImageButton) findViewById(R.id.back);
		bt_Back.setOnClickListener(this);
		bt_Back.setLayoutParams(topParam);

		topParam = new LinearLayout.LayoutParams(width/3+10, LinearLayout.LayoutParams.WRAP_CONTENT);

		bt_orignal = (ImageButton) findViewById(R.id.orignl);
		bt_orignal.setOnClickListener(this);
		bt_orignal.setLayoutParams(topParam);




		topParam = new LinearLayout.LayoutParams(width/6+10, LinearLayout.LayoutParams.WRAP_CONTENT);
		bt_Rotate = (ImageButton) findViewById(R.id.rotate);
		bt_Rotate.setOnClickListener(this);
		bt_Rotate.setLayoutParams(topParam);

		topParam = new LinearLayout.LayoutParams(width/6-5, LinearLayout.LayoutParams.WRAP_CONTENT);

		bt_save = (ImageButton) findViewById(R.id.save);
		bt_save.setOnClickListener(this);
		bt_save.setLayoutParams(topParam);

		topParam = new LinearLayout.LayoutParams(width/6-5, LinearLayout.LayoutParams.WRAP_CONTENT);

		bt_store = (ImageButton) findViewById(R.id.store);
		bt_store.setOnClickListener(this);
		bt_store.setLayoutParams(topParam);


		bt_Brightness = (ImageButton) findViewById(R.id.brightness);
		bt_Brightness.setOnClickListener(this);
		bt_Brightness.setLayoutParams(bottomParam);
		bt_contrast = (ImageButton) findViewById(R.id.contrast);
		bt_contrast.setOnClickListener(this);


		bt_contrast.setLayoutParams(bottomParam);
		bt_detail = (ImageButton) findViewById(R.id.detail);
		bt_detail.setLayoutParams(bottomParam);
		bt_detail.setOnClickListener(this);


		bt_smoothness = (ImageButton) findViewById(R.id.smoothness);
		bt_smoothness.setOnClickListener(this);
		bt_smoothness.setLayoutParams(bottomParam);


		// The slider stays hidden until a mode button opens it.
		seek.setVisibility(View.INVISIBLE);
	}

	/**
	 * Resets all four mode buttons to their normal backgrounds. Callers then highlight the chosen
	 * one.
	 */
	private void clearButtons() {

		bt_smoothness.setBackgroundResource(R.drawable.smooth_norm);
		bt_detail.setBackgroundResource(R.drawable.detail_norm);
		bt_Brightness.setBackgroundResource(R.drawable.bright_norm);
		bt_contrast.setBackgroundResource(R.drawable.cont_norm);

	}

	/**
	 * Also called from onCreate after initializeUI, because LoadData uses the views once it
	 * finishes.
	 */
	private void autoAdjustImage() {
		editedBmp = Bitmap.createBitmap(orgBmp);
		smoothness_value = 20;
		brightness_value = 20;
		contrast_value = 10;
		sharpness_value = 0;
		new LoadData().execute();

	}

	/**
	 * onPreExecute shows a non-cancelable progress dialog on the UI thread. doInBackground runs
	 * the four steps against the shared editedBmp, and onPostExecute displays the result and
	 * closes the dialog.
	 */
	public class LoadData extends AsyncTask<Void, Integer, Integer> {
		ProgressDialog progressDialog;
		Integer myProgress = 0;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(BeautyEditor.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("Applying Effect");
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Returns 1 to 8, used only as the first progress tick before smoothing starts.
		 */
		int getRandom() {
			return new Random().nextInt(8) + 1;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			progressDialog.setMax(100);
			// Progress reaches 25, 50, 75 and 100 after smoothing, sharpening, brightness and
			// contrast respectively.
			publishProgress(getRandom());
			applySmoothness();
			publishProgress(25);
			apllyDetail();
			publishProgress(50);
			applyBrightness();
			publishProgress(75);
			applyContrast();
			myProgress = 100;
			publishProgress(myProgress);

			return myProgress;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Integer integer) {

			// Runs on the UI thread after all four steps, so the view shows the finished bitmap
			// and never a partial one.
			img.setImageBitmap(editedBmp);
			isOrg = false;
			bt_orignal.setBackgroundResource(R.drawable.orgselector);
			progressDialog.dismiss();

		}

	}

	/**
	 * The method does not call super, so the activity is left only through YES. YES starts
	 * HomeActivity with the extra add set to true and finishes this activity, while Nope only
	 * closes the dialog.
	 */
	public void onBackPressed() {
		showInterstitial();
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.create();
		alertDialog
				.setTitle("Attention...All unsaved changes will be lost.");
		alertDialog.setMessage("Do you really want to continue?");
		alertDialog.setButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(BeautyEditor.this,
								HomeActivity.class);
						intent.putExtra("add", true);
						startActivity(intent);
						BeautyEditor.this.finish();

					}
				});

		alertDialog.setButton2("Nope",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();
					}
				});
		alertDialog.show();

	}
}
