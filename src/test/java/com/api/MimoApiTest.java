package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Vibrator;

import com.ad.ADMgr;
import com.ad.OverSeasSdk;
import com.alibaba.fastjson.JSONException;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.potatoplay.nativesdk.NativeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.stream.Collectors;

/**
 * Each test starts AppActivity as Android would and makes the calls that the game's scripts make.
 */
@RunWith(RobolectricTestRunner.class)
public class MimoApiTest {

    /**
     * Kept so that restoreVideoUnit can put the unit back after failedVideoLoadIsRetried blanks
     * it.
     */
    private static final String VIDEO_ID = OverSeasSdk.AdId_Video;

    /**
     * Statics outlive a test: each test starts as a fresh process would, with no ad loaded and no
     * load left queued on ADMgr's timer by an earlier test.
     */
    @Before
    public void freshProcess() throws Exception {
        // A cancelled Timer rejects new tasks, so it is cancelled to drop any queued load and then
        // replaced for this test.
        Field timer = ADMgr.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(null)).cancel();
        timer.set(null, new Timer());
        // With these left null, no ad id from an earlier test is still held when this test starts.
        for (String name : new String[] {"rewardedVideoAdId", "bannerAdId", "interstitialAdId"}) {
            Field field = OverSeasSdk.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Cleared so that a load left in flight by an earlier test does not stop this test's first
        // video load.
        ADMgr.setIsLoading_Video(false);
    }

    /**
     * The stub SDK fails a load for an empty unit, so a blank unit would make every video load in
     * later tests fail.
     */
    @After
    public void restoreVideoUnit() {
        OverSeasSdk.AdId_Video = VIDEO_ID;
    }

    private static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the whole log for the tag, so counts include every line logged since the test began.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static long count(String tag, String text) {
        return logs(tag).stream().filter(msg -> msg.contains(text)).count();
    }

    private static List<String> scripts() {
        return logs(CocosJavascriptJavaBridge.TAG);
    }

    /** Timer tasks run on their own thread in real time, then post to the main looper. */
    private static void awaitLog(String tag, String text, long times) throws InterruptedException {
        // Polls at most 200 times at 50 ms, about ten seconds, idling the looper each round; the
        // assert then wants the exact count, so a surplus line fails as well.
        for (int i = 0; i < 200 && count(tag, text) < times; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(text, times, count(tag, text));
    }

    @Test
    public void startHandsTheActivityOnAndLoadsAVideo() throws Exception {
        AppActivity activity = start();

        assertSame(activity, MimoApi.appActivity);
        assertSame(activity, OverSeasSdk.mActivity);
        awaitLog(OverSeasSdk.TAG, "加载视频广告成功", 1);
    }

    @Test
    public void loadedVideoPlaysAndClosesWatchedAndUnloadedOneFailsThenLoads() throws Exception {
        MimoApi.setADVideoOnPlay("onPlay($1)");
        MimoApi.setADVideoOnClose("onClose($1,$2)");
        MimoApi.setADVideoOnFail("onFail($1)");
        start();
        awaitLog(OverSeasSdk.TAG, "加载视频广告成功", 1);

        // The stub removes the id when the ad is shown, so this show succeeds and the close script
        // gets "1".
        MimoApi.showADVideo("");
        idle();
        assertEquals(List.of("evalString: onPlay(\"" + VIDEO_ID + "\")",
                "evalString: onClose(\"" + VIDEO_ID + "\",\"1\")"), scripts());

        // The id was used by the first show, so the stub fails this show; the failure script runs
        // and a new load follows.
        MimoApi.showADVideo("");
        idle();
        assertEquals("evalString: onFail(\"" + VIDEO_ID + "\")", scripts().get(2));
        awaitLog(OverSeasSdk.TAG, "加载视频广告成功", 2);
    }

    @Test
    public void failedVideoLoadIsRetried() throws Exception {
        // An empty unit makes each stub load fail, so two failure lines show that the failed load
        // was tried again.
        OverSeasSdk.AdId_Video = "";
        start();

        awaitLog(OverSeasSdk.TAG, "加载视频广告失败", 2);
    }

    @Test
    public void reportEventSendsQuantityOrFunnelAndRejectsMalformedJson() {
        // Only the quantity is sent for the first event, and only the funnel step for the second,
        // even though the second event also has a quantity.
        MimoApi.reportEvent("{\"eventName\":\"pp_amountComplete\",\"quantity\":3}");
        MimoApi.reportEvent("{\"eventName\":\"tutorial\",\"ftueFunnel\":\"step2\",\"quantity\":3}");

        assertEquals(List.of("logEvent pp_amountComplete {\"quantity\":3}",
                "logEvent tutorial {\"ftueFunnel\":\"step2\"}"), logs(NativeManager.TAG));
        // fastjson throws its exception to the caller on truncated JSON.
        assertThrows(JSONException.class, () -> MimoApi.reportEvent("{\"eventName\":"));
    }

    @Test
    public void vibrationsLastShortAndLong() {
        AppActivity activity = start();
        Vibrator vibrator = activity.getSystemService(Vibrator.class);

        MimoApi.vibrateshort();
        idle();
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        MimoApi.vibratelong();
        idle();
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void scriptCallQuotesEachValueAndEvaluatesLater() {
        MimoApi.callCocosScript("f($1,$2,$1)", "a", "b");
        // Nothing has been evaluated yet, because the stub queues the script on the main looper.
        assertEquals(List.of(), scripts());

        idle();
        assertEquals(List.of("evalString: f(\"a\",\"b\",\"a\")"), scripts());

        // Shows how the value is escaped: each quote becomes \", the backslash becomes \\ and the
        // newline becomes \n, all inside added quotes.
        MimoApi.callCocosScript("f($1)", "Jo \"Q\" C:\\\nx");
        idle();
        assertEquals("evalString: f(\"Jo \\\"Q\\\" C:\\\\\\nx\")", scripts().get(1));
    }

    @Test
    public void failedLoginIsLoggedAndHandedToTheScript() {
        start();
        MimoApi.Login("onLogin($1,$2,$3,$4)");
        idle();

        assertEquals(1, count(OverSeasSdk.TAG, "Google登陆失败 1"));
        // The stub's sign-in always fails with code 1 and null fields, and each argument reaches
        // the script as quoted text.
        assertEquals(List.of("evalString: onLogin(\"1\",\"null\",\"null\",\"null\")"), scripts());
    }

    @Test
    public void bannerShowsHidesWithItsScriptAndIsReplacedWhenDestroyed() throws Exception {
        MimoApi.setBannerHideCall("onHide($1)");
        start();
        awaitLog(OverSeasSdk.TAG, "加载Banner广告成功", 1);

        MimoApi.showBanner("");
        idle();
        assertEquals(1, count(OverSeasSdk.TAG, "显示Banner广告成功"));
        MimoApi.hideBanner("");
        idle();
        assertEquals(List.of("evalString: onHide(\"" + OverSeasSdk.AdId_Banner + "\")"), scripts());
        MimoApi.destroyBanner("");
        idle();
        assertEquals(1, count(OverSeasSdk.TAG, "销毁Banner广告成功"));
        // The stub's close removed the old id, so this second show can succeed only with a banner
        // loaded after the destroy.
        MimoApi.showBanner("");
        idle();
        assertEquals(2, count(OverSeasSdk.TAG, "显示Banner广告成功"));
    }

    @Test
    public void interstitialShowsAndShowsAgainAfterItsReload() throws Exception {
        start();
        awaitLog(OverSeasSdk.TAG, "加载插屏广告成功", 1);

        MimoApi.showInsertAd("");
        idle();
        assertEquals(1, count(OverSeasSdk.TAG, "显示插屏广告成功"));
        // The shown ad's id is used up and its reload is still pending, so this call logs right
        // away, without idling.
        MimoApi.showFeedInterstitial("");
        assertEquals(1, count(OverSeasSdk.TAG, "插屏广告未加载"));
        awaitLog(OverSeasSdk.TAG, "加载插屏广告成功", 2);
        MimoApi.showFeedInterstitial("");
        idle();
        assertEquals(2, count(OverSeasSdk.TAG, "显示插屏广告成功"));
    }

    @Test
    public void exitFinishesTheActivity() {
        AppActivity activity = start();
        MimoApi.exitApplication();

        assertTrue(activity.isFinishing());
    }
}
