package com.sybevo.keepstreak.service;

import com.sybevo.keepstreak.AlarmScheduler;
import com.sybevo.keepstreak.data.Habit;

/**
 * Runs the shared notification handling, then arms its own alarm again through
 * AlarmScheduler.scheduleOrange.
 */
public class OrangeNotificationService extends AbstractNotificationService {

    public OrangeNotificationService() {
        super("OrangeNotificationService");
    }

    @Override
    protected void handleHabit(Habit habit) {
        AlarmScheduler.scheduleOrange(this, habit);
    }
}
