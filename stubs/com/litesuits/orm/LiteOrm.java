/* Stand-in written for this app: a small working replacement for the unserved library
 * com.litesuits.orm (LiteOrm); only the members the app calls. */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores objects in an SQLite database: one table per class, named after the class's simple
 * name, with an automatic "_id" column and one column per non-static, non-transient field of the
 * class of type String, int, long or boolean (booleans as 0/1). Other fields are not stored.
 * A class read back needs a no-argument constructor. Tables are created on first use; a class
 * whose fields change keeps its old table.
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";

    private SQLiteOpenHelper helper;
    private boolean debugged;
    private Set<String> createdTables = new HashSet<>();

    private LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /**
     * When on, each statement is logged.
     */
    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /**
     * Inserts the object as a new row and returns its row id.
     */
    public long save(Object entity) {
        String table = table(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                // SQLiteDatabase.insert writes the keys as they are, so they are quoted here
                // (a field may be named like an SQL word, e.g. "select").
                String key = quote(field.getName());
                Class<?> type = field.getType();
                if (type == String.class) {
                    values.put(key, (String) field.get(entity));
                } else if (type == int.class) {
                    values.put(key, field.getInt(entity));
                } else if (type == long.class) {
                    values.put(key, field.getLong(entity));
                } else {
                    values.put(key, field.getBoolean(entity) ? 1 : 0);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        log("insert into " + table + " " + values);
        return helper.getWritableDatabase().insert(table, null, values);
    }

    /**
     * All rows of the class's table, in insertion order.
     */
    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<>(claxx));
    }

    /**
     * The rows matching the builder's where clause, in insertion order.
     */
    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> claxx = builder.getQueryClass();
        String table = table(claxx);
        log("query " + table + " where " + builder.getWhere());
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(table, null, builder.getWhere(),
                builder.getWhereArgs(), null, null, "_id");
        try {
            List<Field> fields = columns(claxx);
            Constructor<T> constructor = claxx.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(entity, cursor.getString(index));
                    } else if (type == int.class) {
                        field.setInt(entity, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(entity, cursor.getLong(index));
                    } else {
                        field.setBoolean(entity, cursor.getInt(index) != 0);
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes the rows matching the builder's where clause and returns how many went.
     */
    public int delete(WhereBuilder where) {
        String table = table(where.getTableClass());
        log("delete from " + table + " where " + where.getWhere());
        return helper.getWritableDatabase().delete(table, where.getWhere(), where.getWhereArgs());
    }

    /**
     * Deletes every row of the class's table and returns how many went.
     */
    public int deleteAll(Class<?> claxx) {
        String table = table(claxx);
        log("delete all from " + table);
        return helper.getWritableDatabase().delete(table, null, null);
    }

    /**
     * The class's table name, quoted, creating the table on its first use.
     */
    private synchronized String table(Class<?> claxx) {
        String table = quote(claxx.getSimpleName());
        if (!createdTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(claxx)) {
                sql.append(", ").append(quote(field.getName()))
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            sql.append(")");
            log(sql.toString());
            helper.getWritableDatabase().execSQL(sql.toString());
            createdTables.add(table);
        }
        return table;
    }

    /**
     * The stored fields of the class, made accessible.
     */
    private List<Field> columns(Class<?> claxx) {
        List<Field> fields = new ArrayList<>();
        for (Field field : claxx.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            Class<?> type = field.getType();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                continue;
            }
            if (type == String.class || type == int.class || type == long.class || type == boolean.class) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private void log(String message) {
        if (debugged) {
            Log.d(TAG, message);
        }
    }
}
