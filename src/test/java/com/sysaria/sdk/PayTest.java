/*
 * Drives the SDK's pay flow through its dialogs under Robolectric, against the BackendStub. Each
 * test first runs initSdk and loginSaved, so pay runs for a logged-in account. openPay calls pay
 * and returns the channel dialog once its rows have icons. pickChannel clicks a row, and
 * payPageUrl or payTip then wait for the dialog that choice opens. certify sets the account's age
 * through the SDK's real-name dialog, which is what selects the pay tips.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.external.dialog.H5PayDialog;
import com.sysaria.sdk.external.dialog.PayDialog;
import com.sysaria.sdk.external.dialog.PayTipDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

public class PayTest extends SdkTestBase {

    /**
     * Every order carries the item order id "cp-1001", which the back-button test expects as the
     * message of the cancel answer; tests pass the price as a string ("6" or "101").
     */
    private static SZOrderInfo order(String price) {
        SZOrderInfo order = new SZOrderInfo();
        order.setItemOrderId("cp-1001");
        order.setItemName("60钻石");
        order.setItemPrice(price);
        return order;
    }

    /**
     * Filters the activity's fragments by type, in fragment-manager order. The list is empty when
     * none is shown, so callers check its size before calling get.
     */
    private <T> List<T> shown(Class<T> type) {
        return activity.getFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /**
     * Resolves the view id from its resource name through ResourceHelper, then searches only
     * inside the given dialog.
     */
    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceHelper.getViewId(id));
    }

    /**
     * Expects each channel row to hold a ViewGroup as its first child, with the icon ImageView as
     * that group's first child; any other row layout fails the cast.
     */
    private static ImageView icon(View item) {
        return (ImageView) ((ViewGroup) ((ViewGroup) item).getChildAt(0)).getChildAt(0);
    }

    /**
     * Returns the resource id that the pay button's icon drawable was created from, as recorded by
     * Robolectric's shadow, so tests can compare it with ResourceHelper.getDrawableId.
     */
    private static int iconRes(Dialog dialog, String sortButton) {
        return shadowOf(((ImageView) ((ViewGroup) view(dialog, sortButton)).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    /**
     * pay answers through worker threads, so there are two waits. The first is for the PayDialog
     * fragment and its dialog, and the second is for both channel rows to have drawables. Clicking
     * before that could find no row to click.
     */
    private Dialog openPay(String price, Answers answers) throws Exception {
        SysaRiaSDK.getInstance().pay(activity, order(price), answers);
        // The dialog is checked as well as the count because get(0).getDialog() is used on the
        // next line.
        waitFor(() -> shown(PayDialog.class).size() == 1 && shown(PayDialog.class).get(0).getDialog() != null);
        Dialog dialog = shown(PayDialog.class).get(0).getDialog();
        ViewGroup channels = (ViewGroup) view(dialog, "rgsdk_pay_channel_lv");
        // Exactly two rows are expected. Any other count fails through waitFor's five-second
        // timeout.
        waitFor(() -> channels.getChildCount() == 2 && icon(channels.getChildAt(0)).getDrawable() != null
                && icon(channels.getChildAt(1)).getDrawable() != null);
        return dialog;
    }

    private static void pickChannel(Dialog dialog, int index) {
        ((ViewGroup) view(dialog, "rgsdk_pay_channel_lv")).getChildAt(index).performClick();
    }

    /**
     * count is how many H5PayDialog fragments should exist after this choice, and the newest is
     * the last in the list: payDispatchByPlatform passes 1 and then 2. The idle call after the
     * wait lets the page load run before the shadow's last loaded URL is read.
     */
    private String payPageUrl(int count) throws Exception {
        waitFor(() -> shown(H5PayDialog.class).size() == count);
        idle();
        WebView page = (WebView) view(shown(H5PayDialog.class).get(count - 1).getDialog(), "rgsdk_h5_pay_webview");
        return shadowOf(page).getLastLoadedUrl();
    }

    /**
     * previous is a tip dialog from an earlier call, or null. Waiting until the shown dialog
     * differs from it makes a second call return the new tip rather than the old one.
     */
    private Dialog payTip(Dialog previous) throws Exception {
        waitFor(() -> shown(PayTipDialog.class).size() == 1 && shown(PayTipDialog.class).get(0).getDialog() != previous);
        idle();
        return shown(PayTipDialog.class).get(0).getDialog();
    }

    /**
     * account must be the logged-in one. The method returns only after the BackendStub stores the
     * requested age for that account.
     */
    private void certify(String account, int years) throws Exception {
        SysaRiaSDK.getInstance().requestCertification(null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For years 5 the birth date is today minus five years minus one day, written as yyyyMMdd.
        // The fifth birthday was therefore yesterday, and the age the wait at the end expects is
        // exactly 5.
        String birth = LocalDate.now().minusYears(years).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        ((EditText) view(dialog, "edt_name")).setText("张三");
        ((EditText) view(dialog, "edt_id_card")).setText("110101" + birth + "0012");
        view(dialog, "btn_confirm").performClick();
        waitFor(() -> backend.getAccount(account).optInt("age") == years);
    }

    // Pay config, the channel dialog with loaded icons and sorted pay buttons, an H5 channel's platform order opens the pay page.
    @Test
    public void payOpensChannelsAndH5PayPage() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        Answers answers = new Answers();
        Dialog dialog = openPay("6", answers);
        // The first pay/config request carries the logged-in account's uid.
        assertEquals("player01", backend.getRequests("pay/config").get(0).get("uid"));
        // With the default config the WeChat icon sits on fl_wx_pay and the Alipay icon on
        // fl_ali_pay; paySortOrdersThePayButtons shows another order.
        assertEquals(ResourceHelper.getDrawableId("rgsdk_ic_weixin"), iconRes(dialog, "fl_wx_pay"));
        assertEquals(ResourceHelper.getDrawableId("rgsdk_ic_alipay"), iconRes(dialog, "fl_ali_pay"));
        // Index 1 is the second row, which the URL check ties to the alipay_h5 platform.
        pickChannel(dialog, 1);
        String url = payPageUrl(1);
        assertTrue(url.startsWith(backend.getBaseUrl() + "h5/pay?order_id=SZ") && url.endsWith("&platform=alipay_h5"));
        // Opening the pay page sends no answer to the callback.
        assertTrue(answers.codes.isEmpty());
    }

    // H5 platforms open the pay page, app platforms go to the "SZ" pay plug-in, which is not configured.
    @Test
    public void payDispatchByPlatform() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        // Under the default config, row i leads to the platform h5[i].
        String[] h5 = {"now_wechat_h5", "alipay_h5"};
        for (int i = 0; i < 2; i++) {
            pickChannel(openPay("6", new Answers()), i);
            assertTrue(payPageUrl(i + 1).endsWith("&platform=" + h5[i]));
        }
        // After this call, the same two rows end in the missing plug-in message instead of a page,
        // as the loop below asserts.
        backend.setPayConfig(false, 0);
        for (int i = 0; i < 2; i++) {
            Answers answers = new Answers();
            pickChannel(openPay("6", answers), i);
            waitForAnswer(answers);
            assertEquals("SZ login plugin not found.", answers.lastMessage());
        }
        // By now four platform orders have been sent: two H5 and two app. Index 3 is the fourth,
        // from the second row in the app loop.
        assertEquals("alipay_app", backend.getRequests("pay/platform_order").get(3).get("payPlatform"));
    }

    // 20804 shows the forced pay tip, 20809 the plain one, other refusals answer 10001 with a toast; back and a failed pay config answer 10001.
    @Test
    public void orderCodesAndBack() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        // For a five-year-old, picking a channel shows the forbidden tip: its title is set, the
        // tip layout is shown and the confirm button is hidden.
        certify("player01", 5);
        pickChannel(openPay("6", new Answers()), 0);
        Dialog tip = payTip(null);
        assertEquals(ResourceHelper.getString("title_pay_forbidden"), ((TextView) view(tip, "szsdk_game_pay_tip_title")).getText().toString());
        assertEquals(View.VISIBLE, view(tip, "szsdk_game_pay_tip_ll").getVisibility());
        assertEquals(View.GONE, view(tip, "szsdk_game_pay_tip_confirm").getVisibility());
        certify("player01", 16);
        // At age 16 a price of "101" shows the exceed text with a visible confirm button;
        // payTip(tip) skips the earlier tip.
        pickChannel(openPay("101", new Answers()), 0);
        Dialog exceed = payTip(tip);
        assertEquals(ResourceHelper.getString("text_pay_exceed"), ((TextView) view(exceed, "szsdk_game_pay_tip_text")).getText().toString());
        assertEquals(View.VISIBLE, view(exceed, "szsdk_game_pay_tip_confirm").getVisibility());

        // The refusal text reaches both the callback, with code 10001, and a toast.
        backend.refuse("pay/platform_order", "支付维护中");
        Answers refused = new Answers();
        pickChannel(openPay("6", refused), 0);
        waitForAnswer(refused);
        assertEquals(10001, refused.last());
        assertEquals("支付维护中", refused.lastMessage());
        assertEquals("支付维护中", ShadowToast.getTextOfLatestToast());
        Answers back = new Answers();
        // Backing out of the channel dialog answers 10001 with the order id as the message.
        view(openPay("6", back), "fl_back").performClick();
        idle();
        assertEquals(10001, back.last());
        assertEquals("cp-1001", back.lastMessage());

        // With the config refused, no channel dialog ever appears, so pay is called directly:
        // openPay would time out waiting for the dialog.
        backend.refuse("pay/config", "支付配置获取失败");
        Answers noConfig = new Answers();
        SysaRiaSDK.getInstance().pay(activity, order("6"), noConfig);
        waitForAnswer(noConfig);
        assertEquals("支付配置获取失败", noConfig.lastMessage());
    }

    // The config's paysort decides the pay buttons and their icons.
    @Test
    public void paySortOrdersThePayButtons() throws Exception {
        // The sort is set before initSdk, so it is already in place for every SDK call in the
        // test.
        backend.setGameConfigValue("paysort", new JSONArray().put("12"));
        initSdk();
        loginSaved("player01", "secret01");
        Dialog dialog = openPay("6", new Answers());
        // A one-entry sort puts the Alipay icon on the first button (fl_wx_pay) and hides
        // fl_ali_pay, so the buttons follow the list rather than their ids.
        assertEquals(ResourceHelper.getDrawableId("rgsdk_ic_alipay"), iconRes(dialog, "fl_wx_pay"));
        assertEquals(View.GONE, view(dialog, "fl_ali_pay").getVisibility());
    }
}
