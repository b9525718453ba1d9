/*
 * Static helpers that show toasts, with either a plain message or a custom layout that reports
 * where an image was saved.
 */
package com.garreza.smooth.camera;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ToastManager {
	
	/**
	 * displayToast - to display a toast message
	 * @param ctx
	 * @param message
	 */
	public static void displayToast(Context ctx, String message, int duration) {
		Toast.makeText(ctx, message, duration).show();
	}
	
	/**
	 * Here the message is a string resource id, which Toast.makeText looks up itself.
	 */
	public static void displayToast(Context ctx, int message, int duration) {
		Toast.makeText(ctx, message, duration).show();
	}
	
	public static void displayToast(Context ctx, String message, int duration, int gravity) {
		Toast toast = Toast.makeText(ctx, message, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
	
	/**
	 * pos supplies the x offset in pos[0] and the y offset in pos[1], so the array needs at least
	 * two entries.
	 */
	public static void displayToast(Context ctx, String message, int duration, int gravity, int[] pos){
		Toast toast = Toast.makeText(ctx, message, duration);
		toast.setGravity(gravity, pos[0], pos[1]);
		toast.show();
	}
	
	
	/**
	 * With a non-null mViewGroup, inflate attaches the toast layout to it and returns that group,
	 * which then becomes the toast's view; with null it returns the layout alone. The toast is
	 * always centred with the fixed icon and title, and the text ends with "/sdcard/" followed by
	 * imagePath.
	 */
	@SuppressWarnings("deprecation")
	public static void displayToastFromResource(Context ctx, int duration, int gravity, ViewGroup mViewGroup,String imagePath) {
		View layout = LayoutInflater.from(ctx).inflate(R.layout.layout_toast, mViewGroup);
		ImageView image = (ImageView) layout.findViewById(R.id.ivIcon);
		image.setImageResource(R.drawable.save_glow);

		TextView title = (TextView) layout.findViewById(R.id.tvTitle);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20f);
		title.setText("Saved");

		TextView desc = (TextView) layout.findViewById(R.id.tvDesc);
		desc.setTextColor(Color.WHITE);
		desc.setTextSize(15f);
		desc.setText("Your image is saved in /sdcard/"+imagePath);

		Toast toast = new Toast(ctx);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}
}
