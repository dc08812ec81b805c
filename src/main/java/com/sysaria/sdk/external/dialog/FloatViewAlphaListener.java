/*
 * Per-frame listener for a FloatView menu animation. It sets the menu width to the animated value,
 * keeps its height fixed and fades the menu in or out with the animation's progress. When a hide
 * finishes, it removes the menu from its container and hides the container.
 */
package com.sysaria.sdk.external.dialog;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class FloatViewAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;
    final int height;
    final boolean hiding;
    final ViewGroup container;

    FloatViewAlphaListener(FloatView floatView,
                           int height,
                           boolean hiding,
                           ViewGroup container) {
        this.floatView = floatView;
        this.height = height;
        this.hiding = hiding;
        this.container = container;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must be built with integer values, or this cast fails.
        int value = (Integer) valueAnimator.getAnimatedValue();
        float ratio = valueAnimator.getAnimatedFraction();
        ViewGroup.LayoutParams params = floatView.menuView.getLayoutParams();
        params.width = value;
        params.height = height;
        floatView.menuView.setLayoutParams(params);
        // 更新透明度
        if (!hiding) {
            floatView.menuView.setAlpha(ratio);
        } else {
            floatView.menuView.setAlpha(1 -ratio);
        }


        // 隐藏结束后移除
        if (ratio == 1.0f && hiding) {
            // 用完全隐藏
            container.removeView(floatView.menuView);
            // The container goes GONE only after the menu is removed, and only at fraction 1.0 of
            // a hide.
            container.setVisibility(View.GONE);
        }
    }
}
