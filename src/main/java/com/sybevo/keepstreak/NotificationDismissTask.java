/*
 * Dismisses a habit through the base dismiss task and closes the notification activity only when
 * the result is TRUE.
 */
package com.sybevo.keepstreak;

import android.content.Context;

import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.b.DismissHabitTask;

class NotificationDismissTask extends DismissHabitTask {

    final NotificationDismissListener listener;

    NotificationDismissTask(NotificationDismissListener listener, Context context, Habit habit) {
        super(context, habit);
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Boolean.TRUE.equals treats both false and null as failure, so the screen stays open.
        if (Boolean.TRUE.equals(result)) {
            listener.activity.finish();
        }
    }
}
