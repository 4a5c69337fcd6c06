/*
 * Holds one obstacle row tied to a habit through habitId, with an optional solution text.
 */
package com.sybevo.keepstreak.data;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class Obstacle {

	public final Long id;
	public final Long habitId;
	public final String obstacle;
	public final String solution;
	
	private Obstacle(Long id, Long habitId, String obstacle, String solution) {
		this.id = id;
		this.habitId = habitId;
		this.obstacle = obstacle;
		this.solution = solution;
	}
	
	/**
	 * Any column missing from the cursor's projection becomes null, because getColumnIndex returns
	 * -1 for it.
	 */
	public static Obstacle fromCursor(Cursor cursor) {
		int index = cursor.getColumnIndex(BaseColumns._ID);
		Long id = index >= 0 ? cursor.getLong(index) : null;
		index = cursor.getColumnIndex("habitId");
		Long habitId = index >= 0 ? cursor.getLong(index) : null;
		index = cursor.getColumnIndex("obstacle");
		String obstacle = index >= 0 ? cursor.getString(index) : null;
		index = cursor.getColumnIndex("solution");
		String solution = index >= 0 ? cursor.getString(index) : null;
		return new Obstacle(id, habitId, obstacle, solution);
	}

	/**
	 * Both a null solution and an empty one count as having no solution.
	 */
	public boolean hasSolution() {
		return !TextUtils.isEmpty(solution);
	}
}
