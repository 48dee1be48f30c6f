// Stand-in for LitePal's org.litepal.crud.DataSupport, which no registry serves: base class of the stored models.
// A model's table is its lower-cased simple class name, with an "id" key and one column per field, named by the
// lower-cased field name; values always go in as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    /** Row id of this object, 0 while it is not stored. */
    private long baseObjId;

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(column(f));
                } else if (v instanceof Boolean) {
                    values.put(column(f), (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(column(f), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(column(f), ((Number) v).longValue());
                } else {
                    values.put(column(f), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        SQLiteDatabase db = LitePal.getDatabase();
        if (baseObjId > 0) {
            try {
                if (db.update(table(getClass()), values, "id = ?", new String[]{"" + baseObjId}) > 0) return true;
            } catch (SQLException e) {
                return false;
            }
        }
        // When the object has an id but the update touches no row, this stub inserts it as a new
        // row and takes the new id, unlike LitePal, which only updates by the saved id.
        long id = db.insert(table(getClass()), null, values);
        if (id == -1) return false;
        baseObjId = id;
        return true;
    }

    public int delete() {
        if (baseObjId <= 0) return 0;
        int count = LitePal.getDatabase().delete(table(getClass()), "id = ?", new String[]{"" + baseObjId});
        baseObjId = 0;
        return count;
    }

    /** conditions as in where; without them every row goes. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(table(modelClass), conditions.length > 0 ? conditions[0] : null,
                conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null);
    }

    /** conditions[0] is the where clause with "?" marks, the rest are its values. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> find(Class<T> modelClass, String selection, String[] args) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        try (Cursor c = LitePal.getDatabase().query(table(modelClass), null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                T row = newInstance(modelClass);
                ((DataSupport) row).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(column(f));
                    Class<?> t = f.getType();
                    if (c.isNull(i) && !t.isPrimitive()) f.set(row, null);
                    else if (t == int.class || t == Integer.class) f.set(row, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(row, c.getLong(i));
                    else if (t == short.class || t == Short.class) f.set(row, c.getShort(i));
                    else if (t == byte.class || t == Byte.class) f.set(row, (byte) c.getInt(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(row, c.getInt(i) != 0);
                    else if (t == double.class || t == Double.class) f.set(row, c.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(row, c.getFloat(i));
                    else f.set(row, c.getString(i));
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /** SQL that makes the table of a mapped class (used by LitePal when it opens the database). */
    public static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass)) {
            Class<?> t = f.getType();
            String type = t == String.class ? "TEXT"
                    : t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL"
                    : "INTEGER";
            Column col = f.getAnnotation(Column.class);
            sql.append(", ").append(column(f)).append(' ').append(type)
                    .append(col != null && col.unique() ? " UNIQUE" : "");
        }
        return sql.append(')').toString();
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static String column(Field f) {
        return f.getName().toLowerCase();
    }

    /** The stored fields: non-static, non-transient fields of the model classes below DataSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** Makes an empty model: through its no-arg constructor, else through its shortest one with default values. */
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> ctor : modelClass.getDeclaredConstructors()) {
            if (best == null || ctor.getParameterTypes().length < best.getParameterTypes().length) best = ctor;
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            args[i] = t == boolean.class ? (Object) false : t == char.class ? (Object) '\0'
                    : t == long.class ? (Object) 0L : t == float.class ? (Object) 0f : t == double.class ? (Object) 0d
                    : t == byte.class ? (Object) (byte) 0 : t == short.class ? (Object) (short) 0
                    : t == int.class ? (Object) 0 : null;
        }
        best.setAccessible(true);
        return modelClass.cast(best.newInstance(args));
    }
}
