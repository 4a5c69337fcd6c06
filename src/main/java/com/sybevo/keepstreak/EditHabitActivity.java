package com.sybevo.keepstreak;

import android.app.Activity;
import android.os.Bundle;

import com.sybevo.keepstreak.a.InventoryCallback;

/**
 * Hosts the habit editor, for a new habit or for the one whose id is in the "_id" extra, and
 * forwards billing callbacks to it.
 */
public class EditHabitActivity extends Activity implements InventoryCallback {

    @Override
    public void onInventoryReady() {
        ((EditHabitFragment) getFragmentManager().findFragmentByTag("editHabit")).onInventoryReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // After a restore the FragmentManager has already recreated the editor.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new EditHabitFragment(), "editHabit").commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
