/*
 * Hosts the habit list and its add button, and passes the billing callback on to the list
 * fragment.
 */
package com.sybevo.keepstreak;

import android.os.Bundle;

import com.sybevo.keepstreak.a.InventoryCallback;

public class HabitListActivity extends BaseActivity implements InventoryCallback {

    @Override
    public void onInventoryReady() {
        ((HabitListFragment)getFragmentManager().findFragmentById(R.id.habit_list_fragment)).onInventoryReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_list);

        if (getActionBar() != null) {
            getActionBar().setIcon(R.drawable.ic_logo_action_bar_padded);
        }
        findViewById(R.id.fab).setOnClickListener(new AddHabitClickListener(this));
    }

    @Override
    protected int getActionBarColor() {
        // Opaque ARGB color: the top byte 0xFF is full alpha.
        return 0xFF4B2A85;
    }

}
