/*
 * Shows a long-duration toast whose message text is white with 20 px of left padding. One variant
 * also centres the toast on screen.
 */
package games.text.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast {
	public static void showToast(Activity activity , String text) {
		Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
		toast.getView();


		// Reaches into the toast's default view for the platform message TextView, so the toast
		// must have been built by makeText with its standard layout.
		TextView v = (TextView) toast.getView().findViewById(android.R.id.message);

		v.setPadding(20,0,0,0); //left padding
		v.setTextColor(Color.WHITE);

		toast.show();
	}
	
	public static void showToastCenter(Activity activity , String text) {
		Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
		toast.getView();


		TextView v = (TextView) toast.getView().findViewById(android.R.id.message);

		v.setPadding(20,0,0,0); //left padding
		v.setTextColor(Color.WHITE);
		// CENTER together with CENTER_HORIZONTAL puts the toast in the middle of the screen, with
		// zero x and y offsets.
		toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * Takes any Context; when an Activity is passed, Java picks the Activity overload above
	 * instead.
	 */
	public static void showToast(Context context , String text) 
	{
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.getView();
		TextView v = (TextView) toast.getView().findViewById(android.R.id.message);

		v.setPadding(20,0,0,0); //left padding
		v.setTextColor(Color.WHITE);
		toast.show();
	}
}
