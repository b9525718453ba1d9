/*
 * Supplies 25 square text cells for a font picker, each in one bundled typeface. Cell sizes come
 * from StaticItems.defDisplayW, and each cell's tag holds its position.
 */
package grid.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.smooth.camera.R;

public class FontAdapter extends BaseAdapter{
	Context con;
	 private LayoutInflater inflater;
	 
	 public FontAdapter(Context con) {
			this.con = con;	
			 inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	 
	 
	public Object getItem(int i)
	{
	    return i;
	}
	 
	public long getItemId(int i)
	{
	    return i;
	}
	 
	public View getView(int position, View v, ViewGroup parent)
	{
		v=inflater.inflate(R.layout.grid_text_gallery, null);
		// Font files are numbered from 1, so position 0 loads font/font1.ttf and position 24 loads
		// font/font25.ttf.
		int pos=position+1;
		TextView text=(TextView) v.findViewById(R.id.galleryText);
		// Square cell with sides at 15% of the display width, e.g. 162 px on a 1080 px display.
		text.setLayoutParams(new LinearLayout.LayoutParams(Math.round(StaticItems.defDisplayW*.15f),Math.round(StaticItems.defDisplayW*.15f)));
		Typeface myfont = Typeface.createFromAsset(con.getAssets(), "font/"+"font"+String.valueOf(pos)+".ttf");
		text.setTypeface(myfont,Typeface.BOLD_ITALIC);
		// The tag holds the zero-based position, not the font number.
		text.setTag(position);
	    return v;
	}
	 public int getCount()
	{
	    return 25;
	}
}
