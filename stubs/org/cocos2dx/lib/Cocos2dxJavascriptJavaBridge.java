// Stand-in for the Cocos2d-x script bridge: there is no script engine here, so each script handed
// to the engine is logged under this class's tag, where the example and the tests read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
