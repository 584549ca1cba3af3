// Stand-in for DBFlow written for this app: the SET part of an UPDATE, its values bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class Set<T> {

    private final Class<T> table;
    private final SQLOperator[] values;

    Set(Class<T> table, SQLOperator[] values) {
        this.table = table;
        this.values = values;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(table, this::appendStatement, conditions);
    }

    private void appendStatement(QueryBuilder query) {
        query.append("UPDATE ").append(FlowManager.getModelAdapter(table).getTableName()).append(" SET ");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                query.append(',');
            }
            values[i].appendConditionToQuery(query);
        }
    }
}
