/*
 * Tints the name field's background with a fixed color while the field has focus and lifts the
 * tint when focus leaves.
 */
package com.sybevo.keepstreak;

import android.graphics.PorterDuff;
import android.view.View;

class HabitFieldFocusListener implements View.OnFocusChangeListener {

    final EditHabitFragment fragment;

    HabitFieldFocusListener(EditHabitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.nameInput.getBackground().setColorFilter(0xFF019386, PorterDuff.Mode.SRC_IN);
        } else {
            // A zero color with DST_OUT leaves the drawable as drawn, because a transparent source
            // removes nothing.
            fragment.nameInput.getBackground().setColorFilter(0, PorterDuff.Mode.DST_OUT);
        }
    }
}
