/*
 * Gives FragmentHostActivity a new EditHabitFragment, which the host adds only on a first
 * creation.
 */
package com.sybevo.keepstreak;

import android.app.Fragment;

/**
 * Hosts the habit editor, for a new habit or for the one whose id is in the "_id" extra.
 */
public class EditHabitActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new EditHabitFragment();
    }
}
