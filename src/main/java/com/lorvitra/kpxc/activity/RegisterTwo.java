/*
 * Second registration screen: it collects sex, birth date and address, and combines them with the
 * phone number, ID card number, name and password passed in from the previous screen.
 * onSubmitClick sends a registration web-service call on a worker thread. If that succeeds, it
 * sends a phone login call, parses the JSON reply with Gson and stores the user, city, area and
 * province data through saveUserInfo. The worker thread reports each outcome to mHandler as a
 * message code, and mHandler updates the UI on the main thread.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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

import java.lang.reflect.Type;
import java.util.Calendar;

public class RegisterTwo extends MyPublicActivity implements View.OnTouchListener{
	/**
	 * Set in onCreate; handler case 3 uses it to close this screen together with
	 * RegisterOne.instance.
	 */
	public static RegisterTwo instance = null;
	/**
	 * Filled on the main thread in onSubmitClick before the worker thread starts, then read by
	 * that thread to build the web-service calls.
	 */
	private String phoneNo,idCardNo,name,password,sex,born,address,webServiceLogin;
	private String webServiceResult;
	private ResultInfo resultInfo;
	private EditText txtSex,txtBorn;
	/**
	 * The dialog's chosen index selects the text written into txtSex, so the order here is the
	 * order shown in the dialog.
	 */
	private String[] sexs = new String[] { "男", "女" };
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {		
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				//结束加载
				ProgressDialogUtil.dismiss();
				//提示“网络连接失败”
				TipsUtil.showShortMessage(RegisterTwo.this,getString(R.string.NetWorkMessage));
				break;
			case 2:
				//结束加载
				ProgressDialogUtil.dismiss();
				// Requires msg.obj to be set; every sender of code 2 puts the server's reply text
				// there.
				TipsUtil.showLongMessage(RegisterTwo.this,msg.obj.toString());
				break;
			case 3:
				// Code 3 is sent only after saveUserInfo has committed the login data on the
				// worker thread, so the stored id and password are available here.
				String userID = CommonUtil.getLoginInfoToField(getApplicationContext(),"id");
				String password = CommonUtil.getLoginInfoToField(getApplicationContext(),"password");
				HomePage.api.login(userID, password);
				//结束加载
				ProgressDialogUtil.dismiss();	
				//结束注册页
				RegisterOne.instance.finish();
				RegisterTwo.instance.finish();
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register_two);
		// 自定义标题栏布局文件
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.common_titlebar);
		// 保存当前实例
		instance = this;
		// 获取控件
		Button btnTitleBarBack = (Button) findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button) findViewById(R.id.btnTitleBarNext);
		TextView titleText = (TextView) findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setVisibility(View.GONE);
		titleText.setText("完善个人信息");
		// 返回按钮监听
		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				onBackPressed();
			}
		});
		
		LinearLayout linearRegisterTwo = (LinearLayout)findViewById(R.id.linear_register_two);
		// Tapping empty space hides the soft keyboard; when no view has focus there is no window
		// token to use, so nothing is done.
		linearRegisterTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View focus = RegisterTwo.this.getCurrentFocus();
				if (focus == null) {
					return;
				}
				((InputMethodManager)RegisterTwo.this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		txtSex = (EditText)findViewById(R.id.t_register_sex);
		txtBorn = (EditText)findViewById(R.id.t_register_born);
		// Both fields route touches to onTouch, which opens a picker dialog instead of letting the
		// user type.
		txtSex.setOnTouchListener(this);
		txtBorn.setOnTouchListener(this);
	}
	/**
	 * The progress dialog opened here stays up until mHandler receives one of its three codes;
	 * every branch in the thread below sends exactly one.
	 */
	public void onSubmitClick(View v){
		//加载
		ProgressDialogUtil.showProgress(this,"正在注册...");
		// 获取前面页面传递过来的数据       
        Intent intent = this.getIntent();       
        // Assumes the previous screen put its values in the extras; getExtras returns null if none
        // were passed.
        Bundle bundle = intent.getExtras(); 
        phoneNo = bundle.getString("phoneNo");
        idCardNo = bundle.getString("idCardNo");
        name = bundle.getString("name");
        password = bundle.getString("password");
        sex = ((EditText)findViewById(R.id.t_register_sex)).getText().toString();
        born = ((EditText)findViewById(R.id.t_register_born)).getText().toString();
        address = ((EditText)findViewById(R.id.t_register_address)).getText().toString();
        //启动线程
        new  Thread(new Runnable()  
        {  
           public void run()             {  
        	   // The names and values are paired by index, so both arrays must keep the same order
        	   // and length; isLocal is always sent as a fixed literal.
        	   String[] parameter = {"phoneNo","idCardNo","password","name","sex","birthday","isLocal","address"};
               String[] parameterValue = {phoneNo,idCardNo,password,name,sex,born,"是本市人员",address};
               // A reply of "-1" becomes code 1. The success literal leads on to the login call.
               // Any other reply is shown to the user unchanged as code 2.
               webServiceResult = CommonUtil.callWebService(getApplicationContext(),"BasicRegisterUserInfo", parameter,parameterValue);
               // 判断注册
               if(webServiceResult.equals("-1")){
            	   //给主线程发送消息
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
               }else if(webServiceResult.equals("注册成功")){
            	   // 登录用户名和密码
   	    		   String[] para = new String[]{"phoneNo","password"};
   	    		   String[] paraValue = new String[]{phoneNo, password};
   	    		   // Logs in straight away with the phone number and password just registered.
   	    		   webServiceLogin = CommonUtil.callWebService(getApplicationContext(),"PhoneLogin", para,paraValue);
   	    			if(webServiceLogin.equals("-1")){
   	    				//给主线程发送消息
   						Message message = new Message();
   						message.what = 1;
   						mHandler.sendMessage(message);
   	    			}else if(webServiceLogin.startsWith("{")){
   	    				//使用Gson解析json
   	    				Gson gson = new Gson();
   	    				//解析外层resultInfo
   	    				resultInfo = gson.fromJson(webServiceLogin, ResultInfo.class);
   	    				//登录成功
   	    				if(resultInfo.getResult().equals("0")){
   	    					//反序列化内层对象
   	    					Type type = new TypeToken<LoginUserInfo>(){}.getType();
   	    					LoginUserInfo loginUserInfo = gson.fromJson(resultInfo.getResultInfo(),type);
   	    					UserInfo user = loginUserInfo.getUserInfo();				
   	    					// A reply with no user or an empty ID is treated like a network
   	    					// failure, not like a login error.
   	    					if(user != null && !user.getID().equals("")){
   	    						// Runs on the worker thread before code 3 is posted, so the
   	    						// handler reads data that has already been committed.
   	    						saveUserInfo(loginUserInfo);
   	    						//给主线程发送消息
   	    						Message message = new Message();
   	    						message.what = 3;
   	    						mHandler.sendMessage(message);
   	    						}else{
   	    							//未返回用户信息：提示网络连接失败
   	    							Message message = new Message();
   	    							message.what = 1;
   	    							mHandler.sendMessage(message);
   	    						}
   	    					}else{
   	    						//登录失败：提示返回信息
   	    						Message message = new Message();
   	    						// When login fails, the inner result text is the server's message
   	    						// for the user.
   	    						message.obj = resultInfo.getResultInfo();
   	    						message.what = 2;
   	    						mHandler.sendMessage(message);
   	    					}
   	    				}else{
   	    					//给主线程发送消息
   	    					Message message = new Message();
   	    					message.obj = webServiceLogin;
   	    					message.what = 2;
   	    					mHandler.sendMessage(message); 
   	    				}
               }else{
            	   //给主线程发送消息
					Message message = new Message();
					message.obj = webServiceResult;
					message.what = 2;
					mHandler.sendMessage(message);
               }
           }  
        }).start(); 
	}
	
	//数据持久化--用户信息
	public void saveUserInfo(LoginUserInfo loginUserInfo){
		UserInfo user = loginUserInfo.getUserInfo();
		City city = loginUserInfo.getCity();
		Area area = loginUserInfo.getArea();
		Province province = loginUserInfo.getProvince();
		// 创建SharedPreferences对象
		SharedPreferences sharedPreferences = getSharedPreferences("login",	Context.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// 保存数据
		editor.putString("id", user.getID());
		editor.putString("phoneNo", user.getPhoneNo());
		editor.putString("nickName", user.getNickName());
		editor.putString("password", user.getPassword());
		editor.putString("name", user.getName());
		// The user ID is stored twice, under "id" and "userID", so either key can be read back.
		editor.putString("userID", user.getID());
		editor.putString("IdCardNo", user.getIDCardNo());
		editor.putString("sex", user.getSex());
		// The birthday is not stored as received; it is first converted by
		// TimeUtil.convertShortDate.
		editor.putString("birthday", TimeUtil.convertShortDate(user.getBirthday()));
		editor.putString("isLocal", user.getIsLocal());
		editor.putString("address", user.getAddress());
		editor.putString("createTime", user.getCreateTime());
		// 提交当前数据
		editor.commit();
		
		//城市信息
		// 创建SharedPreferences对象
		SharedPreferences sharedPreferences_City = getSharedPreferences("City", Context.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor_City = sharedPreferences_City.edit();
		// 保存数据
		editor_City.putInt("ID", city.getID());
		editor_City.putString("Name", city.getName());
		// 提交当前数据
		editor_City.commit();
		
		//区域信息
		// 创建SharedPreferences对象
		SharedPreferences sharedPreferences_Area = getSharedPreferences("Area", Context.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor_Area = sharedPreferences_Area.edit();
		// 保存数据
		editor_Area.putInt("ID", area.getID());
		editor_Area.putString("Name", area.getName());
		// 提交当前数据
		editor_Area.commit();
		
		//省份信息
		// 创建SharedPreferences对象
		SharedPreferences sharedPreferences_Province = getSharedPreferences("Province", Context.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor_Province = sharedPreferences_Province.edit();
		// 保存数据
		editor_Province.putInt("ID", province.getID());
		editor_Province.putString("Name", province.getName());
		// 提交当前数据
		editor_Province.commit();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A dialog opens only on ACTION_DOWN, so one tap opens one dialog, not one per move or up
		// event.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if (v.getId() == R.id.t_register_sex) {
				new AlertDialog.Builder(this)
						.setTitle("请选择")
						.setIcon(
								android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(sexs, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										txtSex.setText(sexs[which]);
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();
			}
			if(v.getId() == R.id.t_register_born){
				AlertDialog.Builder setDateTime = new AlertDialog.Builder(this); 
		        View layout = View.inflate(this, R.layout.datetime_dialog, null);  
		        final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.date_picker);  
		        TimePicker timePicker = (TimePicker)layout.findViewById(R.id.time_picker);
		        TextView lblTimeDialog = (TextView)layout.findViewById(R.id.lblTimeDialog);
		        // Uses the shared date-time layout but hides the time picker and its label,
		        // leaving only the date.
		        timePicker.setVisibility(View.GONE);
		        lblTimeDialog.setVisibility(View.GONE);
		        setDateTime.setView(layout);  
		        Calendar cal = Calendar.getInstance();  
		        cal.setTimeInMillis(System.currentTimeMillis());  
		        // The picker starts at today's date. Calendar.MONTH is zero-based, which matches
		        // what DatePicker expects, and no change listener is attached.
		        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),  
		                cal.get(Calendar.DAY_OF_MONTH), null);  
		        // 避免弹出对话框时弹出软键盘
		        int inType = txtBorn.getInputType();
		        txtBorn.setInputType(InputType.TYPE_NULL); 
		        txtBorn.onTouchEvent(event); 
		        txtBorn.setInputType(inType);  
		        txtBorn.setSelection(txtBorn.getText().length());
		        
		        setDateTime.setTitle("选取起始时间");  
		        setDateTime.setPositiveButton("确  定",  
		                new DialogInterface.OnClickListener() {  
		  
		                    @Override  
		                    public void onClick(DialogInterface dialog, int which) {  
		                        // getMonth is zero-based, hence the + 1. For example, month index
		                        // 2 and day 7 become "-03-07" after the year.
		                        txtBorn.setText(String.format("%d-%02d-%02d",  
		                                datePicker.getYear(),  
		                                datePicker.getMonth() + 1,  
		                                datePicker.getDayOfMonth())); 
		                        dialog.cancel();  
		  
		                    }  
		                });  
		        Dialog dialog = setDateTime.create();  
		        dialog.show();  
			}
		}
		// Every touch on both fields is consumed, so the fields never handle the touch themselves
		// except through the forwarded call above.
		return true;
	}
}
