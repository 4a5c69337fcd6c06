/*
 * Subclasses give an ARGB colour through getActionBarColor, which onCreate reads once, right after
 * the framework setup, and paints as a solid action bar background.
 */
package com.sybevo.keepstreak;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/**
 * Colours the action bar with the colour each screen gives.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Called during BaseActivity.onCreate, so it runs before any code a subclass places after its
     * own super.onCreate call.
     */
    protected abstract int getActionBarColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar can be absent, depending on the theme.
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getActionBarColor()));
        }
    }
}
