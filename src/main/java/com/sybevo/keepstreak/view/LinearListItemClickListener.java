/*
 * Sends a tap on one child of a LinearListView to that list's item listener, together with the
 * item's position and adapter id. Nothing is sent while the list has no listener or no adapter.
 */
package com.sybevo.keepstreak.view;

import android.view.View;

class LinearListItemClickListener implements View.OnClickListener {
    final LinearListView listView;
    /**
     * Fixed when the listener is made; populateViews makes new listeners on each rebuild, so
     * positions match the current rows.
     */
    int position;

    public LinearListItemClickListener(LinearListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if ((listView.onItemClickListener != null) && (listView.adapter != null)) {
            listView.onItemClickListener
                    .onItemClick(
                            listView,
                            v,
                            position,
                            listView.adapter.getItemId(position));
        }
    }
}
