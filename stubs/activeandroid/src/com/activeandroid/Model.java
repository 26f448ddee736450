/*
 * Stand-in for ActiveAndroid, which no registry serves: a small replacement written from this
 * app's calls. A row of the table that the subclass's @Table names.
 */
package com.activeandroid;

import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {
    /** Set by TableInfo when a row is read; not a setter, so JSON parsing leaves it alone. */
    Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row on its first save and updates it after that. */
    public final void save() {
        TableInfo info = TableInfo.of(getClass());
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insertOrThrow(info.getTableName(), null, info.toValues(this));
        } else {
            ActiveAndroid.getDatabase().update(info.getTableName(), info.toValues(this), "Id = ?",
                    new String[] { mId.toString() });
        }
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
