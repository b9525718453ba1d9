package grids.collection;

import android.content.Context;

import grid.util.StaticItems;

/**
 * Layouts 24-29: five cells.
 */
public class Grid5 extends CollageGrid {

	/** Layouts 24 and on, in the form of CollageGrid. */
	static final String[] LAYOUTS = {
		"R 1:1,1 1:1,1,1",
		"R 1:1,1,1 1:1,1",
		"C 1:1,1 1:1,1,1",
		"C 1:1,1,1 1:1,1",
		"R 1:1,1 1:1 1:1,1",
		"C 1:1,1 1:1 1:1,1",
	};

	public Grid5(Context context) {
		super(context, LAYOUTS[StaticItems.gridNo - 24]);
	}
}
