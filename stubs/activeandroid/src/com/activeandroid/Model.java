/*
 * Stand-in for ActiveAndroid, which no registry serves: a small replacement written from this
 * app's calls. A row of the table that the subclass's @Table names.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {
    /** Set by TableInfo when a row is read; not a setter, so JSON parsing leaves it alone. */
    Long mId;

    public final Long getId() {
        return mId;
    }

    /** Updates the row, or inserts it when it is new or was deleted. */
    public final void save() {
        TableInfo info = TableInfo.of(getClass());
        ContentValues values = info.toValues(this);
        SQLiteDatabase database = ActiveAndroid.getDatabase();
        if (mId != null) {
            if (database.update(info.getTableName(), values, "Id = ?", new String[] { mId.toString() }) > 0) {
                return;
            }
            values.put("Id", mId);
        }
        mId = database.insertOrThrow(info.getTableName(), null, values);
    }

    /** Deletes the row; the columns that refer to it act as their onDelete says. */
    public final void delete() {
        ActiveAndroid.getDatabase().delete(TableInfo.of(getClass()).getTableName(), "Id = ?",
                new String[] { String.valueOf(mId) });
    }

    /** The rows of type whose column foreignKey refers to this row. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + " = ?", getId()).execute();
    }
}
