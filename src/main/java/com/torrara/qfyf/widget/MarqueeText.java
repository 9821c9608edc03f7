/*
 * A single-line TextView that keeps its text scrolling as a marquee. The other constructors
 * delegate to the three-argument one, and reporting itself as focused lets the marquee run without
 * real focus.
 */
package com.torrara.qfyf.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，文字一直滚动。
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		this(context, null);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
	}

	/** 一直当作有焦点，跑马灯才会滚动 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
