package gpuimage.extended;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Wave warp: each axis is shifted by a sine of the other, 3% of the image at most.
 */
public class GPUImageWrap extends GPUImageFilter {

	static String WARPSHADER = "varying highp vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " void main()\n"
			+ " {\n"
			+ "     highp vec2 coord = textureCoordinate;\n"
			+ "     coord.x += 0.03 * sin(textureCoordinate.y * 25.0);\n"
			+ "     coord.y += 0.03 * sin(textureCoordinate.x * 25.0);\n"
			+ "     gl_FragColor = texture2D(inputImageTexture, coord);\n"
			+ " }\n";

	public GPUImageWrap() {
		super(NO_FILTER_VERTEX_SHADER, WARPSHADER);
	}
}
