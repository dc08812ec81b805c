/*
 * Animator callback that moves the drag view to each animated left margin and raises its alpha. It
 * clears docked at the end and calls scheduleHide on every frame.
 */
package com.sysaria.sdk.external.dialog;

import android.animation.ValueAnimator;
import android.view.View;

class FadeInListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatDragView owner;
    FadeInListener(FloatDragView owner){
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int leftMargin = (Integer) animation.getAnimatedValue();
        owner.getDragView().setLayoutParams(owner.buildParams(leftMargin,
                owner.getDragView().getTop(), 0, 0));

        float time = animation.getAnimatedFraction();
        // Opacity starts at 0.6 and reaches full at fraction 0.4; for example, fraction 0.2 gives
        // 0.8.
        float alpha = time + 0.6f;
        owner.getDragView().setAlpha(alpha > 1f ? 1f : alpha);

        if (animation.getAnimatedFraction() == 1)
            owner.docked = false;

        owner.scheduleHide();
    }
}
