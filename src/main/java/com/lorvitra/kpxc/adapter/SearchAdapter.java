/*
 * List adapter over chat search results. It keeps users and groups in two lists and shows them as
 * one sequence, users first and then groups. Each constructor fills one list, and addFriends,
 * addGroups and clear change the lists and refresh the view.
 */
package com.lorvitra.kpxc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeUser;
import com.lorvitra.kpxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：用户或群
 */
public class SearchAdapter extends BaseAdapter {

	private Context context;
	private List<GotyeUser> users = new ArrayList<GotyeUser>();
	private List<GotyeGroup> groups = new ArrayList<GotyeGroup>();

	/**
	 * The constructors differ only in argument order: context first takes users, context second
	 * takes groups. The elements are copied into the adapter's own list, so later changes to the
	 * caller's list do not show here.
	 */
	public SearchAdapter(Context context, List<GotyeUser> users) {
		this.context = context;
		this.users.addAll(users);
	}

	public SearchAdapter(List<GotyeGroup> groups, Context context) {
		this.context = context;
		this.groups.addAll(groups);
	}

	public void clear() {
		users.clear();
		groups.clear();
		notifyDataSetChanged();
	}

	public void addFriends(List<GotyeUser> data) {
		users.addAll(data);
		notifyDataSetChanged();
	}

	public void addGroups(List<GotyeGroup> data) {
		groups.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size() + groups.size();
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 users, position 4 maps to groups.get(1).
		return position < users.size() ? users.get(position) : groups.get(position - users.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.message_contacts_item, parent, false);
		}
		String name;
		Object item = getItem(position);
		if (item instanceof GotyeUser) {
			GotyeUser user = (GotyeUser) item;
			// Falls back to the account name when the nickname is null or empty.
			name = TextUtils.isEmpty(user.getNickname()) ? user.getName() : user.getNickname();
		} else {
			name = ((GotyeGroup) item).getName();
		}
		((TextView) view.findViewById(R.id.name)).setText(name);
		return view;
	}
}
