/*
 * Detail screen for one habit, whose id comes from the content URI in the hosting activity's
 * intent. Three loaders feed it: loader 1 reads the habit row, loader 2 its subtasks and loader 3
 * its obstacles. Subtasks are cached in a list so the habit can be bound with them whichever
 * loader finishes first. A minute ticker runs between onStart and onStop, and a headless billing
 * fragment reports when premium is available. User actions arrive through listener callbacks and
 * are handed to background tasks; obstacle and reason edits first open a dialog targeted at this
 * fragment.
 */
package com.sybevo.keepstreak;

import android.app.Activity;
import android.app.Fragment;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sybevo.keepstreak.a.InventoryCallback;
import com.sybevo.keepstreak.a.PurchaseFragment;
import com.sybevo.keepstreak.b.DeleteSubtaskTask;
import com.sybevo.keepstreak.b.UpdateLastCheckTask;
import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitCheck;
import com.sybevo.keepstreak.data.HabitContentProvider;
import com.sybevo.keepstreak.data.Obstacle;
import com.sybevo.keepstreak.view.HabitDetailsView;
import com.sybevo.keepstreak.view.HabitExpandedListener;
import com.sybevo.keepstreak.view.HabitListener;
import com.sybevo.keepstreak.view.ObstacleListView;
import com.sybevo.keepstreak.view.ReasonView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class HabitDetailsFragment extends Fragment implements LoaderManager.LoaderCallbacks,
        InventoryCallback, HabitExpandedListener, HabitListener {

    private ObstacleListView obstacleView;
    private HabitDetailsView habitView;
    private ReasonView reasonView;
    /**
     * Subtasks of this habit from loader 2, kept so loader 1 can attach them when it binds the
     * habit. Null until the first delivery and after a reset.
     */
    private List subtasks;
    private long habitId;
    /**
     * Remembers whether the user expanded the habit view, so a rebind after a reload keeps the
     * same state.
     */
    private boolean expanded = false;
    private PurchaseFragment billingFragment;
    private Timer ticker;

    /**
     * Timer(true) runs its task on a daemon thread. The Handler handed to the task is bound to the
     * looper of the thread running onStart. Offset example: at 12:00:45.000 the remainder is 45000
     * ms, so the first tick comes 15000 ms later, at 12:01:00.
     */
    private void startTicker() {
        ticker = new Timer(true);
        // first tick at the start of the next minute, then every minute
        long offset = DateUtils.MINUTE_IN_MILLIS - (new Date().getTime() % DateUtils.MINUTE_IN_MILLIS);
        Handler h = new Handler();
        ticker.schedule(new ReloadDetailsTimerTask(this, h), offset, DateUtils.MINUTE_IN_MILLIS);
    }

    @Override
    public void onInventoryReady() {
        // Premium only switches on, never off, and only once the premium purchase is found.
        if (!habitView.isPremium() && billingFragment.isBillingAvailable()) {
            habitView.setPremium(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // A fresh start adds a headless PurchaseFragment. After recreation the fragment manager
        // has already restored it, so it is looked up by tag; adding it again would leave two.
        if (savedInstanceState == null) {
            billingFragment = new PurchaseFragment();
            getFragmentManager().beginTransaction().add(billingFragment, "iabFragment").commit();
        } else {
            billingFragment = (PurchaseFragment) getFragmentManager().findFragmentByTag("iabFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.fragment_habit_details, container, false);
        Intent i = getActivity().getIntent();
        Uri u = i.getData();
        // ContentUris.parseId gives -1 when the URI has no last path segment. In both failure
        // branches the screen leaves without binding any views.
        if (u == null) {
            getActivity().onBackPressed();
        } else {
            habitId = ContentUris.parseId(u);
            if (habitId == -1) {
                getActivity().onBackPressed();
            } else {
                reasonView = (ReasonView) ret.findViewById(R.id.reason_view);
                reasonView.setReasonListener(this);
                obstacleView = (ObstacleListView) ret.findViewById(R.id.obstacle_list);
                obstacleView.setObstacleListener(this);
                habitView = (HabitDetailsView) ret.findViewById(R.id.habit_details);
                habitView.setAllowDeleteSubtasks(false);
                habitView.setHabitListener(this);
                habitView.setHabitExpandedListener(this);
            }
        }

        return ret;
    }

    /**
     * Each id filters its table by this habit's id, passed as a selection argument. An unknown id
     * throws. habitId must be set by onCreateView before onStart calls initLoader.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        CursorLoader ret;

        if (id == 1) {
            ret = new CursorLoader(getActivity());
            ret.setUri(HabitContentProvider.habitsUri);
            ret.setSelection("_id=?");
            ret.setSelectionArgs(new String[]{habitId + ""});
        } else if (id == 2) {
            ret = new CursorLoader(getActivity());
            ret.setUri(HabitContentProvider.subtasksUri);
            ret.setSelection("habitId=?");
            ret.setSelectionArgs(new String[]{habitId + ""});
        } else if (id == 3) {
            ret = new CursorLoader(getActivity());
            ret.setUri(HabitContentProvider.obstaclesUri);
            ret.setSelection("habitId=?");
            ret.setSelectionArgs(new String[]{habitId + ""});
        } else {
            throw new IllegalArgumentException();
        }

        return ret;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onLoadResult(loader, (Cursor) data);
    }

    /**
     * Loader 1 needs no cleanup, because the bound Habit is rebuilt on every delivery. The
     * obstacle list must drop its cursor, since the loader closes it.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        if (loader.getId() == 2) {
            subtasks = null;
        } else if (loader.getId() == 3) {
            obstacleView.updateCursor(null);
        }
    }

    /**
     * Loaders can finish in any order. If the habit arrives first, it binds without subtasks and
     * setSubtasks adds them when loader 2 finishes. If the subtasks come first, they are attached
     * to the Habit before binding. An empty habit cursor leaves the last bound habit on screen.
     */
    public void onLoadResult(Loader loader, Cursor data) {
        if (loader.getId() == 1) {
            if (data.moveToFirst()) {
                Habit h = Habit.fromCursor(data);
                if (subtasks != null) {
                    h.setSubtasks(subtasks);
                }
                reasonView.setHabit(h);
                habitView.bindHabit(h, expanded);
            }
        } else if (loader.getId() == 2) {
            if (data == null) {
                subtasks = null;
            } else {
                // The same list object is reused across deliveries, so the view already holding it
                // sees the new contents.
                if (subtasks == null) {
                    subtasks = new ArrayList<HabitCheck>(data.getCount());
                } else {
                    subtasks.clear();
                }

                // A delivered cursor may already have been read, so it is rewound to before its
                // first row. An empty cursor yields an empty list.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    HabitCheck c = HabitCheck.fromCursor(data);
                    subtasks.add(c);
                }
                habitView.setSubtasks(subtasks);
            }
        } else if (loader.getId() == 3) {
            obstacleView.updateCursor(data);
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A cancelled Timer cannot be restarted, so a new one is created on every start.
        startTicker();

        // initLoader reuses a loader that survived a stop and redelivers its last result instead
        // of creating a new query.
        getLoaderManager().initLoader(1, null, this);
        getLoaderManager().initLoader(2, null, this);
        getLoaderManager().initLoader(3, null, this);
    }

    @Override
    public void onStop() {
        ticker.cancel();

        super.onStop();
    }

    @Override
    public void onHabitExpanded(Habit h) {
        expanded = true;
    }

    @Override
    public void onHabitCollapsed(Habit h) {
        expanded = false;
    }

    @Override
    public void onCheckRequested(Habit h) {
        new CheckDetailsTask(this, getActivity(), h, h).execute();
    }

    /**
     * Checking the last unfinished subtask also checks the whole habit. hc is passed so the test
     * can judge by the other subtasks, because the write for hc is still running in the
     * background. Example: with three subtasks, two already done, ticking the third calls
     * onCheckRequested.
     */
    @Override
    public void onSubtaskChecked(Habit h, HabitCheck hc) {
        new UpdateLastCheckTask(getActivity().getContentResolver(), hc.id).execute();
        if (h.areOtherSubtasksDone(hc)) {
            onCheckRequested(h);
        }
    }

    @Override
    public void onSubtaskDelete(HabitCheck hc) {
        new DeleteSubtaskTask(getActivity().getContentResolver(), hc.id).execute();
    }

    /**
     * setTargetFragment gives the dialog a reference back to this fragment and its callbacks.
     */
    @Override
    public void onObstacleClick(Obstacle o) {
        ObstacleEditDialogFragment f = new ObstacleEditDialogFragment();
        f.setObstacle(o);
        f.setTargetFragment(this, 0);
        f.show(getFragmentManager(), "obstacle");
    }

    @Override
    public void onObstacleSave(Obstacle o, String obstacle, String solution) {
        new UpdateObstacleTask(getActivity().getContentResolver(), o.id, obstacle, solution).execute();
    }

    @Override
    public void onObstacleDelete(Obstacle o) {
        new DeleteObstacleTask(getActivity().getContentResolver(), o.id).execute();
    }

    @Override
    public void onReasonSelected(String reason) {
        ReasonDialogFragment f = new ReasonDialogFragment();
        f.setReason(reason);
        f.setTargetFragment(this, 0);
        f.show(getFragmentManager(), "subtask");
    }

    /**
     * An obstacle with empty or null text is not stored; the solution may be empty.
     */
    @Override
    public void onObstacleAdd(String obstacle, String solution) {
        if (!TextUtils.isEmpty(obstacle)) {
            new InsertObstacleTask(getActivity().getContentResolver(), habitId, obstacle, solution).execute();
        }
    }

    @Override
    public void onReasonSave(String reason) {
        new UpdateReasonTask(getActivity().getContentResolver(), habitId, reason).execute();
    }

    @Override
    public void onObstacleAddClick() {
        ObstacleEditDialogFragment f = new ObstacleEditDialogFragment();
        f.setTargetFragment(this, 0);
        f.show(getFragmentManager(), "obstacle");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.habit_details_fragment, menu);
    }

    /**
     * Home marks the result as cancelled before leaving. Edit and delete both still fall through
     * to the super call, so the return value for them comes from super. Edit sends the habit id as
     * the "_id" extra with request code 1.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        if (item.getItemId() == android.R.id.home) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().onBackPressed();
        } else {
            if (item.getItemId() == R.id.action_edit) {
                Intent i = new Intent(getActivity(), EditHabitActivity.class);
                i.putExtra("_id", habitId);
                startActivityForResult(i, 1);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else if (item.getItemId() == R.id.action_delete) {
                DeleteHabitDialogFragment f = new DeleteHabitDialogFragment();
                f.setHabitId(habitId);
                f.show(getFragmentManager(), "delete_confirmation");
            }
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

}
