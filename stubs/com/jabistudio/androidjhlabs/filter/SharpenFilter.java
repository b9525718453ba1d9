// Stand-in for com.jabistudio.androidjhlabs.filter.SharpenFilter (an Android port of the JH Labs
// filters that no registry serves): it hands the pixels on to com.jhlabs:filters' SharpenFilter.
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;

public class SharpenFilter {

	public static final int CLAMP_EDGES = com.jhlabs.image.ConvolveFilter.CLAMP_EDGES;

	private final com.jhlabs.image.SharpenFilter filter = new com.jhlabs.image.SharpenFilter();

	public void setEdgeAction(int edgeAction) {
		filter.setEdgeAction(edgeAction);
	}

	/** ARGB pixels, row by row, in; the sharpened pixels out. */
	public int[] filter(int[] src, int w, int h) {
		BufferedImage in = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		in.setRGB(0, 0, w, h, src, 0, w);
		return filter.filter(in, null).getRGB(0, 0, w, h, null, 0, w);
	}
}
