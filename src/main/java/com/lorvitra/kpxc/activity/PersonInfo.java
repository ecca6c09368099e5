/*
 * Shows the logged-in user's profile as a two-column list filled from the "login" shared
 * preferences, and lets the user change the avatar, nickname and address. Editable rows open
 * PersonInfoModify through startActivityForResult, using the row position as the request code. The
 * returned value updates the field, redraws the list and rewrites the preferences; a nickname or a
 * new avatar is also sent to the Gotye server through modifyUserInfo. The Gotye listener added in
 * onCreate and removed in onDestroy delivers user details, modify results and icon downloads, and
 * all of them pass through setUserInfo, which keeps the user field current.
 */
package com.lorvitra.kpxc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMedia;
import com.gotye.api.GotyeUser;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.utils.BitmapUtil;
import com.lorvitra.kpxc.utils.CommonUtil;
import com.lorvitra.kpxc.utils.ImageCache;
import com.lorvitra.kpxc.utils.TipsUtil;
import com.lorvitra.kpxc.utils.URIUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *类 名 称：PersonInfo.java
 *配置人员名单信息配置页面
 *详细描述：PersonInfo Activity
 *功能：显示人员信息内容，修改个人信息
 *
 */
public class PersonInfo extends Activity implements View.OnClickListener{
	// 打开相册	
	private static final int REQUEST_PIC = 2;
	//用户ID，用户密码，用户身份ID，身份证号信息等字段变量
	private String id, password, userID, idCardNo, name, nickName, sex, phoneNo,
	               birthday, address, createTime,isLocal;
	
	private ImageView faceImage;
	private GotyeAPI api;
	private GotyeUser user;
	/**
	 * Set once setUserInfo has asked again for the details of a user with no icon, so a second
	 * icon-less reply does not start another request.
	 */
	boolean hasRequest = false;
	
	/**
	 * onCreate主要的初始化操作
	 * 1.无标题界面
	 * 2.登录用户判断
	 * 3.数据自动填充
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_personinfo);
		
		api = GotyeAPI.getInstance();
		// Registered before the detail request so the reply can reach onGetUserDetail; it is
		// removed in onDestroy, or in onLogout when code 600 arrives.
		api.addListener(mdelegate);
		user = api.getLoginUser();
		api.getUserDetail(user, true);
		
		findViewById(R.id.back).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				PersonInfo.this.finish();
				onBackPressed();
			}
			
		});
		
		// Every missing preference key reads as the string "none". When not logged in, Login is
		// started, but SetListView is not called, so this screen keeps an empty list and no avatar
		// click handlers.
		if (CommonUtil.isLogin(getApplicationContext())) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"login", MODE_PRIVATE);
			id = sharedPreferences.getString("id", "none");
			password = sharedPreferences.getString("password", "none");
			userID = sharedPreferences.getString("userID", "none");
			idCardNo = sharedPreferences.getString("IdCardNo", "none");
			name = sharedPreferences.getString("name", "none");
			nickName = sharedPreferences.getString("nickName", "none");
			sex = sharedPreferences.getString("sex", "none");
			phoneNo = sharedPreferences.getString("phoneNo", "none");
			birthday = sharedPreferences.getString("birthday", "none");
			address = sharedPreferences.getString("address", "none");
			createTime = sharedPreferences.getString("createTime", "none");
			isLocal =  sharedPreferences.getString("isLocal", "none");
			SetListView();
		} else {
			Intent intent = new Intent(PersonInfo.this, Login.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * Binds the avatar click handlers, shows the cached icon and rebuilds the whole list from the
	 * current fields, so calling it again after an edit shows the new value. When user is null the
	 * list is not built at all.
	 */
	public void SetListView()
	{
		faceImage = (ImageView)findViewById(R.id.person_image_face);
		faceImage.setOnClickListener(this);
		findViewById(R.id.personinfo_face).setOnClickListener(this);
		if(user != null) {
			if (user.getIcon() != null) {
				ImageCache.getInstance().setIcon(faceImage, user);
			}
		// 创建要展示的列表
		ListView list = (ListView) findViewById(R.id.listView_personInfo);
		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// The row order fixes the positions the item listener relies on: 0 name, 1 nickname, 2
		// sex, 3 phone, 4 birthday, 5 address, 6 create time. Only rows 1 and 5 react to clicks.
		HashMap<String, Object> mapName = new HashMap<String, Object>();
		mapName.put("text", "姓名");
		mapName.put("value", name);
		listItem.add(mapName);
		HashMap<String, Object> mapNickName = new HashMap<String, Object>();
		mapNickName.put("text", "昵称");
		mapNickName.put("value", nickName);
		listItem.add(mapNickName);
		HashMap<String, Object> mapSex = new HashMap<String, Object>();
		mapSex.put("text", "性别");
		mapSex.put("value", sex);
		listItem.add(mapSex);
		HashMap<String, Object> mapPhoneNo = new HashMap<String, Object>();
		mapPhoneNo.put("text", "手机号");
		mapPhoneNo.put("value", phoneNo);
		listItem.add(mapPhoneNo);
		HashMap<String, Object> mapBirthday = new HashMap<String, Object>();
		mapBirthday.put("text", "生日");
		mapBirthday.put("value", birthday);
		listItem.add(mapBirthday);
		HashMap<String, Object> mapAddress = new HashMap<String, Object>();
		mapAddress.put("text", "居住地");
		mapAddress.put("value", address);
		listItem.add(mapAddress);
		HashMap<String, Object> mapCreateTime = new HashMap<String, Object>();
		mapCreateTime.put("text", "注册日期");
		mapCreateTime.put("value", createTime);
		listItem.add(mapCreateTime);
		// 生成适配器的项和动态数组对应的元素
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.setting_personinfo_list_item, new String[] { "text",
						"value" }, new int[] { R.id.person_itemText,
						R.id.person_itemValue });
		// 添加并且显示
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			// 监听项
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// The row position also serves as the request code, so onActivityResult can
				// tell which field came back.
				if (position == 1) {
					// The editor gets the preference id, the server-side field name and the
					// current value, and returns the new value in the "finish" extra.
					Intent intent = new Intent(PersonInfo.this, PersonInfoModify.class);
					intent.putExtra("id", id);
					intent.putExtra("fieldName", "NickName");
					intent.putExtra("value", nickName);
					startActivityForResult(intent, 1);
				}
				if (position == 5) {
					Intent intent = new Intent(PersonInfo.this, PersonInfoModify.class);
					intent.putExtra("id", id);
					intent.putExtra("fieldName", "Address");
					intent.putExtra("value", address);
					startActivityForResult(intent, 5);
				}
			}
		});
		}
	}
	
 @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 // Only RESULT_OK is handled, so a cancelled gallery pick or edit leaves every field
	 // unchanged. Request code 2 is the gallery pick: its URI is turned into a file path and
	 // uploaded as the new avatar.
	 switch (resultCode) {
		case RESULT_OK:
			if(requestCode == REQUEST_PIC && data != null) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					String path = URIUtil.uriToPath(this,selectedImage);
					modifyUserInfo(path);
				}
			}
			// A nickname change is also sent to Gotye through modifyUserInfo with no image, while
			// an address change at request code 5 is only stored in the preferences.
			if(requestCode == 1) {
				nickName = data.getExtras().getString("finish");
				SetListView();
				// Rewriting the preferences means the next onCreate reads the edited value instead
				// of the old one.
				DeleteLogin();
				modifyUserInfo(null);
			}
			if(requestCode == 5) {
				address = data.getExtras().getString("finish");
				SetListView();
				DeleteLogin();
			}
			break;
		default:
			break;
		}
	super.onActivityResult(requestCode, resultCode, data);		
}
 
/**
 * 清除登录信息，并用当前字段重新保存
 */
public void DeleteLogin() {
	// 删除配置信息
	SharedPreferences settings = getSharedPreferences("login",
			Context.MODE_PRIVATE);
	// Clearing first removes every key that is not written again below, so the stored set ends up
	// as exactly these twelve keys taken from the fields. A field loaded as "none" is saved back
	// as "none".
	SharedPreferences.Editor editorDelete = settings.edit();
	editorDelete.clear();
	editorDelete.commit();

	// 保存本地配置信息
	SharedPreferences sharedPreferences = getSharedPreferences(
			"login", Context.MODE_PRIVATE);
	SharedPreferences.Editor editor1 = sharedPreferences.edit();
	editor1.putString("id", id);
	editor1.putString("phoneNo", phoneNo);
	editor1.putString("nickName", nickName);
	editor1.putString("password", password);
	editor1.putString("name", name);
	editor1.putString("userID", userID);
	editor1.putString("IdCardNo", idCardNo);
	editor1.putString("sex", sex);
	editor1.putString("birthday", birthday);
	editor1.putString("isLocal",isLocal);
	editor1.putString("address", address);
	editor1.putString("createTime", createTime);
	editor1.commit();
}
 
 /**
  * Opens the gallery limited to JPEG images; the choice comes back to onActivityResult under
  * REQUEST_PIC.
  */
 private void takePic() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/jpeg");
		startActivityForResult(intent, REQUEST_PIC);
	}

	@Override
	public void onClick(View v) {
		// Both the avatar row and the image itself open the picker.
		switch (v.getId()) {
		case R.id.personinfo_face:
			takePic();
			break;
		case R.id.person_image_face:
			takePic();
		default:
			break;
		}
	}

	/**
	 * With a non-empty path, the picture is reduced to 50 by 50 through BitmapUtil, saved, and
	 * that saved path is sent; otherwise the path stays null. The request carries the user name,
	 * the current nickname field, and the info and gender of the last known user. The outcome
	 * arrives in onModifyUserInfo.
	 */
	private void modifyUserInfo(String path) {
		String smallPath = null;
		if (path != null && !path.equals("")) {
			Bitmap smallBitmap = BitmapUtil.getSmallBitmap(BitmapUtil.check(path), 50, 50);
			smallPath = BitmapUtil.saveBitmapFile(smallBitmap);
		}
		GotyeUser forModify = new GotyeUser(user.getName());
		forModify.setNickname(nickName);
		forModify.setInfo(user.getInfo());
		forModify.setGender(user.getGender());
		api.reqModifyUserInfo(forModify, smallPath);
	}

	/**
	 * A user with no icon gets one further detail request, guarded by hasRequest. With an icon,
	 * the local file is shown and cached under the user name; when that file gives no bitmap, the
	 * icon is downloaded and handled in onDownloadMedia.
	 */
	private void setUserInfo(GotyeUser user) {
		// 保存最新的用户信息，下载头像的回调按它的头像比对
		this.user = user;
		if (user.getIcon() == null && !hasRequest) {
			hasRequest = true;
			api.getUserDetail(user, true);
		}
		else if (user.getIcon() != null) {
			Bitmap bm = BitmapUtil.getBitmap(user.getIcon().getPath());
			if(bm != null) {
				faceImage.setImageBitmap(bm);
				ImageCache.getInstance().put(user.getName(), bm);
			} else {
				api.downloadMedia(user.getIcon());
			}
		}
	}

	@Override
	protected void onDestroy() {
		api.removeListener(mdelegate);
		super.onDestroy();
	}

	private GotyeDelegate mdelegate = new GotyeDelegate() {
		@Override
		public void onDownloadMedia(int code, GotyeMedia media) {
			// Ignores downloads whose URL differs from the logged-in user's icon, or any when it has none.
			if(media.getUrl() != null && user.getIcon() != null && media.getUrl().equals(user.getIcon().getUrl())) {
				Bitmap bm = BitmapUtil.getBitmap(media.getPath());
				if(bm != null) {
					faceImage.setImageBitmap(bm);
				}
			}
		};
		
		@Override
		public void onGetUserDetail(int code, GotyeUser user)
		{
			// Replies for any name other than the logged-in user's are ignored.
			if(user != null && user.getName().equals(PersonInfo.this.user.getName())){
				setUserInfo(user);
			}
		}
		
		@Override
		public void onModifyUserInfo(int code, GotyeUser user) {
			// Code 0 means success: the user returned by the server replaces the field and
			// refreshes the avatar. Any other code only shows a failure toast.
			if (code == 0) {
				setUserInfo(user);
			}
			else {
				TipsUtil.showShortMessage(getApplicationContext(),"修改失败!");
			}
		};
		
		@Override
		public void onLogout(int results) {
			if (mdelegate != null)
			{
				// Other logout codes are ignored here. On 600, the listener is removed before
				// finishing, so no further callbacks reach the closing activity.
				if (results == 600)// 被踢
				{
					TipsUtil.showShortMessage(PersonInfo.this,"您的账号在另一台设备上登陆了,如果非被人操作，请尽快修改密码！");
					api.removeListener(mdelegate);
					finish();
				}
			}
		}
	};
 
}
