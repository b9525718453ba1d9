package games.gl.core;

import java.util.Random;

public class MathUtils {
	static final Random random = new Random();

	/** A random float in [start, end). */
	public static float random(float start, float end) {
		return start + random.nextFloat() * (end - start);
	}
}
