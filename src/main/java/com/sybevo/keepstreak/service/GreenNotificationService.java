package com.sybevo.keepstreak.service;

import com.sybevo.keepstreak.AlarmScheduler;
import com.sybevo.keepstreak.data.Habit;

/**
 * Runs the shared notification handling, then passes the habit to
 * AlarmScheduler.greenPendingIntent.
 */
public class GreenNotificationService extends AbstractNotificationService {

    public GreenNotificationService() {
        super("GreenNotificationService");
    }

    @Override
    protected void handleHabit(Habit habit) {
        AlarmScheduler.greenPendingIntent(this, habit);
    }
}
