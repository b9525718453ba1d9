package grid.editor;

import static org.junit.Assert.assertEquals;

import com.garreza.smooth.camera.TestSupport;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FilterAdjuster: the effect page's slider onto the picked filter's parameter. */
@RunWith(RobolectricTestRunner.class)
public class GPUImageFilterToolsTest {

	/** Every filter the strip offers: the slider's ends reach its parameter's range, or nothing. */
	@Test
	public void filterAdjusterMapsSliderOntoEachFiltersParameter() throws Exception {
		GPUImageFilter[] filters = new GpuEffectAdapter(RuntimeEnvironment.getApplication(), TestSupport.image(8, 8)).filterCollection;
		Object[][] ranges = {
				{ 0, "mContrast", 0f, 4f }, { 1, "mGamma", 0f, 3f }, { 3, "mPixel", 1f, 100f },
				{ 4, "mHue", 0f, 360f }, { 5, "mBrightness", -1f, 1f }, { 7, "mIntensity", 0f, 2f },
				{ 8, "mSharpness", -4f, 4f }, { 9, "mSaturation", 0f, 2f }, { 10, "mExposure", -10f, 10f },
				{ 11, "mShadows", 0f, 1f }, { 12, "mIntensity", 0f, 1f }, { 13, "mRed", 0f, 1f },
				{ 14, "mTemperature", 2000f, 8000f }, { 15, "mVignetteStart", 0f, 1f },
				{ 16, "mBrightness", -1f, 1f }, { 21, "mLineSize", 0f, 5f }, { 24, "mAngle", 0f, 2f },
				{ 27, "mCrossHatchSpacing", 0.01f, 0.06f }, { 28, "center_x", 0f, 1f } };
		boolean[] adjustable = new boolean[filters.length];
		for (Object[] r : ranges) {
			int i = (Integer) r[0];
			adjustable[i] = true;
			// The edge detection keeps its line size in its sampling pass.
			GPUImageFilter holder = i == 21 ? ((GPUImageFilterGroup) filters[i]).getFilters().get(1) : filters[i];
			GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(filters[i]);
			adjuster.adjust(0);
			assertEquals("filter " + i, (Float) r[2], (Float) EffectOverlayPageTest.field(holder, (String) r[1]), 1e-4f);
			adjuster.adjust(100);
			assertEquals("filter " + i, (Float) r[3], (Float) EffectOverlayPageTest.field(holder, (String) r[1]), 1e-4f);
		}
		// The toon threshold is only sent to the shader; the rest have nothing to adjust.
		for (int i = 0; i < filters.length; i++) {
			if (!adjustable[i]) {
				int before = ((List<?>) EffectOverlayPageTest.field(filters[i], "mRunOnDraw")).size();
				new GPUImageFilterTools.FilterAdjuster(filters[i]).adjust(60);
				assertEquals("filter " + i, i == 23 ? before + 1 : before, ((List<?>) EffectOverlayPageTest.field(filters[i], "mRunOnDraw")).size());
			}
		}
	}
}
