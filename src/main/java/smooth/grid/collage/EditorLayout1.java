/*
 * Main bottom toolbar of the collage editor; it inflates five buttons into itself and routes their
 * clicks through one shared listener. New asks the host page for a new grid, so the context must
 * be a CollageEditorPage. Effect and overlay open editing pages with request code 4 only when
 * StaticItems.globalBitmap is set, and the host handles their result. Style sets StaticItems.touch
 * and swaps in the second toolbar, and save captures the editing area passed as parent and writes
 * it through BitmapManager.
 */
package smooth.grid.collage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.smooth.camera.BitmapManager;
import com.garreza.smooth.camera.HomeActivity;
import com.garreza.smooth.camera.R;

import custom.classes.TextSticker;

import grid.editor.EffectPage;
import grid.editor.OverlayPage;
import grid.util.AppUtils;
import grid.util.StaticItems;

import java.io.IOException;

public class EditorLayout1 extends LinearLayout {

	Button new_bt,effect_bt,overlay_bt,style_bt,save_bt;
	Context context;
	Activity activity;
	/**
	 * The canvas the host passes in (its imagelay); save captures it and searches it for the
	 * selected text sticker.
	 */
	RelativeLayout parent;
	/**
	 * Only calls super; the buttons are wired only by the three-argument constructor.
	 */
	public EditorLayout1(Context context) {
		super(context);
	}
	public EditorLayout1(Context context,Activity activity,RelativeLayout parent) {
		super(context);
		this.context=context;
		this.activity=activity;
		this.parent=parent;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with attachToRoot false and then added, so the layout keeps its own params.
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.grid_edit_layout1, this, false);
		this.addView(linearLayout);
		
		new_bt=(Button)findViewById(R.id.newid);
		effect_bt=(Button)findViewById(R.id.effect);		
		overlay_bt=(Button)findViewById(R.id.overlay);
		style_bt=(Button)findViewById(R.id.style);
		save_bt=(Button)findViewById(R.id.save);
		
		new_bt.setOnClickListener(clicklistener);		
		effect_bt.setOnClickListener(clicklistener);
		overlay_bt.setOnClickListener(clicklistener);
		style_bt.setOnClickListener(clicklistener);
		save_bt.setOnClickListener(clicklistener);
	}
	
	/**
	 * Field initializers run right after super, so this listener exists before the constructor
	 * assigns it to the buttons. Buttons are matched by reference, and each check stands on its
	 * own.
	 */
	View.OnClickListener clicklistener=new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			if(v==new_bt){
				((CollageEditorPage)context).createNew();
			}
			
			// Request code 4 sends the edited result back to the host, which reads it from
			// StaticItems.globalBitmap.
			if(v==effect_bt){
				if (StaticItems.globalBitmap!=null) {
					Intent intent=new Intent(context, EffectPage.class);
					((Activity)context).startActivityForResult(intent, 4);
				}
				else {
					Toast.makeText(context, "Please select image grid..", Toast.LENGTH_SHORT).show();
				}
			}
			
			if(v==overlay_bt){
				if (StaticItems.globalBitmap!=null) {
					Intent intent=new Intent(context, OverlayPage.class);
					((Activity)context).startActivityForResult(intent, 4);
				}
				else {
					Toast.makeText(context, "Please select image grid..", Toast.LENGTH_SHORT).show();
				}
			}
			if(v==style_bt){
				// Setting touch first makes the host's back handler return to this toolbar instead
				// of asking for a new grid.
				StaticItems.touch=true;
				CollageEditorPage.ViewVisibility(true);				
			}
			
			if(v==save_bt){
				// The border image is removed before capture so that it does not appear in the
				// saved picture.
				if(CollageEditorPage.borderImage!=null)
					parent.removeView(CollageEditorPage.borderImage);
				// When a text sticker is selected (textid 0 means none), its draw flag is cleared
				// and it is redrawn before the capture.
				if(StaticItems.textid!=0 && StaticItems.textid!=v.getId())
				{
					TextSticker sticker=(TextSticker) parent.findViewById(StaticItems.textid);
					if(sticker!=null)
					{
						sticker.draw=false;
						sticker.invalidate();
					}
				}
				// Captures the canvas as a bitmap; both format branches then pass it to the same
				// save call with the same names.
				Bitmap mbitmap = AppUtils.takeShot(parent);
				if (HomeActivity.save_format.equalsIgnoreCase(".jpg")) {
					try {
						// A failed save is logged and toasted.
						BitmapManager.saveImage(mbitmap,"beauty","Beauty_Pics",context);
					} catch (IOException e) {
						Log.i("SMOOTH", "Error in Saving Image" + e);
						Toast.makeText(context, "Image not saved", Toast.LENGTH_SHORT).show();
					}
				} else {
					try {
						BitmapManager.saveImage(mbitmap,"beauty","Beauty_Pics",context);
					} catch (IOException e) {
						Log.i("SMOOTH", "Error in Saving Image" + e);
						Toast.makeText(context, "Image not saved", Toast.LENGTH_SHORT).show();
					}
				}
			}
		
			
		}
	};

}
