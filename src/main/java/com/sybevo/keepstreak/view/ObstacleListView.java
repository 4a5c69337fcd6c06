/*
 * Shows a tappable header and a LinearListView of obstacles fed by an ObstacleCursorAdapter.
 * updateCursor swaps in a new cursor, and the adapter's change notice makes the list rebuild its
 * rows. Header and item taps go through small listener classes that read the listener field at tap
 * time, so setObstacleListener can be called before or after the views are built.
 */
package com.sybevo.keepstreak.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevo.keepstreak.R;

public class ObstacleListView extends LinearLayout {

    ObstacleActionListener listener;

    private TextView headerText;
    private LinearListView listView;
    ObstacleCursorAdapter adapter;

    public ObstacleListView(Context context) {
        super(context);
        initViews(context);
    }

    public ObstacleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_obstacle_list, this);
        setOrientation(VERTICAL);

        headerText = (TextView) findViewById(R.id.obstacle_list_header);
        listView = (LinearListView) findViewById(R.id.obstacle_linear_list);
        adapter = new ObstacleCursorAdapter(context);
        listView.setAdapter(adapter);

        headerText.setOnClickListener(new ObstacleHeaderClickListener(this));
        listView.setOnItemClickListener(new ObstacleItemClickListener(this));
    }

    public void updateCursor(Cursor cursor) {
        // changeCursor closes the previous cursor, so callers must not use the old one afterwards.
        adapter.changeCursor(cursor);
    }

    public void setObstacleListener(ObstacleActionListener listener) {
        this.listener = listener;
    }
}
