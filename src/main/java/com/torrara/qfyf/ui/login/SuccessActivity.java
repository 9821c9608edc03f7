/*
 * Shows the completion screen after registration or a password reset. onCreate inflates the layout
 * and then runs initView, which titles the page, hooks the back icon to the shared click listener
 * and reveals one of two layouts by the "op" extra. Tapping back finishes the activity.
 */
package com.torrara.qfyf.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrara.qfyf.ui.R;
import com.torrara.qfyf.ui.base.BaseActivity;

/***
 * 密码设置成功/用户注册成功
 */
public class SuccessActivity extends BaseActivity {
	/**
	 * 返回控件
	 */
	private ImageView backImageView;
	/**
	 * 标题控件
	 */
	private TextView titleTextView;	
	/**
	 * 注册成功界面
	 */
	private LinearLayout regisLayout;	
	/**
	 * 重新设置密码界面
	 */
	private LinearLayout setPSWLayout;	
	/**
	 * 操作
	 */
	private String op="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, since every findViewById there searches this inflated layout.
		setContentView(R.layout.success);
		initView();
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		super.initView();
		titleTextView=(TextView)findViewById(R.id.titleTextView);
		titleTextView.setText("完成");
		backImageView=(ImageView)findViewById(R.id.backImageView);
		backImageView.setOnClickListener(clickListener);	
		
		regisLayout=(LinearLayout)findViewById(R.id.setpsw_regis_layout);
		setPSWLayout=(LinearLayout)findViewById(R.id.setpsw_resetpsw_layout);	
		
		// "0": 注册成功, "1": 重置密码成功
		String op=getIntent().getExtras().getString("op");
		// The launching Intent must carry an "op" string extra, because equals is called on it
		// directly. "0" reveals the registration layout, "1" the reset layout, and any other value
		// changes neither.
		if(op.equals("0")){
			regisLayout.setVisibility(View.VISIBLE);
		} else if(op.equals("1")){
			setPSWLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击监听事件
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int what=v.getId();
			// Only the back icon's id is handled; clicks from any other view fall to default and
			// do nothing.
			switch (what) {
			case R.id.backImageView:
				SuccessActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
