/*
 * On the posting handler's thread, asks the details fragment's loader manager for loader 1, with
 * the fragment as its callbacks.
 */
package com.sybevo.keepstreak;

class ReloadDetailsRunnable implements Runnable {

    final ReloadDetailsTimerTask task;

    ReloadDetailsRunnable(ReloadDetailsTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.getLoaderManager().initLoader(1, null, task.fragment);
    }
}
