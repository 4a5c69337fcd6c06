/*
 * Lists obstacles from a database cursor, each shown as an obstacle line and a solution line. The
 * adapter starts with no cursor and gets one later through changeCursor. newView inflates each row
 * and records the layout's default colour for the solution text. bindView uses that colour for
 * obstacles that have a solution and a fixed colour with a prompt text for those that do not.
 */
package com.sybevo.keepstreak.view;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.sybevo.keepstreak.R;
import com.sybevo.keepstreak.data.Obstacle;

public class ObstacleCursorAdapter extends CursorAdapter {

    private final LayoutInflater inflater;

    private int solutionColor;

    public ObstacleCursorAdapter(Context context) {
        // Flags of 0 register no content observer, so rows change only when a new cursor is
        // supplied.
        super(context, null, 0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Obstacle obstacle = Obstacle.fromCursor(cursor);

        // Set title and text.
        TextView obstacleText = (TextView) view.findViewById(R.id.obstacle);
        TextView solutionText = (TextView) view.findViewById(R.id.solution);
        obstacleText.setText("Obstacle: " + obstacle.obstacle);
        if (obstacle.hasSolution()) {
            solutionText.setText("Solution: " + obstacle.solution);
            solutionText.setTextColor(solutionColor);
        } else {
            solutionText.setText("Solution: Please think of a solution");
            solutionText.setTextColor(0xFFFF5B5B);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.obstacle_list_item, parent, false);
        // Remember the default solution color of the inflated layout.
        solutionColor = ((TextView) view.findViewById(R.id.solution)).getCurrentTextColor();
        return view;
    }
}
