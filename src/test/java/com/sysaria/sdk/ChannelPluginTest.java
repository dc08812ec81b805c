/*
 * Tests the channel plug-in path: with the package plug-in set to VIVOF, login goes through vivo's
 * sign-in and then the back end's third_login, and pay creates a back-end order before handing it
 * to vivo's pay. What vivo returns is set beforehand through VivoUnionSDK's static setters, and
 * Tracking's calls and vivo's pay info are read back afterwards, while the back end records each
 * request's form. Every test starts from vivoLogin, so the plug-in name and both internal-user
 * callbacks are in place before init.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.reyun.tracking.sdk.Tracking;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.PayDialog;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.internal.InternalUserInfo;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChannelPluginTest extends SdkTestBase {

    /**
     * Receives internal users through the callback set after init.
     */
    private final List<InternalUserInfo> internalUsers = new ArrayList<>();

    /**
     * Receives internal users through the callback set before init; the login test expects both
     * lists to match.
     */
    private final List<InternalUserInfo> earlyUsers = new ArrayList<>();

    private Answers vivoLogin() throws Exception {
        // The plug-in name is set before init, which is what selects vivo's login and pay here.
        SZBaseConfigHelper.getInstance().getBaseInfo().setPackagePluginName("VIVOF");
        SZSDK.getInstance().setInternalUserCallback(earlyUsers::add);
        assertEquals(10000, initSdk().last());
        SZSDK.getInstance().setInternalUserCallback(internalUsers::add);
        // The second and third values become the openid and code sent to third_login, as the next
        // test checks.
        VivoUnionSDK.setAccount("vivoPlayer", "open123", "auth456");
        Answers login = new Answers();
        SysaRiaSDK.getInstance().login(activity, null, login);
        waitForAnswer(login);
        return login;
    }

    private static SZOrderInfo order() {
        SZOrderInfo order = new SZOrderInfo();
        order.setItemOrderId("cp-2001");
        order.setItemId("gem60");
        order.setItemName("60钻石");
        // The price "6" reaches vivo as order amount "600", a factor of 100, and Tracking as 6.0.
        order.setItemPrice("6");
        return order;
    }

    private Answers pay() throws Exception {
        Answers paid = new Answers();
        SysaRiaSDK.getInstance().pay(activity, order(), paid);
        waitForAnswer(paid);
        return paid;
    }

    // Login goes through vivo's sign-in and the back end's third-party login, then dispenses each internal user
    // to the callbacks set before and after init.
    @Test
    public void vivoLoginDispensesTheInternalUser() throws Exception {
        Answers login = vivoLogin();
        assertEquals(10000, login.last());
        Map<String, String> form = backend.getRequests("api/user/third_login").get(0);
        assertEquals("open123", form.get("openid"));
        assertEquals("auth456", form.get("code"));
        // The uid joins the channel id a_sz and the vivo open id.
        assertEquals("a_sz_open123", SysaRiaSDK.getInstance().getUserInfo().getUid());
        String firstToken = SysaRiaSDK.getInstance().getUserInfo().getToken();

        VivoUnionSDK.setAccount("vivoOther", "open789", "auth000");
        Answers again = new Answers();
        SysaRiaSDK.getInstance().login(activity, null, again);
        waitForAnswer(again);
        assertEquals(10000, again.last());
        // Two logins give two internal users, in order, and both callbacks got the same two.
        assertEquals(2, internalUsers.size());
        assertEquals(internalUsers, earlyUsers);
        assertEquals("a_sz_open123", internalUsers.get(0).getUid());
        assertEquals(firstToken, internalUsers.get(0).getToken());
        assertEquals("a_sz", internalUsers.get(0).getChannelId());
        assertEquals("a_sz_open789", internalUsers.get(1).getUid());
        assertEquals(SysaRiaSDK.getInstance().getUserInfo().getToken(), internalUsers.get(1).getToken());
        // The second login carries a token different from the first.
        assertFalse(firstToken.equals(internalUsers.get(1).getToken()));
    }

    // First plug-in login tracks a register, the next a login, with no pay plug-in configured no pay failure;
    // a refusing back end or a cancelled vivo sign-in answers 10001; an unknown plug-in 10001 with a toast.
    @Test
    public void pluginLoginRules() throws Exception {
        Tracking.clearCalls();
        // With no pay plug-in configured, login must not track a payFail event.
        SZBaseConfigHelper.getInstance().getSdkConfig().getPayPluginList().clear();
        vivoLogin();
        assertFalse(Tracking.getCalls().contains("setEvent:payFail,null"));
        Answers again = new Answers();
        SysaRiaSDK.getInstance().login(activity, null, again);
        waitForAnswer(again);
        // The first plug-in login was tracked as a register and the second as a login, both under
        // the uid.
        assertTrue(Tracking.getCalls().contains("setRegisterWithAccountID:a_sz_open123"));
        assertTrue(Tracking.getCalls().contains("setLoginSuccessBusiness:a_sz_open123"));

        backend.refuse("api/user/third_login", "渠道登录信息无效");
        Answers refused = new Answers();
        SysaRiaSDK.getInstance().login(activity, null, refused);
        waitForAnswer(refused);
        assertEquals(10001, refused.last());
        // The back end's refusal text is passed on as the answer's message.
        assertEquals("渠道登录信息无效", refused.lastMessage());

        VivoUnionSDK.setAccount(null, null, null);
        Answers cancelled = new Answers();
        SysaRiaSDK.getInstance().login(activity, null, cancelled);
        // Checked at once, so a sign-in without an account answers synchronously.
        assertEquals(10001, cancelled.last());

        SZBaseConfigHelper.getInstance().getBaseInfo().setPackagePluginName("OPPO");
        Answers unknown = new Answers();
        // A plug-in name with no handler answers 10001 at once and toasts the unsupported-channel
        // message.
        SysaRiaSDK.getInstance().login(activity, null, unknown);
        assertEquals(10001, unknown.last());
        assertEquals(ResourceHelper.getString("msg_unsupported_login_channel"), ShadowToast.getTextOfLatestToast());
    }

    // The back end's order goes to vivo's pay; a paid answer reaches the caller and the pay event is tracked.
    @Test
    public void vivoPayCreatesOrderPaysAndTracks() throws Exception {
        vivoLogin();
        Tracking.clearCalls();
        // Result 0 with trade number T-1 ends in a 10000 answer and T-1 reported complete.
        VivoUnionSDK.setPayResult(0, "T-1");
        Answers paid = pay();
        assertEquals(10000, paid.last());
        // The order request carries the logged-in uid and the game's own order id.
        Map<String, String> form = backend.getRequests("pay/order").get(0);
        assertEquals("a_sz_open123", form.get("uid"));
        assertEquals("cp-2001", form.get("itemOrderId"));
        VivoPayInfo info = VivoUnionSDK.getLastPayInfo();
        // vivo receives the SDK's order number, which starts with SZ, while the game's order id
        // goes in extInfo and the open id as extUid.
        assertTrue(info.getCpOrderNo().startsWith("SZ"));
        assertEquals("600", info.getOrderAmount());
        assertEquals("open123", info.getExtUid());
        assertEquals("cp-2001", info.getExtInfo());
        assertEquals(Collections.singletonList("T-1"), VivoUnionSDK.getCompletedOrders());
        assertTrue(Tracking.getCalls().contains("setOrder:" + info.getCpOrderNo() + ",RMB,6.0"));
    }

    // Unpaid, failed and unknown vivo results answer 10001; a refused order fails the pay; a forced SZ pay shows the SDK's pay dialog.
    @Test
    public void pluginPayRules() throws Exception {
        vivoLogin();
        // With no result set, pay answers the cancel text.
        assertEquals("支付取消", pay().lastMessage());
        VivoUnionSDK.setPayResult(2, null);
        assertEquals("支付失败", pay().lastMessage());
        VivoUnionSDK.setPayResult(-100, null);
        Answers unknown = pay();
        // Result -100 answers 10001 with no message at all.
        assertEquals(10001, unknown.last());
        assertEquals(null, unknown.lastMessage());
        // None of these results reported an order complete.
        assertTrue(VivoUnionSDK.getCompletedOrders().isEmpty());

        Tracking.clearCalls();
        backend.refuse("pay/order", "下单失败");
        Answers refused = pay();
        assertEquals(10001, refused.last());
        assertEquals("下单失败", refused.lastMessage());
        // A refused order tracks payFail.
        assertTrue(Tracking.getCalls().contains("setEvent:payFail,null"));

        // Forcing the SDK's own pay makes the next pay open PayDialog instead of vivo's pay.
        backend.setPayConfig(true, 1);
        SysaRiaSDK.getInstance().pay(activity, order(), new Answers());
        waitFor(() -> activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PayDialog));
        // Five pay calls in this test leave four recorded order requests.
        assertEquals(4, backend.getRequests("pay/order").size());
    }
}
