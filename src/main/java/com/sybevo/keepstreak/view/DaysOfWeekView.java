/*
 * A read-only row of one-letter day labels showing which days a DaysOfWeek selection includes.
 * Selected days use the primary text color and the others a disabled color. Labels follow the
 * locale's week order through the same two loops as DaysOfWeekSelectView, and each is tagged with
 * its Calendar day constant. setDaysOfWeek or restored state recolors them all.
 */
package com.sybevo.keepstreak.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevo.keepstreak.R;
import com.sybevo.keepstreak.data.DaysOfWeek;

import java.util.Calendar;
import java.util.Locale;

/**
 * Display selected days of week.
 */
public class DaysOfWeekView extends LinearLayout {

    private final DaysOfWeek daysOfWeek = DaysOfWeek.all();
    /**
     * Used only to read day names and the locale's first day; updateDayView moves its day of week
     * on each call.
     */
    private final Calendar calendar = Calendar.getInstance();

    public DaysOfWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public DaysOfWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DaysOfWeekView(Context context) {
        super(context);
        initViews(context);
    }

    private void refreshAll() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child must be a TextView tagged with its day, as initViews adds them.
            TextView textView = (TextView) getChildAt(i);
            updateDayView(textView, (Integer) textView.getTag());
        }
    }

    private void initViews(Context context) {
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(context.getResources().getDrawable(R.drawable.days_of_week_divider));

        // With Sunday first, this loop adds every day and the wrap loop adds none.
        for (int day = calendar.getFirstDayOfWeek(); day <= calendar.getMaximum(Calendar.DAY_OF_WEEK);
             day += 1) {
            TextView textView = (TextView) inflate(context, R.layout.view_days_of_week, null);
            textView.setTag(day);
            updateDayView(textView, day);
            addView(textView);
        }

        // wrap
        for (int day = Calendar.SUNDAY; day < calendar.getFirstDayOfWeek(); day += 1) {
            TextView textView = (TextView) inflate(context, R.layout.view_days_of_week, null);
            textView.setTag(day);
            updateDayView(textView, day);
            addView(textView);
        }
    }

    private void updateDayView(TextView textView, int day) {
        calendar.set(Calendar.DAY_OF_WEEK, day);
        String name = calendar.getDisplayName(Calendar.DAY_OF_WEEK,
                Calendar.SHORT, Locale.getDefault()).toUpperCase(Locale.getDefault());
        // Shows only the first letter of the upper-cased short name, so "Tue" gives "T" and two
        // days can share a letter.
        textView.setText(name.charAt(0) + "");
        if (daysOfWeek.isDaySet(day)) {
            textView.setTextColor(getContext().getResources().getColorStateList(android.R.color.primary_text_light));
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.day_of_week_disabled));
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State of another type goes to the superclass unchanged.
        if (!(state instanceof DaysOfWeekViewState)) {
            super.onRestoreInstanceState(state);
        } else {
            DaysOfWeekViewState savedState = (DaysOfWeekViewState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            daysOfWeek.copyFrom(savedState.daysOfWeek);
            refreshAll();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new DaysOfWeekViewState(superState, daysOfWeek);
    }

    public void setDaysOfWeek(DaysOfWeek daysOfWeek) {
        // Copies into the existing field, then recolors every label.
        this.daysOfWeek.copyFrom(daysOfWeek);
        refreshAll();
    }
}
