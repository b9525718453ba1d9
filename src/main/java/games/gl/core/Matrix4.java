package games.gl.core;

/**
 * A 4x4 matrix in OpenGL's column-major order. A mesh's model matrix only ever holds a scale and a
 * translation, so setToScale and setToTranslate each change their own part and keep the other:
 * the result is always translate * scale.
 */
public class Matrix4 {
	public final float[] val = new float[16];

	public Matrix4() {
		setIdentity();
	}

	public Matrix4 setIdentity() {
		for (int i = 0; i < 16; i++) {
			val[i] = (i % 5 == 0) ? 1 : 0;
		}
		return this;
	}

	/** Sets the scale (the diagonal), keeping the translation. */
	public Matrix4 setToScale(float x, float y, float z) {
		val[0] = x;
		val[5] = y;
		val[10] = z;
		return this;
	}

	/** Sets the translation, keeping the scale. */
	public Matrix4 setToTranslate(float x, float y, float z) {
		val[12] = x;
		val[13] = y;
		val[14] = z;
		return this;
	}

	/** out = a * b, all column-major. out must not be a or b. */
	public static void mul(float[] out, float[] a, float[] b) {
		for (int c = 0; c < 4; c++) {
			for (int r = 0; r < 4; r++) {
				float s = 0;
				for (int k = 0; k < 4; k++) {
					s += a[k * 4 + r] * b[c * 4 + k];
				}
				out[c * 4 + r] = s;
			}
		}
	}
}
