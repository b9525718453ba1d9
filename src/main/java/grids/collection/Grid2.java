package grids.collection;

import android.content.Context;

import grid.util.StaticItems;

/**
 * Layouts 1-6: two cells.
 */
public class Grid2 extends CollageGrid {

	/** Layouts 1 and on, in the form of CollageGrid. */
	static final String[] LAYOUTS = {
		"R 1:1 1:1",
		"C 1:1 1:1",
		"R 2:1 1:1",
		"R 1:1 2:1",
		"C 2:1 1:1",
		"C 1:1 2:1",
	};

	public Grid2(Context context) {
		super(context, LAYOUTS[StaticItems.gridNo - 1]);
	}
}
