package grids.collection;

import android.content.Context;

import grid.util.StaticItems;

/**
 * Layout 0: one cell.
 */
public class Grid1 extends CollageGrid {

	/** Layouts 0 and on, in the form of CollageGrid. */
	static final String[] LAYOUTS = {
		"R 1:1",
	};

	public Grid1(Context context) {
		super(context, LAYOUTS[StaticItems.gridNo - 0]);
	}
}
