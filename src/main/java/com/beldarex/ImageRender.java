/*
 * Renders one editor frame per request: queued GL tasks, the background, the main image with its
 * text and sticker overlays, and then any pending save or share of the framebuffer.
 */
package com.beldarex;

import android.opengl.GLES20;
import android.os.Handler;

import com.garreza.smooth.camera.EffectPallete;
import com.dalrolor.TapCounter;
import com.dalrolor.TextContainer;

import games.utils.Debug;
import games.utils.GLSurfaceViewImage;

public class ImageRender extends BaseRender
{

	public ImageRender(EditorFragment fragment, Handler handler, String drawnTextColorString, String textColorString) {
		super(fragment, handler, drawnTextColorString,  textColorString);
	}

	public ImageRender(EditorFragment fragment, Handler drawingViewHandler, TapCounter _tapCounter) {
		super(fragment, drawingViewHandler, _tapCounter);
	}

	@Override
	public synchronized void childDraw() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// This clear color takes effect at the next frame's glClear.
		GLES20.glClearColor(0.5f, 0.5f, 0.5f, 0.5f);
		synchronized (mRunOnDraw) {
			// Tasks queued by runOnDraw are drained here, so their GL work runs on the render
			// thread with the context current.
			while (!mRunOnDraw.isEmpty()) {
				mRunOnDraw.poll().run();
			}
		}
		if (backgroundTexture != null) {
			renderTexture(simpleShader, backgroundTexture, camera, backgroundMesh);
		}
		if(isRender)
		{
			renderMainTexture();
			Debug.showLogWithCustomTag(TAG,"in render main texture");
			for (TextContainer tc: textContainerList) {
				tc.updateLoadingAnimation();
				tc.texRender(simpleShader, camera);
				if (tc.isBorder) {
					tc.fboRender(fboShaderProgram, camera);
					if(isTextRender)
					{
						renderTexture(simpleShader, resizeTexture, camera, resizeMesh);
						renderTexture(simpleShader, deletTexture, camera, deletMesh);
						if (tc.getIsTextSticker() == text) {
							renderTexture(simpleShader, colorPalateTexture, camera, colorPalateMesh);
						}
					}
				}
			}
		}

		if(isImageSaved)
		{
			boolean saved = GLSurfaceViewImage.saveBitmap((EffectPallete) ctx.getLifecycleActivity(), width, height, imageMesh);
			// The flag and the result are written before notify, so the waiting click handler sees
			// the outcome when its loop ends.
			isImageSaved = false;
			imageSaveFlag = saved ? 1 : 0;
			synchronized (ctx)
			{
				/* wakes the thread waiting on the fragment for the save to finish */
				ctx.notify();
			}
		}

		if(isImageShare)
		{
			GLSurfaceViewImage.shareBitmap(ctx.getLifecycleActivity(), width, height, imageMesh);
			isImageShare = false;
		}
	}

	public void runOnDraw(final Runnable runnable) {
		// Callers on other threads add under the same lock that the draw loop uses while draining.
		synchronized (mRunOnDraw) {
			mRunOnDraw.add(runnable);
		}
	}
}
