package com.sybevo.keepstreak.service;

import com.sybevo.keepstreak.AlarmScheduler;
import com.sybevo.keepstreak.data.Habit;

/**
 * Runs the shared notification handling, then arms its own alarm again through
 * AlarmScheduler.scheduleWarning.
 */
public class WarningNotificationService extends AbstractNotificationService {

    public WarningNotificationService() {
        super("WarningNotificationService");
    }

    @Override
    protected void handleHabit(Habit habit) {
        AlarmScheduler.scheduleWarning(this, habit);
    }
}
