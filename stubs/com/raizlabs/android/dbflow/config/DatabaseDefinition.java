// Stand-in for DBFlow written for this app: one SQLite database and the adapters of its tables.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.runtime.TransactionRegistry;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

import transaction.Step;
import transaction.Transaction;

public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final TransactionRegistry registry = new TransactionRegistry();
    private SQLiteOpenHelper helper;
    private DatabaseWrapper database;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter<?> modelAdapter) {
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    /**
     * Opens the database on first use, creating the tables of the registered adapters. Callers
     * that need several statements in a row synchronize on the returned wrapper.
     */
    public synchronized DatabaseWrapper getDatabase() {
        if (database == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter<?> adapter : modelAdapters.values()) {
                        db.execSQL(adapter.getCreationQuery());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            database = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return database;
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
    }

    /**
     * The step runs when the built transaction's execute() is called.
     */
    public Transaction.Builder beginTransactionAsync(Step step) {
        return new Transaction.Builder(step, this);
    }

    /**
     * Runs the step inside one SQLite transaction: all of it is kept, or none if it throws.
     */
    public void persist(Step step) {
        DatabaseWrapper wrapper = getDatabase();
        synchronized (wrapper) {
            wrapper.beginTransaction();
            try {
                step.execute(wrapper);
                wrapper.setTransactionSuccessful();
            } finally {
                wrapper.endTransaction();
            }
        }
    }

    public TransactionRegistry getRegistry() {
        return registry;
    }
}
