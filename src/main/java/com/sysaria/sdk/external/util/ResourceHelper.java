package com.sysaria.sdk.external.util;

import android.app.Activity;
import android.content.Context;

/**
 * Looks up the SDK's resources by name at run time, in the package of the context given to init,
 * so the layouts, ids, strings, drawables and styles can live in the game's merged resources.
 */
public class ResourceHelper {

    /**
     * The application context, so no activity is held.
     */
    private static Context context;

    /**
     * Call once before any lookup; keeps the application context of the activity.
     */
    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    private static int getIdentifier(String name, String type) {
        // Returns 0 for an unknown name; before init, context is null and this throws
        // NullPointerException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    /**
     * Alias of getLayout; getViewId and getDrawableId are likewise aliases.
     */
    public static int getLayoutId(String name) {
        return getLayout(name);
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getViewId(String name) {
        return getId(name);
    }

    public static String getString(String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getString(getIdentifier(name, "string"));
    }

    /**
     * Fills the two placeholders of the named format string, e.g. "%1$s：%2$s".
     */
    public static String formatString(String fmtName, String a, String b) {
        // E.g. with "%1$s：%2$s", a = "x" and b = "y" give "x：y".
        return context.getString(getIdentifier(fmtName, "string"), a, b);
    }

    public static int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getDrawableId(String name) {
        return getDrawable(name);
    }

    public static int getStyle(String name) {
        return getIdentifier(name, "style");
    }
}
