/*
 * Runs the start screen's four buttons: a gallery pick, a camera shot behind a permission check,
 * the collage chooser and settings. A pick or a shot comes back through onActivityResult, which
 * decodes the image to about the screen's size, stores it in the static selectedBitmap and then
 * starts BeautyEditor. Each resume requests an interstitial ad when none is held. mInterstitialAd
 * is the shared state: it is set on load and cleared on dismissal, on a failure to show and on a
 * failure to load, so a new request follows only once the last ad is gone.
 */
package com.garreza.smooth.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.List;

import games.utils.AppExitAlert;
import games.utils.StaticUtils;
import grid.util.AppUtils;
import smooth.grid.collage.GridPagerPage;

/**
 * The start screen: a photo from the gallery or the camera opens BeautyEditor; collage opens the
 * grid chooser and settings the preference screen.
 */
public class HomeActivity extends Activity implements View.OnClickListener {

	/** The picked or shot image that BeautyEditor opens on. */
	public static Bitmap selectedBitmap;

	/** Save and share formats, ".jpg" or ".png", flipped by PreferencesSetting. */
	public static String save_format = ".jpg", share_format = ".jpg";

	/**
	 * Null before an ad loads and again after it is dismissed or fails; showInterstitial and
	 * reloadInterstitial both test it.
	 */
	InterstitialAd mInterstitialAd;

	public void showInterstitial() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(HomeActivity.this);
		}
	}

	public void reloadInterstitial() {
		// The field stays null while a request is in flight, so a resume in that window sends
		// another request.
		if (mInterstitialAd == null) {
			loadInterstitial(this);
		}
	}

	/**
	 * A screen reached with the extra "add" (back from an editor) shows the ad as soon as it has
	 * loaded.
	 */
	public void loadInterstitial(final Activity activity) {
		AdRequest adRequest = new AdRequest.Builder().build();
		// The result arrives later through the callbacks; nothing is stored until onAdLoaded.
		InterstitialAd.load(activity, getString(R.string.interstitial_ad_unit_id), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Clearing lets the next onResume load a fresh ad.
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
						// A missing extra reads as false, so a plain start loads the ad without
						// showing it.
						if (getIntent().getBooleanExtra("add", false)) {
							showInterstitial();
						}
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						mInterstitialAd = null;
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.home);
		findViewById(R.id.home_gallery).setOnClickListener(this);
		findViewById(R.id.home_camera).setOnClickListener(this);
		findViewById(R.id.home_collage).setOnClickListener(this);
		findViewById(R.id.home_settings).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadInterstitial();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_gallery:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			// The chosen image returns through onActivityResult under FROM_GALLERY.
			startActivityForResult(intent, StaticUtils.FROM_GALLERY);
			break;
		case R.id.home_camera:
			// The camera starts only from the permission callback, once every permission is
			// granted.
			permissionRequest();
			break;
		case R.id.home_collage:
			startActivity(new Intent(this, GridPagerPage.class));
			break;
		case R.id.home_settings:
			startActivity(new Intent(this, PreferencesSetting.class));
			break;
		}
	}

	/** The camera writes its photo here; each shot replaces the last. */
	File cameraFile() {
		return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera.jpg");
	}

	/** Asks for the camera and storage. */
	void permissionRequest() {
		String[] permsRequested = new String[]{
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		Dexter.withContext(this).withPermissions(permsRequested).withListener(new MultiplePermissionsListener() {
			@Override
			public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
				// Any single denial ends in the toast, and no capture starts.
				if (multiplePermissionsReport.areAllPermissionsGranted()) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera app writes the photo into cameraFile through a content URI. The
					// authority string must match the app's FileProvider declaration, or
					// getUriForFile throws.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(HomeActivity.this,
							"com.garreza.smooth.camera.fileprovider", cameraFile()));
					// Lets the camera app write to that URI.
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					startActivityForResult(intent, StaticUtils.FROM_CAMERA);
				} else {
					Toast.makeText(HomeActivity.this, "The camera needs these permissions", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
				// Goes straight on to the system request without showing a rationale.
				permissionToken.continuePermissionRequest();
			}
		}).withErrorListener(new PermissionRequestErrorListener() {
			@Override
			public void onError(DexterError dexterError) {
				Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
			}
		})
				.onSameThread()
				.check();
	}

	/**
	 * Decodes the picked or shot image, scaled down to about the screen's size, and opens the
	 * beauty editor on it. A cancelled pick starts nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled shot also stops here, so an older camera.jpg is not reopened.
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri = null;
		// Gallery results carry the URI in data; null data leaves uri null and returns below.
		if (requestCode == StaticUtils.FROM_GALLERY && data != null) {
			uri = data.getData();
		} else if (requestCode == StaticUtils.FROM_CAMERA) {
			// With EXTRA_OUTPUT set, the camera result carries no image, so the photo is read from
			// the file it wrote.
			uri = Uri.fromFile(cameraFile());
		}
		if (uri == null) {
			return;
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The screen's pixel width and height are passed as the target bounds.
		Bitmap bitmap = AppUtils.decodeBitmap(uri, metrics.widthPixels, metrics.heightPixels, this);
		// An unreadable pick leaves the user on this screen with a toast.
		if (bitmap == null) {
			Toast.makeText(this, "Please Select another Pic..", Toast.LENGTH_SHORT).show();
			return;
		}
		// Replaces any earlier image and must be set before BeautyEditor starts.
		selectedBitmap = bitmap;
		startActivity(new Intent(this, BeautyEditor.class));
	}

	/** Asks before leaving: Yes finishes the app's start screen. */
	@Override
	public void onBackPressed() {
		AppExitAlert.exit(this, "Do you really want to exit?", getString(R.string.app_name));
	}
}
