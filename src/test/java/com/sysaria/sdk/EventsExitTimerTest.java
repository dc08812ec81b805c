/*
 * Robolectric tests that drive the SDK's role reports, event tracking, exit flow and play-time
 * timer, then check what each produced: form fields recorded by the fake back end, the call log
 * kept by the Tracking class, and dialogs attached to the test activity. Each test calls initSdk
 * and, where a user is needed, loginSaved. It then advances the paused main looper by hand, so
 * timed and posted work runs in a known order. The helpers find a shown dialog by type, read the
 * online dialog's text and press its confirm button.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.reyun.tracking.sdk.Tracking;
import com.sysaria.sdk.base.IPlugin;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.ExitGameDialog;
import com.sysaria.sdk.external.dialog.GameOnlineDialog;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.internal.SZBaseConfigHelper;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EventsExitTimerTest extends SdkTestBase {

    /**
     * Advances the main looper's clock by whole seconds and runs every task due in that span, so
     * the timer tests can hit exact boundaries such as 479 versus 480 seconds.
     */
    private static void runSeconds(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static SZRoleInfo role(int type) {
        SZRoleInfo role = new SZRoleInfo();
        role.setRoleId("r-" + type);
        role.setRoleServerId(3);
        role.setType(type);
        return role;
    }

    /**
     * Builds a map from alternating key and value arguments; an odd count would read past the end
     * and throw, and every call here passes pairs.
     */
    private static Map<String, Object> map(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Returns the first attached fragment of the given type, or null when none is attached, which
     * lets tests assert that a dialog has closed.
     */
    private <T> T shown(Class<T> type) {
        return activity.getFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    private String onlineText() {
        GameOnlineDialog dialog = shown(GameOnlineDialog.class);
        // Null means no online dialog is attached; otherwise the text view's current message is
        // returned for comparison with the resource strings.
        return dialog == null ? null : ((TextView) dialog.getDialog().findViewById(ResourceHelper.getViewId("szsdk_game_online_text"))).getText().toString();
    }

    private void confirmOnline() {
        // Throws if no online dialog is shown; the idle afterwards lets the dismiss and any logout
        // it triggers run before the next assertion.
        shown(GameOnlineDialog.class).getDialog().findViewById(ResourceHelper.getViewId("szsdk_game_online_confirm")).performClick();
        idle();
    }

    // UpdateRoleInfo sends the logged-in user's role to the back end with the action type of its type.
    @Test
    public void roleReportReachesTheBackEnd() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        // Role type 2 is expected to arrive unchanged as actionType 2, together with the logged-in
        // uid.
        SysaRiaSDK.getInstance().updateRoleInfo(true, role(2), null);
        waitFor(() -> backend.getRequests("boss/event/role").size() == 1);
        Map<String, String> form = backend.getRequests("boss/event/role").get(0);
        assertEquals("player01", form.get("uid"));
        assertEquals("r-2", form.get("roleId"));
        assertEquals("2", form.get("actionType"));
    }

    // Role types 1, 3 and 4 map to action types 1 and 0 and the extra flag; no isLogin sends nothing.
    @Test
    public void roleTypesMapToActionTypes() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        // This call has a null isLogin and must send nothing, so the loop below starts counting
        // requests from zero.
        SysaRiaSDK.getInstance().updateRoleInfo(null, role(1), null);
        // Each row holds a role type, the expected actionType and the expected extraFlag; null
        // means the field is absent, e.g. type 4 sends no actionType but extraFlag 1.
        String[][] expected = {{"1", "1", null}, {"3", "0", null}, {"4", null, "1"}};
        for (int i = 0; i < 3; i++) {
            final int sent = i + 1;
            SysaRiaSDK.getInstance().updateRoleInfo(false, role(Integer.parseInt(expected[i][0])), null);
            // Waiting for exactly i + 1 requests shows that each call adds one request and that
            // the earlier null call added none.
            waitFor(() -> backend.getRequests("boss/event/role").size() == sent);
            Map<String, String> form = backend.getRequests("boss/event/role").get(i);
            assertEquals(expected[i][1], form.get("actionType"));
            assertEquals(expected[i][2], form.get("extraFlag"));
        }
    }

    // Events reach the analytics service, which init started with the config's key; ad requests are uploaded.
    @Test
    public void eventsReachAnalyticsAndAdRequestsUpload() throws Exception {
        Tracking.clearCalls();
        initSdk();
        // Init is expected to register the key and channel from the config with the analytics
        // service.
        assertTrue(Tracking.getCalls().contains("initWithKeyAndChannelId:standin-app-key,a_sz"));
        SysaRiaSDK.getInstance().trackEvent("bossKilled", map("level", "3"));
        assertTrue(Tracking.getCalls().contains("setEvent:bossKilled,{level=3}"));
        // An adRequest event is also posted as a form to the ad_request path, and the test checks
        // that appId is carried across.
        SysaRiaSDK.getInstance().trackEvent("adRequest", map("requestId", "ad-1", "type", "reward", "appId", "app-9", "appName", "勇者", "code", "0"));
        waitFor(() -> backend.getRequests("boss/event/ad_request").size() == 1);
        assertEquals("app-9", backend.getRequests("boss/event/ad_request").get(0).get("appId"));
    }

    // Named events map to their analytics calls; ones without data or kept in-game report nothing.
    @Test
    public void eventNamesMapToAnalyticsCalls() throws Exception {
        initSdk();
        // Clearing after init drops the init call, so the final list holds only the event calls.
        Tracking.clearCalls();
        SysaRiaSDK sdk = SysaRiaSDK.getInstance();
        sdk.trackEvent("loginSuccess", map("accountId", "u1"));
        sdk.trackEvent("registerSuccess", map("accountId", "u2"));
        // A registerSuccess with null data adds nothing, so the list holds a single register
        // entry.
        sdk.trackEvent("registerSuccess", null);
        // The revenue string 6.00 is recorded as the number 6.0.
        sdk.trackEvent("pay", map("content_id", "o1", "currency", "RMB", "revenue", "6.00"));
        // enterGame and levelAchieved record no call, so the expected list has exactly three
        // entries.
        sdk.trackEvent("enterGame", map("level", "1"));
        sdk.trackEvent("levelAchieved", map("level", "2"));
        assertEquals(Arrays.asList("setLoginSuccessBusiness:u1", "setRegisterWithAccountID:u2", "setOrder:o1,RMB,6.0"), Tracking.getCalls());
    }

    // Exit tells analytics, shows the exit dialog, and its back-to-game button closes it.
    @Test
    public void exitShowsDialogAndBackReturnsToGame() throws Exception {
        initSdk();
        Tracking.clearCalls();
        Answers answers = new Answers();
        SysaRiaSDK.getInstance().exit(activity, answers);
        idle();
        // Clearing first makes this single-entry list exact: exit records only exitSdk.
        assertEquals(Collections.singletonList("exitSdk"), Tracking.getCalls());
        shown(ExitGameDialog.class).getDialog().findViewById(ResourceHelper.getViewId("tv_back_game")).performClick();
        idle();
        assertNull(shown(ExitGameDialog.class));
        // Going back to the game sends no code to the caller's callback.
        assertTrue(answers.codes.isEmpty());
    }

    // A vivo package (channel vivo, plug-in VIVOF) reports nothing to analytics and exits through the plug-in; an unknown plug-in answers 10001.
    @Test
    public void vivoPackageExitsThroughPluginWithoutAnalytics() throws Exception {
        // Channel and plug-in name are set before initSdk, so init already sees this package type.
        SZBaseConfigHelper.getInstance().getBaseInfo().setPackageChannel("vivo");
        SZBaseConfigHelper.getInstance().getBaseInfo().setPackagePluginName("VIVOF");
        Tracking.clearCalls();
        initSdk();
        SysaRiaSDK.getInstance().trackEvent("bossKilled", map("level", "3"));
        Answers answers = new Answers();
        SysaRiaSDK.getInstance().exit(activity, answers);
        idle();
        // Neither init, the tracked event nor exit reaches analytics for this package, so the call
        // log stays empty.
        assertEquals(Collections.emptyList(), Tracking.getCalls());
        assertNull(shown(ExitGameDialog.class));
        IPlugin vivo = SZBaseConfigHelper.getInstance().getSdkConfig().getPluginList().get(0);
        // The plug-in holds the caller's callback in its exitCallback field, read here by
        // reflection; this shows exit was handed to the plug-in instead of opening the dialog.
        assertEquals(answers, field(vivo.getClass(), "exitCallback").get(vivo));
        assertTrue(answers.codes.isEmpty());

        // A plug-in name that matches no loaded plug-in makes exit answer at once with 10001 and a
        // message naming the plug-in, with no idle needed.
        SZBaseConfigHelper.getInstance().getBaseInfo().setPackagePluginName("OPPO");
        SysaRiaSDK.getInstance().exit(activity, answers);
        assertEquals(10001, answers.last());
        assertEquals("OPPO login plugin not found.", answers.lastMessage());
    }

    // The online dialog tips at the node time and, at the end, forces a logout.
    @Test
    public void playTimeLimitTipsThenForcesLogout() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        SZSDK sdk = SZSDK.getInstance();
        // A 600-second total with a 120-second node puts the tip at 600 - 120 = 480 seconds, which
        // the 479 + 1 split pins exactly; the tip is formatted with 8 and 2, the minutes played
        // and the minutes left.
        sdk.setTimerTotalTime(600, 120);
        sdk.startTimer();
        runSeconds(479);
        assertNull(onlineText());
        runSeconds(1);
        assertEquals(ResourceHelper.formatString("msg_online_node_tip", "8", "2"), onlineText());
        confirmOnline();
        // Confirming the node tip keeps the user logged in.
        assertNotNull(SysaRiaSDK.getInstance().getUserInfo());
        // A further 120 seconds reach the 600-second total, and the time-out text appears only on
        // the last second.
        runSeconds(119);
        assertNull(onlineText());
        runSeconds(1);
        assertEquals(ResourceHelper.getString("msg_online_time_out"), onlineText());
        confirmOnline();
        // Confirming the time-out dialog clears the user info.
        assertNull(SysaRiaSDK.getInstance().getUserInfo());
    }

    // Paused time does not count, double starts and resumes count once, reset restarts from zero, stop ends the count.
    @Test
    public void timerPauseResumeResetStopArithmetic() throws Exception {
        initSdk();
        SZSDK sdk = SZSDK.getInstance();
        // A 10-second limit with a zero node means only the time-out dialog is expected.
        sdk.setTimerTotalTime(10, 0);
        sdk.startTimer();
        // The second start must not double the count: the time-out only lands on the sixth second
        // after the resume, i.e. 4 + 6 = 10.
        sdk.startTimer();
        runSeconds(4);
        sdk.onStop(activity);
        // The 100 seconds spent stopped are not counted.
        runSeconds(100);
        sdk.onResume(activity);
        // A duplicate resume counts once, so 4 seconds before the stop plus 5 after make 9 and no
        // dialog yet; one more second reaches 10.
        sdk.onResume(activity);
        runSeconds(5);
        assertNull(onlineText());
        runSeconds(1);
        assertEquals(ResourceHelper.getString("msg_online_time_out"), onlineText());
        confirmOnline();

        sdk.startTimer();
        runSeconds(5);
        // Reset drops the 5 elapsed seconds, so 9 more give 9 rather than 14, and no dialog shows.
        sdk.resetTimer();
        runSeconds(9);
        assertNull(onlineText());
        // After stop, 100 more seconds pass without any time-out.
        sdk.stopTimer();
        runSeconds(100);
        assertNull(onlineText());
    }
}
