package games.gl.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A 2D texture uploaded from a bitmap. Create, update, bind and dispose on the GL thread.
 */
public class Texture {
	final int[] handle = new int[1];
	public int width, height;

	/**
	 * @param isRecycle recycle the bitmap once uploaded
	 */
	public Texture(Bitmap bitmap, boolean isRecycle) {
		updateTexture(bitmap, isRecycle);
	}

	/** Uploads the bitmap, whatever its size; a disposed texture gets a new handle. */
	public void updateTexture(Bitmap bitmap, boolean isRecycle) {
		if (handle[0] == 0) {
			GLES20.glGenTextures(1, handle, 0);
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		if (isRecycle) {
			bitmap.recycle();
		}
	}

	/** Binds to unit 0 and points the sampler uniform at it. */
	public void bind(int samplerHandle) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0]);
		GLES20.glUniform1i(samplerHandle, 0);
	}

	/** The same binding for the outline pass. */
	public void bindFbo(int samplerHandle) {
		bind(samplerHandle);
	}

	public void dispose() {
		if (handle[0] != 0) {
			GLES20.glDeleteTextures(1, handle, 0);
			handle[0] = 0;
		}
	}
}
