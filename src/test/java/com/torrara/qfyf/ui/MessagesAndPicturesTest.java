/*
 * Robolectric tests for the notification list, the picture viewers, the pushed picture set,
 * several list and pager adapters, relative-time text and vote date formatting. Each test builds
 * its activity or adapter directly, drives it through clicks, touches and looper time, then
 * asserts on views, started intents and toasts. Static settings shared with the app are changed
 * inside tests: FusionCode.PAGE_SIZE is reset after every test, Constant.NOTIFY_URL is put back in
 * a finally block, and FusionCode.mainStartedFlag is set to true in one test. Waits on the network
 * go through waitUntil inherited from AppTestBase.
 */
package com.torrara.qfyf.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrara.qfyf.AppTestBase;
import com.torrara.qfyf.adapter.*;
import com.torrara.qfyf.entity.jsonentity.*;
import com.torrara.qfyf.fragment.HeadlinesTest;
import com.torrara.qfyf.model.AppItem;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;

public class MessagesAndPicturesTest extends AppTestBase {

	@After
	public void restorePageSize() {
		// Tests shrink the page size to 2 or 3 so that a few rows span several pages, and the
		// field is static, so it is reset to 10 here or the next test would inherit the small
		// size.
		FusionCode.PAGE_SIZE = 10;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Counts only data rows: for 3 loaded items plus one footer, getCount is 4, and subtracting
	 * the footer leaves 3.
	 */
	private static int rows(ListView l) {
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/**
	 * Advances the main looper's clock by ms and runs every task that falls due in that window,
	 * such as delayed posts and animations.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void notifyPagesAndRoutesByEdition() throws Exception {
		// With pages of 3, the first load gives 3 rows, the second click adds the remaining 2 for
		// 5, and a third click finds nothing more.
		FusionCode.PAGE_SIZE = 3;
		NotifyListActivity a = Robolectric.buildActivity(NotifyListActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.mListView);
		waitUntil(() -> rows(list) == 3);
		// The footer is the last adapter position; its first child is the load-more control whose
		// visibility and clicks the test drives.
		ViewGroup foot = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals(View.VISIBLE, foot.getChildAt(0).getVisibility());
		// A one-element array, because the anonymous observer can only capture effectively final
		// locals but must still record that onChanged ran.
		final boolean[] told = { false }; // the list is told of page 2
		list.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
			public void onChanged() {
				told[0] = true;
			}
		});
		foot.getChildAt(0).performClick();
		waitUntil(() -> rows(list) == 5);
		assertTrue(told[0]);
		assertEquals("最美社区评选开始投票", text(list.getAdapter().getView(4, null, list), R.id.notify_title_tv));
		// A third load returns no rows: the end-of-list toast appears, the row count stays at 5
		// and the load-more control is hidden.
		foot.getChildAt(0).performClick();
		waitUntil(() -> "已经全部加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, rows(list));
		assertEquals(View.GONE, foot.getChildAt(0).getVisibility());

		// Each clicked row is routed by its edition; for edition 1 the intent opens
		// NewDetailActivity with the row's id and a column id of "0".
		list.performItemClick(null, 1, 1); // edition 1
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("41781", i.getStringExtra("id"));
		assertEquals("0", i.getStringExtra("columnid"));
		// The detail page is built from that same intent to show the extras are enough for it to
		// load its article and set its own title bar.
		final NewDetailActivity d = Robolectric.buildActivity(NewDetailActivity.class, i).setup().get();
		waitUntil(() -> text(d, R.id.detail_title_martext).length() > 0);
		assertEquals("消息", text(d, R.id.ivTitleName));
		assertEquals(View.INVISIBLE, d.findViewById(R.id.ivTitleBtnRight).getVisibility());
		// Edition 10 routes to the pushed picture viewer and passes only the picture-set id.
		list.performItemClick(null, 3, 3); // edition 10
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(PicPreviewPushActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("40563", i.getStringExtra("id"));
		// Edition 5 routes to the poll detail, which is built and waited on until it shows the
		// poll's title.
		list.performItemClick(null, 4, 4); // edition 5
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(InteractionDetailActivity.class.getName(), i.getComponent().getClassName());
		final InteractionDetailActivity poll = Robolectric.buildActivity(InteractionDetailActivity.class, i).setup().get();
		waitUntil(() -> text(poll, R.id.vote_title_tv).equals("最美社区评选"));
		// A row with isTopic "1" starts no activity, which getNextStartedActivity reports as null.
		list.performItemClick(null, 5, 5); // isTopic "1": opens nothing
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void reloadAfterFailedPageShowsFirstPageOnce() throws Exception {
		// Pages of 2 give 2 rows, then 4 after one load-more; the third page is made to fail.
		FusionCode.PAGE_SIZE = 2;
		NotifyListActivity a = Robolectric.buildActivity(NotifyListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mListView);
		waitUntil(() -> rows(list) == 2);
		String first = text(list.getAdapter().getView(1, null, list), R.id.notify_title_tv);
		View more = ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		more.performClick();
		waitUntil(() -> rows(list) == 4);
		String url = Constant.NOTIFY_URL;
		// Pointing the notify URL at a bad address makes only the next page fail; the finally
		// block puts it back even if the wait times out, so the refresh below and later tests hit
		// the real URL.
		Constant.NOTIFY_URL = HeadlinesTest.BAD_URL;
		try {
			more.performClick(); // page 3 fails
			waitUntil(() -> a.findViewById(R.id.refreshBtn).getVisibility() == View.VISIBLE);
		} finally {
			Constant.NOTIFY_URL = url;
		}
		// Refresh after a failed page must restart from page 1: exactly 2 rows with the same first
		// title, not the 4 already shown plus more, and the next load-more again reaches 4,
		// showing the page counter was reset too.
		a.findViewById(R.id.refresh).performClick();
		waitUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(2, rows(list));
		assertEquals(first, text(list.getAdapter().getView(1, null, list), R.id.notify_title_tv));
		more.performClick();
		waitUntil(() -> rows(list) == 4);
	}

	/** a single tap on the picture pager, as a finger gives it */
	private static void tap(View pager) {
		// Down and up at the same point 50 ms apart, with no movement in between, so the pager
		// sees a tap rather than a swipe.
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		// 1.5 s of looper time lets delayed tap handling and any bar animation finish before
		// visibility is checked.
		idle(1500);
	}

	/** counter, caption, page change and the bars hidden and shown by taps */
	private static void checkPictures(Activity a, int pages, String first, String second) {
		// Used by all three viewers: it expects the counter and caption for page 1, moves to page
		// 2 and expects both to follow, then needs one tap to hide the top and message bars and a
		// second tap to show them again.
		idle(600);
		assertEquals("1/" + pages, text(a, R.id.txt_pic_pagenum));
		assertEquals(first, text(a, R.id.txt_pic_content));
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewer);
		assertEquals(pages, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		idle(1000);
		assertEquals("2/" + pages, text(a, R.id.txt_pic_pagenum));
		assertEquals(second, text(a, R.id.txt_pic_content));
		tap(pager);
		assertEquals(View.GONE, a.findViewById(R.id.relative_top).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.relative_msg).getVisibility());
		tap(pager);
		assertEquals(View.VISIBLE, a.findViewById(R.id.relative_top).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.relative_msg).getVisibility());
	}

	@Test
	public void pictureViewers() throws Exception {
		Bundle b = new Bundle(); // as HeadlinesFragment puts them for edition 9
		// The files come as one comma-separated string and the captions as one string split on
		// "###"; three of each give three pages, each with its own caption.
		b.putString("filelistitem", "tl01.jpg,tl02.jpg,tl03.jpg");
		b.putString("title", "图说：夏日湿地公园");
		b.putString("fileContent", "湖面荷花盛开###栈道上的游客###夕阳下的观鸟塔");
		PictureActivity p = Robolectric.buildActivity(PictureActivity.class, new Intent().putExtras(b)).setup().get();
		assertEquals("图说：夏日湿地公园", text(p, R.id.txt_pic_title));
		checkPictures(p, 3, "湖面荷花盛开", "栈道上的游客");

		PicListItem item = new PicListItem();
		item.setTitle("夜市里的烟火气");
		item.setOriginalpic("cs01.jpg,cs02.jpg,cs03.jpg");
		// Three pictures but only two captions; the checks below show page 3 keeps the second
		// caption instead of clearing it or failing.
		item.setFileContent("夜市入口###排队的小吃摊");
		b = new Bundle();
		b.putSerializable("piclistitem", item);
		PicPreviewActivity pp = Robolectric.buildActivity(PicPreviewActivity.class, new Intent().putExtras(b)).setup().get();
		assertEquals("夜市里的烟火气", text(pp, R.id.txt_pic_title));
		checkPictures(pp, 3, "夜市入口", "排队的小吃摊");
		((ViewPager) pp.findViewById(R.id.viewer)).setCurrentItem(2);
		idle(1000);
		assertEquals("3/3", text(pp, R.id.txt_pic_pagenum));
		assertEquals("排队的小吃摊", text(pp, R.id.txt_pic_content)); // no third caption: the last one stays
	}

	/**
	 * Builds the push viewer with the picture-set id to fetch and pushFlag, the two extras its
	 * back handling and loading read.
	 */
	private static PicPreviewPushActivity push(String id, boolean pushFlag) throws Exception {
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putBoolean("pushFlag", pushFlag);
		return Robolectric.buildActivity(PicPreviewPushActivity.class, new Intent().putExtras(b)).setup().get();
	}

	@Test
	public void pushPicturesByIdAndBack() throws Exception {
		final PicPreviewPushActivity a = push("40563", true);
		waitUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals("老茶馆的一天", text(a, R.id.txt_pic_title));
		checkPictures(a, 3, "茶馆门口", "沏茶的老师傅");
		// While mainStartedFlag is still false, back starts WelcomeActivity so the app comes up
		// from the start, and finishes the viewer.
		a.findViewById(R.id.img_back).performClick(); // main not running: the app starts anew
		assertEquals(WelcomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Once the main screen counts as started, back only finishes the viewer and starts
		// nothing.
		FusionCode.mainStartedFlag = true;
		PicPreviewPushActivity b = push("40563", true);
		b.findViewById(R.id.img_back).performClick();
		assertNull(shadowOf(b).getNextStartedActivity());
		assertTrue(b.isFinishing());
		// An id with no picture set ends in a toast once loading is hidden, rather than an empty
		// viewer.
		final PicPreviewPushActivity c = push("99999", false);
		waitUntil(() -> c.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals("图集不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adaptersBindTheirRows() throws Exception {
		// A plain started Activity is enough as the context for inflating each adapter's rows;
		// each getView call passes no convertView, so every row is freshly inflated.
		Activity c = Robolectric.buildActivity(Activity.class).setup().get();
		AppItem app = new AppItem();
		app.setName("公交查询");
		app.setScore("4.5");
		app.setDetail("实时公交");
		View v = new AppAdapter(c, new ArrayList<AppItem>(Arrays.asList(app))).getView(0, null, null);
		assertEquals("公交查询|4.5|实时公交", text(v, R.id.appname) + "|" + text(v, R.id.appscore) + "|" + text(v, R.id.appdetail));

		PicListItem pic = new PicListItem();
		pic.setTitle("湿地");
		pic.setSmallpic("a.jpg");
		v = new PicListAdapter(c, Arrays.asList(pic)).getView(0, null, null);
		assertEquals("湿地", text(v, R.id.txt_pic_item));
		// PicListAdapter sizes each picture to a third of the screen height, so the expected value
		// comes from the same display metrics.
		assertEquals(c.getResources().getDisplayMetrics().heightPixels / 3,
				v.findViewById(R.id.img_pic_item).getLayoutParams().height);

		ScanAdapter scan = new ScanAdapter(c);
		scan.setList(Arrays.asList("x.jpg", "y.jpg"));
		ViewGroup box = new android.widget.FrameLayout(c);
		// instantiateItem adds the page to the container itself and tags its image with the path
		// at that position, here the second path for position 1.
		v = (View) scan.instantiateItem(box, 1);
		assertEquals(2, scan.getCount());
		assertEquals("y.jpg", v.findViewById(R.id.image).getTag());
		assertSame(v, box.getChildAt(0));

		HeadlinesListInfo h = new HeadlinesListInfo();
		h.setId("10202");
		h.setTitle("湿地公园");
		h.setColumnid("102");
		h.setIsClick("1");
		// A position past the single item still binds that item, and clicking the row opens the
		// article detail with the item's id and column id plus the title given to the adapter.
		v = new ShowImageAdapter(c, Arrays.asList(h), "1", "0", "达人秀", "126").getView(5, null, null);
		assertEquals("湿地公园", text(v, R.id.viewflowindicTextView));
		v.performClick();
		Intent i = shadowOf(c).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("10202|102|达人秀", i.getStringExtra("id") + "|" + i.getStringExtra("columnid") + "|" + i.getStringExtra("title"));

		ScreenObj s1 = new ScreenObj(), s2 = new ScreenObj();
		s1.setTitle("航拍");
		s2.setTitle("剪纸");
		// Position 3 over two items binds the second item, and the dot strip holds one dot per
		// item.
		v = new VideoAdapter(c, Arrays.asList(s1, s2), "0", "3", "视频").getView(3, null, null);
		assertEquals("剪纸", text(v, R.id.viewflowindicTextView));
		assertEquals(2, ((ViewGroup) v.findViewById(R.id.dian)).getChildCount());

		VoteObjItem o = new VoteObjItem();
		o.setAddress("城东街道");
		o.setPerson("李华");
		o.setContent("垃圾分类");
		o.setUsrCount("12");
		// The rank line comes from the row position: position 1 reads as second place, and the
		// vote count gets a suffix.
		v = new VoteListAdapter(c, Arrays.asList(o, o)).getView(1, null, null);
		assertEquals("城东街道|李华|垃圾分类|12人|暂排第2", text(v, R.id.txt_address) + "|" + text(v, R.id.txt_person) + "|"
				+ text(v, R.id.txt_content) + "|" + text(v, R.id.txt_num) + "|" + text(v, R.id.txt_mc));

		CollectListObj f = new CollectListObj();
		f.setTitle("图书馆新馆");
		f.setSummary("藏书八十万册");
		// isTopic 2 shows the flag text and hides the head image; isTopic 0 hides the flag.
		f.setIsTopic(2);
		v = new CollectListAdapter(c, Arrays.asList(f)).getView(0, null, null);
		assertEquals("图书馆新馆|藏书八十万册|推荐", text(v, R.id.titleTextView) + "|" + text(v, R.id.contentTextView) + "|"
				+ text(v, R.id.flagImageView));
		assertEquals(View.GONE, v.findViewById(R.id.headImageView).getVisibility());
		f.setIsTopic(0);
		assertEquals(View.GONE, new CollectListAdapter(c, Arrays.asList(f)).getView(0, null, null)
				.findViewById(R.id.flagImageView).getVisibility());

		ReviewListObj r = new ReviewListObj();
		r.setSummary("支持");
		// An unreadable ctime shows the time-error text instead of throwing.
		r.setCtime("bad");
		ReviewUser u = new ReviewUser();
		u.setDn("读者小王");
		r.setPuser(u);
		ReviewContent rc = new ReviewContent();
		rc.setTitle("道路改造");
		r.setPcontent(rc);
		// With the flag true the row has no original-title view at all; with false it shows the
		// original article's title after a prefix.
		v = new CommentListAdapter(c, Arrays.asList(r), true).getView(0, null, null);
		assertEquals("支持|读者小王|时间有误", text(v, R.id.comment_content_tv) + "|" + text(v, R.id.comment_username_tv)
				+ "|" + text(v, R.id.comment_ctime_tv));
		assertNull(v.findViewById(R.id.news_title_name_tv));
		v = new CommentListAdapter(c, Arrays.asList(r), false).getView(0, null, null);
		assertEquals("[原文]道路改造", text(v, R.id.news_title_name_tv));
	}

	private static String ago(long ms) {
		// Formats the moment ms before now in the same pattern the adapters parse; a negative ms
		// gives a time in the future.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - ms));
	}

	@Test
	public void relativeTimes() throws Exception {
		Activity c = Robolectric.buildActivity(Activity.class).setup().get();
		CommentListAdapter comments = new CommentListAdapter(c, null, true);
		ReleaseListAdapter posts = new ReleaseListAdapter(c, null);
		long min = 60000, hour = 60 * min, day = 24 * hour;
		// Zero elapsed reads as one second; 10 min 5 s drops the seconds; 3 h 10 min rounds down
		// to hours; 2 d 5 h to days; a future time gives the error text; a slash-separated date
		// that does not match the pattern gives null.
		String[][] cases = { { ago(0), "1秒前" }, { ago(10 * min + 5000), "10分钟前" }, { ago(3 * hour + 10 * min), "3时前" },
				{ ago(2 * day + 5 * hour), "2天前" }, { ago(-hour), "时间有误" }, { "2014/06/20", null } };
		for (String[] t : cases) {
			// Both adapters must agree on every case; the input string doubles as the assertion
			// message so a failing case names itself.
			assertEquals(t[0], t[1], comments.calDataSpace(t[0]));
			assertEquals(t[0], t[1], posts.calDataSpace(t[0]));
		}
		// a post whose time can't be read shows the parse-error text
		ReleaseInfo p = new ReleaseInfo();
		p.setCreatedAt("bad");
		p.setText("x");
		p.setCommentsCount("0");
		ReleaseUser u = new ReleaseUser();
		u.setScreenName("老街坊");
		p.setUser(u);
		View v = new ReleaseListAdapter(c, Arrays.asList(p)).getView(0, null, null);
		// The release row catches an unparseable createdAt and shows its own parse-error text,
		// different from the comment adapter's.
		assertEquals("日期解析错误", text(v, R.id.time));
	}

	@Test
	public void voteDates() {
		VoteInfo v = new VoteInfo();
		v.setValidBegin("2014-06-01 00:00:00");
		v.setValidEnd("2014-12-31 23:59:59");
		// A full timestamp is shown as a year-month-day date with Chinese unit characters; reading
		// it twice shows the getter does not rewrite the stored value into a form it can no longer
		// parse.
		assertEquals("2014年06月01日", v.getValidBegin());
		assertEquals("2014年06月01日", v.getValidBegin()); // read again: unchanged
		assertEquals("2014年12月31日", v.getValidEnd());
		v.setValidBegin("2014-06-01");
		v.setValidEnd("20141231 235959");
		// Strings not matching the full timestamp pattern are returned exactly as set.
		assertEquals("2014-06-01", v.getValidBegin());
		assertEquals("20141231 235959", v.getValidEnd());
	}
}
