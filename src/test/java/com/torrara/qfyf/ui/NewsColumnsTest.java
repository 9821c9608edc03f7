/*
 * Tests the main screen's column tabs: loading the column menu from the server, caching it in
 * Constant.tableEntity and the menu table, showing a retry button when the load fails, refreshing
 * a column's article list, and paging the picture tab. The main activity, left-menu taps and row
 * lookups come from static helpers of HeadlinesTest. Menu URLs and Constant.PAGE_SIZE are changed
 * inside tests and always restored in finally blocks so later tests see the real values.
 */
package com.torrara.qfyf.ui;

import static com.torrara.qfyf.fragment.HeadlinesTest.foot;
import static com.torrara.qfyf.fragment.HeadlinesTest.head;
import static com.torrara.qfyf.fragment.HeadlinesTest.leftRow;
import static com.torrara.qfyf.fragment.HeadlinesTest.main;
import static com.torrara.qfyf.fragment.HeadlinesTest.pos;
import static com.torrara.qfyf.fragment.HeadlinesTest.rows;
import static com.torrara.qfyf.fragment.HeadlinesTest.tap;
import static com.torrara.qfyf.fragment.HeadlinesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrara.qfyf.AppTestBase;
import com.torrara.qfyf.dbhelper.DBHelper;
import com.torrara.qfyf.dbhelper.Headlinesdb;
import com.torrara.qfyf.fragment.MyPicFragment;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.Variable;
import com.torrara.qfyf.widget.SingleLayoutListView;

public class NewsColumnsTest extends AppTestBase {

	private static View content(MainActivity m) {
		return m.findViewById(R.id.content_frame);
	}

	/**
	 * The tab pager sits inside the content frame, so its adapter count tells how many columns are
	 * shown.
	 */
	private static PagerAdapter tabs(MainActivity m) {
		return ((ViewPager) content(m).findViewById(R.id.pager)).getAdapter();
	}

	private static String titles(PagerAdapter a) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++)
			b.append(a.getPageTitle(i)).append(',');
		return b.toString();
	}

	/** the list of the column page in tab `tab`, null until it is built */
	private static ListView tabList(MainActivity m, int tab) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
		// finds the page for one tab; it stays null until that page is created and its view
		// inflated.
		Fragment page = m.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		return page == null || page.getView() == null ? null
				: (ListView) page.getView().findViewById(R.id.mListView);
	}

	private static long menuRows(MainActivity m) {
		// Counts the rows in the menu table, showing how many columns were written to the database
		// cache.
		return DatabaseUtils.queryNumEntries(new DBHelper(m).getReadableDatabase(), Variable.T_TABLE_MENU);
	}

	private static void assertDetail(Intent it, String id, String columnId, String title) {
		assertEquals(NewDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(id, it.getStringExtra("id"));
		// Every article opened from a column list carries fun "1" and style "0" alongside its id,
		// column id and page title.
		assertEquals("1", it.getStringExtra("fun"));
		assertEquals("0", it.getStringExtra("style"));
		assertEquals(columnId, it.getStringExtra("columnid"));
		assertEquals(title, it.getStringExtra("title"));
	}

	@Test
	public void columnsLoadIntoTabsAndCacheThenServeTheOtherMenu() throws Exception {
		MainActivity m = main();
		waitUntil(() -> tabs(m).getCount() == 3);
		assertEquals("本地新闻,社会,民生,", titles(tabs(m)));
		assertEquals(10, Constant.tableEntity.getObj().size());
		assertEquals(10, menuRows(m));
		assertEquals(View.GONE, content(m).findViewById(R.id.loading).getVisibility());
		String url = Constant.GETMENU_URL;
		// With the menu URL answering an error, switching to the second menu can only succeed from
		// data fetched earlier, so its tabs appearing with no retry button proves they come from
		// the cache.
		Constant.GETMENU_URL = Constant.GETDETAILS_URL; // would answer with an error
		try {
			leftRow(m, 1);
			assertEquals("名流签到", ((TextView) m.findViewById(R.id.main_title_tv)).getText().toString());
			assertEquals("名流访谈,城市生活,", titles(tabs(m)));
			assertEquals(View.GONE, content(m).findViewById(R.id.refreshBtn).getVisibility());
			assertEquals(View.GONE, content(m).findViewById(R.id.loading).getVisibility());
		} finally {
			Constant.GETMENU_URL = url;
		}
	}

	@Test
	public void failedMenuShowsRetryWhichLoadsThem() throws Exception {
		String url = Constant.GETMENU_URL;
		// The menu request gets an error reply whose message is shown as a toast, and no tabs are
		// built.
		Constant.GETMENU_URL = Constant.GETDETAILS_URL; // answers code 1001 "文章不存在"
		MainActivity m;
		try {
			m = main();
			waitUntil(() -> content(m).findViewById(R.id.refreshBtn).getVisibility() == View.VISIBLE);
		} finally {
			// Restored before the retry click so the retry fetches the real menu.
			Constant.GETMENU_URL = url;
		}
		assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, content(m).findViewById(R.id.loading).getVisibility());
		assertEquals(0, tabs(m).getCount());
		// A failed load leaves no cached menu in memory, so the next attempt must go back to the
		// network.
		assertNull(Constant.tableEntity);
		content(m).findViewById(R.id.refresh).performClick();
		// Retry shows the loading view right away, then hides it together with the retry button
		// once the 3 tabs arrive.
		assertEquals(View.VISIBLE, content(m).findViewById(R.id.loading).getVisibility());
		waitUntil(() -> tabs(m).getCount() == 3);
		assertEquals(View.GONE, content(m).findViewById(R.id.refreshBtn).getVisibility());
		assertEquals(View.GONE, content(m).findViewById(R.id.loading).getVisibility());
		assertEquals(10, menuRows(m));
	}

	@Test
	public void columnArticlesRefreshAndDetail() throws Exception {
		MainActivity m = main();
		waitUntil(() -> tabList(m, 0) != null && rows(tabList(m, 0)) == 4);
		ListView l = tabList(m, 0);
		assertTrue(pos(l, "本市今年将新建十所幼儿园") >= 0 && pos(l, "城市规划展览馆免费开放") >= 0);
		// Four rows fill less than one page of 10, so the footer offering more pages stays hidden.
		assertEquals(View.GONE, foot(l).getVisibility()); // 4 rows < 10: no more pages
		Headlinesdb db = new Headlinesdb(m);
		// The articles are also cached in the database under the keys "1", "0" and the column id.
		assertEquals(4, db.getLinesEntity("1", "0", "4177").size());
		// Emptying the cache first shows that the pull-to-refresh below fetches from the network
		// and writes the 4 rows back.
		db.deleteAllHeadline("1", "0", "4177");
		((SingleLayoutListView) l).pull2RefreshManually();
		// The refresh header is visible while loading and hidden again when the answer arrives.
		assertEquals(View.VISIBLE, head(l).getVisibility());
		waitUntil(() -> head(l).getVisibility() == View.GONE);
		assertEquals(4, rows(l));
		assertEquals(4, db.getLinesEntity("1", "0", "4177").size());
		tap(l, "滨河步道全线贯通");
		// The detail intent carries the page title of the current menu as its title.
		assertDetail(shadowOf(m).getNextStartedActivity(), "41772", "4177", "新闻中心");
	}

	@Test
	public void pictureTabRowsLoadMoreAndDetail() throws Exception {
		int size = Constant.PAGE_SIZE;
		// Constant.PAGE_SIZE is a separate field from FusionCode.PAGE_SIZE; this one limits the
		// picture tab's pages.
		Constant.PAGE_SIZE = 2; // 5 pictures: pages of 2, 2 and 1
		try {
			MainActivity m = main();
			waitUntil(() -> tabs(m).getCount() == 3);
			leftRow(m, 1);
			waitUntil(() -> tabList(m, 1) != null);
			ListView l = tabList(m, 1);
			// The picture tab's page is the single instance that MyPicFragment.getInstance
			// returns, not a new fragment per pager.
			assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":1") == MyPicFragment.getInstance(null));
			waitUntil(() -> rows(l) >= 2);
			assertTrue(pos(l, "夜市里的烟火气") == 1 && pos(l, "清晨的广场舞") == 2);
			String more = m.getString(R.string.uikit_load_more);
			// Each pass clicks the footer only while it offers load-more, so the pages of 2, 2 and
			// 1 are fetched one at a time; the wait ends when all 5 rows are in and the footer has
			// been hidden.
			waitUntil(() -> { // scrolled to the end: the footer loads the next page
				if (foot(l).getVisibility() == View.VISIBLE && texts(foot(l)).contains(more))
					foot(l).performClick();
				return rows(l) == 5 && foot(l).getVisibility() == View.GONE;
			});
			assertEquals(5, pos(l, "街角的书店"));
			tap(l, "清晨的广场舞");
			// A picture row opens the article detail with its id and column, titled with the
			// second menu's name.
			assertDetail(shadowOf(m).getNextStartedActivity(), "40562", "4056", "名流签到");
		} finally {
			Constant.PAGE_SIZE = size;
		}
	}
}
