/*
 * Wraps an array of drawable ids in fresh ImageViews, one per getView call, each scaled with
 * FIT_CENTER so the whole image keeps its shape inside the square.
 */
package games.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import games.utils.LayoutUtils;

/**
 * Thumbnails all of one square size, the sticker gallery's height (50 on the reference screen).
 */
public class FixedSizeImageAdapter extends BaseAdapter {
	Context context;
	int[] ids;
	/**
	 * Not read here; FilterAdapter reads it to frame the selected thumbnail.
	 */
	int selected;

	public FixedSizeImageAdapter(Context context, int[] ids, int selected) {
		this.context = context;
		this.ids = ids;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable id itself, boxed as an Integer.
		return ids[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a 2560 px high window this is 100 px.
		int size = (int) LayoutUtils.getPropHeight(50);
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(ids[position]);
		return imageView;
	}
}
