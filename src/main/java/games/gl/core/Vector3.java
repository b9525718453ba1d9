package games.gl.core;

/**
 * A 3D vector: a touch point in view pixels, or a point in world coordinates.
 */
public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 cpy() {
		return new Vector3(x, y, z);
	}
}
