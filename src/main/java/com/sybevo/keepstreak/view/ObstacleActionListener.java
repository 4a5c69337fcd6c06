package com.sybevo.keepstreak.view;

import com.sybevo.keepstreak.data.Obstacle;

/**
 * Listener for actions on obstacles.
 */

public interface ObstacleActionListener {


    void onObstacleClick(Obstacle obstacle);


    void onObstacleDelete(Obstacle obstacle);


    /**
     * Receives the prior obstacle together with the obstacle and solution that were entered.
     */
    void onObstacleSave(Obstacle oldObstacle, String obstacleName,
                        String solution);


    void onObstacleAdd(String obstacle, String solution);


    void onObstacleAddClick();
}
