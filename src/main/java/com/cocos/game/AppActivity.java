package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

import com.ad.OverSeasSdk;
import com.api.MimoApi;

/**
 * The game's start: hands the activity to the script API and to the ad SDK.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MimoApi.init(this);
        OverSeasSdk.initSDK(this);
    }
}
