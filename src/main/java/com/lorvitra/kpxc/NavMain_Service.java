/*
 * Hosts a three-tab service screen whose tapped layouts swap which of three fragments fills
 * R.id.content_service. A tap goes through onClick to setTabSelection, which resets all icons,
 * hides every fragment already created, and adds or shows the chosen one in one transaction. Each
 * fragment field starts null and is filled either from the fragment manager when the activity is
 * recreated or on first selection. Both hideFragments and the switch rely on null meaning "never
 * added". No chat listener is registered, and onDestroy is not overridden.
 */
package com.lorvitra.kpxc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.lorvitra.kpxc.activity.ConvenientPhone;
import com.lorvitra.kpxc.activity.Utilities;
import com.lorvitra.kpxc.activity.WebViewForOrder;

public class NavMain_Service extends Activity implements View.OnClickListener {

	public static TabHost tabHost_Service;
	/**
	 * Holds the instance that most recently ran onCreate.
	 */
	public static NavMain_Service mNavMain_ServiceActivity;

	/**
	 * 订单的View
	 */
	private View orderView;
	/**
	 * 便民电话的View
	 */
	private View convenientPhoneView;
	/**
	 * 实用工具的View
	 */
	private View utilitiesView;
	/**
	 * 订单的ImageView
	 */
	private ImageView orderImage;
	/**
	 * 便民电话的ImageView
	 */
	private ImageView convenientPhoneImage;
	/**
	 * 实用工具的ImageView
	 */
	private ImageView utilitiesImage;

	/**
	 * 订单界面Fragment
	 */
	private WebViewForOrder order;

	/**
	 * 便民电话界面Fragment
	 */
	private ConvenientPhone convenientPhone;

	/**
	 * 实用工具界面Fragment
	 */
	private Utilities utilities;

	/**
	 * 用于对Fragment进行管理
	 */
	private FragmentManager fragmentManager;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navmain_service);
		// Assigned before initViews and the first tab selection, so the field is set even while
		// the layout is still being wired.
		mNavMain_ServiceActivity = this;
		initViews();
		// WebViewForOrder, ConvenientPhone and Utilities go through the framework
		// FragmentTransaction, so they have to be android.app.Fragment subclasses for these casts
		// and adds to compile.
		fragmentManager = getFragmentManager();
		// 界面重建时取回已恢复的Fragment，避免重复添加
		order = (WebViewForOrder) fragmentManager.findFragmentByTag("0");
		convenientPhone = (ConvenientPhone) fragmentManager.findFragmentByTag("1");
		utilities = (Utilities) fragmentManager.findFragmentByTag("2");
		// Always starts on the order tab, even when restoring a screen where another tab was
		// visible.
		setTabSelection(0);
	}

	@Override
	public void onClick(View v) {
		// Views other than the three tab layouts never reach here because only those get this
		// listener in initViews.
		switch (v.getId()) {
		case R.id.service_order_layout:
			// 当点击了订单tab时，选中第1个tab
			setTabSelection(0);
			break;
		case R.id.service_convenientPhone_layout:
			// 当点击了便民电话tab时，选中第2个tab
			setTabSelection(1);
			break;
		case R.id.service_utilities_layout:
			// 当点击了实用工具tab时，选中第3个tab
			setTabSelection(2);
			break;
		}
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		orderView = findViewById(R.id.service_order_layout);
		convenientPhoneView = findViewById(R.id.service_convenientPhone_layout);
		utilitiesView = findViewById(R.id.service_utilities_layout);
		orderImage = (ImageView) findViewById(R.id.service_order_image);
		convenientPhoneImage = (ImageView) findViewById(R.id.service_convenientPhone_image);
		utilitiesImage = (ImageView) findViewById(R.id.service_utilities_image);
		orderView.setOnClickListener(this);
		convenientPhoneView.setOnClickListener(this);
		utilitiesView.setOnClickListener(this);
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示订单，1表示便民电话，2表示实用工具。
	 */
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Example: tapping the convenient-phone layout passes 1. If convenientPhone is null, a new
		// one is added with tag "1"; otherwise it is resumed and shown. Either way order and
		// utilities end up hidden.
		switch (index) {
		case 0:
			// 当点击了订单tab时，改变控件的图片
			orderImage.setImageResource(R.drawable.message_message_selected);
			if (order == null) {
				// 如果WebViewForOrder为空，则创建一个并添加到界面上
				order = new WebViewForOrder();
				transaction.add(R.id.content_service, order, "0");
			} else {
				// 如果WebViewForOrder不为空，则直接将它显示出来
				order.onResume();
				transaction.show(order);
			}
			break;
		case 1:
			// 当点击了便民电话tab时，改变控件的图片
			convenientPhoneImage
					.setImageResource(R.drawable.message_contacts_selected);
			if (convenientPhone == null) {
				// 如果ConvenientPhone为空，则创建一个并添加到界面上
				convenientPhone = new ConvenientPhone();
				transaction.add(R.id.content_service, convenientPhone, "1");
			} else {
				// 如果ConvenientPhone不为空，则直接将它显示出来
				convenientPhone.onResume();
				transaction.show(convenientPhone);
			}
			break;
		case 2:
			// 当点击了实用工具tab时，改变控件的图片
			utilitiesImage.setImageResource(R.drawable.message_public_selected);
			if (utilities == null) {
				// 如果Utilities为空，则创建一个并添加到界面上
				utilities = new Utilities();
				transaction.add(R.id.content_service, utilities, "2");
			} else {
				// 如果Utilities不为空，则直接将它显示出来
				utilities.onResume();
				transaction.show(utilities);
			}
			break;
		}
		// The operations apply together after the main thread processes the commit, so the swap
		// appears as one change.
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		orderImage.setImageResource(R.drawable.message_message_unselected);
		convenientPhoneImage
				.setImageResource(R.drawable.message_contacts_unselected);
		utilitiesImage.setImageResource(R.drawable.message_public_unselected);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// Every non-null fragment is hidden unconditionally, including the one about to be shown,
		// which the later show in the same transaction reverses.
		if (order != null) {
			transaction.hide(order);
		}
		if (convenientPhone != null) {
			transaction.hide(convenientPhone);
		}
		if (utilities != null) {
			transaction.hide(utilities);
		}

	}

}
