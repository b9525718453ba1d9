package games.horizontalscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A scrolling row holding every view of its adapter. Setting the adapter again rebuilds the row,
 * which is how callers redraw a changed selection; the scroll position is kept.
 */
public class HorizontalGallery extends HorizontalScrollView {
	LinearLayout row;
	OnCustomListener listener;

	public HorizontalGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View v = adapter.getView(i, null, row);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(v, position);
					}
				}
			});
			row.addView(v);
		}
	}

	public void setCustomClickListner(OnCustomListener listener) {
		this.listener = listener;
	}
}
