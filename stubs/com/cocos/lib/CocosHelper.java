package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the game engine's helper: the engine's game thread is not here, so work meant for
 * it is queued on the main looper and runs after the caller returns.
 */
public class CocosHelper {

    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
