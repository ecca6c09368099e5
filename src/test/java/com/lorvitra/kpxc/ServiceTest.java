package com.lorvitra.kpxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private static int icon(NavMain_Service service, int id) {
		return shadowOf(((ImageView) service.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void tab(NavMain_Service service, int id) {
		service.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsShowTheirPagesWithIconSelected() {
		ActivityController<NavMain_Service> controller = Robolectric.buildActivity(NavMain_Service.class).setup();
		NavMain_Service service = controller.get();
		assertEquals("http://app.example:9100/managesite/IMetro/Order.html",
				shadowOf((WebView) service.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals(R.drawable.message_message_selected, icon(service, R.id.service_order_image));
		tab(service, R.id.service_convenientPhone_layout);
		assertTrue(service.findViewById(R.id.convenient_listview).isShown());
		assertEquals(R.drawable.message_contacts_selected, icon(service, R.id.service_convenientPhone_image));
		assertEquals(R.drawable.message_message_unselected, icon(service, R.id.service_order_image));
		tab(service, R.id.service_utilities_layout);
		assertTrue(!service.findViewById(R.id.convenient_listview).isShown());
		assertEquals(R.drawable.message_public_selected, icon(service, R.id.service_utilities_image));
		tab(service, R.id.service_order_layout);
		assertTrue(service.findViewById(R.id.webView1).isShown());
		service = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, service.getFragmentManager().getFragments().size());
	}

	@Test
	public void phoneBookListsSeededGroupsAndDials() {
		NavMain_Service service = Robolectric.buildActivity(NavMain_Service.class).setup().get();
		tab(service, R.id.service_convenientPhone_layout);
		ExpandableListView list = (ExpandableListView) service.findViewById(R.id.convenient_listview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(11, adapter.getGroupCount());
		assertEquals("急救报警", ((TextView) adapter.getGroupView(8, false, null, list).findViewById(R.id.groupTo)).getText());
		View child = adapter.getChildView(8, 0, false, null, list);
		assertEquals("匪警", ((TextView) child.findViewById(R.id.childTo)).getText());
		list.expandGroup(8);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(8, 0));
		list.performItemClick(child, flat, 0);
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:110", dial.getDataString());
	}
}
