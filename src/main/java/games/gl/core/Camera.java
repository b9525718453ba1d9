package games.gl.core;

/**
 * Orthographic camera looking at the z=0 plane: x spans [-aspect, aspect] and y spans [-1, 1],
 * with y up, where aspect is the surface's width / height.
 */
public class Camera {
	public int viewportWidth, viewportHeight;
	public float aspect = 1;
	public final float[] projection = new Matrix4().val;
	/** projection * the model matrix last passed to updateMatrices; the shaders' u_mvp. */
	public final float[] combined = new Matrix4().val;

	public void update(int width, int height) {
		viewportWidth = width;
		viewportHeight = height;
		aspect = (float) width / height;
		projection[0] = 1 / aspect;
		projection[10] = -1;
	}

	public void updateMatrices(Matrix4 modelMatrix) {
		Matrix4.mul(combined, projection, modelMatrix.val);
	}

	/**
	 * A point in view pixels (origin top left, y down) to world coordinates.
	 */
	public Vector3 unproject(Vector3 screen) {
		return new Vector3((2f * screen.x / viewportWidth - 1) * aspect,
				1 - 2f * screen.y / viewportHeight, 0);
	}
}
