package com.garreza.smooth.camera;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.beldarex.EditorFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Hosts the effects editor. The image comes in through BeautyEditor.smoothBitmap. The fragment
 * is added after setContentView, because it looks its views up through this activity.
 */
public class EffectPallete extends FragmentActivity {

	/**
	 * Read by the editor to pick a device's capture path.
	 */
	public String model, manufacturer;

	EditorFragment fragment;

	InterstitialAd mInterstitialAd;

	/**
	 * Does nothing until an ad has loaded.
	 */
	public void showInterstitial() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(EffectPallete.this);
		}
	}

	/**
	 * Loads only when no ad is held; the callbacks clear the field after dismissal or a failure.
	 */
	public void reloadInterstitial() {
		if (mInterstitialAd == null) {
			loadInterstitial(this);
		}
	}

	public void loadInterstitial(final Activity activity) {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(activity, getString(R.string.interstitial_ad_unit_id), adRequest,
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
		setContentView(R.layout.effect_pallete);
		model = Build.MODEL;
		manufacturer = Build.MANUFACTURER;

		// After a restart the fragment manager brings the editor back by itself.
		if (savedInstanceState == null) {
			fragment = new EditorFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.editor_container, fragment).commit();
		} else {
			fragment = (EditorFragment) getSupportFragmentManager().findFragmentById(R.id.editor_container);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadInterstitial();
	}

	/**
	 * Back closes an open tool, or else asks before going home (EditorFragment.onBack).
	 */
	@Override
	public void onBackPressed() {
		fragment.onBack();
	}
}
