/*
 * Keeps a working matrix per listener. ACTION_DOWN copies the view's current image matrix into
 * both matrix and savedMatrix, and each move rebuilds matrix from savedMatrix plus the whole
 * gesture so far, so small deltas never pile up. mode records whether a drag, a pinch or nothing
 * is under way, and at ACTION_UP wasSelected and moved decide whether the touch was a tap on the
 * cell that was already selected.
 */
package grid.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import smooth.grid.collage.CameraDialog;
import smooth.grid.collage.CollageEditorPage;

/**
 * Touch listener of a filled collage cell. Touching selects the cell (selectimageView,
 * globalBitmap) and outlines it on the canvas with CollageEditorPage.borderImage; one finger pans
 * the image matrix, two fingers zoom it. A tap on the cell that was already selected opens the
 * picker again.
 */
public class Zoom implements View.OnTouchListener {
	static final int NONE = 0, DRAG = 1, ZOOM = 2;
	Context context;
	RelativeLayout imagelay;
	Matrix matrix = new Matrix(), savedMatrix = new Matrix();
	PointF start = new PointF(), mid = new PointF();
	float oldDist = 1f;
	int mode = NONE;
	boolean wasSelected, moved;

	public Zoom(Context context, RelativeLayout imagelay) {
		this.context = context;
		this.imagelay = imagelay;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// This must be read before select overwrites selectimageView; read afterwards it would
			// always be true.
			wasSelected = StaticItems.selectimageView == view;
			moved = false;
			select(view);
			// Starting from the view's current matrix makes each gesture continue from where the
			// image was last left.
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px leave the mode unchanged, since a tiny oldDist would make
			// the later newDist / oldDist ratio jump.
			if (oldDist > 10f) {
				// Saving here folds the drag so far into the base, so the zoom applies on top of
				// it.
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				float dx = event.getX() - start.x, dy = event.getY() - start.y;
				// Small jitter under 10 px still counts as a tap.
				moved |= Math.abs(dx) > 10 || Math.abs(dy) > 10;
				matrix.set(savedMatrix);
				matrix.postTranslate(dx, dy);
			} else if (mode == ZOOM) {
				// Any pinch rules the touch out as a tap.
				moved = true;
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Fingers going from 100 px apart to 150 px give a scale of 1.5 about the
					// midpoint fixed when the second finger went down.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			view.setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
			// A first tap on a cell only selects it. The picker opens only for a touch that
			// neither moved past 10 px nor pinched, on the cell that was already selected.
			if (wasSelected && !moved) {
				new CameraDialog(context);
			}
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Once a finger lifts from a pinch, mode is NONE and later moves leave the matrix
			// unchanged until the next ACTION_DOWN.
			mode = NONE;
			break;
		}
		// Claiming every event keeps the moves and the up of this gesture coming to this listener.
		return true;
	}

	/** Makes the view the selected cell and moves the outline over it. */
	private void select(ImageView view) {
		StaticItems.selectimageView = view;
		Drawable d = view.getDrawable();
		if (d instanceof BitmapDrawable) {
			StaticItems.globalBitmap = ((BitmapDrawable) d).getBitmap();
		}
		ImageView border = CollageEditorPage.borderImage;
		// With no outline view, the shared selection state is still updated, but nothing is drawn.
		if (border == null) {
			return;
		}
		// There is one outline view, shared by all cells, so it is detached from its old parent
		// before it is added here.
		if (border.getParent() != null) {
			((ViewGroup) border.getParent()).removeView(border);
		}
		GradientDrawable outline = new GradientDrawable();
		outline.setStroke(4, Color.YELLOW);
		border.setBackground(outline);
		int[] cell = new int[2], canvas = new int[2];
		view.getLocationInWindow(cell);
		imagelay.getLocationInWindow(canvas);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
		// Window positions are subtracted to get imagelay's own coordinates; a cell at (300, 500)
		// over a canvas at (0, 200) gets margins of 300 and 300.
		p.leftMargin = cell[0] - canvas[0];
		p.topMargin = cell[1] - canvas[1];
		imagelay.addView(border, p);
	}

	/**
	 * Straight-line distance between pointers 0 and 1, so the event must carry at least two
	 * pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
