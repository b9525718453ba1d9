package games.gl.core;

import android.opengl.GLES20;
import android.util.Log;

/**
 * A vertex and fragment shader pair. compile() must run on the GL thread (onSurfaceCreated); the
 * handles of the attributes and uniforms the meshes use are looked up then.
 */
public class ShaderProgram {
	/** Shared vertex shader: position through u_mvp, texture coordinate passed on. */
	public static final String VERTEX = "uniform mat4 u_mvp;\n"
			+ "attribute vec4 a_position;\n"
			+ "attribute vec2 a_texCoord;\n"
			+ "varying vec2 v_texCoord;\n"
			+ "void main() {\n"
			+ "  v_texCoord = a_texCoord;\n"
			+ "  gl_Position = u_mvp * a_position;\n"
			+ "}\n";
	/** The texture tinted by the mesh colour. */
	public static final String TEXTURE = "precision mediump float;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform vec4 u_color;\n"
			+ "varying vec2 v_texCoord;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = texture2D(u_texture, v_texCoord) * u_color;\n"
			+ "}\n";
	/** The mesh colour alone, for outlines. */
	public static final String COLOR = "precision mediump float;\n"
			+ "uniform vec4 u_color;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = u_color;\n"
			+ "}\n";

	final String vertexSource, fragmentSource;
	public int program;
	public int u_textureHandle, u_matrixHandle, u_colorHandle, a_positionHandle, a_texCoordHandle;

	public ShaderProgram(String vertexSource, String fragmentSource) {
		this.vertexSource = vertexSource;
		this.fragmentSource = fragmentSource;
	}

	public void compile() {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, load(GLES20.GL_VERTEX_SHADER, vertexSource));
		GLES20.glAttachShader(program, load(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
		GLES20.glLinkProgram(program);
		u_textureHandle = GLES20.glGetUniformLocation(program, "u_texture");
		u_matrixHandle = GLES20.glGetUniformLocation(program, "u_mvp");
		u_colorHandle = GLES20.glGetUniformLocation(program, "u_color");
		a_positionHandle = GLES20.glGetAttribLocation(program, "a_position");
		a_texCoordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
	}

	static int load(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] ok = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, ok, 0);
		if (ok[0] == 0) {
			Log.e("ShaderProgram", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	public void begin() {
		GLES20.glUseProgram(program);
	}

	public void end() {
		GLES20.glUseProgram(0);
	}

	/** Bitmaps upload premultiplied, so the source is added as is. */
	public void enableBlending() {
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void disableBlending() {
		GLES20.glDisable(GLES20.GL_BLEND);
	}
}
