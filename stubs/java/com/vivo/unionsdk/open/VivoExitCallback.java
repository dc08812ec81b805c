/** Stand-in for the vivo union SDK (channel sign-in and billing service, not available here): exit callback. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {

    void onExitCancel();

    void onExitConfirm();
}
