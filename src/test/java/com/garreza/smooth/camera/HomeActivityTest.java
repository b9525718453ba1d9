/*
 * Drives the launcher's home screen under Robolectric: it starts the activity the manifest names
 * for launching, clicks its buttons, and plays back the results other apps would return through
 * the activity shadow. Each test then checks the intent that was started next, or the pixels left
 * in the static HomeActivity.selectedBitmap. The settings tests build the preferences activity
 * from the intent the home screen started and call its preference listeners directly. Dexter's
 * single instance, FileProvider's root cache and the two static format fields outlive a test, so
 * tearDown puts all of them back.
 */
package com.garreza.smooth.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import games.gl.core.Mesh;
import games.gl.core.Vector2;
import games.utils.GLSurfaceViewImage;
import games.utils.StaticUtils;
import smooth.grid.collage.GridPagerPage;

/** The home screen, picking a photo, the settings screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

	static final Application app = RuntimeEnvironment.getApplication();

	/** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER intent. */
	static HomeActivity launch() throws Exception {
		// The launch intent is resolved through the package manager, so the manifest's launcher
		// entry is tested too; the cast on return fails if that entry names some activity other
		// than HomeActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> c = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(c, launch).setup().get();
		// Runs the tasks queued on the main looper during setup, so that posted work has finished
		// before a test reads the views.
		shadowOf(Looper.getMainLooper()).idle();
		return (HomeActivity) a;
	}

	/** A PNG made for the run. */
	static File png(Bitmap b, File f) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The next activity started, with its request code. */
	static ShadowActivity.IntentForResult started(Activity a) {
		// Robolectric queues an activity started for result both here and in the for-result queue,
		// so the plain entry is dropped to keep the two queues in step; a later
		// getNextStartedActivity then returns the next start rather than this one.
		shadowOf(a).getNextStartedActivity();
		// Null when nothing was started for result; the camera test relies on this.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** Picks the image through the gallery button; returns the started BeautyEditor intent. */
	static Intent pick(HomeActivity home, Bitmap image) throws Exception {
		home.findViewById(R.id.home_gallery).performClick();
		ShadowActivity.IntentForResult pick = started(home);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(StaticUtils.FROM_GALLERY, pick.requestCode);
		// Delivers the result to onActivityResult under the pick's request code, with a file uri
		// to a PNG written fresh into the cache folder; each call overwrites the same file.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(image, new File(app.getCacheDir(), "pick.png")))));
		return shadowOf(home).getNextStartedActivity();
	}

	@After
	public void tearDown() throws Exception {
		// Without this, the next test's permission request would reach the instance left from this
		// one.
		TestSupport.resetDexter();
		TestSupport.resetFileProvider();
		// The settings test flips these static fields, and their values outlive the activity, so
		// the next test would start from the flipped format.
		HomeActivity.save_format = HomeActivity.share_format = ".jpg";
	}

	@Test
	public void homeShowsItsButtonsAndBackAsks() throws Exception {
		HomeActivity home = launch();
		assertEquals("Gallery", ((Button) home.findViewById(R.id.home_gallery)).getText().toString());
		assertEquals("Camera", ((Button) home.findViewById(R.id.home_camera)).getText().toString());
		assertEquals("Collage", ((Button) home.findViewById(R.id.home_collage)).getText().toString());
		assertEquals("Settings", ((Button) home.findViewById(R.id.home_settings)).getText().toString());

		home.findViewById(R.id.home_collage).performClick();
		assertEquals(GridPagerPage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Back only asks at first; the activity finishes once the positive button is pressed.
		home.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertTrue(!home.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void galleryPickOpensBeautyEditorOnThatImage() throws Exception {
		HomeActivity home = launch();
		Bitmap image = TestSupport.image(24, 16);
		Intent editor = pick(home, image);
		assertEquals(BeautyEditor.class.getName(), editor.getComponent().getClassName());
		// sameAs compares size, config and every pixel, so this shows the picked image reached the
		// shared bitmap unchanged.
		assertTrue(image.sameAs(HomeActivity.selectedBitmap));

		// A cancelled pick starts nothing.
		home.findViewById(R.id.home_gallery).performClick();
		ShadowActivity.IntentForResult again = started(home);
		// A cancelled pick comes back with no data intent.
		shadowOf(home).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void cameraAsksDexterFirstThenOpensTheShot() throws Exception {
		HomeActivity home = launch();
		home.findViewById(R.id.home_camera).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Without the permissions granted, Dexter starts its own activity to ask for them, and
		// nothing is started for result: no capture intent goes out.
		assertEquals(DexterActivity.class.getName(), started(home).intent.getComponent().getClassName());
		assertNull(started(home));

		// The first request still sits in Dexter's instance, so it is cleared before asking again
		// with both permissions granted.
		TestSupport.resetDexter();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		home.findViewById(R.id.home_camera).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult shot = started(home);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		assertEquals(StaticUtils.FROM_CAMERA, shot.requestCode);
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output is a content uri from the app's FileProvider, not a file uri.
		assertEquals("com.garreza.smooth.camera.fileprovider", out.getAuthority());

		// The camera app writes its photo where EXTRA_OUTPUT points.
		Bitmap photo = TestSupport.image(20, 12);
		png(photo, home.cameraFile());
		// The capture returns no data intent: the activity must decode the file it named in
		// EXTRA_OUTPUT.
		shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertEquals(BeautyEditor.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(photo.sameAs(HomeActivity.selectedBitmap));
	}

	static PreferenceFragment settings(HomeActivity home) {
		home.findViewById(R.id.home_settings).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(PreferencesSetting.class.getName(), intent.getComponent().getClassName());
		PreferencesSetting activity = Robolectric.buildActivity(PreferencesSetting.class, intent).setup().get();
		// Lets the fragment transaction commit, so the fragment can be found in the content view.
		shadowOf(Looper.getMainLooper()).idle();
		return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	static void click(PreferenceFragment f, String key) {
		Preference p = f.findPreference(key);
		// The listener is called directly, without the preference's view, so the key must exist
		// and carry a click listener.
		p.getOnPreferenceClickListener().onPreferenceClick(p);
	}

	/**
	 * The share path (the editor's share of its GL frame) writes the format the settings chose. It
	 * hands the image on through the app's FileProvider: from Android 7 a file uri handed to
	 * another app throws.
	 */
	static String shareExtension(Activity activity) throws Exception {
		Mesh plane = new Mesh().getPlane(new Vector2(0.5f, 0.5f), new float[]{1, 1, 1, 1});
		// Renders a 64x64 frame of the plane and starts a chooser that wraps the real send intent.
		GLSurfaceViewImage.shareBitmap(activity, 64, 64, plane);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		// read returns -1 at the end of the stream, so a byte of 0 or more shows the shared file
		// is not empty.
		assertTrue(activity.getContentResolver().openInputStream(uri).read() >= 0);
		// Keeps the text from the last dot on, so a path ending in a.png gives ".png".
		return uri.getPath().substring(uri.getPath().lastIndexOf('.'));
	}

	@Test
	public void settingsFlipBothFormatsAndShareUsesIt() throws Exception {
		PreferenceFragment f = settings(launch());
		Activity activity = f.getActivity();
		assertEquals(".jpg", f.findPreference("savef").getSummary().toString());
		assertEquals(".jpg", shareExtension(activity));

		// Each click toggles its own format between ".jpg" and ".png".
		click(f, "savef");
		click(f, "sharef");
		assertEquals(".png", HomeActivity.save_format);
		assertEquals(".png", HomeActivity.share_format);
		assertEquals(".png", f.findPreference("sharef").getSummary().toString());
		assertEquals(".png", shareExtension(activity));

		click(f, "sharef");
		assertEquals(".jpg", HomeActivity.share_format);
		// save_format is still ".png" here, so the shared file follows share_format alone.
		assertEquals(".jpg", shareExtension(activity));
	}

	@Test
	public void eachFeedbackEntryStartsItsIntent() throws Exception {
		PreferenceFragment f = settings(launch());
		ShadowActivity shadow = shadowOf(f.getActivity());
		String store = "https://play.google.com/store/apps/details?id=com.garreza.smooth.camera";

		click(f, "shareus");
		// Share and mail go through a chooser that wraps the real intent in EXTRA_INTENT; rate and
		// more apps start their view intent directly.
		Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(StaticUtils.shareAppSubject, share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

		click(f, "rate");
		Intent rate = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(store, rate.getDataString());

		click(f, "write_to_us");
		Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getScheme());
		assertEquals(StaticUtils.feedbackMail, mail.getData().getSchemeSpecificPart());

		click(f, "moreapps");
		Intent more = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("pub:" + StaticUtils.publisherName, more.getData().getQueryParameter("q"));
		assertNotNull(more.getData().getHost());
	}
}
