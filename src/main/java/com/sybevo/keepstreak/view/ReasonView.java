/*
 * Shows a label and a habit's reason text, with taps on either one sent to a single
 * ReasonClickListener that is given this view. setHabit fills in the reason or hides the text when
 * the habit has none.
 */
package com.sybevo.keepstreak.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevo.keepstreak.R;
import com.sybevo.keepstreak.data.Habit;

public class ReasonView extends LinearLayout {

    ReasonListener listener;

    TextView reasonText;

    public ReasonView(Context context) {
        super(context);
        initViews(context);
    }

    public ReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ReasonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_reason, this);
        // The vertical orientation stacks the inflated label and reason text.
        setOrientation(VERTICAL);

        TextView reasonLabel = (TextView) findViewById(R.id.reason_label);
        reasonText = (TextView) findViewById(R.id.reason);

        // One listener instance handles both views, so a tap on either one is treated the same
        // way.
        ReasonClickListener clickListener = new ReasonClickListener(this);
        reasonLabel.setOnClickListener(clickListener);
        reasonText.setOnClickListener(clickListener);
    }

    /**
     * A null or empty reason clears and hides the text, so a reused view shows no old reason. The
     * label stays visible and still takes taps.
     */
    public void setHabit(Habit habit) {
        // Set or clear reason.
        if (!TextUtils.isEmpty(habit.reason)) {
            reasonText.setText(habit.reason);
            reasonText.setVisibility(View.VISIBLE);
        } else {
            reasonText.setText(null);
            reasonText.setVisibility(View.GONE);
        }
    }

    public void setReasonListener(ReasonListener listener) {
        this.listener = listener;
    }
}
