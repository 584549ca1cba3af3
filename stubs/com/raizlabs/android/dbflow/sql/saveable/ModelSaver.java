// Stand-in for DBFlow written for this app: saves, inserts and updates one row through the adapter's statements.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Sends no model-change notifications after a save, update or insert, unlike DBFlow's ModelSaver.
 */
public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    /** Updates the row if its primary key exists, else inserts it. */
    public boolean save(T model, DatabaseWrapper wrapper) {
        synchronized (wrapper) {
            boolean saved = modelAdapter.exists(model, wrapper) && update(model, wrapper);
            if (!saved) {
                saved = insert(model, wrapper) > -1;
            }
            return saved;
        }
    }

    /** Returns whether a row changed. */
    public boolean update(T model, DatabaseWrapper wrapper) {
        synchronized (wrapper) {
            DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getUpdateStatementQuery());
            try {
                modelAdapter.bindToUpdateStatement(statement, model);
                return statement.executeUpdateDelete() != 0;
            } finally {
                statement.close();
            }
        }
    }

    /** Returns the new row id, or -1. */
    public long insert(T model, DatabaseWrapper wrapper) {
        synchronized (wrapper) {
            DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getInsertStatementQuery());
            try {
                modelAdapter.bindToInsertStatement(statement, model, 0);
                return statement.executeInsert();
            } finally {
                statement.close();
            }
        }
    }
}
