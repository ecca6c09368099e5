/*
 * Edits a single profile field by showing the value passed in and sending the new text, with the
 * user id and field name, to the UpdateUserInfo web service on a background thread. The worker
 * reports the outcome to mHandler, which acts on the main thread. On success the new text goes
 * back to the caller in the "finish" extra with RESULT_OK. A "-1" reply shows a network error and
 * keeps the screen open.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.utils.CommonUtil;

/**
 * 
 *类 名 称：PersonInfoModify.java
 *个人信息修改界面
 *详细描述：PersonInfoModify Activity
 *功能：显示人员信息内容，修改人员信息
 *
 */
public class PersonInfoModify extends Activity{


	private String txtValue;//要修改的值
	private String userinfo;//修改接口返回的结果字符串
	
	/**
	 * onCreate主要的初始化操作
	 * 1.无标题界面
	 * 2.显示个人信息
	 * 3.修改个人信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super .onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.setting_personinfo_modify);
		//获取传入的用户ID、字段名和值
		Bundle bundle = getIntent().getExtras();
		// 显示用户信息
		final EditText txtEditText = (EditText) findViewById(R.id.person_modify);
		txtEditText.setText(bundle.getString("value"));
		findViewById(R.id.back).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				PersonInfoModify.this.finish();
				onBackPressed();
			}
			
		});
		findViewById(R.id.change_building).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The text is read on the UI thread before the worker starts, so the request and
				// the result returned later use the same value.
				txtValue = txtEditText.getText().toString();
				// 线程开始
				final Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						String[] parameter = { "userID", "filedName", "value" };
						String[] parameterValue = { bundle.getString("id"), bundle.getString("fieldName"),
								txtValue};
						// With a null reply no message is sent, and nothing changes on screen.
						userinfo = CommonUtil.callWebService(
								getApplicationContext(), "UpdateUserInfo", parameter, parameterValue);
						// 判断修改失败后，信息显示
						if (userinfo!=null) {
							if (userinfo.equals("-1")) {
								Message message = new Message();
								message.what = 1;
								mHandler.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = 2;
								mHandler.sendMessage(message);
							}
						} 
					}
				});
				thread.start();
			}
			
		});
	}


	/**
	 * Handler 内容处理
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The handler was created on the main thread, so toasts and finish run here rather
			// than in the worker.
			switch (msg.what) {
			case 1:
				// 网络异常提示
				Toast.makeText(
						PersonInfoModify.this,
						"网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// The caller reads the new value from the "finish" extra in its onActivityResult.
				Intent intent = new Intent();
				intent.setClass(PersonInfoModify.this, PersonInfo.class);
				intent.putExtra("finish", txtValue);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}

	};
}
