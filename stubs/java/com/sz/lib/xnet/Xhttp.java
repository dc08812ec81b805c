/**
 * Stand-in for the maker's network library (com.sz.lib.xnet, not available here): the SDK does its
 * HTTP itself (NetworkManager), so there is nothing for Ext to set up.
 */
package com.sz.lib.xnet;

import android.app.Application;

public class Xhttp {

    public static class Ext {

        public static void init(Application app) {
        }

        public static void setDebug(boolean isDebug) {
        }
    }
}
