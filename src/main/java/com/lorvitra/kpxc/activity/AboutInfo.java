/*
 * Shows the app's about screen. The version name goes in the header, and a list is built from the
 * about_array string resource. Tapping one of the first three rows opens WebViewForAbout, passing
 * a page address and a title as Bundle extras "url" and "title". The back view closes the screen.
 */
package com.lorvitra.kpxc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutInfo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_about_info);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AboutInfo.this.onBackPressed();
			}
		});

		SetListView();
	}
		
	
	public void SetListView()
	{
		// The version text comes from CommonUtil using the application context, so it is filled
		// once when the list is built in onCreate.
		TextView txtVersion = (TextView) findViewById(R.id.about_version);
		txtVersion.setText(CommonUtil.getVersionName(getApplicationContext()));
		
		String[] aboutItems = this.getResources().getStringArray(R.array.about_array);
		
		ListView list = (ListView) findViewById(R.id.listview_aboutinfo);
		
		// Each row is a map with a single "text" key. SimpleAdapter binds that key to the
		// home_head_layout view in the item layout, so the key must match the "from" array passed
		// below.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for(String string:aboutItems)
		{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("text", string);
				listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(
				this, listItem, R.layout.setting_about_listview_item,
				new String[]{"text"},
				new int[]{R.id.home_head_layout}
		);
		list.setAdapter(listItemAdapter);
		
		//设置选项监听事件
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position is the row's index in about_array, so the array order must match these
				// branches. For example, the third entry (position 2) opens the help page. Rows at
				// index 3 or above do nothing.
				if(position == 0)
				{
					Intent intent = new Intent();
					intent.setClass(AboutInfo.this, WebViewForAbout.class);
					Bundle bundle = new Bundle();
					bundle.putString("url","http://app.example:9100/managesite/IMetro/Introduction.html");
					bundle.putString("title", "功能介绍");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else if(position == 1)
				{
					Intent intent = new Intent();
					intent.setClass(AboutInfo.this, WebViewForAbout.class);
					Bundle bundle = new Bundle();
					bundle.putString("url","http://app.example:9100/managesite/IMetro/SystemInform.html");
					bundle.putString("title", "系统通知");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else if(position == 2)
				{
					Intent intent = new Intent();
					intent.setClass(AboutInfo.this, WebViewForAbout.class);
					Bundle bundle = new Bundle();
					bundle.putString("url","http://app.example:9100/managesite/IMetro/Help.html");
					bundle.putString("title", "帮助与反馈");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});		
	}
}
