/*
 * Connects swipe events to a TimerLayout. A completed swipe notifies the swipe-dismiss listener
 * and dismisses at once, and touches pause or resume the auto-dismiss timer.
 */
package com.zenbevex.layout;

import android.view.View;

import com.zenbevex.layout.listener.SwipeCallback;

/** Process callbacks from the swipe listener
 */
class TimerCallbackListener implements SwipeCallback{
    private final TimerLayout owner;
    
    TimerCallbackListener(final TimerLayout layout){
        owner = layout;
    }
    
    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
	@Override
	public void onSwiped(final View v, final Object token) {
        if(v != null){
            if(owner.swipeDismissListener != null){
                owner.swipeDismissListener.onSwipeToDismiss();
            }
            owner.dismissNow(false);
        }
    }

    @Override
	public void pauseTimer(final boolean paused) {
        // Indefinite layouts have no timer. Pausing removes the pending dismiss and records the
        // time. Resuming subtracts the time already shown: 3000 ms remaining, shown at 1000 and
        // paused at 1800, leaves 2200.
        if(!owner.isIndefinite()){
            if(paused){
                owner.removeCallbacks(owner.dismissRunnable);
                owner.pauseTime = System.currentTimeMillis();
            }else{
                owner.remainingTime -= (owner.pauseTime - owner.showTime);
                owner.resumeTimer(owner.remainingTime);
            }
        }
    }
    
    @Override
	public boolean canDismiss(Object token) {
        // token is unused
        return true;
    }
}
