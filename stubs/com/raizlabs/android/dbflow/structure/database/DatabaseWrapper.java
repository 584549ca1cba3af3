// Stand-in for DBFlow written for this app: the open SQLite database that statements and queries run on.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Each method is synchronized on this wrapper; callers running several statements in a row hold
 * the same lock.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Every method here is synchronized on the wrapper, unlike DBFlow's AndroidDatabase, which
     * adds no lock of its own.
     */
    public synchronized void execSQL(String query, Object[] args) {
        database.execSQL(query, args);
    }

    public synchronized FlowCursor rawQuery(String query, String[] args) {
        return new FlowCursor(database.rawQuery(query, args));
    }

    public synchronized DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    public synchronized void beginTransaction() {
        database.beginTransaction();
    }

    public synchronized void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public synchronized void endTransaction() {
        database.endTransaction();
    }
}
