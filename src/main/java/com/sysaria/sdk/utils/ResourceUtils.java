/*
 * Resolves a string resource by name at run time through getIdentifier, within the app's own
 * package.
 */
package com.sysaria.sdk.utils;

import android.content.Context;

public class ResourceUtils {

    /**
     * 按名字查应用包内 string 资源的 id，没有时为 0。
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
