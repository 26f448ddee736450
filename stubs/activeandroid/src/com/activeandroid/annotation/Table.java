/*
 * Stand-in for ActiveAndroid, which no registry serves: a small replacement written from this
 * app's calls. Names the SQLite table that stores a Model subclass.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
