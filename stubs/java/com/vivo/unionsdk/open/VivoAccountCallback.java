/** Stand-in for the vivo union SDK (channel sign-in and billing service, not available here): account callback. */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {

    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int errCode);

    void onVivoAccountLoginCancel();
}
