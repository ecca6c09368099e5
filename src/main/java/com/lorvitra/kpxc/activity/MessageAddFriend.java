/*
 * Sends a friend request with an optional reason. Tapping the add button reads fromUserID,
 * fromNickName and toUserID from the launching intent, plus the reason text. It then calls the
 * FriendRequest web service on a worker thread and keeps the raw reply in webResultForAddFriend.
 * mHandler parses that reply on the main thread, closing the screen on success or showing the
 * server's message otherwise.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.entity.ResultInfo;
import com.lorvitra.kpxc.utils.CommonUtil;
import com.lorvitra.kpxc.utils.TipsUtil;

/**********************************************************************
 *类描述：添加好友
 ********************************************************************/
public class MessageAddFriend extends Activity implements View.OnClickListener{
	
	private EditText txtApplyReason;
	private String webResultForAddFriend;//向好友发送验证-WebService返回的值
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_add_friend);
		txtApplyReason=(EditText)findViewById(R.id.message_add_friend_reason);
		findViewById(R.id.message_add_friend).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler =new Handler(){
	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch (msg.what) {
    	//网络连接错
        case 1:
        	TipsUtil.showShortMessage(getApplicationContext(), getString(R.string.NetWorkMessage));
        	break;
        // Code 2 parses the saved reply: result "0" shows a confirmation and closes the screen,
        // and any other result shows the server's resultInfo text.
        case 2:
        	Gson gson = new Gson();
			ResultInfo res = gson.fromJson(
            		webResultForAddFriend,
					ResultInfo.class);
			String result = res
					.getResult();
			String resultInfo = res
					.getResultInfo();
			if (result
					.equals("0")) {
				TipsUtil.showShortMessage(getApplicationContext(), "验证消息发送成功，等待好友通过验证。");
				finish();
				onBackPressed();
			}else{
			TipsUtil.showShortMessage(getApplicationContext(), resultInfo);
			}
        	break;
    	}
     }
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			onBackPressed();
			break;
		//申请好友
		case R.id.message_add_friend:
			// The three IDs come only from the intent extras, so the caller must put them there
			// when starting this activity.
			final Intent intent = getIntent();
			final String fromUserID=intent.getStringExtra("fromUserID");
			final String fromNickName=intent.getStringExtra("fromNickName");
			final String toUserID =intent.getStringExtra("toUserID");
			String applyReason =txtApplyReason.getText().toString();
			final String[] parameter = { "fromUserID",
					"fromNickName", "toUserID", "applyReason"};
			final String[] parameterValue = { fromUserID,
					fromNickName, toUserID, applyReason };
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Message message=new Message();
					webResultForAddFriend = CommonUtil.callWebService(getApplicationContext(), "FriendRequest",
							parameter, parameterValue);
					// Only "-1" counts as a network failure; every other reply, even one that is
					// not JSON, is passed to code 2 for parsing.
					if(webResultForAddFriend.equals("-1")){
						message.what=1;
						mHandler.sendMessage(message);
					}else{
						message.what=2;
						mHandler.sendMessage(message);
					}
					
				}
			}).start();
			break;
		default:
			break;
		}
		
	}
	
}
