package games.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import games.utils.LayoutUtils;

/**
 * One page of filter thumbnails, each a seventh of the window width less 70 px, as the pager
 * sizes its list. The selected one gets a frame; -1 selects none.
 */
public class FilterAdapter extends FixedSizeImageAdapter {

	public FilterAdapter(Context context, int[] ids, int selected) {
		super(context, ids, selected);
	}

	public void setSelectedPosition(int position) {
		selected = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int size = (LayoutUtils.getWindowWidth() - 70) / 7;
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setPadding(3, 3, 3, 3);
		imageView.setBackgroundColor(position == selected ? Color.YELLOW : Color.TRANSPARENT);
		imageView.setImageResource(ids[position]);
		return imageView;
	}
}
