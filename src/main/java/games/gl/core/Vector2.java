package games.gl.core;

/**
 * A 2D vector. The containers use it for a bitmap's shape (normalised) and for offsets.
 */
public class Vector2 {
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float len() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Scales to length 1 in place. A zero vector stays zero.
	 */
	public Vector2 nor() {
		float len = len();
		if (len != 0) {
			x /= len;
			y /= len;
		}
		return this;
	}
}
