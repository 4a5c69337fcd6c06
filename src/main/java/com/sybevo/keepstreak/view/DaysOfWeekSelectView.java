/*
 * A row of tappable day cells, one per day of week, that edits a DaysOfWeek selection starting
 * from DaysOfWeek.all(). initViews creates the cells once, in the locale's week order, and tags
 * each with its Calendar day constant. updateDayView redraws one cell from that tag and the shared
 * selection, and a tap toggles a day and redraws only that cell. Saved state carries the selection
 * across recreation, and setDaysOfWeek and getDaysOfWeek move selections in and out.
 */
package com.sybevo.keepstreak.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevo.keepstreak.R;
import com.sybevo.keepstreak.data.DaysOfWeek;

import java.util.Calendar;
import java.util.Locale;

/**
 * Display and handle days of week selection.
 */
public class DaysOfWeekSelectView extends LinearLayout implements View.OnClickListener {

    private final DaysOfWeek daysOfWeek = DaysOfWeek.all();
    /**
     * Scratch calendar: initViews reads the locale's first day from it, and updateDayView moves
     * its day of week only to read day names.
     */
    private final Calendar calendar = Calendar.getInstance();

    public DaysOfWeekSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public DaysOfWeekSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DaysOfWeekSelectView(Context context) {
        super(context);
        initViews(context);
    }

    private void refreshAll() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) getChildAt(i);
            updateDayView(viewGroup);
        }
    }

    private void initViews(Context context) {
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(context.getResources().getDrawable(R.drawable.days_of_week_select_divider));

        // Zero width with weight 1 splits the row equally among the cells, and every cell shares
        // this one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        // Adds cells from the locale's first day through the highest day value, then the wrap loop
        // adds the days before it starting from Sunday. With Monday first, this gives Mon to Sat,
        // then Sun.
        for (int day = calendar.getFirstDayOfWeek(); day <= calendar.getMaximum(Calendar.DAY_OF_WEEK);
             day += 1) {
            // The cell is inflated without a parent, so its layout params come from addView.
            ViewGroup viewGroup = (ViewGroup) inflate(context, R.layout.view_days_of_week_select, null);
            viewGroup.setTag(day);
            updateDayView(viewGroup);
            viewGroup.setOnClickListener(this);
            addView(viewGroup, params);
        }

        // wrap
        for (int day = Calendar.SUNDAY; day < calendar.getFirstDayOfWeek(); day += 1) {
            ViewGroup viewGroup = (ViewGroup) inflate(context, R.layout.view_days_of_week_select, null);
            viewGroup.setTag(day);
            updateDayView(viewGroup);
            viewGroup.setOnClickListener(this);
            addView(viewGroup, params);
        }
    }

    private void updateDayView(ViewGroup viewGroup) {
        int day = (Integer) viewGroup.getTag();
        calendar.set(Calendar.DAY_OF_WEEK, day);
        String formattedDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK,
                Calendar.SHORT, Locale.getDefault());

        // Drops an abbreviation period and capitalizes the first letter, so "lun." becomes "Lun".
        if (formattedDay.endsWith(".")) {
            formattedDay = formattedDay.substring(0, formattedDay.length() - 1);
        }
        formattedDay = formattedDay.substring(0, 1).toUpperCase() + formattedDay.substring(1);

        // Each cell layout must hold the label at child 0 and the selection marker at child 1.
        TextView textView = (TextView) viewGroup.getChildAt(0);
        View view = viewGroup.getChildAt(1);

        textView.setText(formattedDay);
        view.setBackgroundColor(getContext().getResources().getColor(android.R.color.secondary_text_light));
        
        if (daysOfWeek.isDaySet(day)) {
            textView.setTextColor(getContext().getResources().getColor(android.R.color.primary_text_light));
            view.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(getContext().getResources().getColor(android.R.color.tertiary_text_light));
            // INVISIBLE rather than GONE keeps the marker's space, so the cell's height does not
            // change on toggle.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public DaysOfWeek getDaysOfWeek() {
        // Returns DaysOfWeek.copyOf of the field, not the field itself.
        return DaysOfWeek.copyOf(daysOfWeek);
    }

    @Override
    public void onClick(View v) {
        int day = (Integer) v.getTag();
        daysOfWeek.toggleDay(day);
        updateDayView((ViewGroup) v);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State of another type goes straight to the superclass. Our own state is unwrapped first,
        // and then every cell is redrawn.
        if (!(state instanceof DaysOfWeekSelectViewState)) {
            super.onRestoreInstanceState(state);
        } else {
            DaysOfWeekSelectViewState savedState = (DaysOfWeekSelectViewState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            daysOfWeek.copyFrom(savedState.daysOfWeek);
            refreshAll();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new DaysOfWeekSelectViewState(superState, daysOfWeek);
    }

    public void setDaysOfWeek(DaysOfWeek daysOfWeek) {
        // Copies into the final field instead of replacing it, then redraws every cell.
        this.daysOfWeek.copyFrom(daysOfWeek);
        refreshAll();
    }
}
