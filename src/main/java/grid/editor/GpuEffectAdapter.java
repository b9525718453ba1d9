/*
 * Supplies the effect strip's items: an array of 29 filters, built in a fixed order, backs both
 * the count and the position lookup. Each new item is inflated, sized to 16% of defDisplayW and
 * given a background task. That task renders effectBitmap through the matching filter from a
 * second, lazily built array. The filtered thumbnail is then set on the item on the UI thread.
 */
package grid.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garreza.smooth.camera.R;

import gpuimage.extended.GPUImageCoffeeCream;
import gpuimage.extended.GPUImageFilterEffect;
import gpuimage.extended.GPUImageFunnyStrech;
import gpuimage.extended.GPUImageLomo;
import gpuimage.extended.GPUImageLumerence;
import gpuimage.extended.GPUImageNewEdgeDetection;
import gpuimage.extended.GPUImageSeventies;
import gpuimage.extended.GPUImageToon;
import gpuimage.extended.GPUImageTwirl;
import gpuimage.extended.GPUImageWrap;
import gpuimage.extended.GPUImageXmin;

import grid.util.StaticItems;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Supplies one thumbnail per filter. The position indexes filterCollection, and GifScrollView uses
 * the same index to pick the live filter from it; the thumbnails render with a second set of the
 * same filters, so a background render never touches an instance the preview uses.
 */
public class GpuEffectAdapter extends BaseAdapter {

	Context context;
	Holder holder;
	/**
	 * The order here is the order of the strip, so adding or moving a filter changes which index
	 * each item picks.
	 */
	public GPUImageFilter[] filterCollection;
	/**
	 * Built on the first inflate by constructing a second adapter and taking its array.
	 */
	GPUImageFilter[] thumbnailFilters;
	/**
	 * The source every thumbnail task filters; each task writes its result to its own field, not
	 * here.
	 */
	Bitmap effectBitmap;

	/**
	 * Starts at position 0.
	 */
	public int currPosition = 0;

	public GpuEffectAdapter(Context contenxt, Bitmap icons) {
		this.context = contenxt;
		effectBitmap = icons;
		filterCollection = new GPUImageFilter[] {
				new GPUImageContrastFilter(2.0f),
				new GPUImageGammaFilter(0.5f), 
				new GPUImageColorInvertFilter(),
				new GPUImagePixelationFilter(),
				new GPUImageHueFilter(180.0f),
				new GPUImageBrightnessFilter(-0.3f),
				new GPUImageGrayscaleFilter(),
				new GPUImageSepiaFilter(1.74f),
				new GPUImageSharpenFilter(4.0f),
				new GPUImageSaturationFilter(2.0f),
				new GPUImageExposureFilter(1.0f),
				new GPUImageHighlightShadowFilter(1.0f, 1.0f),
				new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f,
						0.45f, 0.3f, 1.0f }),
				new GPUImageRGBFilter(.5f, .5f, .5f),
				new GPUImageWhiteBalanceFilter(0.0f, 0.0f),
				new GPUImageVignetteFilter(new PointF(0.5f, 0.5f),
						new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f),

				new GPUImageBrightnessFilter(),
				new GPUImageCoffeeCream(),
				new GPUImageFilterEffect(),
				new GPUImageLomo(),
				new GPUImageLumerence(),
				new GPUImageNewEdgeDetection(),
				new GPUImageSeventies(),
				new GPUImageToon(),
				new GPUImageTwirl(),
				new GPUImageWrap(),
				new GPUImageXmin(),
				new GPUImageCrosshatchFilter(0.01f, 0.001f),
				new GPUImageFunnyStrech(0.5f, 0.5f)
		};
	}

	@Override
	public int getCount() {
		// The count is fixed by the array.
		return filterCollection.length;
	}

	@Override
	public Object getItem(int position) {
		return filterCollection[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		RelativeLayout view;
		// GifScrollView passes null for every item, so each fill inflates and renders each item
		// once. A recycled view reuses its holder and starts no new render.
		if (v == null) {
			view = (RelativeLayout) View.inflate(context,
					R.layout.grid_photo_item, null);
			holder = new Holder();
			holder.image = (ImageView) view.findViewById(R.id.imageView1);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setBackgroundResource(R.drawable.btn_default_disabled_holo_light);
			// Square of 16% of defDisplayW, rounded: 1080 gives 172.8, then 173 px.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					Math.round(StaticItems.defDisplayW * .16f),
					Math.round(StaticItems.defDisplayW * .16f));
			param.setMargins(2, 2, 2, 2);
			holder.image.setLayoutParams(param);
			// One background render per item, each in a GL context of its own that initialises and
			// destroys its filter.
			if (thumbnailFilters == null)
				thumbnailFilters = new GpuEffectAdapter(context, effectBitmap).filterCollection;
			// Each item's filter comes from thumbnailFilters, not filterCollection, at the same
			// position.
			new GalleryIconSeter(holder.image, thumbnailFilters[position],
					effectBitmap).execute();
			view.setTag(holder);
		} else {
			view = (RelativeLayout) v;
			holder = (Holder) view.getTag();
		}
		return view;
	}

	private class Holder {
		public ImageView image;
	}

	// Renders the filtered thumbnail in the background and sets it on the item.
	private class GalleryIconSeter extends AsyncTask<Void, Void, Void> {
		/**
		 * The item's image view, which receives the filtered bitmap.
		 */
		ImageView imageButton;
		GPUImageFilter filter;
		/**
		 * Starts as the source bitmap and is replaced by the filtered one in the background.
		 */
		Bitmap bmp;

		public GalleryIconSeter(ImageView imageButton, GPUImageFilter filter,
				Bitmap bmp) {
			this.imageButton = imageButton;
			this.filter = filter;
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A fresh GPUImage per task renders the bitmap through this item's filter off the UI
			// thread.
			GPUImage image = new GPUImage(context);
			image.setFilter(filter);
			bmp = image.getBitmapWithFilterApplied(bmp);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Runs on the UI thread after doInBackground, so the view is touched only there.
			imageButton.setImageBitmap(bmp);
		}
	}
}
