/*
 * First registration step: collects phone number, ID card number, name, password and confirmation,
 * and checks them locally. If they pass, a background thread asks the RegisterChange web service
 * whether registration may go on. The worker turns the reply into a message code for mHandler. The
 * handler then shows a network error, shows the service's own reply text, or starts RegisterTwo
 * with the phone, ID card, name and password. Taps outside the inputs hide the keyboard, and the
 * static instance field is set to each newly created activity.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.utils.CommonUtil;
import com.lorvitra.kpxc.utils.TipsUtil;

/**
 * 
 *类 名 称：RegisterOne.java
 *详细描述：RegisterOne Activity
 *功能：注册页面，判断电话号码，身份证号，姓名，密码等注册条件
 */
public class RegisterOne extends Activity {
	//实例化注册First Activity
	public static RegisterOne instance = null;
	
	//手机号，身份证号，姓名，密码，确认密码
	public String phoneNo, idCardNo, name, password, comPassword;
	
	//注册用户身份判断：返回注册是否通过
	public String webServiceResult;
	
	/**
	 * onCreate主要的初始化操作
	 * 1.自定义标题栏
	 * 2.返回按钮
	 * 3.单击界面隐藏键盘
	 */
	@Override
	@SuppressLint("CutPasteId")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register_one);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.common_titlebar);
		// Overwritten by each onCreate and never cleared in this class.
		instance = this;
		Button btnTitleBarBack = (Button) findViewById(R.id.btnTitleBarBack);
		btnTitleBarBack.setText("返回");
		Button btnTitleBarNext = (Button) findViewById(R.id.btnTitleBarNext);
		btnTitleBarNext.setVisibility(View.GONE);

		TextView text = (TextView) findViewById(R.id.barTextView);
		text.setText("用户注册");
		// 返回按钮
		btnTitleBarBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterOne.this.finish();
				onBackPressed();
			}
		});
		
		// 单击界面隐藏输入键盘
		LinearLayout linearRegisterOne = (LinearLayout) findViewById(R.id.linear_register_one);
		linearRegisterOne.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With no focused view there is no window token to pass, so the tap is ignored.
				if (getCurrentFocus() == null) {
					return;
				}
				InputMethodManager imm = (InputMethodManager) 
				RegisterOne.this.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});	
	}

	/**
	 * 下一步方法，校验输入后提交注册信息，成功后进入下一注册界面
	 */
	public void onNextClick(View v) {
		
		// 获取手机号，身份证号，姓名，密码，确认密码
		phoneNo = ((EditText) findViewById(R.id.t_register_phoneno)).getText().toString();
		// The inputs are taken as raw text with no trimming, so a value of only spaces passes the
		// empty checks below. The checks run in order, and only the first failure is shown.
		idCardNo = ((EditText) findViewById(R.id.t_register_idcardno)).getText().toString();
		name = ((EditText) findViewById(R.id.t_register_name)).getText().toString();
		password = ((EditText) findViewById(R.id.t_register_password)).getText().toString();
		comPassword = ((EditText) findViewById(R.id.t_register_compassword)).getText().toString();
		
		//判断手机号，身份证号，姓名，密码，确认密码，内容不为空
		if(phoneNo.equals("")){
			// 判断手机号是否为空
			TipsUtil.showShortMessage(this,"手机号不能为空！");
		}else if(idCardNo.equals("")){
			// 判断身份证号是否为空
			TipsUtil.showShortMessage(this,"身份证不能为空！");
		}else if(name.equals("")){
			// 判断姓名是否为空
			TipsUtil.showShortMessage(this,"姓名不能为空！");
		}else if(password.equals("")){
			// 判断密码是否为空
			TipsUtil.showShortMessage(this,"密码不能为空！");
		}else if(comPassword.equals("")){
			// 判断确认密码是否为空
			TipsUtil.showShortMessage(this,"确认密码不能为空！");
		}else if(!password.equals(comPassword)){
			// 判断密码和确认密码是否相同
			TipsUtil.showShortMessage(this,"密码和确认密码不相同！");
		}else{
			//线程开始
			 final Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// 调用WebService接口名称和相关参数
					String[] parameter = { "phoneNo", "idCardNo","password" };
					// The name is not sent to the service; it is only passed on to RegisterTwo.
					String[] parameterValue = { phoneNo, idCardNo,password };

					// The network call runs on the worker thread, and its reply is kept in a field
					// so handler case 2 can display it. For example, "-1" maps to code 1, "true"
					// to code 3, and any other text to code 2.
					webServiceResult = CommonUtil.callWebService(
							getApplicationContext(), "RegisterChange", parameter,
							parameterValue);
					// 如果网络连接失败
					if (webServiceResult.equals("-1")) {
						// 网络异常提示
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
					} 
					// 返回结果不为true时，显示返回的信息
					else if (!webServiceResult.equals("true")) {
						Message message = new Message();
						message.what = 2;
						mHandler.sendMessage(message);
					}
					
					// WebService接口连接成功,
					else {
						Message message = new Message();
						message.what = 3;
						mHandler.sendMessage(message);
					}
				}
			});
			thread.start();
		}
	}
	
	/**
	 * Handler 内容处理
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			// Runs on the main thread where the handler was created, so the toasts and the
			// activity start happen safely outside the worker.
			switch (msg.what) {
			case 1:
				// 网络异常提示
				TipsUtil.showShortMessage(RegisterOne.this,
						getString(R.string.NetWorkMessage));
				break;
			case 2:
				// The reply text from the service is shown as it is, as the reason registration
				// cannot go on.
				TipsUtil.showShortMessage(RegisterOne.this,
						webServiceResult);
				break;
			case 3:
				// The confirmation password is not passed on, because it was already checked
				// against the password.
				Intent intent = new Intent(RegisterOne.this,RegisterTwo.class);
				//传递至registertwo的phoneNo，idCardNo，name，password等参数
				Bundle bundle = new Bundle();
				bundle.putString("phoneNo",phoneNo);
				bundle.putString("idCardNo",idCardNo );
				bundle.putString("name",name );
				bundle.putString("password",password );
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}

	};
	
	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by child views hide the keyboard, and the result of hiding is
		// returned as whether the event was handled. With no focused view nothing is handled.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);    
		return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	
}
