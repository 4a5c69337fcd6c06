/*
 * A timer task for the details fragment that posts each tick to the given handler, so the loader
 * call in ReloadDetailsRunnable runs there rather than on the timer's thread.
 */
package com.sybevo.keepstreak;

import android.os.Handler;

import java.util.TimerTask;

class ReloadDetailsTimerTask extends TimerTask {

    final HabitDetailsFragment fragment;
    final Handler handler;

    ReloadDetailsTimerTask(HabitDetailsFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new ReloadDetailsRunnable(this));
    }
}
