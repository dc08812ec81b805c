/*
 * Tests for what init shows from the game config: notice pop-ups built from alert_content, and the
 * update flow driven by sdk_update. Type 1 runs tip dialog, network check, download progress
 * dialog and install intent, while type 0 downloads a hot-fix file without any dialog. Values are
 * put into the fake back end's game config before initSdk. The helpers find attached dialog
 * fragments by type and their views by resource name, and background downloads are polled with
 * waitFor.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sysaria.sdk.external.dialog.DownloadProgressDialog;
import com.sysaria.sdk.external.dialog.NoticeDialog;
import com.sysaria.sdk.external.dialog.UpdateNetworkDialog;
import com.sysaria.sdk.external.dialog.UpdateTipDialog;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.utils.BaseUtils;
import com.sz.lib.compat.FileCompat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoticeUpdateTest extends SdkTestBase {

    /** Each alert pops a notice with its page; login stays blocked until the first-shown notice is closed. */
    @Test
    public void noticesPopAndClosingTheFirstUnblocksLogin() throws Exception {
        // Two notices in server order; the assertions below show that the first-attached dialog
        // holds the last entry.
        backend.setGameConfigValue("alert_content", new JSONArray().put("<p>停服公告</p>").put("<p>活动公告</p>"));
        initSdk();
        idle();
        List<NoticeDialog> notices = shown(NoticeDialog.class);
        assertEquals(2, notices.size());
        NoticeDialog first = notices.get(0);
        NoticeDialog second = notices.get(1);
        assertEquals("<p>活动公告</p>", shadowOf((WebView) view(first, "web_view")).getLastLoadDataWithBaseURL().data);
        assertEquals("<p>停服公告</p>", shadowOf((WebView) view(second, "web_view")).getLastLoadDataWithBaseURL().data);

        // Closing the other notice is not enough: login stays blocked and no login dialog appears.
        view(second, "fl_close").performClick();
        idle();
        SysaRiaSDK.getInstance().login(activity, null, new Answers());
        idle();
        assertTrue(shown(UserCenterDialog.class).isEmpty());

        // Only once the first-attached notice closes does login open its dialog.
        view(first, "fl_close").performClick();
        idle();
        assertTrue(shown(NoticeDialog.class).isEmpty());
        SysaRiaSDK.getInstance().login(activity, null, new Answers());
        idle();
        assertEquals(1, shown(UserCenterDialog.class).size());
    }

    /** Sdk_update type 1 shows the tip, off Wi-Fi the network dialog, then downloads with progress and installs the APK. */
    @Test
    public void apkUpdateDownloadsAndInstalls() throws Exception {
        // Storage permission is granted so the download can write its file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update("1", "game.apk");
        UpdateTipDialog tip = shown(UpdateTipDialog.class).get(0);
        assertEquals("新版本 2.0", ((TextView) view(tip, "szsdk_update_tv")).getText().toString());
        view(tip, "szsdk_update_btn").performClick();
        idle();
        // Off Wi-Fi the network dialog asks first, and choosing direct download also closes the
        // tip.
        view(shown(UpdateNetworkDialog.class).get(0), "szsdk_directly_download").performClick();
        idle();
        assertFalse(tip.isAdded());
        final DownloadProgressDialog progress = waitForProgressDialog();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The finish button is enabled only once the download completes.
                return view(progress, "szsdk_download_finished_btn").isEnabled();
            }
        });
        assertEquals(ResourceHelper.getString("text_download_finished"), ((TextView) view(progress, "szsdk_download_finished_btn")).getText().toString());
        view(progress, "szsdk_download_finished_btn").performClick();
        idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded file, 64 KiB as served by the fake back end.
        assertEquals(64 * 1024, new File(install.getData().getPath()).length());
    }

    /** A download that breaks off after its progress showed closes the progress dialog. */
    @Test
    public void brokenApkDownloadClosesTheProgress() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This makes the download path fail after the progress dialog has shown.
        backend.refuse("h5/download/game.apk", "connection reset");
        update("1", "game.apk");
        view(shown(UpdateTipDialog.class).get(0), "szsdk_update_btn").performClick();
        idle();
        view(shown(UpdateNetworkDialog.class).get(0), "szsdk_directly_download").performClick();
        final DownloadProgressDialog progress = waitForProgressDialog();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The progress dialog is removed once the failure is handled.
                return !progress.isAdded();
            }
        });
    }

    /** Confirming the update with no network toasts and stays; on Wi-Fi it skips the network dialog and downloads. */
    @Test
    public void updateConfirmChecksTheNetwork() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update("1", "game.apk");
        UpdateTipDialog tip = shown(UpdateTipDialog.class).get(0);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, confirming only shows a toast and the tip stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        view(tip, "szsdk_update_btn").performClick();
        idle();
        assertEquals(ResourceHelper.getString("msg_no_network"), ShadowToast.getTextOfLatestToast());
        assertTrue(tip.isAdded());

        // On Wi-Fi the confirm skips the network dialog and starts the download at once.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        view(tip, "szsdk_update_btn").performClick();
        idle();
        assertFalse(tip.isAdded());
        assertTrue(shown(UpdateNetworkDialog.class).isEmpty());
        waitForProgressDialog();
    }

    /** Type 0 downloads the hot-fix file into the hot-fix folder without any dialog. */
    @Test
    public void hotfixUpdateDownloadsTheFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = update("0", "patch.zip");
        // The hot-fix file is stored under the MD5 of its URL with an .apk suffix, whatever the
        // served file name.
        final File file = new File(FileCompat.getHotfixDir(activity), BaseUtils.md5Str(url) + ".apk");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Polls until the whole 64 KiB has been written.
                return file.length() == 64 * 1024;
            }
        });
        assertTrue(shown(UpdateTipDialog.class).isEmpty());
        assertTrue(shown(DownloadProgressDialog.class).isEmpty());
    }

    private String update(String type, String name) throws Exception {
        String url = backend.getBaseUrl() + "h5/download/" + name;
        // remark supplies the text shown in the tip dialog.
        backend.setGameConfigValue("sdk_update", new JSONObject().put("type", type).put("is_force", "0")
                .put("update_file", url).put("remark", "新版本 2.0"));
        initSdk();
        idle();
        return url;
    }

    private DownloadProgressDialog waitForProgressDialog() throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Exactly one progress dialog must be attached before it is returned.
                return shown(DownloadProgressDialog.class).size() == 1;
            }
        });
        return shown(DownloadProgressDialog.class).get(0);
    }

    private <T extends Fragment> List<T> shown(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // Counts a fragment only when it is added and has a view, so closed dialogs and ones
            // not yet built are skipped.
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                list.add(type.cast(fragment));
            }
        }
        return list;
    }

    private static View view(Fragment fragment, String name) {
        // Throws if the fragment has no view, so callers use it only on shown dialogs.
        return fragment.getView().findViewById(ResourceHelper.getViewId(name));
    }
}
