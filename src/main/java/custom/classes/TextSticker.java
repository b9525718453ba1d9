package custom.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import grid.util.StaticItems;

/**
 * A text on the collage canvas. The view spans the canvas and draws its text at its own place,
 * centred at first. Touching the text makes it the selected one (StaticItems.textid) and drags
 * it; dragging its right quarter resizes it. While draw is set, a dashed outline marks it.
 * Touches outside the text pass through.
 */
public class TextSticker extends TextView {
	/** Whether the selection outline is drawn. */
	public boolean draw = true;
	RelativeLayout parent;
	float x = -1, y, lastX, lastY;
	boolean resize;
	Paint outline = new Paint();

	public TextSticker(Context context, RelativeLayout parent, String text) {
		super(context);
		this.parent = parent;
		setText(text);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(2);
		outline.setColor(Color.WHITE);
		outline.setPathEffect(new DashPathEffect(new float[] { 8, 6 }, 0));
	}

	/** Where the text is drawn. */
	RectF bounds() {
		TextPaint p = getPaint();
		Paint.FontMetrics fm = p.getFontMetrics();
		return new RectF(x, y, x + p.measureText(getText().toString()), y + fm.descent - fm.ascent);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint p = getPaint();
		if (x < 0) {
			x = Math.max(0, (getWidth() - p.measureText(getText().toString())) / 2);
			y = getHeight() / 2;
		}
		p.setColor(getCurrentTextColor());
		canvas.drawText(getText().toString(), x, y - p.getFontMetrics().ascent, p);
		if (draw) {
			canvas.drawRect(bounds(), outline);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float ex = event.getX(), ey = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			RectF r = bounds();
			if (x < 0 || !r.contains(ex, ey)) {
				return false;
			}
			resize = ex > r.right - r.width() / 4;
			select();
			break;
		case MotionEvent.ACTION_MOVE:
			if (resize) {
				float w = bounds().width();
				setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(10, getTextSize() * (w + ex - lastX) / w));
			} else {
				x += ex - lastX;
				y += ey - lastY;
			}
			break;
		}
		lastX = ex;
		lastY = ey;
		invalidate();
		return true;
	}

	/** Makes this the selected text and clears the outline of the one before. */
	void select() {
		if (StaticItems.textid != getId()) {
			TextSticker prev = (TextSticker) parent.findViewById(StaticItems.textid);
			if (prev != null) {
				prev.draw = false;
				prev.invalidate();
			}
		}
		StaticItems.textid = getId();
		draw = true;
	}
}
