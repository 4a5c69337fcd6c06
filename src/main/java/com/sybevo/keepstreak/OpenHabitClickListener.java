/*
 * Opens the details screen of the notification's habit, identified by its uri, and closes the
 * notification activity.
 */
package com.sybevo.keepstreak;

import android.content.Intent;
import android.view.View;

class OpenHabitClickListener implements View.OnClickListener {

    final NotificationActivity activity;

    OpenHabitClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.habit != null) {
            Intent intent = new Intent(activity, HabitDetailsActivity.class);
            intent.setData(activity.habit.uri);
            activity.startActivity(intent);
            // Because the activity finishes here, pressing Back on the details screen does not
            // return to the notification.
            activity.finish();
        }
    }
}
