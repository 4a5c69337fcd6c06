package com.sybevo.keepstreak.view;

import android.view.View;

/**
 * Receives taps on enabled rows of a LinearListView.
 */
public interface LinearListItemListener {
    /**
     * Called when the user has clicked on one of the list's items.
     *
     * @param listView the list that holds the item.
     * @param v the view of the clicked item.
     * @param position the position of the item in the adapter.
     * @param id the adapter's id for the item.
     */
    void onItemClick(LinearListView listView, View v, int position, long id);
}
