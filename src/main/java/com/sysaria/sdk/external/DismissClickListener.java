/*
 * Lets a tap end the welcome banner early. It cancels the banner's scheduled fade and starts an
 * immediate one built by SZSDKInitHelper.createDismissAnimator, which removes the view from its
 * container when the fade ends. Any exception is printed and swallowed, so the tap cannot crash
 * the host.
 */
package com.sysaria.sdk.external;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

class DismissClickListener implements View.OnClickListener {

    final SZSDKInitHelper helper;
    final ObjectAnimator autoDismissAnimator;
    final View welcomeView;
    final FrameLayout contentView;

    DismissClickListener(SZSDKInitHelper helper, ObjectAnimator autoDismissAnimator, View welcomeView, FrameLayout contentView) {
        this.helper = helper;
        this.autoDismissAnimator = autoDismissAnimator;
        this.welcomeView = welcomeView;
        this.contentView = contentView;
    }

    @Override
    public void onClick(View view) {
        try {
            // Cancelling first keeps the scheduled fade from running on top of the immediate one.
            this.autoDismissAnimator.cancel();
            ObjectAnimator dismissAnimator = this.helper.createDismissAnimator(0, this.welcomeView, this.contentView);
            dismissAnimator.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
