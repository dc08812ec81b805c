/*
 * Animator callback that moves the owner's drag view sideways: each animated integer becomes the
 * view's left margin, its top stays where it is, and the owner's scheduleHide is called again on
 * every frame.
 */
package com.sysaria.sdk.external.dialog;

import android.animation.ValueAnimator;
import android.view.View;

class DialogPositionListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatDragView owner;
    DialogPositionListener(FloatDragView owner){
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int leftMargin = (Integer) animation.getAnimatedValue();
        owner.getDragView().setLayoutParams(owner.buildParams(leftMargin,
                owner.getDragView().getTop(), 0, 0));
        owner.scheduleHide();
    }
}
