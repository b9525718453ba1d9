/*
 * Hosts the collage editor: a square black canvas built from the chosen grid layout, a paint
 * overlay and a frame image, plus two bottom toolbars that ViewVisibility swaps. Pictures come
 * back through onActivityResult from the gallery, the camera or the effect and overlay pages. They
 * are decoded, scaled and rotated, then placed into StaticItems.selectimageView with a Zoom touch
 * handler. Much of the state is static or lives in StaticItems, so the static helpers work only
 * after onCreate has built the toolbars and animations. The page also loads banner and
 * interstitial ads and asks for camera and storage permissions on creation.
 */
package smooth.grid.collage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.smooth.camera.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import grid.util.LoadBitmap;
import grid.util.StaticItems;
import grid.util.Zoom;

import grids.collection.Grid1;
import grids.collection.Grid2;
import grids.collection.Grid3;
import grids.collection.Grid4;
import grids.collection.Grid5;
import grids.collection.Grid6;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class CollageEditorPage extends Activity {

	RelativeLayout imagelay;
	/**
	 * Static so that the static ViewVisibility can swap toolbars; assigned in onCreate.
	 */
	static RelativeLayout parent;
	RelativeLayout.LayoutParams param;
	/**
	 * mainbottom is attached at start; secondbottom is attached only after ViewVisibility(true).
	 */
	static EditorLayout1 mainbottom;
	static EditorLayout2 secondbottom;
	static MyView myview;
	public static ImageView borderImage;
	public static ImageView frameImageView;
	/**
	 * Both slide by 100 pixels over 300 ms; they are built in onCreate and reused for every swap.
	 */
	static TranslateAnimation bottomUp,bottomDown;
	CollageEditorPage activity;
	/**
	 * Set by getBitmap from the EXIF orientation, in degrees.
	 */
	private int rotate;
	static Grid1 grid1;
	static Grid2 grid2;
	static Grid3 grid3;
	static Grid4 grid4;
	static Grid5 grid5;
	static Grid6 grid6;	

	//for ads
	InterstitialAd mInterstitialAd;
	
	/**
	 * Shows only an ad that has finished loading; otherwise nothing happens.
	 */
	public void showInterstitial() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(this);
		} 
	}
	
	/**
	 * Called from onResume; it starts a load only when no ad is held, since the reference is
	 * cleared after the ad is dismissed or fails to show.
	 */
	public void reloadInterstitial() {
		if (mInterstitialAd == null) {
			loadInterstitial(this);
		} 
	}

	/**
	 * The ad is stored only from the load callback, so showInterstitial sees null until loading
	 * completes.
	 */
	public void loadInterstitial(Activity activity) {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(activity, getString(R.string.interstitial_ad_unit_id), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						mInterstitialAd = interstitialAd;
						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								mInterstitialAd = null;
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								mInterstitialAd = null;
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Called when fullscreen content is shown.
							}
						});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// Cleared so that the next onResume tries again; the toast shows the error
						// domain, code and message.
						mInterstitialAd = null;

						String error =
								String.format("domain: %s, code: %d, message: %s",
										loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());

						Toast.makeText(activity, "onAdFailedToLoad() with error: " + error,
								Toast.LENGTH_SHORT).show();
					}
				});


	}

	public void initAd(){
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_collage);
		activity=this;		
		initAd();
		permissionRequest();
		parent =(RelativeLayout)findViewById(R.id.edit_parent);
		
		LinearLayout adsHolder = (LinearLayout)findViewById(R.id.adstrip);
		ViewGroup.LayoutParams lparam = adsHolder.getLayoutParams();
		// Stretches the ad strip to the stored display width.
		lparam.width = StaticItems.defDisplayW;
		adsHolder.requestLayout();		
		
		imagelay=new RelativeLayout(this);
		// The canvas is a square with sides of the display width, placed 16 percent of the display
		// height from the top; with a height of 1920 the margin is (int)307.2 = 307.
		param=new RelativeLayout.LayoutParams(StaticItems.defDisplayW, StaticItems.defDisplayW);
		param.topMargin=(int)(StaticItems.defDisplayH*0.16f);
		imagelay.setLayoutParams(param);
		parent.addView(imagelay);
		imagelay.setBackgroundColor(Color.BLACK);
		
		// Fresh square params shared by the grid, MyView and the frame view; addLayout reads this
		// field, so it must be set before that call.
		param=new RelativeLayout.LayoutParams(StaticItems.defDisplayW, StaticItems.defDisplayW);
		
		// Children added later draw on top, so the grid comes first, then MyView, then the frame
		// image over both.
		addLayout();
		
		myview=new MyView(this);
		imagelay.addView(myview,param);
		// Resets shared paint and text-sticker state left over from an earlier session.
		StaticItems.isPaint=false;
		StaticItems.textid=0;
		StaticItems.noOfTextView=0;
		borderImage=new ImageView(this);
		frameImageView=new ImageView(this);
		imagelay.addView(frameImageView,param);
		frameImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		param=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		// The main toolbar is anchored to the bottom of the page; the second toolbar is created
		// here but attached only when ViewVisibility(true) swaps it in.
		mainbottom=new EditorLayout1(this,this,imagelay);
		parent.addView(mainbottom, param);
		
		secondbottom=new EditorLayout2(this,imagelay);
		
		bottomDown=new TranslateAnimation(0, 0, 0, 100);
		bottomDown.setDuration(300);
		bottomUp=new TranslateAnimation(0, 0, 100, 0);
		bottomUp.setDuration(300);
	}
	
	/**
	 * Maps StaticItems.gridNo to one of six grid views: 0 uses Grid1, 1 to 6 use Grid2, 7 to 14
	 * Grid3, 15 to 23 Grid4, 24 to 29 Grid5 and 30 to 53 Grid6. Any other value adds no grid, and
	 * only the matching static grid field is assigned.
	 */
	private void addLayout(){
		
		switch (StaticItems.gridNo) {
		case 0:
			grid1=new Grid1(this);
			imagelay.addView(grid1, param);
			break;
			
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			grid2=new Grid2(this);
			imagelay.addView(grid2,param);
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			grid3=new Grid3(this);
			imagelay.addView(grid3,param);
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
			grid4=new Grid4(this);
			imagelay.addView(grid4,param);
			break;
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
			grid5=new Grid5(this);
			imagelay.addView(grid5,param);
			break;
			
		case 30:case 31:case 32:case 33:case 34:case 35:
		case 36:case 37:case 38:case 39:case 40:case 41:
		case 42:case 43:case 44:case 45:case 46:case 47:
		case 48:case 49:case 50:case 51:case 52:case 53:
			grid6=new Grid6(this);
			imagelay.addView(grid6,param);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Builds a uniform scale that maps the bitmap's shorter side onto the selected view's longer
	 * side, so the scaled picture covers the view in both directions. For an 800 by 600 bitmap and
	 * a 400 by 300 view, the shorter side is 600 and the scale is 400/600, about 0.667, giving
	 * roughly 533 by 400.
	 */
	private Matrix ratio(Bitmap bitmap) {
		
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		float vwidth = StaticItems.selectimageView.getWidth();
		float vheight = StaticItems.selectimageView.getHeight();
		float ratioWidth = 0;
		float ratioHeight = 0;
		Matrix matrix = new Matrix();
		float matwh=0;
		if(width>=height){
			matwh=height;
		}
		else
			matwh=width;
		if(vwidth>=vheight){
			ratioWidth = vwidth/matwh;
			ratioHeight = ratioWidth;
		}
		else {
			ratioHeight = vheight/matwh;
			ratioWidth = ratioHeight;
		}
		
		matrix.postScale(ratioWidth, ratioHeight);
		return matrix;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		boolean isLoaded=false;
		Bitmap bitmap=null;
		if (resultCode==RESULT_OK) {
			// The decode target is 1.8 times the view's larger side, in integer math: a 400 by 300
			// view gives 400*9/5 = 720 pixels.
			int dim = Math.max(StaticItems.selectimageView.getWidth(), StaticItems.selectimageView.getHeight()) * 9 / 5;
            Uri selectedImageUri=null;
			switch (requestCode) {
			// Gallery result: first looks up a file path through the DATA column, then decodes it
			// with EXIF rotation; the break inside the try skips the fallback on success.
			case 1:
				try {
					selectedImageUri = data.getData();
					 String[] filePathColumn = { MediaStore.Images.Media.DATA };
					 String filePath;
				        try (Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null)) {
				        	cursor.moveToFirst();
				        	int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				        	filePath = cursor.getString(columnIndex);
				        }
					 	bitmap=LoadBitmap.customDecodeFile(filePath, dim, dim);
					 	bitmap=getBitmap(bitmap,filePath);
					 	isLoaded=true;
					 	break;
				} catch (Exception e) {}
				
				// Fall back to loading the picture straight from the content resolver
				try {					
				
					 // Reached only when the path lookup or decoding threw; it loads the full
					 // picture from the content URI with no scaling or rotation.
					 bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri); 
					 isLoaded=true;
					 break;
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 	
				// Both attempts failed, so isLoaded stays false and the toast below is shown.
				break;
				
			// Camera result: decodes the file whose path CameraDialog stored before it launched
			// the capture.
			case 2:
				bitmap= LoadBitmap.customDecodeFile(StaticItems.mImageCaptureUri, dim, dim);
				bitmap=getBitmap(bitmap,StaticItems.mImageCaptureUri);
				isLoaded=true;
				break;
			// Result from the effect or overlay page, which hand back their output in
			// StaticItems.globalBitmap; this picture is not rescaled or rotated.
			case 4:
				bitmap=Bitmap.createBitmap(StaticItems.globalBitmap);
				StaticItems.selectimageView.setImageBitmap(bitmap);
				isLoaded=true;
				break;	
			}
			if (isLoaded) {				 
				// MATRIX scale type draws the bitmap by the view's image matrix instead of fitting
				// it, and a new Zoom handler is attached for every loaded picture.
				StaticItems.selectimageView.setScaleType(ImageView.ScaleType.MATRIX);
				StaticItems.selectimageView.setImageBitmap(bitmap);
				StaticItems.selectimageView.setOnTouchListener(new Zoom(this, imagelay));
			}
			else {
				Toast.makeText(this, "Please Select another Pic..",Toast.LENGTH_SHORT).show();
			}
		}
		
				
			
		
	}
	/**
	 * Rotates the decoded bitmap to its EXIF orientation and scales it with ratio, returning a new
	 * bitmap. A missing or unreadable EXIF block counts as orientation 1. Orientations other than
	 * the three rotations, such as mirrored ones, leave the angle at 0.
	 */
	Bitmap getBitmap(Bitmap bitmap,String path) {
		rotate=0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		int orientation = exif != null
				? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
				: 1;
		
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;
			break;
		}
		// Scale is applied first and rotation after it, on the same matrix, with filtering on when
		// the new bitmap is drawn.
		Matrix res = ratio(bitmap);
		res.postRotate(rotate);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				res, true);
	}
	
	
	@Override
	public void onBackPressed() {
		// While the style toolbar is shown (touch is set by the style button), back returns to the
		// main toolbar and ends paint mode; otherwise it asks whether to pick a new grid.
		if (StaticItems.touch) {
			ViewVisibility(false);
			StaticItems.touch=false;
			StaticItems.isPaint=false;
		}
		else {
			createNew();
		}	
		
	}
	
	
	
	/**
	 * Swaps the bottom toolbars: true slides the main one out and the second one in and shows
	 * MyView; false closes any open subpanels of the second toolbar and reverses the swap. Each
	 * toolbar is removed and re-added with a new bottom-aligned param, so only one is attached at
	 * a time.
	 */
	public static void ViewVisibility(boolean value){
		if(value){
			
			mainbottom.startAnimation(bottomDown);
			RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			parent.removeView(mainbottom);
			secondbottom.startAnimation(bottomUp);
			myview.setVisibility(View.VISIBLE);
			parent.addView(secondbottom, param);
		}
		else {
			// The gallery's visibility alone decides whether all four subpanels are hidden
			// together.
			if (secondbottom.gallery.getVisibility()==View.VISIBLE) {
				secondbottom.gallery.setVisibility(View.GONE);
				secondbottom.borderseekLay.setVisibility(View.GONE);
				secondbottom.doodle_lay.setVisibility(View.GONE);
				secondbottom.textlay.setVisibility(View.GONE);
			}
			secondbottom.startAnimation(bottomDown);
			RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			parent.removeView(secondbottom);
			mainbottom.startAnimation(bottomUp);
			
			parent.addView(mainbottom, param);
		}
	}
	
	/**
	 * @param param  LayoutParams which have to be process
	 * @param margin required margin
	 * @return param after set margin
	 */
	public static android.widget.LinearLayout.LayoutParams calculateMargin(android.widget.LinearLayout.LayoutParams param, int margin) {

		// The original margins are read before any are changed, so the second half compares
		// against old values, not the ones just set.
		int left = param.leftMargin;
		int right = param.rightMargin;
		int top = param.topMargin;
		int bottom = param.bottomMargin;

		//top is high
		if (top > bottom) {
			// margin / 2 is integer division before Math.round, so an odd margin of 5 gives 2.
			param.bottomMargin = Math.round(margin / 2);
			param.topMargin = margin;
		} 

		//bottom is high
		else if (bottom > top) {
			param.topMargin = Math.round(margin / 2);
			param.bottomMargin = margin;
		}

		//top and bottom are same
		else {

			// In this branch top equals bottom, so the test passes when top exceeds left or right;
			// the pair then gets the full margin, otherwise half on both. Example: with
			// top=bottom=10, left=right=0 and margin 8, top and bottom become 8; left then exceeds
			// neither original top nor bottom, so left and right become 4.
			if (top == bottom && top > left || top > right) {
				param.topMargin = margin;
				param.bottomMargin = margin;
			} else {
				param.topMargin = Math.round(margin / 2);
				param.bottomMargin = Math.round(margin / 2);
			}
		}

		//left is high
		if (left > right) {

			param.rightMargin = Math.round(margin / 2);
			param.leftMargin = margin;
		} 

		//right is high
		else if (right > left) {

			param.leftMargin = Math.round(margin / 2);
			param.rightMargin = margin;
		} 

		//left and right are same
		else {

			// Same rule for the horizontal pair, compared against the original top and bottom.
			if (left == right && left > top || left > bottom) {
				param.leftMargin = margin;
				param.rightMargin = margin;
			} else {
				param.leftMargin = Math.round(margin / 2);
				param.rightMargin = Math.round(margin / 2);
			}
		}

		return param;	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loads a new interstitial whenever the page returns to the front without one.
		reloadInterstitial();
	}
	
	/**
	 * Shows the interstitial if one is loaded, then a confirm dialog that back cannot dismiss. Yes
	 * finishes this page and opens the grid chooser; No only closes the dialog.
	 */
	void createNew() {
		
		showInterstitial();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(CollageEditorPage.this);
		builder.setMessage("Do u want to choose new grid..? ")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {						
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.dismiss();
				startActivity(new Intent(CollageEditorPage.this, GridPagerPage.class));		
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	void permissionRequest() {
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		// Installs a VM policy built with nothing enabled, replacing any earlier one.
		StrictMode.setVmPolicy(builder.build());
		requestPermission();
	}

	private void requestPermission() {
		String[] permsRequested = new String[]{
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		// Camera and storage are requested together, and rationale prompts continue straight to
		// the system request. Permanent denial of either permission opens the settings dialog, and
		// Dexter errors show a toast; onSameThread delivers the callbacks on the calling thread.
		Dexter.withContext(this).withPermissions(permsRequested).withListener(new MultiplePermissionsListener() {
			@Override
			public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
				// check if all permissions are granted
				if (multiplePermissionsReport.areAllPermissionsGranted()) {
				}

				// check for permanent denial of any permission
				if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
					// permission is denied permanently, navigate user to app settings
					showSettingsDialog();
				}
			}

			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
				permissionToken.continuePermissionRequest();
			}
		}).withErrorListener(new PermissionRequestErrorListener() {
			@Override
			public void onError(DexterError dexterError) {
				Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
			}
		})
				.onSameThread()
				.check();
	}

	private void showSettingsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Need Permissions");
		builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
		builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				openSettings();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();

	}

	/**
	 * Opens this app's system details page; request code 101 matches no case in onActivityResult.
	 */
	private void openSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 101);
	}
}
