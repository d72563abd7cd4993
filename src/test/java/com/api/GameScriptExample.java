package com.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start and a few of the calls that the game's scripts make, with the log on the console:
 * mvn -q test -Dtest=GameScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptExample {

    /** Lets the timers fire, then runs what they and the SDK queued on the main looper. */
    private static void runQueuedWork() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playTheGameScripts() throws InterruptedException {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        runQueuedWork();

        MimoApi.setADVideoOnPlay("onVideoPlay($1)");
        MimoApi.setADVideoOnClose("onVideoClose($1,$2)");
        MimoApi.setADVideoOnFail("onVideoFail($1)");
        MimoApi.showADVideo("");
        MimoApi.showBanner("");
        MimoApi.showInsertAd("");
        MimoApi.reportEvent("{\"eventName\":\"pp_amountComplete\",\"quantity\":1}");
        MimoApi.vibrateshort();
        runQueuedWork();
    }
}
