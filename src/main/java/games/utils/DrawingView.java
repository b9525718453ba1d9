/*
 * An image view that lets the user erase a transparent overlay bitmap by touch, revealing the base
 * image drawn beneath it, and keeps up to 25 snapshots for undo. setBitmap paints the original
 * image into the overlay, and onDraw draws the base chosen by MODE with the overlay on top. Each
 * touch-down takes a snapshot through BitmapUtils, then moves clear circles along the finger's
 * path. undoDrawing pops a snapshot back in as the new original, and the mode switches bake the
 * old base under the overlay.
 */
package games.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.garreza.smooth.camera.EffectPallete;
import com.beldarex.EditorVariables;

import games.gl.core.BitmapUtils;

import java.util.ArrayList;

public class DrawingView extends ImageView {

	private Bitmap bitmap;
	private Canvas drawingCanvas;
	private Bitmap originalBitmap, effectBitmap;
	private Paint mPaint;
	private Path mPath;
	private float mX, mY;
	/**
	 * Minimum finger movement, in pixels, before the path gets a curve segment; a touch-down
	 * within this distance of the top-left corner is ignored.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	boolean isTouchEnable = true;
	boolean isChange = false;
	EditorVariables editorFragment;
	Paint myPaint;
	boolean isDrawCircle=false;
	/**
	 * ORIGINAL and EFFECT mark which image lies under the overlay; LASTMODE lets the switch
	 * methods skip repeated calls.
	 */
	int ORIGINAL = 11;
	int EFFECT = 12;
	int MODE = EFFECT;
	int LASTMODE = EFFECT;
	int viewHeight = 500, viewWidth = 500;
	int brushSize=30;
	/**
	 * Used as the blur radius of the erase brush's mask, so a larger value gives a softer edge.
	 */
	int brushOpacity=8;

    /**
     * Snapshots of the drawing view, oldest first; a touch-down trims the list to 25.
     */
    ArrayList<Bitmap> undoBitmapList=new ArrayList<Bitmap>();
    String TAG="DrawingView";
	/**
	 * Creates the transparent overlay at once, unlike the XML constructor.
	 */
	public DrawingView(Context context, int width, int height) {

		super(context);
		viewWidth = width;
		viewHeight = height;
		mPaint = new Paint();
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawingCanvas = new Canvas(bitmap);
		drawingCanvas.drawColor(Color.TRANSPARENT);
		mPath = new Path();
		normalPaint();
	}

	/**
	 * Creates no overlay bitmap or canvas, so init must run before setBitmap, touch moves or
	 * change, which all draw on drawingCanvas.
	 */
	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPath = new Path();
		normalPaint();
	}
	public void setBrushOpacity(int brushOpacity) {
		// Only stores the value; mPaint keeps its old blur until normalPaint runs, as
		// changeBrushSizeAndOpacity does.
		this.brushOpacity = brushOpacity;
	}
	public void setBrushSize(int brushsize) {
		brushSize = brushsize;
	}

	public void init(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawingCanvas = new Canvas(bitmap);
		drawingCanvas.drawColor(Color.TRANSPARENT);
	}

	public void setBitmap(Bitmap originalBitmap, Bitmap effectBitmap,boolean isUndo) {
		this.originalBitmap = originalBitmap;
		this.effectBitmap = effectBitmap;
		// Draws over the current overlay pixels, so areas erased earlier are filled in again.
		drawingCanvas.drawBitmap(originalBitmap, new Matrix(), null);
		if(isUndo)
		undoBitmapList.add(originalBitmap);
	}

	public void normalPaint() {
		
		// The CLEAR xfermode wipes overlay pixels under each circle to transparent, and the blur
		// mask softens the circle's edge.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(1);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPaint.setColor(Color.TRANSPARENT);
		mPaint.setMaskFilter(new BlurMaskFilter(brushOpacity,
				BlurMaskFilter.Blur.NORMAL));
		
		// Outline ring drawn at the finger while it moves; its color comes from setBrushColor.
		myPaint = new Paint();
		myPaint.setAntiAlias(true);
		myPaint.setStyle(Paint.Style.STROKE);
		myPaint.setStrokeWidth(10);
	}
	
	public void setBrushColor(String color)
	{
		// Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
		// value without '#'.
		myPaint.setColor(Color.parseColor(color));
	}


	public void changeBrushSizeAndOpacity(int selBrushSize,
			int selBrushOpacity) {
		
		this.brushOpacity = selBrushOpacity;
		this.brushSize = selBrushSize;
		normalPaint();
	}
	public void eraser() {
		// Replaces mPaint with a fixed blur of 12 in STROKE style; touch_move still uses
		// brushSize, so the circles it draws are erasing rings.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(24);

		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPaint.setColor(Color.TRANSPARENT);
		mPaint.setMaskFilter(new BlurMaskFilter(12, BlurMaskFilter.Blur.NORMAL));
	}

	private void touch_start(float x, float y) {
		// Skipped touches leave mX, mY and the path as the previous touch set them.
		if (x < TOUCH_TOLERANCE && y < TOUCH_TOLERANCE) {

		} else {

			mX = x;
			mY = y;
			mPath.moveTo(x, y);
		}
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
		}
		// The erasing is done by this circle at the previous point, drawn on every move whatever
		// the tolerance.
		drawingCanvas.drawCircle(mX, mY, brushSize, mPaint);
		mX = x;
		mY = y;

		
	}

	private void touch_up() {
		
		// Only the path is reset; the overlay keeps everything erased so far.
		mPath.reset();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is shown until setBitmap has supplied originalBitmap. effectBitmap is assumed
		// non-null then in EFFECT mode.
		if (originalBitmap != null) {
			if (MODE == EFFECT) {
				canvas.drawBitmap(this.effectBitmap, 0, 0, null);
			} else {
				canvas.drawBitmap(this.originalBitmap, 0, 0, null);
			}
			// The overlay goes on top, so erased (transparent) pixels show the base image beneath.
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
		if(isDrawCircle){
			canvas.drawCircle(mX, mY, brushSize, myPaint);
		}
		super.onDraw(canvas);
	}

	public void change() {

		// Builds a full-size composite of the base being left, with the overlay on top, and paints
		// it over the overlay. Example: after a switch to ORIGINAL, erased pixels now hold effect
		// pixels, so new strokes reveal the original.
		final Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		if (MODE != EFFECT) {
			c.drawBitmap(effectBitmap, 0, 0, null);
		} else {
			c.drawBitmap(originalBitmap, 0, 0, null);
		}

		c.drawBitmap(this.bitmap, 0, 0, null);
		this.drawingCanvas.drawBitmap(bitmap, 0, 0, null);
	}

	public void changeToOrigianl() {

		// LASTMODE equals MODE after each switch, so a repeated call does nothing.
		if (LASTMODE != ORIGINAL) {
			MODE = ORIGINAL;
			LASTMODE = MODE;
			change();
		}
	}

	public void changeToEffect() {

		if (LASTMODE != EFFECT) {
			MODE = EFFECT;
			LASTMODE = MODE;
			change();
		}
	}

	public void setContext(EditorVariables e) {
		editorFragment = e;
	}

	

	public void undoDrawing(String model,String manufacturer) {
		Debug.showLogWithCustomTag(TAG, "undoBitmapList before addd", undoBitmapList.size());
		
		// Pops the newest snapshot, draws it over the drawing layer and makes it the new
		// originalBitmap. isUndo is false so it is not pushed again.
		if (undoBitmapList.size() > 0) {
			
			// Nothing is popped until setBitmap has supplied an effect image.
			if(effectBitmap!=null)
			{
				if(undoBitmapList.get(undoBitmapList.size()-1)!=null)
				{
				originalBitmap = undoBitmapList.get(undoBitmapList.size()-1);
				
				
					setBitmap(originalBitmap, effectBitmap,false);
				
				undoBitmapList.remove(undoBitmapList.size()-1);
					mPath.reset();
				}
			}
		}
		// An empty list is refilled with a shot of the current view, so the list never stays empty
		// after an undo.
		if(undoBitmapList.size()==0)
		{
			// On this model and maker the snapshot is taken at an explicit originalBitmap size.
			if(model.equals("GT-N7000") && manufacturer.equals("samsung") )
			{
				undoBitmapList.add(BitmapUtils.TakeShotOfView(editorFragment.drawingView, originalBitmap.getWidth(), originalBitmap.getHeight()));
			}
			else
			{
				undoBitmapList.add(BitmapUtils.TakeShotOfView(editorFragment.drawingView));
			}
		}
		
		// One entry left means only the current state remains, so the user is told no further undo
		// is possible.
		if(undoBitmapList.size()==1)
		{
			Toast.makeText(editorFragment.getLifecycleActivity(), "No more undo available", Toast.LENGTH_SHORT).show();
		}
		
		
		this.invalidate();
	}


	public void setTouchEnabled(boolean isEnable) {
		this.isTouchEnable = isEnable;
	}
	
	public void clearUndoList() {
		undoBitmapList.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isTouchEnable) {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (editorFragment.drawingView != null) {
					Bitmap bitmap =null;
					Debug.showLogWithCustomTag(TAG, "undoBitmapList before addd", undoBitmapList.size());
					
					// The cast needs the fragment to be hosted by an EffectPallete, and setContext
					// must have been called.
					if(((EffectPallete)editorFragment.getLifecycleActivity()).model.equals("GT-N7000") && ((EffectPallete)editorFragment.getLifecycleActivity()).manufacturer.equals("samsung") )
					{
						 bitmap = BitmapUtils.TakeShotOfView(editorFragment.drawingView, originalBitmap.getWidth(), originalBitmap.getHeight());
						
					}
					else
					{
						 bitmap = BitmapUtils.TakeShotOfView(editorFragment.drawingView);
						 Debug.showLogWithCustomTag(TAG, "in other");
					}
					 
					// If the shot fails, no start point is set, so the next move continues from
					// the previous mX and mY.
					if(bitmap!=null)
					{
						 undoBitmapList.add(bitmap);
						 // Dropping the oldest entry once there are more than 25 keeps the list at
						 // 25 at most.
						 if(undoBitmapList.size()>25)
						 {
							 undoBitmapList.remove(0);
						 }
						 Debug.showLogWithCustomTag(TAG, "undoBitmapList afterrr addd", undoBitmapList.size());
						touch_start(x, y);
						invalidate();
					}
					else
					{
						Debug.showLogWithCustomTag(TAG, "bitmap null");
					}
					
				}

				break;
			case MotionEvent.ACTION_MOVE:
				if (editorFragment.drawingView != null) {
					touch_move(x, y);
					// The outline ring shows only during moves; ACTION_UP hides it again.
					isDrawCircle=true;
					invalidate();
				}
				break;

			case MotionEvent.ACTION_UP:
				if (editorFragment.drawingView != null) {
					
					touch_up();
					
					isDrawCircle=false;
					
					invalidate();

				}
				

				break;
			}
			// Returning true claims the gesture so that move and up events keep arriving; when
			// touch is disabled, false lets the events go to other views.
			return true;
		} else {
			return false;
		}

	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs; the size is always viewWidth x viewHeight.
		setMeasuredDimension(viewWidth, viewHeight);
	}
}
