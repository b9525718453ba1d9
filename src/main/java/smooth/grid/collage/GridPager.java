package smooth.grid.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages horizontally through the views it holds in the layout XML (the six layout grids) and
 * lights the matching page dot through GridPagerPage.onScreenChange.
 */
public class GridPager extends ViewPager {

	public GridPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		final int count = getChildCount();
		// Every page stays attached, so the activity can look its grid up before the first layout.
		setOffscreenPageLimit(count);
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				return getChildAt(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			}
		});
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				GridPagerPage.onScreenChange(position);
			}
		});
	}
}
