/*
 * Approval list that reuses the reservation list's fetching and display, swapping in a different
 * service method, layout and row binding. It adds a row tap that opens the approval screen, and it
 * reloads the list when that screen returns OK.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorvitra.kpxc.R;

/**
 * 审批列表：发给当前用户的来访预约，点击进入审批
 */
@SuppressLint("NewApi")
public class ApproveList extends ReserveList {

	private static final int REQUEST_APPROVE = 1;

	{
		method = "GetApproveList";
		layout = R.layout.building_approve_list;
		listViewId = R.id.approve_mylistview;
		itemLayout = R.layout.building_approve_list_item;
		from = new String[] { "applyer", "phoneNo", "applyDate", "reserveDate", "company", "status" };
		to = new int[] { R.id.txtApproveApplyer, R.id.txtApproveApplyerPhoneNo, R.id.txtApproveApplyDate,
				R.id.txtApproveReserveDate, R.id.txtApproveCompany, R.id.txtApproveStatus };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ApproveInfo.class);
				// Row positions match listReserve indexes because showList builds one row per
				// element, in list order.
				intent.putExtra("guestReserve", listReserve.get(position));
				startActivityForResult(intent, REQUEST_APPROVE);
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 审批后重新加载列表
		if (requestCode == REQUEST_APPROVE && resultCode == Activity.RESULT_OK) {
			// Calling onResume reruns the parent's fetch, which replaces the list and rebuilds the
			// adapter.
			onResume();
		}
	}
}
