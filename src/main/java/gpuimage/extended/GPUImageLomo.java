package gpuimage.extended;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Lomo camera look: contrast raised 1.3x, saturation 1.4x, and corners darkening from 0.3 to 0.75
 * of the distance from the centre.
 */
public class GPUImageLomo extends GPUImageFilter {

	static String LOMOSHADER = "varying highp vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " void main()\n"
			+ " {\n"
			+ "     lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "     lowp vec3 rgb = (color.rgb - 0.5) * 1.3 + 0.5;\n"
			+ "     lowp float lum = dot(rgb, vec3(0.299, 0.587, 0.114));\n"
			+ "     rgb = mix(vec3(lum), rgb, 1.4);\n"
			+ "     highp float d = distance(textureCoordinate, vec2(0.5, 0.5));\n"
			+ "     rgb *= 1.0 - smoothstep(0.3, 0.75, d);\n"
			+ "     gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
			+ " }\n";

	public GPUImageLomo() {
		super(NO_FILTER_VERTEX_SHADER, LOMOSHADER);
	}
}
