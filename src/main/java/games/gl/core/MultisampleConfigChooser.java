/*
 * Tries two EGL attribute lists in turn, keeps the first config found, and throws when neither
 * list matches.
 */
package games.gl.core;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Asks for an RGB888, depth 16, ES 2.0 config with 4x multisampling, and falls back to the same
 * config without multisampling when the device has none.
 */
public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {
	/**
	 * The ES 2.0 renderable-type bit, for which EGL10 has no constant.
	 */
	static final int EGL_OPENGL_ES2_BIT = 4;

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig config = choose(egl, display, new int[]{
				EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4, EGL10.EGL_NONE});
		if (config == null) {
			config = choose(egl, display, new int[]{
					EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
					EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
					EGL10.EGL_NONE});
		}
		// Neither list matched, so the caller gets an exception rather than a null config.
		if (config == null) {
			throw new IllegalArgumentException("no EGL config for OpenGL ES 2.0");
		}
		return config;
	}

	private EGLConfig choose(EGL10 egl, EGLDisplay display, int[] spec) {
		int[] count = new int[1];
		EGLConfig[] configs = new EGLConfig[1];
		// Asks for at most one config; a failed call and zero matches both give null, which sends
		// chooseConfig on to its next list.
		if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] == 0) {
			return null;
		}
		return configs[0];
	}
}
