/*
 * Password reset screen with two steps on one page: send a verification code to a phone number,
 * then submit that code with a new password. Both steps call the web service on a worker thread.
 * The reply is turned into a message code and handled on the UI thread by mHandler, which shows a
 * notice and closes the screen after a successful reset.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.utils.CommonUtil;
import com.lorvitra.kpxc.utils.TipsUtil;

/**
 * 
 *类 名 称：ResetPassword_One.java
 *详细描述：ResetPassword_One Activity
 *功能：找回密码，发送验证码后用验证码重置密码
 */
public class ResetPassword_One extends Activity implements View.OnClickListener {

	//手机号，验证码，新密码
	private String phoneNo, verCode, password;

	//WebService返回的结果
	private String webServiceResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resetpassword_one);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_sendCode).setOnClickListener(this);
		findViewById(R.id.btn_Sunbmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, back included, so both buttons use the number as it is at tap time.
		phoneNo = ((EditText) findViewById(R.id.textPhoneNo)).getText().toString();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_sendCode:
			// Only the empty string is rejected; a number made of spaces passes.
			if (phoneNo.equals("")) {
				TipsUtil.showShortMessage(this, "手机号不能为空！");
			} else {
				callWebService("SendVerCode", new String[] { "phoneNo" }, new String[] { phoneNo }, 3);
			}
			break;
		case R.id.btn_Sunbmit:
			verCode = ((EditText) findViewById(R.id.txtVerCode)).getText().toString();
			password = ((EditText) findViewById(R.id.txtNewPassword)).getText().toString();
			String comPassword = ((EditText) findViewById(R.id.txtComfirmNewPassword)).getText().toString();
			// Checks run in this order and stop at the first failure, so only one message shows;
			// filled fields with passwords "abc" and "abd" give the mismatch message.
			if (phoneNo.equals("")) {
				TipsUtil.showShortMessage(this, "手机号不能为空！");
			} else if (verCode.equals("")) {
				TipsUtil.showShortMessage(this, "验证码不能为空！");
			} else if (password.equals("")) {
				TipsUtil.showShortMessage(this, "新密码不能为空！");
			} else if (!password.equals(comPassword)) {
				TipsUtil.showShortMessage(this, "新密码和确认密码不相同！");
			} else {
				callWebService("ResetPassword", new String[] { "phoneNo", "verCode", "password" },
						new String[] { phoneNo, verCode, password }, 4);
			}
			break;
		}
	}

	/**
	 * 在线程中调用WebService，返回"true"时发送消息success
	 */
	private void callWebService(final String method, final String[] parameter, final String[] parameterValue,
			final int success) {
		// The reply is stored in webServiceResult before the message is sent, and handler case 2
		// reads it from there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				webServiceResult = CommonUtil.callWebService(getApplicationContext(), method, parameter,
						parameterValue);
				Message message = new Message();
				// "-1" is CommonUtil's failure value, and any reply other than "true" counts as a
				// server error text, so "false" would be shown as it is.
				if (webServiceResult.equals("-1")) {
					message.what = 1;
				} else if (!webServiceResult.equals("true")) {
					message.what = 2;
				} else {
					// The caller picks the code: 3 after sending a code, 4 after a reset.
					message.what = success;
				}
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Handler 内容处理
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 网络异常提示
				TipsUtil.showShortMessage(ResetPassword_One.this, getString(R.string.NetWorkMessage));
				break;
			case 2:
				TipsUtil.showShortMessage(ResetPassword_One.this, webServiceResult);
				break;
			case 3:
				TipsUtil.showShortMessage(ResetPassword_One.this, "验证码已发送");
				break;
			case 4:
				TipsUtil.showShortMessage(ResetPassword_One.this, "密码重置成功");
				// Only a successful reset closes the screen; a sent code keeps it open for the
				// second step.
				finish();
				break;
			}
		}
	};
}
