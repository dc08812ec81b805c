/*
 * Drives the login dialog through its own views against the fake back end and checks what the
 * game's callback receives: 10000 on success, 10001 on failure. Tests build on openLogin or
 * initSdk and the view, type and click helpers of AccountTestBase, which search the showing
 * user-centre dialogs by view name. Besides callback codes, they check toasts, the floating menu,
 * the saved account list under loginUserList and the requests the back end recorded per path.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sysaria.sdk.external.dialog.DialogTemplateType;
import com.sysaria.sdk.external.dialog.NoticeDialog;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginTest extends AccountTestBase {

    /** Wrong password refused in the dialog, right one answers uid/token, banner, menu, saved; next login skips the dialog. */
    @Test
    public void loginDialogLogsInAndTheSavedAccountLogsInAgain() throws Exception {
        // Nothing is saved yet, so openLogin leaves the login dialog showing.
        Answers game = openLogin();
        // The account only has to exist by the time the confirm button sends the login request.
        backend.addAccount("player01", "secret01");
        final List<View> added = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        assertFalse(SysaRiaSDK.getInstance().hasLogin(activity));
        type("szsdk_login_edt_username", "player01");
        type("szsdk_login_edt_password", "wrong001");
        click("szsdk_login_btn_confirm");
        waitForAnswer(game);
        // The wrong password answers the game with 10001, toasts the refusal and keeps the dialog
        // open for a retry.
        assertEquals(10001, game.last());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type("szsdk_login_edt_password", "secret01");
        click("szsdk_login_btn_confirm");
        // codes now holds the failed and the successful attempt, so the wait is for a second code
        // rather than any code.
        waitFor(() -> game.codes.size() == 2);
        assertEquals(10000, game.last());
        JSONObject user = new JSONObject(game.lastMessage());
        assertEquals("player01", user.getString("uid"));
        assertFalse(user.getString("token").isEmpty());
        // added.get(0) relies on the banner being the first view added to the content frame after
        // the listener was set.
        TextView banner = added.get(0).findViewById(ResourceHelper.getViewId("tv_msg"));
        assertEquals("欢迎回来，账号：player01", banner.getText().toString());
        assertNotNull(floatMenu());
        assertTrue(SysaRiaSDK.getInstance().hasLogin(activity));
        // The saved account list is a single String, so presence is checked by substring.
        assertTrue(((String) SPUtils.get(activity, "loginUserList", "")).contains("player01"));

        Answers again = new Answers();
        SysaRiaSDK.getInstance().login(activity, null, again);
        waitForAnswer(again);
        assertEquals(10000, again.last());
        assertNull(view("szsdk_login_btn_confirm"));
        // Three login requests: the wrong password, the right one, and the dialog-free login with
        // the saved account.
        assertEquals(3, backend.getRequests("api/user/login").size());
    }

    /** Empty fields, a bad username and a bad password are each refused with their toast, and nothing is sent. */
    @Test
    public void loginInputsAreRefusedWithAToastAndNoRequest() throws Exception {
        openLogin();
        // Fields keep what earlier calls typed, since the dialog stays open between refusals.
        refused("msg_username_pwd_nil", "szsdk_login_btn_confirm", "szsdk_login_edt_username", "", "szsdk_login_edt_password", "secret01");
        // The password still holds secret01 from the previous call, so only the two-letter
        // username is at fault.
        refused("msg_invalid_username", "szsdk_login_btn_confirm", "szsdk_login_edt_username", "ab");
        refused("msg_invalid_password", "szsdk_login_btn_confirm", "szsdk_login_edt_username", "player01", "szsdk_login_edt_password", "sec ret");
        // All three refusals happen before any login request leaves the client.
        assertTrue(backend.getRequests("api/user/login").isEmpty());
    }

    /** freeLogin shows the dialog even with a saved login; the dropdown list fills the fields and removes an account. */
    @Test
    public void freeLoginShowsTheSavedAccountsToPickOrRemove() throws Exception {
        initSdk();
        loginSaved("alice001", "secret01");
        loginSaved("bobby001", "secret02");
        Answers game = new Answers();
        // freeLogin shows the dialog even though a saved login exists, pre-filled with the account
        // saved last.
        SysaRiaSDK.getInstance().freeLogin(activity, game);
        idle();
        assertEquals("bobby001", text("szsdk_login_edt_username"));
        ListView list = (ListView) view("szsdk_login_list_view");
        assertEquals(2, list.getAdapter().getCount());
        click("szsdk_login_fl_expand");
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 1 is alice001 and row 0 bobby001, as the asserts here and at the close-button click
        // show.
        list.performItemClick(null, 1, 0);
        assertEquals("alice001", text("szsdk_login_edt_username"));
        assertEquals("secret01", text("szsdk_login_edt_password"));
        assertEquals(View.GONE, list.getVisibility());
        // A fresh row view for position 0 is built and its close button clicked, which removes
        // bobby001 from the adapter and from the saved list.
        list.getAdapter().getView(0, null, list).findViewById(ResourceHelper.getViewId("fl_close")).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(((String) SPUtils.get(activity, "loginUserList", "")).contains("bobby001"));
        // The picked account's saved password is still in the field, so confirming logs alice001
        // in.
        click("szsdk_login_btn_confirm");
        waitForAnswer(game);
        assertEquals(10000, game.last());
    }

    /** While a notice shows, login neither opens the dialog nor answers. */
    @Test
    public void aShowingNoticeBlocksLogin() throws Exception {
        // A notice text in the game config's alert_content makes a NoticeDialog appear when login
        // is opened.
        backend.setGameConfigValue("alert_content", new JSONArray().put("停服维护公告"));
        Answers game = openLogin();
        assertNotNull(shown(NoticeDialog.class));
        assertNull(view("szsdk_login_btn_confirm"));
        // The game receives no code at all, not even a failure.
        assertTrue(game.codes.isEmpty());
    }

    /** Switch account logs out to the login template, whose back opens the user centre; logout answers 10000 and removes the menu. */
    @Test
    public void userCentreSwitchAccountAndLogout() throws Exception {
        Answers game = openLogin();
        backend.addAccount("player01", "secret01");
        type("szsdk_login_edt_username", "player01");
        type("szsdk_login_edt_password", "secret01");
        click("szsdk_login_btn_confirm");
        waitForAnswer(game);

        open(DialogTemplateType.SWITCH_ACCOUNT);
        // Confirming the switch logs out: the floating menu is removed and the user info cleared.
        click("btn_confirm");
        assertNull(floatMenu());
        assertNull(SysaRiaSDK.getInstance().getUserInfo());
        // Back from the login template opens the user centre, whose login button reopens login
        // with the last username filled in.
        click("fl_back");
        click("btn_login");
        assertEquals("player01", text("szsdk_login_edt_username"));
        click("fl_back");
        assertEquals(View.VISIBLE, view("btn_change_password").getVisibility());
        click("btn_change_password");
        assertNotNull(view("edt_old_password"));

        open(DialogTemplateType.SWITCH_ACCOUNT);
        click("btn_confirm");
        // Confirming without typing succeeds, so the login fields still hold player01's
        // credentials.
        click("szsdk_login_btn_confirm");
        // Two codes in all: the first login and this one; the switch itself sends the game none.
        waitFor(() -> game.codes.size() == 2);
        assertEquals(10000, game.last());
        assertNotNull(floatMenu());

        Answers out = new Answers();
        SysaRiaSDK.getInstance().logout(activity, out);
        // Checked without waiting, so logout answers before it returns.
        assertEquals(10000, out.last());
        assertNull(floatMenu());
        Answers next = new Answers();
        SysaRiaSDK.getInstance().login(activity, null, next);
        idle();
        // Backing out of login after logout closes the dialog and sends the game no code.
        click("fl_back");
        assertNull(view("szsdk_login_btn_confirm"));
        assertTrue(next.codes.isEmpty());
    }
}
