/*
 * Signs a user in by phone number and password. onSubmitClick checks that both fields are filled,
 * shows a progress dialog and calls the PhoneLogin web service on a worker thread. The reply is
 * parsed with Gson and reduced to a code (1, 2 or 3) that is posted to mHandler, which runs on the
 * main thread, dismisses the dialog and either shows an error or closes the activity. On success,
 * saveUserInfo commits the user, city, area and province to separate SharedPreferences files
 * before code 2 is sent, so the handler can read the saved credentials. onCreate fills in the
 * phone field from the number saved by an earlier successful login.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvitra.kpxc.HomePage;
import com.lorvitra.kpxc.MyPublicActivity;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.entity.Area;
import com.lorvitra.kpxc.entity.City;
import com.lorvitra.kpxc.entity.LoginUserInfo;
import com.lorvitra.kpxc.entity.Province;
import com.lorvitra.kpxc.entity.ResultInfo;
import com.lorvitra.kpxc.entity.UserInfo;
import com.lorvitra.kpxc.utils.CommonUtil;
import com.lorvitra.kpxc.utils.ProgressDialogUtil;
import com.lorvitra.kpxc.utils.TimeUtil;
import com.lorvitra.kpxc.utils.TipsUtil;

import java.util.List;

public class Login extends MyPublicActivity implements View.OnClickListener{
	/**
	 * Points at the most recently created Login; it is assigned in onCreate and not cleared
	 * anywhere in this class.
	 */
	public static Login instance = null;
	/**
	 * Holds the parsed login reply; it is written on the worker thread and read by the handler's
	 * code 3 branch to show the server's message.
	 */
	private ResultInfo resultInfo;
	private String phoneNo;
	private String password;
	public String loginResult;
	public List<UserInfo> listUserInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		instance = this;

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_registered).setOnClickListener(this);
		findViewById(R.id.btn_forgetpsd).setOnClickListener(this);
        //读取上次登录的手机号
       String phoneNo = CommonUtil.getSpToField(getApplicationContext(), "phoneNo", "phoneNo");
       // A stored value other than the string "none" is put in the phone field and focus moves to
       // the password field, so a returning user only types the password.
       if(!phoneNo.equals("none"))
       {
    	   ((EditText)findViewById(R.id.textMobileNumber)).setText(phoneNo);
    	   ((EditText)findViewById(R.id.textPassword)).setFocusable(true);
    		((EditText)findViewById(R.id.textPassword)).requestFocus();	   
       }
	}	
	/**********************************************************************
	 * 描述：登录
	 ********************************************************************/
	public void onSubmitClick(View v) {
        // One Message is created per submit, and each path through the worker sends it at most
        // once, because every branch either returns or ends after its send.
        final Message message=new Message();
		phoneNo =((EditText)findViewById(R.id.textMobileNumber)).getText().toString();
		password = ((EditText)findViewById(R.id.textPassword)).getText().toString();
		//判空
		if(phoneNo.equals("")){
			TipsUtil.showMessage(this, "手机号码不能为空！");
		}else if (password.equals("")){
			TipsUtil.showMessage(this, "密码不能为空！");
		}else{
			ProgressDialogUtil.showProgress(this, "正在登录...");
			new Thread(new Runnable() {
				@Override
				public void run() {
				    //登录验证
					String[] parameter = { "phoneNo", "password" };
					String[] parameterValue = { phoneNo, password };
					loginResult = CommonUtil.callWebService(getApplicationContext(), "PhoneLogin",
							parameter, parameterValue);
					//网络连接错误，或返回内容不是JSON
					if(loginResult.equals("-1") || !loginResult.startsWith("{")){
						message.what=1;
						mHandler.sendMessage(message);
						return;
					}
					Gson gson =new Gson();
					resultInfo =gson.fromJson(loginResult, ResultInfo.class);
					//成功
					if(resultInfo.getResult().equals("0")){
						// On success the resultInfo field is itself a JSON string, so it is parsed
						// a second time into LoginUserInfo.
						LoginUserInfo loginUserInfo=gson.fromJson(resultInfo.getResultInfo(), new TypeToken<LoginUserInfo>() {}.getType());
						UserInfo user=loginUserInfo.getUserInfo();
						// A success reply with no user or with an empty ID is treated like a
						// network failure (code 1), and nothing is saved.
						if(user==null||user.getID().equals("")){
							message.what=1;
							mHandler.sendMessage(message);
							return;
						}else{
							// Saving runs on the worker thread before code 2 is sent, and commit()
							// writes synchronously, so the handler's silent login can read the new
							// id and password.
							saveUserInfo(loginUserInfo);
							message.what=2;
							mHandler.sendMessage(message);
						}
					}else{
						message.what=3;
						mHandler.sendMessage(message);
					}
				}
			}).start();
		}
	}
	/**********************************************************************
	 * 描述：注册
	 ********************************************************************/
	public void onRegistrationClick(View v) {
		Intent intent = new Intent(Login.this, RegisterOne.class);
		startActivity(intent);
	}
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler=new Handler(){
	    @SuppressLint("HandlerLeak")
		@Override
	    public void handleMessage(Message msg) {
	    	super.handleMessage(msg);
	    	// Codes: 1 means a network error or unusable reply, 2 means logged in, 3 means
	    	// rejected by the server.
	    	switch (msg.what) {
	    	//网络连接错
            case 1:
            	ProgressDialogUtil.dismiss();
            	TipsUtil.showShortMessage(Login.this, getString(R.string.NetWorkMessage));
            	break;
            //登录成功
            case 2:
            	//判断是否还是在线状态，不在线的话，则重新登录。
            	if(HomePage.api.isOnline()==0)
            	{
            		//拿到用户和密码，进行静默登录
            		String userID=CommonUtil.getLoginInfoToField(getApplicationContext(), "id");
            		String password=CommonUtil.getLoginInfoToField(getApplicationContext(), "password");
            		HomePage.api.login(userID, password);
            	}
            	ProgressDialogUtil.dismiss();
            	// finish() runs whether or not the silent login was started; the result of that
            	// login call is not awaited here.
            	finish();
            	break;
            case 3:
            	ProgressDialogUtil.dismiss();
            	TipsUtil.showMessage(Login.this, resultInfo.getResultInfo());
            	break;
	    	}
	    }
	};
	/**********************************************************************
	 *描述：保存登录成功用户信息
		********************************************************************/
	public void saveUserInfo(LoginUserInfo loginUserInfo) {
		UserInfo user = loginUserInfo.getUserInfo();
		City city = loginUserInfo.getCity();
		Area area = loginUserInfo.getArea();
		Province province = loginUserInfo.getProvince();
		
		// The phone number also goes into its own "phoneNo" file, which onCreate reads to fill in
		// the field on the next visit.
		SharedPreferences sp_phoneNo= getSharedPreferences("phoneNo", MODE_PRIVATE);
		SharedPreferences.Editor et_phoneNo = sp_phoneNo.edit();//编辑对象。
		et_phoneNo.putString("phoneNo", user.getPhoneNo())	;
		et_phoneNo.commit();
		
		SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 实例化Editor对象。
		// The user ID is stored twice, under "id" and "userID", so readers of either key see the
		// same value.
		editor.putString("id", user.getID());
		editor.putString("phoneNo", user.getPhoneNo());
		editor.putString("nickName", user.getNickName());
		editor.putString("password", user.getPassword());
		editor.putString("name", user.getName());
		editor.putString("userID", user.getID());
		editor.putString("IdCardNo", user.getIDCardNo());
		editor.putString("sex", user.getSex());
		// The birthday is stored after passing through TimeUtil.convertShortDate, not in the
		// server's raw form.
		editor.putString("birthday", TimeUtil.convertShortDate(user.getBirthday()));
		editor.putString("isLocal", user.getIsLocal());
		editor.putString("address", user.getAddress());
		editor.putString("createTime", user.getCreateTime());
		editor.commit();// 将添加的数据提交生效
		
		// City, area and province each get their own file, with the same two keys: an int ID and a
		// Name string.
		SharedPreferences sharedPreferences_City = getSharedPreferences("City", MODE_PRIVATE);
		SharedPreferences.Editor editor_City = sharedPreferences_City.edit();// 实例化Editor对象。
		editor_City.putInt("ID", city.getID());
		editor_City.putString("Name", city.getName());
		editor_City.commit();// 将添加的数据提交生效
		
		SharedPreferences sharedPreferences_Area = getSharedPreferences("Area", MODE_PRIVATE);
		SharedPreferences.Editor editor_Area = sharedPreferences_Area.edit();// 实例化Editor对象。
		editor_Area.putInt("ID", area.getID());
		editor_Area.putString("Name", area.getName());
		editor_Area.commit();// 将添加的数据提交生效
		
		SharedPreferences sharedPreferences_Province = getSharedPreferences("Province", MODE_PRIVATE);
		SharedPreferences.Editor editor_Province = sharedPreferences_Province.edit();// 实例化Editor对象。
		editor_Province.putInt("ID", province.getID());
		editor_Province.putString("Name", province.getName());
		editor_Province.commit();// 将添加的数据提交生效
	}
	@Override
	public void onClick(View v) {
		Intent pwdIntent;
		switch (v.getId()) {
		// The back button ends the activity; the other cases hand off to login, password reset and
		// registration.
		case R.id.back:
			finish();
			onBackPressed();
			break;
		case R.id.btn_login:
			this.onSubmitClick(v);
			break;
		case R.id.btn_forgetpsd:
			pwdIntent = new Intent(this,
					ResetPassword_One.class);
			startActivity(pwdIntent);
			break;
		case R.id.btn_registered:
			this.onRegistrationClick(v);
			break;
		default:
			break;
		}
	}
}
