// Stand-in for the ad service's LoadAdError (Google Mobile Ads): every load here fails with one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

	public LoadAdError(int code, String message, String domain) {
		super(code, message, domain);
	}
}
