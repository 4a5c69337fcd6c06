package com.sybevo.keepstreak.service;

import com.sybevo.keepstreak.AlarmScheduler;
import com.sybevo.keepstreak.data.Habit;

/**
 * Runs the shared notification handling, then passes the habit to
 * AlarmScheduler.orangePendingIntent.
 */
public class OrangeNotificationService extends AbstractNotificationService {

    public OrangeNotificationService() {
        super("OrangeNotificationService");
    }

    @Override
    protected void handleHabit(Habit habit) {
        AlarmScheduler.orangePendingIntent(this, habit);
    }
}
