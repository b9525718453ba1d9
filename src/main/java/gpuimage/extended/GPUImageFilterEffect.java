package gpuimage.extended;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A photographic lens filter: the image seen through an amber (warming) filter of 30% density.
 */
public class GPUImageFilterEffect extends GPUImageFilter {

	static String LENSFILTERSHADER = "varying highp vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " void main()\n"
			+ " {\n"
			+ "     lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "     lowp vec3 filtered = color.rgb * vec3(1.0, 0.6, 0.0);\n"
			+ "     gl_FragColor = vec4(mix(color.rgb, filtered, 0.3), color.a);\n"
			+ " }\n";

	public GPUImageFilterEffect() {
		super(NO_FILTER_VERTEX_SHADER, LENSFILTERSHADER);
	}
}
