/*
 * Recolours each pixel in a fragment shader handed to GPUImageFilter with the library's
 * pass-through vertex shader, so pixel positions stay unchanged.
 */
package gpuimage.extended;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Faded seventies print: washed-out colours, warm lifted blacks and a yellow cast.
 */
public class GPUImageSeventies extends GPUImageFilter {

	/**
	 * Pure black comes out as (0.12, 0.08, 0.02) before the 70% saturation mix and the red-up,
	 * blue-down tint; clamp keeps every channel within 0..1.
	 */
	static String SEVENTIESSHADER = "varying highp vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " void main()\n"
			+ " {\n"
			+ "     lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "     lowp vec3 rgb = color.rgb * 0.8 + vec3(0.12, 0.08, 0.02);\n"
			+ "     lowp float lum = dot(rgb, vec3(0.299, 0.587, 0.114));\n"
			+ "     rgb = mix(vec3(lum), rgb, 0.7) * vec3(1.08, 1.0, 0.8);\n"
			+ "     gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
			+ " }\n";

	public GPUImageSeventies() {
		super(NO_FILTER_VERTEX_SHADER, SEVENTIESSHADER);
	}
}
