package grids.collection;

import android.content.Context;

import grid.util.StaticItems;

/**
 * Layouts 7-14: three cells.
 */
public class Grid3 extends CollageGrid {

	/** Layouts 7 and on, in the form of CollageGrid. */
	static final String[] LAYOUTS = {
		"R 1:1 1:1,1",
		"R 1:1,1 1:1",
		"C 1:1 1:1,1",
		"C 1:1,1 1:1",
		"R 1:1 1:1 1:1",
		"C 1:1 1:1 1:1",
		"R 1:2,1 1:1",
		"C 1:1,2 1:1",
	};

	public Grid3(Context context) {
		super(context, LAYOUTS[StaticItems.gridNo - 7]);
	}
}
