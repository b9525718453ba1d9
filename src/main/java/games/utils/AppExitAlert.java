/*
 * Shows three confirmation dialogs. The first has a caller-given title and message, and its OK
 * button does nothing. The second is for leaving the editor and returns to HomeActivity. The third
 * finishes the calling activity. Each method builds an AlertDialog, sets the positive and negative
 * buttons through the older setButton and setButton2 calls, and shows it at once.
 */
package games.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.garreza.smooth.camera.EffectPallete;
import com.garreza.smooth.camera.HomeActivity;
import com.garreza.smooth.camera.R;

public class AppExitAlert {

	public static void exitAlert(HomeActivity activity , String message, String title) {
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);
		//Setting Icon to Dialog

		alertDialog.setIcon(R.drawable.ic_launcher);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// Empty handler: pressing OK only closes the dialog, through AlertDialog's default
			// dismiss on button press.
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		// Setting Cancel Button
		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// cancel() dismisses the dialog and would call a cancel listener, but none is set
				// here.
				alertDialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
	public static void exitEditorAlert(final EffectPallete activity , String message, String title) {
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

		alertDialog.setTitle("Attention...All unsaved changes will be lost.");

		// Setting Dialog Message
		alertDialog.setMessage("Do you really want to continue?");

		// Setting Yes Button
		alertDialog.setButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			
					// Opens a new HomeActivity with the "add" extra set to true, then finishes the
					// editor so Back does not return to it.
					Intent intent=new Intent(activity,HomeActivity.class);
					intent.putExtra("add", true);
					activity.startActivity(intent);
					activity.finish();
				
			}
		});

		// Setting Nope Button
		alertDialog.setButton2("Nope", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
	public static void exit(final Activity activity , String message, String title) {
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);
		//Setting Icon to Dialog

		alertDialog.setIcon(R.drawable.ic_launcher);

		// Setting Yes Button
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// Finishing closes only the calling activity; any other activities in the task
				// stay.
				activity.finish();
			}
		});

		// Setting Nope Button
		alertDialog.setButton2("Nope", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// As in the other dialogs, the negative button only cancels and leaves the
				// activity running.
				alertDialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

}
