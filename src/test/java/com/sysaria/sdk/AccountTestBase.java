package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.DialogTemplateType;
import com.sysaria.sdk.external.dialog.FloatView;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Drives the user-centre templates through their own views, as a player would. */
abstract class AccountTestBase extends SdkTestBase {

    /** init, then the game's login call; with no saved account it opens the login dialog. */
    protected Answers openLogin() throws InterruptedException {
        // Nothing is saved at this point, so login opens the dialog.
        initSdk();
        Answers answers = new Answers();
        SysaRiaSDK.getInstance().login(activity, null, answers);
        idle();
        return answers;
    }

    /** Opens a template as the floating menu and the SDK do. */
    protected void open(DialogTemplateType type) {
        SZSDK.getInstance().getLoginPlugin().showDialog(type, activity.getFragmentManager());
        idle();
    }

    /** The view of that name in the showing user-centre dialogs (newest first), or null. */
    protected View view(String name) {
        // Searches newest first, because stacked templates share view names such as btn_confirm
        // and the top one must win.
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            // Only dialogs that are showing count. Dismissed fragments that are still attached are
            // ignored.
            if (f instanceof UserCenterDialog && ((UserCenterDialog) f).getDialog() != null
                    && ((UserCenterDialog) f).getDialog().isShowing()) {
                View v = ((UserCenterDialog) f).getDialog().findViewById(ResourceHelper.getViewId(name));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    protected <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // isAdded skips fragments that have already been removed.
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    protected String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    protected void click(String name) {
        // Throws NullPointerException when no showing dialog has that view. idle() then runs the
        // work the click posted.
        view(name).performClick();
        idle();
    }

    /** Clicks and returns the toast that follows (at once or with the back end's answer). */
    protected String clickForToast(String name) throws InterruptedException {
        // The count is taken before the click, so a toast shown inside the click itself is also
        // seen.
        final int before = ShadowToast.shownToastCount();
        click(name);
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types name/value pairs, clicks, and checks the refusal toast of that string name. */
    protected void refused(String toastName, String button, String... fields) throws InterruptedException {
        // Fields are name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            type(fields[i], fields[i + 1]);
        }
        assertEquals(ResourceHelper.getString(toastName), clickForToast(button));
    }

    protected static String str(String name) {
        return ResourceHelper.getString(name);
    }

    protected FloatView floatMenu() {
        // The floating menu is a direct child of the decor view, not of the content frame.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FloatView) {
                return (FloatView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Binds the phone to the logged-in account through the bind-phone template. */
    protected void bindPhone(String phone) throws InterruptedException {
        open(DialogTemplateType.BIND_PHONE);
        type("edt_phone", phone);
        assertEquals(str("msg_code_sent"), clickForToast("tv_send_code"));
        type("edt_code", backend.getSmsCode(phone));
        assertEquals(str("msg_bind_phone_success"), clickForToast("btn_confirm"));
    }
}
