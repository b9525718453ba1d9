/*
 * Supplies one preview row per font file name in list. Each row shows the same sample text, set in
 * the font loaded from assets at fontPath plus that name.
 */
package games.text.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.smooth.camera.R;

public class TextViewGalleryAdapter extends BaseAdapter{
	private Context context;
	String[] list;
	String text;
	String fontPath;
	public TextViewGalleryAdapter(Context context,
			String[] list,String text,String fontPath) {
		this.context = context;
		this.list = list;
		this.text=text;
		this.fontPath=fontPath;
	}
	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the font name.
		return position;
	}
	@Override
	public long getItemId(int position) {
		 return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new layout is inflated on every call and convertView is never reused, so each row also
		// reloads its typeface.
		RelativeLayout layout=(RelativeLayout) layoutInflater.inflate(R.layout.adapter_text_view, null);
		TextView textView= (TextView) layout.findViewById(R.id.font_text_view);
		textView.setText(text);
		// fontPath is joined by plain concatenation, so it needs its own trailing separator, as in
		// "fonts/" + "a.ttf".
		textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath+list[position]));
		
		return layout;
	}

		
}
