// Stand-in for the ad service's FullScreenContentCallback (Google Mobile Ads).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}

	public void onAdShowedFullScreenContent() {
	}
}
