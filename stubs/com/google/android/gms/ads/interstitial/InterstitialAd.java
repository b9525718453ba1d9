// Stand-in for the ad service's InterstitialAd (Google Mobile Ads): no ad service can be had here,
// so every load answers, on the main thread, through onAdFailedToLoad; no ad is ever loaded or shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

	public static final int ERROR_CODE_NO_FILL = 3;

	public static void load(Context context, String adUnitId, AdRequest adRequest,
			final InterstitialAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL,
						"No ad service here", "com.google.android.gms.ads"));
			}
		});
	}

	public abstract void show(Activity activity);

	public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
