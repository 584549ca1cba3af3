/*
 * Supplies the database name and version and registers the four table adapters when constructed.
 * Any table not added in the constructor is unknown to the database.
 */
package db;

import com.eltetor.omsg.chat.mobile_govClound_jl.bean.Collection2Model_Table;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.ColumnBean2Model_Table;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean_Table;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The app's database, created by FlowManager.init. The beans carry no annotations, so their
 * tables are registered here by hand.
 */
public class AppDatabase extends DatabaseDefinition {

    /**
     * Used as the database name returned by getDatabaseName.
     */
    public static final String NAME = "AppDatabase";

    /**
     * The schema version reported to the framework.
     */
    public static final int VERSION = 1;

    public AppDatabase() {
        // One adapter per table, each built against this definition.
        addModelAdapter(new UserBean_Table(this));
        addModelAdapter(new PolicyBean_Table(this));
        addModelAdapter(new ColumnBean2Model_Table(this));
        addModelAdapter(new Collection2Model_Table(this));
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
