package games.gl.core;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * A renderer that knows the activity it draws for, for resources.
 */
public abstract class GLRenderer implements GLSurfaceView.Renderer {
	protected Context context;

	public void setContext(Context context) {
		this.context = context;
	}
}
