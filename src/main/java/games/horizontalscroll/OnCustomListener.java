package games.horizontalscroll;

import android.view.View;

/**
 * Click on one item of a HorizontalGallery; position is the adapter position.
 */
public interface OnCustomListener {
	void onItemClick(View v, int position);
}
