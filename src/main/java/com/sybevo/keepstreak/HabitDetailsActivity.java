/*
 * Gives FragmentHostActivity a new HabitDetailsFragment to add under the tag "screen" on a first
 * creation.
 */
package com.sybevo.keepstreak;

import android.app.Fragment;

/**
 * Hosts the details of the habit whose URI is the intent data.
 */
public class HabitDetailsActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new HabitDetailsFragment();
    }
}
