/*
 * Stand-in for ActiveAndroid, which no registry serves: a small replacement written from this
 * app's calls. Starts a query that deletes rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
