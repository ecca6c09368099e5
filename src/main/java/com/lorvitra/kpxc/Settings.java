/*
 * Shows a four-row settings list built from image/title maps, and routes each tapped row by
 * position to one of four things: the profile or login screen, a web page, an about screen, or a
 * logout confirmation. Confirming logout clears the "login" shared preferences, logs out through
 * HomePage's chat API and closes the screen. Separately, getpkginfo asks the package manager by
 * reflection for a package's size stats. The result arrives in PkgSizeObserver and is handed to
 * mHandler with what = 1, which rewrites the title of the map at list position 1 with the
 * formatted cache size and refreshes the adapter.
 */
package com.lorvitra.kpxc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorvitra.kpxc.activity.AboutInfo;
import com.lorvitra.kpxc.activity.Login;
import com.lorvitra.kpxc.activity.PersonInfo;
import com.lorvitra.kpxc.activity.WebViewForAbout;
import com.lorvitra.kpxc.utils.CommonUtil;
import com.lorvitra.kpxc.utils.TipsUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class Settings extends Activity {

	String message;
	/**
	 * Set in SetListView and read later by mHandler to reach the row maps and the adapter.
	 */
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_listview);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				onBackPressed();
			}
		});
		SetListView();
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// getItemAtPosition returns the same HashMap the adapter holds, so editing it in
				// place and calling notifyDataSetChanged redraws that row without rebuilding the
				// list.
				HashMap<String, Object> map = (HashMap<String, Object>) list
						.getItemAtPosition(1);
				// Example: if msg.obj prints as "1KB", the row title becomes 清理缓存(1KB).
				map.put("ItemTitle", "清理缓存(" + msg.obj.toString() + ")");
				SimpleAdapter adapter = (SimpleAdapter) list.getAdapter();
				adapter.notifyDataSetChanged(); // 通知listview进行更新
				break;
			}
		}
	};

	/**
	 * 绑定数据
	 */
	public void SetListView() {
		list = (ListView) findViewById(R.id.common_listview);
		// The order of adds here fixes the positions used by onItemClick (0 profile, 1 company
		// page, 2 about, 3 logout) and by mHandler (position 1).
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
		// 个人信息
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.userinfo);
		map.put("ItemTitle", "个人资料");
		listItem.add(map);

		// 公司主页
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.about);
		map1.put("ItemTitle", "公司主页");
		listItem.add(map1);
		
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.logo_58);
		map2.put("ItemTitle", "关于靠铺修车");
		listItem.add(map2);

		// 退出账号
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.exit);
		map3.put("ItemTitle", "退出登录");
		listItem.add(map3);

		// Keys and view ids pair by array order: ItemImage goes to R.id.imgLogo and ItemTitle to
		// R.id.TxtName.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.navmain_list_item, new String[] { "ItemImage",
						"ItemTitle" },
				new int[] { R.id.imgLogo, R.id.TxtName });
		list.setAdapter(listItemAdapter);
		// 为ListView加载点击事件
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Positions are tested with separate ifs rather than else-if; each position still
				// matches exactly one branch.
				if(position==0)
				{
					// A logged-in user goes to the profile screen; anyone else is sent to the
					// login screen instead.
					if (CommonUtil.isLogin(getApplicationContext())) {
					Intent intent = new Intent(Settings.this,PersonInfo.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(Settings.this, Login.class);
					startActivity(intent);
				}
				}
				
				if (position == 1) {
					Intent intent = new Intent(Settings.this, WebViewForAbout.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", "http://www.company.example");
					bundle.putString("title", "公司主页");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
				if(position==2)
				{
					Intent intent = new Intent(Settings.this,AboutInfo.class);
					startActivity(intent);
				}
				
				if (position == 3) {
					// The logout dialog is only offered when logged in. Its confirm button clears
					// the saved login, logs out of the chat API and closes this screen.
					if (CommonUtil.isLogin(getApplicationContext())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						builder.setTitle("退出账号")
								.setIcon(android.R.drawable.ic_dialog_info)
								.setMessage("退出后您将无法使用聊天消息，是否确定退出登陆？")
								.setNegativeButton("取消", null);
						builder.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Removes every key in the "login" preferences; commit
										// writes synchronously, so the data is gone before the
										// chat logout runs.
										getSharedPreferences("login", MODE_PRIVATE).edit().clear().commit();
										HomePage.api.logout();
										finish();
										onBackPressed();
									}
								});
						builder.show();
					}else
						TipsUtil.showMessage(Settings.this, "您未登录任何账号！");
				}
			}
		});
	}

	/**
	 * 获取缓存信息
	 * 
	 * @param pkg 包名
	 */
	public void getpkginfo(String pkg) {
		// getPackageSizeInfo is looked up by reflection with a String and IPackageStatsObserver
		// signature. If lookup or invoke throws, the exception is swallowed, no message is sent
		// and the row titles stay as they are.
		PackageManager pm = getPackageManager();
		try {
			Method method = pm.getClass().getMethod("getPackageSizeInfo",
					String.class, IPackageStatsObserver.class);
			// The observer is called back later rather than during invoke, so the title change
			// happens asynchronously through mHandler.
			method.invoke(pm, pkg, new PkgSizeObserver());
		} catch (Exception ex) {
		}
	}

	/**
	 * 获取缓存
	 */
	class PkgSizeObserver extends IPackageStatsObserver.Stub {
		/**
		 * The stats callback arrives on a binder thread, so the result is passed through
		 * mHandler.
		 */
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			Message message = new Message();
			// Must match the case handled in mHandler.
			message.what = 1;
			// Only cacheSize is read, and it is formatted whatever value succeeded has.
			message.obj = CommonUtil.formatFileSize(Settings.this,
					pStats.cacheSize);
			mHandler.sendMessage(message);
		}
	}

}
