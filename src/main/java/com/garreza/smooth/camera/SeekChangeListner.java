/*
 * A seek bar listener whose constructor and three callbacks all have empty bodies, so a bar that
 * uses it reacts to no progress or touch changes.
 */
package com.garreza.smooth.camera;

import android.content.Context;
import android.widget.SeekBar;

public class SeekChangeListner implements SeekBar.OnSeekBarChangeListener {
	
	public SeekChangeListner(Context ctx){
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		
	}
	

}
