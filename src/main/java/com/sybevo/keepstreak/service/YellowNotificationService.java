package com.sybevo.keepstreak.service;

import com.sybevo.keepstreak.AlarmScheduler;
import com.sybevo.keepstreak.data.Habit;

/**
 * Runs the shared notification handling, then passes the habit to
 * AlarmScheduler.yellowPendingIntent.
 */
public class YellowNotificationService extends AbstractNotificationService {

    public YellowNotificationService() {
        super("YellowNotificationService");
    }

    @Override
    protected void handleHabit(Habit habit) {
        AlarmScheduler.yellowPendingIntent(this, habit);
    }
}
