/*
 * Stand-in for the cocos2d-x engine (org.cocos2dx.lib), which is native code outside this repo.
 * There is no renderer and no GL thread: queueEvent runs each task at once, one task at a time,
 * standing in for the GL thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static final Object GL_LOCK = new Object();
    private static Cocos2dxGLSurfaceView sInstance;
    private static boolean sMultipleTouchEnabled = true;

    /** The view's position on screen, updated on each layout. */
    public static float mPositionX;
    public static float mPositionY;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public static void setMultipleTouchEnabled(boolean enabled) {
        sMultipleTouchEnabled = enabled;
    }

    /** Runs the task as the GL thread would: in order, never two at once. */
    static void runOnGLThread(Runnable task) {
        synchronized (GL_LOCK) {
            task.run();
        }
    }

    @Override
    public void queueEvent(Runnable r) {
        runOnGLThread(r);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] location = new int[2];
        getLocationOnScreen(location);
        mPositionX = location[0];
        mPositionY = location[1];
    }

    // No renderer is set, so there is no GL thread for the surface callbacks to reach.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
