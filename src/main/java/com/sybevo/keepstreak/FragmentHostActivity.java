/*
 * Subclasses pick the fragment through createFragment. onCreate adds it under the tag "screen" on
 * a fresh start, and onInventoryReady finds it again by that tag. That fragment must therefore
 * implement InventoryCallback, or the cast in onInventoryReady throws.
 */
package com.sybevo.keepstreak;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.sybevo.keepstreak.a.InventoryCallback;

/**
 * Hosts one screen's fragment and forwards billing callbacks to it; Up and Back slide out.
 */
abstract class FragmentHostActivity extends Activity implements InventoryCallback {

    protected abstract Fragment createFragment();

    @Override
    public void onInventoryReady() {
        ((InventoryCallback) getFragmentManager().findFragmentByTag("screen")).onInventoryReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // After a restore the FragmentManager has already recreated the fragment.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, createFragment(), "screen").commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, so this slide-out replaces the default
        // closing animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
