// Stand-in for the Cocos2d-x engine's activity: no GL view and no GL thread here. It becomes the
// engine's context on create, shows an empty FrameLayout, and runs "GL thread" work on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;

    protected FrameLayout mFrameLayout = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(final Runnable runnable) {
        // The engine queues this on its GL view's render thread; this stub runs it on the UI
        // thread instead.
        runOnUiThread(runnable);
    }
}
