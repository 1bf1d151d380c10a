package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's host Activity: a plain Activity, since the engine and its
 * renderer are not rebuilt here.
 */
public class Cocos2dxActivity extends Activity {
}
