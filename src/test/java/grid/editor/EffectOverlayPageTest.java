package grid.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.smooth.camera.HomeActivity;
import com.garreza.smooth.camera.R;
import com.garreza.smooth.camera.TestSupport;

import grid.util.StaticItems;

import grids.collection.CollageGrid;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import smooth.grid.collage.CollageEditorPage;
import smooth.grid.collage.GridPagerPage;

/** A collage cell's effect and overlay pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectOverlayPageTest {

	final Application app = RuntimeEnvironment.getApplication();
	/** Thumbnail renders handed to AsyncTask: they need the GPU, so they are only counted here. */
	final List<Runnable> thumbnailRenders = new ArrayList<>();
	CollageEditorPage collage;
	ImageView cell;
	Bitmap image;

	/** A one-cell collage whose cell holds a 400x300 image from the gallery (scaled to fill the cell), touched to select it. */
	@Before
	public void setUp() throws Exception {
		TestSupport.reportGles2(app);
		ShadowPausedAsyncTask.overrideExecutor(thumbnailRenders::add);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_collage).performClick();
		GridPagerPage chooser = Robolectric.buildActivity(GridPagerPage.class, shadowOf(home).getNextStartedActivity()).setup().get();
		GridView grids = chooser.findViewById(R.id.grid_view1);
		grids.performItemClick(grids.getChildAt(0), 0, 0);
		collage = Robolectric.buildActivity(CollageEditorPage.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
		settle();
		ViewGroup line = (ViewGroup) find(collage.getWindow().getDecorView(), CollageGrid.class).getChildAt(0);
		cell = (ImageView) line.getChildAt(0);

		cell.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pick_gallery).performClick();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, "cell.png");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
		Uri png = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = app.getContentResolver().openOutputStream(png)) {
			TestSupport.image(400, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
		shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(png));
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		image = ((BitmapDrawable) cell.getDrawable()).getBitmap();
		assertSame(image, StaticItems.globalBitmap);
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.resetDexter();
	}

	/** Opens the page the collage's button starts for request code 4. */
	<T extends Activity> T open(int button, Class<T> page, ShadowActivity.IntentForResult[] started) {
		collage.findViewById(button).performClick();
		started[0] = shadowOf(collage).getNextStartedActivityForResult();
		assertEquals(4, started[0].requestCode);
		T activity = Robolectric.buildActivity(page, started[0].intent).setup().get();
		settle();
		return activity;
	}

	@Test
	public void effectPagePreviewsPickedFilterThatTheSliderAdjusts() throws Exception {
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		EffectPage page = open(R.id.effect, EffectPage.class, started);

		// The cell's image is at least the display's width, so the preview is scaled by 0.75 and centred.
		assertTrue(image.getWidth() >= StaticItems.defDisplayW);
		GPUImageView preview = (GPUImageView) page.findViewById(R.id.gpuimageeffect_);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) preview.getLayoutParams();
		assertEquals(Math.round(image.getWidth() * 0.75f), lp.width);
		assertEquals(Math.round(image.getHeight() * 0.75f), lp.height);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.CENTER_IN_PARENT]);
		GifScrollView strip = (GifScrollView) page.findViewById(R.id.effectview);
		ViewGroup items = (ViewGroup) strip.getChildAt(0);
		assertEquals(29, items.getChildCount());
		assertEquals(29, thumbnailRenders.size());
		View adjuster = page.findViewById(R.id.adjuster);
		assertEquals(View.INVISIBLE, adjuster.getVisibility());

		View item = items.getChildAt(7);
		item.performClick();
		// The strip scrolls as it is drawn: one drawing after the scroll's time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = page.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		GPUImageFilter sepia = page.gpueffectAdapter.filterCollection[7];
		assertSame(sepia, preview.getFilter());
		// Its thumbnail (the AsyncTask that the queued render belongs to) renders on a sepia filter
		// of its own, not on the preview's.
		Object thumbnail = field(field(thumbnailRenders.get(7), "this$0"), "filter");
		assertEquals(sepia.getClass(), thumbnail.getClass());
		assertNotSame(sepia, thumbnail);
		assertEquals(View.VISIBLE, adjuster.getVisibility());
		assertEquals(item.getLeft() - StaticItems.defDisplayW / 2 + item.getWidth() / 2, strip.getScrollX());
		// The slider reaches the sepia intensity (0..2) through the picked filter's adjuster.
		EffectPage.aduster.setProgress(25);
		assertEquals(0.5f, (Float) field(sepia, "mIntensity"), 1e-6f);

		// Back leaves the cell as it was.
		page.onBackPressed();
		assertTrue(page.isFinishing());
		shadowOf(collage).receiveResult(started[0].intent, shadowOf(page).getResultCode(), null);
		assertSame(image, ((BitmapDrawable) cell.getDrawable()).getBitmap());

		// The next visit starts from no pick: its Done leaves the cell's image as it was.
		EffectPage again = open(R.id.effect, EffectPage.class, started);
		again.findViewById(R.id.done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertSame(image, StaticItems.globalBitmap);

		// Done leaves the GPU's result in globalBitmap with RESULT_OK (a device's part, played here):
		// the cell shows it.
		StaticItems.globalBitmap = TestSupport.image(40, 30);
		shadowOf(collage).receiveResult(started[0].intent, Activity.RESULT_OK, null);
		assertTrue(StaticItems.globalBitmap.sameAs(((BitmapDrawable) cell.getDrawable()).getBitmap()));
	}

	@Test
	public void overlayPageBlendsPickedOverlay() throws Exception {
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		OverlayPage page = open(R.id.overlay, OverlayPage.class, started);
		assertEquals("Overlay Gallery", ((TextView) page.findViewById(R.id.title)).getText().toString());
		ViewGroup items = (ViewGroup) ((ViewGroup) page.findViewById(R.id.effectview)).getChildAt(0);
		assertEquals(26, items.getChildCount());
		GPUImageView preview = (GPUImageView) page.findViewById(R.id.gpuimageeffect_);

		// ol03 is a #8e24aa square.
		items.getChildAt(3).performClick();
		GPUImageOverlayBlendFilter blend = (GPUImageOverlayBlendFilter) preview.getFilter();
		assertEquals(Color.rgb(0x8e, 0x24, 0xaa), blend.getBitmap().getPixel(4, 4));
		// ol01..ol25 are offered once each, in order: ol20 is a #ff8a80 disc.
		Set<Integer> colours = new HashSet<>();
		for (int i = 1; i < 26; i++) {
			items.getChildAt(i).performClick();
			colours.add(((GPUImageOverlayBlendFilter) preview.getFilter()).getBitmap().getPixel(64, 10));
		}
		assertEquals(25, colours.size());
		items.getChildAt(20).performClick();
		assertEquals(Color.rgb(0xff, 0x8a, 0x80), ((GPUImageOverlayBlendFilter) preview.getFilter()).getBitmap().getPixel(64, 10));
		// noeffect blends with a clear image the size of the cell's.
		items.getChildAt(0).performClick();
		Bitmap empty = ((GPUImageOverlayBlendFilter) preview.getFilter()).getBitmap();
		assertEquals(image.getWidth(), empty.getWidth());
		assertEquals(image.getHeight(), empty.getHeight());
		assertEquals(0, empty.getPixel(100, 100));

		page.onBackPressed();
		shadowOf(collage).receiveResult(started[0].intent, shadowOf(page).getResultCode(), null);
		assertSame(image, ((BitmapDrawable) cell.getDrawable()).getBitmap());

		// With ol03 left picked, the next visit still starts from "noeffect", the overlay that its
		// Done blends (on the GPU, not run here).
		items.getChildAt(3).performClick();
		open(R.id.overlay, OverlayPage.class, started);
		assertEquals(0, OverlayPage.position);

		// A page the system brings back after the app's process ended has no shared bitmap: its Done
		// leaves as Back does.
		StaticItems.globalBitmap = null;
		OverlayPage restored = Robolectric.buildActivity(OverlayPage.class, started[0].intent).setup().get();
		restored.findViewById(R.id.done).performClick();
		assertTrue(restored.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(restored).getResultCode());
	}

	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static ViewGroup find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return (ViewGroup) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ViewGroup found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
