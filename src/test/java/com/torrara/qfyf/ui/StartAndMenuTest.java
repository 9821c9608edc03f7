/*
 * Tests start-up and navigation: the welcome screen handing over to the main activity, the two
 * sliding menus, page switching and highlighting from the left menu, launching again after back,
 * finishing while columns still load, turning the phone, and the service and complaints pages. The
 * main activity stores its sliding menu in the static MyApplication.sm, which the helpers read to
 * decide whether the menu is open. FragmentControlCenter hands out one model per page, and
 * switchContent shows the model's fragment in the content frame. Time is moved forward with idle
 * so delayed work such as the welcome hand-over and the menu highlight runs.
 */
package com.torrara.qfyf.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrara.qfyf.AppTestBase;
import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.controller.FragmentControlCenter;
import com.torrara.qfyf.controller.FragmentModel;
import com.torrara.qfyf.fragment.*;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;

public class StartAndMenuTest extends AppTestBase {

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static Fragment content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** the left menu row whose text is highlighted (exactly one) */
	private static int highlighted(ListView list) {
		// Scans the visible menu rows and compares each text color with left_blue; finding a
		// second match fails the test, and -1 means no row is highlighted.
		int found = -1, blue = list.getResources().getColor(R.color.left_blue);
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.menu_GridView_text)).getCurrentTextColor() == blue) {
				assertEquals("one highlighted row", -1, found);
				found = i;
			}
		return found;
	}

	/** opens the left menu with its button, as the user does, and taps a row */
	private static void tapRow(MainActivity main, int row) {
		// The menu button toggles the menu, so it is only clicked when the menu is closed;
		// clicking an open menu would close it before the row is tapped.
		if (!MyApplication.sm.isMenuShowing())
			main.findViewById(R.id.main_left_btn).performClick();
		idle(10);
		ListView list = (ListView) main.findViewById(R.id.main_left_menuGridView);
		// The child view is passed as the clicked view because the row handlers may read from it.
		list.performItemClick(list.getChildAt(row), row, row);
		idle(10);
	}

	/** UrlActivity started with the intent shows the title and loads the url */
	private static UrlActivity openUrl(Intent it, String url, String title) {
		// Checks that the intent targets UrlActivity, then builds the page from it so its title
		// and the URL its WebView loads can be checked.
		assertEquals(UrlActivity.class.getName(), it.getComponent().getClassName());
		UrlActivity page = Robolectric.buildActivity(UrlActivity.class, it).setup().get();
		assertEquals(title, ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.url_webView)).getLastLoadedUrl());
		return page;
	}

	@Test
	public void welcomeHandsOverToMainWithMenus() {
		Context app = RuntimeEnvironment.getApplication();
		assertSame(app, MyApplication.getInstance());
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, MyApplication.screenWidth);
		// The application records the screen size on start; a taller-than-wide screen confirms the
		// portrait metrics were read.
		assertTrue(MyApplication.screenHeight > MyApplication.screenWidth);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// No hand-over after 1.9 s but one by 2.1 s, which brackets the welcome delay.
		idle(1900);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		idle(200);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// Clearing the static menu first means the check below proves this MainActivity built its
		// own sliding menu around its content frame.
		MyApplication.sm = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("新闻中心", text(main, R.id.main_title_tv));
		assertTrue(content(main) instanceof NewFragment);
		assertTrue(FusionCode.mainStartedFlag);
		assertSame(main.findViewById(R.id.content_frame), MyApplication.sm.findViewById(R.id.content_frame));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof LeftFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame_two) instanceof RightFragment);
		assertFalse(MyApplication.sm.isMenuShowing() || MyApplication.sm.isSecondaryMenuShowing());
		main.findViewById(R.id.main_left_btn).performClick();
		assertTrue(MyApplication.sm.isMenuShowing());
		// The right button opens the secondary menu, and a second press closes it, leaving neither
		// menu open.
		main.findViewById(R.id.main_right_btn).performClick();
		assertTrue(MyApplication.sm.isSecondaryMenuShowing());
		main.findViewById(R.id.main_right_btn).performClick();
		assertFalse(MyApplication.sm.isSecondaryMenuShowing() || MyApplication.sm.isMenuShowing());
	}

	/** WelcomeActivity launched as from the home screen, and the MainActivity it hands over to */
	private static ActivityController<MainActivity> launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 2.1 s is past the welcome delay measured above, so the next started activity is the
		// hand-over to MainActivity.
		idle(2100);
		return Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
	}

	/** the news centre with its tabs and the first tab's rows; the left menu still switches pages */
	private static void assertNewsCentreWorks(MainActivity main) throws Exception {
		assertEquals("新闻中心", text(main, R.id.main_title_tv));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Waits until the news centre has its 3 tabs and the first tab's list holds 4 rows, then
		// checks the left menu can still switch to the video page and back.
		waitUntil(() -> pager.getAdapter().getCount() == 3 && pager.findViewById(R.id.mListView) != null
				&& HeadlinesTest.rows((ListView) pager.findViewById(R.id.mListView)) == 4);
		tapRow(main, 2);
		assertTrue(content(main) instanceof VideoFragment);
		tapRow(main, 0);
		assertTrue(content(main) instanceof NewFragment && content(main).getView().isShown());
	}

	@Test
	public void launchedAgainAfterBackShowsNewsCentre() throws Exception {
		ActivityController<MainActivity> first = launch();
		assertNewsCentreWorks(first.get());
		// 1.1 s lets the left menu's delayed highlight run before finishing, so the relaunch below
		// starts after a fully shown first screen.
		idle(1100); // the user has seen the screen (LeftFragment's highlight is done)
		first.get().finish(); // back
		// Taking the first instance through pause, stop and destroy leaves static state behind,
		// and the second launch must still show a working news centre.
		first.pause().stop().destroy();
		assertNewsCentreWorks(launch().get());
	}

	@Test
	public void backAtOnceWhileColumnsLoadLeavesQuietly() throws Exception {
		String url = Constant.GETMENU_URL;
		// A loopback socket on a free port with a backlog of 1 accepts the connection but never
		// answers, so the column request hangs until the socket is accepted and closed.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Constant.GETMENU_URL = "http://127.0.0.1:" + slow.getLocalPort() + "/?sign=";
			ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
			c.get().finish(); // back before the answer and before the menu's first-row highlight
			c.pause().stop().destroy();
			// Closing the accepted connection makes the request fail only after the activity is
			// destroyed, which exercises the failure path on a dead screen.
			slow.accept().close(); // the columns request fails only now
			waitUntil(() -> "网络不给力，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
			// Lets the delayed menu highlight come due on the destroyed activity; the test passes
			// if neither it nor the failure toast throws.
			idle(1100);
		} finally {
			Constant.GETMENU_URL = url;
		}
	}

	@Test
	public void turnedPhoneShowsNewsCentre() throws Exception {
		ActivityController<MainActivity> c = launch();
		waitUntil(() -> ((ViewPager) c.get().findViewById(R.id.pager)).getAdapter().getCount() == 3);
		// recreate runs the activity through a configuration change, and the new instance must
		// show a working news centre again.
		c.recreate();
		assertNewsCentreWorks(c.get());
	}

	@Test
	public void leftMenuRowsSwitchPageTitleAndHighlight() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_left_btn).performClick();
		idle(1100); // LeftFragment highlights row 0 after a second
		ListView list = (ListView) main.findViewById(R.id.main_left_menuGridView);
		// Seven rows: six pages and, as the last row, the complaints link.
		assertEquals(7, list.getChildCount());
		assertEquals(0, highlighted(list));
		List<Class<?>> pages = Arrays.<Class<?>>asList(NewFragment.class, NewFragment.class, VideoFragment.class,
				ShowImageFragment.class, ReleaseFragment.class, InteractionFragment.class);
		String[] titles = { "新闻中心", "名流签到", "城市视频", "达人秀", "我要投稿", "在线互动" };
		Fragment news = content(main);
		// Walks rows 1 to 5 and back to 0; each tap must show the row's page and title, move the
		// highlight to that row and close the menu.
		for (int row : new int[] { 1, 2, 3, 4, 5, 0 }) {
			tapRow(main, row);
			assertEquals(pages.get(row), content(main).getClass());
			assertTrue(content(main).getView().isShown());
			assertEquals(titles[row], text(main, R.id.main_title_tv));
			assertEquals(row, highlighted(list));
			assertFalse(MyApplication.sm.isMenuShowing());
		}
		// Returning to row 0 shows the same NewFragment instance as at start rather than a new
		// one.
		assertSame(news, content(main));
	}

	@Test
	public void leftMenuLastRowOpensComplaintsPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment shown = content(main);
		tapRow(main, 6);
		// The last row opens a separate activity instead of switching pages, so the content and
		// title stay as they were while the highlight still moves to row 6.
		assertSame(shown, content(main));
		assertEquals("新闻中心", text(main, R.id.main_title_tv));
		assertEquals(6, highlighted((ListView) main.findViewById(R.id.main_left_menuGridView)));
		Intent it = shadowOf(main).getNextStartedActivity();
		UrlActivity page = openUrl(it, Constant.ReportComplaints_Url, "便民服务");

		// links open inside the page; back goes back in the page first; the back arrow closes it
		WebView web = (WebView) page.findViewById(R.id.url_webView);
		ShadowWebView sw = shadowOf(web);
		// The client returns true and loads the link into the same WebView, so links stay inside
		// the page.
		assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/next"));
		assertEquals("http://example.com/next", sw.getLastLoadedUrl());
		sw.pushEntryToHistory(Constant.ReportComplaints_Url); // the WebView's history of the two pages
		sw.pushEntryToHistory("http://example.com/next");
		// With two pages in history, the two back presses lead to exactly one goBack and the page
		// stays open; only the back arrow finishes it.
		for (int i = 0; i < 2; i++)
			page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, sw.getGoBackInvocations());
		assertFalse(page.isFinishing());
		page.findViewById(R.id.backImageView).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void controlCenterKeepsOneModelPerPage() {
		Context c = RuntimeEnvironment.getApplication();
		// getInstance returns the same control center for the same context.
		FragmentControlCenter fc = FragmentControlCenter.getInstance(c);
		assertSame(fc, FragmentControlCenter.getInstance(c));
		HashSet<FragmentModel> models = new HashSet<FragmentModel>();
		// The second round adds the same ten models again and the set stays at 10, so each getter
		// keeps one model per page instead of making a new one per call.
		for (int round = 0; round < 2; round++) {
			models.addAll(Arrays.asList(fc.getTTTJFragmentModel(c), fc.getXWZXFragmentModel(c),
					fc.getMLQDFragmentModel(c), fc.getTZPTFragmentModel(c), fc.getWSCFragmentModel(c),
					fc.getQGSDFragmentModel(c), fc.getBMFWFragmentModel(c), fc.getTSJBFragmentModel(c),
					fc.getZXHDFragmentModel(c), fc.getReleaseFragmentModel(c)));
			assertEquals(10, models.size());
		}
		assertTrue(fc.getBMFWFragmentModel(c).getFragment() instanceof ServiceFragment);
		assertTrue(fc.getTSJBFragmentModel(c).getFragment() instanceof ReportComplaintsFragment);
	}

	@Test
	public void serviceTilesOpenTheirPages() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// switchContent shows the service page straight from its model, without going through the
		// menu.
		main.switchContent(FragmentControlCenter.getInstance(main).getBMFWFragmentModel(main));
		idle(10);
		assertEquals("便民服务", text(main, R.id.main_title_tv));
		GridView grid = (GridView) main.findViewById(R.id.main_left_bmfw_menuGridView);
		// The service grid has 12 tiles; the first, second and last each open UrlActivity with
		// their own URL and title.
		assertEquals(12, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		openUrl(shadowOf(main).getNextStartedActivity(), "http://tianqi.2345.com/qidong/60673.htm", "天气预报");
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		openUrl(shadowOf(main).getNextStartedActivity(), Constant.DFCYDH_URL, "常用电话");
		grid.performItemClick(grid.getChildAt(11), 11, 11);
		openUrl(shadowOf(main).getNextStartedActivity(), "http://www.ntcaac.com/ddhb_3.asp", "航班时刻表");
	}

	@Test
	public void complaintsPageShowsWebPageWithProgress() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.switchContent(FragmentControlCenter.getInstance(main).getTSJBFragmentModel(main));
		idle(10);
		assertEquals("便民服务", text(main, R.id.main_title_tv));
		WebView web = (WebView) main.findViewById(R.id.htmlWebView);
		assertEquals(Constant.ReportComplaints_Url, shadowOf(web).getLastLoadedUrl());
		TextView percent = (TextView) main.findViewById(R.id.progressTextView);
		// The chrome client's progress is written as a percentage while the progress bar stays
		// shown, and at 100 the bar is hidden.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		idle(10);
		assertEquals("40%", percent.getText().toString());
		assertTrue(main.findViewById(R.id.report_complaints_ll).isShown());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		idle(10);
		assertFalse(main.findViewById(R.id.report_complaints_ll).isShown());
		// Switching away and back builds the complaints view again, and exactly one receiver for
		// HAPPY_URL_RECEIVER remains registered afterwards.
		main.switchContent(FragmentControlCenter.getInstance(main).getXWZXFragmentModel(main));
		idle(10);
		main.switchContent(FragmentControlCenter.getInstance(main).getTSJBFragmentModel(main));
		idle(10);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()) // the earlier view let its receiver go
				.getReceiversForIntent(new Intent(Constant.HAPPY_URL_RECEIVER)).size());
	}
}
