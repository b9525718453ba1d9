package gpuimage.extended;

import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;

/**
 * Sobel edge detection: edges show light on black.
 */
public class GPUImageNewEdgeDetection extends GPUImageSobelEdgeDetection {
}
