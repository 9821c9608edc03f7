package com.torrara.qfyf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.torrara.qfyf.ui.MainActivity;
import com.torrara.qfyf.ui.R;

import android.widget.TextView;

public class SmokeTest extends AppTestBase {
	@Test
	public void opens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("新闻中心", ((TextView) main.findViewById(R.id.main_title_tv)).getText().toString());
	}
	@Test
	public void opensAgain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("新闻中心", ((TextView) main.findViewById(R.id.main_title_tv)).getText().toString());
	}
}
