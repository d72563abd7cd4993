package com.potatoplay.nativesdk.interfaces;

/**
 * Stand-in for the ad SDK's callback: code 0 is success, adId the ad's id.
 */
public interface AdCompleteListener {

    void onComplete(int code, String adId);
}
