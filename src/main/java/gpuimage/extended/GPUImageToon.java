package gpuimage.extended;

import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

/**
 * Cartoon look: dark outlines on the edges and colours cut to a few levels, with the library's
 * default threshold and levels.
 */
public class GPUImageToon extends GPUImageToonFilter {
}
