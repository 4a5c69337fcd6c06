/*
 * Copies the whole field text into the fragment after every edit, so habitName always matches the
 * current text, including an empty string once the field is cleared.
 */
package com.sybevo.keepstreak;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the editor's habitName in step with the name field, for Save to check and store.
 */
class HabitNameWatcher implements TextWatcher {

    final EditHabitFragment fragment;

    HabitNameWatcher(EditHabitFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the final text matters, so the per-change callbacks stay empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.habitName = s.toString();
    }
}
