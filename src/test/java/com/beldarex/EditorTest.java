/*
 * Robolectric tests that build EffectPallete, fetch its EditorFragment from editor_container and
 * drive the editor through real clicks and synthesized touches. Each test calls open first: it
 * reports GLES 2 support, sets the activity up, idles the main looper and draws one GL frame by
 * hand, because no GL thread runs here. Helpers then act on the UI (tool, tap, touch, tapWorld)
 * and move rendering forward (frame, playFrames). Assertions read the renderer's fields, view
 * visibilities and which tool button is lit.
 */
package com.beldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.garreza.smooth.camera.BeautyEditor;
import com.garreza.smooth.camera.EffectPallete;
import com.garreza.smooth.camera.HomeActivity;
import com.garreza.smooth.camera.R;
import com.garreza.smooth.camera.TestSupport;
import com.dalrolor.TextContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.Ragnarok.BitmapFilter;
import games.adapters.FilterAdapter;
import games.utils.HorizontalListView;

/**
 * The effects editor's screen, run from EffectPallete as BeautyEditor's
 * store starts it; the test plays the GL thread by calling the renderer itself. The renderer's
 * own part (tone, saturation, moving containers, save, share) is ImageRenderTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * The panel each of the eight tool buttons opens, in toolbar order; rotate at index 4 has no
	 * panel, so 0 marks it as unchecked.
	 */
	static final int[] PANELS = {R.id.pixelate_layout, R.id.filter_layout, R.id.sticker_layout, R.id.crop_layout,
			0, R.id.tone_layout, R.id.saturation_layout, R.id.text_font_layout};
	/**
	 * The drawable each tool button shows while its tool is active; highlighted matches against
	 * these resource ids.
	 */
	static final int[] PRESSED = {R.drawable.pixelatepress, R.drawable.filterpress, R.drawable.stickerpress,
			R.drawable.croppress, R.drawable.rotatepress, R.drawable.tonepress, R.drawable.saturationpress, R.drawable.textpress};

	EffectPallete activity;
	EditorFragment fragment;

	/**
	 * Called with null from open(Bitmap), in which case the image comes from
	 * BeautyEditor.smoothBitmap.
	 */
	void open(Intent intent) {
		// Must run before the activity is built, since setup creates the editor.
		TestSupport.reportGles2(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(EffectPallete.class, intent).setup().get();
		// Idling lets work posted during setup run before the fragment is looked up.
		settle();
		fragment = (EditorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.editor_container);
		View root = fragment.getView();
		// One frame at the root view's size gives the renderer its surface size and image texture
		// before any test reads them.
		TestSupport.drawFrame(fragment.imageRender, root.getWidth(), root.getHeight());
	}

	void open(Bitmap image) {
		BeautyEditor.smoothBitmap = image;
		open((Intent) null);
	}

	static void settle() {
		// idleFor advances the fake clock by 300 ms and runs whatever falls due, without waiting
		// in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	void frame() {
		// Plays the GL thread's part by calling the renderer directly on the test thread, with a
		// null GL handle.
		fragment.imageRender.onDrawFrame(null);
	}

	/** GL frames and the UI's frame requests in turn, until a new container's shrink-in ends. */
	void playFrames() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		frame();
		// At most 30 rounds, stopping early once the main looper has nothing left queued.
		for (int i = 0; i < 30 && !looper.isIdle(); i++) {
			looper.runOneTask();
			frame();
		}
	}

	View view(int id) {
		return activity.findViewById(id);
	}

	View toolButton(int i) {
		// The tool buttons are the children of the first child of edit_btn_gallery.
		return ((ViewGroup) ((ViewGroup) view(R.id.edit_btn_gallery)).getChildAt(0)).getChildAt(i);
	}

	void tool(int i) {
		toolButton(i).performClick();
		settle();
	}

	int highlighted() {
		for (int i = 0; i < 8; i++) {
			// Returns the first button showing its pressed drawable, or -1 when none does.
			if (shadowOf(((ImageView) toolButton(i)).getDrawable()).getCreatedFromResId() == PRESSED[i]) {
				return i;
			}
		}
		return -1;
	}

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0; dispatchTouchEvent sends the
		// event down the view's normal touch path.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** A tap on the GL surface at a world point of the renderer's camera. */
	void tapWorld(float wx, float wy) {
		View root = fragment.getView();
		float aspect = (float) root.getWidth() / root.getHeight();
		// Inverts the mapping this formula assumes: world x runs from -aspect to aspect across the
		// width, and world y from 1 down to -1. For a 600x400 view (aspect 1.5), world (0, 0) is
		// pixel (300, 200) and world (1.5, 1) is pixel (600, 0).
		tap(root, (wx / aspect + 1) / 2 * root.getWidth(), (1 - wy) / 2 * root.getHeight());
	}

	static Bitmap shot(View v) {
		// Drawing through the view's own draw captures what it renders, children included, at its
		// current size.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		return b;
	}

	@Test
	public void storeOpensTheEditorOnTheImage() {
		HomeActivity.selectedBitmap = TestSupport.image(60, 40);
		TestSupport.reportGles2(RuntimeEnvironment.getApplication());
		BeautyEditor beauty = Robolectric.buildActivity(BeautyEditor.class).setup().get();
		settle();
		// Robolectric records the started activity instead of launching it, so the recorded Intent
		// is opened by hand.
		beauty.findViewById(R.id.store).performClick();
		Intent next = shadowOf(beauty).getNextStartedActivity();
		assertEquals(EffectPallete.class.getName(), next.getComponent().getClassName());
		open(next);

		Bitmap img = fragment.imageRender.getImg();
		// The renderer holds a separate bitmap with the same pixels as smoothBitmap.
		assertTrue(img != BeautyEditor.smoothBitmap && img.sameAs(BeautyEditor.smoothBitmap));
		assertEquals(60, fragment.imageRender.imageTexture.width);
		assertEquals(40, fragment.imageRender.imageTexture.height);
		assertTrue(fragment.imageRender.isRender);
		assertNotNull(activity.findViewById(R.id.glsurfaceView));
		// Eight tool buttons are present and none is lit at the start.
		assertEquals(8, ((ViewGroup) ((ViewGroup) view(R.id.edit_btn_gallery)).getChildAt(0)).getChildCount());
		assertEquals(-1, highlighted());
		assertEquals(View.GONE, view(R.id.crop_image_view).getVisibility());
		assertEquals(View.GONE, view(R.id.drawing_view).getVisibility());
	}

	@Test
	public void eachToolButtonOpensItsPanelAndLightsUp() {
		open(TestSupport.image(60, 40));
		for (int i = 0; i < 8; i++) {
			// Each tool must show only its own panel and light only its own button. drawing_view
			// shows only for pixelate (0) and crop_image_view only for crop (3), and save is
			// hidden for both of them.
			tool(i);
			assertEquals(i, highlighted());
			for (int k = 0; k < 8; k++) {
				if (PANELS[k] != 0) {
					assertEquals("tool " + i + " panel " + k, k == i ? View.VISIBLE : View.GONE, view(PANELS[k]).getVisibility());
				}
			}
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, view(R.id.drawing_view).getVisibility());
			assertEquals(i == 3 ? View.VISIBLE : View.GONE, view(R.id.crop_image_view).getVisibility());
			assertEquals(i == 0 || i == 3 ? View.GONE : View.VISIBLE, view(R.id.save).getVisibility());
		}
		// Leaving pixelate faded its ok and undo buttons out, and nothing faded them back in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A scaleX of exactly 0 is the faded-out state; the delta argument is 0, so nothing near
		// it passes.
		assertEquals(0, view(R.id.pixelate_ok_btn).getScaleX(), 0);
		assertEquals(0, view(R.id.pixelate_undo_btn).getScaleX(), 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pixelateStrokeShowsBlocksUndoRestoresOkCommits() {
		Bitmap image = TestSupport.image(80, 60);
		// Reference pixels for the pixelated area, made with the same filter and the arguments the
		// test expects the editor to use.
		Bitmap blocks = BitmapFilter.changeStyle(image, 8, 20);
		open(image);
		tool(0);
		View drawing = view(R.id.drawing_view);
		assertEquals(80, drawing.getWidth());
		// Before any stroke, the drawing view shows the image unchanged and at full size.
		assertEquals(image.getPixel(30, 30), shot(drawing).getPixel(30, 30));

		touch(drawing, MotionEvent.ACTION_DOWN, 30, 30);
		touch(drawing, MotionEvent.ACTION_MOVE, 40, 30);
		touch(drawing, MotionEvent.ACTION_UP, 40, 30);
		// Pixel (30, 30) lies under the stroke from (30, 30) to (40, 30) and takes the block
		// colour, while the far corner (79, 0) keeps the original.
		assertEquals(blocks.getPixel(30, 30), shot(drawing).getPixel(30, 30));
		assertEquals(image.getPixel(79, 0), shot(drawing).getPixel(79, 0));

		view(R.id.pixelate_undo_btn).performClick();
		assertEquals(image.getPixel(30, 30), shot(drawing).getPixel(30, 30));

		touch(drawing, MotionEvent.ACTION_DOWN, 30, 30);
		touch(drawing, MotionEvent.ACTION_MOVE, 40, 30);
		touch(drawing, MotionEvent.ACTION_UP, 40, 30);
		// ok commits the stroke; settle and one frame are needed before the new image reaches
		// getImg.
		view(R.id.pixelate_ok_btn).performClick();
		settle();
		frame();
		Bitmap img = fragment.imageRender.getImg();
		assertEquals(80, img.getWidth());
		assertEquals(blocks.getPixel(30, 30), img.getPixel(30, 30));
		assertEquals(image.getPixel(79, 0), img.getPixel(79, 0));
		assertEquals(View.GONE, drawing.getVisibility());
		assertEquals(View.GONE, view(R.id.pixelate_layout).getVisibility());
		// Committing also closes the tool: the drawing view and the panel are gone and no button
		// is lit.
		assertEquals(-1, highlighted());
	}

	@Test
	public void filterPagesHoldTheThumbnailsAndATapPicksPageTimesSevenPlusPosition() {
		open(TestSupport.image(60, 40));
		tool(1);
		assertEquals(6, fragment.filterViewList.size());
		int n = 0;
		for (View page : fragment.filterViewList) {
			FilterAdapter adapter = (FilterAdapter) ((HorizontalListView) page.findViewById(R.id.list)).getAdapter();
			for (int k = 0; k < adapter.getCount(); k++, n++) {
				assertEquals("filter" + (n + 1), activity.getResources().getResourceEntryName((Integer) adapter.getItem(k)));
			}
		}
		// Across all six pages the thumbnails run filter1 to filter39 in order, with no gap or
		// repeat.
		assertEquals(39, n);

		((ViewPager) view(R.id.pager)).setCurrentItem(2, false);
		settle();
		HorizontalListView list = (HorizontalListView) fragment.filterViewList.get(2).findViewById(R.id.list);
		View item = list.getChildAt(3);
		// The centre of the fourth child on page 2 is tapped; with seven filters per page, the
		// effect is 2 * 7 + 3 = 17.
		tap(list, (item.getLeft() + item.getRight()) / 2f, list.getHeight() / 2f);
		frame();
		assertEquals(17, fragment.imageRender.effectShader.effect);
	}

	@Test
	public void selectingAStickerLightsTheStickerTool() {
		open(TestSupport.image(60, 40));
		tool(2);
		HorizontalListView gallery = (HorizontalListView) view(R.id.sticker_gallery);
		View item = gallery.getChildAt(4);
		// The fifth sticker thumbnail is tapped, and playFrames lets the new container finish
		// appearing.
		tap(gallery, (item.getLeft() + item.getRight()) / 2f, gallery.getHeight() / 2f);
		playFrames();
		assertEquals(1, fragment.imageRender.textContainerList.size());
		TextContainer sticker = fragment.imageRender.textContainerList.get(0);
		assertEquals(0, sticker.getIsTextSticker());

		// Saturation is opened so the sticker panel closes. The sticker is then tapped at the
		// translation entries 12 and 13 of its column-major model matrix, and that must bring the
		// sticker tool back.
		tool(6);
		assertEquals(View.GONE, view(R.id.sticker_layout).getVisibility());
		float[] m = sticker.texMesh.modelMatrix.val;
		tapWorld(m[12], m[13]);
		assertEquals(2, highlighted());
		assertEquals(View.VISIBLE, view(R.id.sticker_layout).getVisibility());
	}

	@Test
	public void cropOneByOneGivesASquareThatDoneMakesTheImage() {
		Bitmap image = TestSupport.image(120, 80);
		open(image);
		tool(3);
		// Rendering is paused while cropping, and isRender turns true again only after the cropped
		// image is drawn.
		assertFalse(fragment.imageRender.isRender);
		view(R.id.one_by_one_crop).performClick();
		settle();
		view(R.id.done_crop).performClick();
		Bitmap img = fragment.imageRender.getImg();
		assertEquals(img.getWidth(), img.getHeight());
		// A 1:1 crop of a 120x80 image is at most 80x80, and any side from 78 up is accepted.
		assertTrue(img.getHeight() >= 78);
		// The square is centred across: at 80 wide, left = (120 - 80) / 2 = 20, so image pixel
		// (25, 5) must equal img pixel (5, 5).
		int left = (120 - img.getWidth()) / 2;
		assertEquals(image.getPixel(left + 5, 5), img.getPixel(5, 5));
		frame();
		// The next frame uploads the cropped image, so the texture width follows it.
		assertEquals(img.getWidth(), fragment.imageRender.imageTexture.width);
		assertTrue(fragment.imageRender.isRender);
		assertEquals(View.GONE, view(R.id.crop_image_view).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.save).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rotateTurnsTheImageByNinetyDegrees() {
		Bitmap image = TestSupport.image(60, 40);
		open(image);
		tool(4);
		frame();
		Bitmap img = fragment.imageRender.getImg();
		assertEquals(40, img.getWidth());
		assertEquals(60, img.getHeight());
		// The turn is clockwise: bottom-left source pixel (0, 39) lands top-left, and top-right
		// (59, 0) lands bottom-right at (39, 59).
		assertEquals(image.getPixel(0, 39), img.getPixel(0, 0));
		assertEquals(image.getPixel(59, 0), img.getPixel(39, 59));
		assertEquals(40, fragment.imageRender.imageTexture.width);
	}

	/**
	 * The platform's text toast as the app's target SDK (29) gets it, with its message view;
	 * Robolectric's own gives none.
	 */
	@Implements(Toast.class)
	public static class TextToast extends ShadowToast {
		/**
		 * Keeps the shadow's bookkeeping, so getTextOfLatestToast still works, while giving the
		 * toast a view that holds the message TextView.
		 */
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			TextView message = new TextView(context);
			message.setId(android.R.id.message);
			message.setText(text);
			FrameLayout view = new FrameLayout(context);
			view.addView(message);
			toast.setView(view);
			return toast;
		}
	}

	@Test
	@Config(shadows = TextToast.class)
	public void textIsAddedRestyledAndRenamedThroughTheDialog() throws Exception {
		open(TestSupport.image(60, 40));
		tool(7);
		// Opening the text tool adds one text container holding the default string; playFrames
		// lets it finish appearing.
		playFrames();
		assertEquals(1, fragment.imageRender.textContainerList.size());
		TextContainer text = fragment.imageRender.textContainerList.get(0);
		assertEquals(activity.getString(R.string.default_text), text.getTextString());

		String[] fonts = activity.getAssets().list("font");
		HorizontalListView fontGallery = (HorizontalListView) view(R.id.text_font_gallery);
		View item = fontGallery.getChildAt(2);
		tap(fontGallery, (item.getLeft() + item.getRight()) / 2f, fontGallery.getHeight() / 2f);
		// The third font thumbnail maps to the third name that AssetManager.list returns for the
		// font folder.
		assertEquals("font/" + fonts[2], text.getFontTypeface());
		HorizontalListView colors = (HorizontalListView) view(R.id.text_color_gallery);
		// The colour at position 2 is black.
		colors.performItemClick(null, 2, 2);
		assertEquals(Color.parseColor("#000000"), text.getTextColor());

		// With another tool open, two taps on the text light the text tool and ask for new text.
		tool(1);
		float[] m = text.texMesh.modelMatrix.val;
		tapWorld(m[12], m[13]);
		assertEquals(7, highlighted());
		tapWorld(m[12], m[13]);
		// 600 ms of fake time covers the delay before the rename dialog shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Submitting the empty field only shows a toast and leaves the text as it was.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Enter text first then click submit", ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.default_text), text.getTextString());

		// Two more taps open a fresh dialog for the second attempt.
		tapWorld(m[12], m[13]);
		tapWorld(m[12], m[13]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Hello");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The renamed text reaches the container only after a frame.
		frame();
		assertEquals("Hello", text.getTextString());
	}

	@Test
	public void backClosesAToolElseAsksAndGoesHomeTheBackButtonToBeautyEditor() {
		open(TestSupport.image(60, 40));
		tool(5);
		// While a tool panel is open, back only closes it, and no dialog appears.
		activity.onBackPressed();
		settle();
		assertEquals(View.GONE, view(R.id.tone_layout).getVisibility());
		assertEquals(-1, highlighted());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With nothing open, back asks first; confirming starts HomeActivity with add set to true
		// and finishes the editor.
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("add", false));
		assertTrue(activity.isFinishing());

		// The editor's own back button asks too, and goes back to BeautyEditor.
		view(R.id.back_frag).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// Confirming the back button's dialog starts BeautyEditor rather than HomeActivity.
		assertEquals(BeautyEditor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
