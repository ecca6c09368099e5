/*
 * Chat user profile screen. It shows the user passed in the "user" extra by nickname, or by
 * account name when the nickname is empty. It can also open the friend request screen with the
 * sender's and the target's ids.
 */
package com.lorvitra.kpxc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gotye.api.GotyeUser;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.utils.CommonUtil;

/**********************************************************************
 *类描述：用户信息，可申请添加好友
 ********************************************************************/
public class MessageUserInfo extends Activity implements View.OnClickListener {

	/**
	 * Set from the intent in onCreate and read again when add friend is tapped.
	 */
	private GotyeUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_user_info);
		user = (GotyeUser) getIntent().getSerializableExtra("user");
		((TextView) findViewById(R.id.user_info_nickname))
				.setText(TextUtils.isEmpty(user.getNickname()) ? user.getName() : user.getNickname());
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add_friend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		//申请好友
		case R.id.add_friend:
			Intent intent = new Intent(this, MessageAddFriend.class);
			// Both sender fields come from the saved login info and are "none" when no user is
			// stored.
			intent.putExtra("fromUserID", CommonUtil.getLoginInfoToField(getApplicationContext(), "id"));
			intent.putExtra("fromNickName", CommonUtil.getLoginInfoToField(getApplicationContext(), "nickName"));
			// The target's account name is passed as the target user id.
			intent.putExtra("toUserID", user.getName());
			startActivity(intent);
			break;
		}
	}
}
