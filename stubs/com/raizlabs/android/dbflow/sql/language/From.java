// Stand-in for DBFlow written for this app: a SELECT or DELETE on one table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public class From<T> {

    private final String statement;
    private final Class<T> table;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(table, query -> query.append(statement).append(" FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName()), conditions);
    }

    public void execute() {
        where().execute();
    }
}
