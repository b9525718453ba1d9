package gpuimage.extended;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Coffee-and-cream duotone: dark parts turn coffee brown and light parts cream, blended 60% over
 * the original colours.
 */
public class GPUImageCoffeeCream extends GPUImageFilter {

	static String COFFEECREAMSHADER = "varying highp vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " void main()\n"
			+ " {\n"
			+ "     lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "     lowp float lum = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
			+ "     lowp vec3 tone = mix(vec3(0.44, 0.30, 0.20), vec3(1.0, 0.94, 0.82), lum);\n"
			+ "     gl_FragColor = vec4(mix(color.rgb, tone, 0.6), color.a);\n"
			+ " }\n";

	public GPUImageCoffeeCream() {
		super(NO_FILTER_VERTEX_SHADER, COFFEECREAMSHADER);
	}
}
