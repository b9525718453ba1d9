package gpuimage.extended;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Luminance glow: the image is screened with its own squared luminance, so light parts glow and
 * dark parts stay nearly as they are.
 */
public class GPUImageLumerence extends GPUImageFilter {

	static String LUMINANCESHADER = "varying highp vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " void main()\n"
			+ " {\n"
			+ "     lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "     lowp float lum = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
			+ "     gl_FragColor = vec4(1.0 - (1.0 - color.rgb) * (1.0 - lum * lum), color.a);\n"
			+ " }\n";

	public GPUImageLumerence() {
		super(NO_FILTER_VERTEX_SHADER, LUMINANCESHADER);
	}
}
