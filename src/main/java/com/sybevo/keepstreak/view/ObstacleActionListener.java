package com.sybevo.keepstreak.view;

import com.sybevo.keepstreak.data.Obstacle;

/**
 * Listener for actions on obstacles and reasons.
 */

public interface ObstacleActionListener {


    void onObstacleClick(Obstacle obstacle);


    void onObstacleDelete(Obstacle obstacle);


    /**
     * Receives the prior obstacle together with the name and description that were entered.
     */
    void onObstacleSave(Obstacle oldObstacle, String obstacleName,
                        String description);


    void onReasonSave(String reasonName, String description);


    void onCancel();
}
