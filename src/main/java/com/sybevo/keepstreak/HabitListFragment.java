/*
 * Shows every habit in a list fed by two loaders: loader 1 reads all habits ordered by time of
 * day, and loader 2 reads all subtasks. The habits cursor is parked until the adapter reports
 * isLoaded; once loader 2 delivers, a parked cursor is handed over. A minute ticker runs between
 * onStart and onStop. A headless billing fragment decides whether the premium menu item shows and
 * whether the adapter switches to premium. Taps open the detail screen for a result, and callbacks
 * meant for that screen throw here.
 */
package com.sybevo.keepstreak;

import android.app.Activity;
import android.app.ListFragment;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sybevo.keepstreak.a.InventoryCallback;
import com.sybevo.keepstreak.a.PurchaseFragment;
import com.sybevo.keepstreak.b.UpdateLastCheckTask;
import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitCheck;
import com.sybevo.keepstreak.data.HabitContentProvider;
import com.sybevo.keepstreak.data.Obstacle;
import com.sybevo.keepstreak.view.HabitListener;

import java.util.Date;
import java.util.Timer;

public class HabitListFragment extends ListFragment implements LoaderManager.LoaderCallbacks, InventoryCallback, HabitListener {

    private Timer ticker;

    /**
     * Example offset: at 08:30:20.500 the remainder is 20500 ms, so the first tick comes 39500 ms
     * later, on the minute.
     */
    private void startTicker() {
        ticker = new Timer(true);
        // first tick at the start of the next minute, then every minute
        long offset = DateUtils.MINUTE_IN_MILLIS - (new Date().getTime() % DateUtils.MINUTE_IN_MILLIS);
        Handler h = new Handler();
        ticker.schedule(new RefreshTask(this, h), offset, DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Invalidating the menu makes onCreateOptionsMenu run again, which hides the premium item once
     * billing is available. enablePremium runs only while the adapter is not yet premium.
     */
    @Override
    public void onInventoryReady() {
        getActivity().invalidateOptionsMenu();
        if (!habitAdapter.isPremium() && billingFragment.isBillingAvailable()) {
            habitAdapter.enablePremium();
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Package-visible because ListRefreshRunnable reaches it through the refresh task.
     */
    HabitListAdapter habitAdapter;
    /**
     * Habits cursor parked here when loader 1 delivers before the adapter is loaded; cleared on
     * reset.
     */
    private Cursor cursor;
    private PurchaseFragment billingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        habitAdapter = new HabitListAdapter(getActivity());
        habitAdapter.setHabitListener(this);
        setListAdapter(habitAdapter);

        // On a fresh start a headless PurchaseFragment is added; after recreation the restored one
        // is found by its tag instead.
        if (savedInstanceState == null) {
            billingFragment = new PurchaseFragment();
            getFragmentManager().beginTransaction().add(billingFragment, "iabFragment").commit();
        } else {
            billingFragment = (PurchaseFragment) getFragmentManager().findFragmentByTag("iabFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.fragment_habit_list, container, false);

        ListView listView = (ListView) ret.findViewById(android.R.id.list);

        // The footer is added before ListFragment attaches the stored adapter in onViewCreated,
        // and older ListView versions only accept footers before setAdapter.
        View viewFooter = inflater.inflate(R.layout.habit_list_footer, listView, false);
        listView.addFooterView(viewFooter);

        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setDivider(null);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        CursorLoader ret;

        if (id == 1) {
            ret = new CursorLoader(getActivity());
            ret.setUri(HabitContentProvider.habitsUri);
            // Both columns sort ascending, the first by default, so 7:05 lists before 7:30 and
            // both before 9:00.
            ret.setSortOrder("hour, minute ASC");
        } else if (id == 2) {
            ret = new CursorLoader(getActivity());
            ret.setUri(HabitContentProvider.subtasksUri);
        } else {
            throw new IllegalArgumentException();
        }

        return ret;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onLoadResult(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (loader.getId() == 1) {
            cursor = null;
            habitAdapter.changeCursor(null);
        } else if (loader.getId() == 2) {
            habitAdapter.loadSubtasks(null);
        }
    }

    /**
     * Trace: loader 1 delivers first while the adapter is not loaded, so the cursor is parked.
     * Loader 2 then delivers, loadSubtasks runs, and because the adapter still has no cursor the
     * parked one is installed. If the adapter already has a cursor, new subtasks only need a
     * redraw. If neither cursor exists yet, nothing happens until loader 1 arrives.
     */
    public void onLoadResult(Loader loader, Cursor data) {
        if (loader.getId() == 1) {
            if (habitAdapter.isLoaded()) {
                habitAdapter.changeCursor(data);
            } else {
                cursor = data;
            }
        } else if (loader.getId() == 2) {
            habitAdapter.loadSubtasks(data);

            if (cursor != null || habitAdapter.getCursor() != null) {
                if (habitAdapter.getCursor() == null) {
                    habitAdapter.changeCursor(cursor);
                } else {
                    habitAdapter.notifyDataSetChanged();
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        startTicker();

        getLoaderManager().initLoader(1, null, this);
        getLoaderManager().initLoader(2, null, this);
    }

    @Override
    public void onStop() {
        ticker.cancel();

        super.onStop();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent i = new Intent(getActivity(), HabitDetailsActivity.class);
        long itemId = habitAdapter.getItemId(position);
        Uri uri = ContentUris.withAppendedId(HabitContentProvider.habitsUri, itemId);
        i.setData(uri);

        // Request code 2; onActivityResult treats every request code alike.
        startActivityForResult(i, 2);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // RESULT_OK means data may have changed, so a change notice on habitsUri makes loader 1
        // query again.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().getContentResolver().notifyChange(HabitContentProvider.habitsUri, null);
        }

        // Inventory is queried after every returning screen, whatever its result, so a purchase
        // made in BuyPremiumActivity is picked up.
        billingFragment.queryInventory();
    }

    @Override
    public void onCheckRequested(Habit h) {
        new CheckHabitTask(this, getActivity(), h, h).execute();
    }

    @Override
    public void onSubtaskChecked(Habit h, HabitCheck hc) {
        new UpdateLastCheckTask(getActivity().getContentResolver(), hc.id).execute();
        // Checking the last open subtask also checks the habit, as on the detail screen.
        if (h.areOtherSubtasksDone(hc)) {
            onCheckRequested(h);
        }
    }

    /**
     * These callbacks belong to the detail screen; in the list, any call to them throws.
     */
    @Override
    public void onSubtaskDelete(HabitCheck hc) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onObstacleClick(Obstacle o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onObstacleSave(Obstacle o, String obstacle, String solution) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onObstacleDelete(Obstacle o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onReasonSelected(String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onObstacleAdd(String obstacle, String solution) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onReasonSave(String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onObstacleAddClick() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.habit_list_fragment, menu);


        // Relies on the toggled item being first in habit_list_fragment. It is shown only while
        // the user is not premium.
        MenuItem premiumItem = menu.getItem(0);
        if (billingFragment.isBillingAvailable()) {
            premiumItem.setVisible(false);
        } else {
            premiumItem.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Request code 3 routes the return through onActivityResult, which re-queries inventory.
        // The click still goes to super, and its return value is used.
        if (item.getItemId() == R.id.action_premium) {
            startActivityForResult(new Intent(getActivity(), BuyPremiumActivity.class), 3);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        return super.onOptionsItemSelected(item);
    }

}
