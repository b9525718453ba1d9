package com.garreza.smooth.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

import androidx.core.content.FileProvider;

import com.karumi.dexter.Dexter;

import java.lang.reflect.Field;
import java.util.Map;

/** What the tests share: the device's GPU reported, Dexter reset, and images made for a run. */
public final class TestSupport {

	private TestSupport() {
	}

	/** The device reports OpenGL ES 2.0, as a phone does; set before an activity is built. */
	public static void reportGles2(Context context) {
		ConfigurationInfo ci = new ConfigurationInfo();
		ci.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(ci);
	}

	/** Dexter keeps one instance across tests. */
	public static void resetDexter() throws Exception {
		Field f = Dexter.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** FileProvider keeps its roots in a static cache, while Robolectric gives each test new folders. */
	public static void resetFileProvider() throws Exception {
		Field f = FileProvider.class.getDeclaredField("sCache");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
	}

	/** A w x h image whose every pixel differs from its neighbours: red grows left to right, green top to bottom. */
	public static Bitmap image(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				b.setPixel(x, y, Color.rgb(x * 255 / Math.max(1, w - 1), y * 255 / Math.max(1, h - 1), 96));
			}
		}
		return b;
	}

	/** Plays the GL thread's part: surface created, sized w x h, one frame drawn. */
	public static void drawFrame(GLSurfaceView.Renderer renderer, int w, int h) {
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, w, h);
		renderer.onDrawFrame(null);
	}
}
