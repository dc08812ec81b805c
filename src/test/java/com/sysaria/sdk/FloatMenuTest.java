/*
 * Robolectric tests for the floating menu button that appears in the activity's decor view after
 * login, and for the user-center pages its items open. They move the button with synthetic touch
 * events and advance the main looper in milliseconds so the snap and tuck-away delays finish. Each
 * page is identified by looking up a view id that only it has, in the dialog the init helper
 * currently holds. The last two tests drive the service web page's link handling: copying to the
 * clipboard, starting the dialer and going back to the login page.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKInitHelper;
import com.sysaria.sdk.external.dialog.FloatView;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class FloatMenuTest extends SdkTestBase {

    /**
     * Advances main-looper time in milliseconds so posted animations and delays run.
     */
    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private FloatView button() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Scans only the decor view's direct children for the floating button and returns null if
        // it is not attached.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FloatView) {
                return (FloatView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Builds a raw event with down time 0 and no meta state and sends it straight to the
        // view's own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Down, a single move, then up at the same target, so the button sees one jump rather than a
     * gradual drag.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Opens the menu, waits 500 ms for it to show, clicks the item by its view id in the decor,
     * then waits again so the page is attached before any lookup.
     */
    private void pick(String item) {
        button().performClick();
        run(500);
        activity.getWindow().getDecorView().findViewById(ResourceHelper.getViewId(item)).performClick();
        run(500);
    }

    private View shown(String id) {
        // Looks the view up in whichever dialog the init helper holds now, so it checks the page
        // that the last pick opened.
        return SZSDK.getInstance().getSdkInitHelper().getDialog().getDialog().findViewById(ResourceHelper.getViewId(id));
    }

    private void login() throws Exception {
        initSdk();
        loginSaved("player01", "secret01");
        // 3000 ms lets the button appear after login; the click and wait leave it in a known state
        // at the start of each test.
        run(3000);
        button().performClick();
        run(500);
    }

    // The button is dragged, snaps to the nearest edge, tucks away, comes back on a tap and opens an item.
    @Test
    public void floatButtonDragsSnapsTucksAwayAndOpensAnItem() throws Exception {
        login();
        FloatView button = button();
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        // A drop at x 210 lands on the right half here, so after 1000 ms the button snaps with its
        // right edge on the screen width.
        drag(button, 10, 150, 210, 200);
        run(1000);
        assertEquals(screen, button.getRight());
        // After 2500 ms more it tucks away with half its width off screen, so left = screen width
        // - width / 2.
        run(2500);
        assertEquals(screen - button.getWidth() / 2, button.getLeft());
        // A tap brings it fully back to the edge.
        button.performClick();
        run(500);
        assertEquals(screen, button.getRight());
        pick("rgsdk_float_item_change_pwd");
        assertNotNull(shown("edt_old_password"));
    }

    // Drags clamp at the screen edge and snap to the left half's edge; items follow the phone and real-name state; one dialog at a time.
    @Test
    public void dragRulesAndItemsByAccountState() throws Exception {
        login();
        FloatView button = button();
        // Dragging left past the edge clamps left at 0 instead of going negative.
        drag(button, 100, 150, 10, 150);
        run(100);
        assertEquals(0, button.getLeft());
        // A drop at x 60 is still on the left half, so the button snaps back to left 0.
        drag(button, 10, 150, 60, 150);
        run(1000);
        assertEquals(0, button.getLeft());

        // Each pair is a menu item id and a view id found only on its page; with no phone bound
        // and no real-name auth, the phone and real-name items open input pages.
        String[][] cases = {{"rgsdk_float_item_forget_pwd", "web_view"}, {"rgsdk_float_item_change_pwd", "edt_old_password"},
                {"rgsdk_float_item_phone", "edt_phone"}, {"rgsdk_float_item_switch_account", "tv_back_game"},
                {"rgsdk_float_item_real_name", "edt_id_card"}};
        for (String[] c : cases) {
            pick(c[0]);
            assertNotNull(c[0], shown(c[1]));
        }
        SZSDKInitHelper helper = SZSDK.getInstance().getSdkInitHelper();
        // With a phone bound and auth set, the same two items open the unbind and card-number
        // pages instead.
        helper.setBindPhone(true);
        helper.setAuthState(true);
        pick("rgsdk_float_item_phone");
        assertNotNull(shown("btn_unbind"));
        UserCenterDialog previous = helper.getDialog();
        pick("rgsdk_float_item_real_name");
        assertNotNull(shown("tv_card_no"));
        // Opening a page removes the previous dialog, so only one is attached at a time.
        assertFalse(previous.isAdded());
    }

    // The service page loads the config's service URL and its szsdk://copy link copies the QQ number.
    @Test
    public void servicePageLoadsConfigUrlAndCopiesQq() throws Exception {
        login();
        pick("rgsdk_float_item_forget_pwd");
        WebView web = (WebView) shown("web_view");
        assertEquals(backend.getBaseUrl() + "h5/service", shadowOf(web).getLastLoadedUrl());
        // The custom-scheme link is handled by the client (it returns true), and its query value
        // is copied to the clipboard with a success toast.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "szsdk://copy?qq=800012345"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ResourceHelper.getString("text_copy_success"), ShadowToast.getTextOfLatestToast());
    }

    // Service page links: tel: opens the dialer, plain pages load in place; from the login dialog its back button returns to login.
    @Test
    public void servicePageLinksAndBackToLogin() throws Exception {
        initSdk();
        SysaRiaSDK.getInstance().freeLogin(activity, new Answers());
        idle();
        UserCenterDialog login = null;
        // Keeps the last UserCenterDialog among the attached fragments, which is the login dialog
        // that freeLogin opened.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            login = f instanceof UserCenterDialog ? (UserCenterDialog) f : login;
        }
        login.getDialog().findViewById(ResourceHelper.getViewId("szsdk_login_fl_customer")).performClick();
        run(100);
        WebView web = (WebView) login.getDialog().findViewById(ResourceHelper.getViewId("web_view"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: link is handled by starting an activity whose data is that URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000000000"));
        assertEquals("tel:4000000000", shadowOf(activity).getNextStartedActivity().getDataString());
        // A plain page URL returns false, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, backend.getBaseUrl() + "h5/kefu"));
        // Opened from the login dialog, the page hides its close button and offers only back.
        assertEquals(View.GONE, login.getDialog().findViewById(ResourceHelper.getViewId("fl_close")).getVisibility());
        login.getDialog().findViewById(ResourceHelper.getViewId("fl_back")).performClick();
        idle();
        // Back restores the login page, recognised by its confirm button.
        assertNotNull(login.getDialog().findViewById(ResourceHelper.getViewId("szsdk_login_btn_confirm")));
    }
}
