package games.crop.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The cropper's view with one more switch: setFixedNow(true) holds the crop window where it is,
 * taking the touches away from it; false lets it be moved and resized again.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {
	boolean fixedNow = false;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFixedNow(boolean fixedNow) {
		this.fixedNow = fixedNow;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return fixedNow || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return fixedNow || super.onTouchEvent(event);
	}
}
