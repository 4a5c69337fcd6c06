/*
 * Starts dismissing the notification's habit when tapped; if the habit is null, the tap does
 * nothing.
 */
package com.sybevo.keepstreak;

import android.view.View;

class NotificationDismissListener implements View.OnClickListener {

    final NotificationActivity activity;

    NotificationDismissListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.habit != null) {
            // The task finishes the activity only if the dismiss succeeds.
            new NotificationDismissTask(this, activity, activity.habit).execute();
        }
    }
}
