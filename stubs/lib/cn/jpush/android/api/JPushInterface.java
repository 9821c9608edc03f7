// Stand-in for the push service's JPushInterface: no network; it only remembers (in memory)
// whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static volatile boolean stopped = false;

	/** Starts the push service; the stand-in has nothing to start. */
	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
