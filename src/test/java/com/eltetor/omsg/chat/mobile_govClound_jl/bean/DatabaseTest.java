package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import db.AppDatabase;

/**
 * The DBFlow stand-in driven through the app's beans and _Table classes.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    private static DatabaseWrapper db() {
        return FlowManager.getDatabase(AppDatabase.class).getDatabase();
    }

    private static PolicyBean policy(String id, String name) {
        PolicyBean policy = new PolicyBean();
        policy.setId(id);
        policy.setName(name);
        return policy;
    }

    private static ColumnBean2Model column(String chnlId, String name, boolean select, long timeStamp) {
        ColumnBean2Model column = new ColumnBean2Model();
        column.setChnlId(chnlId);
        column.setName(name);
        column.setSelect(select);
        column.setTimeStamp(timeStamp);
        assertTrue(column.save());
        return column;
    }

    private static List<String> chnlIds(List<ColumnBean2Model> columns) {
        List<String> ids = new ArrayList<>();
        for (ColumnBean2Model column : columns) {
            ids.add(column.getChnlId());
        }
        return ids;
    }

    private static List<PolicyBean> allPolicies() {
        return SQLite.select().from(PolicyBean.class).where().orderBy(PolicyBean_Table.id, true).queryList();
    }

    // save, update, exists

    @Test
    public void saveWritesTheAutoIncrementIdBack() {
        UserBean first = new UserBean();
        first.setUserId("u1");
        assertTrue(first.save());
        UserBean second = new UserBean();
        assertTrue(second.save());
        assertEquals(1, first.id);
        assertEquals(2, second.id);

        first.setMobileNo("13900000000");
        assertTrue(first.save());
        assertEquals(2, SQLite.select().from(UserBean.class).where().queryList().size());
        UserBean stored = SQLite.select().from(UserBean.class).where(UserBean_Table.userId.eq("u1")).querySingle();
        assertEquals(1, stored.id);
        assertEquals("13900000000", stored.getMobileNo());
    }

    @Test
    public void saveOfATextKeyedRowUpdatesItWhenItExistsAndInsertsItOtherwise() {
        PolicyBean policy = policy("p1", "old");
        assertTrue(policy.save());
        policy.setName("new");
        assertTrue(policy.save());
        assertTrue(policy("p2", "other").save());

        List<PolicyBean> stored = allPolicies();
        assertEquals(2, stored.size());
        assertEquals("new", stored.get(0).getName());
        assertEquals("other", stored.get(1).getName());
    }

    @Test
    public void updateChangesTheStoredRowOnly() {
        PolicyBean policy = policy("p1", "a");
        policy.save();
        policy.setIsSubscribe(1);
        assertTrue(policy.update());
        assertFalse(policy("missing", "b").update());

        assertEquals(1, allPolicies().size());
        assertEquals(1, SQLite.select().from(PolicyBean.class).where(PolicyBean_Table.isSubscribe.eq(1)).querySingle().getIsSubscribe());
    }

    @Test
    public void updateQuerySetsTheColumnsOfMatchingRows() {
        column("c1", "a", true, 1);
        column("c2", "b", true, 2);
        SQLite.update(ColumnBean2Model.class)
                .set(ColumnBean2Model_Table.url.eq("http://x/"), ColumnBean2Model_Table.name.eq("renamed"))
                .where(ColumnBean2Model_Table.chnlId.eq("c2"))
                .execute();

        ColumnBean2Model changed = SQLite.select().from(ColumnBean2Model.class).where(ColumnBean2Model_Table.chnlId.eq("c2")).querySingle();
        assertEquals("renamed", changed.getName());
        assertEquals("http://x/", changed.getUrl());
        assertEquals("a", SQLite.select().from(ColumnBean2Model.class).where(ColumnBean2Model_Table.chnlId.eq("c1")).querySingle().getName());
    }

    @Test
    public void existsFindsSavedRowsOnly() {
        ModelAdapter<UserBean> users = FlowManager.getModelAdapter(UserBean.class);
        ModelAdapter<PolicyBean> policies = FlowManager.getModelAdapter(PolicyBean.class);
        UserBean user = new UserBean();
        PolicyBean policy = policy("p1", "a");
        assertFalse(users.exists(user, db()));
        assertFalse(policies.exists(policy, db()));
        user.save();
        policy.save();
        assertTrue(users.exists(user, db()));
        assertTrue(policies.exists(policy, db()));
    }

    // delete

    @Test
    public void deleteWithWhereRemovesTheMatchingRows() {
        column("c1", "a", true, 1);
        column("c2", "b", true, 2);
        SQLite.delete(ColumnBean2Model.class).where(ColumnBean2Model_Table.chnlId.eq("c1")).execute();
        assertEquals(Arrays.asList("c2"), chnlIds(SQLite.select().from(ColumnBean2Model.class).where().queryList()));
    }

    @Test
    public void deleteWithoutWhereEmptiesTheTable() {
        policy("p1", "a").save();
        policy("p2", "b").save();
        SQLite.delete(PolicyBean.class).execute();
        assertTrue(allPolicies().isEmpty());
    }

    // select

    @Test
    public void queryListFiltersAndOrdersByTimeStamp() {
        column("c1", "a", true, 30);
        column("c2", "b", false, 10);
        column("c3", "c", true, 20);
        assertEquals(Arrays.asList("c3", "c1"), chnlIds(SQLite.select().from(ColumnBean2Model.class)
                .where(ColumnBean2Model_Table.select.eq(true)).orderBy(ColumnBean2Model_Table.timeStamp, true).queryList()));
        assertEquals(Arrays.asList("c1", "c3"), chnlIds(SQLite.select().from(ColumnBean2Model.class)
                .where(ColumnBean2Model_Table.select.eq(true)).orderBy(ColumnBean2Model_Table.timeStamp, false).queryList()));
    }

    @Test
    public void querySingleMatchesWhereAndAndOrGivesNull() {
        column("c1", "a", false, 1);
        column("c2", "a", true, 2);
        ColumnBean2Model found = SQLite.select().from(ColumnBean2Model.class)
                .where(ColumnBean2Model_Table.name.eq("a")).and(ColumnBean2Model_Table.select.eq(true)).querySingle();
        assertEquals("c2", found.getChnlId());
        assertTrue(found.isSelect());
        assertEquals(2, found.getTimeStamp());
        assertNull(SQLite.select().from(ColumnBean2Model.class)
                .where(ColumnBean2Model_Table.name.eq("b")).and(ColumnBean2Model_Table.select.eq(true)).querySingle());
    }

    @Test
    public void booleansAreStoredAsOneAndZero() {
        column("c1", "a", true, 1);
        column("c2", "b", false, 2);
        FlowCursor cursor = db().rawQuery("SELECT typeof(`select`), `select` FROM `ColumnBean2Model` ORDER BY `id`", null);
        assertTrue(cursor.moveToNext());
        assertEquals("integer", cursor.getString(0));
        assertEquals(1, cursor.getInt(1));
        assertTrue(cursor.moveToNext());
        assertEquals(0, cursor.getInt(1));
        cursor.close();
    }

    // transactions

    @Test
    public void asyncTransactionReachesItsSuccessListener() {
        String[] outcome = {null};
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(wrapper -> {
                    policy("p1", "a").save(wrapper);
                    policy("p2", "b").save(wrapper);
                })
                .success(transaction -> outcome[0] = "success")
                .error((transaction, error) -> outcome[0] = "error")
                .build().execute();
        shadowOf(getMainLooper()).idle();
        assertEquals("success", outcome[0]);
        assertEquals(2, allPolicies().size());
    }

    @Test
    public void failingTransactionReachesItsErrorListenerAndKeepsNothing() {
        Throwable[] failure = {null};
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(wrapper -> {
                    policy("p1", "a").save(wrapper);
                    throw new IllegalStateException("boom");
                })
                .success(transaction -> failure[0] = new AssertionError("success called"))
                .error((transaction, error) -> failure[0] = error)
                .build().execute();
        shadowOf(getMainLooper()).idle();
        assertEquals("boom", failure[0].getMessage());
        assertTrue(allPolicies().isEmpty());
    }
}
