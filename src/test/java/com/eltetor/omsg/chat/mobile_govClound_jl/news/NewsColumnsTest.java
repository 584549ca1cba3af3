/*
 * Tests for the news column screen, FocusNewsFragment: the columns the server serves become tabs
 * and are stored in the ColumnBean2Model table, and a panel lets the user open a tab, take a
 * column out or add one back. open() hosts a fresh fragment and waits for its pager adapter. The
 * tests then compare tabTitles and the selected and unselected lists with expected name orders.
 * Persistence is checked by opening a second fragment on the same table. The last group stores
 * table rows directly, to check which stored order is kept and which one is wiped.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.news;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SearchFocusNewsActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.ColumnBean2Model;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.FocusNewsFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.NewsFragment;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The news columns (FocusNewsFragment): getNewsColumn merged into the ColumnBean2Model table, a
 * NewsFragment tab per selected column, the column panel, (de)selecting, persistence, search, the
 * error layout; then the fixed-column order and the check that wipes a stale table.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnsTest {
    /**
     * The six seed columns in their tab order; 要闻 and 吉林要闻 at positions 0 and 3 are the two whose
     * delete badge never shows in edit mode.
     */
    private static final List<String> DEFAULT = asList("要闻", "省政府", "省长", "吉林要闻", "部门动态", "市州动态");

    @Before
    public void setUp() throws Exception {
        // No user is logged in; the column screen is tested without one.
        NewsHost.reset(null);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static FocusNewsFragment open() {
        // pagerAdapter is only set once the columns have loaded and the tabs are built, so waiting
        // on it means the tabs are ready.
        FocusNewsFragment fragment = NewsHost.show(FocusNewsFragment.newInstance());
        TestUtil.waitFor(() -> fragment.pagerAdapter != null);
        return fragment;
    }

    private static List<String> names(List<ColumnBean2Model> columns) {
        List<String> names = new ArrayList<>();
        columns.forEach(c -> names.add(c.getName()));
        return names;
    }

    private static View row(RecyclerView rv, int position, int id) {
        NewsHost.layout(rv);
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the row itself; any other id returns that child view of the row.
        return id == 0 ? item : item.findViewById(id);
    }

    /** Enters edit mode, takes the named column out with its delete badge, and leaves edit mode. */
    private static void deselect(FocusNewsFragment fragment, String name) {
        fragment.showColumn.performClick();
        fragment.sortDelete.performClick();
        // The name must currently be selected; otherwise indexOf gives -1, no view holder exists
        // and row() throws.
        row(fragment.selectedRv, names(fragment.selectedColumns).indexOf(name), R.id.delete).performClick();
        // Leaving edit mode is what applies the change to the tabs.
        fragment.done.performClick();
    }

    @Test
    public void columnsBecomeTabsWithTheFixedOnesFirstAndAreStored() {
        FocusNewsFragment fragment = open();
        assertEquals(DEFAULT, fragment.tabTitles);
        assertEquals("省政府", fragment.tabLayout.getTabAt(1).getText().toString());
        // All six served columns are written to the table, each marked selected.
        List<ColumnBean2Model> stored = SQLite.select().from(ColumnBean2Model.class).where().queryList();
        assertEquals(6, stored.size());
        stored.forEach(c -> assertTrue(c.isSelect()));
        NewsFragment first = (NewsFragment) fragment.tabFragments.get(0);
        // The first tab's NewsFragment loads column c1's page once its WebView exists.
        TestUtil.waitFor(() -> first.webView != null);
        assertEquals(NewsHost.url("pages/column/c1.html"), shadowOf(first.webView).getLastLoadedUrl());
    }

    @Test
    public void columnPanelOpensClosesAndJumpsToATab() {
        FocusNewsFragment fragment = open();
        fragment.showColumn.performClick();
        assertEquals(View.VISIBLE, fragment.columnLayout.getVisibility());
        fragment.arrowUp.performClick();
        assertEquals(View.GONE, fragment.columnLayout.getVisibility());
        fragment.showColumn.performClick();
        // Tapping row 3 in the panel closes it and moves both the pager and the tab strip to
        // position 3.
        row(fragment.selectedRv, 3, 0).performClick();
        assertEquals(View.GONE, fragment.switchColumnLayout.getVisibility());
        assertEquals(3, fragment.viewPager.getCurrentItem());
        assertEquals(3, fragment.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void deselectInEditModeSelectAgainAndTheChoiceOutlivesARestart() {
        FocusNewsFragment fragment = open();
        fragment.showColumn.performClick();
        // Edit mode hides the list of unselected columns until done is pressed.
        fragment.sortDelete.performClick();
        assertEquals(View.GONE, fragment.normalRv.getVisibility());
        assertNotEquals(View.VISIBLE, row(fragment.selectedRv, 0, R.id.delete).getVisibility()); // 要闻
        assertNotEquals(View.VISIBLE, row(fragment.selectedRv, 3, R.id.delete).getVisibility()); // 吉林要闻
        // Row 4 is 部门动态; its delete badge moves it to the unselected list.
        row(fragment.selectedRv, 4, R.id.delete).performClick();
        fragment.done.performClick();
        assertEquals(View.VISIBLE, fragment.normalRv.getVisibility());
        assertEquals(asList("要闻", "省政府", "省长", "吉林要闻", "市州动态"), fragment.tabTitles);
        assertEquals(asList("部门动态"), names(fragment.unselectedColumns));

        // A second fragment reads the same table, so the choice made above must come back
        // unchanged.
        FocusNewsFragment restarted = open();
        assertEquals(asList("要闻", "省政府", "省长", "吉林要闻", "市州动态"), restarted.tabTitles);
        // Row 0 of normalRv is the only unselected column, 部门动态.
        row(restarted.normalRv, 0, R.id.add).performClick();
        TestUtil.waitFor(() -> restarted.tabTitles.size() == 6);
        // an added column goes last
        assertEquals(asList("要闻", "省政府", "省长", "吉林要闻", "市州动态", "部门动态"), restarted.tabTitles);
    }

    @Test
    public void searchOpensTheNewsSearch() {
        FocusNewsFragment fragment = open();
        // The search entry starts SearchFocusNewsActivity with a search-page url in the "url"
        // extra.
        fragment.textSearch.performClick();
        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(SearchFocusNewsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").contains("/was5/web/search?"));
    }

    @Test
    public void errorLayoutReloadsTheColumns() throws Exception {
        // The server is stopped before the fragment opens, so the first column request fails and
        // the error layout shows.
        BackendServer.stop();
        FocusNewsFragment fragment = NewsHost.show(FocusNewsFragment.newInstance());
        TestUtil.waitFor(() -> fragment.networkErrorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.contentLayout.getVisibility());
        BackendServer.start(BackendServer.PORT);
        // Tapping the error layout requests the columns again, which succeeds now that the server
        // is back.
        fragment.networkErrorLayout.performClick();
        TestUtil.waitFor(() -> fragment.pagerAdapter != null);
        assertEquals(View.VISIBLE, fragment.contentLayout.getVisibility());
        assertEquals(View.GONE, fragment.networkErrorLayout.getVisibility());
        assertEquals(DEFAULT, fragment.tabTitles);
    }

    // ---- the rules under them ----

    @Test
    public void fixedColumnsGoBackToTheirPlaceWhenSelectedAgain() {
        FocusNewsFragment fragment = open();
        // Deselecting 省长 before 省政府 still lists them in fixed order, not in the order they were
        // removed.
        deselect(fragment, "省长");
        deselect(fragment, "省政府");
        assertEquals(asList("省政府", "省长"), names(fragment.unselectedColumns));
        assertEquals(asList("要闻", "吉林要闻", "部门动态", "市州动态"), fragment.tabTitles);
        // Row 1 is 省长; adding it puts it back at its fixed place after 要闻, not at the end as a
        // non-fixed column would go.
        row(fragment.normalRv, 1, R.id.add).performClick();
        assertEquals(asList("要闻", "省长", "吉林要闻", "部门动态", "市州动态"), names(fragment.selectedColumns));
        row(fragment.normalRv, 0, R.id.add).performClick();
        assertEquals(DEFAULT, names(fragment.selectedColumns));
        // The tabs are rebuilt asynchronously, so the test waits for all six before checking their
        // order.
        TestUtil.waitFor(() -> fragment.tabTitles.size() == 6);
        assertEquals(DEFAULT, fragment.tabTitles);
    }

    @Test
    public void aStoredTableWithAFixedColumnOutOfPlaceIsWiped() {
        // 吉林要闻 is stored with timeStamp 1, before 要闻 at 5, which puts a fixed column out of its
        // place; the table is then wiped and rebuilt to the six defaults.
        store("c2", "吉林要闻", true, 1);
        store("c1", "要闻", true, 5);
        store("c5", "部门动态", true, 6);
        store("c6", "市州动态", false, 7);
        assertEquals(DEFAULT, open().tabTitles);
        assertEquals(6, SQLite.select().from(ColumnBean2Model.class).where().queryList().size());
    }

    @Test
    public void aStoredTableInOrderIsKept() {
        // Time stamps 0..3 keep every fixed column in its place, so the stored choice, with 市州动态
        // unselected, survives.
        store("c1", "要闻", true, 0);
        store("c2", "吉林要闻", true, 1);
        store("c5", "部门动态", true, 2);
        store("c6", "市州动态", false, 3);
        FocusNewsFragment fragment = open();
        assertEquals(asList("要闻", "吉林要闻", "部门动态"), fragment.tabTitles);
        // 省政府 and 省长 were not stored yet: they come in unselected, in the fixed order
        assertEquals(asList("省政府", "省长", "市州动态"), names(fragment.unselectedColumns));
        // Every stored url must be replaced by the server's column url, whatever url the old row
        // held.
        SQLite.select().from(ColumnBean2Model.class).where().queryList()
                .forEach(c -> assertEquals(NewsHost.url("pages/column/" + c.getChnlId() + ".html"), c.getUrl()));
    }

    @Test
    public void choicesLastWhenTheServerDropsAFixedColumn() throws Exception {
        // The server no longer serves 要闻, so the tabs start at 省政府 and the other fixed columns
        // keep their relative order.
        NewsHost.servedColumns().removeIf(c -> "要闻".equals(c.get("name")));
        FocusNewsFragment fragment = open();
        assertEquals(asList("省政府", "省长", "吉林要闻", "部门动态", "市州动态"), fragment.tabTitles);
        deselect(fragment, "部门动态");
        // The deselection made without 要闻 must persist just the same.
        FocusNewsFragment restarted = open();
        assertEquals(asList("省政府", "省长", "吉林要闻", "市州动态"), restarted.tabTitles);
        assertEquals(asList("部门动态"), names(restarted.unselectedColumns));
    }

    @Test
    public void withoutTheLeadingColumnsFixedOnesKeepTheTabOrderAndComeBackToAnEmptySelection() throws Exception {
        // With both 要闻 and 吉林要闻 gone, no column is exempt from removal.
        NewsHost.servedColumns().removeIf(c -> "要闻".equals(c.get("name")) || "吉林要闻".equals(c.get("name")));
        FocusNewsFragment fragment = open();
        deselect(fragment, "省政府");
        // Re-adding 省政府 from row 0 puts it before 省长, its fixed place, rather than at the end.
        row(fragment.normalRv, 0, R.id.add).performClick();
        TestUtil.waitFor(() -> fragment.tabTitles.size() == 4);
        assertEquals(asList("省政府", "省长", "部门动态", "市州动态"), fragment.tabTitles);
        assertEquals(fragment.tabTitles, names(fragment.selectedColumns));

        // Removing all four leaves the selected list empty.
        for (String name : asList("省政府", "省长", "部门动态", "市州动态")) {
            deselect(fragment, name);
        }
        // Adding 省长 into the empty selection must give a list of just that one column.
        row(fragment.normalRv, names(fragment.unselectedColumns).indexOf("省长"), R.id.add).performClick();
        assertEquals(asList("省长"), names(fragment.selectedColumns));
    }

    /** A row as an earlier run left it; the time stamp written past setTimeStamp's fixed values. */
    private static void store(String chnlId, String name, boolean select, long timeStamp) {
        ColumnBean2Model column = new ColumnBean2Model();
        column.setChnlId(chnlId);
        column.setName(name);
        column.setSelect(select);
        // The old.example url lets aStoredTableInOrderIsKept check that every stored url is
        // replaced on load.
        column.setUrl("http://old.example/" + chnlId);
        column.timeStamp = timeStamp;
        column.save();
    }
}
