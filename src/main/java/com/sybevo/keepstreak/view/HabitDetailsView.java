/*
 * Shows one habit as a row with a status icon, an optional badge, its name, scheduled time, days
 * of week, a streak line, a progress bar and a list of subtask rows. bindHabit loads a habit and
 * repaints every part, while setPremium, setSubtasks and setAllowDeleteSubtasks later change parts
 * of a row that is already bound. Subtasks that arrive before any habit is bound wait in
 * pendingSubtasks until the next bindHabit. Taps on the status icon go to a
 * HabitStatusClickListener, which reads the package-private listeners, the checkable flag,
 * statusImage and subtasksLayout directly, so those fields are shared with it.
 */
package com.sybevo.keepstreak.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevo.keepstreak.R;
import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitCheck;
import com.sybevo.keepstreak.data.HabitStatus;

import java.util.List;

public class HabitDetailsView extends RelativeLayout {

    // Listener.
    HabitListener habitListener;
    /**
     * Told by HabitStatusClickListener each time a tap shows or hides the subtask list.
     */
    HabitExpandedListener habitExpandedListener;

    // Views we display.
    ImageView statusImage;
    private ImageView badgeImage;
    private TextView nameText;
    private TextView timeText;
    private DaysOfWeekView daysOfWeekView;
    private TextView streakText;
    private ProgressBar progressBar;
    LinearLayout subtasksLayout;

    // State.
    private Habit habit;  // The currently loaded habit.
    private List pendingSubtasks; // Subtask status we received before binding view.
    boolean checkable = true; // Whether checks on the habit are allowed.
    private boolean allowDeleteSubtasks; // Whether deleting subtasks is allowed.
    private boolean premium; // Whether the user is premium.
    private boolean notification = false; // Whether this is from notification.

    public HabitDetailsView(Context context) {
        super(context);
        initViews(context);
    }

    public HabitDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HabitDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_habit_details, this);
        statusImage = (ImageView) findViewById(R.id.status_image);
        badgeImage = (ImageView) findViewById(R.id.badge);
        nameText = (TextView) findViewById(R.id.name);
        timeText = (TextView) findViewById(R.id.time);
        daysOfWeekView = (DaysOfWeekView) findViewById(R.id.days_of_week);
        streakText = (TextView) findViewById(R.id.streak);
        subtasksLayout = (LinearLayout) findViewById(R.id.subtasks);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }
    /**
     * The icon takes taps only when checks are allowed and the habit either has subtasks to expand
     * or is not finished yet. For example, a checkable, finished habit with no subtasks gets a
     * status icon that cannot be tapped. A habit must already be bound when this runs.
     */
    private void updateClickable() {
        boolean clickable = checkable && (habit.hasSubtasks() || !habit.isFinished());
        statusImage.setClickable(clickable);
    }
    /**
     * Premium users see finished habits on the secondary bar and unfinished ones on the primary
     * bar. Non-premium users get an empty bar. The early return lets setPremium run before any
     * habit is bound.
     */
    private void updateProgress() {
        if (habit == null) {
            return;
        }
        if (premium) {
            if (habit.isFinished()) {
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(habit.progressPercent());
            } else {
                progressBar.setProgress(habit.progressPercent());
                progressBar.setSecondaryProgress(0);
            }
        } else {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
    }
    private void updateBadge() {
        if (habit == null) {
            return;
        }
        // The badge is only shown to premium users.
        int iconId;
        if (premium) {
            iconId = habit.badgeIcon();
        } else {
            // The value -1 marks "no badge", the same value this code expects from badgeIcon when
            // there is nothing to show.
            iconId = -1;
        }
        if (iconId != -1) {
            badgeImage.setImageResource(iconId);
            badgeImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space in the layout, so the other views in the row do
            // not shift.
            badgeImage.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Discards and recreates every subtask row from habit.subtasks. Subtasks of a finished habit
     * are locked and keep their check boxes only while its status is CHECKED.
     */
    private void rebuildSubtasks() {
        // Clearing first keeps repeated rebuilds from appending duplicate rows.
        subtasksLayout.removeAllViews();
        for (HabitCheck subtask : (List<HabitCheck>) habit.subtasks) {
            SubtaskView subtaskView = new SubtaskView(getContext());
            subtaskView.setSubtaskListener(habitListener);
            subtaskView.setHabit(habit);
            subtaskView.setSubtask(subtask);
            subtaskView.setAllowDelete(allowDeleteSubtasks);
            boolean unlocked = !habit.isFinished();
            boolean showCheckBox = !habit.isFinished() || (habit.status == HabitStatus.CHECKED);
            subtaskView.updateState(unlocked, showCheckBox);
            subtasksLayout.addView(subtaskView);
        }
        // Called again because new subtasks can change hasSubtasks, and with it whether the icon
        // takes taps.
        updateClickable();
    }
    /**
     * The habit is stored first because updateClickable, updateBadge, rebuildSubtasks and
     * updateProgress all read this.habit.
     */
    public void bindHabit(final Habit habit, final boolean expanded) {
        this.habit = habit;

        if (notification) {
            int icon = habit.notificationIcon();

            // If image is not set yet, or if there is an icon, we repaint.
            if (statusImage.getDrawable() == null || icon > 0) {
                // In notification mode, an icon id of zero or less leaves an image that is already
                // shown in place.
                statusImage.setImageResource(icon);
            }
        } else {
            int icon = habit.statusIcon(expanded);
            statusImage.setImageResource(icon);
        }
        // A new listener is made on each bind, so each tap acts on the habit bound most recently.
        statusImage.setOnClickListener(new HabitStatusClickListener(this, habit));

        updateClickable();
        updateBadge();

        nameText.setText(habit.name);
        timeText.setText(habit.scheduledTimeText());
        daysOfWeekView.setDaysOfWeek(habit.daysOfWeek);

        // For example, a streak of 5 in RED status with 30 minutes left reads "5 day streak
        // (resets in 30 minutes)".
        streakText.setText(habit.currentStreak() + " day streak");
        if (habit.status == HabitStatus.RED) {
            streakText.setTextColor(Color.RED);
            streakText.setText(
                    streakText.getText() + " (resets in " + habit.minutesToDeadline() + " minutes)");
        } else {
            streakText.setTextColor(Color.BLACK);
        }

        int textColor = nameText.getContext().getResources().getColor(
                android.R.color.primary_text_light);
        int grayTextColor = nameText.getContext().getResources().getColor(
                android.R.color.tertiary_text_light);
        // Finished habits turn all three texts gray, which also replaces the red colour of a RED
        // streak.
        if (habit.isFinished()) {
            nameText.setTextColor(grayTextColor);
            timeText.setTextColor(grayTextColor);
            streakText.setTextColor(grayTextColor);
        } else {
            nameText.setTextColor(textColor);
            timeText.setTextColor(textColor);
            // A RED streak keeps its warning colour.
            if (habit.status != HabitStatus.RED) {
                streakText.setTextColor(textColor);
            }
        }

        // Pending subtasks are moved onto the habit before the rebuild below, so they show up in
        // this bind.
        if (pendingSubtasks != null) {
            habit.setSubtasks(pendingSubtasks);
            pendingSubtasks = null;
        }
        if (habit.subtasks != null) {
            rebuildSubtasks();
        }
        // The expanded argument alone decides visibility, whatever the row showed before.
        subtasksLayout.setVisibility(expanded ? VISIBLE : GONE);

        updateProgress();
    }

    public boolean isPremium () {
        return premium;
    }

    /**
     * Changes existing rows now, and rebuildSubtasks passes the stored value to rows built later.
     */
    public void setAllowDeleteSubtasks(boolean allowDelete) {
        allowDeleteSubtasks = allowDelete;
        for (int i = 0; i < subtasksLayout.getChildCount(); ++i) {
            ((SubtaskView) subtasksLayout.getChildAt(i)).setAllowDelete(allowDelete);
        }
    }

    /**
     * The click listener reads this flag at tap time, but the icon's clickable state is refreshed
     * only at the next bind or subtask rebuild.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setHabitExpandedListener(HabitExpandedListener habitExpandedListener) {
        this.habitExpandedListener = habitExpandedListener;
    }

    public void setHabitListener(HabitListener habitListener) {
        this.habitListener = habitListener;
    }

    /**
     * Must be set before bindHabit, because bindHabit reads it to pick the status icon.
     */
    public void setIsNotification(boolean notification) {
        this.notification = notification;
    }

    /**
     * Both refreshes do nothing until a habit is bound, and bindHabit applies the stored value
     * then.
     */
    public void setPremium(boolean premium) {
        this.premium = premium;
        updateBadge();
        updateProgress();
    }

    /**
     * When a habit is bound, the current visibility of the subtask layout stands in for the
     * expanded state used to choose the icon.
     */
    public void setSubtasks(List subtasks) {
        if (habit != null) {
            habit.setSubtasks(subtasks);

            // If the layout is visible, we are in non-collapse mode and we keep the subtasks
            // visible.
            boolean expanded = (subtasksLayout.getVisibility() == VISIBLE);
            int icon = habit.statusIcon(expanded);
            statusImage.setImageResource(icon);
            rebuildSubtasks();
        } else {
            // Will be picked up in bind.
            pendingSubtasks = subtasks;
        }
    }
}
