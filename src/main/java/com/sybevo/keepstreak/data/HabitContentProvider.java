/*
 * Exposes the habits, subtasks and obstacles tables through a content provider, one URI per table
 * with no per-row URIs. Each operation maps its URI to a table name, runs the statement on the
 * database opened in onCreate and notifies observers of that URI when rows change. Queries
 * register the same URI on the cursor, so notifications from writes reach open cursors.
 */
package com.sybevo.keepstreak.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

public class HabitContentProvider extends ContentProvider {

	private static final String AUTHORITY = "com.example.provider.habittrackerapp";
	private static final int HABITS = 1;
	private static final int SUBTASKS = 2;
	private static final int OBSTACLES = 3;
	public static final Uri habitsUri = Uri.parse("content://" + AUTHORITY + "/habits");
	public static final Uri subtasksUri = Uri.parse("content://" + AUTHORITY + "/subtasks");
	public static final Uri obstaclesUri = Uri.parse("content://" + AUTHORITY + "/obstacles");
	
	/**
	 * Matches only the three table paths; a URI with an appended row id matches nothing.
	 */
	private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private SQLiteDatabase database;
	
	public HabitContentProvider() {
        uriMatcher.addURI(AUTHORITY, "habits", HABITS);
        uriMatcher.addURI(AUTHORITY, "subtasks", SUBTASKS);
        uriMatcher.addURI(AUTHORITY, "obstacles", OBSTACLES);
    }
	
	/**
	 * Throws IllegalArgumentException for any URI outside the three table paths, so every
	 * operation fails on an unknown URI before touching the database.
	 */
	private String tableName(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case HABITS:
			return "habits";
		case SUBTASKS:
			return "subtasks";
		case OBSTACLES:
			return "obstacles";
		default:
			throw new IllegalArgumentException();
		}
	}
	
	@Override
	public String getType(Uri uri) {
		// Returns the same type for every URI, whatever the table.
		return "vnd.example.cursor.dir/habits";
	}

	@Override
	public boolean onCreate() {
		// The writable database opened here is kept for the provider's lifetime and used by every
		// operation; a false return reports that it could not be opened.
		DatabaseHelper helper = new DatabaseHelper(getContext());
		
		try {
			database = helper.getWritableDatabase();
			return true;
		} catch (SQLiteException e) {
			Log.e("HabitContentProvider", "Exception while creating/opening database", e);
			return false;
		}
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		String table = tableName(uri);
		// Observers are notified only when at least one row was deleted.
		int count = database.delete(table, where, whereArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		String table = tableName(uri);
		long id;
		try {
			// A first attempt that throws, for example on a constraint clash, is retried with
			// CONFLICT_REPLACE, which replaces the clashing row.
			id = database.insertOrThrow(table, null, initialValues);
		} catch (SQLException e) {
			Log.w("HabitContentProvider", "Exception while inserting into the database", e);
			// replace the conflicting row
			id = database.insertWithOnConflict(table, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
		}
		// A failed insert leaves id at -1; observers are then not notified, but -1 is still
		// appended to the returned URI.
		if (id >= 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String table = tableName(uri);
		Cursor cursor = database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the table URI, so a later notifyChange on that URI refreshes it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		String table = tableName(uri);
		// Observers are notified only when at least one row changed.
		int count = database.update(table, values, where, whereArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
	}

}
