/*
 * Dismisses a habit's notification without recording a check or touching the habit's data. It
 * cancels the notification whose id is the "_id" extra, then starts NotificationActivity with the
 * "cancel" extra for the habit URI in the intent data.
 */
package com.sybevo.keepstreak.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sybevo.keepstreak.NotificationActivity;

public class SnoozeNotificationService extends IntentService {

    public SnoozeNotificationService() {
        super("SnoozeNotificationService");
    }

    private void cancelNotification(long id) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel((int) id);
    }

    private void openCancelActivity(Uri uri) {
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cancel", true);
        startActivity(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Uri uri = intent.getData();
        // A missing extra yields -1, which is passed on to cancel as it is.
        long id = intent.getLongExtra("_id", -1);

        cancelNotification(id);
        openCancelActivity(uri);
    }
}
