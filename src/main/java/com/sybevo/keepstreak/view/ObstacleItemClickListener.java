/*
 * Turns a row click in an obstacle list into an obstacle click event: the clicked row's cursor is
 * read into an Obstacle and handed to the list view's listener, if one is set.
 */
package com.sybevo.keepstreak.view;

import android.database.Cursor;
import android.view.View;

import com.sybevo.keepstreak.data.Obstacle;

class ObstacleItemClickListener implements LinearListItemListener {

    final ObstacleListView listView;


    ObstacleItemClickListener(ObstacleListView listView) {
        this.listView = listView;
    }


    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        if (listView.listener != null) {
            Obstacle obstacle = Obstacle.fromCursor((Cursor) listView.adapter
                    .getItem(position));
            listView.listener.onObstacleClick(obstacle);
        }
    }
}
