/*
 * Animator callback that sizes the drag view to a square of twice size, moves it to each animated
 * left margin and fades it out, then marks the owner docked when the fraction reaches 1.
 */
package com.sysaria.sdk.external.dialog;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class ExpandingFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatDragView owner;
    final int size;

    ExpandingFadeListener(FloatDragView owner, int size){
        this.owner = owner;
        this.size = size;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int leftMargin = (Integer) animation.getAnimatedValue();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size * 2, size * 2);
        params.setMargins(leftMargin, owner.getDragView().getTop(), 0, 0);

        owner.getDragView().setLayoutParams(params);
        float time = animation.getAnimatedFraction();
        // Alpha stays at 1 for the first 60% of the animation, then falls: fraction 0 gives 1.6,
        // clamped to 1; fraction 0.8 gives 0.8; fraction 1 ends at 0.6.
        float alpha = 1.6f - time;
        owner.getDragView().setAlpha(alpha > 1f ? 1f : alpha);

        if (animation.getAnimatedFraction() == 1)
            owner.docked = true;
    }
}
