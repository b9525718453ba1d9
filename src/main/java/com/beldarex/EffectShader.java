package com.beldarex;

import android.opengl.GLES20;

import games.gl.core.ShaderProgram;

/**
 * The image's shader: one colour matrix applied to the texture. Effect 0 is the plain image,
 * 1..38 the filters of the table (thumbnails filter1..filter39), 40 saturation and 41 tone, both
 * driven by adjust(0..100). adjust only stores the value, so any thread may call it; the matrix is
 * built and set when the shader begins on the GL thread.
 */
class EffectShader extends ShaderProgram {
	static final String FRAGMENT = "precision mediump float;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform mat4 u_colorMatrix;\n"
			+ "varying vec2 v_texCoord;\n"
			+ "void main() {\n"
			+ "  vec4 c = texture2D(u_texture, v_texCoord);\n"
			+ "  gl_FragColor = vec4(clamp((u_colorMatrix * vec4(c.rgb, 1.0)).rgb, 0.0, 1.0), c.a);\n"
			+ "}\n";
	static final int SATURATION = 40, TONE = 41;
	/** Per filter: saturation, contrast, brightness, red, green and blue gain. */
	static final float[][] FILTERS = {
			{1, 1, 0, 1, 1, 1}, {0, 1, 0, 1, 1, 1}, {0, 1, 0, 1.2f, 1, .8f}, {1, -1, 0, 1, 1, 1},
			{1.5f, 1, 0, 1, 1, 1}, {.5f, 1, 0, 1, 1, 1}, {1, 1.4f, 0, 1, 1, 1}, {1, .7f, 0, 1, 1, 1},
			{1, 1, .15f, 1, 1, 1}, {1, 1, -.15f, 1, 1, 1}, {1, 1, 0, 1.15f, 1, .85f}, {1, 1, 0, .85f, 1, 1.15f},
			{1, 1, 0, 1.2f, .9f, .9f}, {1, 1, 0, .9f, 1.2f, .9f}, {1, 1, 0, .9f, .9f, 1.2f}, {0, 1.3f, 0, 1, 1, 1},
			{0, 1, 0, .8f, 1, 1.2f}, {0, 1, 0, 1.1f, 1.1f, .8f}, {1.3f, 1.2f, 0, 1.1f, 1, .9f}, {.7f, .9f, .1f, 1.1f, 1, .9f},
			{.7f, .9f, .1f, .9f, 1, 1.1f}, {1.2f, 1.1f, -.05f, 1, 1.1f, 1}, {1, 1, 0, 1.1f, .85f, 1.1f}, {1, 1, 0, 1.1f, 1.1f, .85f},
			{1, 1, 0, .85f, 1.1f, 1.1f}, {.4f, 1.2f, 0, 1.05f, 1, .95f}, {1.6f, 1.3f, 0, 1, 1, 1}, {1, .8f, .1f, 1, 1, 1},
			{1, 1.2f, -.1f, 1, 1, 1}, {0, 1, 0, 1, .9f, 1.1f}, {0, 1, 0, .9f, 1.1f, .9f}, {1, -1, 0, 1.1f, 1, .9f},
			{0, -1, 0, 1, 1, 1}, {1.2f, 1, .05f, 1.2f, 1, .8f}, {.8f, 1.1f, 0, .8f, .95f, 1.2f}, {1.4f, 1, 0, 1.1f, .95f, .9f},
			{.9f, 1.1f, .05f, .95f, 1.1f, .95f}, {.6f, 1.3f, -.05f, 1, 1, 1}, {1, 1, .25f, 1, 1, 1}};
	/** Luminance weights of red, green and blue. */
	static final float[] LUMA = {.3086f, .6094f, .082f};

	volatile int effect, progress;
	int u_colorMatrixHandle;

	EffectShader() {
		super(VERTEX, FRAGMENT);
	}

	public void adjust(int progress) {
		this.progress = progress;
	}

	@Override
	public void compile() {
		super.compile();
		u_colorMatrixHandle = GLES20.glGetUniformLocation(program, "u_colorMatrix");
	}

	@Override
	public void begin() {
		super.begin();
		GLES20.glUniformMatrix4fv(u_colorMatrixHandle, 1, false, colorMatrix(), 0);
	}

	/**
	 * The current effect as a column-major matrix on (r, g, b, 1): saturation about the luminance,
	 * then contrast about mid grey, brightness, and a gain per channel.
	 */
	float[] colorMatrix() {
		float[] f;
		if (effect == SATURATION) {
			f = new float[]{progress / 100f, 1, 0, 1, 1, 1};
		} else if (effect == TONE) {
			float t = (progress - 50) / 250f;
			f = new float[]{1, 1, 0, 1 + t, 1, 1 - t};
		} else {
			f = FILTERS[effect];
		}
		float[] m = new float[16];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				m[j * 4 + i] = f[3 + i] * f[1] * ((1 - f[0]) * LUMA[j] + (i == j ? f[0] : 0));
			}
			m[12 + i] = f[3 + i] * (.5f - .5f * f[1] + f[2]);
		}
		m[15] = 1;
		return m;
	}
}
