/*
 * Searches users by keyword in two stages. A search action on the input resets paging and calls
 * loadData, which asks the SearchUserList web service for matching user names on a worker thread.
 * mHandler splits that list and issues one GotyeAPI user search per name with the current
 * pageIndex. Results come back through mDelegate, which sets hasMore from the page size, swaps the
 * list footer between the load-more and loading views, and creates or extends the SearchAdapter.
 * The loading flag blocks load-more taps while a request is running, and the delegate is
 * registered in onCreate and removed in onDestroy.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMedia;
import com.gotye.api.GotyeUser;
import com.gotye.api.GotyeUserGender;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.adapter.SearchAdapter;
import com.lorvitra.kpxc.utils.CommonUtil;
import com.lorvitra.kpxc.utils.TipsUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**********************************************************************
 *类描述：联系人搜索
 ********************************************************************/
public class MessageContactSearch extends Activity {
	private EditText input;
	private ListView listview;
	private SearchAdapter adapter;
	private TextView title;
	private View loadMore;
	private View loadingView;
	/**
	 * The page number sent with each GotyeAPI search; it is reset to 0 by a new search and
	 * increased by each load-more tap.
	 */
	private int pageIndex = 0;
	/**
	 * Comes from the "search_type" extra: 0 titles the screen for friends and lets item taps open
	 * MessageUserInfo, while other values title it for groups and item taps do nothing.
	 */
	private int searchType = 0;
	private String keyword;
	private boolean loading = false; //标识是否正在加载数据
	private boolean hasMore = true;  //标识是否还有更多数据
	private String webResultForUserList;//查询用户列表-WebService返回的值
	List<GotyeUser> mListAll;
	public GotyeAPI api = GotyeAPI.getInstance();
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_contacts_search);
		// Both footers are inflated once and swapped on the list: loadMore invites a tap, and
		// loadingView shows while a page is being fetched.
		loadMore = getLayoutInflater().inflate(
				R.layout.footview_load_more, null);
		loadingView = getLayoutInflater().inflate(
				R.layout.foot_view, null);
		listview = (ListView) findViewById(R.id.listview);
		input = (EditText) findViewById(R.id.key_word_input);
		searchType = getIntent().getIntExtra("search_type", 0);
		keyword = getIntent().getStringExtra("keyword");
		title = (TextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(keyword)) {
            input.setText(keyword);
            input.setSelection(keyword.length());
        }
		api.addListener(mDelegate);
		if (searchType == 0) {
			title.setText("搜索-好友");
		} else {
			title.setText("搜索-群");
		}
		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						onBackPressed();
					}
				});
		input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v,
					int actionId, KeyEvent event) {
				keyword = input.getText().toString();
				mListAll=new ArrayList<GotyeUser>();
				// Only the search action starts a query, clearing the adapter and resetting
				// paging; other actions return false and are left to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (adapter != null) {
						adapter.clear();
					}
					keyword = input.getText().toString();
					pageIndex = 0;
					loading = false;
					hasMore = true;
					loadData();
					return true;
				} else {
					return false;
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// id为-1表示点击了底部“加载更多”
				if (id == -1) {
					// The tap is ignored while a load is running or after the last page, so a
					// second tap cannot request the same page twice.
					if (!loading && hasMore) {
						pageIndex++;
						listview.removeFooterView(loadMore);
						listview.addFooterView(loadingView);
						loadData();
					}
				} else if (searchType == 0) {// 好友
					GotyeUser user = (GotyeUser) adapter
							.getItem(position);
					Intent i = new Intent(
							MessageContactSearch.this,
							MessageUserInfo.class);
					i.putExtra("user", user);
					startActivity(i);
				}
			}
		});
	}

	public void back(View v) {
		finish();
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler =new Handler(){
		@Override
	    public void handleMessage(Message msg) {
	    	switch (msg.what) {
	    	//网络连接错
	        case 1:
	        	loading = false;
	        	TipsUtil.showShortMessage(getApplicationContext(), getString(R.string.NetWorkMessage));
	        	break;
	        case 2:
	        	loading = false;
	        	break;
	        case 3:
	        	Gson gson =new Gson();
	        	Hashtable<String, Object> listUserID =gson.fromJson(
	        			webResultForUserList, new TypeToken<Hashtable<String, Object>>() {}.getType());
	        	// Gson turns the UserList JSON array into a List whose toString looks like "[a,
	        	// b]"; removing the brackets and splitting on a comma plus spaces gives the names
	        	// a and b.
	        	String[] str=listUserID.get("UserList").toString()
	        			.replace("[", "").replace("]", "").split(",\\s*");
	        	for (int i = 0; i < str.length; i++) {
	        		// Each name gets its own request with the same pageIndex, so onSearchUserList
	        		// fires once per name and each batch is appended to the adapter.
	        		api.reqSearchUserList(pageIndex, str[i], "", GotyeUserGender.SEX_IGNORE);
				}
	        	break;
	    	}
	     }
		};
	public void loadData() {
		// Set before the thread starts, so load-more taps are refused until the handler or the
		// delegate clears it.
		loading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				 String[] parameter ={"keyword"};
				 String[] parameterValue ={keyword};
				 webResultForUserList =CommonUtil.callWebService(getApplicationContext(), 
						 "SearchUserList", parameter, parameterValue);//返回用户名集合
				 Message message=new Message();
				 // A reply of "-1" becomes code 1 (network error), an empty reply becomes code 2
				 // (only clears loading), and anything else becomes code 3.
				 if(webResultForUserList.equals("-1")){
					 message.what =1;
					 mHandler.sendMessage(message);
				 }else if (webResultForUserList.equals("")) {
					 message.what=2;
					 mHandler.sendMessage(message);
				 }else{
					 message.what =3;
					 mHandler.sendMessage(message);
				 }
			}
		}).start();
	}
	private GotyeDelegate mDelegate = new GotyeDelegate() {
		@Override
		public void onSearchUserList(int code, int page,
				List<GotyeUser> data, List<GotyeUser> totalList) {
			if(totalList==null || totalList.size()==0){
				TipsUtil.showShortMessage(MessageContactSearch.this, "没有收到任何数据");
				hasMore=false;
			}else{
				// A page is full at 16 entries: 16 or more keeps the load-more footer, while 15 or
				// fewer marks the end. The group callback below repeats this check.
				if(data==null || data.size()==0 || data.size()<16){
					TipsUtil.showShortMessage(MessageContactSearch.this, "没有更多数据了");
					hasMore=false;
					listview.removeFooterView(loadingView);
				}else{
					hasMore=true;
					listview.removeFooterView(loadingView);
					listview.addFooterView(loadMore);
				}
			}
			if (data != null && data.size() > 0) {
				// The first non-empty batch creates and attaches the adapter, and later batches
				// are appended to it; a new search clears and reuses this same adapter.
				if (adapter == null) {
					adapter = new SearchAdapter(
							MessageContactSearch.this, data);
					listview.setAdapter(adapter);
				} else {
					adapter.addFriends(data);
				}
			}
			loading = false;
		}
		@Override
		public void onSearchGroupList(int code, int page,
				List<GotyeGroup> data,
				List<GotyeGroup> totalGroups) {
			if(totalGroups==null || totalGroups.size()==0){
				TipsUtil.showShortMessage(MessageContactSearch.this, "没有收到任何数据");
				hasMore=false;
			} else {
				if(data==null || data.size()==0 || data.size()<16){
					TipsUtil.showShortMessage(MessageContactSearch.this, "没有更多数据了");
					hasMore=false;
					listview.removeFooterView(loadingView);
				}else{
					hasMore=true;
					listview.removeFooterView(loadingView);
					listview.addFooterView(loadMore);
				}
			}
			if (data != null && data.size() > 0) {
				if (adapter == null) {
					adapter = new SearchAdapter(
							data, MessageContactSearch.this);
					listview.setAdapter(adapter);
				} else {
					adapter.addGroups(data);
				}
			}
			loading = false;
		}
		@Override
		public void onDownloadMedia(int code, GotyeMedia media) {
			// Redraws the rows when a media download finishes, if a list is already shown.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The delegate is unregistered before super, so GotyeAPI no longer holds a listener tied
		// to this destroyed activity.
		api.removeListener(mDelegate);
		super.onDestroy();
	}
}
