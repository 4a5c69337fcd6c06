/*
 * Saved view state for DaysOfWeekSelectView that carries its day selection across recreation as
 * the text produced by DaysOfWeek.format.
 */
package com.sybevo.keepstreak.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.sybevo.keepstreak.data.DaysOfWeek;

class DaysOfWeekSelectViewState extends View.BaseSavedState {

    public static final Parcelable.Creator CREATOR = new DaysOfWeekSelectViewStateCreator();
    public final DaysOfWeek daysOfWeek;

    /**
     * Must read in the order writeToParcel writes: the superclass state first, then the day text.
     */
    DaysOfWeekSelectViewState(Parcel in) {
        super(in);
        daysOfWeek = DaysOfWeek.fromText(in.readString());
    }

    DaysOfWeekSelectViewState(Parcelable superState, DaysOfWeek daysOfWeek) {
        super(superState);
        this.daysOfWeek = DaysOfWeek.copyOf(daysOfWeek);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(daysOfWeek.format());
    }
}
