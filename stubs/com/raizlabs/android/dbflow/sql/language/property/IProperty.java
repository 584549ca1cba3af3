// Stand-in for DBFlow written for this app: a column that a query can name.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The backtick-quoted column name. */
    String getQuery();
}
