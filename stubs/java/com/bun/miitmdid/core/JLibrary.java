/**
 * Stand-in for the device-id service library (com.bun.miitmdid, not available here): InitEntry only
 * keeps the application it was given, so a test can see that start-up initialised it.
 */
package com.bun.miitmdid.core;

import android.app.Application;

public class JLibrary {

    private static Application application;

    public static void InitEntry(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
