/*
 * Calls snapToEdge on the FloatView's drag helper when run.
 */
package com.sysaria.sdk.external.dialog;

class FloatViewEdgeRunnable implements Runnable {
    final FloatView floatView;

    FloatViewEdgeRunnable(FloatView view) {
        floatView = view;
    }

    @Override
    public void run() {
        floatView.floatDragView.snapToEdge();
    }
}
