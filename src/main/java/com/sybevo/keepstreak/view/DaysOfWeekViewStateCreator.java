package com.sybevo.keepstreak.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds DaysOfWeekView.DaysOfWeekViewState from a parcel on restore. The typed methods back the
 * untyped Creator ones.
 */
final class DaysOfWeekViewStateCreator
        implements Parcelable.Creator {
    public DaysOfWeekView.DaysOfWeekViewState createState(Parcel parcel) {
        return new DaysOfWeekView.DaysOfWeekViewState(parcel);
    }

    public DaysOfWeekView.DaysOfWeekViewState[] newStateArray(int size) {
        return new DaysOfWeekView.DaysOfWeekViewState[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createState(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newStateArray(size);
    }
}
