// Stand-in for DBFlow written for this app: the WHERE, ORDER BY and LIMIT of a query, and running it.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Where<T> {

    private final Class<T> table;
    private final SQLOperator statement;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> orderBy = new ArrayList<>();

    /** statement writes the part before WHERE (SELECT .. FROM, DELETE FROM, UPDATE .. SET). */
    Where(Class<T> table, SQLOperator statement, SQLOperator[] conditions) {
        this.table = table;
        this.statement = statement;
        this.conditions.addAll(Arrays.asList(conditions));
    }

    public Where<T> and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    private QueryBuilder build(String limit) {
        QueryBuilder query = new QueryBuilder();
        statement.appendConditionToQuery(query);
        for (int i = 0; i < conditions.size(); i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendConditionToQuery(query);
        }
        for (int i = 0; i < orderBy.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orderBy.get(i));
        }
        return query.append(limit);
    }

    private List<T> query(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        DatabaseWrapper wrapper = FlowManager.getDatabaseForTable(table).getDatabase();
        QueryBuilder query = build(limit);
        List<T> models = new ArrayList<>();
        synchronized (wrapper) {
            // Values are passed as bound arguments here, whereas DBFlow writes them, escaped, into
            // the SQL text itself.
            FlowCursor cursor = wrapper.rawQuery(query.getQuery(), query.getStringArgs());
            try {
                while (cursor.moveToNext()) {
                    T model = adapter.newInstance();
                    adapter.loadFromCursor(cursor, model);
                    models.add(model);
                }
            } finally {
                cursor.close();
            }
        }
        return models;
    }

    public List<T> queryList() {
        return query("");
    }

    /** The first row, or null. */
    public T querySingle() {
        List<T> models = query(" LIMIT 1");
        return models.isEmpty() ? null : models.get(0);
    }

    /** Runs a DELETE or UPDATE. */
    public void execute() {
        QueryBuilder query = build("");
        FlowManager.getDatabaseForTable(table).getDatabase().execSQL(query.getQuery(), query.getArgs());
    }

    /** For a selectCountOf query: whether the count is above 0. */
    public boolean hasData(DatabaseWrapper wrapper) {
        QueryBuilder query = build("");
        synchronized (wrapper) {
            FlowCursor cursor = wrapper.rawQuery(query.getQuery(), query.getStringArgs());
            try {
                return cursor.moveToFirst() && cursor.getLong(0) > 0;
            } finally {
                cursor.close();
            }
        }
    }
}
