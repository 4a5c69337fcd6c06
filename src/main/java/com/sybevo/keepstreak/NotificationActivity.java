/*
 * Full-screen reminder for one habit, opened with the habit's content URI as intent data.
 * loadHabitFromIntent uses the URI and an optional "cancel" extra to decide whether to finish or
 * show that habit, restarting loader 1 for it. Later intents reach the same instance through
 * onNewIntent. A minute ticker runs only while the screen is resumed, and the done, snooze and
 * dismiss buttons each get their own listener.
 */
package com.sybevo.keepstreak;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;

import com.sybevo.keepstreak.a.InventoryCallback;
import com.sybevo.keepstreak.a.PurchaseFragment;
import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitContentProvider;
import com.sybevo.keepstreak.view.HabitDetailsView;

import java.util.Date;
import java.util.Timer;

public class NotificationActivity extends Activity implements LoaderManager.LoaderCallbacks, InventoryCallback, QuoteDismissListener {
    /**
     * Zero means no habit is shown yet; loadHabitFromIntent depends on this.
     */
    private long habitId;
    /**
     * Last habit row delivered by loader 1; package-visible, null until the first load finishes.
     */
    Habit habit;
    private HabitDetailsView habitView;
    private PurchaseFragment billingFragment;

    View rootView;

    private Timer ticker;

    private void bindButtons() {
        findViewById(R.id.done_button).setOnClickListener(new NotificationCheckListener(this));
        findViewById(R.id.snooze_button).setOnClickListener(new CloseActivityListener(this));
        findViewById(R.id.dismiss_button).setOnClickListener(new NotificationDismissListener(this));
    }

    /**
     * Traces: with habitId 0 and URI habits/5 and no cancel extra, habitId becomes 5 and it loads.
     * The same intent with cancel=true finishes, because a cancel for no shown habit, or for the
     * shown one, closes the screen. With habitId 5, a cancel for habits/6 loads habit 6 instead.
     */
    private void loadHabitFromIntent() {
        Intent i = getIntent();

        Uri u = i.getData();

        if (u == null && habitId == 0) {
            finish();
        } else {

            long id = ContentUris.parseId(u);

            if ((id == -1) && (habitId == 0)) {
                finish();
            } else if ((habitId == 0 || habitId == id) && getIntent().getBooleanExtra("cancel", false)) {
                finish();
            } else {

                habitId = id;

                // Loader 1 reads the habit for the current habitId, which may have changed.
                getLoaderManager().restartLoader(1, null, this);

            }
        }
    }

    /**
     * Cancelled in onPause, so ticks stop whenever the screen is not in front. A cancelled Timer
     * cannot restart, hence a new one on each resume.
     */
    private void startTicker() {
        ticker = new Timer(true);
        // first tick at the start of the next minute, then every minute
        long offset = DateUtils.MINUTE_IN_MILLIS - (new Date().getTime() % DateUtils.MINUTE_IN_MILLIS);
        Handler h = new Handler();
        ticker.schedule(new RefreshLoaderTask(this, h), offset, DateUtils.MINUTE_IN_MILLIS);
    }

    @Override
    public void onInventoryReady() {
        if (!habitView.isPremium() && billingFragment.isBillingAvailable()) {
            habitView.setPremium(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        rootView = findViewById(R.id.notification_container);

        habitView = (HabitDetailsView) findViewById(R.id.habit_details);
        // Checking from inside the view is turned off; the screen's own buttons act on the habit
        // instead.
        habitView.setCheckable(false);
        habitView.setIsNotification(true);
        habitView.setOnClickListener(new OpenHabitClickListener(this));

        if (savedInstanceState == null) {
            billingFragment = new PurchaseFragment();
            getFragmentManager().beginTransaction().add(billingFragment, "iabFragment").commit();
        } else {
            billingFragment = (PurchaseFragment) getFragmentManager().findFragmentByTag("iabFragment");
        }

        bindButtons();

        loadHabitFromIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // The cancel check compares the new intent's habit with habitId; a cancel for another habit
        // leaves the screen as it is. Any other intent becomes the current one and is loaded.
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("cancel")) {
            Uri u = intent.getData();
            if (u == null) {
                finish();
            } else if (ContentUris.parseId(u) == habitId) {
                finish();
            }
            return;
        }
        // setIntent makes getIntent return this intent, which loadHabitFromIntent reads.
        setIntent(intent);
        loadHabitFromIntent();
    }

    @Override
    public void onResume() {
        super.onResume();

        startTicker();
    }

    @Override
    public void onPause() {
        super.onPause();

        ticker.cancel();
    }

    /**
     * The id is ignored, since only loader 1 is used. habitId is read when the loader is created,
     * so a new habit needs restartLoader rather than initLoader.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        CursorLoader ret = new CursorLoader(this);
        ret.setUri(HabitContentProvider.habitsUri);
        ret.setSelection("_id=?");
        ret.setSelectionArgs(new String[]{habitId + ""});

        return ret;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onLoadResult(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * The habit is always bound collapsed. An empty cursor leaves the previous habit on screen.
     */
    public void onLoadResult(Loader loader, Cursor data) {
        if (data.moveToFirst()) {
            habit = Habit.fromCursor(data);
            habitView.bindHabit(habit, false);

        }
    }

    @Override
    public void onQuoteDismissed() {
        finish();
    }

}
