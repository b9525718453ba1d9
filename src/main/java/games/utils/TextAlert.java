/*
 * Shows a modal dialog with a single text field and passes non-empty input to the editor through
 * updateText, keeping the soft keyboard in step with the dialog.
 */
package games.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import com.beldarex.EditorVariables;

import games.text.utils.CustomToast;
import games.text.utils.DeviceKeyBoard;

public class TextAlert {

	public static void showTextAlert(final EditorVariables editorFragment,
			String title, String message) {

		final AlertDialog alert = new AlertDialog.Builder(
				editorFragment.getLifecycleActivity()).create();

		alert.setTitle(title);

		alert.setCanceledOnTouchOutside(false);
		// With both flags off, only the two buttons close the dialog, so each button path below
		// sets the keyboard state itself.
		alert.setCancelable(false);

		// A new field is made per call, so each dialog starts empty; after a rejected submit, the
		// reshown dialog keeps this same field.
		final EditText input = new EditText(editorFragment.getLifecycleActivity());

		alert.setView(input);
		alert.setButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				String text = input.getText().toString();

				// A button click dismisses the dialog after this listener, so empty input shows
				// it again, posted to run after the dismiss, with the keyboard to keep the prompt
				// open.
				if (text.equalsIgnoreCase("")) {

					CustomToast.showToastCenter(
							editorFragment.getLifecycleActivity(),
							"Enter text first then click submit");
					DeviceKeyBoard.openKeyboard(editorFragment.getLifecycleActivity(),
							input);
					new Handler().post(new Runnable() {
						public void run() {
							alert.show();
						}
					});
				} else {
					// Only the empty string is rejected, so input made of spaces still reaches
					// updateText.
					editorFragment.updateText(text);
					DeviceKeyBoard.hideViewKeyBoard(editorFragment.getLifecycleActivity(),
							input);
				}
			}
		});

		alert.setButton2("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				DeviceKeyBoard.hideViewKeyBoard(editorFragment.getLifecycleActivity(),
						input);

			}
		});

		// The keyboard is requested for the field before the dialog is first shown.
		DeviceKeyBoard.openKeyboard(editorFragment.getLifecycleActivity(), input);
		alert.show();

	}

}
