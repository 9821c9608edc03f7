package com.torrara.qfyf.stubserver;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrara.qfyf.ui.MainActivity;
import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.ui.WelcomeActivity;

/**
 * 启动应用（README 的启动命令：mvn -B test -Dtest=StartApp）：starts the stand-in news server, launches
 * WelcomeActivity under Robolectric, lets it hand over to MainActivity, waits for the server's answers, prints what
 * the screen shows (title, left menu rows, right menu, column tabs, first rows of the shown list) and saves a PNG
 * of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@BeforeClass
	public static void startServer() {
		// before class Constant is loaded, which reads the address
		System.out.println("news server: " + NewsServer.start());
	}

	@Test
	public void start() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // 启动页停留约 2 秒
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null)
			throw new AssertionError("WelcomeActivity started nothing (finishing: " + welcome.isFinishing() + ")");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		// 等网络应答：主线程消息循环与真实时间一起推进，直到显示的列表有了内容行（最多约 10 秒）
		ListView list = null;
		for (int i = 0; i < 100 && (list == null || rows(list) == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			list = shownList(main.findViewById(R.id.content_frame));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // 图片应答
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		System.out.println("== title: " + ((TextView) main.findViewById(R.id.main_title_tv)).getText());
		System.out.println("== left menu:");
		ListView left = (ListView) main.findViewById(R.id.main_left_menuGridView);
		for (int i = 0; i < left.getAdapter().getCount(); i++)
			System.out.println("   " + i + ": " + texts(left.getAdapter().getView(i, null, left)));
		System.out.println("== right menu: " + texts(main.findViewById(R.id.menu_frame_two)));
		ViewPager pager = (ViewPager) main.findViewById(R.id.content_frame).findViewById(R.id.pager);
		if (pager != null && pager.getAdapter() != null) {
			PagerAdapter tabs = pager.getAdapter();
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < tabs.getCount(); i++)
				titles.add((i == pager.getCurrentItem() ? "*" : "") + tabs.getPageTitle(i));
			System.out.println("== tabs (* shown): " + titles);
		}
		if (list == null) {
			System.out.println("== no list is shown");
		} else {
			System.out.println("== list: " + rows(list) + " rows loaded; on screen:");
			for (int i = 0; i < list.getChildCount(); i++) {
				String t = texts(list.getChildAt(i));
				if (!t.isEmpty())
					System.out.println("   " + t);
			}
		}

		View decor = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("user.dir"), "target/screen.png");
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen (" + decor.getWidth() + "x" + decor.getHeight() + "): " + png.getAbsolutePath());
	}

	/** 列表里除表头表尾之外的行数 */
	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 屏幕上可见的第一个列表（ViewPager 里不在屏幕上的页不算） */
	private static ListView shownList(View v) {
		if (v instanceof ListView && v.isShown() && v.getGlobalVisibleRect(new Rect()))
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = shownList(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	/** 一个视图里（不含被设为不可见的子视图）所有非空文字，用 " | " 连接 */
	private static String texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return String.join(" | ", out);
	}

	private static void collect(View v, List<String> out) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString().replace('\n', ' '));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = ((ViewGroup) v).getChildAt(i);
				if (c.getVisibility() == View.VISIBLE)
					collect(c, out);
			}
	}
}
