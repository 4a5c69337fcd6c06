package com.sybevo.keepstreak;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.sybevo.keepstreak.view.HabitDetailsView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HabitListActivityTest extends AppTest {

    private ListView list(HabitListActivity activity) {
        return ((HabitListFragment) activity.getFragmentManager()
                .findFragmentById(R.id.habit_list_fragment)).getListView();
    }

    private static String name(ListView list, int position) {
        HabitDetailsView row = (HabitDetailsView) list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void startListsHabitsInTimeOrder() {
        insertHabit("Read", new int[]{21, 0}, "SMTWTFS", 0, 0);
        insertHabit("Run", new int[]{7, 30}, "SMTWTFS", 0, 0);
        insertHabit("Stretch", new int[]{7, 5}, "SMTWTFS", 0, 0);

        HabitListActivity activity = Robolectric.setupActivity(HabitListActivity.class);
        idle();

        ListView list = list(activity);
        // three habits and the footer
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Stretch", name(list, 0));
        assertEquals("Run", name(list, 1));
        assertEquals("Read", name(list, 2));
    }
}
