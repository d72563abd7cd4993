package com.potatoplay.nativesdk.interfaces;

/**
 * Stand-in for the SDK's sign-in callback: code 0 is success, with the user's id, name and avatar.
 */
public interface LoginListener {

    void onLogin(int code, String id, String name, String avatar);
}
