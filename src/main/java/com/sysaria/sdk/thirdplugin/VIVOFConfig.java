/*
 * Holds the vivo app id read from third-party config.
 */
package com.sysaria.sdk.thirdplugin;

public class VIVOFConfig {
    private String app_id;

    public String getAppId() {
        return app_id;
    }
}
