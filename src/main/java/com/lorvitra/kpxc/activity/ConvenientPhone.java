/*
 * Convenience-phone screen that reads categories from the local Menu table and, for each one, its
 * phone rows, building an expandable list with one group per category. groups and children are
 * filled in the same loop, so index i in both lists refers to the same category. The child click
 * handler relies on this to find the number. Tapping a number opens the dialer with that number
 * filled in.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.utils.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务-便民电话：按分类显示本地数据库中的电话，点击后拨号
 */
@SuppressLint("NewApi")
public class ConvenientPhone extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.service_convenientphone_listview, container, false);
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		final List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		DBHelper dbHelper = new DBHelper(getActivity().getApplicationContext());
		// Categories come out ordered by ID, and each one gets a group even when it has no phones;
		// its child list is then empty.
		Cursor menu = dbHelper.Query("select ID, Title from Menu order by ID", null);
		while (menu.moveToNext()) {
			Map<String, String> group = new HashMap<String, String>();
			group.put("Title", menu.getString(1));
			groups.add(group);
			List<Map<String, String>> phones = new ArrayList<Map<String, String>>();
			// One query per category, keyed by the category ID from column 0; phone rows keep
			// their ID order.
			Cursor phone = dbHelper.Query("select CompanyName, PhoneNo from ConveniencePhone where MenuID = ? order by ID",
					new String[] { menu.getString(0) });
			while (phone.moveToNext()) {
				Map<String, String> child = new HashMap<String, String>();
				child.put("CompanyName", phone.getString(0));
				child.put("PhoneNo", phone.getString(1));
				phones.add(child);
			}
			// Each inner cursor is closed before the next category is read, so at most two cursors
			// are open at once.
			phone.close();
			children.add(phones);
		}
		menu.close();
		ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.convenient_listview);
		listView.setAdapter(new SimpleExpandableListAdapter(getActivity(), groups,
				R.layout.service_convenientphone_group, new String[] { "Title" }, new int[] { R.id.groupTo },
				children, R.layout.service_convenientphone_child, new String[] { "CompanyName", "PhoneNo" },
				new int[] { R.id.childTo, R.id.childToPhoneNo }));
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// 拨号
				String phoneNo = children.get(groupPosition).get(childPosition).get("PhoneNo");
				// ACTION_DIAL only opens the dialer with the number entered; the user still places
				// the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo)));
				// Returning true marks the click as handled.
				return true;
			}
		});
		return view;
	}
}
