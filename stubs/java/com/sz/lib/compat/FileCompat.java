/**
 * Stand-in for the maker's compat library (com.sz.lib.compat, not available here): the download
 * folders, kept under the app's own files folder and created when missing.
 */
package com.sz.lib.compat;

import android.content.Context;

import java.io.File;

public class FileCompat {

    /** Folder for downloaded installation packages. */
    public static File getApkDir(Context context) {
        return getDir(context, "apk");
    }

    /** Folder for downloaded hot-fix files. */
    public static File getHotfixDir(Context context) {
        return getDir(context, "hotfix");
    }

    private static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
