/*
 * Builds the editing toolbar shown under a collage, with doodle, border, frame, sticker and text
 * tools, and applies the user's choices to the collage layout passed in as parent. A single click
 * listener first hides every tool panel and resets every button image through setLayout, then
 * opens the panel or gallery of the tapped button. One Gallery serves frames, stickers, border
 * patterns and fonts; its id is set to 1 to 4 before each use, and onItemClick reads that id to
 * decide what a tapped item does. Paint size, border thickness, color, grid number and text ids
 * are shared with the rest of the app through static fields of StaticItems.
 */
package smooth.grid.collage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import color.picker.ColorPickerDialog;

import com.garreza.smooth.camera.R;

import custom.classes.StickerView;
import custom.classes.TextSticker;

import grid.util.FontAdapter;
import grid.util.ImageAdapter;
import grid.util.StaticItems;

/**
 * Toolbar view whose child views come from the grid_edit_layout2 layout; parent is the collage
 * container that stickers and text views are added to and whose background the border tools
 * change.
 */
public class EditorLayout2 extends LinearLayout implements AdapterView.OnItemClickListener{
		/*Objects */
		Context con;
		RelativeLayout parent;
		CharSequence editText;
		/**
		 * Holds only the most recently added sticker; earlier stickers stay in parent but are no
		 * longer referenced here.
		 */
		StickerView stickerView;
		HorizontalScrollView stickerlay;
		Button doodle_bt,border_bt,frame_bt,sticker_bt,text_bt;
		protected LinearLayout borderlay;
		LinearLayout doodle_lay,
					textlay;
		protected LinearLayout borderseekLay;
		Button paintcolor_bt,
				border_color,border_pattern,border_size,undo_bt,
				textcolor_bt,textadd_bt,textfont_bt;
		Gallery gallery;
		FontAdapter fontadapter; 
		ImageAdapter adapter;
		SeekBar paintSeek;
		private SeekBar borderSeek;
		RelativeLayout top_layout;
		/**
		 * Target of the next color pick: 1 doodle, 2 border background, 3 text, 4 paint color; 0
		 * until a button sets it, and the color picker acts on whatever value was last set.
		 */
		byte btnId = 0;

		/**
		 * Builds no child views and attaches no listeners; only the two-argument constructor sets
		 * up the toolbar.
		 */
		public EditorLayout2(Context context){
			super(context);
		}
		
		/**
		 * Constructor to initialize the edit buttons layout
		 * @param con_
		 * @param parent_layout
		 */		
		public EditorLayout2(final Context con_,RelativeLayout parent_layout) {
				super(con_);
				con = con_;
				parent = parent_layout;
				LayoutInflater inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with attachToRoot false and then added by hand, so the inflated root
				// becomes a child of this layout and the findViewById calls below can find its
				// views.
				LinearLayout buttons = (LinearLayout)inflater.inflate(R.layout.grid_edit_layout2, this,false);
				addView(buttons);
				doodle_bt = (Button)findViewById(R.id.doodleid);
				border_bt = (Button)findViewById(R.id.borderid);
				frame_bt = (Button)findViewById(R.id.frameid);
				sticker_bt = (Button)findViewById(R.id.stickerid);
				text_bt = (Button)findViewById(R.id.textid);
				borderlay = (LinearLayout)findViewById(R.id.borderLay);
				doodle_lay = (LinearLayout)findViewById(R.id.doodleLay);
				textlay = (LinearLayout)findViewById(R.id.textLayout);
				borderlay = (LinearLayout)findViewById(R.id.borderLay);
				borderseekLay = (LinearLayout)findViewById(R.id.borderSeeklay);
				paintcolor_bt = (Button)findViewById(R.id.paintcolor);
				border_color = (Button)findViewById(R.id.bordercolor);
				border_pattern = (Button)findViewById(R.id.borderpattern);
				border_size = (Button)findViewById(R.id.bordersize);
				textcolor_bt = (Button)findViewById(R.id.textcolor);
				textadd_bt = (Button)findViewById(R.id.addtext);
				textfont_bt = (Button)findViewById(R.id.textfont);
				gallery = (Gallery)findViewById(R.id.gallery);
				gallery.setSpacing(10);
				gallery.setOnItemClickListener(this);
				/*Picker for paint size and border thickness*/
				paintSeek = (SeekBar)findViewById(R.id.paintsize);
				borderSeek = (SeekBar)findViewById(R.id.borderSeek);
				/*
				 * set the maximum value of seekbar 
				 */
				borderSeek.setMax((int)( 0.1f * StaticItems.defDisplayW));
				paintSeek.setMax((int)( 0.1f * StaticItems.defDisplayW));
				
				doodle_bt.setOnClickListener(clicklistener);
				border_bt.setOnClickListener(clicklistener);
				frame_bt.setOnClickListener(clicklistener);
				sticker_bt.setOnClickListener(clicklistener);
				text_bt.setOnClickListener(clicklistener);
				paintcolor_bt.setOnClickListener(clicklistener);
				border_color.setOnClickListener(clicklistener);
				border_pattern.setOnClickListener(clicklistener);
				border_size.setOnClickListener(clicklistener);
				textcolor_bt.setOnClickListener(clicklistener);
				textadd_bt.setOnClickListener(clicklistener);
				textfont_bt.setOnClickListener(clicklistener);
				paintSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
					@Override
					public void onProgressChanged(SeekBar bar,int progress, boolean fromUser) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar bar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar bar) {
							// Read only when the finger lifts, and offset by 10 so the paint size
							// never drops below 10, e.g. progress 108 gives 118.
							StaticItems.paintSize = bar.getProgress() + 10;
					}
				});
				borderSeek.setOnSeekBarChangeListener(new  SeekBar.OnSeekBarChangeListener(){
					@Override
					public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
						// Runs on every change, so border thickness follows the thumb live; the +1
						// keeps it at least 1, e.g. progress 0 gives thickness 1.
						addLayout(progress + 1);
					}
		
					@Override
					public void onStartTrackingTouch(SeekBar bar) {
					}
		
					@Override
					public void onStopTrackingTouch(SeekBar bar) {
					}
				});
		}	
		/**
		 * Method to change the thickness of the collage images
		 * @param thickness - value to which the thickness should be change
		 */
		private void addLayout(int thickness){
			// Picks the grid object by ranges of gridNo, e.g. gridNo 10 falls in 7 to 14 and
			// updates grid3; a value outside 0 to 53 changes nothing.
			switch (StaticItems.gridNo) {
			case 0:
				CollageEditorPage.grid1.thikness(thickness);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				CollageEditorPage.grid2.thikness(thickness);
				break;
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				CollageEditorPage.grid3.thikness(thickness);
				break;
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
				CollageEditorPage.grid4.thikness(thickness);
				break;
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
				CollageEditorPage.grid5.thikness(thickness);
				break;
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
				CollageEditorPage.grid6.thikness(thickness);
				break;
			default:
				break;
			}
		}
		/**  
		 * OnclickListener for editiing tool buttons
		 */
		OnClickListener clicklistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs first so that only the panel of the tapped button stays visible and only
				// its button shows the pressed image.
				setLayout();
				if(v == doodle_bt){								/*SHOW PAINT*/
					btnId = 1;
					StaticItems.isPaint = true;
					doodle_lay.setVisibility(VISIBLE);
					doodle_bt.setBackgroundResource(R.drawable.doodlepress);
				}
				if(v == border_bt){								/*SHOW BORDER LAYOUT*/ 
					btnId = 2;
					borderlay.setVisibility(VISIBLE);
					border_bt.setBackgroundResource(R.drawable.borderpress);
				}
				if(v == frame_bt){								/*SHOW FRAME GALLERY*/
					frame_bt.setBackgroundResource(R.drawable.framepress);
					// This id replaces the id from the layout, and onItemClick checks it to know
					// which kind of item was tapped.
					gallery.setId(1);
					// Kept in a field because onItemClick reads the image arrays of the adapter
					// most recently set.
					adapter = new ImageAdapter(con,1,25);
					gallery.setAdapter(adapter);
					gallery.setVisibility(VISIBLE);
				}
				if(v == sticker_bt){							/*SHOW STICKER GALLERY*/
					sticker_bt.setBackgroundResource(R.drawable.stickerpress);
					gallery.setId(2);
					adapter = new ImageAdapter(con,2,40);
					gallery.setAdapter(adapter);
					gallery.setVisibility(VISIBLE);
				}
				if(v == text_bt){								/*SHOW TEXT LAYOUT*/
					text_bt.setBackgroundResource(R.drawable.fontpress);
					btnId = 3;
					textlay.setVisibility(VISIBLE);
				
				}
				if(v == paintcolor_bt){							/*PAINT COLOR AND CONTROLS*/
					/*PAINT COLOR*/
					btnId = 4;
					doodle_lay.setVisibility(VISIBLE);
					doodle_bt.setBackgroundResource(R.drawable.doodlepress);
					StaticItems.isPaint = true;
					colorPicker();
				}
				// Does not change btnId, so the picked color goes to whatever target the last
				// button that set btnId chose, e.g. 2 after border_bt.
				if(v == border_color){							/*BORDER COLOR*/
					borderlay.setVisibility(VISIBLE);
					border_bt.setBackgroundResource(R.drawable.borderpress);
					colorPicker();
				}
				if(v == border_pattern){						/*BORDER PATTERN*/
					border_bt.setBackgroundResource(R.drawable.borderpress);
					gallery.setId(3);
					adapter = new ImageAdapter(con,3,21);
					gallery.setAdapter(adapter);
					gallery.setVisibility(VISIBLE);
				}
				if(v == border_size){							/*BORDER SIZE*/
					borderseekLay.setVisibility(VISIBLE);
					border_bt.setBackgroundResource(R.drawable.borderpress);
				}
				// Color is applied to text only when btnId is 3, which text_bt sets.
				if(v == textcolor_bt){							/*TEXT COLOR*/
					text_bt.setBackgroundResource(R.drawable.fontpress);
					textlay.setVisibility(VISIBLE);
					colorPicker();
				}
				if(v == textadd_bt){							/*TEXT ADD*/
					text_bt.setBackgroundResource(R.drawable.fontpress);
					textlay.setVisibility(VISIBLE);
					textDialog();
				}
				if(v == textfont_bt){							/*FONT GALLERY*/
					text_bt.setBackgroundResource(R.drawable.fontpress);
					gallery.setId(4);
					fontadapter = new FontAdapter(con);
					gallery.setAdapter(fontadapter);
					gallery.setVisibility(VISIBLE);
				}
			}
		};
		/**
		 *  Hide the tool layouts and reset the button backgrounds
		 */
		void setLayout(){
			StaticItems.isPaint = false;
			gallery.setVisibility(GONE);
			doodle_lay.setVisibility(GONE);
			borderlay.setVisibility(GONE);
			textlay.setVisibility(GONE);
			borderseekLay.setVisibility(GONE);
			doodle_bt.setBackgroundResource(R.drawable.doodle);
			border_bt.setBackgroundResource(R.drawable.border);
			frame_bt.setBackgroundResource(R.drawable.frame);
			sticker_bt.setBackgroundResource(R.drawable.sticker);
			text_bt.setBackgroundResource(R.drawable.font);
		}
		@Override
		public void onItemClick(AdapterView<?> parentView, View item, int position, long rowId) {
				// The position indexes the array that matches the gallery id.
				if(parentView.getId() == 1){	
					CollageEditorPage.frameImageView.setBackgroundResource(adapter.imagesFrame[position]);	
				}else if(parentView.getId() == 2){
					// Each tap adds a new sticker that fills parent, using the sticker image at
					// the tapped position.
					stickerView = new StickerView(con,adapter.imagesSticker[position],parent);
					stickerView.setScaleType(ImageView.ScaleType.FIT_XY);
					LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					parent.addView(stickerView, params);
					
				}else if(parentView.getId() == 3){
					// Replaces the whole background of parent, including any color set earlier
					// through the border color picker.
					parent.setBackgroundResource(adapter.imagesPatterns[position]);
				}else if(parentView.getId() == 4){
					// set the typeface and refresh the view
					if(StaticItems.noOfTextView > 0){
					// Fonts are numbered from 1, so position 0 loads font/font1.ttf and position 2
					// loads font/font3.ttf.
					Typeface tp = Typeface.createFromAsset(con.getAssets(),
							"font/font"+ String.valueOf(position+1) +".ttf");
					// textid is the id given to the newest text view, so the font applies only to
					// the most recent text.
					TextSticker textSticker = (TextSticker) parent.findViewById(StaticItems.textid);
					textSticker.setTypeface(tp);
					textSticker.invalidate();
					}
				}
		}
	/**
	 * color picker for change of text, paint and border color
	 */
	private void colorPicker(){
		
		// Opens with the last chosen color, since one color value is shared by paint, border and
		// text.
		ColorPickerDialog colDialog = new ColorPickerDialog( con,StaticItems.color);
		colDialog.setAlphaSliderVisible(true);
		colDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {	
				
					// Stored globally before acting, so every target below reads the same picked
					// color.
					StaticItems.color = colDialog.getColor();
					if(btnId == 1){
						
					}else if(btnId == 2){
						parent.setBackgroundColor(StaticItems.color);
					}else if(btnId == 3){
						// Skipped when no text view has been added yet.
						if(StaticItems.noOfTextView != 0){
							TextSticker textSticker = (TextSticker) parent.findViewById(StaticItems.textid);
							textSticker.setTextColor(StaticItems.color);
							textSticker.invalidate();
						}
					}else if(btnId == 4){
						// Only redraws the paint view; the new color is already in
						// StaticItems.color.
						CollageEditorPage.myview.invalidate();
					}
					}
				});
		// Cancel leaves StaticItems.color and every view unchanged.
		colDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		colDialog.show();
	
}
		/**
		 * Text dialog for adding a text view..
		 */
		public void textDialog(){
			 // Wrapped in a light dialog theme so the dialog and its edit field take that theme's
			 // look.
			 AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(con,android.R.style.Theme_DeviceDefault_Light_Dialog));
			 dialog.setTitle("Enter the text..");
			 dialog.setIcon(android.R.drawable.ic_menu_edit);
			 // Not cancelable, so only the two buttons close the dialog.
			 dialog.setCancelable(false);
			 final EditText edit = new EditText(con);
			 edit.setHint("Add text...");
			 edit.setHintTextColor(Color.LTGRAY);
			 edit.setTextColor(Color.DKGRAY);
			 edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
			 edit.setSingleLine(true);
			 dialog.setView(edit);
			 dialog.setPositiveButton("Add Text", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					 dialog.cancel();
					 // An empty entry adds nothing; matches("") is true only for an empty string.
					 if(!edit.getText().toString().matches("")){
					 TextSticker textView =  new TextSticker(con,parent,edit.getText().toString());
					 textView.setSingleLine();
					 LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					 // Turns off drawing on the previous newest text (draw set to false) before
					 // the new text takes over.
					 if(StaticItems.textid != 0 && StaticItems.textid != textView.getId()){
						TextSticker prevText = (TextSticker) parent.findViewById(StaticItems.textid);
						if(prevText != null){
								 prevText.draw = false;
								 prevText.invalidate();								 
							 }
						}
					 // Ids go 1, 2, 3 and so on, so after this textid always names the newest text
					 // view; e.g. with textid 1 the new view gets id 2.
					 StaticItems.textid++;
					 StaticItems.noOfTextView++;
					 textView.setId(StaticItems.textid);
					 // Every new text starts with font1.ttf and red color until changed through
					 // the font gallery or color picker.
					 textView.setTypeface(Typeface.createFromAsset(
							 				con.getAssets(),
											"font/font"+String.valueOf(1)+".ttf")
										);
					 textView.setTextColor(Color.RED);
					 parent.addView(textView,params);
					 parent.invalidate();
				}
				}
			});
			 dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			 dialog.show();
		}

}
