/*
 * A countdown timer that holds the tap count written by the touch handler. When the countdown ends
 * it reports a double click if more than one tap was counted, then clears the count.
 */
package com.dalrolor;

import android.os.CountDownTimer;

import games.gl.core.Vector3;

import java.util.ArrayList;

public class TapCounter extends CountDownTimer{

	public Vector3 touch;
	public int lastTapCount =0;
	public boolean isObjectTouched =false;

	ArrayList<TextContainer> containers;
	private int selectedMesh;

	public DoubleClickListener lisDoubleClickListener ;

	public TapCounter(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);

	}

	@Override
	public void onTick(long l) {

	}

	@Override
	public void onFinish() {
		// A count of 2 or 3 fires the listener with the last touch point and flag; a single tap
		// (count 1) is dropped without a callback.
		if(lastTapCount >1){
			System.out.println("lastTapCont-->>>"+ lastTapCount);
			if(lisDoubleClickListener !=null){
				lisDoubleClickListener.OnDoubleClick(touch, isObjectTouched);
			}
		}
		// Clearing the count here makes the handler treat the next touch as the first of a new
		// series and record its mesh id.
		lastTapCount =0;

	}
	public void setOnDoubleclick(DoubleClickListener lisDoubleClickListener){
		this.lisDoubleClickListener = lisDoubleClickListener;
	}
	public void setContainers(ArrayList<TextContainer> containers_){
		containers = containers_;
	}
	public void setSelectedMesh(int selectedMesh_){
		selectedMesh = selectedMesh_;
	}


	public void resetCounter(){
		start();
	}
	

	
}
