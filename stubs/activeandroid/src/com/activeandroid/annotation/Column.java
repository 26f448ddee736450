/*
 * Stand-in for ActiveAndroid, which no registry serves: a small replacement written from this
 * app's calls. Marks a stored field; a Model field becomes a foreign key with the given action.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    enum ForeignKeyAction {
        SET_NULL, CASCADE, NO_ACTION;

        /** The clause as SQLite writes it, e.g. SET NULL. */
        public String toSql() {
            return name().replace('_', ' ');
        }
    }
}
