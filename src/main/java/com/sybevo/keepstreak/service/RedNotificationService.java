package com.sybevo.keepstreak.service;

import com.sybevo.keepstreak.AlarmScheduler;
import com.sybevo.keepstreak.data.Habit;

/**
 * Runs the shared notification handling, then arms its own alarm again through
 * AlarmScheduler.scheduleRed.
 */
public class RedNotificationService extends AbstractNotificationService {

    public RedNotificationService() {
        super("RedNotificationService");
    }

    @Override
    protected void handleHabit(Habit habit) {
        AlarmScheduler.scheduleRed(this, habit);
    }
}
