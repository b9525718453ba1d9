/*
 * Previews overlay filters on the shared StaticItems.globalBitmap and, on Done, bakes the chosen
 * overlay into that bitmap. onCreate fills the static view, adapter and bitmap fields and hands
 * the view and adapter to the GifScrollView, so setOverlay only works after onCreate. setOverlay
 * records the picked position and refilters the preview, and onClick applies the filter for that
 * same position to the full-size bitmap before finishing. An interstitial ad is loaded on resume
 * when none is held and shown on Done.
 */
package grid.editor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.smooth.camera.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import grid.util.StaticItems;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class OverlayPage extends Activity implements View.OnClickListener {
	Context context = this;
	/**
	 * Static so that the static setOverlay can reach them; each new page overwrites these fields.
	 */
	static GPUImageView overImageView;
	static int position;
	static Bitmap effectBitmap;
	static OverlayGpuAdapter overlayadapter;
	GifScrollView scroll;

	/* Present Interstitial Ad */
	InterstitialAd mInterstitialAd;

	/**
	 * Does nothing until a load has succeeded, so an early Done simply finishes without an ad.
	 */
	public void showInterstitial() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(OverlayPage.this);
		}
	}

	/* Logic for Reload Intersitial Ad */

	public void reloadInterstitial() {
		// Loads only when no ad is held, so a loaded but unshown ad survives repeated resumes.
		if (mInterstitialAd == null) {
			loadInterstitial(this);
		}
	}

	/* This Method Load Interestitial Ad */

	public void loadInterstitial(final Activity act) {
		AdRequest ia_adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(act, getString(R.string.interstitial_ad_unit_id), ia_adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// Both the dismiss and failed-to-show callbacks clear the field, so the next
				// onResume loads a fresh ad instead of reusing a spent one.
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
				// Clearing here lets the next onResume retry the load.
				mInterstitialAd = null;
				String error = String.format(
						"domain: %s, code: %d, message: %s",
						loadAdError.getDomain(), loadAdError.getCode(),
						loadAdError.getMessage());
				Toast.makeText(act, "onAdFailedToLoad() with error: "
						+ error, Toast.LENGTH_SHORT).show();

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.grid_editing_page);
		// Each visit starts from "noeffect", so Done without a pick leaves the cell as it was.
		position = 0;
		((TextView) findViewById(R.id.title)).setText("Overlay Gallery");
		RelativeLayout topLay = (RelativeLayout) findViewById(R.id.toplay);
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) topLay.getLayoutParams();

		findViewById(R.id.done).setOnClickListener(this);
		overImageView = (GPUImageView) findViewById(R.id.gpuimageeffect_);
		// Falls back to the shared bitmap (possibly null); when one exists, a resized copy is
		// shown and the view is sized to exactly its pixels and centred.
		effectBitmap = StaticItems.globalBitmap;
		if (StaticItems.globalBitmap != null) {
			effectBitmap = resizeBitmap(StaticItems.globalBitmap);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overImageView.getLayoutParams();
			params.width = effectBitmap.getWidth();
			params.height = effectBitmap.getHeight();
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			overImageView.setLayoutParams(params);
			overImageView.setImage(effectBitmap);
		}
		scroll = (GifScrollView) findViewById(R.id.effectview);
		OverlayGpuAdapter galleryViewAdapter = new OverlayGpuAdapter(OverlayPage.this);
		// Kept in the static field so setOverlay and onClick fetch filters from the same adapter
		// the gallery uses.
		overlayadapter = galleryViewAdapter;
		scroll.setOverlayAdapter(OverlayPage.this,galleryViewAdapter, overImageView);
	}

	static void setOverlay(int position) {
		OverlayPage.position = position;
		// Requires onCreate to have run, since overImageView and overlayadapter are only set
		// there.
		overImageView.setFilter(overlayadapter.getOverLayFilter(OverlayGpuAdapter.OVERLAY, position));
	}

	/**
	 * Scales by one factor on both axes, judged against the display width. With defDisplayW 1080:
	 * 1200x900 becomes 900x675 (0.75), 600x800 becomes 900x1200 (1.5, since 600 < 972), and
	 * 1000x1000 stays as is (1000 is not below 972).
	 */
	private Bitmap resizeBitmap(Bitmap source) {
		int sourceWidth = source.getWidth(), sourceHeight = source.getHeight();
		int resultWidth = StaticItems.defDisplayW;
		Matrix resizeMatrix = new Matrix();
		if (sourceWidth >= resultWidth) {
			resizeMatrix.postScale(0.75f, 0.75f);
			source = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, resizeMatrix, true);
		} else if (sourceHeight > resultWidth) {
			resizeMatrix.postScale(0.75f, 0.75f);
			source = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, resizeMatrix, true);
		} else if (sourceWidth < resultWidth * 0.9f) {
			resizeMatrix.postScale(1.5f, 1.5f);
			source = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, resizeMatrix, true);
		}
		return source;
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadInterstitial();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.done) {
			// Without a shared bitmap there is nothing to blend, and Done leaves as Back does.
			if (StaticItems.globalBitmap != null) {
				// Filters a copy of the original shared bitmap rather than the resized preview, so
				// the result keeps full resolution; it then replaces the shared bitmap.
				GPUImage gpuImage = new GPUImage(context);
				gpuImage.setFilter(overlayadapter.getOverLayFilter(OverlayGpuAdapter.OVERLAY, position));
				StaticItems.globalBitmap = gpuImage.getBitmapWithFilterApplied(Bitmap.createBitmap(StaticItems.globalBitmap));
				setResult(RESULT_OK);
			}
			finish();
			// The ad is shown over whatever screen the finish returns to.
			showInterstitial();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets go of this page's view, adapter and bitmap, unless a newer page has already taken
		// the statics.
		if (overImageView == findViewById(R.id.gpuimageeffect_)) {
			overImageView = null;
			effectBitmap = null;
			overlayadapter = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes without setResult, so the caller receives RESULT_CANCELED and the shared bitmap
		// is unchanged.
		finish();
	}
}
