/*
 * A single-method interface, so a lambda can stand for the work.
 */
package transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * The work of a Transaction, run against the database it is given.
 */
public interface Step {
    void execute(DatabaseWrapper databaseWrapper);
}
