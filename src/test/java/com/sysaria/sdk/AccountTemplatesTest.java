/*
 * Exercises the account templates, from register and SMS password recovery to password change and
 * phone bind and unbind, through their views against the fake back end. Each test checks the toast
 * shown, the account record the back end holds afterwards and which template is left showing.
 * Input refused by a template must send no request, while refusals from the back end must reach
 * the player as their message text.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sysaria.sdk.external.dialog.DialogTemplateType;
import com.sysaria.sdk.utils.SPUtils;

import org.junit.Test;

public class AccountTemplatesTest extends AccountTestBase {

    /** Register from the login dialog (back returns to login) creates the account and logs it in. */
    @Test
    public void registerFromTheLoginDialogCreatesTheAccountAndLogsIn() throws Exception {
        Answers game = openLogin();
        // Opening register and backing out returns to the login dialog, where the register link is
        // clicked again.
        click("szsdk_login_tv_register_user");
        click("fl_back");
        click("szsdk_login_tv_register_user");
        type("edt_username", "newbie01");
        type("edt_password", "secret01");
        type("edt_password_confirm", "secret01");
        // Registering also logs the new account in, which is what answers the game's login
        // callback with 10000.
        click("btn_confirm");
        waitForAnswer(game);
        assertEquals(10000, game.last());
        // The back end's record holds the password exactly as typed.
        assertEquals("secret01", backend.getAccount("newbie01").getString("password"));
        // The register template closes once registration and login succeed.
        assertNull(view("edt_password_confirm"));
        assertEquals("newbie01", SysaRiaSDK.getInstance().getUserInfo().getUid());
    }

    /** A code sent for the account resets its password; an account without a phone shows the contact link. */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        // A bound phone is needed for the SMS reset to send a code.
        bindPhone("13800000001");
        SysaRiaSDK.getInstance().logout(activity, null);
        // After logout the next login shows the dialog, and its username is carried into the
        // recovery form.
        SysaRiaSDK.getInstance().login(activity, null, new Answers());
        idle();
        click("szsdk_login_tv_forget_pwd");
        assertEquals("player01", text("edt_username"));
        // The first recovery step sends the code; the code form only appears after the back end
        // answers, hence the wait.
        click("btn_confirm");
        waitFor(() -> view("edt_code") != null);
        assertEquals("player01", text("tv_username"));
        // The fake back end gives out the code it sent to that number.
        type("edt_code", backend.getSmsCode("13800000001"));
        type("edt_password", "secret02");
        assertEquals(str("msg_reset_pwd_success"), clickForToast("btn_confirm"));
        assertEquals("secret02", backend.getAccount("player01").getString("password"));
        // A successful reset returns to the login dialog.
        assertNotNull(view("szsdk_login_btn_confirm"));

        // This account has no phone, so the recovery request is refused and the contact row shown.
        backend.addAccount("nophone1", "secret01");
        click("szsdk_login_tv_forget_pwd");
        type("edt_username", "nophone1");
        assertEquals("该账号未绑定手机，请联系客服", clickForToast("btn_confirm"));
        assertEquals(View.VISIBLE, view("ll_contact").getVisibility());
    }

    /** The old and new password change the account's password and the saved one. */
    @Test
    public void changePasswordSetsTheNewPassword() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        open(DialogTemplateType.CHANGE_PASSWORD_LAYOUT);
        assertEquals("player01", text("tv_username"));
        type("edt_old_password", "secret01");
        type("edt_new_password", "secret02");
        assertEquals(str("msg_change_pwd_success"), clickForToast("btn_confirm"));
        assertEquals("secret02", backend.getAccount("player01").getString("password"));
        // The saved login password under loginPassword follows the change as well as the back
        // end's record.
        assertEquals("secret02", SPUtils.get(activity, "loginPassword", ""));
        // The change-password template closes after success.
        assertNull(view("edt_old_password"));
    }

    /** Bind a phone with its code, show it, unbind it with a code sent to it. */
    @Test
    public void phoneIsBoundShownAndUnbound() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        bindPhone("13800000001");
        assertEquals("13800000001", backend.getAccount("player01").getString("phone"));
        open(DialogTemplateType.BIND_PHONE_INFO);
        assertEquals("13800000001", text("tv_phone"));
        // Unbinding opens a form whose send-code button sends a code to the number already bound.
        click("btn_unbind");
        assertEquals(str("msg_code_sent"), clickForToast("tv_send_code"));
        type("edt_code", backend.getSmsCode("13800000001"));
        assertEquals(str("msg_unbind_phone_success"), clickForToast("btn_confirm"));
        // Unbinding leaves the phone field as an empty string rather than removing it.
        assertEquals("", backend.getAccount("player01").getString("phone"));
    }

    /** Each template refuses empty or badly formed input with its toast before any request. */
    @Test
    public void templateInputsAreRefusedBeforeAnyRequest() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        open(DialogTemplateType.REGISTER_LAYOUT);
        // Fields keep what earlier calls typed, so each later refusal has one fault only.
        refused("msg_username_pwd_nil", "btn_confirm", "edt_username", "", "edt_password", "secret01");
        // The password still holds secret01 from the call above.
        refused("msg_invalid_username", "btn_confirm", "edt_username", "ab");
        refused("msg_invalid_password", "btn_confirm", "edt_username", "newbie01", "edt_password", "12345");
        // newbie01 is still in the username, so only the mismatched confirmation is wrong.
        refused("msg_password_not_match", "btn_confirm", "edt_password", "secret01", "edt_password_confirm", "secret02");
        // The first recovery step asks for the username alone.
        open(DialogTemplateType.GET_SMS_PWD);
        refused("msg_username_nil", "btn_confirm", "edt_username", "");
        open(DialogTemplateType.SET_SMS_PWD);
        refused("msg_code_nil", "btn_confirm", "edt_code", "", "edt_password", "secret02");
        // 123456 only fills the code field so the empty password is the one refused.
        refused("msg_password_nil", "btn_confirm", "edt_code", "123456", "edt_password", "");
        // The code carries over from the call above; only the password is at fault.
        refused("msg_invalid_password", "btn_confirm", "edt_password", "12345");
        open(DialogTemplateType.CHANGE_PASSWORD_LAYOUT);
        refused("msg_password_nil", "btn_confirm", "edt_old_password", "", "edt_new_password", "secret02");
        refused("msg_invalid_password", "btn_confirm", "edt_old_password", "secret01", "edt_new_password", "12345");
        open(DialogTemplateType.BIND_PHONE);
        // Phone checks run on the send-code button, before the code field is read.
        refused("msg_phone_nil", "tv_send_code", "edt_phone", "");
        refused("msg_invalid_phone", "tv_send_code", "edt_phone", "12345");
        // A well-formed phone is typed, but the code is checked only on confirm.
        refused("msg_code_nil", "btn_confirm", "edt_phone", "13800000001", "edt_code", "");
        open(DialogTemplateType.UNBIND_PHONE);
        refused("msg_code_nil", "btn_confirm", "edt_code", "");
        // One check per account endpoint these templates call; each must have no request recorded.
        for (String path : new String[]{"register", "password/code", "password/reset", "password/change",
                "phone/bind_code", "phone/bind", "phone/unbind"}) {
            assertTrue(path, backend.getRequests("api/user/" + path).isEmpty());
        }
    }

    /** The back end's refusals reach each template as a toast; a failed login after registering returns to login. */
    @Test
    public void refusalsReachTheTemplatesAsToasts() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        open(DialogTemplateType.REGISTER_LAYOUT);
        type("edt_username", "player01");
        type("edt_password", "secret01");
        type("edt_password_confirm", "secret01");
        // player01 already exists, so the back end refuses the registration.
        assertEquals("账号已存在", clickForToast("btn_confirm"));
        // From here login is refused, so registering newbie01 succeeds but its login fails and the
        // refusal text becomes the toast.
        backend.refuse("api/user/login", "登录服务维护中");
        type("edt_username", "newbie01");
        assertEquals("登录服务维护中", clickForToast("btn_confirm"));
        // The failed login after registering leaves the login dialog showing.
        assertNotNull(view("szsdk_login_btn_confirm"));
        // A null message lifts the refusal for the steps below.
        backend.refuse("api/user/login", null);

        open(DialogTemplateType.CHANGE_PASSWORD_LAYOUT);
        type("edt_old_password", "wrong001");
        type("edt_new_password", "secret02");
        assertEquals("原密码错误", clickForToast("btn_confirm"));
        open(DialogTemplateType.UNBIND_PHONE);
        // No phone is bound yet, so unbind fails at the send-code step.
        assertEquals("该账号未绑定手机", clickForToast("tv_send_code"));
        open(DialogTemplateType.BIND_PHONE);
        backend.refuse("api/user/phone/bind_code", "短信发送失败");
        type("edt_phone", "13800000001");
        assertEquals("短信发送失败", clickForToast("tv_send_code"));
        type("edt_code", "000000");
        // A code that was never sent is rejected with its own message.
        assertEquals("验证码错误", clickForToast("btn_confirm"));
        backend.refuse("api/user/phone/bind_code", null);

        // With a phone bound, recovery can reach its second step.
        bindPhone("13800000001");
        open(DialogTemplateType.GET_SMS_PWD);
        click("btn_confirm");
        waitFor(() -> view("edt_code") != null);
        type("edt_code", "000000");
        type("edt_password", "secret02");
        assertEquals("验证码错误", clickForToast("btn_confirm"));
        // The wrong code left the stored password unchanged.
        assertEquals("secret01", backend.getAccount("player01").getString("password"));
    }
}
