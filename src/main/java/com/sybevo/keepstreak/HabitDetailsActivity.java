package com.sybevo.keepstreak;

import android.app.Activity;
import android.os.Bundle;

import com.sybevo.keepstreak.a.InventoryCallback;

/**
 * Hosts the details of the habit whose URI is the intent data, and forwards billing callbacks to
 * them.
 */
public class HabitDetailsActivity extends Activity implements InventoryCallback {

    @Override
    public void onInventoryReady() {
        ((HabitDetailsFragment) getFragmentManager().findFragmentByTag("habitDetails")).onInventoryReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // After a restore the FragmentManager has already recreated the details.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HabitDetailsFragment(), "habitDetails").commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
