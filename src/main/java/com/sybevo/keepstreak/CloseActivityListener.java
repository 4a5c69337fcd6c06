/*
 * Closes the notification activity when its view is tapped, without checking in or dismissing the
 * habit.
 */
package com.sybevo.keepstreak;

import android.view.View;

class CloseActivityListener implements View.OnClickListener {

    final NotificationActivity activity;

    CloseActivityListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
