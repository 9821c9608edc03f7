/*
 * Drives an image carousel: a Timer task moves a page index at a fixed period and posts it to a
 * Handler, and stopAutoShow halts it. A Timer passed in by the caller is left running on stop.
 */
package com.torrara.qfyf.controller;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * @ClassName: AutoShowPager
 * @Description:图片自动轮播
 */
public class AutoShowPager {

	private Timer timer;
	private boolean ownTimer;
	private Handler handler;
	private boolean right;
	private int dotsize;
	private int curdotpos;
	private int count = 0;
	private TimerTask task;
	private long time;

	public AutoShowPager(Handler handler, Timer timer, boolean right,
			int curdotpos, int dotsize, long time) {
		super();
		this.timer = timer;
		this.handler = handler;
		this.right = right;
		this.curdotpos = curdotpos;
		this.dotsize = dotsize;
		// A non-positive period falls back to 4000 ms, so time 0 gives one page change every 4
		// seconds.
		if (time <= 0) {
			this.time = 4 * 1000;
		} else {
			this.time = time;
		}
	}

	public void autoShow() {
		if (timer == null) {
			timer = new Timer();
			ownTimer = true;
		}
		// A cancelled TimerTask cannot be scheduled again, so each call cancels the old task and
		// builds a new one, which leaves at most one task active per pager.
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				if (right) {
					if (curdotpos == dotsize - 1) {
						curdotpos = count++;
						right = false;
					} else {
						curdotpos = curdotpos + 1;
						count = 0;
						right = true;
					}
				} else {
					if (curdotpos == 0) {
						curdotpos = curdotpos + 1;
						count = 0;
						right = true;
					} else {
						curdotpos = count++;
						right = false;
					}
				}
				// This runs on the timer thread, so only the index is sent, as the message's what
				// value, and the Handler does any view work.
				handler.sendEmptyMessage(curdotpos);
			}
		};
		timer.schedule(task, time, time);
	}

	protected void stopAutoShow() {
		if (task != null) {
			task.cancel();
		}
		// A timer made by autoShow is ended with its thread; the next autoShow makes a new one.
		if (ownTimer) {
			timer.cancel();
			timer = null;
			ownTimer = false;
		}
	}

	public void setCurdotpos(int currentItem) {
		this.curdotpos = currentItem;
	}
}
