/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here (see README.md). It
 * takes the game's view from onCreateView() and calls the game's hooks where the engine would:
 * CallBackReqOrienaton when it sets the orientation, CloseBlankDialog once the view is up and
 * CallbackMusicOpen on resume. It renders nothing.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public abstract class Cocos2dxActivity extends Activity {
    private static final String TAG = "cocos2d-x";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(CallBackReqOrienaton()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        Cocos2dxGLSurfaceView glSurfaceView = onCreateView();
        setContentView(glSurfaceView);
        hideVirtualButton();
        glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                CloseBlankDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "background music open: " + CallbackMusicOpen());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        // The view gets no EGL config chooser here and no renderer later, whereas the engine's own
        // activity sets both.
        return new Cocos2dxGLSurfaceView(this);
    }

    protected int CallbackMusicOpen() {
        return 0;
    }

    public void CloseBlankDialog() {
    }

    /**
     * @return true for landscape
     */
    public boolean CallBackReqOrienaton() {
        return true;
    }

    public void hideVirtualButton() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
