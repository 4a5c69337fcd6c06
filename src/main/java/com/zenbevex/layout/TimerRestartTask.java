/*
 * Starts the auto-dismiss countdown after the show animation. It stamps showTime, treats a
 * remaining time of -1 as unset and uses the full duration instead, and starts the timer only when
 * the layout allows it.
 */
package com.zenbevex.layout;

class TimerRestartTask implements Runnable{
	
	private final TimerAnimationListener listener;
	
	TimerRestartTask(final TimerAnimationListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run(){
        listener.owner.showTime = System.currentTimeMillis();
        if(listener.owner.remainingTime == -1){
            listener.owner.remainingTime = listener.owner.getDuration();
        }
        if (listener.owner.shouldStartTimer()) {
        	listener.owner.startTimer();
        }
    }
}
