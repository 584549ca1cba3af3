// Stand-in for DBFlow written for this app: the entry to select, delete and update queries.
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    public static Select select() {
        return new Select("*");
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>("DELETE", table);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
