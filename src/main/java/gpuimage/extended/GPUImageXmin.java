package gpuimage.extended;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3TextureSamplingFilter;

/**
 * Minimum along x: each channel takes the smallest value of the pixel and its left and right
 * neighbours, so dark parts spread sideways.
 */
public class GPUImageXmin extends GPUImage3x3TextureSamplingFilter {

	static String XMINSHADER = "precision highp float;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " varying vec2 leftTextureCoordinate;\n"
			+ " varying vec2 rightTextureCoordinate;\n"
			+ " void main()\n"
			+ " {\n"
			+ "     vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "     vec3 left = texture2D(inputImageTexture, leftTextureCoordinate).rgb;\n"
			+ "     vec3 right = texture2D(inputImageTexture, rightTextureCoordinate).rgb;\n"
			+ "     gl_FragColor = vec4(min(color.rgb, min(left, right)), color.a);\n"
			+ " }\n";

	public GPUImageXmin() {
		super(XMINSHADER);
	}
}
