/*
 * Creates and migrates the SQLite file behind the habit provider, holding three tables: habits,
 * subtasks and obstacles. Subtasks and obstacles refer to their habit through a plain habitId
 * column. onCreate builds the schema at the current version. onUpgrade keeps data only for the
 * 3-to-4 step and rebuilds everything otherwise.
 */
package com.sybevo.keepstreak.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// The last argument is the schema version; raising it makes the platform call onUpgrade on
		// existing installs.
		super(context, "habits.db", null, 5);
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
        // lastCheck and lastDismiss hold epoch milliseconds; the default 0 lies before any local
        // midnight, so a new habit never counts as checked or dismissed today.
        db.execSQL("create table habits (" +
        		"_id integer primary key autoincrement, " +
        		"name string not null, " + 
        		"hour integer not null, " +
        		"minute integer not null, " +
        		"daysOfWeek string not null, " +
        		"lastCheck integer not null default 0, " +
        		"streak integer not null default 0, " +
        		"reason string, " +
        		"lastDismiss integer not null default 0);");
        db.execSQL("create table subtasks (" +
        		"_id integer primary key autoincrement, " +
        		"habitId integer not null, " +
        		"name string not null, " +
        		"lastCheck integer not null default 0);");
        db.execSQL("create table obstacles (" +
        		"_id integer primary key autoincrement, " +
        		"habitId integer not null, " +
        		"obstacle string not null, " +
        		"solution string);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an exact 3-to-4 upgrade keeps existing rows; any other pair, such as 3 to 5, drops
        // all three tables.
        if (oldVersion == 3 && newVersion == 4) {
        	Log.w("HabitContentProvider", "Upgrading from version " + 
        			oldVersion + " to " +
        			newVersion + ", which create the subtasks table");
        	// This statement must stay identical to the subtasks definition in onCreate so that
        	// upgraded and fresh installs share one schema.
        	db.execSQL("create table subtasks (" +
	        		"_id integer primary key autoincrement, " +
	        		"habitId integer not null, " +
	        		"name string not null, " +
	        		"lastCheck integer not null default 0);");        	
        } else {
        	Log.w("HabitContentProvider", "Upgrading from version " + 
        			oldVersion + " to " +
        			newVersion + ", which will destroy all old data");
        	db.execSQL("DROP TABLE IF EXISTS habits");
        	db.execSQL("DROP TABLE IF EXISTS subtasks");
        	db.execSQL("DROP TABLE IF EXISTS obstacles");
        	// Rebuilds the current schema after the drops, leaving every table empty.
        	onCreate(db);
        }
    }

}
