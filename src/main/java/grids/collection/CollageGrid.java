package grids.collection;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import grid.util.StaticItems;

import java.util.ArrayList;
import java.util.List;

import smooth.grid.collage.CameraDialog;
import smooth.grid.collage.CollageEditorPage;

/**
 * The cells of one collage layout, built from a plain description: "R" stacks groups top to
 * bottom, "C" sets them left to right; each following "w:a,b,.." is a group of weight w holding
 * cells of weights a, b, .. across it. "R 2:1 1:1,1" is one wide cell over two small ones.
 * Tapping a cell selects it and opens the gallery/camera dialog.
 */
public class CollageGrid extends LinearLayout implements View.OnClickListener {
	Context context;
	List<ImageView> cells = new ArrayList<ImageView>();

	public CollageGrid(Context context, String layout) {
		super(context);
		this.context = context;
		String[] groups = layout.split(" ");
		boolean rows = groups[0].equals("R");
		setOrientation(rows ? VERTICAL : HORIZONTAL);
		for (int g = 1; g < groups.length; g++) {
			String[] group = groups[g].split(":");
			String[] weights = group[1].split(",");
			LinearLayout line = new LinearLayout(context);
			line.setOrientation(rows ? HORIZONTAL : VERTICAL);
			addView(line, weighted(rows, Float.parseFloat(group[0])));
			for (int c = 0; c < weights.length; c++) {
				ImageView cell = new ImageView(context);
				cell.setBackgroundColor(Color.LTGRAY);
				cell.setOnClickListener(this);
				LinearLayout.LayoutParams p = weighted(!rows, Float.parseFloat(weights[c]));
				// Outer sides start at 2, inner ones at 1: calculateMargin gives the larger side the
				// full spacing and the other half, so two neighbours make one full gap.
				int first = g == 1 ? 2 : 1, last = g == groups.length - 1 ? 2 : 1;
				int start = c == 0 ? 2 : 1, end = c == weights.length - 1 ? 2 : 1;
				if (rows) {
					p.setMargins(start, first, end, last);
				} else {
					p.setMargins(first, start, last, end);
				}
				line.addView(cell, p);
				cells.add(cell);
			}
		}
	}

	/** Params of weight w along a vertical (or horizontal) parent. */
	private static LinearLayout.LayoutParams weighted(boolean vertical, float w) {
		return vertical ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, w)
				: new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, w);
	}

	/** Spaces the cells by the given border size. */
	public void thikness(int size) {
		for (ImageView cell : cells) {
			cell.setLayoutParams(CollageEditorPage.calculateMargin((LinearLayout.LayoutParams) cell.getLayoutParams(), size));
		}
	}

	@Override
	public void onClick(View v) {
		StaticItems.selectimageView = (ImageView) v;
		// An empty cell has no image to edit yet.
		StaticItems.globalBitmap = null;
		new CameraDialog(context);
	}
}
