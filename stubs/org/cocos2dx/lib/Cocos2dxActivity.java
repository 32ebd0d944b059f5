/*
 * Stand-in for the cocos2d-x engine (org.cocos2dx.lib), which is native code outside this repo.
 * The activity builds its view from onCreateView() and starts the helper; the game scenes are not
 * rendered.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    /** The live game activity: the one created last, or null before the first onCreate. */
    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** Called with the GL context current; the stand-in has no renderer to call it. */
    public void ReportGL(GL10 gl) {
    }
}
