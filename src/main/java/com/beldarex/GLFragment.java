/*
 * Base fragment that hosts the shared GLSurfaceView and turns raw touch events into abstract
 * callbacks for subclasses. A subclass must call setRenderer and setRenderMode before the view is
 * created; onViewCreated then configures the surface view and calls create. Resume and pause reach
 * the surface view first and the subclass hooks second, and onDestroy calls dispose before
 * releasing the velocity tracker. A touch listener on the inflated layout tracks press time,
 * movement and velocity to report down, drag, up, multi-pointer events and short taps.
 */
package com.beldarex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garreza.smooth.camera.R;

import games.gl.core.GLRenderer;
import games.gl.core.GlUtils;
import games.gl.core.MultisampleConfigChooser;
import games.gl.core.Vector3;

import java.util.Calendar;

public abstract class GLFragment extends Fragment {
    public GLSurfaceView mGLSurfaceView;
    private MultisampleConfigChooser mConfigChooser;
    private GLRenderer renderer;
    /**
     * These two vectors are reused for every event and passed straight to the callbacks, so a
     * callee that keeps a reference sees them change on the next event.
     */
    Vector3 touch = new Vector3();
    Vector3 initialTouch = new Vector3();
    float mDownX;
    float mDownY;
    long downtime;
    long timediff;
    /**
     * Movement limit in raw pixels. Moving further than this from the down point cancels the tap.
     */
    final private float SCROLL_THRESHOLD = 15;
    boolean isOnClick = false;
    private long startClickTime;
    /**
     * A press that keeps moving for at least this many milliseconds clears longClickActive.
     */
    private static final int MIN_CLICK_DURATION = 800;
    boolean longClickActive;
    private String TAG = "GLFragment";
    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getLifecycleActivity();
    }

    /**
     * The host activity. It must not go through getContext, which calls this method.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    private VelocityTracker vTracker = null;
    private int renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    public abstract void create();
    public abstract void resume();
    public abstract void pause();
    public abstract void dispose();
    public abstract void touchDown(Vector3 mTouchPoint);
    public abstract void touchUp(Vector3 mTouchPoint, float velocityX, float velocityY);
    public abstract void touchDrag(Vector3 mTouchPoint, Vector3 initialMTouch, MotionEvent event);
    public abstract void touchPointerDown(MotionEvent event);
    public abstract void touchPointerUp(MotionEvent event);
    public abstract void onclick();
    public GLFragment() {
    }
    public void setRenderer(GLRenderer renderer) {
        this.renderer = renderer;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGLSurfaceView();
        create();
    }
    private void initGLSurfaceView() {
        // The surface view is looked up by id in the activity's layout, so it must already be
        // there when onViewCreated runs.
        mGLSurfaceView = (GLSurfaceView) getLifecycleActivity().findViewById(R.id.glsurfaceView);
        final ActivityManager activityManager = (ActivityManager) getLifecycleActivity().getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 or more means
        // OpenGL ES 2.0 or newer.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
        // Without ES 2.0 the renderer is never attached, but the screen dimensions are still
        // recorded.
        if (supportsEs2) {
            mGLSurfaceView.setEGLContextClientVersion(2);
            mConfigChooser = new MultisampleConfigChooser();
            mGLSurfaceView.setEGLConfigChooser(mConfigChooser);
            mGLSurfaceView.setRenderer(renderer);
            mGLSurfaceView.setRenderMode(renderMode);
            // Keeping the EGL context across pause lets GL objects survive onPause on devices that
            // can hold the context.
            preserveEGLcontext(true);
            renderer.setContext(getLifecycleActivity());
        }
        GlUtils.setScreenDimensions(getLifecycleActivity());
    }

    private void preserveEGLcontext(boolean val){
        mGLSurfaceView.setPreserveEGLContextOnPause(val);
    }

    public void setOnGLtouchListener(View.OnTouchListener listener){
        mGLSurfaceView.setOnTouchListener(listener);
    }
    public void requestRender() {
        mGLSurfaceView.requestRender();
    }
    @Override
    public void onDestroy() {
        dispose();
        if (vTracker != null) {
            vTracker.recycle();
            vTracker = null;
        }
        super.onDestroy();
    }
    @Override
    public void onResume() {
        mGLSurfaceView.onResume();
        resume();
        super.onResume();
    }
    @Override
    public void onPause() {
        mGLSurfaceView.onPause();
        pause();
        super.onPause();
    }
    public void setRenderMode(int value){
        renderMode = value;
    }
    public GLSurfaceView getGlsurfaceView() {
        return mGLSurfaceView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.editor_fragment_layout, container, false);
        v.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch.set(event.getX(), event.getY(), 0);
                int action = event.getAction();
                // Masking off the pointer index bits lets secondary pointer down and up events
                // match their cases.
                switch (action & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        isOnClick = true;
                        // Raw screen coordinates drive the tap threshold, while touch and
                        // initialTouch hold view-relative coordinates.
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        downtime = System.currentTimeMillis();
                        // One tracker is kept for the life of the fragment and only cleared
                        // between gestures; onDestroy recycles it.
                        if (vTracker == null)
                            vTracker = VelocityTracker.obtain();
                        else
                            vTracker.clear();
                        vTracker.addMovement(event);
                        initialTouch.set(event.getX(), event.getY(), 0);
                        if(!longClickActive)
                        {
                            longClickActive = true;
                            startClickTime = Calendar.getInstance().getTimeInMillis();
                        }
                        touchDown(touch);
                        break;
                    case MotionEvent.ACTION_UP: {
                        timediff = (System.currentTimeMillis() - downtime);
                        // A tap needs both a short press and little movement. For example, 150 ms
                        // with a 10 pixel drift calls onclick, while 250 ms or a 20 pixel drift
                        // does not.
                        if(isOnClick && timediff<200)
                            onclick();
                        // initialTouch is reset to the origin between gestures.
                        initialTouch.set(0, 0, 0);
                        longClickActive = false;
                        // These are the velocities last computed during ACTION_MOVE, since only
                        // that case calls computeCurrentVelocity.
                        touchUp(touch, vTracker.getXVelocity(), vTracker.getYVelocity());
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        if(vTracker == null)
                            vTracker = VelocityTracker.obtain();
                        vTracker.addMovement(event);
                        // A unit of 10 ms makes the reported velocity pixels per 10 ms, so a 1000
                        // px/s swipe reads as 10.
                        vTracker.computeCurrentVelocity(10);
                        touchDrag(touch, initialTouch, event);
                        if (Math.abs(mDownX - event.getRawX()) > SCROLL_THRESHOLD
                                || Math.abs(mDownY - event.getRawY()) > SCROLL_THRESHOLD)
                        {
                            isOnClick = false;
                        }


                        if(longClickActive)
                        {
                            long currentTime = Calendar.getInstance().getTimeInMillis();
                            if(currentTime - startClickTime >= MIN_CLICK_DURATION)
                            {
                                longClickActive = false;
                            }
                        }
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchPointerDown(event);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchPointerUp(event);
                        break;
                }
                // Returning true claims the gesture, so later move and up events keep arriving
                // here.
                return true;
            }
        });
        return v;
    }
}
