/*
 * Copies the current GL framebuffer into an ARGB Bitmap, then saves it to the gallery, returns it,
 * or writes a temporary file and shares it. All three public methods repeat the same readback, so
 * each must be called on the GL thread with a current context, after the frame to capture has been
 * drawn. The file format comes from an int in the default SharedPreferences: 1, which is also the
 * default, selects JPEG, and any other value selects PNG.
 */
package com.beldarex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.preference.PreferenceManager;

import com.garreza.smooth.camera.EffectPallete;

import games.utils.Debug;
import games.utils.SaveImage;
import games.utils.StaticUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GLScreenImage {

    public static void saveBitmap(EffectPallete activity, int width, int height) {
        int screenshotSize = width * height;
        ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 16);
        bb.order(ByteOrder.nativeOrder());
        // glReadPixels fills the buffer row by row from the bottom of the framebuffer upward, four
        // bytes per pixel in R, G, B, A order.
        GLES20.glReadPixels(0, 0, width, height,  GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
        int pixelsBuffer[] = new int[screenshotSize];
        bb.asIntBuffer().get(pixelsBuffer);
        // In native little-endian order the RGBA bytes read as 0xAABBGGRR. Swapping the red and
        // blue bytes gives the 0xAARRGGBB layout Bitmap expects, so opaque red 0xFF0000FF becomes
        // 0xFFFF0000.
        for (int i = 0; i < screenshotSize;++i) {
            // The alpha and green channels' positions are preserved while the red and blue are swapped
            pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00)) | ((pixelsBuffer[i] & 0x000000ff) << 16) | ((pixelsBuffer[i] & 0x00ff0000) >> 16);
        }

        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        // Starting at the last row with a negative stride flips the image vertically. For width 4
        // and height 3, offset 8 makes the first bitmap row come from ints 8 to 11, the topmost GL
        // row.
        bitmap.setPixels(pixelsBuffer, screenshotSize-width, -width, 0, 0, width, height);
        if (bitmap != null) {
            try {

                // Key imgformat picks the gallery format; any value other than 1 saves as PNG.
                if (getFormat(activity,"imgformat",1) == 1) {
                    SaveImage.saveInGalleryImage(activity, bitmap, StaticUtils.fileName, StaticUtils.folderName, "jpg", Bitmap.CompressFormat.JPEG, 100, true);
                    Debug.showLogWithCustomTag("SaveBitmap", "in jpg");
                }else{
                    SaveImage.saveInGalleryImage(activity, bitmap, StaticUtils.fileName, StaticUtils.folderName, "png", Bitmap.CompressFormat.PNG, 100, true);
                    Debug.showLogWithCustomTag("SaveBitmap", "in png");
                }
            } catch (IOException e)
            {
                // An IOException is only printed, so the caller gets no signal that the save
                // failed.
                e.printStackTrace();
            }
        }
    }
    public static Bitmap getBitmap(EffectPallete activity, int width, int height) {
        int screenshotSize = width * height;
        ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 16);
        bb.order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height,  GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
        int pixelsBuffer[] = new int[screenshotSize];
        bb.asIntBuffer().get(pixelsBuffer);
        for (int i = 0; i < screenshotSize;++i) {
            // The alpha and green channels' positions are preserved while the red and blue are swapped
            pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00)) | ((pixelsBuffer[i] & 0x000000ff) << 16) | ((pixelsBuffer[i] & 0x00ff0000) >> 16);
        }

        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixelsBuffer, screenshotSize-width, -width, 0, 0, width, height);
        return bitmap;
    }

    public static void shareBitmap(EffectPallete activity, int width, int height) {
        int screenshotSize = width * height;
        ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 16);
        bb.order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height,  GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
        int pixelsBuffer[] = new int[screenshotSize];
        bb.asIntBuffer().get(pixelsBuffer);
        for (int i = 0; i < screenshotSize;++i) {
            // The alpha and green channels' positions are preserved while the red and blue are swapped
            pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00)) | ((pixelsBuffer[i] & 0x000000ff) << 16) | ((pixelsBuffer[i] & 0x00ff0000) >> 16);
        }

        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixelsBuffer, screenshotSize-width, -width, 0, 0, width, height);
        if (bitmap != null) {
            try {
                // Sharing has its own key, shareformat, so the shared and saved formats can
                // differ.
                if (getFormat(activity,"shareformat",1) == 1) {
                    SaveImage.saveTemporaryImage(activity, bitmap, StaticUtils.fileName, "temp", "jpg", Bitmap.CompressFormat.JPEG, 100, true);
                    Debug.showLogWithCustomTag("ShareBitmap", "in jpg");
                }else{
                    SaveImage.saveTemporaryImage(activity, bitmap, StaticUtils.fileName, "temp", "png", Bitmap.CompressFormat.PNG, 100, true);
                    Debug.showLogWithCustomTag("ShareBitmap", "in png");
                }
                // shareImage runs only when the temporary save returned without an IOException.
                SaveImage.shareImage(activity, SaveImage.imagePath, StaticUtils.mailSubject);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static int getFormat(Context context, String key, int defvalue)
    {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads an int preference, returning defvalue when the key is absent.
        return pref.getInt(key, defvalue);
    }
}
