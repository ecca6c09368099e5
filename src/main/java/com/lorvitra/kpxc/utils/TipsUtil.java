package com.lorvitra.kpxc.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息：对话框与Toast
 */
public class TipsUtil {

	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}

	public static void showShortMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLongMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
