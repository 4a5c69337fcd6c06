/*
 * Checks in a habit from the notification screen. On success it either shows a quote over a
 * sliding-out screen or closes the activity, and on failure it leaves the screen as it is.
 */
package com.sybevo.keepstreak;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.b.CheckInTask;

class NotificationCheckTask extends CheckInTask {

    final NotificationCheckListener clickListener;

    NotificationCheckTask(NotificationCheckListener clickListener, Context context, Habit habit) {
        super(context, habit);
        this.clickListener = clickListener;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // only slide out if succeeded
        if (Boolean.TRUE.equals(result)) {
            // The choice depends on the clock, so about one check-in in five shows the quote: a
            // time ending in ...890 ms gives 0 and shows it, while ...891 gives 1 and finishes at
            // once.
            if (System.currentTimeMillis() % 5 == 0) {
                QuoteDialogFragment quoteDialog = new QuoteDialogFragment();
                quoteDialog.show(clickListener.activity.getFragmentManager(), "QuoteDialogFragment");
                // slide out animation and hide the rootview at the end
                Animation slide = AnimationUtils.loadAnimation(clickListener.activity, R.anim.slide_out_down);
                // The listener hides the root view at the end, leaving the quote dialog over the
                // still-open activity.
                slide.setAnimationListener(new HideAnimationListener(this));
                clickListener.activity.rootView.startAnimation(slide);
            } else {
                clickListener.activity.finish();
            }
        }
    }
}
