/*
 * Picks each item's image from two parallel arrays of drawable ids and builds a fresh ImageView on
 * every getView call, never reusing convertView.
 */
package games.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Buttons that show their pressed image at the selected position and their normal image
 * elsewhere; -1 selects none.
 */
public class ClickedListImageAdapter extends BaseAdapter {
	Context context;
	int[] normalIds, pressedIds;
	/**
	 * The position showing its pressed image; pressedIds needs an entry at this index whenever it
	 * lies within normalIds.
	 */
	int selected;

	public ClickedListImageAdapter(Context context, int[] normalIds, int[] pressedIds, int selected) {
		this.context = context;
		this.normalIds = normalIds;
		this.pressedIds = pressedIds;
		this.selected = selected;
	}

	/**
	 * Does not call notifyDataSetChanged, so views built earlier keep their old images until
	 * getView runs again.
	 */
	public void setSelectedPosition(int position) {
		selected = position;
	}

	@Override
	public int getCount() {
		return normalIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(position == selected ? pressedIds[position] : normalIds[position]);
		return imageView;
	}
}
