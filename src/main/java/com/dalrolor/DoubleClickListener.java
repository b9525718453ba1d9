package com.dalrolor;

import games.gl.core.Vector3;

/**
 * Told by TapCounter when a run of taps ends; isDoubletapped carries whether the taps were on an
 * object.
 */
public interface DoubleClickListener {
	void OnDoubleClick(Vector3 inputTouchPoint, boolean isDoubletapped);
}
