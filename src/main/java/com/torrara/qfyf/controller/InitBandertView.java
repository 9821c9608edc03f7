/*
 * Builds and updates the row of indicator dots shown with a carousel, drawing the current page's
 * dot white and the others black.
 */
package com.torrara.qfyf.controller;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrara.qfyf.ui.R;

/** 
 * @ClassName: InitBandertView
 * @Description:初始化轮播指示圆点
 */
public class InitBandertView {
	public ImageView[] initDotView(Context context, LinearLayout group,
			int dotsize, int curdotpos) {
		// Appends dotsize new dots to group without removing children already there; for example,
		// dotsize 3 adds three ImageViews, each with 6 px of right padding.
		ImageView[] dotviews = new ImageView[dotsize];
		for (int i = 0; i < dotviews.length; i++) {
			ImageView im = new ImageView(context);
			im.setPadding(0, 0, 6, 0);
			im.setImageResource(R.drawable.guide_dot_black);
			group.addView(im);
			dotviews[i] = im;
		}
		updatedot(dotviews, curdotpos);
		return dotviews;
	}

	public void updatedot(ImageView[] dotviews, int curdotpos) {
		for (int i = 0; i < dotviews.length; i++) {
			// A curdotpos outside 0 to length-1 leaves every dot black.
			if (curdotpos == i) {
				dotviews[i].setImageResource(R.drawable.guide_dot_white);
			} else {
				dotviews[i].setImageResource(R.drawable.guide_dot_black);
			}
		}
	}

}
