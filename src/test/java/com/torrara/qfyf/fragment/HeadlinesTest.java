/*
 * End-to-end Robolectric tests of the news pages inside MainActivity, run against the server
 * AppTestBase starts. They cover list rows, the banner at list position 1, taps that start detail,
 * picture or video screens, the thirty-minute row cache, paging, automatic load-more and refresh.
 * The static helpers count and find data rows by skipping header and footer positions, and read
 * the Intents the app started from Robolectric's record. Several tests point a URL constant at
 * BAD_URL to make requests fail and restore it in finally, because the constants are static and
 * outlive a test.
 */
package com.torrara.qfyf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrara.qfyf.AppTestBase;
import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.controller.FragmentControlCenter;
import com.torrara.qfyf.controller.FragmentControlCenter.FragmentBuilder;
import com.torrara.qfyf.controller.FragmentModel;
import com.torrara.qfyf.dbhelper.DBHelper;
import com.torrara.qfyf.ui.MainActivity;
import com.torrara.qfyf.ui.NewDetailActivity;
import com.torrara.qfyf.ui.PictureActivity;
import com.torrara.qfyf.ui.PlayActivityNew;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.PreferenceUtil;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;
import com.torrara.qfyf.util.constants.Variable;
import com.torrara.qfyf.widget.SingleLayoutListView;

public class HeadlinesTest extends AppTestBase {
	/**
	 * Used wherever a request must fail, so the page falls back to cached rows or shows an error.
	 */
	public static final String BAD_URL = Constant.SERVER_URL + "nowhere?sign=";

	// ---- helpers (also used by ui.NewsColumnsTest)
	public static MainActivity main() {
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** the content page's list, once the page shown by switchContent is built */
	public static ListView show(MainActivity m, FragmentModel model) throws Exception {
		m.switchContent(model);
		// Idling the main looper lets the fragment transaction finish so the list exists before it
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) m.findViewById(R.id.content_frame).findViewById(R.id.mListView);
	}

	public static void leftRow(MainActivity m, int row) {
		ListView left = (ListView) m.findViewById(R.id.main_left_menuGridView);
		// The row view is built by the adapter only to pass to performItemClick; the row index
		// serves as both position and id.
		left.performItemClick(left.getAdapter().getView(row, null, left), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static int rows(ListView l) {
		ListAdapter a = l.getAdapter();
		// Counts data rows only, with the header and footer positions subtracted; no adapter
		// counts as 0.
		return a == null ? 0 : a.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		// Collects the text of the view and its visible descendants, depth first, each followed by
		// |; hidden subtrees are skipped.
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE)
					b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** list position of the data row showing text, -1 if none */
	public static int pos(ListView l, String text) {
		// Builds a fresh view for each data position and returns the first whose visible text
		// contains the string.
		for (int p = l.getHeaderViewsCount(); p < l.getAdapter().getCount() - l.getFooterViewsCount(); p++)
			if (texts(l.getAdapter().getView(p, null, l)).contains(text))
				return p;
		return -1;
	}

	public static View rowView(ListView l, String text) {
		return l.getAdapter().getView(pos(l, text), null, l);
	}

	public static void tap(ListView l, String text) {
		int p = pos(l, text);
		// Fails with the text as the message when no row shows it.
		assertTrue(text, p >= 0);
		l.performItemClick(l.getAdapter().getView(p, null, l), p, p);
	}

	/** the pull header's row (shown while refreshing) and the load-more footer's row */
	public static View head(ListView l) {
		// Position 0 is the pull header's outer box; its child 0 is the row that Pull shows and
		// hides.
		return ((ViewGroup) l.getAdapter().getView(0, null, l)).getChildAt(0);
	}

	public static View foot(ListView l) {
		// The last adapter position is the load-more footer's box.
		return ((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0);
	}

	public static Intent started() {
		// Removes and returns the next recorded Intent, so successive calls see successive starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void assertExtras(Intent it, Class<?> cls, String... keyValues) {
		assertEquals(cls.getName(), it.getComponent().getClassName());
		// keyValues alternate key and expected extra, and the key serves as the assertion message.
		for (int i = 0; i < keyValues.length; i += 2)
			assertEquals(keyValues[i], keyValues[i + 1], it.getStringExtra(keyValues[i]));
	}

	static void waitPicture(ImageView iv) throws Exception {
		assertEquals(View.VISIBLE, iv.getVisibility());
		// The image view must already be visible; the test then waits until its drawable is set.
		waitUntil(() -> iv.getDrawable() != null);
	}

	@Test
	public void headlinesListBannerAndTaps() throws Exception {
		MainActivity m = main();
		ListView l = show(m, FragmentControlCenter.getInstance(m).getTTTJFragmentModel(m));
		waitUntil(() -> rows(l) == 10);
		assertEquals("头条推荐", ((TextView) m.findViewById(R.id.main_title_tv)).getText().toString());
		// Position 1 is the banner, visible here because this column has top items.
		View banner = l.getAdapter().getView(1, null, l);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(texts(banner).contains("老城区道路改造工程今日启动"));
		// Picture rows start PictureActivity with the file list and the captions joined by ###.
		tap(l, "图说：夏日湿地公园");
		assertExtras(started(), PictureActivity.class, "filelistitem", "tl01.jpg,tl02.jpg,tl03.jpg",
				"title", "图说：夏日湿地公园", "fileContent", "湖面荷花盛开###栈道上的游客###夕阳下的观鸟塔");
		tap(l, "老街新貌：三张图看变化");
		assertExtras(started(), PictureActivity.class, "filelistitem", "sx01.jpg,sx02.jpg,sx03.jpg");
		tap(l, "市民服务中心新增二十项网上办理业务");
		Intent it = started();
		assertExtras(it, NewDetailActivity.class, "id", "10203", "fun", "1", "style", "0", "columnid", "102");
		assertNotNull(it.getStringExtra("title"));
		// 全国时讯: its own column, no top rows → no banner
		ListView q = show(m, FragmentControlCenter.getInstance(m).getQGSDFragmentModel(m));
		waitUntil(() -> rows(q) == 3);
		assertEquals("全国时讯", ((TextView) m.findViewById(R.id.main_title_tv)).getText().toString());
		assertEquals(View.GONE, q.getAdapter().getView(1, null, q).getVisibility());
	}

	@Test
	public void cachedRowsWithinThirtyMinutesElseRefresh() throws Exception {
		MainActivity m = main();
		// The first visit fills the cache; the wait ends once the refresh header is hidden again.
		ListView first = show(m, FragmentBuilder.getTTTJModel(m));
		waitUntil(() -> rows(first) == 10 && head(first).getVisibility() == View.GONE);
		String url = Constant.GETARTICLE_URL;
		Constant.GETARTICLE_URL = BAD_URL;
		try {
			ShadowToast.reset();
			// With requests failing, a second visit within the cache time shows the cached first
			// page without a refresh.
			ListView cached = show(m, FragmentBuilder.getTTTJModel(m));
			assertEquals(10, rows(cached));
			assertEquals(View.GONE, head(cached).getVisibility());
			assertTrue(pos(cached, "市人民医院开设夜间门诊") < 0); // page 1 only
			// Backdating the saved time past Constant.TIME by a second makes the next visit stale:
			// cached rows still show, the request is made, and its failure shows network_warn
			// once.
			PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_10102",
					System.currentTimeMillis() - Constant.TIME - 1000);
			ListView old = show(m, FragmentBuilder.getTTTJModel(m));
			assertEquals(10, rows(old));
			waitUntil(() -> ShadowToast.shownToastCount() > 0);
			assertEquals(m.getString(R.string.network_warn), ShadowToast.getTextOfLatestToast());
			assertEquals(1, ShadowToast.shownToastCount());
		} finally {
			Constant.GETARTICLE_URL = url;
		}
	}

	@Test
	public void pagingRollsBackFailedMoreDropsDuplicatesAndEnds() throws Exception {
		MainActivity m = main();
		ListView l = show(m, FragmentBuilder.getTTTJModel(m));
		waitUntil(() -> rows(l) == 10 && head(l).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, foot(l).getVisibility());
		String url = Constant.GETARTICLE_URL;
		int size = FusionCode.PAGE_SIZE;
		try {
			ShadowToast.reset();
			Constant.GETARTICLE_URL = BAD_URL;
			// A failed load-more must keep the 10 rows and leave the footer visible for another
			// try.
			foot(l).performClick();
			waitUntil(() -> ShadowToast.shownToastCount() > 0);
			assertEquals(10, rows(l));
			assertEquals(View.VISIBLE, foot(l).getVisibility());
			// page 2 of size 6 = rows 7-12: 7-10 are shown already
			Constant.GETARTICLE_URL = url;
			FusionCode.PAGE_SIZE = 6;
			foot(l).performClick();
			waitUntil(() -> rows(l) > 10);
			// Only the 2 new rows are added, the last one at list position 13, and the footer is
			// gone afterwards.
			assertEquals(12, rows(l));
			assertEquals(13, pos(l, "市人民医院开设夜间门诊"));
			assertEquals(View.GONE, foot(l).getVisibility());
		} finally {
			Constant.GETARTICLE_URL = url;
			FusionCode.PAGE_SIZE = size;
		}
	}

	@Test
	public void failedAutoLoadMoreAsksOnceUntilTheEndIsReachedAgain() throws Exception {
		MainActivity m = main();
		ListView l = show(m, FragmentBuilder.getTTTJModel(m));
		waitUntil(() -> rows(l) == 10 && head(l).getVisibility() == View.GONE);
		String url = Constant.GETARTICLE_URL;
		try {
			ShadowToast.reset();
			Constant.GETARTICLE_URL = BAD_URL;
			// Position count-2 is the last data row, which brings the footer into view and starts
			// the automatic load.
			l.setSelection(l.getAdapter().getCount() - 2); // scrolled to the end
			waitUntil(() -> ShadowToast.shownToastCount() > 0);
			// A further second of scroll callbacks must not retry: the toast count stays 1 while
			// the list stays at the end with an unchanged item count.
			for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20))
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			assertEquals(1, ShadowToast.shownToastCount());
			Constant.GETARTICLE_URL = url;
			// Leaving the end clears that memory, so coming back loads again, this time
			// successfully, with 12 rows and no new toast.
			l.setSelection(0); // away from the end and back
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			l.setSelection(l.getAdapter().getCount() - 2);
			waitUntil(() -> rows(l) == 12);
			assertEquals(1, ShadowToast.shownToastCount());
		} finally {
			Constant.GETARTICLE_URL = url;
		}
	}

	@Test
	public void pictureNewsThreePicturesBannerAndTaps() throws Exception {
		MainActivity m = main();
		// Left menu row 3 opens the picture column, titled 达人秀.
		leftRow(m, 3);
		ListView l = (ListView) m.findViewById(R.id.content_frame).findViewById(R.id.mListView);
		waitUntil(() -> rows(l) == 5);
		assertEquals("达人秀", ((TextView) m.findViewById(R.id.main_title_tv)).getText().toString());
		View three = rowView(l, "老茶馆的一天");
		waitPicture((ImageView) three.findViewById(R.id.headImageView1));
		waitPicture((ImageView) three.findViewById(R.id.headImageView2));
		tap(l, "老茶馆的一天");
		assertExtras(started(), PictureActivity.class, "filelistitem", "cs04.jpg,cs05.jpg,cs06.jpg",
				"title", "老茶馆的一天", "fileContent", "茶馆门口###沏茶的老师傅###下棋的茶客");
		// The banner's ViewFlow shows one child; tapping it opens the detail screen of that top
		// item.
		ViewGroup flow = (ViewGroup) l.getAdapter().getView(1, null, l).findViewById(R.id.viewflow);
		assertTrue(texts(flow).contains("夜市里的烟火气"));
		flow.getChildAt(0).performClick();
		assertExtras(started(), NewDetailActivity.class, "id", "40561", "columnid", "4056");
	}

	@Test
	public void pictureNewsRefreshReplacesItsCache() throws Exception {
		MainActivity m = main();
		leftRow(m, 3);
		SingleLayoutListView l = (SingleLayoutListView) m.findViewById(R.id.content_frame).findViewById(R.id.mListView);
		waitUntil(() -> rows(l) == 5 && head(l).getVisibility() == View.GONE);
		for (int i = 0; i < 2; i++) {
			// Two manual refreshes in a row, each waiting until the header hides before the next
			// starts.
			l.pull2RefreshManually();
			waitUntil(() -> head(l).getVisibility() == View.GONE);
		}
		SQLiteDatabase db = new DBHelper(m).getReadableDatabase(); // saved with the fun it asks with
		// Exactly 5 list rows and 2 top rows after two refreshes show that each refresh replaces
		// the column's cache rather than adding to it.
		assertEquals(5, DatabaseUtils.queryNumEntries(db, Variable.T_TABLE_HEADLINES, Variable.T_TABLE_LIST_FUN + " = '1' and "
				+ Variable.T_TABLE_LIST_SEARCH_COLUMNID + " = '4056'"));
		assertEquals(2, DatabaseUtils.queryNumEntries(db, Variable.T_TABLE_TOP, Variable.T_TABLE_TOP_FUN + " = '1' and "
				+ Variable.T_TABLE_TOP_SEARCH_COLUMNID + " = '4056'"));
	}

	@Test
	public void videosTwoPerRowAndPlay() throws Exception {
		MainActivity m = main();
		leftRow(m, 2);
		ListView l = (ListView) m.findViewById(R.id.content_frame).findViewById(R.id.mListView);
		waitUntil(() -> rows(l) == 3);
		// Position 2 is the first data row, after the pull header and the banner; it holds two
		// videos.
		View row0 = l.getAdapter().getView(2, null, l);
		assertTrue(texts(row0).contains("航拍滨河新景|") && texts(row0).contains("非遗剪纸进校园|"));
		View last = l.getAdapter().getView(4, null, l);
		// INVISIBLE keeps the slot's space in the row while showing nothing.
		assertEquals(View.INVISIBLE, last.findViewById(R.id.right_include).getVisibility());
		row0.findViewById(R.id.right_include).findViewById(R.id.play_ib).performClick();
		Intent it = started();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("video/*", it.getType());
		assertEquals(Constant.VIDEO_URL + "v405502.mp4", it.getData().toString());
		assertEquals("非遗剪纸进校园", it.getStringExtra("name"));
		assertEquals(View.GONE, m.findViewById(R.id.no_data_rl).getVisibility());
	}

	@Test
	public void videoBannerShowsTopVideosAndPlays() throws Exception {
		MainActivity m = main();
		leftRow(m, 2);
		ListView l = (ListView) m.findViewById(R.id.content_frame).findViewById(R.id.mListView);
		waitUntil(() -> rows(l) == 3);
		View banner = l.getAdapter().getView(1, null, l);
		assertEquals(View.VISIBLE, banner.getVisibility());
		ViewGroup flow = (ViewGroup) banner.findViewById(R.id.viewflow);
		assertTrue(texts(flow).contains("航拍滨河新景"));
		flow.getChildAt(0).performClick();
		assertExtras(started(), PlayActivityNew.class, "url", Constant.VIDEO_URL + "v405501.mp4", "name", "航拍滨河新景");
	}

	@Test
	public void videosNoDataViewOnFailedAnswer() throws Exception {
		String url = Constant.GETARTICLE_URL;
		Constant.GETARTICLE_URL = Constant.GETDETAILS_URL; // answers 1001
		try {
			MainActivity m = main();
			leftRow(m, 2);
			// A failed answer is expected to show no_data_rl and leave no data rows.
			waitUntil(() -> m.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);
			assertEquals(0, rows((ListView) m.findViewById(R.id.content_frame).findViewById(R.id.mListView)));
		} finally {
			Constant.GETARTICLE_URL = url;
		}
	}

	@Test
	public void itemFragmentGetViewDataRefreshes() throws Exception {
		MainActivity m = main();
		// A bare ItemFragment starts with the header and footer hidden; getViewData puts the
		// header into its refreshing state.
		ItemFragment f = new ItemFragment();
		ListView l = show(m, new FragmentModel("t", f));
		assertEquals(View.GONE, head(l).getVisibility());
		f.getViewData();
		assertEquals(View.VISIBLE, head(l).getVisibility());
		assertTrue(texts(head(l)).contains(m.getString(R.string.uikit_refreshing)));
		assertEquals(View.GONE, foot(l).getVisibility());
	}
}
