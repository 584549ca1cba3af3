// Stand-in for DBFlow written for this app: inserts rows of a table whose id the database assigns, and writes the id back.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    /**
     * A model with an id above 0 is inserted with that id; otherwise the database assigns one,
     * which is written back into the model.
     */
    @Override
    public long insert(T model, DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = getModelAdapter();
        Number id = adapter.getAutoIncrementingId(model);
        boolean hasId = id != null && id.longValue() > 0;
        synchronized (wrapper) {
            DatabaseStatement statement = wrapper.compileStatement(hasId ? adapter.getCompiledStatementQuery() : adapter.getInsertStatementQuery());
            try {
                if (hasId) {
                    adapter.bindToStatement(statement, model);
                } else {
                    adapter.bindToInsertStatement(statement, model, 0);
                }
                long newId = statement.executeInsert();
                if (newId > -1) {
                    adapter.updateAutoIncrement(model, newId);
                }
                return newId;
            } finally {
                statement.close();
            }
        }
    }
}
