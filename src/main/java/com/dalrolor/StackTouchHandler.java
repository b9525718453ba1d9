/*
 * Turns a touch on one of the stacked meshes into a tap count kept in the shared TapCounter. The
 * count is read when that timer finishes, which decides whether the taps were a double click.
 */
package com.dalrolor;

import android.content.Context;

import games.gl.core.Vector3;

import java.util.ArrayList;

public class StackTouchHandler {


	ArrayList<TextContainer> containers ;
	int currentId;
	int lastId;
	long currentTime;
	long elapsedTime;
	public TapCounter tapCounter;
	public boolean isObjectTouched;

	public StackTouchHandler(ArrayList<TextContainer> containers_, Context ctx,TapCounter tapCounter){
		containers =containers_;
		this.tapCounter=tapCounter;
		tapCounter.setContainers(containers);
	}

	public void touch(int clickedMesh, Vector3 touch){
		currentId = containers.get(clickedMesh).touchId;
		tapCounter.touch=touch;
		tapCounter.isObjectTouched=isObjectTouched;
		tapCounter.resetCounter();
		// A count of 0 means no tap series is running, so this mesh's id becomes the one that
		// later taps are compared against.
		if(tapCounter.lastTapCount==0){
			lastId =containers.get(clickedMesh).touchId;
		}
		// Tapping the same mesh counts 1, 2, 3 and then wraps back to 1. Touching a different mesh
		// sets the count to 0, so the next touch starts a new series on that mesh.
		if(lastId ==currentId){
			if(tapCounter.lastTapCount<3){
				tapCounter.lastTapCount++;
			}else{
				tapCounter.lastTapCount=1;
			}
		}else{
			tapCounter.lastTapCount=0;
		}
		tapCounter.setSelectedMesh(clickedMesh);
	}

	public void update(){

	}

	
}
