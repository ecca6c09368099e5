package com.lorvitra.kpxc.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框，同一时间只显示一个
 */
public class ProgressDialogUtil {

	private static ProgressDialog progressDialog;

	public static void showProgress(Context context, String message) {
		dismiss();
		progressDialog = ProgressDialog.show(context, null, message, true, false);
	}

	public static void dismiss() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				// 所属界面已关闭
			}
			progressDialog = null;
		}
	}
}
