// Stand-in for com.jabistudio.androidjhlabs.filter.SmartBlurFilter (an Android port of the JH Labs
// filters that no registry serves): it hands the pixels on to com.jhlabs:filters' SmartBlurFilter.
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;

public class SmartBlurFilter {

	private final com.jhlabs.image.SmartBlurFilter filter = new com.jhlabs.image.SmartBlurFilter();

	public void setRadius(int radius) {
		filter.setRadius(radius);
	}

	public void setThreshold(int threshold) {
		filter.setThreshold(threshold);
	}

	/** ARGB pixels, row by row, in; the blurred pixels out. */
	public int[] filter(int[] src, int w, int h) {
		BufferedImage in = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		in.setRGB(0, 0, w, h, src, 0, w);
		return filter.filter(in, null).getRGB(0, 0, w, h, null, 0, w);
	}
}
