package smooth.grid.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import grid.util.StaticItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Doodle layer over the collage cells. While StaticItems.isPaint is set, finger strokes are drawn
 * in StaticItems.color at StaticItems.paintSize, each stroke keeping the colour and size it began
 * with; otherwise touches pass through to the cells below.
 */
public class MyView extends View {
	List<Path> paths = new ArrayList<Path>();
	List<Paint> paints = new ArrayList<Paint>();
	Path path;

	public MyView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!StaticItems.isPaint) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(StaticItems.color);
			paint.setStrokeWidth(StaticItems.paintSize);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			path = new Path();
			path.moveTo(x, y);
			// A tap alone still leaves a dot.
			path.lineTo(x + 0.1f, y);
			paths.add(path);
			paints.add(paint);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			break;
		}
		invalidate();
		return true;
	}
}
