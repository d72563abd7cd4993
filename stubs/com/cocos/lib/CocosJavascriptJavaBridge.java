package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the game engine's script bridge: there is no script engine here, so the script
 * that it is asked to evaluate is logged.
 */
public class CocosJavascriptJavaBridge {

    public static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, "evalString: " + script);
    }
}
