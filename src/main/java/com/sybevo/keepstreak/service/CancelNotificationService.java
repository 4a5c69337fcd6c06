package com.sybevo.keepstreak.service;

import com.sybevo.keepstreak.AlarmScheduler;
import com.sybevo.keepstreak.data.Habit;

/**
 * Runs the shared notification handling, then arms its own alarm again through
 * AlarmScheduler.scheduleCancel.
 */
public class CancelNotificationService extends AbstractNotificationService {

    public CancelNotificationService() {
        super("CancelNotificationService");
    }

    @Override
    protected void handleHabit(Habit habit) {
        AlarmScheduler.scheduleCancel(this, habit);
    }
}
