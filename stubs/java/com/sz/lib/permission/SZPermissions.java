/**
 * Stand-in for the maker's permission library (com.sz.lib.permission, not available here): a small
 * working replacement that shows no system prompt. request checks each asked permission on the
 * context and answers once, at once: hasPermission with the held ones when any is held (isAll when
 * none is missing), otherwise noPermission with the missing ones. Having no prompt it cannot tell a
 * denial for good, so quick is always false.
 */
package com.sz.lib.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SZPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private SZPermissions(Context context) {
        this.context = context;
    }

    public static SZPermissions with(Context context) {
        return new SZPermissions(context);
    }

    public SZPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Same check as Context.checkSelfPermission, which needs API 23.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        } else {
            callback.noPermission(denied, false);
        }
    }
}
