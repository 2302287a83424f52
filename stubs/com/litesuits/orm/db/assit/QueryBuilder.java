/* Stand-in written for this app: a small working replacement for the unserved library
 * com.litesuits.orm (LiteOrm); only the members the app calls. */
package com.litesuits.orm.db.assit;

/**
 * Chooses which rows of a class's table LiteOrm.query returns.
 */
public class QueryBuilder<T> {
    private Class<T> queryClass;
    private WhereBuilder whereBuilder;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder(queryClass);
    }

    /**
     * Sets the clause, e.g. where("pkg=?", name); column names are the field names.
     */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        whereBuilder.where(where, whereArgs);
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public String getWhere() {
        return whereBuilder.getWhere();
    }

    public String[] getWhereArgs() {
        return whereBuilder.getWhereArgs();
    }
}
