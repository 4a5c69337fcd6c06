/*
 * Finishes the show step of a TimerLayout. When an event listener is set, it fires onShown and
 * clears showByReplace. It then completes the show and posts a TimerRestartTask, so the timer
 * starts on a later pass of the layout's message queue.
 */
package com.zenbevex.layout;

import android.view.animation.Animation;

/** On show animation end notify the listener and start the timer
 */
class TimerAnimationListener implements Animation.AnimationListener {
    final TimerLayout owner;
    
    TimerAnimationListener(final TimerLayout layout) {
        owner = layout;
    }
    
    @Override
	public void onAnimationEnd(Animation animation) {
        if (owner.eventListener != null) {
            owner.eventListener.onShown(owner);
            owner.showByReplace = false;
        }
        owner.completeShow(owner.postShowTarget);
        owner.post(new TimerRestartTask(this));
    }

    @Override
	public void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
	public void onAnimationStart(Animation animation) {
        // do nothing
    }
}
