/*
 * Reaches the layout through the finish listener's owner field and calls finishDismiss, which
 * removes the bar and reports onDismissed.
 */
package com.zenbevex.layout;

/** Take the layout off the screen once its finish animation has ended
 */
class TimerFinishTask implements Runnable {

    private final TimerFinishListener listener;

    TimerFinishTask(final TimerFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.finishDismiss();
    }
}
