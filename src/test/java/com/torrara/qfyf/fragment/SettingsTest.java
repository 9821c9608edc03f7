/*
 * Drives the settings panel of MainActivity, the login screen and the success screen under
 * Robolectric, checking what each row shows and which screen or intent each tap starts. Tests that
 * need the panel call openMain first, which builds MainActivity and taps the title bar's right
 * button. The tap, shows, opened and pref helpers then work on the main field it sets. Login state
 * lives in the static Constant.USERNAME and Constant.PASSWORS: LoginActivity writes them, the
 * logout dialog clears them, and the panel reflects them after a pause and resume. Switches are
 * stored through PreferenceUtil under Constant.NODE.
 */
package com.torrara.qfyf.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.torrara.qfyf.AppTestBase;
import com.torrara.qfyf.MyApplication;
import com.torrara.qfyf.ui.*;
import com.torrara.qfyf.ui.login.LoginActivity;
import com.torrara.qfyf.ui.login.SuccessActivity;
import com.torrara.qfyf.util.PreferenceUtil;
import com.torrara.qfyf.util.Utility;
import com.torrara.qfyf.util.constants.Constant;

public class SettingsTest extends AppTestBase {

	/**
	 * Set by openMain; tap, shows, opened and pref read main, so they can be used only after
	 * openMain has run in the same test.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	private void openMain() {
		// setup runs MainActivity through create, start and resume before the panel is opened by a
		// click on the title bar's right button.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.main_right_btn).performClick();
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		// Idling the main looper after the click lets anything the click posted run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private boolean shows(int id, int drawable) {
		// Drawables are compared by constant state, because two loads of the same resource give
		// different Drawable objects that share one ConstantState.
		return ((ImageView) main.findViewById(id)).getDrawable().getConstantState()
				.equals(main.getResources().getDrawable(drawable).getConstantState());
	}

	/** the screen the last tap opened, with its extras */
	private Intent opened(Class<?> screen) {
		// Each call takes the next started intent off the shadow's queue, so it consumes one. If
		// the tap started nothing, the intent is null and the call fails with a
		// NullPointerException rather than an assertion.
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return it;
	}

	private String pref(String key) {
		// A missing key reads as the empty string, so the push assertions can tell a saved value
		// from nothing saved.
		return PreferenceUtil.getValue(main, Constant.NODE, key, "");
	}

	@Test
	public void cacheSizeShownAndCleared() throws Exception {
		// A sparse file of 1536 * 1024 bytes, that is 1.5 times 1024 * 1024, goes into a
		// subdirectory of the disk cache before the panel opens, so the panel's size reading
		// includes it.
		File dir = new File(Utility.getDiskCacheDir(MyApplication.context), "pics");
		dir.mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(new File(dir, "a.jpg"), "rw")) {
			f.setLength(1536 * 1024);
		}
		openMain();
		assertEquals("1.5M", text(main, R.id.clearCacheTextView));
		tap(R.id.set_three_layout);
		assertEquals("0M", text(main, R.id.clearCacheTextView));
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		// The cache directory being empty shows the clear removed the pics subdirectory as well as
		// its file.
		assertEquals(0, new File(Utility.getDiskCacheDir(MyApplication.context)).list().length);
	}

	@Test
	public void pushAndNoImageToggles() {
		// Only the no-image flag is preset, to true; the push key is left unset.
		PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "isNoDown", true);
		openMain();
		assertTrue(shows(R.id.yes_ImageView, R.drawable.yes)); // never set = push on
		tap(R.id.yes_ImageView);
		assertTrue(shows(R.id.yes_ImageView, R.drawable.no));
		// Push off is stored as the string "1" and push on as "0", and JPush's stopped state
		// follows each tap.
		assertEquals("1", pref("ispush"));
		assertTrue(JPushInterface.isPushStopped(main));
		tap(R.id.yes_ImageView);
		assertTrue(shows(R.id.yes_ImageView, R.drawable.yes));
		assertEquals("0", pref("ispush"));
		assertFalse(JPushInterface.isPushStopped(main));

		assertTrue(shows(R.id.no_ImageView, R.drawable.yes));
		tap(R.id.no_ImageView);
		assertTrue(shows(R.id.no_ImageView, R.drawable.no));
		// The flag is read back with the opposite default each time, so neither assertion can pass
		// on a missing key.
		assertFalse(PreferenceUtil.getValue(main, Constant.NODE, "isNoDown", true));
		tap(R.id.no_ImageView);
		assertTrue(shows(R.id.no_ImageView, R.drawable.yes));
		assertTrue(PreferenceUtil.getValue(main, Constant.NODE, "isNoDown", false));
	}

	@Test
	public void noImageModeDownloadsNoListPictures() throws Exception {
		openMain();
		tap(R.id.no_ImageView); // 无图模式 on
		// Row 3 of the left menu opens a list that must reach five rows before pictures are
		// checked.
		HeadlinesTest.leftRow(main, 3);
		ListView l = (ListView) main.findViewById(R.id.content_frame).findViewById(R.id.mListView);
		waitUntil(() -> HeadlinesTest.rows(l) == 5);
		ImageView pic = (ImageView) HeadlinesTest.rowView(l, "老茶馆的一天").findViewById(R.id.headImageView1);
		// Adapter position 1 is the banner row. getView with no convertView inflates a fresh row
		// that the adapter binds as it would on screen.
		ImageView banner = (ImageView) l.getAdapter().getView(1, null, l).findViewById(R.id.gallery_image);
		// For about half a second of wall time, each 20 ms sleep lets background loads run and
		// each idleFor advances the main looper by 50 ms so posted results are delivered. Only
		// after this does an empty ImageView show that nothing was downloaded.
		for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertNull(pic.getDrawable()); // the shared default: none, the view's background shows
		assertNull(banner.getDrawable());
		tap(R.id.no_ImageView); // off: pictures load again
		// A new row is built because the earlier views were bound while no-image mode was on.
		ImageView again = (ImageView) HeadlinesTest.rowView(l, "老茶馆的一天").findViewById(R.id.headImageView1);
		waitUntil(() -> again.getDrawable() != null);
	}

	@Test
	public void updateCheckOffersTheNewerVersion() throws Exception {
		openMain();
		tap(R.id.set_four_layout);
		// The update check answers asynchronously, so the dialog is waited for instead of being
		// read at once.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("城市新闻有新版本，是否现在更新？", shadowOf(dialog).getMessage().toString());
		// Accepting starts a view intent on the APK address, which is built from
		// Constant.SERVER_URL_NOAPI.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(Constant.SERVER_URL_NOAPI + "upload/apk/city_126/qfyf_1.1.apk", it.getDataString());
	}

	@Test
	public void aboutShowsVersionAndShareOffersChooser() {
		openMain();
		assertEquals("V1.0", text(main, R.id.aboutTextView));
		tap(R.id.set_five_layout);
		// The About screen is built from the intent the tap started, so any extras it needs come
		// from the settings panel.
		Activity about = Robolectric.buildActivity(AboutActivity.class, opened(AboutActivity.class)).setup().get();
		assertEquals("版本：1.0", text(about, R.id.about_version_tv));
		tap(R.id.set_six_layout);
		// Sharing starts a chooser that wraps a plain-text send intent, not the send intent
		// itself.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("城市新闻："));
	}

	@Test
	public void loggedOutRowsAskForLoginWhichShowsTheAccount() throws Exception {
		openMain();
		// Logged out, the layout is hidden. The collect and follow taps go to LoginActivity, but
		// the message tap opens NotifyListActivity without a login.
		assertEquals(View.GONE, main.findViewById(R.id.collectLayout).getVisibility());
		tap(R.id.collectImageView);
		opened(LoginActivity.class);
		tap(R.id.followImageView);
		opened(LoginActivity.class);
		tap(R.id.messageImageView);
		opened(NotifyListActivity.class);
		tap(R.id.id_btn_login);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened(LoginActivity.class)).setup().get();
		// After this login, LoginActivity has written the entered name and password into the
		// static Constant fields and finished with result code 100.
		logInWith(login, "test", "123456");
		waitUntil(login::isFinishing);
		assertEquals("test", Constant.USERNAME);
		assertEquals("123456", Constant.PASSWORS);
		assertEquals(100, shadowOf(login).getResultCode());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Visibility is checked after a pause and resume of main, which is when the panel shows
		// the new login state.
		controller.pause().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.collectLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.id_btn_login).getVisibility());
	}

	/**
	 * Only fills the two fields and taps the button; callers wait for any server answer
	 * themselves.
	 */
	private static void logInWith(LoginActivity login, String name, String pwd) {
		((EditText) login.findViewById(R.id.login_name_et)).setText(name);
		((EditText) login.findViewById(R.id.login_pwd_et)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A name of a single space is refused like an empty one, and the toast is read at once,
		// without waiting for any request.
		logInWith(login, " ", "123456");
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		logInWith(login, "test", "");
		// Counting toasts proves the empty password showed a toast of its own, which checking the
		// latest text alone might not.
		assertEquals(2, ShadowToast.shownToastCount());
		logInWith(login, "test", "654321");
		// The wrong password needs the server's answer, so its toast is waited for. The activity
		// then stays open and Constant.USERNAME stays null.
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(Constant.USERNAME);
	}

	@Test
	public void loggedInRowsOpenListsAndLogoutClears() {
		// logIn from the test base runs before openMain, so the panel is first built in its
		// logged-in state.
		logIn();
		openMain();
		assertEquals(View.VISIBLE, main.findViewById(R.id.txt_logout).getVisibility());
		tap(R.id.collectImageView);
		opened(CollectListActivity.class);
		tap(R.id.followImageView);
		assertEquals("0", opened(ReviewListActivity.class).getStringExtra("flage"));
		tap(R.id.txt_logout);
		// Logout asks for confirmation. Its positive button clears the static credentials to empty
		// strings, not null, and brings back the login button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", Constant.USERNAME);
		assertEquals("", Constant.PASSWORS);
		assertEquals(View.VISIBLE, main.findViewById(R.id.id_btn_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.collectLayout).getVisibility());
		tap(R.id.collectImageView);
		opened(LoginActivity.class);
	}

	@Test
	public void successPageShowsThePanelOfItsOperation() {
		// Op "0" shows only the registration panel and "1" only the reset panel. isShown also
		// takes the ancestors' visibility into account.
		for (String op : new String[] { "0", "1" }) {
			Activity done = Robolectric.buildActivity(SuccessActivity.class,
					new Intent().putExtra("op", op)).setup().get();
			assertEquals("完成", text(done, R.id.titleTextView));
			assertEquals(op.equals("0"), done.findViewById(R.id.setpsw_regis_layout).isShown());
			assertEquals(op.equals("1"), done.findViewById(R.id.setpsw_resetpsw_layout).isShown());
			done.findViewById(R.id.backImageView).performClick();
			assertTrue(done.isFinishing());
		}
	}
}
