/*
 * A horizontal strip that fills its single child container from either adapter and tags each item
 * with its index. A click highlights that item, resets the previously highlighted one and passes
 * the index on. Effect items go to EffectPage.switchFilterTo, and overlay items go to
 * OverlayPage.setOverlay. The strip then scrolls to centre the clicked item.
 */
package grid.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.garreza.smooth.camera.R;

import grid.util.StaticItems;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class GifScrollView extends HorizontalScrollView {

	GpuEffectAdapter effectadapter;
	OverlayGpuAdapter overlayadapter;
	GPUImageView overImageView;
	Context con;
	/**
	 * The highlighted item, reset to the disabled background when another is clicked.
	 */
	View lastview;

	OnClickListener overlayListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (lastview != null)
				lastview
						.setBackgroundResource(R.drawable.btn_default_disabled_holo_light);
			v.setBackgroundResource(R.drawable.btn_default_focused_holo_light);
			lastview = v;

			// The tag is the Integer index set while filling, parsed back from its string form.
			OverlayPage.setOverlay(Integer.valueOf(v.getTag().toString()));
			setCenter(Integer.valueOf(v.getTag().toString()));
		}
	};

	OnClickListener effectListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (lastview != null)
				lastview
						.setBackgroundResource(R.drawable.btn_default_disabled_holo_light);
			v.setBackgroundResource(R.drawable.btn_default_focused_holo_light);
			lastview = v;

			// The seek bar appears only once an effect is picked, since only then does an adjuster
			// exist.
			EffectPage.aduster.setVisibility(View.VISIBLE);
			EffectPage.aduster.bringToFront();
			
			// The index matches filterCollection because the strip is filled in the adapter's
			// position order.
			EffectPage.switchFilterTo(effectadapter.filterCollection[Integer.valueOf(
					v.getTag().toString())]);
			setCenter(Integer.valueOf(v.getTag().toString()));
		}
	};

	public GifScrollView(Context con, AttributeSet attset) {
		super(con, attset);
		setSmoothScrollingEnabled(true);
	}

	public void setAdapter(Context con, GpuEffectAdapter gsa) {
		this.effectadapter = gsa;
		this.con = con;
		// A fill failure is only printed, leaving the strip's previous items in place.
		try {
			fillViewWithAdapter(gsa);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setOverlayAdapter(Context con, OverlayGpuAdapter gsa,
			GPUImageView overimageview) {
		this.overlayadapter = gsa;
		this.con = con;
		this.overImageView = overimageview;
		try {
			fillViewWithOverlayAdapter(gsa);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void fillViewWithOverlayAdapter(OverlayGpuAdapter gsa)
			throws Exception {

		if (getChildCount() == 0)
			throw new Exception("CenterLockHorizontalScrollView must have one child");
		if (getChildCount() == 0 || gsa == null)
			return;

		ViewGroup parent = (ViewGroup) getChildAt(0);
		// Refilling replaces the items instead of appending to them.
		parent.removeAllViews();
		for (int i = 0; i < gsa.getCount(); i++) {
			View c = gsa.getView(i, null, parent);
			parent.addView(c);
			// The tag carries the position that overlayListener reads back.
			c.setTag(i);
			c.setOnClickListener(overlayListener);
		}
	}

	private void fillViewWithAdapter(GpuEffectAdapter gsa) throws Exception {

		if (getChildCount() == 0)
			throw new Exception("CenterLockHorizontalScrollView must have one child");
		if (getChildCount() == 0 || gsa == null)
			return;

		ViewGroup parent = (ViewGroup) getChildAt(0);
		parent.removeAllViews();
		for (int i = 0; i < gsa.getCount(); i++) {
			View c = gsa.getView(i, null, parent);
			parent.addView(c);
			c.setTag(i);
			// Effect items get the listener that switches the live filter.
			c.setOnClickListener(effectListener);
		}
	}

	// Scrolls so that the item at the given position is centred on screen.
	public void setCenter(int offset) {
		View item = ((ViewGroup) getChildAt(0)).getChildAt(offset);
		// The item's left edge minus half of defDisplayW plus half its width. With left 700, width
		// 173 and defDisplayW 1080, this gives 700-540+86=246. smoothScrollTo clamps values past
		// either end.
		int scrollx = (item.getLeft() - (StaticItems.defDisplayW / 2))
				+ (item.getWidth() / 2);
		smoothScrollTo(scrollx, 0);
	}

}
