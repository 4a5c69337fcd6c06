package com.sybevo.keepstreak;

/**
 * Posted to the UI thread, where adapter changes must happen.
 */
class ListRefreshRunnable implements Runnable {

    final RefreshTask listView;

    ListRefreshRunnable(RefreshTask Token) {
        listView = Token;
    }

    @Override
    public void run() {
        listView.fragment.habitAdapter.notifyDataSetChanged();
    }

}
