/*
 * Supplies square image tiles for a grid view from one of six resource arrays, chosen by itemId in
 * the constructor. getCount and getView both read that array, so it must be filled before the
 * adapter is attached. Tile size follows StaticItems.defDisplayW.
 */
package grid.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garreza.smooth.camera.R;

public class GridAdapter extends BaseAdapter {
	private Context context;
	 private LayoutInflater inflater;
	/**
	 * Filled only by setTypedArray; ids 1 to 6 each select a different grid array.
	 */
	public  TypedArray imageList;
	int itemId;
	
	public GridAdapter(Activity context,int itemId) {
		this.context = context;
		this.itemId=itemId;
		inflater = LayoutInflater.from(context);
		// Must run before any getCount or getView call, since both read imageList.
		setTypedArray(itemId);
	}
	private void setTypedArray(int itemId)
	{		
		switch(itemId)
		{
		case 1:
			imageList = context.getResources().obtainTypedArray(R.array.gridfirst);
			break;
		case 2:
			imageList = context.getResources().obtainTypedArray(R.array.gridsecond);
			break;
		case 3:
			imageList = context.getResources().obtainTypedArray(R.array.gridthird);
			break;
		case 4:
			imageList = context.getResources().obtainTypedArray(R.array.gridfourth);
			break;
		case 5:
			imageList = context.getResources().obtainTypedArray(R.array.gridfifth);
			break;
		case 6:
			imageList = context.getResources().obtainTypedArray(R.array.gridsix);
			break;
		}
	}
	
	@Override
	public int getCount() {
		return imageList.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view,ViewGroup parent) {
		ViewHolder holder;
		view = inflater.inflate(R.layout.gridviewimage, null);
        holder = new ViewHolder();
        holder.imageview = (ImageView) view.findViewById(R.id.imageView1);
        holder.imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Entries without a resource id resolve to 0.
        holder.imageview.setImageResource(imageList.getResourceId(position, 0));
        holder.lin=(RelativeLayout)view.findViewById(R.id.lin);
        // Square tile with sides at a quarter of the display width, e.g. 270 px on a 1080 px
        // display.
        holder.lin.setLayoutParams(new AbsListView.LayoutParams(Math.round(StaticItems.defDisplayW*.25f),Math.round(StaticItems.defDisplayW*.25f)));
        view.setTag(holder);
		return view;
	}
	static class ViewHolder {
		ImageView imageview;
		RelativeLayout lin;
	}
}
