/*
 * Drives the photo editor screen by turning button clicks, seek bar moves, touch gestures and
 * panel toggles into state changes on an ImageRender, each followed by requestRender. The renderer
 * draws only when asked, so nearly every handler ends by requesting a frame. Work that needs the
 * GL context, such as rebuilding a texture, is queued with runOnDraw and runs during the next
 * draw. Saving sets a flag that the render pass reads. The click thread then waits on the
 * fragment's monitor until the render pass clears the flag and notifies; sharing sets its own flag
 * and does not wait.
 */
package com.beldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import com.garreza.smooth.camera.BeautyEditor;
import com.garreza.smooth.camera.R;
import com.garreza.smooth.camera.ToastManager;
import com.dalrolor.DoubleClickListener;
import com.dalrolor.PointConvert;

import games.gl.core.BitmapUtils;
import games.gl.core.Vector3;
import games.utils.Debug;
import games.utils.TextAlert;

public class EditorFragment extends EditorVariables {

    String TAG = EditorVariables.class.getSimpleName();

    public EditorFragment()
    {
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        Debug.showLogWithCustomTag(TAG, "model-->", model);
        Debug.showLogWithCustomTag(TAG, "manufacture-->", manufacturer);

        // The renderer and render mode are set here, before any view exists, because GLFragment
        // reads both in onViewCreated when it attaches them to the GLSurfaceView.
        imageRender = new ImageRender(this, drawHandler, _tapCounter);
        setRenderer(imageRender);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void editorCreate() {
        // On a double tap, the text alert appears only while the text panel is showing. When the
        // listener reports no double tap, only a log line is written.
        _tapCounter.setOnDoubleclick(new DoubleClickListener() {
            @Override
            public void OnDoubleClick(Vector3 inputTouchPoint, boolean isDoubletapped) {

                if(isDoubletapped) {
                    if(textFontLayout.getVisibility()==View.VISIBLE) {
                        TextAlert.showTextAlert(fragment, getString(R.string.text_alert_title), getString(R.string.text_alert_message));
                    }
                }else{
                    Debug.showLogWithCustomTag(TAG,"nottt");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.pixelate_ok_btn:
                Bitmap clearBmp = null;
                // For this one model and maker pair, the snapshot is sized to the rendered image's
                // width and height. Every other device uses the single-argument overload.
                if(activity.model.equals("GT-N7000") && activity.manufacturer.equals("samsung"))
                {
                    clearBmp = BitmapUtils.TakeShotOfView(drawingView,imageRender.getImg().getWidth(),imageRender.getImg().getHeight());
                }else{
                    clearBmp = BitmapUtils.TakeShotOfView(drawingView);
                }
                // The flattened snapshot becomes the new base image. initTexture must run with the
                // GL context current, so it is queued here and executed by the draw that
                // requestRender triggers.
                imageRender.setImag(clearBmp);
                imageRender.runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        imageRender.initTexture(1);
                    }
                });
                requestRender();
                pixelCancel();
                // Clearing the undo list after the commit stops undo from stepping back past
                // strokes that are now part of the base image.
                drawingView.clearUndoList();
                // Position -1 removes the gallery highlight, and the adapter is set again so the
                // list redraws.
                clickedListImageAdapter.setSelectedPosition(-1);
                editBtnGallery.setAdapter(clickedListImageAdapter);
                visibleSave();
                break;
            case R.id.pixelate_undo_btn:
                drawingView.undoDrawing(activity.model,activity.manufacturer);
                break;
            case R.id.one_by_one_crop:
                inRatioBox(1,1);
                break;
            case R.id.four_by_three_crop:
                inRatioBox(4,3);
                break;
            case R.id.sixteen_by_nine_crop:
                inRatioBox(16,9);
                break;
            case R.id.free_crop:
                freeCrop();
                break;
            case R.id.done_crop:
                cropDoneBtn();
                break;
            case R.id.save: {
                // Borders are removed before the save request so they are not in the saved image.
                // The calling thread then blocks on the fragment's monitor until childDraw has
                // written the file and cleared isImageSaved, which it may do before the wait.
                isSave = true;
                activity.showInterstitial();
                imageRender.removeBorder();
                requestRender();
                imageRender.isImageSaved = true;
                requestRender();

                // Wait until the render thread has written the image
                try {
                    synchronized (fragment) {
                        // A loop rather than a single wait handles two cases: the flag may already
                        // be false when the lock is taken, and the thread may wake without a
                        // notify.
                        while (imageRender.isImageSaved) {
                            fragment.wait();
                        }
                    }
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                // imageSaveFlag is 1 only after the render pass has saved. It is reset to 0 after
                // the toast so the next save starts from 0; 0 means the save failed. An
                // interrupted wait falls through to this check.
                if (imageRender.imageSaveFlag == 1) {
                    ToastManager.displayToastFromResource(
                            fragment.getLifecycleActivity(),
                            Toast.LENGTH_LONG,
                            Gravity.CENTER,
                            (ViewGroup)fragment.getLifecycleActivity().findViewById(R.id.llRoot),
                            "Beauty_Pics");
                    imageRender.imageSaveFlag = 0;
                } else {
                    Toast.makeText(fragment.getLifecycleActivity(), "Image not saved", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.share: {
                // Share takes the same border removal and flag steps as save but does not wait.
                // The render pass writes and shares the image on its own thread.
                imageRender.removeBorder();
                requestRender();
                imageRender.isImageShare = true;
                requestRender();
            }
            break;
            case R.id.back_frag:
                onBackPressed();
                break;
        }
    }

    public void onBackPressed() {
        activity.showInterstitial();
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Attention...All unsaved changes will be lost.");
        alertDialog.setMessage("Do you really want to continue?");
        // YES restarts the BeautyEditor activity with the extra add set to true and finishes this
        // activity, dropping unsaved edits. Nope only dismisses the dialog.
        alertDialog.setButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity,BeautyEditor.class);
                intent.putExtra("add", true);
                startActivity(intent);
                activity.finish();
            }
        });
        alertDialog.setButton2("Nope", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void touchDown(Vector3 mTouchPoint) {
        // isTouchRun is set on every down, so the up, drag and pointer callbacks of the same
        // gesture are forwarded unless other code clears it first.
        isTouchRun = true;
        if(isTouchRun) {
            imageRender.onTouchDown(mTouchPoint);
            // Each gesture step asks for a frame because the view renders only when dirty.
            requestRender();
        }
    }

    @Override
    public void touchUp(Vector3 mTouchPoint, float velocityX, float velocityY) {
        if(isTouchRun) {
            imageRender.onTouchUp(mTouchPoint);
            requestRender();
        }
    }

    @Override
    public void touchDrag(Vector3 mTouchPoint, Vector3 initialMTouch, MotionEvent event) {
        if(isTouchRun) {
            imageRender.onTouchDrag(mTouchPoint, initialMTouch, event);
            requestRender();
        }
    }

    @Override
    public void touchPointerDown(MotionEvent event) {
        if(isTouchRun) {
            imageRender.onTouchPointerDown(event);
            requestRender();
        }
    }

    @Override
    public void touchPointerUp(MotionEvent event) {
        if(isTouchRun) {
            imageRender.onTouchPointerUp(event);
            requestRender();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Saturation and tone both feed the same effectShader.adjust call. The null check skips
        // the call while no effect shader is set.
        if(seekBar==saturationSeek) {
            if(imageRender.effectShader!=null) {
                imageRender.effectShader.adjust(progress);
            }
        }else if(seekBar ==toneSeek) {
            if(imageRender.effectShader!=null) {
                imageRender.effectShader.adjust(progress);
            }
        }else if(seekBar == pixelateSeek) {
            // ConvertFromRange1ToRange2Output receives the bounds 0 to 50 and 10 to 50 along with
            // the progress. The int cast truncates its result, so 27.6 becomes a brush size of 27.
            double val = PointConvert.ConvertFromRange1ToRange2Output(0.0, 50.0, 10.0, 50.0, progress);
            drawingView.setBrushSize((int)val);
        }
        // A frame is requested for every slider, including the pixelate one, whose change lands on
        // the drawing view.
        requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    public void showOnTextClick()
    {
        // Only the text panel stays visible, and gallery item 7 (text) is highlighted. The adapter
        // is set again so the highlight redraws.
        isEditLayout = true;
        filterLayout.setVisibility(View.GONE);
        saturationLayout.setVisibility(View.GONE);
        toneLayout.setVisibility(View.GONE);
        textFontLayout.setVisibility(View.VISIBLE);
        stickerLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        clickedListImageAdapter.setSelectedPosition(7);
        editBtnGallery.setAdapter(clickedListImageAdapter);
    }

    public void showOnStickerClick()
    {
        // Only the sticker panel stays visible, and gallery item 2 (sticker) is highlighted.
        isEditLayout = true;
        filterLayout.setVisibility(View.GONE);
        saturationLayout.setVisibility(View.GONE);
        toneLayout.setVisibility(View.GONE);
        textFontLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.VISIBLE);
        colorLayout.setVisibility(View.GONE);
        clickedListImageAdapter.setSelectedPosition(2);
        editBtnGallery.setAdapter(clickedListImageAdapter);
    }

    /**
     * Hides the text, sticker and color panels, removes the gallery highlight and leaves edit
     * mode.
     */
    public void hideStickerNTextFont()
    {
        textFontLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        clickedListImageAdapter.setSelectedPosition(-1);
        editBtnGallery.setAdapter(clickedListImageAdapter);
        colorLayout.setVisibility(View.GONE);
        isEditLayout = false;
    }

    /**
     * Unlike hideStickerNTextFont, this keeps edit mode on and shows the color panel in place of
     * the text and sticker panels.
     */
    public void hideTextFontGal()
    {
        textFontLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        clickedListImageAdapter.setSelectedPosition(-1);
        editBtnGallery.setAdapter(clickedListImageAdapter);
        colorLayout.setVisibility(View.VISIBLE);
        isEditLayout = true;
    }
}
