/*
 * Click handling for the floating button. A docked button is pulled back out; otherwise the menu
 * toggles, unless a hide or show slide is still running.
 */
package com.sysaria.sdk.external.dialog;

import android.util.Log;
import android.view.View;

class FloatViewClickListener implements View.OnClickListener {
    final FloatView floatView;

    FloatViewClickListener(FloatView view) {
        floatView = view;
    }

    @Override
    public void onClick(View v) {
        Log.i("FloatView", "onClick");
        if (floatView.floatDragView.isDocked()) {
            floatView.floatDragView.showFromEdge();
        } else {
            if (floatView.floatDragView.isAnimating()) {
                return;
            }

            floatView.toggleMenu();
        }
    }
}
