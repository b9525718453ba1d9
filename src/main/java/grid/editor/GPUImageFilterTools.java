/*
 * Maps a seek bar's 0..100 progress onto the single parameter of whichever filter a FilterAdjuster
 * wraps. adjust chooses the setter by testing the filter's runtime type in a fixed order, and
 * range does the linear scaling. A filter that matches no branch gets no call, so moving the bar
 * on it changes nothing.
 */
package grid.editor;

import gpuimage.extended.GPUImageFunnyStrech;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Helpers for the effect page's filters.
 */
public class GPUImageFilterTools {

	/**
	 * Drives the one adjustable parameter of a filter from the seek bar. A filter without one
	 * (invert, grayscale and the fixed extended effects) is left as it is.
	 */
	public static class FilterAdjuster {
		/**
		 * Set once in the constructor, so one adjuster always drives the same filter instance.
		 */
		private final GPUImageFilter filter;

		/**
		 * Any GPUImageFilter is accepted here; whether it has an adjustable parameter is only
		 * decided in adjust.
		 */
		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/**
		 * Progress 0..100 runs linearly over the parameter's range; for example contrast goes
		 * from 0 to 4, so 25 gives the neutral 1.0.
		 */
		public void adjust(int progress) {
			// The first instanceof that matches wins, so if one listed class extends another, the
			// earlier branch takes it. GPUImageToon, GPUImageTwirl and GPUImageNewEdgeDetection
			// land in the toon, swirl and Sobel branches through their superclasses. The
			// shader-only effects such as GPUImageLomo or GPUImageSeventies extend GPUImageFilter
			// directly and match none.
			if (filter instanceof GPUImageContrastFilter) {
				((GPUImageContrastFilter) filter).setContrast(range(progress, 0.0f, 4.0f));
			} else if (filter instanceof GPUImageGammaFilter) {
				((GPUImageGammaFilter) filter).setGamma(range(progress, 0.0f, 3.0f));
			} else if (filter instanceof GPUImagePixelationFilter) {
				((GPUImagePixelationFilter) filter).setPixel(range(progress, 1.0f, 100.0f));
			} else if (filter instanceof GPUImageHueFilter) {
				((GPUImageHueFilter) filter).setHue(range(progress, 0.0f, 360.0f));
			} else if (filter instanceof GPUImageBrightnessFilter) {
				((GPUImageBrightnessFilter) filter).setBrightness(range(progress, -1.0f, 1.0f));
			} else if (filter instanceof GPUImageColorMatrixFilter) {
				// Sepia: how strongly the sepia matrix is mixed in.
				((GPUImageColorMatrixFilter) filter).setIntensity(range(progress, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageSharpenFilter) {
				((GPUImageSharpenFilter) filter).setSharpness(range(progress, -4.0f, 4.0f));
			} else if (filter instanceof GPUImageSaturationFilter) {
				((GPUImageSaturationFilter) filter).setSaturation(range(progress, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageExposureFilter) {
				((GPUImageExposureFilter) filter).setExposure(range(progress, -10.0f, 10.0f));
			} else if (filter instanceof GPUImageHighlightShadowFilter) {
				((GPUImageHighlightShadowFilter) filter).setShadows(range(progress, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageMonochromeFilter) {
				((GPUImageMonochromeFilter) filter).setIntensity(range(progress, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageRGBFilter) {
				((GPUImageRGBFilter) filter).setRed(range(progress, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageWhiteBalanceFilter) {
				((GPUImageWhiteBalanceFilter) filter).setTemperature(range(progress, 2000.0f, 8000.0f));
			} else if (filter instanceof GPUImageVignetteFilter) {
				((GPUImageVignetteFilter) filter).setVignetteStart(range(progress, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageCrosshatchFilter) {
				((GPUImageCrosshatchFilter) filter).setCrossHatchSpacing(range(progress, 0.01f, 0.06f));
			} else if (filter instanceof GPUImageToonFilter) {
				((GPUImageToonFilter) filter).setThreshold(range(progress, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageSwirlFilter) {
				((GPUImageSwirlFilter) filter).setAngle(range(progress, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageSobelEdgeDetection) {
				((GPUImageSobelEdgeDetection) filter).setLineSize(range(progress, 0.0f, 5.0f));
			} else if (filter instanceof GPUImageFunnyStrech) {
				// Moves the stretch centre across the image, keeping it mid-height.
				((GPUImageFunnyStrech) filter).setCenter(range(progress, 0.0f, 1.0f), 0.5f);
			}
		}

		/**
		 * Linear map with no clamping: progress 0 gives start, 100 gives end, and values outside
		 * 0..100 run past both. Brightness at 50 is -1 + 2 * 0.5 = 0, white balance at 50 is 2000
		 * + 6000 * 0.5 = 5000, and pixel size at 50 is 1 + 99 * 0.5 = 50.5.
		 */
		private static float range(int progress, float start, float end) {
			// (end - start) is a float, so progress is promoted before the division by 100.0f and
			// no integer division truncates it.
			return start + (end - start) * progress / 100.0f;
		}
	}
}
