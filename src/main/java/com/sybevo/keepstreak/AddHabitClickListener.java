/*
 * Opens the habit editor from the list screen, waits for its result, and plays a sliding
 * transition on the way in.
 */
package com.sybevo.keepstreak;

import android.content.Intent;
import android.view.View;

class AddHabitClickListener implements View.OnClickListener {

    final HabitListActivity activity;

    AddHabitClickListener(HabitListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditHabitActivity.class);
        // Request code 1 tags the editor's reply so the list activity's onActivityResult can
        // recognise it.
        activity.startActivityForResult(intent, 1);
        // This call must come right after the start call so the animation applies to that
        // transition.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
