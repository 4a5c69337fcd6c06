/*
 * When the dismiss animation ends, it posts a TimerFinishTask to the layout rather than running it
 * inside the animation callback, so the reset happens on a later message-queue pass.
 */
package com.zenbevex.layout;

import android.view.animation.Animation;

/** Reset the timer on finish animation end
 */
class TimerFinishListener implements Animation.AnimationListener{
    final TimerLayout owner;
    
    TimerFinishListener(final TimerLayout layout){
        owner = layout;
    }
    
    @Override
	public void onAnimationEnd(Animation animation) {
        owner.post(new TimerFinishTask(this));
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
