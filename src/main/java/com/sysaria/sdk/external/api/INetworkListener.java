package com.sysaria.sdk.external.api;

import org.json.JSONObject;

/**
 * Answer of one back-end request, delivered on the main thread by NetworkManager.
 */
public interface INetworkListener {

    /**
     * Each post calls exactly one of these two methods, exactly once.
     */
    void onFinished(JSONObject jsonObject);

    void onError(String message);
}
