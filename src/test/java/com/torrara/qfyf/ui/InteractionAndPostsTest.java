/*
 * Drives the posts and polls pages that MainActivity's left menu opens, the comment and poll
 * screens they lead to, and a video adapter's player launch. openPage taps the left button, taps a
 * menu row and waits for the page's list to reach a given row count. Rows are then read through
 * rowText, which skips header views. Paging is tested by tapping the list's footer. Some tests
 * swap static URLs in Constant, or FusionCode.PAGE_SIZE, to get an error answer or overlapping
 * pages, and put them back in a finally block because those statics stay set for later tests.
 */
package com.torrara.qfyf.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torrara.qfyf.AppTestBase;
import com.torrara.qfyf.adapter.VideoAdapter;
import com.torrara.qfyf.entity.jsonentity.ScreenObj;
import com.torrara.qfyf.ui.login.LoginActivity;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;

public class InteractionAndPostsTest extends AppTestBase {

	/** MainActivity with the left menu's row tapped as a user does; returns the page's list once it has rows */
	private static ListView openPage(MainActivity main, int row, final int rows) throws Exception {
		// The menu is opened and the looper idled first, so the menu list has laid-out children to
		// pass to performItemClick.
		main.findViewById(R.id.main_left_btn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView left = (ListView) main.findViewById(R.id.main_left_menuGridView);
		left.performItemClick(left.getChildAt(row), row, row);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView list = (ListView) main.findViewById(R.id.content_frame).findViewById(R.id.mListView);
		// Waiting for the exact count makes sure the first page has arrived.
		waitUntil(() -> rows(list) == rows);
		return list;
	}

	private static int rows(ListView l) {
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static String rowText(ListView l, int row, int id) {
		View v = l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void postsListLoginAndComment() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Row 4 of the menu is the posts page; its first page holds ten posts.
		final ListView list = openPage(main, 4, 10);
		assertEquals("我要投稿", text(main, R.id.main_title_tv));
		assertEquals("建议在人民公园东门增设非机动车停放点。", rowText(list, 0, R.id.contentTextView));
		assertEquals("来自：老街坊", rowText(list, 0, R.id.fromWhere));
		assertEquals("3条评论", rowText(list, 0, R.id.commentNum));
		// This reads adapter position 2 without the header offset. That post has no picture, so
		// its image view is gone.
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.img).getVisibility());
		// a full page offers more; page 2 is short, so it is the last one
		final View foot = com.torrara.qfyf.fragment.HeadlinesTest.foot(list);
		assertEquals(View.VISIBLE, foot.getVisibility());
		String url = Constant.VSEND_URL;
		Constant.VSEND_URL = Constant.GETDETAILS_URL; // answers 1001, no list: page 2 is asked again next
		try {
			foot.performClick();
			// The footer's first child is hidden once the failed request ends, which leaves the
			// footer ready for another tap.
			waitUntil(() -> ((ViewGroup) foot).getChildAt(0).getVisibility() == View.GONE);
		} finally {
			Constant.VSEND_URL = url;
		}
		foot.performClick();
		// Page 2 brings two posts, so there are 10 + 2 = 12 rows, and a page shorter than ten
		// hides the footer.
		waitUntil(() -> rows(list) == 12);
		assertEquals("老城区的停车位还是太少。", rowText(list, 11, R.id.contentTextView));
		assertEquals(View.GONE, com.torrara.qfyf.fragment.HeadlinesTest.foot(list).getVisibility());
		// Commenting on a post needs a login. Logged out, the tap starts LoginActivity; logged in,
		// it starts WeiboSendActivity with the post's id.
		list.performItemClick(null, 1, 1);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		logIn();
		list.performItemClick(null, 1, 1);
		Intent send = shadowOf(main).getNextStartedActivity();
		assertEquals(WeiboSendActivity.class.getName(), send.getComponent().getClassName());
		assertEquals("1", send.getStringExtra("id"));
		WeiboSendActivity w = Robolectric.buildActivity(WeiboSendActivity.class, send).setup().get();
		w.findViewById(R.id.weibo_send_btn).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// An empty comment is refused and the sender stays open.
		assertFalse(w.isFinishing());
		((EditText) w.findViewById(R.id.weibo_send_et)).setText("赞成");
		w.findViewById(R.id.weibo_send_btn).performClick();
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(w.isFinishing());
		((com.torrara.qfyf.widget.SingleLayoutListView) list).pull2RefreshManually();
		waitUntil(() -> "4条评论".equals(rowText(list, 0, R.id.commentNum)));
	}

	@Test
	public void pollVoteOnceAndCountBack() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Row 5 of the menu is the polls page.
		ListView list = openPage(main, 5, 10);
		assertEquals("最美社区评选", rowText(list, 0, R.id.interaction_title_tv));
		assertEquals("25人参与", rowText(list, 0, R.id.interaction_count_tv));
		list.performItemClick(null, 1, 1);
		IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(InteractionDetailActivity.class.getName(), r.intent.getComponent().getClassName());
		final InteractionDetailActivity d = Robolectric.buildActivity(InteractionDetailActivity.class, r.intent)
				.setup().get();
		final ListView options = (ListView) d.findViewById(R.id.vote_listView);
		waitUntil(() -> rows(options) == 3);
		assertEquals("最美社区评选", text(d, R.id.vote_title_tv));
		assertEquals("投票时间：2014年06月01日 至 2014年12月31日", text(d, R.id.vote_time_tv));
		assertEquals("12人", rowText(options, 0, R.id.txt_num));
		options.performItemClick(null, 0, 0);
		// Voting for option 0 raises its count from 12 to 13 once the server answers.
		waitUntil(() -> "13人".equals(rowText(options, 0, R.id.txt_num)));
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		options.performItemClick(null, 1, 1);
		// A second vote in the same poll is refused, and option 1 keeps its count of 8.
		waitUntil(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("8人", rowText(options, 1, R.id.txt_num));
		d.findViewById(R.id.backImageView).performClick();
		// Back finishes with result code 100 and isVote true. Handing that result to MainActivity
		// raises the poll's participant count from 25 to 26 straight away, without a reload.
		assertEquals(100, shadowOf(d).getResultCode());
		assertTrue(shadowOf(d).getResultIntent().getBooleanExtra("isVote", false));
		shadowOf(main).receiveResult(r.intent, 100, shadowOf(d).getResultIntent());
		assertEquals("26人参与", rowText(list, 0, R.id.interaction_count_tv));
	}

	@Test
	public void pollPagesGoOnAfterAnErrorAnswerAndAnOverlappingPage() throws Exception {
		FusionCode.PAGE_SIZE = 11; // the first page ends with poll 11, which page 2 of ten brings again
		String url = Constant.ZXHDLIST_URL;
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// With a page size of 11, the first page holds eleven polls.
			final ListView list = openPage(main, 5, 11);
			View foot = com.torrara.qfyf.fragment.HeadlinesTest.foot(list);
			FusionCode.PAGE_SIZE = 10;
			Constant.ZXHDLIST_URL = Constant.GETDETAILS_URL; // answers code 1001 "文章不存在"
			foot.performClick();
			// The error answer's message is shown as a toast, and the next tap asks for page 2
			// again.
			waitUntil(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
			Constant.ZXHDLIST_URL = url;
			foot.performClick(); // page 2 again
			// 11 + 10 rows less the repeated poll 11 give 20, so the duplicate is dropped.
			waitUntil(() -> rows(list) == 20);
			assertEquals("文化节活动项目", rowText(list, 19, R.id.interaction_title_tv));
			assertEquals(View.VISIBLE, foot.getVisibility()); // a full page: there may be more
			foot.performClick();
			// Page 3 adds one poll; a page that short hides the footer.
			waitUntil(() -> rows(list) == 21);
			assertEquals(View.GONE, foot.getVisibility());
		} finally {
			// These are restored even when an assertion fails, because later tests read the same
			// statics.
			FusionCode.PAGE_SIZE = 10;
			Constant.ZXHDLIST_URL = url;
		}
	}

	@Test
	public void videoBannerOpensPlayer() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List<ScreenObj> videos = new ArrayList<ScreenObj>();
		for (String id : new String[] { "405501", "405505" }) {
			ScreenObj o = new ScreenObj();
			o.setId(id);
			o.setTitle("视频" + id);
			o.setOriginalpic("sp.jpg");
			o.setVideo("v" + id + ".mp4");
			o.setIsClick(id.equals("405501") ? "1" : "0");
			videos.add(o);
		}
		// Two videos are given; in this adapter, positions 2 and 3 give their rows in list order.
		VideoAdapter adapter = new VideoAdapter(host, videos, "0", "3", "视频");
		adapter.getView(3, null, null).performClick(); // isClick "0": not playable
		assertNull(shadowOf(host).getNextStartedActivity());
		adapter.getView(2, null, null).performClick();
		// The tap starts the player's intent, which is replayed to build PlayActivityNew. Its
		// video URI is Constant.VIDEO_URL followed by the item's video field.
		Intent play = shadowOf(host).getNextStartedActivity();
		PlayActivityNew p = Robolectric.buildActivity(PlayActivityNew.class, play).setup().get();
		assertEquals("视频405501", text(p, R.id.titleTextView));
		assertEquals(Constant.VIDEO_URL + "v405501.mp4",
				shadowOf((VideoView) p.findViewById(R.id.play_videoView)).getVideoURIString());
	}
}
