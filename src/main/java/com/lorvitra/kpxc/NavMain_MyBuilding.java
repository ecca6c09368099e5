/*
 * Hosts a three-tab screen in which each tappable tab layout decides which of three fragments
 * fills R.id.content_mybuilding. It also listens to the chat API so the screen closes when a
 * logout with result 600 arrives. onClick maps a layout id to an index. setTabSelection then
 * resets every icon through clearSelection, hides every fragment created so far through
 * hideFragments, and adds or shows the chosen one, all in a single transaction. Fragments are
 * created on first selection and kept in fields afterwards, so switching back to a tab reuses the
 * same instance. onCreate must run initViews and read the fragment manager before the first
 * setTabSelection, because that call uses both.
 */
package com.lorvitra.kpxc;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.lorvitra.kpxc.activity.ApproveList;
import com.lorvitra.kpxc.activity.MyQRCode;
import com.lorvitra.kpxc.activity.ReserveList;
import com.lorvitra.kpxc.utils.TipsUtil;

public class NavMain_MyBuilding extends FragmentActivity implements
		View.OnClickListener {

	public static TabHost tabHost_MyBuilding;
	/**
	 * Holds the instance that most recently ran onCreate.
	 */
	public static NavMain_MyBuilding mNavMain_MyBuildingActivity;
	/**
	 * 我的二维码的View
	 */
	private View myQrCodeView;
	/**
	 * 预约列表的View
	 */
	private View reserveListView;
	/**
	 * 审批列表的View
	 */
	private View approveListView;
	/**
	 * 我的二维码的ImageView
	 */
	private ImageView myQrCodeImage;
	/**
	 * 预约列表的ImageView
	 */
	private ImageView reserveListImage;
	/**
	 * 审批列表的ImageView
	 */
	private ImageView approveListImage;

	/**
	 * 我的二维码界面Fragment
	 */
	private MyQRCode myQRCode;

	/**
	 * 预约列表界面Fragment
	 */
	private ReserveList reserveList;

	/**
	 * 审批列表界面Fragment
	 */
	private ApproveList approveList;

	/**
	 * 用于对Fragment进行管理
	 */
	private FragmentManager fragmentManager;
	/**
	 * Chat API singleton fetched in onCreate; mDelegate is registered on it there and removed in
	 * onDestroy or on a forced logout.
	 */
	private GotyeAPI api;

	/**
	 * Anonymous listener that overrides only onLogout, so every other callback keeps the base
	 * class behaviour.
	 */
	private GotyeDelegate mDelegate = new GotyeDelegate() {

		@Override
		public void onLogout(int nResult) {
			// Only result code 600 takes this path; any other logout result leaves the screen
			// open.
			if (mDelegate != null && nResult == 600) {
				// 账号在其他设备登录，提示用户并关闭界面
				TipsUtil.showShortMessage(NavMain_MyBuilding.this, "您的账号在另一台设备上登陆了,如果非被人操作，请尽快修改密码！");
				api.removeListener(mDelegate);
				finish();
			}
		}
		
	};
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navmain_mybuilding);
		mNavMain_MyBuildingActivity = this;
		api = GotyeAPI.getInstance();
		// Registered before the views exist, which works because the delegate touches only api and
		// finish, never a view.
		api.addListener(mDelegate);
		initViews();
		fragmentManager = getFragmentManager();
		// 界面重建时取回已恢复的Fragment，避免重复添加
		myQRCode = (MyQRCode) fragmentManager.findFragmentByTag("0");
		reserveList = (ReserveList) fragmentManager.findFragmentByTag("1");
		approveList = (ApproveList) fragmentManager.findFragmentByTag("2");
		// Runs on every creation, including recreation, so the screen always opens on the first
		// tab with the others hidden.
		setTabSelection(0);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the addListener in onCreate so the singleton stops calling into this activity
		// once it is destroyed.
		api.removeListener(mDelegate);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Ids not listed match no case and leave the selection unchanged.
		switch (v.getId()) {
		case R.id.building_myqrcode_layout:
			// 当点击了我的二维码tab时，选中第1个tab
			setTabSelection(0);
			break;
		case R.id.building_reserve_layout:
			// 当点击了预约列表tab时，选中第2个tab
			setTabSelection(1);
			break;
		case R.id.building_approve_layout:
			// 当点击了审批列表tab时，选中第3个tab
			setTabSelection(2);
			break;
		}
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		myQrCodeView = findViewById(R.id.building_myqrcode_layout);
		reserveListView = findViewById(R.id.building_reserve_layout);
		approveListView = findViewById(R.id.building_approve_layout);
		myQrCodeImage = (ImageView) findViewById(R.id.building_myqrcode_image);
		reserveListImage = (ImageView) findViewById(R.id.building_reserve_image);
		approveListImage = (ImageView) findViewById(R.id.building_approve_image);
		myQrCodeView.setOnClickListener(this);
		reserveListView.setOnClickListener(this);
		approveListView.setOnClickListener(this);
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示我的二维码，1表示预约列表，2表示审批列表。
	 */
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// An index outside 0..2 matches no case, so the transaction commits with every fragment
		// hidden and no icon selected. Example: index 1 with reserveList already created hides all
		// three, switches the contacts icon to selected, and shows reserveList again.
		switch (index) {
		case 0:
			// 当点击了我的二维码tab时，改变控件的图片
			myQrCodeImage.setImageResource(R.drawable.message_message_selected);
			if (myQRCode == null) {
				// 如果MyQRCode为空，则创建一个并添加到界面上
				myQRCode = new MyQRCode();
				transaction.add(R.id.content_mybuilding, myQRCode, "0");
			} else {
				// 如果MyQRCode不为空，则直接将它显示出来
				myQRCode.onResume();
				transaction.show(myQRCode);
			}
			break;
		case 1:
			// 当点击了预约列表tab时，改变控件的图片
			reserveListImage
					.setImageResource(R.drawable.message_contacts_selected);
			if (reserveList == null) {
				// 如果ReserveList为空，则创建一个并添加到界面上
				reserveList = new ReserveList();
				transaction.add(R.id.content_mybuilding, reserveList, "1");
			} else {
				// 如果ReserveList不为空，则直接将它显示出来
				reserveList.onResume();
				transaction.show(reserveList);
			}
			break;
		case 2:
			// 当点击了审批列表tab时，改变控件的图片
			approveListImage.setImageResource(R.drawable.message_public_selected);
			if (approveList == null) {
				// 如果ApproveList为空，则创建一个并添加到界面上
				approveList = new ApproveList();
				transaction.add(R.id.content_mybuilding, approveList, "2");
			} else {
				// 如果ApproveList不为空，则直接将它显示出来
				approveList.onResume();
				transaction.show(approveList);
			}
			break;
		}
		// commit schedules the hide, add and show operations to run together later on the main
		// thread, not immediately.
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		myQrCodeImage.setImageResource(R.drawable.message_message_unselected);
		reserveListImage
				.setImageResource(R.drawable.message_contacts_unselected);
		approveListImage.setImageResource(R.drawable.message_public_unselected);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip tabs that have never been opened, since their fragments were never
		// added to the transaction's manager.
		if (myQRCode != null) {
			transaction.hide(myQRCode);
		}
		if (reserveList != null) {
			transaction.hide(reserveList);
		}
		if (approveList != null) {
			transaction.hide(approveList);
		}

	}

	

}
