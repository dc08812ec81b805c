/*
 * Tests real-name certification through the SDK's dialog and the BackendStub. They cover the
 * status answer before and after login, saving the identity, the online timer for adults and
 * minors, and input checks. The dialog is driven through helpers inherited from AccountTestBase.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.DialogTemplateType;
import com.sysaria.sdk.external.dialog.GameOnlineDialog;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

public class RealNameTest extends AccountTestBase {

    /**
     * The tests rely on the back end treating ADULT_ID as an adult and MINOR_ID as a minor.
     */
    private static final String ADULT_ID = "110101199001011234";
    private static final String MINOR_ID = "110101201501011234";

    /** Status -1/0/1; requestCertification submits name and number, stops the timer for an adult; the info template shows them. */
    @Test
    public void requestCertificationSubmitsTheIdentityAndStopsTheTimerForAdults() throws Exception {
        initSdk();
        Answers status = new Answers();
        // The status answer is "-1" before login, "0" for a logged-in account without identity and
        // "1" after certification.
        SysaRiaSDK.getInstance().getCertificationInfo(status);
        assertEquals("-1", status.lastMessage());
        loginSaved("player01", "secret01");
        SysaRiaSDK.getInstance().getCertificationInfo(status);
        assertEquals("0", status.lastMessage());
        // The timer starts with a total of 3, and the looper is later run five seconds ahead. No
        // GameOnlineDialog appears afterwards, which shows that adult certification stopped the
        // timer.
        SZSDK.getInstance().setTimerTotalTime(3, 0);
        SZSDK.getInstance().startTimer();

        Answers cert = new Answers();
        SysaRiaSDK.getInstance().requestCertification(cert);
        idle();
        type("edt_name", "张三");
        type("edt_id_card", ADULT_ID);
        click("btn_confirm");
        waitForAnswer(cert);
        assertEquals(10000, cert.last());
        assertEquals("1", cert.lastMessage());
        JSONObject account = backend.getAccount("player01");
        assertEquals("张三", account.getString("realName"));
        assertEquals(ADULT_ID, account.getString("identityId"));
        // After a successful submission the id field is gone, so the dialog has closed.
        assertNull(view("edt_id_card"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shown(GameOnlineDialog.class));

        open(DialogTemplateType.REAL_NAME_AUTH_INFO);
        assertEquals("张三", text("tv_name"));
        assertEquals(ADULT_ID, text("tv_card_no"));
    }

    /** A missing identity opens real-name after login: closable without the minor limit, forced with it, and a minor is then timed. */
    @Test
    public void missingIdentityOpensRealNameClosableOrForced() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        // loginSaved leaves the real-name dialog open, because the new account has no identity.
        assertNotNull(view("edt_id_card"));
        assertEquals(View.VISIBLE, view("fl_close").getVisibility());
        click("fl_close");
        assertNull(view("edt_id_card"));

        // With this minor limit the close button is hidden. After certifying MINOR_ID, five
        // seconds of looper time show the GameOnlineDialog under the same timer setting.
        backend.setMinorLimits(true, false);
        loginSaved("player02", "secret02");
        assertEquals(View.GONE, view("fl_close").getVisibility());
        SZSDK.getInstance().setTimerTotalTime(3, 0);
        type("edt_name", "李四");
        type("edt_id_card", MINOR_ID);
        click("btn_confirm");
        waitFor(() -> view("edt_id_card") == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(shown(GameOnlineDialog.class));
    }

    /** Empty or malformed identity is refused before a request; the back end's refusal reaches the view. */
    @Test
    public void realNameInputIsCheckedAndRefusalsShown() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        // An empty name and a short number are each refused with their own message, and neither
        // sends a real_name request, as the next assertion checks.
        refused("msg_real_name_nil", "btn_confirm", "edt_name", "", "edt_id_card", ADULT_ID);
        refused("msg_invalid_id_card", "btn_confirm", "edt_name", "张三", "edt_id_card", "12345");
        assertTrue(backend.getRequests("api/user/real_name").isEmpty());
        // This number passes the local check and is sent. The back end's refusal comes back as a
        // toast while the dialog stays open.
        type("edt_id_card", "110101209901011234");
        assertEquals("身份证号码格式错误", clickForToast("btn_confirm"));
        assertNotNull(view("edt_id_card"));
    }
}
