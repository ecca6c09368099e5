/*
 * Helpers for calling the web service and reading saved login data. callWebService posts form
 * fields to the configured address plus the method name and returns the text of the XML reply's
 * root element. It returns "-1" on any failure. The preference readers return "none" for missing
 * keys, and isLogin uses that to tell whether a user is stored.
 */
package com.lorvitra.kpxc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import com.lorvitra.kpxc.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 公共方法：调用WebService、读取本地保存的配置
 */
public class CommonUtil {

	/**
	 * 以HTTP POST方式调用WebService的方法，返回根节点的文本；任何失败都返回"-1"
	 */
	public static String callWebService(Context context, String method, String[] names, String[] values) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < names.length; i++) {
				if (i > 0) {
					body.append('&');
				}
				// Example: names {"phoneNo"} and values {"138 0"} give the body phoneNo=138+0; a
				// null value is sent empty.
				body.append(URLEncoder.encode(names[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
			}
			URL url = new URL(context.getString(R.string.WebserverAddr) + "/" + method);
			conn = (HttpURLConnection) url.openConnection();
			// 10 seconds to connect and 20 to read; a timeout throws and the catch turns it into
			// "-1".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "-1";
			}
			InputStream in = conn.getInputStream();
			try {
				// All text under the root element is returned, so a root element wrapping "true"
				// yields "true".
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getDocumentElement().getTextContent();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any exception ends here, including a values array shorter than names.
			return "-1";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 读取SharedPreferences文件file中key的值，没有时返回"none"
	 */
	public static String getSpToField(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "none");
	}

	/**
	 * 读取登录用户信息中key的值，没有时返回"none"
	 */
	public static String getLoginInfoToField(Context context, String key) {
		return getSpToField(context, "login", key);
	}

	/**
	 * 是否已登录：保存了用户ID
	 */
	public static boolean isLogin(Context context) {
		// A stored id equal to "none" reads as logged out.
		return !getLoginInfoToField(context, "id").equals("none");
	}

	/**
	 * 当前版本名称
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 文件大小格式化，如 1.5 MB
	 */
	public static String formatFileSize(Context context, long size) {
		return Formatter.formatFileSize(context, size);
	}
}
