/*
 * Links the game activity to NativeManager for ads, login and event logging, adds vibration, and
 * passes results to the script side through MimoApi.callCocosScript. initSDK must run first: it
 * stores the activity and, through ADMgr, queues loads of video, banner and interstitial with no
 * delay. Each load keeps the id returned on success in a static field, and the matching show
 * method returns early while that field is empty. After a rewarded video or interstitial is shown,
 * its id is cleared and the next load runs delayTime seconds later. destroyBanner clears the
 * banner id and reloads at once.
 */
package com.ad;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.api.MimoApi;
import com.cocos.game.AppActivity;
import com.potatoplay.nativesdk.NativeManager;
import com.potatoplay.nativesdk.interfaces.AdCompleteListener;

public class OverSeasSdk {
    public static AppActivity mActivity;
    public static String TAG = "OverSeasSdk";
    /**
     * Unit ids sent with each NativeManager request and passed to script callbacks; the private
     * fields below hold the ids that the load callbacks return.
     */
    public static String AdId_Video = "ca-app-pub-0000000000000000/0000000000";
    public static String AdId_Banner = "ca-app-pub-3940256099942544/6300978111";
    public static String AdId_Interstitial = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Null until a load succeeds, and null again after each show callback, whatever the outcome.
     */
    private static String rewardedVideoAdId = null;
    private static String bannerAdId = null;
    private static String interstitialAdId = null;

    public static void initSDK(AppActivity activity) {
        mActivity = activity;

        // Must come before the scheduling calls, because the tasks read ADMgr.mActivity when they
        // fire.
        ADMgr.init(activity);
        //启动后立即加载视频广告
        ADMgr.scheduleLoad_Video(0);
        ADMgr.scheduleLoad_Banner(0);
        ADMgr.scheduleLoad_Inter(0);
    }

    /****************************************广告相关接口*********************************************/

    public static void login() {
        // The script hears about every result, with code as a string: "0" on success, otherwise
        // the failure code.
        NativeManager.startLogin((code, id, name, avatar) -> {
            if (code == 0) {
                Log.i(TAG, "Google登陆成功，id：" + id + " name：" + name + " avatar：" + avatar);
            } else {
                Log.i(TAG, "Google登陆失败 " + code);
            }
            MimoApi.callCocosScript(MimoApi.onLoginSrc, String.valueOf(code), id, name, avatar);
        });
    }

    //加载插屏广告
    public static void loadInterstitial() {
        Log.i(TAG, "加载插屏广告开始");
        // On success the id is kept for showInterstitial. On failure the code is only logged and
        // nothing is rescheduled here.
        NativeManager.getInterstitialAdAsync(AdId_Interstitial, new AdCompleteListener() {
            @Override
            public void onComplete(int code, String adId) {
                if (code == 0) {
                    interstitialAdId = adId;
                    Log.i(TAG, "加载插屏广告成功");
                } else {
                    Log.i(TAG, "加载插屏广告失败:" + code);
                }
            }
        });
    }

    //显示插屏广告
    public static void showInterstitial() {
        // Null or empty both count as not loaded, and nothing is rescheduled on this path.
        if (TextUtils.isEmpty(interstitialAdId)) {
            Log.i(TAG, "插屏广告未加载");
            return;
        }

        Log.i(TAG, "显示插屏广告开始");
        NativeManager.showInterstitialAdAsync(interstitialAdId, (code, adId) -> {
            // The id is dropped on every outcome, and the next interstitial loads after delayTime.
            interstitialAdId = null;
            ADMgr.scheduleLoad_Inter(delayTime);
            if (code == 0) {
                Log.i(TAG, "显示插屏广告成功");
            } else {
                Log.i(TAG, "显示插屏广告失败:" + code);
            }
        });
    }

    //加载视频广告
    public static void loadVideo() {
        Log.i(TAG, "加载视频广告开始");
        // Both guards turn repeated timer calls into no-ops: one for an id already held, one for a
        // request still in flight.
        if (!TextUtils.isEmpty(rewardedVideoAdId)) {
            Log.i(TAG, "视频广告已加载,不在重复加载");
            return;
        }

        if (ADMgr.getIsLoading_Video()) {
            Log.i(TAG, "视频广告加载中，不在重复加载");
            return;
        }

        // Set before the async call, so a call made before the callback arrives returns early.
        ADMgr.setIsLoading_Video(true);
        NativeManager.getRewardedVideoAsync(AdId_Video, (code, adId) -> {
            ADMgr.setIsLoading_Video(false);
            // Because the flag is cleared above and the id stays empty on failure, a failed load
            // retries every delayTime seconds until one succeeds.
            if (code == 0) {
                rewardedVideoAdId = adId;
                Log.i(TAG, "加载视频广告成功" + rewardedVideoAdId);
            } else {
                Log.i(TAG, "加载视频广告失败:" + code);
                //加载失败延迟三秒继续加载
                ADMgr.scheduleLoad_Video(delayTime);
            }
        });
    }

    /**
     * Seconds passed to ADMgr for video retries and for reloads after a show: 3 gives a 3000 ms
     * delay.
     */
    private static int delayTime = 3;

    //显示视频广告
    public static void showVideo() {
        // With no video loaded, the script gets onADVideoOnFail, a load is scheduled, and nothing
        // is shown.
        if (TextUtils.isEmpty(rewardedVideoAdId)) {
            Log.i(TAG, "视频广告未加载");
            MimoApi.callCocosScript(MimoApi.onADVideoOnFail, AdId_Video);
            //延迟三秒继续加载
            ADMgr.scheduleLoad_Video(delayTime);
            return;
        }

        Log.i(TAG, "显示视频广告开始");
        // Sent before the show request, so the script gets it even if the show later fails.
        MimoApi.callCocosScript(MimoApi.onADVideoPlay, AdId_Video);
        // The id is cleared and a reload scheduled before the script is told anything; it then
        // gets "1" for code 0 and "0" for any other code.
        NativeManager.showRewardedVideoAsync(rewardedVideoAdId, (code, adId) -> {
            rewardedVideoAdId = null;
            //播放完之后延迟三秒继续加载
            ADMgr.scheduleLoad_Video(delayTime);
            if (code == 0) {
                Log.i(TAG, "显示视频广告成功");
                MimoApi.callCocosScript(MimoApi.onADVideoOnClose, AdId_Video, "1");
            } else {
                Log.i(TAG, "显示视频广告失败:" + code);
                MimoApi.callCocosScript(MimoApi.onADVideoOnClose, AdId_Video, "0");
            }


        });
    }

    //加载Banner广告
    public static void loadBanner() {
        Log.i(TAG, "加载Banner广告开始");
        // No retry here: on failure bannerAdId keeps its previous value.
        NativeManager.getBannerAsync(AdId_Banner, (code, adId) -> {
            if (code == 0) {
                bannerAdId = adId;
                Log.i(TAG, "加载Banner广告成功");
            } else {
                Log.i(TAG, "加载Banner广告失败:" + code);
            }
        });
    }

    //显示Banner广告
    public static void showBanner() {
        // An empty id only starts a load; the banner appears only on a later showBanner call after
        // the load succeeds.
        if (TextUtils.isEmpty(bannerAdId)) {
            Log.i(TAG, "Banner广告未加载");
            loadBanner();
            return;
        }

        Log.i(TAG, "显示Banner广告开始");
        NativeManager.showBannerAsync(bannerAdId, "portrait:bottom:-100", (code, adId) -> {
            if (code == 0) {
                Log.i(TAG, "显示Banner广告成功");
            } else {
                Log.i(TAG, "显示Banner广告失败:" + code);
            }
        });
    }

    //隐藏Banner广告
    public static void hideBanner() {
        if (TextUtils.isEmpty(bannerAdId)) {
            Log.i(TAG, "Banner广告未加载");
            return;
        }

        Log.i(TAG, "隐藏Banner广告开始");
        // bannerAdId is kept, so showBanner can show the same banner again; the script hears of
        // the hide only on success.
        NativeManager.hideBannerAsync(bannerAdId, (code, adId) -> {
            if (code == 0) {
                Log.i(TAG, "隐藏Banner广告成功");
                MimoApi.callCocosScript(MimoApi.onBannerHideSrc, AdId_Banner);
            } else {
                Log.i(TAG, "隐藏Banner广告失败:" + code);
            }
        });
    }

    //摧毁Banner广告
    public static void destroyBanner() {
        if (TextUtils.isEmpty(bannerAdId)) {
            Log.i(TAG, "Banner广告未加载");
            return;
        }

        Log.i(TAG, "销毁Banner广告开始");
        // On every outcome the id is dropped and a new banner load starts.
        NativeManager.closeBannerAsync(bannerAdId, (code, adId) -> {
            bannerAdId = null;
            loadBanner();
            if (code == 0) {
                Log.i(TAG, "销毁Banner广告成功");
            } else {
                Log.i(TAG, "销毁Banner广告失败:" + code);
            }
        });
    }


    /****************************************广告相关接口结束********************************************/

    /*
     * 事件上报:按事件名组装参数并调用 NativeManager.logEvent() 上报。
     */
    public static void reportEvent(JSONObject jsonObject) {
        Log.i(TAG, "事件上报开始");
        // The eventName key must be present; without it getString returns null and the equals call
        // below cannot run.
        String eventName = jsonObject.getString("eventName");
        JSONObject res = new JSONObject();
        // For example, {"eventName":"pp_amountComplete","quantity":5} sends {"quantity":5}; any
        // other name sends only its ftueFunnel value.
        if (eventName.equals("pp_amountComplete")) {
            res.put("quantity", jsonObject.getInteger("quantity"));
        } else {
            res.put("ftueFunnel", jsonObject.getString("ftueFunnel"));
        }
        String logStr = res.toString();
        NativeManager.logEvent(eventName, null, logStr);
        Log.i(TAG, "事件上报结束--" + eventName + ":" + logStr);
    }

    public static void vibrateShort() {
        // Posted to the UI thread, with a 50 ms vibration.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(OverSeasSdk.TAG, "调用Java 震动");
                Vibrator vibrator = (Vibrator) OverSeasSdk.mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
            }
        });
    }

    /**
     * Same as vibrateShort but vibrates for 500 ms.
     */
    public static void vibrateLong() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(OverSeasSdk.TAG, "调用Java 震动");
                Vibrator vibrator = (Vibrator) OverSeasSdk.mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
            }
        });
    }

    //是否可以支付
    private static boolean isPaymentReady = false;

    //支付异步回调token
    private static String paymentPurchaseToken = null;

}
