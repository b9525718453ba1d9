/*
 * Builds every layout number from 0 to 53 with the grid class chosen by number range, lays it out
 * on a 540 square, and collects each cell's rectangle in grid coordinates. Each layout must have
 * its expected cell count, be distinct from all the others, have no overlapping cells and cover
 * more than nine tenths of the square. After thikness(20) it is laid out again, and the outer
 * margins and the narrowest gap between neighbouring cells are measured.
 */
package grids.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import grid.util.StaticItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Each grid class lays out the cells of its layout numbers, and thikness spaces them. */
@RunWith(RobolectricTestRunner.class)
public class GridLayoutsTest {

	/**
	 * With this side, the coverage bound works out to 540 * 540 * 9 / 10 = 262440 pixels.
	 */
	static final int SIDE = 540;

	/** The class CollageEditorPage picks for the number. */
	static CollageGrid grid(Context c, int n) {
		// Set before the grid is built, since the arrangement depends on the number; for example 7
		// gives Grid3, 23 gives Grid4 and 30 gives Grid6.
		StaticItems.gridNo = n;
		return n == 0 ? new Grid1(c) : n <= 6 ? new Grid2(c) : n <= 14 ? new Grid3(c)
				: n <= 23 ? new Grid4(c) : n <= 29 ? new Grid5(c) : new Grid6(c);
	}

	static List<Rect> cells(CollageGrid g) {
		g.measure(View.MeasureSpec.makeMeasureSpec(SIDE, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(SIDE, View.MeasureSpec.EXACTLY));
		g.layout(0, 0, SIDE, SIDE);
		List<Rect> rects = new ArrayList<Rect>();
		for (ImageView cell : g.cells) {
			View line = (View) cell.getParent();
			// A cell's bounds are relative to its line, so adding the line's offset places it in
			// the grid; this assumes each line is a direct child of the grid.
			rects.add(new Rect(line.getLeft() + cell.getLeft(), line.getTop() + cell.getTop(),
					line.getLeft() + cell.getRight(), line.getTop() + cell.getBottom()));
		}
		return rects;
	}

	@Test
	public void everyNumberHasItsOwnArrangementSpacedByThikness() {
		Context c = RuntimeEnvironment.getApplication();
		Set<String> seen = new HashSet<String>();
		for (int n = 0; n <= 53; n++) {
			CollageGrid g = grid(c, n);
			List<Rect> rects = cells(g);
			int count = rects.size();
			// Only Grid6 numbers may hold more than the minimum, up to nine; for example layout 10
			// must have exactly 3 cells.
			int min = n == 0 ? 1 : n <= 6 ? 2 : n <= 14 ? 3 : n <= 23 ? 4 : n <= 29 ? 5 : 6;
			assertTrue("layout " + n + " has " + count, count >= min && count <= (min == 6 ? 9 : min));
			// The rectangles' text gives every position, so two numbers with the same arrangement
			// fail here.
			assertTrue("layout " + n + " repeats another", seen.add(rects.toString()));
			int area = 0;
			for (int i = 0; i < count; i++) {
				area += rects.get(i).width() * rects.get(i).height();
				for (int j = i + 1; j < count; j++) {
					assertFalse("layout " + n + " overlaps", Rect.intersects(rects.get(i), rects.get(j)));
				}
			}
			assertTrue("layout " + n + " leaves the canvas empty", area > SIDE * SIDE * 9 / 10);

			g.thikness(20);
			rects = cells(g);
			int left = SIDE, top = SIDE, gap = SIDE;
			for (Rect a : rects) {
				left = Math.min(left, a.left);
				top = Math.min(top, a.top);
				for (Rect b : rects) {
					// b lies to the right of a and overlaps it vertically, so they are
					// side-by-side neighbours; the check below handles cells stacked one above the
					// other.
					if (b.left >= a.right && b.top < a.bottom && a.top < b.bottom) {
						gap = Math.min(gap, b.left - a.right);
					}
					if (b.top >= a.bottom && b.left < a.right && a.left < b.right) {
						gap = Math.min(gap, b.top - a.bottom);
					}
				}
			}
			// The single cell takes the half margin on every side; otherwise the outer sides take
			// the full one and two neighbours' halves make one full gap.
			assertEquals("layout " + n, n == 0 ? 10 : 20, left);
			assertEquals("layout " + n, n == 0 ? 10 : 20, top);
			// A single cell has no neighbours, so gap stays at SIDE and is not checked.
			if (count > 1) {
				assertEquals("layout " + n, 20, gap);
			}
		}
	}
}
