/** Stand-in for the vivo union SDK (channel sign-in and billing service, not available here): channel info callback. */
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {

    void onReadResult(String info);
}
