package grids.collection;

import android.content.Context;

import grid.util.StaticItems;

/**
 * Layouts 15-23: four cells.
 */
public class Grid4 extends CollageGrid {

	/** Layouts 15 and on, in the form of CollageGrid. */
	static final String[] LAYOUTS = {
		"R 1:1,1 1:1,1",
		"R 1:1 1:1 1:1 1:1",
		"C 1:1 1:1 1:1 1:1",
		"R 2:1 1:1,1,1",
		"R 1:1,1,1 2:1",
		"C 2:1 1:1,1,1",
		"C 1:1,1,1 2:1",
		"R 1:1 1:1,1 1:1",
		"C 1:1 1:1,1 1:1",
	};

	public Grid4(Context context) {
		super(context, LAYOUTS[StaticItems.gridNo - 15]);
	}
}
