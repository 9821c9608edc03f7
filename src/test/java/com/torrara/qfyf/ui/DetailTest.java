/*
 * Checks NewDetailActivity's article page against the app's server answers, along with the
 * favourites and comment lists it leads to. Every test builds the page through detail, which fills
 * in the extras a column list would pass and waits until the title has text, so the article has
 * loaded before any tap. Title-bar actions are reached through popup, which taps the right button
 * and reads the newest pop-up window. List screens are read through rows and rowText, which skip
 * header and footer views. Logged-in tests call logIn or set Constant.USERNAME and
 * Constant.PASSWORS directly, and requestUrls swaps MyApplication's HttpUtils for one that records
 * the URL of each request it sends.
 */
package com.torrara.qfyf.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.torrara.qfyf.AppTestBase;
import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.ui.login.LoginActivity;
import com.torrara.qfyf.util.constants.Constant;

public class DetailTest extends AppTestBase {

	/** NewDetailActivity with the extras HeadlinesFragment puts for an article of column 102 */
	private static NewDetailActivity detail(String id) throws Exception {
		// id picks the article; the other extras are passed as given, and title is what the page
		// shows in its title bar.
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("fun", "1");
		b.putString("style", "0");
		b.putString("columnid", "102");
		b.putString("title", "头条推荐");
		return detail(new Intent().putExtras(b));
	}

	private static NewDetailActivity detail(Intent intent) throws Exception {
		// setClass lets intents captured from another activity, or built bare, be replayed here.
		// Waiting for a non-empty title marks the article as loaded.
		final NewDetailActivity a = Robolectric.buildActivity(NewDetailActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), NewDetailActivity.class)).setup().get();
		waitUntil(() -> text(a, R.id.detail_title_martext).length() > 0);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** a view of the title bar's pop-up (favourite, font size, comment count), opened as a tap does */
	private static TextView popup(Activity a, int id) {
		// Each call taps the button again, so every lookup is made in a freshly opened pop-up, the
		// last one the application showed.
		a.findViewById(R.id.ivTitleBtnRight).performClick();
		return (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(id);
	}

	private static void waitToast(final String text) throws Exception {
		// Compares against the latest toast only, so an older toast with the same text does not
		// count once a newer one has shown.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void showsArticleAndOpensRelated() throws Exception {
		// MainActivity is built first so the column data in Constant.tableEntity exists before the
		// page opens.
		Robolectric.buildActivity(MainActivity.class).setup(); // loads the columns as the app does
		waitUntil(() -> Constant.tableEntity != null);
		NewDetailActivity a = detail("10201");
		assertEquals("头条推荐", text(a, R.id.ivTitleName));
		assertEquals("老城区道路改造工程今日启动", text(a, R.id.detail_title_martext));
		assertEquals("06-20 09:30", text(a, R.id.detail_time_tv));
		assertEquals("来源：本市日报", text(a, R.id.detail_source_tv));
		assertEquals("2评论", popup(a, R.id.details_inpop_num_tv).getText().toString());
		ViewGroup more = (ViewGroup) a.findViewById(R.id.details_morecommend_tv_layout);
		assertEquals(View.VISIBLE, a.findViewById(R.id.details_moreCommend_layout).getVisibility());
		// Two related articles are listed. Tapping the first starts another NewDetailActivity for
		// id 10203 in the same column, and that page titles itself differently from one opened
		// from a column.
		assertEquals(2, more.getChildCount());
		assertEquals("市区新增五百个公共自行车站点", ((TextView) more.getChildAt(1)).getText().toString());
		more.getChildAt(0).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10203", next.getStringExtra("id"));
		assertEquals("102", next.getStringExtra("columnid"));
		assertEquals("1", next.getStringExtra("fun"));
		NewDetailActivity b = detail(next);
		assertEquals("更多推荐", text(b, R.id.ivTitleName));
		assertEquals("市民服务中心新增二十项网上办理业务", text(b, R.id.detail_title_martext));
	}

	@Test
	public void fontSizeAndLike() throws Exception {
		NewDetailActivity a = detail("10203");
		popup(a, R.id.details_inpop_textsize_tv).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("字体大小", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
		ListView sizes = (ListView) d.findViewById(R.id.listView1);
		assertEquals(5, sizes.getAdapter().getCount());
		// Position 0 of the five sizes sets TextSize.LARGEST on the web view, and choosing it
		// closes the dialog.
		sizes.performItemClick(null, 0, 0);
		WebView web = (WebView) a.findViewById(R.id.webView);
		assertEquals(TextSize.LARGEST, web.getSettings().getTextSize());
		assertFalse(d.isShowing());
		TextView like = (TextView) a.findViewById(R.id.commetncount_tv);
		assertEquals("赞一下", like.getText().toString());
		// The like label flips with each tap, checked at once without waiting for any answer.
		like.performClick();
		assertEquals("已赞过", like.getText().toString());
		like.performClick();
		assertEquals("赞一下", like.getText().toString());
	}

	@Test
	public void loggedOutIsSentToLogin() throws Exception {
		NewDetailActivity a = detail("10201");
		// Logged out, favouriting and sending a comment both start LoginActivity for result with
		// request code 100. Opening the comment count starts it without a result.
		popup(a, R.id.details_inpop_collect_tv).performClick();
		assertLoginForResult(a);
		a.findViewById(R.id.xwzx_sendcomment_iv).performClick();
		assertLoginForResult(a);
		popup(a, R.id.details_inpop_num_tv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.ivTitleBtnLeft).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode()); // no favourite sent
	}

	private static void assertLoginForResult(Activity a) {
		// Takes the next for-result start off the shadow's queue, so each call consumes one.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(100, r.requestCode);
	}

	/** the URLs of the app's requests from now on */
	private static List<String> requestUrls() throws Exception {
		// Only requests sent after the swap below are recorded.
		final List<String> urls = new ArrayList<String>();
		// The field is written through reflection with setAccessible, replacing the HttpUtils the
		// app sends through with the recording subclass.
		Field field = MyApplication.class.getDeclaredField("httpUtils");
		field.setAccessible(true);
		field.set(MyApplication.getInstance(), new HttpUtils() {
			@Override
			public void send(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
				urls.add(url);
				super.send(method, url, params, callBack);
			}
		});
		return urls;
	}

	@Test
	public void favouriteAddedAndReturns2000() throws Exception {
		logIn();
		List<String> urls = requestUrls();
		NewDetailActivity a = detail("10201");
		popup(a, R.id.details_inpop_collect_tv).performClick();
		waitToast("收藏成功");
		a.findViewById(R.id.ivTitleBtnLeft).performClick();
		// After a favourite is added, the page finishes with result code 2000. CollectListActivity
		// is then built fresh and loads the user's list from the server.
		assertEquals(2000, shadowOf(a).getResultCode());
		// the favourite is in the user's list
		final CollectListActivity list = Robolectric.buildActivity(CollectListActivity.class).setup().get();
		waitUntil(() -> rows(list) == 1);
		assertEquals("老城区道路改造工程今日启动", rowText(list, 0, R.id.titleTextView));
		assertEquals(3, urls.size()); // detail, favourite, favourites: the password is in none of their URLs
		for (String url : urls)
			assertFalse(url, url.contains("123456"));
	}

	@Test
	public void commentIsCheckedSentAndListed() throws Exception {
		logIn();
		NewDetailActivity a = detail("10206");
		EditText et = (EditText) a.findViewById(R.id.xwzx_writecomment_et);
		// An empty comment is refused at once with a toast.
		a.findViewById(R.id.xwzx_sendcomment_iv).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		et.setText("周末带孩子去");
		a.findViewById(R.id.xwzx_sendcomment_iv).performClick();
		waitToast("评论成功，请等待管理员审核");
		// A comment that was sent clears the input field.
		assertEquals("", et.getText().toString());
		popup(a, R.id.details_inpop_num_tv).performClick();
		// Logged in, the comment count opens ReviewListActivity with flage "1" and the article id
		// as conId, instead of the login screen.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ReviewListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("flage"));
		assertEquals("10206", next.getStringExtra("conId"));
		final ReviewListActivity list = Robolectric.buildActivity(ReviewListActivity.class, next).setup().get();
		// The list has two rows, with the new comment first under the test account's name.
		waitUntil(() -> rows(list) == 2);
		assertEquals("评论列表", text(list, R.id.titleTextView));
		assertEquals("周末带孩子去", rowText(list, 0, R.id.comment_content_tv));
		assertEquals("测试用户", rowText(list, 0, R.id.comment_username_tv));
	}

	@Test
	public void favouritesReloadOn2000AndOwnComments() throws Exception {
		// The credentials are set directly, not through logIn, so the list loads another account's
		// favourites.
		Constant.USERNAME = "reader";
		Constant.PASSWORS = "654321";
		final CollectListActivity list = Robolectric.buildActivity(CollectListActivity.class).setup().get();
		waitUntil(() -> rows(list) == 1);
		assertEquals("我的收藏", text(list, R.id.titleTextView));
		// The item at position 1 is that account's one favourite, id 10203. It is opened for
		// result so the list can react when the page closes.
		list(list).performItemClick(null, 1, 1);
		IntentForResult r = shadowOf(list).getNextStartedActivityForResult();
		assertEquals("10203", r.intent.getStringExtra("id"));
		NewDetailActivity a = detail(r.intent);
		popup(a, R.id.details_inpop_collect_tv).performClick();
		// Favouriting an article that is already a favourite removes it.
		waitToast("取消收藏");
		a.findViewById(R.id.ivTitleBtnLeft).performClick();
		// The page's result code is handed back to the list exactly as the page finished, and the
		// list reloads to no rows.
		shadowOf(list).receiveResult(r.intent, shadowOf(a).getResultCode(), null);
		waitUntil(() -> rows(list) == 0);
		// After switching to the test account, the comments list with flage "0" shows that user's
		// own comments, each with its article title.
		logIn();
		Bundle b = new Bundle();
		b.putString("flage", "0");
		final ReviewListActivity mine = Robolectric.buildActivity(ReviewListActivity.class,
				new Intent().putExtras(b)).setup().get();
		waitUntil(() -> rows(mine) == 1);
		assertEquals("我的跟帖", text(mine, R.id.titleTextView));
		assertEquals("希望施工期间公交能加密班次。", rowText(mine, 0, R.id.comment_content_tv));
		assertEquals("[原文]老城区道路改造工程今日启动", rowText(mine, 0, R.id.news_title_name_tv));
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.mListView);
	}

	/** rows the list has been told of (header and footer not counted) */
	private static int rows(Activity a) {
		ListView l = list(a);
		// A header and a footer, where present, are counted by getCount, so they are subtracted.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static String rowText(Activity a, int row, int id) {
		ListView l = list(a);
		// Header views come first in adapter positions, so row 0 maps past them. A null
		// convertView makes the adapter inflate a new row.
		View v = l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l);
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
