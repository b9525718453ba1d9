/*
 * Robolectric tests that open the beauty editor through the home screen's pick flow and check what
 * its image view shows against reference bitmaps built in the test from the same filters:
 * SmartBlurFilter, SharpenFilter, then DmaxEffects brightness and contrast. The first test walks
 * one editor through sliders, the original toggle, rotation, MediaStore saves, the back dialog and
 * the store button, so each step builds on the state the one before it left. The second test makes
 * the first save fail, and the third checks DmaxEffects pixel by pixel. Every test relies on the
 * executor override below and on idle() to finish each render before it asserts.
 */
package com.garreza.smooth.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jabistudio.androidjhlabs.filter.SharpenFilter;
import com.jabistudio.androidjhlabs.filter.SmartBlurFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The beauty editor, opened from the home screen on a photo made for the run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyEditorTest {

	/** The editor's render (an AsyncTask) runs its background part on the test thread. */
	@Before
	public void renderOnTestThread() {
		// With Runnable::run, the background part of the render runs at once on the test thread
		// inside execute, so one idle() of the main looper is enough to deliver its result to the
		// view.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Grey with a little grain (within the smoothing threshold). */
	static Bitmap grainy(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// (x*7+y*13)%5 lies in 0..4, so v stays within 112..128. At (0,0) the term is
				// (0-2)*4 = -8, giving rgb(112, 132, 92), and green and blue never leave 0..255.
				int v = 120 + ((x * 7 + y * 13) % 5 - 2) * 4;
				b.setPixel(x, y, Color.rgb(v, v + 20, v - 20));
			}
		}
		return b;
	}

	/** The render in the editor's order: smooth (radius 10), sharpen n times, brightness, contrast. */
	static Bitmap render(Bitmap org, int smooth, int sharp, int bright, int contrast) {
		int w = org.getWidth(), h = org.getHeight();
		SmartBlurFilter blur = new SmartBlurFilter();
		blur.setRadius(10);
		// The radius is fixed at 10 and only the threshold varies, taking the smoothness value, so
		// a smoothness of 0 gives the unsmoothed reference used for the roughness comparison.
		blur.setThreshold(smooth);
		int[] px = blur.filter(AndroidUtils.bitmapToIntArray(org), w, h);
		for (int i = 0; i < sharp; i++) {
			// A new filter is made for each pass, and clamped edges keep border pixels from
			// sampling outside the image. Passing sharp = 0 skips sharpening.
			SharpenFilter sharpen = new SharpenFilter();
			sharpen.setEdgeAction(SharpenFilter.CLAMP_EDGES);
			px = sharpen.filter(px, w, h);
		}
		Bitmap b = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
		// Brightness is applied before contrast; the expected bitmaps depend on this order because
		// both steps clamp each channel.
		return DmaxEffects.createContrast(DmaxEffects.doBrightness(b, bright), contrast);
	}

	static int roughness(Bitmap b) {
		// This sums the absolute red differences between horizontal neighbours only. A 32×24 image
		// gives 24 × 31 terms of at most 255 each, which fits easily in an int.
		int sum = 0;
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 1; x < b.getWidth(); x++) {
				sum += Math.abs(Color.red(b.getPixel(x, y)) - Color.red(b.getPixel(x - 1, y)));
			}
		}
		return sum;
	}

	static Bitmap shown(BeautyEditor editor) {
		// This assumes the editor's image view holds a BitmapDrawable, and it returns the very
		// bitmap the view shows, which the assertSame checks rely on.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editView)).getDrawable()).getBitmap();
	}

	/** b is a turned 90 degrees clockwise. */
	static void assertTurned(Bitmap a, Bitmap b) {
		assertEquals(a.getHeight(), b.getWidth());
		assertEquals(a.getWidth(), b.getHeight());
		for (int y = 0; y < a.getHeight(); y++) {
			for (int x = 0; x < a.getWidth(); x++) {
				// Pixel (x, y) of a must sit at column h-1-y, row x of b. For a 32×24 image, a's
				// top-left (0,0) lands at (23,0), the top-right corner of b.
				assertEquals(a.getPixel(x, y), b.getPixel(a.getHeight() - 1 - y, x));
			}
		}
	}

	/** The images saved into Pictures/Beauty_Pics, oldest first. */
	static List<Bitmap> saved(BeautyEditor editor) throws Exception {
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor c = editor.getContentResolver().query(images, new String[]{MediaStore.MediaColumns._ID},
				MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?", new String[]{"Pictures/Beauty_Pics%"},
				MediaStore.MediaColumns._ID);
		List<Bitmap> saved = new ArrayList<>();
		while (c.moveToNext()) {
			// Each image is decoded through its content URI, built by appending the row id to the
			// collection URI.
			saved.add(BitmapFactory.decodeStream(editor.getContentResolver()
					.openInputStream(ContentUris.withAppendedId(images, c.getLong(0)))));
		}
		c.close();
		return saved;
	}

	@Test
	public void beautyEditFromHome() throws Exception {
		Bitmap org = grainy(32, 24);
		BeautyEditor editor = Robolectric.buildActivity(BeautyEditor.class,
				HomeActivityTest.pick(HomeActivityTest.launch(), org)).setup().get();
		idle();

		// On open: smoothness 20, brightness 20, contrast 10, no sharpening; the grain is smoothed.
		assertTrue(render(org, 20, 0, 20, 10).sameAs(shown(editor)));
		// The smoothed display must have under half the red roughness of the same render with no
		// smoothing, proving the grain was actually removed.
		assertTrue(roughness(shown(editor)) * 2 < roughness(render(org, 0, 0, 20, 10)));

		// Each slider, on release, re-renders from the original with its new value, also where the
		// slider before it was released.
		SeekBar seek = editor.findViewById(R.id.seekBar1);
		// Each row gives the button, the max and progress the shared seekBar1 must show when
		// opened, and the progress to set. The last column supplies the expected final render.
		int[][] sliders = {{R.id.brightness, 50, 20, 25}, {R.id.contrast, 30, 10, 25},
				{R.id.smoothness, 30, 20, 5}, {R.id.detail, 3, 0, 2}};
		for (int[] s : sliders) {
			editor.findViewById(s[0]).performClick();
			assertEquals(View.VISIBLE, seek.getVisibility());
			assertEquals(s[1], seek.getMax());
			assertEquals(s[2], seek.getProgress());
			seek.setProgress(s[3]);
			// setProgress alone does not trigger a re-render, so release is simulated by calling
			// the listener directly, and idle() delivers the result.
			editor.onStopTrackingTouch(seek);
			idle();
		}
		Bitmap edited = shown(editor);
		assertTrue(render(org, 5, 2, 25, 25).sameAs(edited));

		// Original shows the untouched image; a second tap the edited one.
		editor.findViewById(R.id.orignl).performClick();
		assertTrue(org.sameAs(shown(editor)));
		editor.findViewById(R.id.orignl).performClick();
		// A second tap must restore the same bitmap object, not a fresh render.
		assertSame(edited, shown(editor));

		// Rotate turns both.
		editor.findViewById(R.id.rotate).performClick();
		Bitmap turned = shown(editor);
		assertTurned(edited, turned);
		editor.findViewById(R.id.orignl).performClick();
		assertTurned(org, shown(editor));
		// This tap returns the view to the edited image before saving.
		editor.findViewById(R.id.orignl).performClick();

		// Save writes a PNG into Pictures/Beauty_Pics and toasts; a second save only toasts.
		int toasts = ShadowToast.shownToastCount();
		editor.findViewById(R.id.save).performClick();
		idle();
		List<Bitmap> saved = saved(editor);
		assertEquals(1, saved.size());
		assertTrue(turned.sameAs(saved.get(0)));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvTitle)).getText().toString());
		// With nothing changed since the last save, the second press must only toast; the saved
		// count stays at 1.
		editor.findViewById(R.id.save).performClick();
		idle();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals(1, saved(editor).size());

		// Rotate makes a new image, which Save writes.
		editor.findViewById(R.id.rotate).performClick();
		Bitmap turnedTwice = shown(editor);
		editor.findViewById(R.id.save).performClick();
		idle();
		saved = saved(editor);
		assertEquals(2, saved.size());
		// The second saved image is the first turned once more.
		assertTurned(turned, saved.get(1));

		// Back asks; YES goes home.
		editor.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent home = shadowOf(editor).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The home intent must carry the "add" extra set to true.
		assertTrue(home.getBooleanExtra("add", false));
		assertTrue(editor.isFinishing());

		// Store opens the effects editor with the edited image.
		editor.findViewById(R.id.store).performClick();
		assertEquals(EffectPallete.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		// The static BeautyEditor.smoothBitmap must hold the very bitmap shown after the second
		// rotation.
		assertSame(turnedTwice, BeautyEditor.smoothBitmap);
	}

	/** A save that fails to write says so, and the next Save writes the image. */
	@Test
	public void failedSaveToastsAndSaveWritesOnTheNextPress() throws Exception {
		BeautyEditor editor = Robolectric.buildActivity(BeautyEditor.class,
				HomeActivityTest.pick(HomeActivityTest.launch(), grainy(8, 6))).setup().get();
		idle();
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Row id 1 is expected to be the first insert, and its stream throws on the first byte, so
		// only that save fails. The next save gets id 2 and writes normally.
		shadowOf(editor.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(images, 1),
				new OutputStream() {
					@Override
					public void write(int b) throws IOException {
						throw new IOException("No space left on device");
					}
				});
		editor.findViewById(R.id.save).performClick();
		idle();
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
		editor.findViewById(R.id.save).performClick();
		idle();
		assertTrue(shown(editor).sameAs(BitmapFactory.decodeStream(editor.getContentResolver()
				.openInputStream(ContentUris.withAppendedId(images, 2)))));
	}

	@Test
	public void dmaxEffectsClampEachChannelAndKeepAlpha() {
		Bitmap src = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		src.setPixel(0, 0, Color.argb(255, 250, 5, 128));
		src.setPixel(1, 0, Color.argb(255, 100, 0, 255));
		src.setPixel(2, 0, Color.argb(255, 0, 255, 127));

		Bitmap bright = DmaxEffects.doBrightness(src, 50);
		assertNotSame(src, bright);
		// 250+50 clamps to 255, 5+50 gives 55 and 128+50 gives 178, while alpha stays at 255.
		assertEquals(Color.argb(255, 255, 55, 178), bright.getPixel(0, 0));
		assertEquals(Color.argb(255, 150, 50, 255), bright.getPixel(1, 0));
		// The source bitmap is unchanged, since the effect writes into a new bitmap.
		assertEquals(Color.argb(255, 250, 5, 128), src.getPixel(0, 0));

		// 30 stretches by 1.69 around mid-grey: far values clamp, 100 goes to 81.
		Bitmap contrast = DmaxEffects.createContrast(src, 30);
		// Red 250 clamps to 255 and green 5 clamps to 0, while blue 128 stays at 128.
		assertEquals(Color.argb(255, 255, 0, 128), contrast.getPixel(0, 0));
		assertEquals(Color.argb(255, 81, 0, 255), contrast.getPixel(1, 0));
		// A zero amount of either effect must reproduce the source pixels exactly; sameAs compares
		// contents, not identity.
		assertTrue(src.sameAs(DmaxEffects.createContrast(src, 0)));
		assertTrue(src.sameAs(DmaxEffects.doBrightness(src, 0)));
	}
}
