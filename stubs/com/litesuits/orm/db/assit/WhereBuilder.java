/* Stand-in written for this app: a small working replacement for the unserved library
 * com.litesuits.orm (LiteOrm); only the members the app calls. */
package com.litesuits.orm.db.assit;

/**
 * Chooses rows of a class's table: a where clause with ? marks and the values for them, which
 * are passed to SQLite as arguments.
 */
public class WhereBuilder {
    private Class<?> tableClass;
    private String where;
    private Object[] whereArgs;

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    /**
     * Sets the clause, e.g. where("packageName=?", name); column names are the field names.
     */
    public WhereBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getWhere() {
        return where;
    }

    /**
     * The values as strings, the form SQLite takes them in; null when there is no clause.
     */
    public String[] getWhereArgs() {
        if (whereArgs == null) {
            return null;
        }
        String[] args = new String[whereArgs.length];
        for (int i = 0; i < whereArgs.length; i++) {
            args[i] = String.valueOf(whereArgs[i]);
        }
        return args;
    }
}
