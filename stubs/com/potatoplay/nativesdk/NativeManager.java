package com.potatoplay.nativesdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.potatoplay.nativesdk.interfaces.AdCompleteListener;
import com.potatoplay.nativesdk.interfaces.LoginListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad, sign-in and analytics SDK: no ad network, sign-in service or analytics
 * server is here. Every answer comes later on the main looper. A load hands out a new id for its
 * unit (none for an empty unit); show, hide and close succeed only for an id that is still held.
 * Sign-in always fails, and events are logged.
 */
public class NativeManager {

    public static final String TAG = "NativeManager";
    private static final int FAILED = 1;

    private static final Set<String> heldIds = new HashSet<>();
    private static int nextId = 0;

    private static void answer(AdCompleteListener listener, boolean ok, String id) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ok ? 0 : FAILED, id));
    }

    private static void load(String unitId, AdCompleteListener listener) {
        if (TextUtils.isEmpty(unitId)) {
            answer(listener, false, null);
            return;
        }
        String id = unitId + "#" + (++nextId);
        heldIds.add(id);
        answer(listener, true, id);
    }

    public static void getRewardedVideoAsync(String unitId, AdCompleteListener listener) {
        load(unitId, listener);
    }

    public static void getInterstitialAdAsync(String unitId, AdCompleteListener listener) {
        load(unitId, listener);
    }

    public static void getBannerAsync(String unitId, AdCompleteListener listener) {
        load(unitId, listener);
    }

    public static void showRewardedVideoAsync(String id, AdCompleteListener listener) {
        answer(listener, heldIds.remove(id), id);
    }

    public static void showInterstitialAdAsync(String id, AdCompleteListener listener) {
        answer(listener, heldIds.remove(id), id);
    }

    public static void showBannerAsync(String id, String position, AdCompleteListener listener) {
        answer(listener, heldIds.contains(id), id);
    }

    public static void hideBannerAsync(String id, AdCompleteListener listener) {
        answer(listener, heldIds.contains(id), id);
    }

    public static void closeBannerAsync(String id, AdCompleteListener listener) {
        answer(listener, heldIds.remove(id), id);
    }

    public static void startLogin(LoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLogin(FAILED, null, null, null));
    }

    public static void logEvent(String name, Double value, String params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }
}
