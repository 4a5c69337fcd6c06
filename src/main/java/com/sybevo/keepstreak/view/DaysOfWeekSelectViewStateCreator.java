package com.sybevo.keepstreak.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds DaysOfWeekSelectViewState when saved view state is restored. The
 * typed methods back the untyped Creator ones.
 */
final class DaysOfWeekSelectViewStateCreator
        implements Parcelable.Creator {
    public DaysOfWeekSelectViewState createState(Parcel parcel) {
        return new DaysOfWeekSelectViewState(parcel);
    }

    public DaysOfWeekSelectViewState[] newStateArray(int size) {
        return new DaysOfWeekSelectViewState[size];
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
