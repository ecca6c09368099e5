/*
 * Reservation list that fetches the current user's visit reservations on a worker thread each time
 * the fragment resumes. A main-thread handler then parses the JSON reply and fills the list. The
 * protected fields hold the service method, layouts and row bindings, so a subclass can run the
 * same flow against another list. webResult is written by the worker and read by the handler once
 * the message arrives.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.entity.GuestReserve;
import com.lorvitra.kpxc.utils.CommonUtil;
import com.lorvitra.kpxc.utils.TipsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预约列表：当前用户发起的来访预约
 */
@SuppressLint("NewApi")
public class ReserveList extends Fragment {

	// WebService方法名、列表布局及行的绑定，审批列表另设
	protected String method = "GetReserveList";
	/**
	 * Read in onCreateView and showList, so a subclass must set these during construction.
	 */
	protected int layout = R.layout.building_reserve_list;
	protected int listViewId = R.id.reserve_mylistview;
	protected int itemLayout = R.layout.building_reserve_list_item;
	protected String[] from = { "applyDate", "reserveDate", "building", "company", "status" };
	protected int[] to = { R.id.txtApplyDate, R.id.txtReserveDate, R.id.txtBuilding, R.id.txtCompany, R.id.txtStatus };

	protected ListView listView;
	/**
	 * Replaced, not appended to, on each load; subclasses look rows up in it by position.
	 */
	protected List<GuestReserve> listReserve = new ArrayList<GuestReserve>();
	private String webResult;// WebService返回的预约列表

	/**
	 * Code 1 means the call failed and code 2 means a reply is waiting in webResult.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Once the fragment is detached there is no activity to show a message or build an
			// adapter, so the reply is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				TipsUtil.showShortMessage(getActivity(), getString(R.string.NetWorkMessage));
				break;
			case 2:
				listReserve = new Gson().fromJson(webResult, new TypeToken<List<GuestReserve>>() {}.getType());
				showList();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout, container, false);
		listView = (ListView) view.findViewById(listViewId);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on the calling thread before the worker starts; "none" is sent when no user is
		// stored.
		final String userID = CommonUtil.getLoginInfoToField(getActivity(), "id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				webResult = CommonUtil.callWebService(getActivity().getApplicationContext(), method,
						new String[] { "userID" }, new String[] { userID });
				Message message = new Message();
				// callWebService returns "-1" on any failure, so any other reply is treated as
				// JSON.
				message.what = "-1".equals(webResult) ? 1 : 2;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	private void showList() {
		List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (GuestReserve reserve : listReserve) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("applyer", reserve.getFromUserName());
			map.put("phoneNo", reserve.getFromPhoneNo());
			map.put("applyDate", reserve.getApplyForTime());
			map.put("reserveDate", reserve.getAccessTime());
			map.put("building", reserve.getToBuildingName());
			map.put("company", reserve.getToCustomerName());
			// 审批状态：0待审批，1已通过，2已拒绝
			String state = reserve.getApprovalState();
			// Any other state value, such as "3", is shown unchanged.
			map.put("status", "0".equals(state) ? "待审批" : "1".equals(state) ? "已通过" : "2".equals(state) ? "已拒绝" : state);
			listItem.add(map);
		}
		listView.setAdapter(new SimpleAdapter(getActivity(), listItem, itemLayout, from, to));
	}
}
