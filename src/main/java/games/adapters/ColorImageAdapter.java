/*
 * Turns each colour string into a plain View filled with that colour, sized square to 50
 * reference-height units, e.g. 75 px on a 1920 px high window.
 */
package games.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import games.utils.LayoutUtils;

import java.util.ArrayList;

/**
 * One square swatch per colour string (as Color.parseColor reads it).
 */
public class ColorImageAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> colors;
	int selected;

	public ColorImageAdapter(Context context, ArrayList<String> colors, int selected) {
		this.context = context;
		this.colors = colors;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return colors.size();
	}

	@Override
	public Object getItem(int position) {
		return colors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast truncates: on a 1000 px high window 50 units give 39.06, so 39 px.
		int size = (int) LayoutUtils.getPropHeight(50);
		View swatch = new View(context);
		swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
		// Color.parseColor throws IllegalArgumentException on a string it can't read, so every
		// entry must be a valid colour.
		swatch.setBackgroundColor(Color.parseColor(colors.get(position)));
		return swatch;
	}
}
