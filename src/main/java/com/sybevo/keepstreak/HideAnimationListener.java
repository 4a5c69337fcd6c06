/*
 * Hides the notification screen's root view once its slide-out animation ends; the start and
 * repeat callbacks do nothing.
 */
package com.sybevo.keepstreak;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final NotificationCheckTask task;

    HideAnimationListener(NotificationCheckTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation alone does not change the view's visibility, so GONE is what keeps the
        // view hidden afterwards.
        task.clickListener.activity.rootView.setVisibility(View.GONE);
    }
}
