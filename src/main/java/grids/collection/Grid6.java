/*
 * Builds the collage layouts with six to nine cells by passing the description picked from LAYOUTS
 * to CollageGrid.
 */
package grids.collection;

import android.content.Context;

import grid.util.StaticItems;

/**
 * Layouts 30-53: six to nine cells.
 */
public class Grid6 extends CollageGrid {

	/** Layouts 30 and on, in the form of CollageGrid. */
	static final String[] LAYOUTS = {
		"R 1:1,1 1:1,1 1:1,1",
		"C 1:1,1 1:1,1 1:1,1",
		"R 1:1,1,1 1:1,1,1",
		"C 1:1,1,1 1:1,1,1",
		"R 2:1 1:1,1 1:1,1,1",
		"R 1:1,1,1 1:1,1 2:1",
		"C 2:1 1:1,1 1:1,1,1",
		"C 1:1,1,1 1:1,1 2:1",
		"R 2:1,1 1:1,1,1,1",
		"C 2:1,1 1:1,1,1,1",
		"R 1:1,1 2:2,1 1:1,1",
		"C 1:1,1 2:2,1 1:1,1",
		"R 1:1,1,1 1:1,1,1 1:1",
		"C 1:1,1,1 1:1,1,1 1:1",
		"R 1:1,1,1 1:1 1:1,1,1",
		"C 1:1,1,1 1:1 1:1,1,1",
		"R 1:1,1 1:1,1,1 1:1,1",
		"C 1:1,1 1:1,1,1 1:1,1",
		"R 1:1,1,1 1:1,1 1:1,1,1",
		"C 1:1,1,1 1:1,1 1:1,1,1",
		"R 1:1,1,1,1 1:1,1,1,1",
		"C 1:1,1,1,1 1:1,1,1,1",
		"R 1:1,1,1 1:1,1,1 1:1,1,1",
		"R 1:1,1,1 2:1,2,1 1:1,1,1",
	};

	public Grid6(Context context) {
		// gridNo must be between 30 and 53 for the 24 entries. For example, 34 picks "R 2:1 1:1,1
		// 1:1,1,1": a wide cell twice as tall as the others, over a row of two cells and then a
		// row of three.
		super(context, LAYOUTS[StaticItems.gridNo - 30]);
	}
}
