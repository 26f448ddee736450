/*
 * Stand-in for ActiveAndroid, which no registry serves: a small replacement written from this
 * app's calls. Opens the app's SQLite database and wraps its transactions.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase database;
    /** Tables already created in the open database. */
    static final Set<String> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    /** Opens the context's database; a later call reopens it for that context. */
    public static synchronized void initialize(Context context) {
        // Tables are created on first use of each model (see TableInfo).
        createdTables.clear();
        if (database != null) {
            database.close();
        }
        database = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                // ON DELETE actions of the columns need SQLite's foreign keys.
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return database;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    /** Commits when setTransactionSuccessful was called, and rolls back otherwise. */
    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
