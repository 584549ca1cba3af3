// Stand-in for DBFlow written for this app: holds the app's database and finds a table's adapter.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import db.AppDatabase;

public final class FlowManager {

    private static Context context;
    private static DatabaseDefinition database;

    private FlowManager() {
    }

    /**
     * Creates the app's database (AppDatabase); it opens on first use. A second call starts over
     * with a new one.
     */
    public static synchronized void init(Context context) {
        FlowManager.context = context.getApplicationContext();
        if (database != null) {
            database.close();
        }
        database = new AppDatabase();
    }

    public static Context getContext() {
        // Returns null before init, where DBFlow's getContext throws IllegalStateException.
        return context;
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        if (database == null || database.getClass() != databaseClass) {
            throw new IllegalStateException("Database " + databaseClass.getName() + " is not initialized; call FlowManager.init(Context)");
        }
        return database;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (database == null || database.getModelAdapterForTable(table) == null) {
            // DBFlow throws InvalidDBConfiguration for an unregistered table rather than
            // IllegalStateException.
            throw new IllegalStateException("No database holds table " + table.getName() + "; call FlowManager.init(Context)");
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
