/*
 * Builds one child per adapter item on the first layout after an adapter is set or a change is
 * reported. Each layout then places the children left to right, shifted left by the scroll offset.
 * Touches go only to a GestureDetector: a scroll moves the offset and asks for a new layout, and a
 * tap finds the child under its x.
 */
package games.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays all its adapter's views in one row, scrolled sideways by dragging,
 * and reports a tap on an item to the OnItemClickListener. A change of the data rebuilds the row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter mAdapter;
	/**
	 * Pixels scrolled past the left edge, kept within [0, mMaxX].
	 */
	int mOffsetX = 0;
	/**
	 * How far the row overflows the view, recomputed on each layout.
	 */
	int mMaxX = 0;
	/**
	 * Starts true so that the first layout builds the children.
	 */
	boolean mDataChanged = true;
	GestureDetector mGesture;

	/**
	 * Flags a rebuild and asks for layout, so the next onLayout remakes every child.
	 */
	DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true makes dispatchTouchEvent claim the down event, so the rest of the
				// gesture arrives here.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the offset.
				// Example: offset 100, mMaxX 120, distanceX 30 gives 120.
				mOffsetX = Math.max(0, Math.min(mMaxX, mOffsetX + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Only x is tested. Child i is adapter position i because the children are
					// added in adapter order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// A null adapter throws here.
		mAdapter.registerDataSetObserver(mObserver);
		// A new adapter starts scrolled to its start.
		mOffsetX = 0;
		mObserver.onChanged();
	}

	/**
	 * The row keeps no selection: items are only tapped.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		if (mDataChanged) {
			// Each view is built anew with a null convertView; nothing is recycled.
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
			mDataChanged = false;
		}
		// Each child is measured against the row's height and placed after the previous one,
		// centred vertically.
		int x = getPaddingLeft() - mOffsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int h = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(Math.max(0, height), lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			child.measure(w, h);
			// Example: row height 100 and child height 80 give y = top padding + 10.
			int y = getPaddingTop() + (height - child.getMeasuredHeight()) / 2;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// x now equals left padding minus offset plus the total child width. Example: no padding,
		// five 100 px children, 300 px view: 500 - 300 = 200.
		mMaxX = Math.max(0, x + mOffsetX - (right - left - getPaddingRight()));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The row takes every touch itself; its items are not touched one by one.
		return mGesture.onTouchEvent(ev);
	}
}
