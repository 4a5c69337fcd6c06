package com.sybevo.keepstreak.service;

import com.sybevo.keepstreak.AlarmScheduler;
import com.sybevo.keepstreak.data.Habit;

/**
 * Runs the shared notification handling, then arms its own alarm again through
 * AlarmScheduler.scheduleGreen.
 */
public class GreenNotificationService extends AbstractNotificationService {

    public GreenNotificationService() {
        super("GreenNotificationService");
    }

    @Override
    protected void handleHabit(Habit habit) {
        AlarmScheduler.scheduleGreen(this, habit);
    }
}
