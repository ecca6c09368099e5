package com.lorvitra.kpxc.activity;

import static com.lorvitra.kpxc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {
	@Rule
	public TestSupport.Server server = new TestSupport.Server();

	@Before
	public void setUp() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("id", "1000000001")
				.putString("nickName", "小王").commit();
	}

	private static MessageContactSearch search(String keyword) {
		MessageContactSearch search = Robolectric.buildActivity(MessageContactSearch.class,
				new Intent().putExtra("search_type", 0)).setup().get();
		EditText input = (EditText) search.findViewById(R.id.key_word_input);
		input.setText(keyword);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return search;
	}

	private static MessageAddFriend request(Intent intent, String reason) {
		MessageAddFriend add = Robolectric.buildActivity(MessageAddFriend.class, intent).setup().get();
		((EditText) add.findViewById(R.id.message_add_friend_reason)).setText(reason);
		add.findViewById(R.id.message_add_friend).performClick();
		return add;
	}

	@Test
	public void searchOpenUserAndSendFriendRequest() throws Exception {
		MessageContactSearch search = search("李");
		final ListView list = (ListView) search.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1000000002", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText());
		Intent userIntent = TestSupport.clickRow(search, R.id.listview, 0);
		MessageUserInfo user = Robolectric.buildActivity(MessageUserInfo.class, userIntent).setup().get();
		user.findViewById(R.id.add_friend).performClick();
		Intent addIntent = shadowOf(user).getNextStartedActivity();
		assertEquals("小王", addIntent.getStringExtra("fromNickName"));
		final MessageAddFriend add = request(addIntent, "我是王明");
		waitFor(() -> add.isFinishing());
		assertEquals("验证消息发送成功，等待好友通过验证。", ShadowToast.getTextOfLatestToast());
		JsonObject sent = server.service.data.getAsJsonArray("friendRequests").get(0).getAsJsonObject();
		assertEquals("1000000001", sent.get("fromUserID").getAsString());
		assertEquals("1000000002", sent.get("toUserID").getAsString());
		assertEquals("我是王明", sent.get("applyReason").getAsString());
	}

	@Test
	public void noMatchAndUnknownUserSaySo() throws Exception {
		search("不存在的人");
		waitFor(() -> "没有收到任何数据".equals(ShadowToast.getTextOfLatestToast()));
		final MessageAddFriend add = request(new Intent().putExtra("fromUserID", "1000000001")
				.putExtra("toUserID", "9999999999"), "你好");
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, add.isFinishing());
		assertEquals(0, server.service.data.getAsJsonArray("friendRequests").size());
	}
}
