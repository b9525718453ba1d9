/*
 * Supplies gallery thumbnails from one of three drawable sets chosen by type. All resource ids are
 * resolved by name once, in the constructor. getView then builds a square ImageView for a position
 * from the chosen set, while getItem and getItemId just return the position.
 */
package grid.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Thumbnails for the collage gallery: type 1 frames (frame1..frame25), 2 stickers
 * (sticker1..sticker40), 3 border patterns (pattern1..pattern21).
 */
public class ImageAdapter extends BaseAdapter {
	Context con;
	/**
	 * count is what the gallery shows and is not checked against the chosen array, so it must not
	 * exceed 25, 40 or 21 for type 1, 2 or 3.
	 */
	int type, count;
	public int[] imagesFrame = new int[25];
	public int[] imagesSticker = new int[40];
	public int[] imagesPatterns = new int[21];

	public ImageAdapter(Context con, int type, int count) {
		this.con = con;
		this.type = type;
		this.count = count;
		fill(imagesFrame, "frame");
		fill(imagesSticker, "sticker");
		fill(imagesPatterns, "pattern");
	}

	/** Looks up prefix1..prefixN in the drawables. */
	private void fill(int[] ids, String prefix) {
		for (int i = 0; i < ids.length; i++) {
			// getIdentifier returns 0 when no drawable has that name, and that 0 is stored as is.
			ids[i] = con.getResources().getIdentifier(prefix + (i + 1), "drawable", con.getPackageName());
		}
	}

	private int[] images() {
		// Any type other than 1 or 2 falls through to the patterns.
		return type == 1 ? imagesFrame : type == 2 ? imagesSticker : imagesPatterns;
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		// The recycled view v is not reused; every call makes a new ImageView.
		ImageView image = new ImageView(con);
		image.setImageResource(images()[position]);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Square cells 15% of the display width, as in the font gallery.
		int side = Math.round(StaticItems.defDisplayW * .15f);
		// On a display 1080 px wide the side is round(162.0) = 162 px.
		image.setLayoutParams(new Gallery.LayoutParams(side, side));
		return image;
	}
}
