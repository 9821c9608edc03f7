// Stand-in for the TouchGallery library's GalleryViewPager: a ViewPager that sends one message
// (what 0) to the anim handler for each single tap.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {

	private Handler animHandler;
	private boolean singleState;
	private GestureDetector gestureDetector;

	public GalleryViewPager(Context context) {
		super(context);
		init(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (animHandler != null && !singleState) {
					animHandler.sendEmptyMessage(0);
				}
				return true;
			}
		});
	}

	/** Receives a message (what 0) per single tap; none is sent while it is null. */
	public void setAnimHandler(Handler handler) {
		animHandler = handler;
	}

	/** While true, taps send nothing; the callers set it back to false when their bar animation ends. */
	public void setSingleState(boolean singleState) {
		this.singleState = singleState;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
