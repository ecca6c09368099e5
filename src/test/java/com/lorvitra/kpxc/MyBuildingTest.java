package com.lorvitra.kpxc;

import static com.lorvitra.kpxc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvitra.kpxc.activity.ApproveInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBuildingTest {
	@Rule
	public TestSupport.Server server = new TestSupport.Server();

	private static NavMain_MyBuilding open(String id, String phoneNo) {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("id", id)
				.putString("phoneNo", phoneNo).commit();
		return Robolectric.buildActivity(NavMain_MyBuilding.class).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String qrCode(String buildingId) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(buildingId + "1000000001", 0).getString("qrCode", "");
	}

	private JsonObject reservation(String id) {
		for (int i = 0; i < server.service.data.getAsJsonArray("reservations").size(); i++) {
			JsonObject r = server.service.data.getAsJsonArray("reservations").get(i).getAsJsonObject();
			if (r.get("id").getAsString().equals(id)) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void qrPassShowsChangesBuildingAndRefreshes() throws Exception {
		NavMain_MyBuilding building = open("1000000001", "13800000001");
		final ListView list = (ListView) building.findViewById(R.id.myqrcode_mylistview);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
		View info = row(list, 1);
		assertEquals("13800000001", text(info, R.id.tQRCodePhoneNo));
		assertEquals("创业大厦", text(info, R.id.tQRCodeBuilding));
		assertEquals("星辰科技", text(info, R.id.tQRCodeCompany));
		assertTrue(((ImageView) info.findViewById(R.id.myQRCode)).getDrawable() instanceof BitmapDrawable);
		assertTrue(qrCode("BLDG0001").startsWith("BLDG0001") && qrCode("BLDG0001").endsWith("A10000000010"));

		building.findViewById(R.id.change_building).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("科技园A座", text(row(list, 1), R.id.tQRCodeBuilding));
		assertEquals("远航物流", text(row(list, 1), R.id.tQRCodeCompany));

		TestSupport.pull(list);
		waitFor(() -> qrCode("BLDG0002").endsWith("1"));
		assertTrue(qrCode("BLDG0002").startsWith("BLDG0002"));
	}

	@Test
	public void phoneWithoutBuildingHasNoPassAndChangeBuildingSaysSo() throws Exception {
		NavMain_MyBuilding building = open("1000000002", "13800000002");
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(building.isFinishing());
		assertNull(((ListView) building.findViewById(R.id.myqrcode_mylistview)).getAdapter());
		building.findViewById(R.id.change_building).performClick();
		assertEquals("您未在任何大楼内登记", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void recreatedScreenKeepsOneCopyOfEachOpenTab() {
		ActivityController<NavMain_MyBuilding> controller = Robolectric.buildActivity(NavMain_MyBuilding.class).setup();
		controller.get().findViewById(R.id.building_reserve_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		NavMain_MyBuilding building = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, building.getFragmentManager().getFragments().size());
	}

	@Test
	public void loginElsewhereClosesWithItsMessage() throws Exception {
		HomePage.api.login("1000000002", "123456");
		NavMain_MyBuilding building = open("1000000002", "13800000002");
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		HomePage.api.pushKick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(building.isFinishing());
		assertEquals("您的账号在另一台设备上登陆了,如果非被人操作，请尽快修改密码！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void approvalsAreDecidedAndOwnReservationsListed() throws Exception {
		NavMain_MyBuilding building = open("1000000001", "13800000001");
		building.findViewById(R.id.building_reserve_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView reserves = (ListView) building.findViewById(R.id.reserve_mylistview);
		waitFor(() -> reserves.getAdapter() != null);
		assertEquals(1, reserves.getCount());
		assertEquals("已拒绝", text(row(reserves, 0), R.id.txtStatus));
		assertEquals("科技园A座", text(row(reserves, 0), R.id.txtBuilding));

		building.findViewById(R.id.building_approve_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView approves = (ListView) building.findViewById(R.id.approve_mylistview);
		waitFor(() -> approves.getAdapter() != null);
		assertEquals("待审批", text(row(approves, 0), R.id.txtApproveStatus));
		Intent intent = TestSupport.clickRow(building, R.id.approve_mylistview, 0);
		ApproveInfo approve = Robolectric.buildActivity(ApproveInfo.class, intent).setup().get();
		assertEquals("星辰科技", ((TextView) approve.findViewById(R.id.txtApproveInfoCompnay)).getText().toString());
		assertEquals("创业大厦12层", ((TextView) approve.findViewById(R.id.txtApproveInfoAddress)).getText().toString());
		approve.findViewById(R.id.approve).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> "审批成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(approve.isFinishing());
		assertEquals("1", reservation("R001").get("approvalState").getAsString());
		shadowOf(building).receiveResult(intent, shadowOf(approve).getResultCode(), shadowOf(approve).getResultIntent());
		waitFor(() -> "已通过".equals(text(row(approves, 0), R.id.txtApproveStatus)));

		ApproveInfo refuse = Robolectric.buildActivity(ApproveInfo.class, TestSupport.clickRow(building, R.id.approve_mylistview, 1)).setup().get();
		for (String reason : new String[] { "", "时间冲突" }) {
			refuse.findViewById(R.id.approve).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(reason);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitFor(() -> "2".equals(reservation("R003").get("approvalState").getAsString()));
		assertEquals("时间冲突", reservation("R003").get("refuseReason").getAsString());
	}
}
