/*
 * Builds an AlertDialog whose view is a preview strip over four 0..255 sliders for alpha, red,
 * green and blue, seeded from the initial colour. Every slider change recomputes getColor and
 * repaints the preview. getColor reads alpha from bars[0] only while it is visible and otherwise
 * uses 255, so hiding the alpha slider makes the colour opaque without losing its stored value.
 */
package color.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A small colour picker: a preview over alpha, red, green and blue sliders (0..255). The alpha
 * slider is hidden, and the colour opaque, unless setAlphaSliderVisible(true).
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Index 0 is alpha, 1 red, 2 green and 3 blue, the same order as values and tints below.
	 */
	SeekBar[] bars = new SeekBar[4];
	View preview;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		LinearLayout lay = new LinearLayout(context);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setPadding(24, 24, 24, 24);
		preview = new View(context);
		lay.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96));
		// Example: 0x80FF0000 gives 128, 255, 0, 0.
		int[] values = { Color.alpha(initialColor), Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor) };
		int[] tints = { Color.GRAY, Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 4; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			bars[i].setProgress(values[i]);
			bars[i].setBackgroundColor(tints[i]);
			bars[i].setOnSeekBarChangeListener(this);
			lay.addView(bars[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// Must run after the bars exist, since it reads bars[0]. It also gives the preview its
		// first colour, because each listener is attached after that bar's setProgress.
		setAlphaSliderVisible(false);
		setView(lay);
	}

	public void setAlphaSliderVisible(boolean visible) {
		bars[0].setVisibility(visible ? View.VISIBLE : View.GONE);
		preview.setBackgroundColor(getColor());
	}

	/** The colour the sliders set. */
	public int getColor() {
		// Example: initial 0x80FF0000 with alpha hidden gives opaque red; showing the slider
		// brings back the stored 128.
		int alpha = bars[0].getVisibility() == View.VISIBLE ? bars[0].getProgress() : 255;
		return Color.argb(alpha, bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		preview.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
