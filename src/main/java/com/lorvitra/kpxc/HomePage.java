/*
 * Home screen that wires five tiles to their screens and starts the chat background service each
 * time it is created. onCreate makes this activity the click listener of every tile, then starts
 * the service, adding the login action and saved credentials only when a user id is stored.
 * onClick maps the tapped view's id to a target screen and launches it.
 */
package com.lorvitra.kpxc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.gotye.api.GotyeAPI;
import com.lorvitra.kpxc.activity.MessageContactSearch;
import com.lorvitra.kpxc.activity.News;
import com.lorvitra.kpxc.gotye.GotyeService;
import com.lorvitra.kpxc.utils.CommonUtil;

/**
 * 首页：我的大楼、服务、设置、新闻、消息五个入口，并启动聊天服务
 */
public class HomePage extends Activity implements View.OnClickListener {

	/**
	 * One chat API handle, fetched once when the class loads and shared through this public static
	 * field.
	 */
	public static GotyeAPI api = GotyeAPI.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		findViewById(R.id.home_mybuilding).setOnClickListener(this);
		findViewById(R.id.home_service).setOnClickListener(this);
		findViewById(R.id.home_settings).setOnClickListener(this);
		findViewById(R.id.News_XinWen).setOnClickListener(this);
		findViewById(R.id.home_message).setOnClickListener(this);
		// 启动聊天服务，已登录时用保存的账号登录聊天
		Intent service = new Intent(this, GotyeService.class);
		// With no stored id the service is still started, only without an action or credentials.
		if (CommonUtil.isLogin(this)) {
			service.setAction(GotyeService.ACTION_LOGIN);
			service.putExtra("name", CommonUtil.getLoginInfoToField(this, "id"));
			service.putExtra("pwd", CommonUtil.getLoginInfoToField(this, "password"));
		}
		startService(service);
	}

	@Override
	public void onClick(View v) {
		// Stays null for any view id not listed below, so such taps open nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.home_mybuilding:
			intent = new Intent(this, NavMain_MyBuilding.class);
			break;
		case R.id.home_service:
			intent = new Intent(this, NavMain_Service.class);
			break;
		case R.id.home_settings:
			intent = new Intent(this, Settings.class);
			break;
		case R.id.News_XinWen:
			intent = new Intent(this, News.class);
			break;
		case R.id.home_message:
			intent = new Intent(this, MessageContactSearch.class);
			intent.putExtra("search_type", 0);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
