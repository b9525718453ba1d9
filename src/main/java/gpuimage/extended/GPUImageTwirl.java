package gpuimage.extended;

import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;

/**
 * Twists the middle of the image around its centre, with the library's default angle and radius.
 */
public class GPUImageTwirl extends GPUImageSwirlFilter {
}
