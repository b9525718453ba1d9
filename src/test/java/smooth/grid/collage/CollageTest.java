/*
 * Drives the collage flow end to end under Robolectric with native graphics. HomeActivity's
 * collage button starts GridPagerPage, a tap on one of its six grid pages starts
 * CollageEditorPage, and each test then works the editor through its real views and dialogs.
 * chooser must run before editor, because editor reads the activity the chooser started. settle
 * drains posted main-looper work after each step that needs it. Much of the checked state sits in
 * statics of CollageEditorPage and StaticItems (grids, bars, selected cell, global bitmap, capture
 * location), so what a test reads belongs to the last editor built.
 */
package smooth.grid.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.garreza.smooth.camera.HomeActivity;
import com.garreza.smooth.camera.R;
import com.garreza.smooth.camera.TestSupport;
import com.karumi.dexter.DexterActivity;

import custom.classes.StickerView;
import custom.classes.TextSticker;

import grid.util.StaticItems;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The collage maker: choosing a layout, filling it, styling it, saving it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

	/**
	 * Grid view ids in chooser page order; editor indexes this by page, so page 1 is grid_view2.
	 */
	static final int[] GRIDS = { R.id.grid_view1, R.id.grid_view2, R.id.grid_view3, R.id.grid_view4, R.id.grid_view5, R.id.grid_view6 };

	/**
	 * Shared by the helpers: permissions are granted and denied on its shadow, and the media store
	 * is reached through its content resolver.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs after each test, so the next one starts from TestSupport's reset Dexter and file
	 * provider.
	 */
	@After
	public void tearDown() throws Exception {
		TestSupport.resetDexter();
		TestSupport.resetFileProvider();
	}

	/** The chooser as HomeActivity's collage button opens it. */
	GridPagerPage chooser() {
		// Granted before HomeActivity is built, so the collage path runs with all three
		// permissions held; the gallery test denies two of them afterwards.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_collage).performClick();
		// The chooser is built from the exact intent home started, so any extras reach
		// GridPagerPage as they would in the app.
		return Robolectric.buildActivity(GridPagerPage.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** The editor opened by a tap on the chooser's page and position. */
	CollageEditorPage editor(GridPagerPage chooser, int page, int position) {
		GridView grid = chooser.findViewById(GRIDS[page]);
		// Passes the position as both the item position and its row id, with the child at that
		// position as the clicked view.
		grid.performItemClick(grid.getChildAt(position), position, position);
		CollageEditorPage editor = Robolectric.buildActivity(CollageEditorPage.class,
				shadowOf(chooser).getNextStartedActivity()).setup().get();
		// Lets posted layout work run before returning, so callers read measured cell sizes.
		settle();
		return editor;
	}

	/**
	 * Depth-first walk that appends v and then each descendant that is an instance of type,
	 * parents before children, and returns the same list it was given.
	 */
	static List<View> find(View v, Class<?> type, List<View> out) {
		if (type.isInstance(v)) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
		return out;
	}

	/**
	 * The grid's ImageViews in tree order; tests treat index 0 as the first, top cell.
	 */
	static List<View> cells(View grid) {
		return find(grid, ImageView.class, new ArrayList<View>());
	}

	/**
	 * One synthetic event at (x, y) in v's coordinates, with zero down and event times and no meta
	 * state; the return value says whether v or a child consumed it, and tests use false to show a
	 * touch was ignored.
	 */
	static boolean touch(View v, int action, float x, float y) {
		return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A 200x100 JPEG, left half red, right half blue, with an EXIF orientation tag. */
	static void jpeg(OutputStream out, int orientation) throws Exception {
		// Red on x 0 to 100 and blue on the rest, so a 90 degree turn puts red on top and a 270
		// degree turn puts it at the bottom, which is what the tests sample.
		Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(b).drawRect(0, 0, 100, 100, red);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 95, data);
		byte[] jpeg = data.toByteArray();
		// The orientation argument fills one byte of this fixed block, so only values from 0 to
		// 255 fit.
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
				'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, 0, 0, 0, 0 });
		// Only the encoder's first two bytes are dropped; the rest of its output follows the
		// prepended block unchanged.
		out.write(jpeg, 2, jpeg.length - 2);
		// Closes the caller's stream here, so callers hand over an open stream and do not use it
		// again.
		out.close();
	}

	/** Runs posted work and the layout passes it asks for. */
	static void settle() {
		// Advances the paused main looper by 100 ms of simulated time; work posted with a longer
		// delay would still be pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static boolean reddish(int c) {
		// A loose test that survives JPEG blur and scaling: pure red (255, 0) passes and pure blue
		// fails on its red value.
		return Color.red(c) > 200 && Color.blue(c) < 60;
	}

	/** Picks colour c in the open picker and presses Ok. */
	static void pick(int c) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Takes the latest AlertDialog to be the picker and its first four SeekBars in tree order
		// to be alpha, red, green and blue, the order of v.
		List<View> bars = find(d.getWindow().getDecorView(), SeekBar.class, new ArrayList<View>());
		int[] v = { Color.alpha(c), Color.red(c), Color.green(c), Color.blue(c) };
		for (int i = 0; i < 4; i++) {
			((SeekBar) bars.get(i)).setProgress(v[i]);
		}
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	static Bitmap shot(View v) {
		// v must already be laid out, since a zero width or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	@Test
	public void chooserPagesNineLayoutsAndOpensTheTappedOne() {
		GridPagerPage chooser = chooser();
		for (int id : GRIDS) {
			assertEquals(9, ((GridView) chooser.findViewById(id)).getAdapter().getCount());
		}
		// The ViewPager is the first child of the R.id.pager container.
		ViewPager pager = (ViewPager) ((ViewGroup) chooser.findViewById(R.id.pager)).getChildAt(0);
		assertEquals(6, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		assertEquals(R.drawable.dot_active, shadowOf(chooser.findViewById(R.id.select2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_normal, shadowOf(chooser.findViewById(R.id.select1).getBackground()).getCreatedFromResId());

		CollageEditorPage editor = editor(chooser, 1, 3);
		// Twelve is consistent with nine layouts per page: 9 * 1 + 3.
		assertEquals(12, StaticItems.gridNo);
		assertTrue(chooser.isFinishing());
		// Layout 12 is Grid3's three columns.
		List<View> cells = cells(CollageEditorPage.grid3);
		assertEquals(3, cells.size());
		// Three side-by-side columns, so each cell is more than twice as tall as it is wide.
		assertTrue(cells.get(0).getHeight() > 2 * cells.get(0).getWidth());
		assertSame(editor.imagelay, CollageEditorPage.grid3.getParent());
	}

	@Test
	public void galleryFillsTheTappedCellScaledAndTurned() throws Exception {
		// A new start with camera and storage denied for good: the editor's settings dialog, and
		// the way back from the settings screen before any cell was touched.
		StaticItems.selectimageView = null;
		GridPagerPage chooser = chooser();
		// Denied after the chooser opens, so only the editor's own Dexter check meets the refusal.
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		CollageEditorPage editor = editor(chooser, 0, 2);
		DexterActivity ask = Robolectric.buildActivity(DexterActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		ShadowActivity.PermissionsRequest prompt = shadowOf(ask).getLastRequestedPermission();
		// Each -1 is a denial, so camera and storage are both refused and the editor shows its
		// settings dialog.
		ask.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[] { -1, -1 });
		settle();
		// Cleared so that the next intent read is the one the dialog's Ok button starts.
		shadowOf(editor).clearNextStartedActivities();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		ShadowActivity.IntentForResult settings = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(101, settings.requestCode);
		// Granted before the cancelled result comes back; the editor must stay open rather than
		// finish.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(editor).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertFalse(editor.isFinishing());
		ImageView first = (ImageView) cells(CollageEditorPage.grid2).get(0);

		// Gallery: a picture in the media store, turned 90 degrees by its EXIF tag.
		first.performClick();
		// The tap records the cell before any picture arrives, and the picked image later lands in
		// that cell.
		assertSame(first, StaticItems.selectimageView);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CameraDialog);
		dialog.findViewById(R.id.pick_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, "in.jpg");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
		// The row is inserted first so that the returned URI resolves to the bytes jpeg writes.
		Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		jpeg(app.getContentResolver().openOutputStream(uri), ExifInterface.ORIENTATION_ROTATE_90);
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		Bitmap b = ((BitmapDrawable) first.getDrawable()).getBitmap();
		// The 200x100 picture turned 90 degrees is 100x200; its width is scaled to the cell's
		// larger side, so its height is twice that, within a pixel or two of rounding.
		int side = Math.max(first.getWidth(), first.getHeight());
		assertEquals(side, b.getWidth(), 1);
		assertEquals(2 * side, b.getHeight(), 2);
		// The left half, which was red, is now the top.
		assertTrue(reddish(b.getPixel(b.getWidth() / 2, b.getHeight() / 4)));
		assertFalse(reddish(b.getPixel(b.getWidth() / 2, b.getHeight() * 3 / 4)));

		// Touching the first cell selects it; a drag pans its image.
		assertTrue(touch(first, MotionEvent.ACTION_DOWN, 20, 20));
		assertSame(first, StaticItems.selectimageView);
		assertSame(b, StaticItems.globalBitmap);
		// Dragging from (20, 20) to (50, 45) shifts the image matrix by exactly 30 and 25.
		touch(first, MotionEvent.ACTION_MOVE, 50, 45);
		touch(first, MotionEvent.ACTION_UP, 50, 45);
		float[] m = new float[9];
		first.getImageMatrix().getValues(m);
		assertEquals(30, m[Matrix.MTRANS_X], 0.01);
		assertEquals(25, m[Matrix.MTRANS_Y], 0.01);
		assertSame(editor.imagelay, CollageEditorPage.borderImage.getParent());
		// A tap on the selected cell offers a new picture.
		touch(first, MotionEvent.ACTION_DOWN, 50, 45);
		touch(first, MotionEvent.ACTION_UP, 50, 45);
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Camera: the picture lands in the file CameraDialog chose, turned 270 degrees. (A test of its
	 * own: under Robolectric a second file's EXIF read in one test returns the first file's.)
	 */
	@Test
	public void cameraFillsTheTappedCellFromTheFileItChose() throws Exception {
		CollageEditorPage editor = editor(chooser(), 0, 2);
		ImageView second = (ImageView) cells(CollageEditorPage.grid2).get(1);
		// A camera app registered for ACTION_IMAGE_CAPTURE, so the capture intent resolves to
		// something.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.app";
		camera.activityInfo.name = "camera.app.Shoot";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		second.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pick_camera).performClick();
		ShadowActivity.IntentForResult shoot = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(2, shoot.requestCode);
		// The test writes the shot itself to the location held in StaticItems.mImageCaptureUri, as
		// a camera app would.
		jpeg(new FileOutputStream(StaticItems.mImageCaptureUri), ExifInterface.ORIENTATION_ROTATE_270);
		// The data intent is null: the result is read from the chosen file, not from the intent.
		shadowOf(editor).receiveResult(shoot.intent, Activity.RESULT_OK, null);
		Bitmap c = ((BitmapDrawable) second.getDrawable()).getBitmap();
		// Turned 270 degrees, the picture stands taller than it is wide, and its red left half is
		// now at the bottom.
		assertTrue(c.getHeight() > c.getWidth());
		assertTrue(reddish(c.getPixel(c.getWidth() / 2, c.getHeight() * 3 / 4)));
	}

	@Test
	public void styleToolsPaintBorderFrameStickerAndText() {
		CollageEditorPage editor = editor(chooser(), 0, 1);
		editor.findViewById(R.id.style).performClick();
		// Style swaps the bottom bars: secondbottom goes into parent and mainbottom comes out.
		assertSame(CollageEditorPage.parent, CollageEditorPage.secondbottom.getParent());
		assertNull(CollageEditorPage.mainbottom.getParent());
		EditorLayout2 bar = CollageEditorPage.secondbottom;
		MyView doodle = CollageEditorPage.myview;

		// Doodle: a first stroke black and 10 px wide before any pick, a red one 20 px wide, then
		// a blue one; each keeps its own paint.
		assertFalse(touch(doodle, MotionEvent.ACTION_DOWN, 40, 60));
		bar.findViewById(R.id.doodleid).performClick();
		// A down and up with no move still draws from x 40 to 200, in the default black paint.
		touch(doodle, MotionEvent.ACTION_DOWN, 40, 105);
		touch(doodle, MotionEvent.ACTION_UP, 200, 105);
		bar.findViewById(R.id.paintcolor).performClick();
		pick(Color.RED);
		SeekBar size = bar.findViewById(R.id.paintsize);
		size.setProgress(10);
		// Progress 10 gives a 20 px stroke; the size applies on onStopTrackingTouch, which
		// setProgress alone does not fire.
		shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
		assertTrue(touch(doodle, MotionEvent.ACTION_DOWN, 40, 60));
		touch(doodle, MotionEvent.ACTION_MOVE, 200, 60);
		touch(doodle, MotionEvent.ACTION_UP, 200, 60);
		bar.findViewById(R.id.paintcolor).performClick();
		pick(Color.BLUE);
		touch(doodle, MotionEvent.ACTION_DOWN, 40, 150);
		touch(doodle, MotionEvent.ACTION_UP, 200, 150);
		Bitmap ink = shot(doodle);
		// Red at y 60 and 68 but clear at 72 fits a 20 px line on y 60; black at 109 but clear at
		// 112 fits 10 px on y 105; and the later blue stroke did not repaint either of them.
		assertEquals(Color.RED, ink.getPixel(100, 60));
		assertEquals(Color.RED, ink.getPixel(100, 68));
		assertEquals(0, ink.getPixel(100, 72));
		assertEquals(Color.BLUE, ink.getPixel(100, 150));
		assertEquals(Color.BLACK, ink.getPixel(100, 109));
		assertEquals(0, ink.getPixel(100, 112));

		// Border: colour, pattern and size.
		bar.findViewById(R.id.borderid).performClick();
		bar.findViewById(R.id.bordercolor).performClick();
		pick(Color.GREEN);
		assertEquals(Color.GREEN, ((ColorDrawable) editor.imagelay.getBackground()).getColor());
		bar.findViewById(R.id.borderpattern).performClick();
		// Gallery index 2 is the third pattern, pattern3.
		bar.gallery.performItemClick(null, 2, 2);
		assertEquals(R.drawable.pattern3, shadowOf(editor.imagelay.getBackground()).getCreatedFromResId());
		bar.findViewById(R.id.bordersize).performClick();
		((SeekBar) bar.findViewById(R.id.borderSeek)).setProgress(19);
		View top = cells(CollageEditorPage.grid2).get(0);
		// Progress 19 gives the top cell a 20 px top margin but 10 px at its bottom, the edge it
		// shares with the next cell.
		assertEquals(20, ((ViewGroup.MarginLayoutParams) top.getLayoutParams()).topMargin);
		assertEquals(10, ((ViewGroup.MarginLayoutParams) top.getLayoutParams()).bottomMargin);

		// A frame and a sticker that moves.
		bar.findViewById(R.id.frameid).performClick();
		bar.gallery.performItemClick(null, 4, 4);
		assertEquals(R.drawable.frame5, shadowOf(CollageEditorPage.frameImageView.getBackground()).getCreatedFromResId());
		bar.findViewById(R.id.stickerid).performClick();
		bar.gallery.performItemClick(null, 0, 0);
		// Lets the new sticker be laid out before its width and height are read.
		settle();
		StickerView sticker = (StickerView) find(editor.imagelay, StickerView.class, new ArrayList<View>()).get(0);
		int cx = sticker.getWidth() / 2, cy = sticker.getHeight() / 2;
		// A touch near the corner is not consumed, while one at the centre is.
		assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 2, 2));
		assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, cx, cy));
		touch(sticker, MotionEvent.ACTION_MOVE, cx + 30, cy);
		touch(sticker, MotionEvent.ACTION_UP, cx + 30, cy);
		// After the 30 px drag, a point 10 px right of a sixth left of the old centre is not
		// consumed, while one 20 px right of a sixth right of it is.
		int edge = cx - sticker.getWidth() / 6 + 10, inside = cx + sticker.getWidth() / 6 + 20;
		assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, edge, cy));
		assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, inside, cy));
		touch(sticker, MotionEvent.ACTION_UP, inside, cy);

		// Text: added, recoloured, refonted.
		bar.findViewById(R.id.textid).performClick();
		addAndStyleText(editor, bar);

		// Back returns to the main bar.
		editor.onBackPressed();
		assertSame(CollageEditorPage.parent, CollageEditorPage.mainbottom.getParent());
		assertNull(CollageEditorPage.secondbottom.getParent());
		// Leaving the style bar also turns off paint mode.
		assertFalse(StaticItems.isPaint);

		// A second collage starts with no text: a font and a colour change nothing until one is added.
		editor.findViewById(R.id.newid).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		CollageEditorPage second = editor(Robolectric.buildActivity(GridPagerPage.class,
				shadowOf(editor).getNextStartedActivity()).setup().get(), 0, 2);
		second.findViewById(R.id.style).performClick();
		bar = CollageEditorPage.secondbottom;
		bar.findViewById(R.id.textid).performClick();
		bar.findViewById(R.id.textfont).performClick();
		bar.gallery.performItemClick(null, 2, 2);
		bar.findViewById(R.id.textcolor).performClick();
		pick(Color.GREEN);
		// The font and colour picks created no TextSticker.
		assertTrue(find(second.imagelay, TextSticker.class, new ArrayList<View>()).isEmpty());
		addAndStyleText(second, bar);
	}

	/** Adds a text through the open text bar, then recolours and refonts it. */
	static void addAndStyleText(CollageEditorPage editor, EditorLayout2 bar) {
		bar.findViewById(R.id.addtext).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) find(ask.getWindow().getDecorView(), EditText.class, new ArrayList<View>()).get(0)).setText("Hello");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// The new text is found by the id StaticItems.textid holds.
		TextSticker text = editor.imagelay.findViewById(StaticItems.textid);
		assertEquals("Hello", text.getText().toString());
		assertTrue(text.draw);
		bar.findViewById(R.id.textcolor).performClick();
		pick(Color.BLUE);
		assertEquals(Color.BLUE, text.getCurrentTextColor());
		android.graphics.Typeface before = text.getTypeface();
		bar.findViewById(R.id.textfont).performClick();
		bar.gallery.performItemClick(null, 2, 2);
		// A different Typeface object is enough to show that the font changed.
		assertNotSame(before, text.getTypeface());
	}

	@Test
	public void saveWritesTheCanvasAndNewReopensTheChooser() throws Exception {
		CollageEditorPage editor = editor(chooser(), 0, 0);
		editor.findViewById(R.id.save).performClick();
		Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH }, null, null, null);
		assertTrue(cursor.moveToLast());
		// Takes the cursor's last row as the saved image; it must sit under Pictures/Beauty_Pics.
		assertTrue(cursor.getString(1).startsWith("Pictures/Beauty_Pics"));
		Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
		cursor.close();
		Bitmap shot;
		try (InputStream in = app.getContentResolver().openInputStream(saved)) {
			shot = BitmapFactory.decodeStream(in);
		}
		// The saved image is as wide as the imagelay canvas.
		assertEquals(editor.imagelay.getWidth(), shot.getWidth());
		// The empty cell is drawn over the black canvas.
		assertEquals(Color.LTGRAY, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));

		editor.findViewById(R.id.newid).performClick();
		// New asks for confirmation first; Ok finishes the editor and starts a fresh chooser.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(editor.isFinishing());
		assertEquals(GridPagerPage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}
}
