/*
 * Posted by TimerLayout's timer methods and removed in dismissNow; when run, it starts the normal
 * dismissal.
 */
package com.zenbevex.layout;

/** Dismiss the layout once its duration has run
 */
class TimerDismissTask implements Runnable {

    private final TimerLayout owner;

    TimerDismissTask(final TimerLayout layout) {
        owner = layout;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
