package com.sybevo.keepstreak.service;

import com.sybevo.keepstreak.AlarmScheduler;
import com.sybevo.keepstreak.data.Habit;

/**
 * Runs the shared notification handling, then passes the habit to
 * AlarmScheduler.cancelPendingIntent.
 */
public class CancelNotificationService extends AbstractNotificationService {

    public CancelNotificationService() {
        super("CancelNotificationService");
    }

    @Override
    protected void handleHabit(Habit habit) {
        AlarmScheduler.cancelPendingIntent(this, habit);
    }
}
