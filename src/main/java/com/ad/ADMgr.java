/*
 * Runs delayed ad reloads for OverSeasSdk. Each scheduleLoad method builds a one-shot TimerTask on
 * the shared Timer. When the delay ends, the task posts to the activity's UI thread and calls the
 * matching OverSeasSdk load method. init must run before any delay ends, because every task reads
 * mActivity when it fires. A flag kept here also lets loadVideo skip a second rewarded-video
 * request while one is still pending.
 */
package com.ad;

import android.app.Activity;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ADMgr {
    /**
     * Set by init and read only when a scheduled task fires, so it must be non-null by then.
     */
    protected static Activity mActivity;

    //定时器
    protected static Timer timer = new Timer();

    /**
     * Each field holds the task most recently made by its scheduleLoad method; a later call
     * replaces the reference.
     */
    protected static TimerTask timerTask_Video;
    protected static TimerTask timerTask_Banner;
    protected static TimerTask timerTask_Inter;

    public enum AD_TYPE {
        Type_None,
        Type_Video,
        Type_Banner,
        Type_Interstitial
    }

    /**
     * Set true by loadVideo just before its request, and set back to false first thing in that
     * request's callback.
     */
    private static boolean isLoading_Video = false;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    //定时加载Video广告
    public static void scheduleLoad_Video(final int seconds) {
        timerTask_Video = new TimerTask() {
            @Override
            public void run() {
                // Timer runs tasks on its own background thread, so the load is posted to the UI
                // thread.
                ADMgr.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerTask_Video.cancel();
                        Log.i(OverSeasSdk.TAG, "Video广告定时更新");
                        OverSeasSdk.loadVideo();
                    }
                });
            }
        };
        // The delay is given in seconds and converted to milliseconds: 0 fires as soon as the
        // timer thread runs it, and 3 waits 3000 ms.
        timer.schedule(timerTask_Video, seconds * 1000);
    }

    //定时加载Banner广告
    public static void scheduleLoad_Banner(final int seconds) {
        timerTask_Banner = new TimerTask() {
            @Override
            public void run() {
                ADMgr.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(OverSeasSdk.TAG, "Banenr广告定时更新");
                        OverSeasSdk.loadBanner();
                    }
                });
            }
        };
        timer.schedule(timerTask_Banner, seconds * 1000);
    }

    //定时加载插屏广告
    public static void scheduleLoad_Inter(final int seconds) {
        timerTask_Inter = new TimerTask() {
            @Override
            public void run() {
                ADMgr.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(OverSeasSdk.TAG, "Inter广告定时更新");
                        OverSeasSdk.loadInterstitial();
                    }
                });
            }
        };
        timer.schedule(timerTask_Inter, seconds * 1000);
    }

    public static void setIsLoading_Video(boolean isLoading_Video) {
        ADMgr.isLoading_Video = isLoading_Video;
    }

    public static boolean getIsLoading_Video() {
        return ADMgr.isLoading_Video;
    }
}
