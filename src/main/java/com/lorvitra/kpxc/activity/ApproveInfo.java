/*
 * Shows one visitor reservation, received as the "guestReserve" intent extra, and lets the
 * approver pass or refuse it. Either choice calls the "GuestApprove" web service on a new thread,
 * sending the guest id, a state of "1" or "2" and a refusal reason. The raw reply is stored in
 * showMessageString, and the worker posts a message to mHandler so the reply is handled on the
 * main thread. Message 1 parses the reply as ResultInfo JSON and shows it in a dialog whose
 * confirm button returns RESULT_OK and closes the screen. Message 2 shows a network error toast.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvitra.kpxc.R;
import com.lorvitra.kpxc.entity.GuestReserve;
import com.lorvitra.kpxc.entity.ResultInfo;
import com.lorvitra.kpxc.utils.CommonUtil;
import com.lorvitra.kpxc.utils.TipsUtil;

public class ApproveInfo extends Activity {

	/**
	 * Set in onCreate from the reservation and read by the worker threads as the "guestID"
	 * parameter.
	 */
	private String guestMessageID;// 访客申请信息ID
	private String refuseReason;// 审批拒绝理由
	private TextView txtApprove;
	public TextView txtRe;
	public TextView txtApprovaler;
	public TextView txtCompanyAddress;

	/**
	 * 服务器返回的审批结果
	 */
	private String showMessageString;
	/**
	 * Order matters: the chooser treats index 0 as pass and any other index as refuse.
	 */
	private String[] approveStrings;
	public GuestReserve guestReserveInfo;// 访客信息

	/**
	 * 展示审批结果的Handler
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Gson gson = new Gson();

			switch (msg.what) {
			case 1:
				// The worker writes showMessageString before sending this message, so the handler
				// reads the reply from the request that just finished.
				ResultInfo resultInfo = gson.fromJson(showMessageString, ResultInfo.class);
				AlertDialog.Builder builder = new AlertDialog.Builder(ApproveInfo.this);
				builder.setTitle("审批状态").setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(resultInfo.getResultInfo());
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent(ApproveInfo.this,
				        		ApproveList.class);
						// Hands RESULT_OK back to the activity that started this one for a result,
						// so it can react to the decision. The intent is only a result carrier and
						// is not started.
						setResult(RESULT_OK, intent);
						finish();
					}
				});

				builder.show();

				break;

			// Sent by the workers when the web service returns "-1", which the code treats as a
			// network error.
			case 2:
				TipsUtil.showShortMessage(ApproveInfo.this, getString(R.string.NetWorkMessage));
				break;

			default:
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.building_approve_info);

		approveStrings = new String[] { "通过", "拒绝" };

		txtApprove = (TextView) findViewById(R.id.approve);

		// 通过id找到的图片设置返回键监听事件
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				ApproveInfo.this.onBackPressed();
			}
		});

		// 审批按钮点击事件
		txtApprove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(ApproveInfo.this);
				builder.setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(approveStrings, 0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 选择条目后的操作
								if (which == 0) {
									dialog.dismiss();
									onSubmitYesClick(v);
								} else {
									dialog.dismiss();
									onSubmitNoClick(v);
								}
							}
						}).setNegativeButton("取消", null).show();
			}
		});

		TextView txtApproveInfoApplyer = (TextView) findViewById(R.id.txtApproveInfoApplyer);
		TextView txtApproveInfoPhoneNo = (TextView) findViewById(R.id.txtApproveInfoPhoneNo);
		TextView txtApproveInfoApplyDate = (TextView) findViewById(R.id.txtApproveInfoApplyDate);
		TextView txtApproveInfoReserveDate = (TextView) findViewById(R.id.txtApproveInfoReserveDate);
		TextView txtApproveInfoBuilding = (TextView) findViewById(R.id.txtApproveInfoBuilding);
		TextView txtApproveInfoCompnay = (TextView) findViewById(R.id.txtApproveInfoCompnay);
		TextView txtCompanyAddress = (TextView) findViewById(R.id.txtApproveInfoAddress);
		TextView txtApproveInfoNotes = (TextView) findViewById(R.id.txtApproveInfoNotes);
		TextView txtApproveInfoStatus = (TextView) findViewById(R.id.txtApproveInfoStatus);
		TextView txtApproveInfoStatus1 = (TextView) findViewById(R.id.txtApproveInfoStatus1);

		Intent intent = getIntent();
		// The caller must supply this extra. The fields below are read from it without a null
		// check.
		GuestReserve guestReserve = (GuestReserve) intent.getSerializableExtra("guestReserve");

		txtApproveInfoApplyer.setText(guestReserve.getFromUserName());
		txtApproveInfoPhoneNo.setText(guestReserve.getFromPhoneNo());
		txtApproveInfoApplyDate.setText(guestReserve.getApplyForTime());
		txtApproveInfoReserveDate.setText(guestReserve.getAccessTime());
		txtApproveInfoBuilding.setText(guestReserve.getToBuildingName());
		txtApproveInfoCompnay.setText(guestReserve.getToCustomerName());
		txtCompanyAddress.setText(guestReserve.getAddress());
		txtApproveInfoNotes.setText(guestReserve.getNote());

		this.guestMessageID = guestReserve.getId();
		// State "0" is treated as undecided: the status labels are hidden and the approve button
		// stays visible. States "1" and "2" hide the button and show the already-approved text.
		// Any other value leaves every view visible with its layout defaults.
		if (guestReserve.getApprovalState().equals("0")) {
			txtApproveInfoStatus.setVisibility(View.GONE);
			txtApproveInfoStatus1.setVisibility(View.GONE);
		} else if (guestReserve.getApprovalState().equals("1") || guestReserve.getApprovalState().equals("2")) {
			txtApprove.setVisibility(View.GONE);
			txtApproveInfoStatus.setText("已审批");
			txtApproveInfoStatus1.setText("已审批");
		}
	}

	/**
	 * 当请求服务器通过时
	 * 
	 * @param v
	 */
	public void onSubmitYesClick(View v) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] para = { "guestID", "approvalState", "refuseReason" };
				// "1" marks approval, which needs no refusal reason, so an empty string is sent.
				String[] paraValue = { guestMessageID, "1", "" };
				showMessageString = CommonUtil.callWebService(getApplicationContext(), "GuestApprove", para, paraValue);
				// A reply of "-1" goes to the error branch. Any other non-empty reply is treated
				// as a result. An empty reply sends no message, so the screen shows nothing.
				if (showMessageString.equals("-1")) {
				    // 网络连接错误
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
				} else if (showMessageString != null && showMessageString.length() > 0) {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * 当点击请求服务器拒绝时
	 * 
	 * @param v
	 */
	public void onSubmitNoClick(View v) {
		final EditText inputServer = new EditText(this);
		inputServer.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		inputServer.setMinLines(6);
		inputServer.setGravity(Gravity.TOP);
		inputServer.setSingleLine(false);
		inputServer.setHint("限制字数200字");
		inputServer.setHorizontallyScrolling(false);
		// Caps the reason at 200 characters, matching the hint text.
		InputFilter[] filters={new InputFilter.LengthFilter(200)};//限制文本框输入200个字符
		inputServer.setFilters(filters);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("拒绝理由").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
				.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				refuseReason = inputServer.getText().toString();
				// A blank reason closes the dialog without sending any request. The approver must
				// open the chooser again.
				if (refuseReason != null && !refuseReason.equals("")) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							String[] para = { "guestID", "approvalState", "refuseReason" };
							// "2" marks refusal and carries the reason the approver typed. The
							// worker's reply handling is the same as in onSubmitYesClick.
							String[] paraValue = { guestMessageID, "2", refuseReason };
							showMessageString = CommonUtil.callWebService(getApplicationContext(), "GuestApprove",
									para, paraValue);
							if (showMessageString.equals("-1")) {
								// 网络连接错误
								Message message = new Message();
								message.what = 2;
								mHandler.sendMessage(message);
							} else if (showMessageString != null && showMessageString.length() > 0) {
								Message message = new Message();
								message.what = 1;
								mHandler.sendMessage(message);
							}
						}
					}).start();
				}
			}
		});
		builder.show();
	}

}
