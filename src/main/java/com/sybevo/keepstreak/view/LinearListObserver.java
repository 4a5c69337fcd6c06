package com.sybevo.keepstreak.view;

import android.database.DataSetObserver;

/**
 * Keeps a LinearListView in step with its adapter. Any change or invalidation rebuilds every row.
 */
class LinearListObserver extends DataSetObserver {

    final LinearListView listView;

    LinearListObserver(LinearListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        // Adapters invoke this method on all registered data set observers
        // when their data set changes. We must populate the list again.
        listView.populateViews();
    }

    @Override
    public void onInvalidated() {
        // Adapters invoke this method on all registered data set observers
        // when their data set becomes invalid. We must populate the list
        // again.
        listView.populateViews();
    }
}
