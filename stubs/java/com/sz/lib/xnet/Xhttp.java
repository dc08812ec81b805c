/**
 * Stand-in for the maker's network library (com.sz.lib.xnet, not available here): the SDK does its
 * HTTP itself (NetworkManager), so Ext only keeps the application and the debug switch it was given.
 */
package com.sz.lib.xnet;

import android.app.Application;

public class Xhttp {

    public static class Ext {

        private static Application application;
        private static boolean debug;

        public static void init(Application app) {
            application = app;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }

        public static Application getApplication() {
            return application;
        }

        public static boolean isDebug() {
            return debug;
        }
    }
}
