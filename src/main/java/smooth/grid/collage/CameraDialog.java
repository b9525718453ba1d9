/*
 * Offers a choice between picking a picture from the gallery and taking a new one with the camera.
 * The single-argument constructor shows the dialog as soon as it runs. Both choices launch an
 * activity for result through the host activity, with request code 1 for the gallery and 2 for the
 * camera, and the dialog dismisses itself after a click. For the camera, a timestamped JPEG file
 * is created first and its absolute path is stored in StaticItems.mImageCaptureUri, so the host
 * can decode the captured photo when the result arrives.
 */
package smooth.grid.collage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garreza.smooth.camera.R;

import grid.util.StaticItems;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraDialog extends Dialog implements View.OnClickListener{

	/**
	 * Set only by the single-argument constructor; it must be an Activity, because both launch
	 * paths cast it to one.
	 */
	Context con;
	
	/**
	 * Forwards to Dialog only; inflating the layout, wiring the clicks and showing the dialog
	 * happen in the single-argument constructor.
	 */
	public CameraDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	
	public CameraDialog(Context context) {
		super(context);
		con=context;
		init();
	}

	private void init(){
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		LayoutInflater vi = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View dialoglayout = vi.inflate(R.layout.grid_gallery_dialog, null);
		setContentView(dialoglayout);
		
		dialoglayout.findViewById(R.id.pick_gallery).setOnClickListener(this);
		dialoglayout.findViewById(R.id.pick_camera).setOnClickListener(this);
		show();
	}
	
	/**
	 * createTempFile adds a unique part between the prefix and ".jpg", so two captures in the same
	 * second still get distinct files in the app's external Pictures folder.
	 */
	private File createImageFile() throws IOException {
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "FX" + timeStamp + "_";
	    File storageDir =  con.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

	    File image = File.createTempFile(
	        imageFileName,  /* prefix */
	        ".jpg",         /* suffix */
	        storageDir      /* directory */
	    );

	    // The host reads this path back when request code 2 returns.
	    StaticItems.mImageCaptureUri = image.getAbsolutePath();
	    return image;
	}
	
	private void dispatchTakePictureIntent() {
	    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);		
	    // Ensure that there's a camera activity to handle the intent
	    if (takePictureIntent.resolveActivity(con.getPackageManager()) != null) {
	        // Create the File where the photo should go
	        File photoFile = null;
	        try {
	            photoFile = createImageFile();
	        } catch (IOException ex) {
	            // Error occurred while creating the File
	            Toast.makeText(con, "Camera file not created", Toast.LENGTH_SHORT).show();
	        }
	        // Continue only if the File was successfully created
	        if (photoFile != null) {
	            // The file is passed as a content URI from FileProvider, and EXTRA_OUTPUT makes
	            // the camera write the full-size photo into it rather than return a small bitmap
	            // in the result.
	            Uri photoURI = FileProvider.getUriForFile(con,
	                    "com.garreza.smooth.camera.fileprovider",
	                    photoFile);
	            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
	            ((Activity)con).startActivityForResult(takePictureIntent, 2);
	        }
	    }
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.pick_gallery){
			Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            ((Activity)con).startActivityForResult(intent, 1);
		}
		
		if(v.getId()==R.id.pick_camera){
			// Any exception thrown while preparing or launching the camera is caught here and
			// reported by a toast, so the dialog still dismisses.
			try {
				dispatchTakePictureIntent();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(con, "Permission issue! go to home and click on camera", Toast.LENGTH_SHORT).show();
			}
		}
		// Runs after either choice, and also for a click on any other id.
		dismiss();
	}
}
