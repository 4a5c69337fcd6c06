/*
 * Reaches the field through the fragment's subtaskInput at each focus change and ignores the View
 * argument. Only the background drawable's colour filter changes, so the field's text and hint
 * colours stay as set elsewhere.
 */
package com.sybevo.keepstreak;

import android.graphics.PorterDuff;
import android.view.View;

/**
 * Tints the field's background while it has focus and removes the tint when focus leaves.
 */
class SubtaskInputFocusListener implements View.OnFocusChangeListener {

    final EditHabitFragment fragment;

    SubtaskInputFocusListener(EditHabitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 0xFF019386 is fully opaque, and SRC_IN replaces the background's visible pixels with
            // this colour.
            fragment.subtaskInput.getBackground().setColorFilter(0xFF019386, PorterDuff.Mode.SRC_IN);
        } else {
            // DST_OUT with a fully transparent colour keeps every background pixel (dst times 1
            // minus 0), which undoes the earlier tint.
            fragment.subtaskInput.getBackground().setColorFilter(0, PorterDuff.Mode.DST_OUT);
        }
    }
}
