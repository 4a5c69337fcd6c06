/*
 * Builds a horizontal bar from a message view and an action view. A caller configures it with the
 * chained setters, then calls show, which adds it at the bottom of the activity's content view.
 * The bar slides up from its own height, and TimerAnimationListener handles the end of that slide.
 * The pre-draw listener and completeShow then attach swipe handling. The automatic dismissal is
 * dismissRunnable posted on the view's handler. Every dismissal goes through dismissNow, where the
 * dismissing flag makes the exit run only once before finishDismiss detaches the view and tells
 * eventListener.
 */
package com.zenbevex.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevex.layout.listener.ActionClickListener;
import com.zenbevex.layout.listener.SwipeDismissListener;
import com.zenbevex.layout.listener.SwipeDismissTouchListener;
import com.zenbevex.layout.listener.SwipeTimerListener;
import com.zenbevex.layout.widget.MaxSizeLinearLayout;

/** A bar with a text and an action at the bottom of an activity. It slides away by itself once
 * its duration has run, after a click on the action, or when it is swiped off.
 */
public class TimerLayout extends MaxSizeLinearLayout {

    /** How long the bar stays before it slides away by itself
     */
    public enum Duration {
        /**
         * The only length: 3500 ms is positive, so isIndefinite is false and the timer may start.
         */
        LENGTH_LONG(3500);

        final long millis;

        Duration(final long millis) {
            this.millis = millis;
        }
    }

    /**
     * Used for both the slide in and the slide out.
     */
    private static final long ANIMATION_MILLIS = 250;

    /**
     * This class has no setter for it, and dismissNow and finishDismiss skip it when it is null.
     */
    SwipeTimerListener eventListener;
    ActionClickListener actionClickListener;
    SwipeDismissListener swipeDismissListener;
    boolean showByReplace;
    /**
     * When false, show and dismiss skip the slides and run their end steps at once.
     */
    boolean animated = true;
    boolean actionClicked;
    boolean actionClickBlocked;
    boolean allowMultipleActionClicks;
    boolean dismissOnActionClicked = true;
    /** The activity's content view that the bar is shown in */
    ViewGroup postShowTarget;
    /**
     * Set by resumeTimer to the wall-clock time of the latest restart.
     */
    long showTime;
    long pauseTime;
    /** -1 until the timer first starts */
    long remainingTime = -1;
    /**
     * A single instance, so removeCallbacks in dismissNow cancels whichever post is pending.
     */
    final Runnable dismissRunnable = new TimerDismissTask(this);

    private final TextView messageView;
    private final TextView actionView;
    private Duration duration = Duration.LENGTH_LONG;
    /**
     * Set once in dismissNow and never reset, so a layout is dismissed at most once, and
     * shouldStartTimer stays false after that.
     */
    private boolean dismissing;

    public TimerLayout(final Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF323232);
        // 16 dp converted to pixels and truncated by the int cast; at density 2.0 that gives 32
        // px.
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Takes the touches that the swipe listener follows
        setClickable(true);

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        // Width 0 with weight 1 gives the message all the width the action view leaves free.
        addView(messageView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        actionView = new TextView(context);
        actionView.setTextColor(0xFFFFCC80);
        actionView.setPadding(padding, 0, 0, 0);
        actionView.setOnClickListener(new TimerClickListener(this));
        addView(actionView);

        addView(new SystemUiWatcherView(context));
    }

    public static TimerLayout with(final Context context) {
        return new TimerLayout(context);
    }

    public TimerLayout text(final int resId) {
        messageView.setText(resId);
        return this;
    }

    public TimerLayout actionLabel(final int resId) {
        actionView.setText(resId);
        return this;
    }

    public TimerLayout actionListener(final ActionClickListener listener) {
        actionClickListener = listener;
        return this;
    }

    public TimerLayout duration(final Duration duration) {
        this.duration = duration;
        return this;
    }

    /** Slides the bar in at the bottom of the activity
     */
    public void show(final Activity activity) {
        // Assumes the content view is a ViewGroup; the FrameLayout params below pin the bar to its
        // bottom edge at full width.
        postShowTarget = (ViewGroup) activity.findViewById(android.R.id.content);
        postShowTarget.addView(this, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        getViewTreeObserver().addOnPreDrawListener(new TimerPreDrawListener(this));
        final TimerAnimationListener listener = new TimerAnimationListener(this);
        if (animated) {
            // A fromY of 1 starts the bar one full height below its place, just off the bottom,
            // and slides it to 0.
            startAnimation(slide(1, 0, listener));
        } else {
            // The end callback is called directly with a null animation, so TimerAnimationListener
            // has to cope without its argument.
            listener.onAnimationEnd(null);
        }
    }

    /**
     * Y offsets are fractions of the bar's own height: 0 is its laid-out place and 1 is one height
     * lower. Fill-after keeps the end position, so after sliding out to 1 the bar stays out of
     * view until it is removed.
     */
    private Animation slide(final float fromY, final float toY, final Animation.AnimationListener listener) {
        final Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_MILLIS);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        return animation;
    }

    /** Once shown, the bar can be swiped off
     */
    void completeShow(final ViewGroup target) {
        // The swipe listener gets the content target along with a TimerCallbackListener, which
        // receives its callbacks.
        setOnTouchListener(new SwipeDismissTouchListener(this, target, new TimerCallbackListener(this)));
    }

    /** The system bars changed: lay out again to keep to the bottom of what is visible
     */
    void handleSystemUiVisibility(final int visibility) {
        // The visibility value is not read; a new layout pass is all that is needed.
        requestLayout();
    }

    long getDuration() {
        return duration.millis;
    }

    /**
     * A zero or negative length means no automatic dismissal, and none of the current Duration
     * values is like that.
     */
    boolean isIndefinite() {
        return getDuration() <= 0;
    }

    /**
     * False once dismissing has begun, so no timer is restarted during the exit slide.
     */
    boolean shouldStartTimer() {
        return !isIndefinite() && !dismissing;
    }

    /**
     * The delay is remainingTime as it stands; resumeTimer is the form that takes the delay as an
     * argument and also stamps showTime.
     */
    void startTimer() {
        postDelayed(dismissRunnable, remainingTime);
    }

    void resumeTimer(final long remaining) {
        // Stamps showTime before posting, so it always marks the latest start of the timer.
        showTime = System.currentTimeMillis();
        postDelayed(dismissRunnable, remaining);
    }

    /**
     * Follows animated, so a timed dismissal slides out whenever showing slid in.
     */
    void dismiss() {
        dismissNow(animated);
    }

    void dismissNow(final boolean animate) {
        // Guards against a second call, such as the timer firing while another dismissal is
        // already under way.
        if (dismissing) {
            return;
        }
        dismissing = true;
        // Cancels a pending timer so dismissRunnable cannot call dismiss again.
        removeCallbacks(dismissRunnable);
        if (eventListener != null) {
            // onDismiss fires before the slide; onDismissed follows later in finishDismiss.
            eventListener.onDismiss(this);
        }
        if (animate) {
            // Slides from 0 to 1, down out of view; TimerFinishListener ends the dismissal once
            // the slide is over.
            startAnimation(slide(0, 1, new TimerFinishListener(this)));
        } else {
            finishDismiss();
        }
    }

    /** Takes the bar off the screen
     */
    void finishDismiss() {
        // The parent may already be null if the view was removed some other way; then only the
        // listener is told.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (eventListener != null) {
            eventListener.onDismissed(this);
        }
    }
}
