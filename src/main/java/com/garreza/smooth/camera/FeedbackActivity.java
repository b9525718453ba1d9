package com.garreza.smooth.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import games.utils.StaticUtils;

/**
 * The settings screen's share, rate, write-to-us and more-apps entries, built on the texts in
 * StaticUtils.
 */
public class FeedbackActivity {

	static String storeLink(Activity activity) {
		return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
	}

	/** Shares the app's store link as text through a chooser. */
	public static void share(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, StaticUtils.shareAppSubject);
		intent.putExtra(Intent.EXTRA_TEXT, StaticUtils.beforeLinkText + " " + storeLink(activity));
		activity.startActivity(Intent.createChooser(intent, "Share app using"));
	}

	/** Opens the app's store page. */
	public static void rate(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(activity))));
	}

	/** Writes a mail to feedbackMail. */
	public static void feedback(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", StaticUtils.feedbackMail, null));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback");
		activity.startActivity(Intent.createChooser(intent, "Write to us"));
	}

	/** Opens the store's search for the publisher's apps. */
	public static void moreapps(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/search?q=pub:" + Uri.encode(StaticUtils.publisherName))));
	}
}
