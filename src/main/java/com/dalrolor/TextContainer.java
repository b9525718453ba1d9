/*
 * Holds one sticker or text item drawn on the editor's GL surface. It keeps a texture and mesh for
 * normal drawing and a second pair for the FBO pass, both built from the same bitmap. The item
 * also stores the text attributes so they can be read back for editing. Each constructor starts a
 * shrink-in animation at a random offset, and updateLoadingAnimation advances it one frame per
 * call until it stops its own redraw callbacks.
 */
package com.dalrolor;

import android.graphics.Bitmap;

import com.beldarex.EditorFragment;

import games.gl.core.BitmapUtils;
import games.gl.core.Camera;
import games.gl.core.MathUtils;
import games.gl.core.Mesh;
import games.gl.core.ShaderProgram;
import games.gl.core.Texture;
import games.gl.core.Vector2;

public class TextContainer {

    public Mesh texMesh,fboMesh;
    public Texture texture,fboTexture;
    public int touchId;
    public int shaderFragementIndex =0;
    /**
     * Set to true by both constructors and cleared by updateLoadingAnimation once the scale drops
     * to 0.4 or below; while it is false, further animation calls return at once.
     */
    public boolean loadingAnimation =false;
    EditorFragment ctx;
    String textString;
    int textColor;
    String fontTypeface;
    float scaleFactorAnimation =1f;
    Vector2 translateFactorAnimation = new Vector2();
    public  boolean isBorder;
    int isTextSticker =0;
    /**
     * Builds the item from a drawable resource id, decoding a sampled bitmap with a 400 by 400
     * request, and uses the same bitmap for both textures.
     */
    public TextContainer(EditorFragment ctx_,int resId, int touchId_, int isTextSticker){
        ctx =ctx_;
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(ctx_.getLifecycleActivity(), resId, 400, 400);
        // Both planes are built from this one width/height vector, so the normal mesh and the FBO
        // mesh share the bitmap's shape.
        Vector2 resolution = new Vector2(bitmap.getWidth(),bitmap.getHeight());
        resolution.nor();
        touchId =touchId_;
        texture = new Texture(bitmap,false);
        fboTexture = new Texture(bitmap,true);
        texMesh =new Mesh();
        // getPlane returns the mesh that is kept here, replacing the empty Mesh made on the line
        // above.
        texMesh = texMesh.getPlane(resolution,new float[]{1,1,1,1});
        texMesh.modelMatrix.setIdentity();
        fboMesh = Mesh.getFBOPlane(resolution,new float[]{1,1,1,1});
        fboMesh.modelMatrix.setIdentity();
        // The animation places the item at a random x in [-0.6, 0.6] and a random y in [-0.3,
        // 0.3].
        translateFactorAnimation =new Vector2(getRandom(-0.6f,0.6f),getRandom(-0.3f,0.3f));
        scaleFactorAnimation =1;
        loadingAnimation =true;
        this.isTextSticker = isTextSticker;
    }
    /**
     * Builds the item from an already rendered text bitmap and keeps its color, typeface and
     * border flag, which the getters below return later.
     */
    public TextContainer(EditorFragment ctx_,Bitmap bitmap, int touchId_, int textColor_, String typeFace_, boolean isBorder,int isTextSticker) {
        Vector2 resolution = new Vector2(bitmap.getWidth(), bitmap.getHeight());
        resolution.nor();
        touchId = touchId_;
        this.isBorder =isBorder;
        ctx = ctx_;
        textColor = textColor_;
        fontTypeface = typeFace_;
        texture = new Texture(bitmap, false);
        fboTexture = new Texture(bitmap, false);
        texMesh = new Mesh();
        texMesh = texMesh.getPlane(resolution, new float[]{1, 1, 1, 1});
        texMesh.modelMatrix.setIdentity();
        fboMesh = Mesh.getFBOPlane(resolution, new float[]{1, 1, 1, 1});
        fboMesh.modelMatrix.setIdentity();
        translateFactorAnimation = new Vector2(getRandom(-0.6f, 0.6f), getRandom(-0.3f, 0.3f));
        scaleFactorAnimation = 1;
        loadingAnimation = true;
        this.isTextSticker = isTextSticker;
    }
    /**
     * Reshapes both meshes to a new bitmap's proportions without changing the textures. When
     * isRecycle is true the bitmap is recycled, so the caller must not use it afterwards.
     */
    public void updateVerts(Bitmap bitmap,boolean isRecycle){
        Vector2 resolution = new Vector2(bitmap.getWidth(), bitmap.getHeight());
        resolution.nor();
        texMesh.changeVerts(resolution);
        fboMesh.changeFboVerts(resolution);
        if(isRecycle)
        bitmap.recycle();
    }

    /**
     * The old textures are disposed before both are refilled from the same bitmap, which is
     * recycled, when asked, only after the second upload.
     */
    public void updateText(Bitmap textBitmap, boolean isRecycle) {
        texture.dispose();
        fboTexture.dispose();
        texture.updateTexture(textBitmap,false);
        fboTexture.updateTexture(textBitmap,isRecycle);
    }

    /**
     * Blending is switched on before begin and off before end, so only this draw call is blended.
     */
    public void texRender(ShaderProgram shader, Camera camera){
        shader.enableBlending();
        shader.begin();
        texture.bind(shader.u_textureHandle);
        camera.updateMatrices(texMesh.modelMatrix);
        texMesh.render(shader, camera);
        shader.disableBlending();
        shader.end();

    }

    public void fboRender(ShaderProgram shader, Camera camera){

        shader.begin();
        fboTexture.bindFbo(shader.u_textureHandle);
        // The FBO mesh is drawn with texMesh's model matrix, so the FBO pass follows the scale and
        // position the animation set on the normal mesh.
        camera.updateMatrices(texMesh.modelMatrix);
        fboMesh.fboRenderLine(shader, camera);
        shader.disableBlending();
        shader.end();
    }

    public void setTextString(String textString_){
        textString = textString_;
    }
    public String getTextString(){
        return textString;
    }


    public void setTextColor(int textColor_){
        textColor   = textColor_;
    }
    public int getTextColor(){
        return textColor;
    }

    public String getFontTypeface(){
        return fontTypeface;
    }
    public void setFontTypeface(String typeFace){
        fontTypeface =typeFace;
    }

    /**
     * Each call lowers the scale by 0.09. Starting from 1, the frames use 1, 0.91, 0.82, 0.73,
     * 0.64, 0.55 and 0.46, and the eighth call, at about 0.37, ends the animation. The mesh keeps
     * the last scale it was given, 0.46.
     */
    public void updateLoadingAnimation(){
        if(!loadingAnimation){
            return;
        }
        if(scaleFactorAnimation >0.4f){
            texMesh.setToScale(scaleFactorAnimation, scaleFactorAnimation,1);
            texMesh.setToTranslate(translateFactorAnimation.x,translateFactorAnimation.y,0);
            scaleFactorAnimation -=0.09f;
            ctx.requestRender();

        }else{
            // Removes the fragment's draw runnable from its handler and requests one last render.
            // It then clears the flag so later calls return early.
            ctx.drawHandler.removeCallbacks(ctx.drawRunnable);
            ctx.requestRender();
            loadingAnimation =false;
        }
    }
    private float getRandom(float min,float max){
        return MathUtils.random(min,max);
    }

    public void setIsBorder(boolean isBorder) {
        this.isBorder =isBorder;
    }
    public boolean getIsBorder() {
        return this.isBorder;
    }

    /**
     * Set only by the constructors; there is no setter.
     */
    public int getIsTextSticker() {
        return isTextSticker;
    }
}
