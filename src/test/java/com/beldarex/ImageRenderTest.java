package com.beldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrolor.TextContainer;
import com.garreza.smooth.camera.BeautyEditor;
import com.garreza.smooth.camera.EffectPallete;
import com.garreza.smooth.camera.HomeActivity;
import com.garreza.smooth.camera.R;
import com.garreza.smooth.camera.TestSupport;

import games.gl.core.Mesh;
import games.utils.SaveImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

/** The editor's renderer, with the test playing the GL thread. */
@RunWith(RobolectricTestRunner.class)
public class ImageRenderTest {
	EffectPallete activity;
	EditorFragment fragment;
	ImageRender render;
	int w, h;

	@Before
	public void open() {
		TestSupport.reportGles2(RuntimeEnvironment.getApplication());
		BeautyEditor.smoothBitmap = TestSupport.image(120, 90);
		activity = Robolectric.buildActivity(EffectPallete.class).setup().get();
		// The filter pages and the hiding of the crop and drawing views come 100 ms later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		fragment = (EditorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.editor_container);
		render = fragment.imageRender;
		w = fragment.mGLSurfaceView.getWidth();
		h = fragment.mGLSurfaceView.getHeight();
		TestSupport.drawFrame(render, w, h);
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.resetFileProvider();
	}

	@Test
	public void textAndStickersAreContainersOfTheirKindAndShape() {
		tool(2);
		((AdapterView<?>) activity.findViewById(R.id.sticker_gallery)).performItemClick(null, 4, 4);
		added();
		tool(7);
		added();
		assertEquals(2, render.textContainerList.size());
		TextContainer sticker = render.textContainerList.get(0), text = render.textContainerList.get(1);
		assertEquals(render.sticker, sticker.getIsTextSticker());
		assertEquals(render.text, text.getIsTextSticker());
		assertEquals(activity.getString(R.string.default_text), text.getTextString());
		for (TextContainer tc : render.textContainerList) {
			// A unit-diagonal quad of the bitmap's shape, shrunk in by the loading animation.
			float[] v = tc.texMesh.getVertices();
			assertEquals((float) tc.texture.width / tc.texture.height, v[3] / v[7], 1e-4);
			assertEquals(1, Math.hypot(v[3], v[7]), 1e-4);
			assertEquals(0.46, tc.texMesh.modelMatrix.val[0], 0.01);
			assertFalse(tc.loadingAnimation);
		}
		// The newest is selected, with its handles on its corners.
		assertEquals(1, render.selectedMeshId);
		assertTrue(text.isBorder && render.isTextRender && !sticker.isBorder);
		assertEquals(text.texMesh.worldX(text.texMesh.getVertices()[3]), render.resizeMesh.modelMatrix.val[12], 1e-5);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void touchesSelectMoveScaleAndDeleteTheContainerUnderThem() {
		tool(2);
		((AdapterView<?>) activity.findViewById(R.id.sticker_gallery)).performItemClick(null, 0, 0);
		added();
		tool(7);
		added();
		TextContainer sticker = render.textContainerList.get(0), text = render.textContainerList.get(1);
		// Apart, and clear of the bars at the top and bottom.
		sticker.texMesh.setToScale(0.25f, 0.25f, 1);
		sticker.texMesh.setToTranslate(0, 0.35f, 0);
		text.texMesh.setToScale(0.25f, 0.25f, 1);
		text.texMesh.setToTranslate(0, -0.1f, 0);
		// A frame moves the handles off the randomly placed text onto its new corners.
		render.onDrawFrame(null);

		tap(0, 0.35f);
		assertEquals(0, render.selectedMeshId);
		assertTrue(sticker.isBorder && !text.isBorder);
		assertShown(R.id.sticker_layout, R.id.text_font_layout);

		tap(0.05f, -0.1f);
		assertEquals(1, render.selectedMeshId);
		assertShown(R.id.text_font_layout, R.id.sticker_layout);

		// Drag moves it by the finger's way in world units.
		touch(MotionEvent.ACTION_DOWN, 0, -0.1f);
		touch(MotionEvent.ACTION_MOVE, 0.1f, -0.2f);
		touch(MotionEvent.ACTION_UP, 0.1f, -0.2f);
		float[] m = text.texMesh.modelMatrix.val;
		assertEquals(0.1f, m[12], 0.01);
		assertEquals(-0.2f, m[13], 0.01);

		// The resize handle (bottom right) scales about the centre.
		float scale = m[0];
		float cx = render.resizeMesh.modelMatrix.val[12], cy = render.resizeMesh.modelMatrix.val[13];
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		touch(MotionEvent.ACTION_MOVE, cx - (cx - m[12]) / 4, cy - (cy - m[13]) / 4);
		touch(MotionEvent.ACTION_UP, cx - (cx - m[12]) / 4, cy - (cy - m[13]) / 4);
		assertEquals(scale * 0.75f, m[0], 0.01);
		assertEquals(0.1f, m[12], 0.01);

		// A text's colour handle opens the colour panel.
		tapAt(render.colorPalateMesh);
		assertShown(R.id.text_color_layout, R.id.text_font_layout);

		// The delete handle removes the sticker once the GL thread runs; touches wait till then.
		tap(0, 0.35f);
		tapAt(render.deletMesh);
		assertFalse(fragment.isTouchRun);
		assertShown(0, R.id.sticker_layout);
		assertEquals(1, render.textContainerList.size());
		assertEquals(text, render.textContainerList.get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(fragment.isTouchRun);

		// Empty space clears the selection and closes the panels.
		tap(0.1f, -0.2f);
		tap(0, 0.35f);
		assertEquals(-1, render.selectedMeshId);
		assertFalse(render.isTextRender || text.isBorder);
		assertShown(0, R.id.text_font_layout);
	}

	@Test
	public void doubleTapOnTextWithItsPanelOpenAsksForNewText() {
		tool(7);
		added();
		Mesh text = render.textContainerList.get(0).texMesh;
		tap(text.modelMatrix.val[12], text.modelMatrix.val[13]);
		tap(text.modelMatrix.val[12], text.modelMatrix.val[13]);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(activity.getString(R.string.text_alert_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void toneAndSaturationSwitchTheEffectAndStoreItsValue() {
		tool(5);
		render.onDrawFrame(null);
		assertEquals(EffectShader.TONE, render.effectShader.effect);
		assertEquals(50, render.effectShader.progress);
		((SeekBar) activity.findViewById(R.id.tone_seek)).setProgress(90);
		assertEquals(90, render.effectShader.progress);
		float[] warm = render.effectShader.colorMatrix();
		assertTrue(warm[0] > warm[10]);

		tool(6);
		render.onDrawFrame(null);
		assertEquals(EffectShader.SATURATION, render.effectShader.effect);
		assertEquals(100, render.effectShader.progress);
		((SeekBar) activity.findViewById(R.id.saturation_seek)).setProgress(0);
		float[] grey = render.effectShader.colorMatrix();
		assertEquals(grey[0], grey[1], 1e-6);
		assertEquals(grey[0], grey[2], 1e-6);

		// Back closes the tool and resets to the plain image.
		activity.onBackPressed();
		render.onDrawFrame(null);
		assertEquals(0, render.effectShader.effect);
		float[] plain = render.effectShader.colorMatrix();
		for (int i = 0; i < 16; i++) {
			assertEquals(i % 5 == 0 ? 1 : 0, plain[i], 1e-6);
		}
	}

	@Test
	public void saveWaitsForTheFrameThenWritesTheCopyInTheSaveFormatAndToasts() throws Exception {
		tool(7);
		added();
		try {
			for (String format : new String[]{".jpg", ".png"}) {
				HomeActivity.save_format = format;
				int toasts = ShadowToast.shownToastCount();
				// The PNG's frame is drawn before the UI thread can wait for it.
				assertFalse("the UI thread missed the frame", save(format.equals(".png")));
				assertFalse(render.textContainerList.get(0).isBorder || render.isTextRender);
				assertEquals(0, render.imageSaveFlag);
				// The editor's toast, then the one that BitmapManager posts from the GL thread.
				assertEquals(toasts + 2, ShadowToast.shownToastCount());
				assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvTitle)).getText().toString());
				byte[] head = new byte[2];
				try (FileInputStream in = new FileInputStream(SaveImage.imagePath)) {
					in.read(head);
				}
				assertTrue(SaveImage.imagePath, SaveImage.imagePath.endsWith(format));
				assertEquals(format.equals(".jpg") ? (byte) 0xFF : (byte) 0x89, head[0]);
			}
		} finally {
			HomeActivity.save_format = ".jpg";
		}
		Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?", new String[]{"Pictures/Beauty_Pics%"}, null);
		assertEquals(2, c.getCount());
		c.close();
	}

	/**
	 * Save, with a GL thread that draws the frame once the UI thread waits for it, or early, while
	 * it holds the fragment's lock so the UI thread can't wait yet; true if the UI thread still
	 * waited two seconds after the frame.
	 */
	boolean save(final boolean early) throws InterruptedException {
		SaveImage.imagePath = null;
		final Thread ui = Thread.currentThread();
		final AtomicBoolean clicked = new AtomicBoolean(), hung = new AtomicBoolean();
		Thread gl = new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (early ? fragment : this) {
					while (!render.isImageSaved || !early && ui.getState() != Thread.State.WAITING) {
						Thread.yield();
					}
					render.onDrawFrame(null);
				}
				for (int i = 0; i < 200 && !clicked.get(); i++) {
					LockSupport.parkNanos(10000000);
				}
				if (!clicked.get()) {
					hung.set(true);
					ui.interrupt();
				}
			}
		});
		gl.start();
		activity.findViewById(R.id.save).performClick();
		clicked.set(true);
		gl.join();
		idle();
		return hung.get();
	}

	@Test
	public void shareWritesTheTempFileAndStartsAChooser() {
		SaveImage.imagePath = null;
		activity.findViewById(R.id.share).performClick();
		render.onDrawFrame(null);
		assertTrue(new File(SaveImage.imagePath).isFile());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tool button of the editor's bar. */
	void tool(int position) {
		((ViewGroup) ((ViewGroup) activity.findViewById(R.id.edit_btn_gallery)).getChildAt(0)).getChildAt(position).performClick();
	}

	/**
	 * Plays the frames after an add: the container comes in on the GL thread, which has the UI
	 * render continuously until its loading animation ends.
	 */
	void added() {
		for (int i = 0; i < 12; i++) {
			render.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		idle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tapAt(Mesh handle) {
		tap(handle.modelMatrix.val[12], handle.modelMatrix.val[13]);
	}

	/** A touch at world (x, y), at its screen point, then the frame it asks for. */
	void touch(int action, float x, float y) {
		float sx = (x / render.camera.aspect + 1) / 2 * w, sy = (1 - y) / 2 * h;
		long t = SystemClock.uptimeMillis();
		fragment.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, sx, sy, 0));
		render.onDrawFrame(null);
	}

	/** shown is visible (0: none), hidden is gone. */
	void assertShown(int shown, int hidden) {
		if (shown != 0) {
			assertEquals(View.VISIBLE, activity.findViewById(shown).getVisibility());
		}
		assertNotEquals(View.VISIBLE, activity.findViewById(hidden).getVisibility());
	}
}
