/*
 * Creates or edits one habit: its name, reminder time, days of the week and subtasks. onCreateView
 * picks the mode from an "_id" intent extra. For an existing habit it reads the row directly and
 * loads subtasks through loader 1 into a cursor adapter. A new habit keeps its subtasks in an
 * in-memory list adapter until saveHabit inserts the row and then writes them. Saving and deleting
 * both cancel the habit's alarms through AlarmScheduler, and saving schedules them again; a
 * PurchaseFragment decides in onInventoryReady whether the subtask controls are shown.
 */
package com.sybevo.keepstreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevo.keepstreak.a.InventoryCallback;
import com.sybevo.keepstreak.a.PurchaseFragment;
import com.sybevo.keepstreak.b.CheckInTask;
import com.sybevo.keepstreak.b.DeleteSubtaskTask;
import com.sybevo.keepstreak.b.InsertSubtaskTask;
import com.sybevo.keepstreak.b.UpdateLastCheckTask;
import com.sybevo.keepstreak.data.DaysOfWeek;
import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitCheck;
import com.sybevo.keepstreak.data.HabitContentProvider;
import com.sybevo.keepstreak.view.DaysOfWeekSelectView;
import com.sybevo.keepstreak.view.SubtaskListener;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditHabitFragment extends Fragment implements
		LoaderManager.LoaderCallbacks, InventoryCallback,
		SubtaskListener {

	/**
	 * Columns read when an existing habit is loaded in onCreateView; the day set is stored as
	 * encoded text.
	 */
	private static final String[] projection = new String[] {
			"name",
			"hour",
			"minute",
			"daysOfWeek"
	};
    /**
     * -1 means a new, unsaved habit. saveHabit sets it to the inserted row id, and from then on
     * subtask adds and deletes go to the provider.
     */
    private long habitId = -1;

    EditText nameInput;
    EditText subtaskInput;
    /**
     * Set from the stored row or saved state here; save validation and saveHabit read this field,
     * not the text field.
     */
    String habitName;
    /**
     * -1 marks an unset time. onCreateView fills both from the clock, the stored row or saved
     * state, and the picker result overwrites them.
     */
    int hour = -1;
    int minute = -1;

    private TextView timeView;
    private DaysOfWeekSelectView daysOfWeekView;
    private View subtasksIcon;
    private ListView subtaskList;
    /**
     * Only one adapter is created for each view: the list adapter for a new habit, the cursor
     * adapter for an existing one. The other stays null.
     */
    private SubtaskListAdapter subtaskAdapter;
    private SubtaskCursorAdapter subtaskCursorAdapter;

	private PurchaseFragment billingFragment;

	/**
	 * Cancels the habit's alarms by its content URI, then removes the habit row, its obstacles and
	 * its subtasks. Every deletion filters on habitId, so habitId must already be set.
	 */
	private void deleteHabit() {
		Uri uri = ContentUris.withAppendedId(HabitContentProvider.habitsUri, habitId);
        AlarmScheduler.cancelAll(getActivity(), uri);
		ContentResolver resolver = getActivity().getContentResolver();
		resolver.delete(HabitContentProvider.habitsUri,
				"_id=" + habitId, null);
		resolver.delete(HabitContentProvider.obstaclesUri,
				"habitId=" + habitId, null);
		resolver.delete(HabitContentProvider.subtasksUri,
				"habitId=?", new String[]{"" + habitId});
	}

	@SuppressLint("NewApi")
	private void saveHabit() {
		// A capacity of five covers the four form fields plus lastCheck, which only a new habit
		// adds.
		ContentValues values = new ContentValues(5);
		values.put("name", habitName);
		values.put("hour", hour);
		values.put("minute", minute);
		values.put("daysOfWeek", daysOfWeekView.getDaysOfWeek().format());
		Uri uri;
		// For an existing habit, the old alarms are cancelled before the update so that a changed
		// time or set of days leaves no earlier alarm behind.
		if (habitId != -1) {
			uri = ContentUris.withAppendedId(HabitContentProvider.habitsUri, habitId);
            AlarmScheduler.cancelAll(getActivity(), uri);
			getActivity().getContentResolver().update(
					HabitContentProvider.habitsUri, values, "_id=" + habitId, null);
		} else {
			// The last check starts one day in the past
			values.put("lastCheck", new Date().getTime() - DateUtils.DAY_IN_MILLIS);
			// For a new habit, the URI the provider returns gives the row id, which the subtask
			// inserts below need.
			uri = getActivity().getContentResolver().insert(
					HabitContentProvider.habitsUri, values);
			habitId = ContentUris.parseId(uri);
		}
		// A Habit built from the form values is scheduled for both new and updated habits.
		final Habit habit = new Habit(uri, habitName, hour, minute, daysOfWeekView.getDaysOfWeek());
        AlarmScheduler.schedule(getActivity(), habit);
		// Only a new habit has the list adapter. Its pending subtasks are written now that habitId
		// exists, with one background task per subtask.
		if (subtaskAdapter != null && !subtaskAdapter.isEmpty()) {
			for (String desc : (List<String>) subtaskAdapter.getSubtasks()) {
				new InsertSubtaskTask(getActivity().getContentResolver(), habitId, desc)
						.execute();
			}
		}
	}

	@Override
	public void onInventoryReady() {
		if (billingFragment.isBillingAvailable()) {
			subtasksIcon.setVisibility(View.VISIBLE);
			subtaskInput.setVisibility(View.VISIBLE);
			subtaskList.setVisibility(View.VISIBLE);
		} else {
			subtasksIcon.setVisibility(View.INVISIBLE);
			subtaskInput.setVisibility(View.INVISIBLE);
			subtaskList.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Loader 1 is the only loader here. Its cursor replaces the one in the adapter, and the
	 * adapter is attached to the list only on the first delivery.
	 */
	public void showCursor(final Loader loader,
			final Cursor data) {
		if (loader.getId() != 1) {
			throw new IllegalArgumentException();
		}
		subtaskCursorAdapter.changeCursor(data);
		if (subtaskList.getAdapter() == null) {
			subtaskList.setAdapter(subtaskCursorAdapter);
		}
	}

    public void checkHabit(final Habit habit) {
        new CheckInTask(getActivity(), habit).execute();
    }

    @Override
    public void onSubtaskChecked(final Habit habit, final HabitCheck subtask) {
        new UpdateLastCheckTask(getActivity().getContentResolver(), subtask.id).execute();
        if (habit.areOtherSubtasksDone(subtask)) {
            checkHabit(habit);
        }
    }

    @Override
	public void onSubtaskDelete(final HabitCheck subtask) {
        if (habitId != -1) {
    		new DeleteSubtaskTask(getActivity().getContentResolver(), subtask.id).execute();
    	} else {
    		subtaskAdapter.removeSubtask(subtask.name);
    	}
	}

	/**
	 * Null or empty text is ignored. Otherwise the subtask goes to the provider for a saved habit,
	 * or to the pending list for a new one.
	 */
	public void addSubtask(final String desc) {
		if (!TextUtils.isEmpty(desc)) {
			if (habitId != -1) {
				new InsertSubtaskTask(getActivity().getContentResolver(), habitId, desc)
					.execute();
			} else {
			    subtaskAdapter.addSubtask(desc);
			}
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int result,
			final Intent data) {
		super.onActivityResult(requestCode, result, data);
		hour = data.getIntExtra("hour", -1);
		minute = data.getIntExtra("minute", -1);
		timeView.setText(Habit.formatTime(hour, minute));
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The billing fragment is added only on first creation; after recreation it is looked up
		// by its tag.
		if (savedInstanceState == null) {
			billingFragment = new PurchaseFragment();
			getFragmentManager().beginTransaction().add(billingFragment, "iabFragment").commit();
		} else {
			billingFragment = (PurchaseFragment) getFragmentManager().findFragmentByTag("iabFragment");
		}
	}

	@Override
	public Loader onCreateLoader(final int id, final Bundle args) {
		if (id != 1) {
			throw new IllegalArgumentException();
		}
		CursorLoader loader = new CursorLoader(getActivity());
		loader.setUri(HabitContentProvider.subtasksUri);
		loader.setSelection("habitId=?");
		loader.setSelectionArgs(new String[]{""+habitId});
		return loader;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.edit_habit_fragment, menu);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_edit_habit, container, false);
		nameInput = (EditText) view.findViewById(R.id.edit_name);
		timeView = (TextView) view.findViewById(R.id.edit_time);
		daysOfWeekView = (DaysOfWeekSelectView) view.findViewById(R.id.week_days_select);
		subtasksIcon = view.findViewById(R.id.subtasks_icon);
		subtaskInput = (EditText) view.findViewById(R.id.add_subtask);
		subtaskList = (ListView) view.findViewById(R.id.subtask_list);
		// The intent extra decides the mode, so it must be read before the adapters are chosen
		// below.
		if (getActivity().getIntent().hasExtra("_id")) {
			habitId = getActivity().getIntent().getLongExtra(
					"_id", habitId);
		}
		subtaskInput.setOnFocusChangeListener(new SubtaskInputFocusListener(this));
		subtaskInput.setOnEditorActionListener(new NewSubtaskEditorListener(this));
		if (habitId != -1) {
			subtaskCursorAdapter = new SubtaskCursorAdapter(getActivity());
			subtaskCursorAdapter.setSubtaskListener(this);
		} else {
			subtaskAdapter = new SubtaskListAdapter(getActivity());
			subtaskAdapter.setSubtaskListener(this);
			subtaskList.setAdapter(subtaskAdapter);
		}
		// Defaults to the current time; saved state or the stored row may override it below.
		final Calendar cal = Calendar.getInstance();
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("name")) {
				habitName = savedInstanceState.getString("name");
			}
			if (savedInstanceState.containsKey("hour")
					&& savedInstanceState.containsKey("minute")) {
				hour = savedInstanceState.getInt("hour");
				minute = savedInstanceState.getInt("minute");
			}
			// Subtasks are saved only while the list adapter exists, which happens only for a new
			// habit, so subtaskAdapter is non-null here.
			if (savedInstanceState.containsKey("subtasks")) {
				subtaskAdapter.replaceSubtasks(Arrays.asList(savedInstanceState.getStringArray("subtasks")));
			}
            // After recreation the name and time come from the bundle, and only the subtask loader
            // has to be set up again.
            if (habitId != -1) {
                getLoaderManager().initLoader(1, null, this);
            }
		} else {
			// On a fresh start for an existing habit, the row is read synchronously to fill the
			// form, and then the subtasks load through the loader.
			if (habitId != -1) {
				Cursor cursor = getActivity().getContentResolver().query(
						HabitContentProvider.habitsUri, projection,
						"_id=" + habitId, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        habitName = cursor.getString(
                                cursor.getColumnIndexOrThrow("name"));
                        hour = cursor.getInt(
                                cursor.getColumnIndexOrThrow("hour"));
                        minute = cursor.getInt(
                                cursor.getColumnIndexOrThrow("minute"));
                        String encodedDays = cursor.getString(
                                cursor.getColumnIndexOrThrow("daysOfWeek"));
                        daysOfWeekView.setDaysOfWeek(DaysOfWeek.fromText(encodedDays));
                    }
                    cursor.close();
                }
				getLoaderManager().initLoader(1, null, this);
			}
		}
		timeView.setText(Habit.formatTime(hour, minute));
		// Tints the name field's background drawable with a fixed colour.
		nameInput.getBackground().setColorFilter(0xFF019386,
				PorterDuff.Mode.SRC_IN);
		if (habitName != null) {
			nameInput.setText(habitName);
		}
		nameInput.setOnFocusChangeListener(new HabitFieldFocusListener(this));
		nameInput.addTextChangedListener(new HabitNameWatcher(this));
		view.findViewById(R.id.edit_time_group).setOnClickListener(
				new OpenTimePickerListener(this));

		return view;
	}

	@Override
	public void onLoadFinished(final Loader loader, final Object data) {
		showCursor(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(final Loader loader) {
		if (loader.getId() != 1) {
			throw new IllegalArgumentException();
		}
		subtaskCursorAdapter.changeCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final boolean returnValue;
        switch (item.getItemId()) {
            default:
                returnValue =  super.onOptionsItemSelected(item);
                break;
            case android.R.id.home:
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
                returnValue =  true;
                break;
            case R.id.action_save:
                // Validation checks the name first, then the time, then that at least one day is
                // chosen. The first failure shows a centred toast, and nothing is saved.
                if (TextUtils.isEmpty(habitName)) {
                    final Toast warning = Toast.makeText(getActivity(),
                            R.string.warning_name_required, Toast.LENGTH_LONG);
                    warning.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    warning.show();
                } else if (hour == -1 || minute == -1) {
                    final Toast warning = Toast.makeText(getActivity(),
                            R.string.warning_time_required, Toast.LENGTH_LONG);
                    warning.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    warning.show();
                } else if (daysOfWeekView.getDaysOfWeek().isEmpty()) {
                    final Toast warning = Toast.makeText(getActivity(),
                            R.string.warning_days_of_week_required, Toast.LENGTH_LONG);
                    warning.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    warning.show();
                } else {
                    // Saves the habit, reports RESULT_OK to the caller and leaves the screen.
                    saveHabit();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                }
                returnValue = true;
                break;
            case R.id.action_delete:
                // The id is read from the intent again, not from the field. deleteHabit runs and
                // the habit list opens only when the provider reports a deleted row.
                long habitId = getActivity().getIntent().getLongExtra("_id", -1);
                int deleteResult = getActivity().getContentResolver().delete(
                        HabitContentProvider.habitsUri, "_id=" + habitId, null);
                if (deleteResult > 0) {
                    deleteHabit();
                    startActivity(new Intent(getActivity(), HabitListActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
                returnValue = true;
                break;
        }
        return returnValue;
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty name field, as on a new habit, gets focus and the soft keyboard is shown.
		if (nameInput.getText().toString().equals("")) {
			nameInput.requestFocus();
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

    @Override
	public void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if (hour != -1 && minute != -1) {
			bundle.putInt("hour", hour);
			bundle.putInt("minute", minute);
		}
		if (habitName != null && !habitName.equals("")) {
			bundle.putString("name", nameInput.getText().toString());
		}
		if (subtaskAdapter != null && subtaskAdapter.getCount() > 0) {
			bundle.putStringArray("subtasks", (String[]) subtaskAdapter.getSubtasks().toArray(new String[0]));
		}
	}
}
