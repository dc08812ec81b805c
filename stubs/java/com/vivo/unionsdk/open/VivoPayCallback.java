/** Stand-in for the vivo union SDK (channel sign-in and billing service, not available here): pay callback. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {

    /**
     * @param what 0 paid, -1 cancelled, -100 unknown, anything else failed
     */
    void onVivoPayResult(int what, OrderResultInfo orderResultInfo);
}
