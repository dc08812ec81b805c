/*
 * Runnable that, when run, calls hideToEdge on the FloatDragView it was built with.
 */
package com.sysaria.sdk.external.dialog;

class DialogRunnable implements Runnable {
    final FloatDragView owner;
    DialogRunnable(FloatDragView owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.hideToEdge();
    }
}
