package com.sysaria.sdk.external.model;

import org.json.JSONObject;

/**
 * 登录返回的防沉迷参数 ONLINE_PARMAS：MINOR_USE_LIMIT、MINOR_TIP_LIMIT（1 为开启）。
 */
public class OnlineParams {

    /** 未成年人限制游戏时长（实名弹窗不可关闭） */
    private boolean minorUseLimit;

    /** 未成年人只做提示，不计时 */
    private boolean minorTipLimit;

    /**
     * A null object (no ONLINE_PARMAS in the answer) leaves both limits off.
     */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt gives 0 for a missing key, so only the value 1 turns a limit on; 0 or 2 leave it
        // off.
        minorUseLimit = json.optInt("MINOR_USE_LIMIT") == 1;
        minorTipLimit = json.optInt("MINOR_TIP_LIMIT") == 1;
    }

    public boolean isMinorUseLimit() {
        return minorUseLimit;
    }

    public boolean isMinorTipLimit() {
        return minorTipLimit;
    }
}
