/**
 * Stand-in for the device-id service library (com.bun.miitmdid, not available here): there is no
 * such service on this host, so InitEntry has nothing to load.
 */
package com.bun.miitmdid.core;

import android.app.Application;

public class JLibrary {

    public static void InitEntry(Application app) {
    }
}
