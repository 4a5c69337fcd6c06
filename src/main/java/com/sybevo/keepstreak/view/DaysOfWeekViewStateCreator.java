package com.sybevo.keepstreak.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds DaysOfWeekViewState from a parcel on restore. The typed methods back the
 * untyped Creator ones.
 */
final class DaysOfWeekViewStateCreator
        implements Parcelable.Creator {
    public DaysOfWeekViewState createState(Parcel parcel) {
        return new DaysOfWeekViewState(parcel);
    }

    public DaysOfWeekViewState[] newStateArray(int size) {
        return new DaysOfWeekViewState[size];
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
