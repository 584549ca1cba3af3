// Stand-in for DBFlow written for this app: builds an SQL string and keeps the values bound to its parameters.
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {

    private final StringBuilder query = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public static String quoteIfNeeded(String name) {
        if (name == null || name.startsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }

    public QueryBuilder append(Object text) {
        query.append(text);
        return this;
    }

    /**
     * Appends a parameter and keeps its value; booleans become 1 or 0. A null value is written
     * as NULL.
     */
    public QueryBuilder appendArg(Object value) {
        if (value == null) {
            query.append("NULL");
        } else {
            // Binds the value as a ? parameter, where DBFlow writes operator values into the SQL
            // as escaped literals.
            query.append('?');
            args.add(value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : value);
        }
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    public Object[] getArgs() {
        return args.toArray();
    }

    public String[] getStringArgs() {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }
}
