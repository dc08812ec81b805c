package com.sysaria.sdk.oaid;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * OAID（匿名设备标识）获取。
 * The Android framework itself has no OAID interface, and this SDK bundles no vendor library for
 * it, so the device gives no id here and the updater gets "". Every getDeviceIds call ends in
 * exactly one updater call, on the calling thread, because that call starts init's config chain.
 */
public class MiitHelper {

    /**
     * volatile so the double-checked lock below never hands another thread a half-built instance.
     */
    private static volatile MiitHelper instance;

    private AppIdsUpdater appIdsUpdater;

    /** The last id reported; "" when the device gave none. */
    private String oaid = "";

    public static MiitHelper getInstance() {
        if (instance == null) {
            synchronized (MiitHelper.class) {
                if (instance == null) {
                    instance = new MiitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Set before getDeviceIds; with none set, getDeviceIds reports to nobody.
     */
    public void setAppIdsUpdater(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        // No framework source for an OAID: the device gives none.
        oaid = "";
        if (appIdsUpdater != null) {
            // Called synchronously on the caller's thread, always with "".
            appIdsUpdater.OnIdsAvalid(oaid);
        }
    }

    /**
     * Also "" before the first getDeviceIds.
     */
    public String getOaid() {
        return oaid;
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
