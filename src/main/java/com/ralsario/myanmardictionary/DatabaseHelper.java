/*
 * Opens version 1 of the database file and creates its one table on first use; onUpgrade is empty,
 * so raising the version number alters no table.
 */
package com.ralsario.myanmardictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates table thaidict, which myUserData reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context){
		super(context, "myanmardictionary.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows added by insertWord start with favorite 0, as WordTableTest shows.
		db.execSQL("create table thaidict (_id integer primary key autoincrement, words text, mean text, favorite integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
