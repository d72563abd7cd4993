/*
 * Static bridge between the Cocos game script and OverSeasSdk. Script-facing methods log their
 * argument and forward login, ad, vibration, event and exit requests to the SDK. The setters
 * record script strings in public static fields that this class never reads itself.
 * callCocosScript runs script back on the game thread. init must run before exitApplication, which
 * uses the stored activity.
 */
package com.api;

import android.util.Log;

import com.ad.OverSeasSdk;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

public class MimoApi {

    public static String TAG = "MimoApi";
    /**
     * Set only by init; exitApplication dereferences it, so calling exit before init throws
     * NullPointerException.
     */
    public static AppActivity appActivity;

    /**
     * All string fields start as empty strings, not null, so reading one before its setter runs
     * gives "".
     */
    public static String onLoginSrc = "";

    public static String onADVideoPlay = "";
    public static String onADVideoOnFail = "";
    public static String onADVideoOnClose = "";
    public static String onBannerHideSrc = "";
    public static String onUserAgreed = "";

    /**
     * Written by initPFType but not read anywhere in this class.
     */
    public static String pfType = "";

    public static void init(AppActivity activity) {
        appActivity = activity;
        Log.d(TAG, "MimoApi --- init");
    }

    public static void initPFType(String type) {
        Log.d(TAG, "initPFType -- " + type);
        pfType = type;
    }

    public static void Login(String src) {
        Log.d(TAG, "Login -- " + src);
		// The src is stored before the SDK login starts; a later Login call overwrites it.
		onLoginSrc = src;
		OverSeasSdk.login();
    }

    public static void showADVideo(String src) {
        Log.d(TAG, "showADVideo -- " + src);
        // The src argument is only logged here and in the other show/hide methods, since the SDK
        // calls take no arguments.
        OverSeasSdk.showVideo();
    }

    public static void showBanner(String src) {
        Log.d(TAG, "showBanner -- " + src);
        OverSeasSdk.showBanner();
    }

    public static void hideBanner(String src) {
        Log.d(TAG, "hideBanner -- " + src);
        OverSeasSdk.hideBanner();
    }

    public static void destroyBanner(String src) {
        Log.d(TAG, "destoryBanner -- " + src);
        OverSeasSdk.destroyBanner();
    }

    public static void showInsertAd(String src) {
        Log.d(TAG, "showInsertAd -- " + src);
        OverSeasSdk.showInterstitial();
    }

    public static void showFeedInterstitial(String src) {
        Log.d(TAG, "showFeedInterstitial -- " + src);
        // Makes the same SDK call as showInsertAd, so the two requests behave identically at this
        // level.
        OverSeasSdk.showInterstitial();
    }

    public static void setBannerHideCall(String src) {
        Log.d(TAG, "setBannerHideCall -- " + src);
        onBannerHideSrc = src;
    }

    public static void setADVideoOnPlay(String src) {
        onADVideoPlay = src;
        Log.d(TAG, "setADVideoOnPlay -- " + src);
    }

    public static void setADVideoOnClose(String src) {
        onADVideoOnClose = src;
        Log.d(TAG, "setADVideoOnClose -- " + src);
    }

    public static void setADVideoOnFail(String src) {
        onADVideoOnFail = src;
        Log.d(TAG, "setADVideoOnFail -- " + src);
    }

    public static void exitApplication() {
        Log.d(TAG, "exitApplication -- " );
        appActivity.finish();
    }

    public static void reportEvent(String jsonParams) {
        Log.i(TAG, jsonParams);
	    // fastjson throws an unchecked exception on malformed JSON, so the error reaches the
	    // caller and reportEvent is skipped.
	    JSONObject jsonObject = JSON.parseObject(jsonParams);
	    Log.i(TAG, "json转换：" + jsonObject);
	    OverSeasSdk.reportEvent(jsonObject);
    }

    public static void vibrateshort() {
        Log.d(TAG, "vibrateshort -- " );
		OverSeasSdk.vibrateShort();
    }

    public static void vibratelong() {
        Log.d(TAG, "vibratelong -- " );
        OverSeasSdk.vibrateLong();
    }

    public static void onUserAgreed(String src) {
        Log.d(TAG, "onUserAgreed -- " + src);
        // The method and the field share the name onUserAgreed; Java keeps method and field names
        // in separate namespaces.
        onUserAgreed = src;
    }

    /**
     * Queues evaluation on the Cocos game thread, so this returns before the script runs. Each $n
     * is replaced by the nth value as an escaped, double-quoted string.
     */
    public static void callCocosScript(final String js, final String ... data) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String handledJS = js;

                // Substitute $1, $2, ... with the quoted parameters
                if (data != null && data.length > 0) {
                    // String.valueOf turns a null element into the text null, so it arrives in the
                    // script as the string "null", not a JavaScript null.
                    for (int i = 0; i < data.length; ++i) {
                        // replace swaps every occurrence. For js f($1,$2) with data a and b, the
                        // result is f("a","b"); quotes, backslashes and newlines in a value are
                        // escaped. Null or empty data leaves js unchanged.
                        handledJS = handledJS.replace("$" + (i+1), JSON.toJSONString(String.valueOf(data[i])));
                    }
                }

                // Logged after substitution, so the log shows the exact script that is evaluated.
                Log.d(TAG, handledJS);
                CocosJavascriptJavaBridge.evalString(handledJS);
            }
        });
    }

}
