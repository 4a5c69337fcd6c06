/*
 * Starts a check-in of the notification's habit when tapped, and does nothing while that habit is
 * null.
 */
package com.sybevo.keepstreak;

import android.view.View;

class NotificationCheckListener implements View.OnClickListener {

    final NotificationActivity activity;

    NotificationCheckListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.habit != null) {
            new NotificationCheckTask(this, activity, activity.habit).execute();
        }
    }
}
