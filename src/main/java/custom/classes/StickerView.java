package custom.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A sticker on the collage canvas. The view spans the canvas and draws the sticker in its own
 * rectangle, a third of the canvas wide at first, centred. Dragging it moves it; dragging its
 * bottom-right quarter resizes it, keeping its shape. Touches outside it pass through.
 */
public class StickerView extends ImageView {
	RelativeLayout parent;
	Bitmap sticker;
	RectF rect;
	float lastX, lastY;
	boolean resize, touched;
	Paint line = new Paint();

	public StickerView(Context context, int drawableId, RelativeLayout parent) {
		super(context);
		this.parent = parent;
		sticker = BitmapFactory.decodeResource(getResources(), drawableId);
		line.setStyle(Paint.Style.STROKE);
		line.setStrokeWidth(3);
		line.setColor(Color.WHITE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (rect == null && w > 0) {
			float side = w / 3f, sideH = side * sticker.getHeight() / sticker.getWidth();
			rect = new RectF((w - side) / 2, (h - sideH) / 2, (w + side) / 2, (h + sideH) / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rect != null) {
			canvas.drawBitmap(sticker, null, rect, null);
			if (touched) {
				canvas.drawRect(rect, line);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (rect == null || !rect.contains(x, y)) {
				return false;
			}
			resize = x > rect.right - rect.width() / 4 && y > rect.bottom - rect.height() / 4;
			touched = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (resize) {
				float w = Math.max(20, rect.width() + x - lastX);
				rect.bottom = rect.top + w * rect.height() / rect.width();
				rect.right = rect.left + w;
			} else {
				rect.offset(x - lastX, y - lastY);
			}
			break;
		default:
			touched = false;
			break;
		}
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}
}
