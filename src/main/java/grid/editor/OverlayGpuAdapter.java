/*
 * Lists the overlay drawables for the overlay strip: getView shows each one as an item background.
 * getOverLayFilter turns a position into a two-input blend filter whose second input is that
 * drawable. Only the OVERLAY type yields a filter; any other type, or a failure while building it,
 * gives null.
 */
package grid.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garreza.smooth.camera.R;

import grid.util.StaticItems;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class OverlayGpuAdapter extends BaseAdapter {

	Context con;
	private Holder holder;
	/**
	 * The only type getOverLayFilter handles.
	 */
	static final int OVERLAY = 1;	

	/**
	 * 26 entries: noeffect at position 0, then ol01 to ol25 at positions 1 to 25. Positions here
	 * line up with the strip's item tags.
	 */
	public int[] overlayContainer = { 
			R.drawable.noeffect,
			R.drawable.ol01, R.drawable.ol02, R.drawable.ol03,
			R.drawable.ol04, R.drawable.ol05, R.drawable.ol06,
			R.drawable.ol07, R.drawable.ol08, R.drawable.ol09,
			R.drawable.ol10, R.drawable.ol11, R.drawable.ol12,
			R.drawable.ol13, R.drawable.ol14, R.drawable.ol15,
			R.drawable.ol16, R.drawable.ol17, R.drawable.ol18,
			R.drawable.ol19, R.drawable.ol20, R.drawable.ol21,
			R.drawable.ol22, R.drawable.ol23, R.drawable.ol24,
			R.drawable.ol25
			};

	public OverlayGpuAdapter(Context con) {
		this.con = con;
	}

	@Override
	public int getCount() {
		return overlayContainer.length;
	}

	@Override
	public Object getItem(int position) {

		return overlayContainer[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		RelativeLayout view;
		if (v == null) {
			view = (RelativeLayout) View.inflate(con, R.layout.grid_photo_item,
					null);
			holder = new Holder();
			holder.image = (ImageView) view.findViewById(R.id.imageView1);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setBackgroundResource(R.drawable.btn_default_disabled_holo_light);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					Math.round(StaticItems.defDisplayW * .16f),
					Math.round(StaticItems.defDisplayW * .16f));
			param.setMargins(2, 2, 2, 2);
			holder.image.setLayoutParams(param);

			// The item shows the drawable itself, scaled as its background, not a blended preview.
			holder.image.setBackgroundResource(overlayContainer[position]);

			view.setTag(holder);

		} else {
			view = (RelativeLayout) v;
			holder = (Holder) view.getTag();
		}
		return view;
	}

	/**
	 * Any type other than OVERLAY leaves filter null.
	 */
	GPUImageFilter getOverLayFilter(int type, int postion) {
		GPUImageFilter filter = null;
		switch (type) {
		case OVERLAY: {
			filter = createBlendFilter(con, GPUImageOverlayBlendFilter.class,
					postion);
		}
		}
		return filter;
	}

	// Position 0 ("no effect") blends with an empty bitmap of the image's size.
	private GPUImageFilter createBlendFilter(final Context context,
			final Class<? extends GPUImageTwoInputFilter> filterClass, final int postion) {
		try {
			// Reflection needs a public no-argument constructor. Any exception is printed and
			// turns into null.
			final GPUImageTwoInputFilter filter = filterClass.newInstance();
			// A drawable is decoded from resources; position 0 needs StaticItems.globalBitmap to
			// be non-null for its size.
			if(postion != 0)
			  filter.setBitmap(BitmapFactory.decodeResource(context.getResources(),
					overlayContainer[postion]));
			else filter.setBitmap(Bitmap.createBitmap(StaticItems.globalBitmap.getWidth(),
					StaticItems.globalBitmap.getHeight(), Bitmap.Config.ARGB_8888));
			return filter;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private class Holder {
		public ImageView image;
	}
}
