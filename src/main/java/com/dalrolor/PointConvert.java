package com.dalrolor;

public class PointConvert {

	/**
	 * Maps value linearly from [min1, max1] onto [min2, max2]. Example: 25 in 0..50 gives 30 in
	 * 10..50. Values outside the first range land outside the second.
	 */
	public static double ConvertFromRange1ToRange2Output(double min1, double max1, double min2,
			double max2, double value) {
		return min2 + (value - min1) * (max2 - min2) / (max1 - min1);
	}
}
