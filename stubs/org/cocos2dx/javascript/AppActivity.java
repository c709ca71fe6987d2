// Stand-in for the Cocos2d-x project template's activity: the engine's activity, nothing more.
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
}
