package com.torrara.qfyf;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Looper;

import com.torrara.qfyf.controller.FragmentControlCenter;
import com.torrara.qfyf.fragment.MyPicFragment;
import com.torrara.qfyf.stubserver.NewsServer;
import com.torrara.qfyf.util.constants.Constant;
import com.torrara.qfyf.util.constants.FusionCode;

/**
 * Base of the app's tests: the app runs under Robolectric against the stand-in news server (stubs/server), started
 * once before class Constant reads its address; each test starts from the seed data and a logged-out user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() {
		NewsServer.start();
	}

	@Before
	public void resetState() throws Exception {
		NewsServer.reset();
		Constant.USERNAME = null;
		Constant.PASSWORS = null;
		Constant.tableEntity = null;
		FusionCode.IS_SHOW = true;
		FusionCode.mainStartedFlag = false;
		// the app's singletons outlive one test's activities
		clearStatic(FragmentControlCenter.class, "instance");
		clearStatic(MyPicFragment.class, "instance");
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper (with short real pauses for the server's answers) until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in as the seed user, as LoginActivity does on success. */
	protected static void logIn() {
		Constant.USERNAME = "test";
		Constant.PASSWORS = "123456";
	}
}
