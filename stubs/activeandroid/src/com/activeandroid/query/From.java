/*
 * Stand-in for ActiveAndroid, which no registry serves: a small replacement written from this
 * app's calls. The table and condition of a Select or Delete; the condition's values are bound
 * as arguments.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class From {
    private final TableInfo table;
    private final boolean delete;
    private String where;
    private String[] args;

    From(Class<? extends Model> type, boolean delete) {
        this.table = TableInfo.of(type);
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /** The rows read, or null after a delete. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (delete) {
            database().delete(table.getTableName(), where, args);
            return null;
        }
        return (List<T>) query(null, new HashMap<String, Model>());
    }

    public <T extends Model> T executeSingle() {
        return executeSingle(new HashMap<String, Model>());
    }

    /** The first row read, with loaded holding the rows already read in the same load. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle(Map<String, Model> loaded) {
        List<Model> rows = query("1", loaded);
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    public boolean exists() {
        return DatabaseUtils.queryNumEntries(database(), table.getTableName(), where, args) > 0;
    }

    private List<Model> query(String limit, Map<String, Model> loaded) {
        List<Model> rows = new ArrayList<>();
        Cursor cursor = database().query(table.getTableName(), null, where, args, null, null, null, limit);
        try {
            while (cursor.moveToNext()) {
                rows.add(table.load(cursor, loaded));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static SQLiteDatabase database() {
        return ActiveAndroid.getDatabase();
    }
}
