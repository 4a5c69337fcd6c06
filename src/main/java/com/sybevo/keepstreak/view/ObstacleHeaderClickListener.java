package com.sybevo.keepstreak.view;

import android.view.View;

/**
 * A header tap sends onObstacleAddClick to the listener. Nothing happens when none is set.
 */
class ObstacleHeaderClickListener implements View.OnClickListener {

    final ObstacleListView obstacleView;

    ObstacleHeaderClickListener(ObstacleListView obstacleView) {
        this.obstacleView = obstacleView;
    }

    @Override
    public void onClick(View v) {
        if (obstacleView.listener != null) {
            obstacleView.listener.onObstacleAddClick();
        }
    }
}
