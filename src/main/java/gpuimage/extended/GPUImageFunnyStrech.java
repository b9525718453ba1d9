/*
 * Warps the image around a movable centre: the fragment shader magnifies the area near the centre
 * and leaves the outer area as it is. The centre reaches the shader through a vec2 uniform whose
 * location is looked up once the program exists.
 */
package gpuimage.extended;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageFunnyStrech extends GPUImageFilter {
	float center_x = 0.5f;
	float center_y = 0.5f;

	/**
	 * For each axis, d is the distance from the centre on a -1..1 scale. The shader samples at
	 * 0.5*d while d<=0.25 and at d once d>=0.5, blending in between; at d=0.2 it samples 0.1, so
	 * that area shows at double size.
	 */
	static String DISTORTSHADER = "varying highp vec2 textureCoordinate;\r\n"
			+ " \r\n" + " uniform sampler2D inputImageTexture;\r\n" + " \r\n"
			+ " uniform highp vec2 center;\r\n" + " \r\n" + " void main()\r\n"
			+ " {\r\n" + "     highp vec2 normCoord = 2.0 * textureCoordinate - 1.0;\r\n"
			+ "     highp vec2 normCenter = 2.0 * center - 1.0;\r\n" + "     \r\n"
			+ "     normCoord -= normCenter;\r\n"
			+ "     mediump vec2 s = sign(normCoord);\r\n"
			+ "     normCoord = abs(normCoord);\r\n"
			+ "     normCoord = 0.5 * normCoord + 0.5 * smoothstep(0.25, 0.5, normCoord) * normCoord;\r\n"
			+ "     normCoord = s * normCoord;\r\n" + "     \r\n"
			+ "     normCoord += normCenter;\r\n" + "        \r\n"
			+ "     mediump vec2 textureCoordinateToUse = normCoord / 2.0 + 0.5;\r\n"
			+ "     \r\n" + "     \r\n"
			+ "     gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse );\r\n"
			+ "     \r\n" + " }\r\n";

	int mLocation;

	public GPUImageFunnyStrech(float x, float y) {
		super(NO_FILTER_VERTEX_SHADER, DISTORTSHADER);
		setCenter(x, y);

	}

	@Override
	public void onInit() {
		super.onInit();
		mLocation = GLES20.glGetUniformLocation(getProgram(), "center");
	}

	@Override
	public void onInitialized() {
		super.onInitialized();
		// Sends the centre again, because the constructor's setCenter ran before onInit had set
		// mLocation.
		setCenter(center_x, center_y);
	}

	public void setCenter(float x, float y) {
		center_x = x;
		center_y = y;
		setFloatVec2(mLocation, new float[] { x, y });
	}
}
