package games.gl.core;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A quad centred on the origin. Its four vertices (x, y, z each) run counter-clockwise from the
 * bottom left: 0 (min x, min y), 1 (max x, min y), 2 (max x, max y), 3 (min x, max y). It is drawn
 * filled (render) or as its outline (fboRenderLine), placed by modelMatrix.
 */
public class Mesh {
	/** The bitmap's top row sits at the quad's top edge. */
	static final float[] TEX_COORDS = {0, 1, 1, 1, 1, 0, 0, 0};

	public Matrix4 modelMatrix = new Matrix4();
	float[] vertices = new float[12];
	float[] color = {1, 1, 1, 1};
	FloatBuffer vertexBuffer, texBuffer = buffer(TEX_COORDS);

	/**
	 * Makes this mesh a plane of half-size size.x by size.y and returns it.
	 */
	public Mesh getPlane(Vector2 size, float[] color) {
		this.color = color;
		changeVerts(size);
		return this;
	}

	/** A plane drawn as an outline (the selection border). */
	public static Mesh getFBOPlane(Vector2 size, float[] color) {
		return new Mesh().getPlane(size, color);
	}

	public void changeVerts(Vector2 size) {
		vertices = new float[]{-size.x, -size.y, 0, size.x, -size.y, 0, size.x, size.y, 0, -size.x, size.y, 0};
		vertexBuffer = buffer(vertices);
	}

	public void changeFboVerts(Vector2 size) {
		changeVerts(size);
	}

	public float[] getVertices() {
		return vertices;
	}

	public void setToScale(float x, float y, float z) {
		modelMatrix.setToScale(x, y, z);
	}

	public void setToTranslate(float x, float y, float z) {
		modelMatrix.setToTranslate(x, y, z);
	}

	/** The world x of a vertex x after the model matrix. */
	public float worldX(float x) {
		return modelMatrix.val[0] * x + modelMatrix.val[12];
	}

	public float worldY(float y) {
		return modelMatrix.val[5] * y + modelMatrix.val[13];
	}

	/** Whether the world point lies on the placed quad. */
	public boolean contains(float x, float y) {
		return Math.abs(x - modelMatrix.val[12]) <= Math.abs(modelMatrix.val[0] * vertices[3])
				&& Math.abs(y - modelMatrix.val[13]) <= Math.abs(modelMatrix.val[5] * vertices[7]);
	}

	/** Draws the filled quad; the shader is begun and camera.combined is up to date. */
	public void render(ShaderProgram shader, Camera camera) {
		draw(shader, camera, GLES20.GL_TRIANGLE_FAN);
	}

	public void fboRenderLine(ShaderProgram shader, Camera camera) {
		GLES20.glLineWidth(4);
		draw(shader, camera, GLES20.GL_LINE_LOOP);
	}

	private void draw(ShaderProgram shader, Camera camera, int mode) {
		GLES20.glUniformMatrix4fv(shader.u_matrixHandle, 1, false, camera.combined, 0);
		GLES20.glUniform4fv(shader.u_colorHandle, 1, color, 0);
		GLES20.glEnableVertexAttribArray(shader.a_positionHandle);
		GLES20.glVertexAttribPointer(shader.a_positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
		GLES20.glEnableVertexAttribArray(shader.a_texCoordHandle);
		GLES20.glVertexAttribPointer(shader.a_texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
		GLES20.glDrawArrays(mode, 0, 4);
		GLES20.glDisableVertexAttribArray(shader.a_positionHandle);
		GLES20.glDisableVertexAttribArray(shader.a_texCoordHandle);
	}

	static FloatBuffer buffer(float[] values) {
		FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(values).position(0);
		return fb;
	}
}
