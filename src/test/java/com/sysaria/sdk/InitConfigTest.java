/*
 * Tests for SDK initialisation against the fake back end. They cover the request chain from common
 * config to game config, how many times each failing step is tried, and the install and init
 * events together with the isFirstStart flag. They also cover how SZSDKConfigManager writes a
 * server config into base info and into its config object. Network work runs off the main thread,
 * so the tests poll with waitFor and settle rather than idling once. The last two tests call
 * saveConfigInfo directly, without init.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.api.HttpUrlConstants;
import com.sysaria.sdk.external.model.RealNameInfo;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

public class InitConfigTest extends SdkTestBase {

    /** Init goes OAID → common config (Base64 URLs) → game config, sends install and init events, answers 10000. */
    @Test
    public void initRunsTheConfigChainAndAnswersSuccess() throws Exception {
        // Clearing the base URL and resetting the URLs makes init set them again, so the test can
        // check they come from the common config response.
        HttpUrlConstants.COMM_BASE_URL = "";
        HttpUrlConstants.resetUrl();
        // initSdk returns the callback recorder, and 10000 is the success code.
        assertEquals(10000, initSdk().last());
        assertEquals("sz240", backend.getRequests("config/common").get(0).get("platform"));
        // The common config supplies the API base URL, which becomes the fake back end's address
        // plus api/.
        assertEquals(backend.getBaseUrl() + "api/", HttpUrlConstants.COMM_BASE_URL);
        Map<String, String> gameConfig = backend.getRequests("api/game/config").get(0);
        assertEquals("12", gameConfig.get("gameId"));
        assertEquals("12000000", gameConfig.get("channelId"));
        assertEquals(backend.getBaseUrl() + "h5/service", SZSDK.getInstance().getSdkDataManager().getConfigInfo().getServiceUrl());
        // The events go out asynchronously after init answers, so they are polled for.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return backend.getRequests("boss/event/install").size() == 1 && backend.getRequests("boss/event/init").size() == 1;
            }
        });
    }

    /** A common config that keeps failing is tried 4 times, toasting each error, and init never answers. */
    @Test
    public void failingCommonConfigStopsAfterFourTries() throws Exception {
        // refuse makes the fake back end fail this path with the given message, which the SDK
        // shows as a toast.
        backend.refuse("config/common", "服务器维护中");
        Answers answers = new Answers();
        SysaRiaSDK.getInstance().init(activity, answers);
        // Waits for four tries, then settles so that a fifth would have time to appear; exactly
        // four requests and four toasts prove the limit.
        waitForRequests("config/common", 4);
        settle();
        assertEquals(4, backend.getRequests("config/common").size());
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.codes.isEmpty());
        // Without a common config the chain stops before the game config request.
        assertTrue(backend.getRequests("api/game/config").isEmpty());
    }

    /** A failing game config is tried 3 times with a toast each, then the SDK's own login still gets 10000. */
    @Test
    public void failingGameConfigStopsAfterThreeTries() throws Exception {
        backend.refuse("api/game/config", "游戏不存在");
        // Init still answers success although every game config try fails.
        assertEquals(10000, initSdk().last());
        settle();
        assertEquals(3, backend.getRequests("api/game/config").size());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("游戏不存在", ShadowToast.getTextOfLatestToast());
        // No init event is sent when the game config never arrives.
        assertTrue(backend.getRequests("boss/event/init").isEmpty());
    }

    /** Install and init events are tried 3 times each; install goes out again only until one succeeds. */
    @Test
    public void eventsRetryThreeTimesAndInstallStopsOnceSent() throws Exception {
        backend.refuse("boss/event/install", "busy");
        backend.refuse("boss/event/init", "busy");
        initSdk();
        waitForRequests("boss/event/install", 3);
        waitForRequests("boss/event/init", 3);
        settle();
        assertEquals(3, backend.getRequests("boss/event/install").size());
        assertEquals(3, backend.getRequests("boss/event/init").size());
        // Every install try failed, so isFirstStart is still true.
        assertEquals(true, SPUtils.get(activity, "isFirstStart", true));

        // Passing null clears the failure for that path.
        backend.refuse("boss/event/install", null);
        backend.refuse("boss/event/init", null);
        initSdk();
        // The second init sends one more install, the fourth in total; it succeeds and clears
        // isFirstStart.
        waitForRequests("boss/event/install", 4);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !(Boolean) SPUtils.get(activity, "isFirstStart", true);
            }
        });
        // The third init sends its init event, the fifth in total, but no install, since
        // isFirstStart is now false; install stays at 4.
        initSdk();
        waitForRequests("boss/event/init", 5);
        settle();
        assertEquals(4, backend.getRequests("boss/event/install").size());
    }

    /** A known channel_label updates channel, plug-in, package and game id; a bad package id rolls all four back; others keep them. */
    @Test
    public void serverConfigUpdatesBaseInfoOrRollsBack() throws Exception {
        SZSDKBaseInfo info = SZBaseConfigHelper.getInstance().getBaseInfo();
        SZSDKConfigManager manager = new SZSDKConfigManager();
        manager.setBaseInfo(info);
        // A ysdk label with package id x1 fails the numeric parse, so all four fields roll back to
        // SZ, a_sz, 12000000 and 12.
        manager.saveConfigInfo(new JSONObject("{\"channel_label\":\"ysdk\",\"package_id\":\"x1\",\"game_id\":\"99\"}"));
        assertBaseInfo(info, "SZ", "a_sz", 12000000, "12");
        // A label that is not recognised leaves base info unchanged.
        manager.saveConfigInfo(new JSONObject("{\"channel_label\":\"huawei\",\"package_id\":\"5\",\"game_id\":\"99\"}"));
        assertBaseInfo(info, "SZ", "a_sz", 12000000, "12");
        // A known label with a numeric id updates all four fields.
        manager.saveConfigInfo(new JSONObject("{\"channel_label\":\"ysdk\",\"package_id\":\"555\",\"game_id\":\"99\"}"));
        assertBaseInfo(info, "YYB", "ysdk", 555, "99");
        // An empty label changes nothing.
        manager.saveConfigInfo(new JSONObject("{\"channel_label\":\"\",\"package_id\":\"7\",\"game_id\":\"1\"}"));
        assertBaseInfo(info, "YYB", "ysdk", 555, "99");
    }

    /** saveConfigInfo reverses alert_content, defaults paysort to 13,12, converts the report interval to ms and reads is_popup_auth. */
    @Test
    public void serverConfigIsSavedByItsRules() throws Exception {
        SZSDKConfigManager manager = new SZSDKConfigManager();
        // The empty paysort falls back to 13 and 12; an interval of 5 becomes 5 × 60 × 1000 =
        // 300000 ms; is_popup_auth 2 counts as mandatory.
        manager.saveConfigInfo(new JSONObject().put("alert_content", new JSONArray().put("a").put("b").put("c"))
                .put("paysort", new JSONArray()).put("report_online_interval", "5").put("is_popup_auth", "2"));
        RealNameInfo config = manager.getConfigInfo();
        assertEquals(Arrays.asList("c", "b", "a"), config.getPopupNotice());
        assertEquals(Arrays.asList(13, 12), config.getPayTypes());
        assertEquals(300000, config.getReportOnlineInterval());
        assertTrue(config.isRealNameMandatory());
        // A second save overwrites the same config object: paysort strings become integers, the
        // missing alert_content gives an empty list and 0 is not mandatory.
        manager.saveConfigInfo(new JSONObject().put("paysort", new JSONArray().put("3").put("5")).put("is_popup_auth", "0"));
        assertEquals(Arrays.asList(3, 5), config.getPayTypes());
        assertTrue(config.getPopupNotice().isEmpty());
        assertFalse(config.isRealNameMandatory());
    }

    private static void assertBaseInfo(SZSDKBaseInfo info, String plugin, String channel, int packageId, String gameId) {
        assertEquals(plugin, info.getPackagePluginName());
        assertEquals(channel, info.getPackageChannel());
        assertEquals(packageId, info.getPackageId());
        assertEquals(gameId, info.getGameId());
    }

    /**
     * Polls until at least count requests have reached the path; settle afterwards shows whether
     * more arrive.
     */
    private void waitForRequests(final String path, final int count) throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return backend.getRequests(path).size() >= count;
            }
        });
    }

    private static void settle() throws InterruptedException {
        // Thirty rounds of a 10 ms sleep plus a main-looper idle, about 300 ms in all, let
        // background retries and their posted results finish.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
