/** Stand-in for the vivo union SDK (channel sign-in and billing service, not available here): result of one pay. */
package com.vivo.unionsdk.open;

public class OrderResultInfo {

    private final String transNo;

    public OrderResultInfo(String transNo) {
        this.transNo = transNo;
    }

    /** The channel's transaction number; null when nothing was paid. */
    public String getTransNo() {
        return transNo;
    }
}
