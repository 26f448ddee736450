/*
 * Stand-in for ActiveAndroid, which no registry serves: a small replacement written from this
 * app's calls. Maps a Model subclass to its table: the @Column fields are its columns, beside the
 * row id "Id"; a Model field holds the referenced row's id as a foreign key.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> infos = new HashMap<>();

    private final String tableName;
    private final Class<? extends Model> type;
    private final List<Field> columns = new ArrayList<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        tableName = type.getAnnotation(Table.class).name();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
    }

    /** The table of a model class, created in the open database on first use. */
    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = infos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            infos.put(type, info);
        }
        info.createTable();
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    private void createTable() {
        if (!ActiveAndroid.createdTables.add(tableName)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(column.name()).append(' ');
            Class<?> fieldType = field.getType();
            if (Model.class.isAssignableFrom(fieldType)) {
                // The referenced table must exist before this one refers to it.
                sql.append("INTEGER REFERENCES ").append(of(fieldType.asSubclass(Model.class)).tableName)
                        .append("(Id) ON DELETE ").append(column.onDelete().toSql());
            } else if (fieldType == String.class) {
                sql.append("TEXT");
            } else if (fieldType == double.class || fieldType == Double.class) {
                sql.append("REAL");
            } else {
                // Every other field type, float and Float included, becomes INTEGER here and is
                // written through longValue, whereas ActiveAndroid declares float and Float
                // columns as REAL.
                sql.append("INTEGER");
            }
        }
        ActiveAndroid.getDatabase().execSQL(sql.append(')').toString());
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(model);
                if (value instanceof Model) {
                    value = ((Model) value).getId();
                }
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Reads the cursor's current row, with the rows its Model fields refer to. loaded holds the
     * rows already read during this query, so each is read once.
     */
    public Model load(Cursor cursor, Map<String, Model> loaded) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        String key = tableName + ":" + id;
        Model model = loaded.get(key);
        if (model != null) {
            return model;
        }
        try {
            model = type.newInstance();
            model.mId = id;
            loaded.put(key, model);
            for (Field field : columns) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> fieldType = field.getType();
                if (cursor.isNull(index)) {
                    if (!fieldType.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (Model.class.isAssignableFrom(fieldType)) {
                    field.set(model, new Select().from(fieldType.asSubclass(Model.class))
                            .where("Id = ?", cursor.getLong(index)).executeSingle(loaded));
                } else if (fieldType == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (fieldType == double.class || fieldType == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else {
                    field.set(model, cursor.getLong(index));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return model;
    }
}
