/*
 * Robolectric tests of data handling and helpers without an activity. They cover JSON parsed into
 * entities or an error message, SQLite caches keyed by three strings, Utility's cache size
 * helpers, the banner timer with its dot views, and ViewFlow's timed advance. Each test builds its
 * own input; page builds a headlines answer whose list and top entries share ids and titles.
 */
package com.torrara.qfyf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrara.qfyf.adapter.ImageAdapter;
import com.torrara.qfyf.controller.AutoShowPager;
import com.torrara.qfyf.controller.InitBandertView;
import com.torrara.qfyf.controller.JsonController;
import com.torrara.qfyf.dbhelper.DBHelper;
import com.torrara.qfyf.dbhelper.Headlinesdb;
import com.torrara.qfyf.dbhelper.TableMenudb;
import com.torrara.qfyf.dbhelper.Topdb;
import com.torrara.qfyf.entity.jsonentity.HeadlinesEntity;
import com.torrara.qfyf.entity.jsonentity.HeadlinesListInfo;
import com.torrara.qfyf.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.qfyf.entity.jsonentity.ScreenEntity;
import com.torrara.qfyf.entity.jsonentity.TableEntity;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Variable;
import com.torrara.qfyf.widget.bander.ViewFlow;

public class DataRulesTest extends AppTestBase {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final JsonController json = JsonController.getInstance();

	/**
	 * Builds a code-1000 answer with one list entry and one top entry per id, each titled t
	 * followed by the id, and parses it with getHeadlinesInfo.
	 */
	private HeadlinesEntity page(String... ids) throws Exception {
		StringBuilder list = new StringBuilder(), top = new StringBuilder();
		for (String id : ids) {
			list.append("{\"id\":\"" + id + "\",\"title\":\"t" + id + "\",\"edition\":\"9\",\"smallpic\":\"a.jpg\"},");
			top.append("{\"id\":\"" + id + "\",\"title\":\"t" + id + "\",\"originalpic\":\"o.jpg\",\"isClick\":\"1\"},");
		}
		return (HeadlinesEntity) json.getHeadlinesInfo(ctx,
				"{\"code\":1000,\"msg\":\"ok\",\"obj\":{\"list\":[" + list + "],\"top\":[" + top + "]}}");
	}

	@Test
	public void jsonControllerEntitiesAndMessages() throws Exception {
		HeadlinesEntity e = page("1", "2");
		assertEquals(2, e.getObj().getList().size());
		assertEquals("t2", e.getObj().getList().get(1).getTitle());
		assertEquals("9", e.getObj().getList().get(0).getEdition());
		assertEquals("o.jpg", e.getObj().getTop().get(0).getOriginalpic());
		Object table = json.getTableInfo(ctx, "{\"code\":1000,\"msg\":\"ok\",\"obj\":[{\"id\":\"4177\",\"pid\":\"4176\",\"name\":\"本地新闻\"}]}");
		assertEquals("4176", ((TableEntity) table).getObj().get(0).getPid());
		// A failing code gives back the msg text as a String instead of an entity, and empty or
		// non-JSON input also gives a String.
		assertEquals("用户名或密码错误", json.getTableInfo(ctx, "{\"code\":1004,\"msg\":\"用户名或密码错误\"}"));
		assertTrue(json.getHeadlinesInfo(ctx, "") instanceof String);
		assertTrue(json.getNewDetailInfo(ctx, "<html>oops") instanceof String);
		ScreenEntity s = json.getScreenInfo(ctx, "{\"code\":1000,\"msg\":\"ok\",\"obj\":[{\"id\":\"v1\",\"video\":\"v1.mp4\"}],\"top\":[]}");
		assertEquals("v1.mp4", s.getObj().get(0).getVideo());
		assertEquals(0, s.getTop().size());
		// getScreenInfo gives null for both a failing code and unparsable text.
		assertNull(json.getScreenInfo(ctx, "{\"code\":1001,\"msg\":\"no\"}"));
		assertNull(json.getScreenInfo(ctx, "not json"));
	}

	@Test
	public void dbHelpersKeepOtherColumnsAndReplaceTheMenu() throws Exception {
		Headlinesdb lines = new Headlinesdb(ctx);
		Topdb tops = new Topdb(ctx);
		// The same pages are stored under keys that differ only in the third string, so the reads
		// and deletes below show that each touches only its own key.
		lines.insertHeadline(page("7", "3"), "1", "0", "102");
		lines.insertHeadline(page("5"), "1", "0", "106");
		tops.insertTop(page("7", "3"), "1", "0", "102");
		tops.insertTop(page("5"), "1", "0", "106");
		List<HeadlinesListInfo> got = lines.getLinesEntity("1", "0", "102");
		// Rows come back in the order they were inserted, with their other columns kept.
		assertEquals(Arrays.asList("t7", "t3"), Arrays.asList(got.get(0).getTitle(), got.get(1).getTitle()));
		assertEquals("a.jpg", got.get(0).getSmallpic());
		List<HeadlinesTopInfo> top = tops.getTop("1", "0", "102");
		assertEquals("o.jpg", top.get(1).getOriginalpic());
		// Deleting column 102 must leave 106 intact, and a different second key ("3") finds
		// nothing.
		lines.deleteAllHeadline("1", "0", "102");
		tops.deleteTop("1", "0", "102");
		assertEquals(0, lines.getLinesEntity("1", "0", "102").size());
		assertEquals(0, tops.getTop("1", "0", "102").size());
		assertEquals("t5", lines.getLinesEntity("1", "0", "106").get(0).getTitle());
		assertEquals(1, tops.getTop("1", "0", "106").size());
		assertEquals(0, lines.getLinesEntity("1", "3", "106").size());
		TableMenudb menu = new TableMenudb(ctx);
		String col = "{\"id\":\"1\",\"pid\":\"0\",\"name\":\"n\"}";
		menu.insertTableMenu((TableEntity) json.getTableInfo(ctx, "{\"code\":1000,\"obj\":[" + col + "," + col + "]}"));
		// Two rows, a delete, then one row must leave exactly one, so deleteAllTableMenu empties
		// the whole menu table.
		menu.deleteAllTableMenu();
		menu.insertTableMenu((TableEntity) json.getTableInfo(ctx, "{\"code\":1000,\"obj\":[" + col + "]}"));
		assertEquals(1, DatabaseUtils.queryNumEntries(new DBHelper(ctx).getReadableDatabase(), Variable.T_TABLE_MENU));
	}

	@Test
	public void cacheSizeAndClearing() throws Exception {
		// One 768-byte file in the cache root and one in a subdirectory check that the size is
		// recursive: 1536 bytes, printed as 1.5K.
		File dir = new File(Utility.getDiskCacheDir(ctx), "sub");
		dir.mkdirs();
		for (String name : new String[] { "a", "sub/b" })
			try (FileOutputStream out = new FileOutputStream(new File(Utility.getDiskCacheDir(ctx), name))) {
				out.write(new byte[768]);
			}
		File cache = new File(Utility.getDiskCacheDir(ctx));
		assertEquals(1536, Utility.getTotalSizeOfFilesInDir(cache));
		assertEquals("1.5K", Utility.convertFileSize(1536));
		assertEquals("3M", Utility.convertFileSize(3L * 1024 * 1024));
		Utility.delAllFile(cache.getPath());
		// The cache directory itself survives but is empty, and its total of 0 prints as 0M.
		assertTrue(cache.isDirectory());
		assertEquals(0, cache.list().length);
		assertEquals("0M", Utility.convertFileSize(Utility.getTotalSizeOfFilesInDir(cache)));
	}

	@Test
	public void autoShowPagerPostsPositionsAndDotsFollow() throws Exception {
		List<Integer> shown = Collections.synchronizedList(new ArrayList<Integer>());
		Handler handler = new Handler(Looper.getMainLooper(), msg -> shown.add(msg.what));
		// A real java.util.Timer is used, so waitUntil lets real time pass while idling the main
		// looper; the timer is cancelled in finally so its thread does not outlive the test.
		Timer timer = new Timer();
		try {
			new AutoShowPager(handler, timer, true, 0, 3, 30).autoShow();
			waitUntil(() -> shown.size() >= 4);
		} finally {
			timer.cancel();
		}
		// The messages carry positions that wrap from 2 back to 0.
		assertEquals(Arrays.asList(1, 2, 0, 1), shown.subList(0, 4));
		LinearLayout group = new LinearLayout(ctx);
		InitBandertView dots = new InitBandertView();
		// Three dots are expected in the group with index 1 white; updatedot then moves the white
		// dot to index 2.
		ImageView[] views = dots.initDotView(ctx, group, 3, 1);
		assertEquals(3, group.getChildCount());
		assertDots(views, 1);
		dots.updatedot(views, 2);
		assertDots(views, 2);
	}

	private static void assertDots(ImageView[] views, int white) {
		// Each dot is checked by the resource id its drawable was created from.
		for (int i = 0; i < views.length; i++)
			assertEquals(i == white ? R.drawable.guide_dot_white : R.drawable.guide_dot_black,
					shadowOf(views[i].getDrawable()).getCreatedFromResId());
	}

	@Test
	public void viewFlowMovesOnWhileTheTimerRuns() throws Exception {
		HeadlinesTopInfo a = new HeadlinesTopInfo(), b = new HeadlinesTopInfo();
		a.setTitle("甲");
		b.setTitle("乙");
		ViewFlow flow = new ViewFlow(ctx);
		flow.setAdapter(new ImageAdapter(ctx, Arrays.asList(a, b), "1", "0", "t"));
		flow.setTimeSpan(4500);
		// 2000 modulo 2 is 0, so the first item 甲 shows.
		flow.setSelection(2000);
		flow.startAutoFlowTimer();
		assertEquals("甲", title(flow));
		// With a 4500 ms span, 4400 ms is too early; at 4600 ms the first step shows 乙, and 4500
		// ms later the flow wraps back to 甲.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
		assertEquals("甲", title(flow));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("乙", title(flow));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals("甲", title(flow));
		flow.stopAutoFlowTimer();
		// After stopAutoFlowTimer, two more spans pass with no change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
		assertEquals("甲", title(flow));
	}

	private static String title(ViewFlow flow) {
		// The banner's single child holds the title text view.
		return ((TextView) flow.getChildAt(0).findViewById(R.id.viewflowindicTextView)).getText().toString();
	}
}
