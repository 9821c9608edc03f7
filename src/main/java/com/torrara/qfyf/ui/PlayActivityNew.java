/*
 * Plays the video at the "url" extra in a VideoView with MediaController controls and shows the
 * "name" extra as the title; the back image finishes the screen.
 */
package com.torrara.qfyf.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.torrara.qfyf.ui.base.BaseActivity;

/**
 * 视频播放：标题为extra name，VideoView播放extra url
 */
public class PlayActivityNew extends BaseActivity {

	private VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		initView();
	}

	@Override
	public void initView() {
		// The extras are read without a null check, so the starting Intent must carry both "name"
		// and "url".
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.titleTextView)).setText(bundle.getString("name"));
		findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		videoView = (VideoView) findViewById(R.id.play_videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(bundle.getString("url")));
		// start is called right after setVideoURI; the VideoView keeps the request and begins
		// playback once the stream is prepared.
		videoView.start();
	}
}
