package com.beldarex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.MotionEvent;

import com.dalrolor.ReverseContainer;
import com.dalrolor.StackTouchHandler;
import com.dalrolor.TapCounter;
import com.dalrolor.TextContainer;
import com.garreza.smooth.camera.R;

import games.gl.core.Camera;
import games.gl.core.GLRenderer;
import games.gl.core.Mesh;
import games.gl.core.ShaderProgram;
import games.gl.core.Texture;
import games.gl.core.Vector2;
import games.gl.core.Vector3;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Editor renderer base: the image with its effect shader, the sticker and text containers, their
 * selection handles, and the touches that select, move, scale and delete them. Touches arrive on
 * the UI thread; the container list only changes on the GL thread, and what the GL thread starts
 * on the UI goes through the handler.
 */
public abstract class BaseRender extends GLRenderer {
	String TAG = "BaseRender";
	/** Kinds of container (TextContainer.isTextSticker). */
	int sticker = 0, text = 1;
	/** Half-size of a handle in world units. */
	static final float HANDLE = 0.09f;
	static final int NONE = 0, DRAG = 1, RESIZE = 2;

	final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();
	EditorFragment ctx;
	Handler handler;
	TapCounter tapCounter;
	StackTouchHandler stackTouchHandler;

	Camera camera = new Camera();
	ShaderProgram simpleShader = new ShaderProgram(ShaderProgram.VERTEX, ShaderProgram.TEXTURE);
	ShaderProgram fboShaderProgram = new ShaderProgram(ShaderProgram.VERTEX, ShaderProgram.COLOR);
	EffectShader effectShader = new EffectShader();
	Texture backgroundTexture, imageTexture, resizeTexture, deletTexture, colorPalateTexture;
	Mesh backgroundMesh, imageMesh;
	Mesh resizeMesh = handleMesh(), deletMesh = handleMesh(), colorPalateMesh = handleMesh();

	Bitmap img;
	ArrayList<TextContainer> textContainerList = new ArrayList<>();
	int selectedMeshId = -1;
	int touchIdCount;
	int width, height;
	volatile boolean isRender, isTextRender, isImageSaved, isImageShare;
	volatile int imageSaveFlag;

	int touchMode = NONE;
	Vector3 lastTouch;

	public BaseRender(EditorFragment fragment, Handler handler, TapCounter tapCounter) {
		ctx = fragment;
		this.handler = handler;
		this.tapCounter = tapCounter;
	}

	/** The colour strings are not used: a text's colour comes with each addtexture. */
	public BaseRender(EditorFragment fragment, Handler handler, String drawnTextColorString, String textColorString) {
		this(fragment, handler, new TapCounter(EditorVariables.TAP_MAX_DELAY, EditorVariables.TAP_MAX_DELAY));
	}

	static Mesh handleMesh() {
		return new Mesh().getPlane(new Vector2(HANDLE, HANDLE), new float[]{1, 1, 1, 1});
	}

	public abstract void childDraw();

	/** Queues work for the GL thread's next frame. */
	public abstract void runOnDraw(Runnable runnable);

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		stackTouchHandler = new StackTouchHandler(textContainerList, context, tapCounter);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		simpleShader.compile();
		fboShaderProgram.compile();
		effectShader.compile();
		backgroundTexture = load(R.drawable.editor_background);
		resizeTexture = load(R.drawable.resize_icon);
		deletTexture = load(R.drawable.delete_icon);
		colorPalateTexture = load(R.drawable.color_palette_icon);
	}

	private Texture load(int resId) {
		return new Texture(BitmapFactory.decodeResource(context.getResources(), resId), true);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		GLES20.glViewport(0, 0, width, height);
		camera.update(width, height);
		backgroundMesh = new Mesh().getPlane(new Vector2(camera.aspect, 1), new float[]{1, 1, 1, 1});
		fitImage();
	}

	/** The handles follow the selected container every frame, as its loading animation moves it. */
	@Override
	public void onDrawFrame(GL10 gl) {
		setCornerMesh();
		childDraw();
	}

	public void setImag(Bitmap bitmap) {
		img = bitmap;
	}

	public Bitmap getImg() {
		return img;
	}

	/**
	 * Uploads the current image (GL thread) and fits its mesh to the surface. The bitmap is kept.
	 * The argument is unused.
	 */
	public void initTexture(int i) {
		if (imageTexture != null) {
			imageTexture.dispose();
		}
		imageTexture = new Texture(img, false);
		fitImage();
	}

	/** The largest centred quad of the image's shape that fits the camera's view. */
	void fitImage() {
		if (img == null) {
			return;
		}
		float ratio = (float) img.getWidth() / img.getHeight();
		Vector2 half = ratio > camera.aspect ? new Vector2(camera.aspect, camera.aspect / ratio) : new Vector2(ratio, 1);
		imageMesh = new Mesh().getPlane(half, new float[]{1, 1, 1, 1});
	}

	void renderMainTexture() {
		if (imageTexture != null && imageMesh != null) {
			renderTexture(effectShader, imageTexture, camera, imageMesh);
		}
	}

	void renderTexture(ShaderProgram shader, Texture texture, Camera camera, Mesh mesh) {
		shader.enableBlending();
		shader.begin();
		texture.bind(shader.u_textureHandle);
		camera.updateMatrices(mesh.modelMatrix);
		mesh.render(shader, camera);
		shader.disableBlending();
		shader.end();
	}

	/** Switches the image's effect (GL thread); see EffectShader for the indices. */
	public void changeShaderEffect(Context context, int effect) {
		effectShader.effect = effect;
	}

	/** Adds a sticker from a drawable (GL thread) and selects it. */
	public void addSticker(int resId) {
		add(new TextContainer(ctx, resId, ++touchIdCount, sticker));
	}

	/** Adds a text drawn as bitmap (GL thread) and selects it. */
	public void addtexture(Bitmap bitmap, String textString, int textColor, String fontTypeface) {
		TextContainer tc = new TextContainer(ctx, bitmap, ++touchIdCount, textColor, fontTypeface, true, text);
		tc.setTextString(textString);
		add(tc);
	}

	private void add(TextContainer tc) {
		textContainerList.add(tc);
		select(textContainerList.size() - 1);
		// The container shrinks in over the next frames; the UI keeps asking for them.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ctx.renderContinuously();
			}
		});
	}

	/** Borders the container at index (-1: none) and clears the others. */
	void select(int index) {
		for (int i = 0; i < textContainerList.size(); i++) {
			textContainerList.get(i).setIsBorder(i == index);
		}
		selectedMeshId = index;
		isTextRender = index >= 0;
		setCornerMesh();
	}

	TextContainer selected() {
		return selectedMeshId >= 0 && selectedMeshId < textContainerList.size() ? textContainerList.get(selectedMeshId) : null;
	}

	/** Puts the handles on the selected container's corners: delete top left, colour top right, resize bottom right. */
	public void setCornerMesh() {
		TextContainer tc = selected();
		if (tc == null) {
			return;
		}
		float[] v = tc.texMesh.getVertices();
		float left = tc.texMesh.worldX(v[0]), right = tc.texMesh.worldX(v[3]);
		float bottom = tc.texMesh.worldY(v[1]), top = tc.texMesh.worldY(v[7]);
		deletMesh.setToTranslate(left, top, 0);
		colorPalateMesh.setToTranslate(right, top, 0);
		resizeMesh.setToTranslate(right, bottom, 0);
	}

	/** Hides every selection border and the handles, e.g. before a save. */
	public void removeBorder() {
		for (TextContainer tc : textContainerList) {
			tc.setIsBorder(false);
		}
		isTextRender = false;
	}

	public void onTouchDown(Vector3 touch) {
		Vector3 world = camera.unproject(touch);
		touchMode = NONE;
		TextContainer current = selected();
		if (current != null && current.isBorder && isTextRender) {
			if (deletMesh.contains(world.x, world.y)) {
				delete(selectedMeshId);
				return;
			}
			if (resizeMesh.contains(world.x, world.y)) {
				touchMode = RESIZE;
				lastTouch = world;
				return;
			}
			if (current.getIsTextSticker() == text && colorPalateMesh.contains(world.x, world.y)) {
				ctx.hideTextFontGal();
				return;
			}
		}
		for (TextContainer tc : ReverseContainer.reversed(textContainerList)) {
			if (tc.texMesh.contains(world.x, world.y)) {
				int index = textContainerList.indexOf(tc);
				stackTouchHandler.isObjectTouched = true;
				stackTouchHandler.touch(index, touch.cpy());
				select(index);
				touchMode = DRAG;
				lastTouch = world;
				if (tc.getIsTextSticker() == text) {
					ctx.showOnTextClick();
				} else {
					ctx.showOnStickerClick();
				}
				return;
			}
		}
		if (current != null) {
			select(-1);
			ctx.hideStickerNTextFont();
		}
	}

	/**
	 * Touches pause until the GL thread has removed the container (showProgressDelete resumes
	 * them).
	 */
	private void delete(final int index) {
		ctx.isTouchRun = false;
		select(-1);
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				TextContainer tc = textContainerList.remove(index);
				tc.texture.dispose();
				tc.fboTexture.dispose();
			}
		});
		ctx.hideStickerNTextFont();
		ctx.showProgressDelete();
	}

	/** Drag moves the selected container; the resize handle scales it about its centre. */
	public void onTouchDrag(Vector3 touch, Vector3 initialTouch, MotionEvent event) {
		TextContainer tc = selected();
		if (tc == null || touchMode == NONE) {
			return;
		}
		Vector3 world = camera.unproject(touch);
		float[] m = tc.texMesh.modelMatrix.val;
		if (touchMode == DRAG) {
			tc.texMesh.setToTranslate(m[12] + world.x - lastTouch.x, m[13] + world.y - lastTouch.y, 0);
		} else {
			float before = (float) Math.hypot(lastTouch.x - m[12], lastTouch.y - m[13]);
			float after = (float) Math.hypot(world.x - m[12], world.y - m[13]);
			if (before > 0.01f) {
				float scale = Math.max(0.05f, m[0] * after / before);
				tc.texMesh.setToScale(scale, scale, 1);
			}
		}
		lastTouch = world;
	}

	public void onTouchUp(Vector3 touch) {
		touchMode = NONE;
	}

	/** A second finger ends the drag, so the container does not jump between fingers. */
	public void onTouchPointerDown(MotionEvent event) {
		touchMode = NONE;
	}

	public void onTouchPointerUp(MotionEvent event) {
	}
}
