package com.lorvitra.kpxc.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 按pattern格式返回当前时间
	 */
	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 取日期或日期时间中的 yyyy-MM-dd 部分
	 */
	public static String convertShortDate(String dateTime) {
		if (dateTime == null || dateTime.length() < 10) {
			return dateTime;
		}
		return dateTime.substring(0, 10);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为毫秒时间戳（数字字符串）
	 */
	public static String dateTimeToTimeStamp(String dateTime) {
		try {
			return String.valueOf(new SimpleDateFormat(DATE_TIME).parse(dateTime).getTime());
		} catch (ParseException e) {
			return dateTime;
		}
	}

	/**
	 * 毫秒时间戳转为 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String timeStampToDateTime(String timeStamp) {
		try {
			return new SimpleDateFormat(DATE_TIME).format(new Date(Long.parseLong(timeStamp)));
		} catch (NumberFormatException e) {
			return timeStamp;
		}
	}

	/**
	 * 用于文件名的当前时间
	 */
	public static String currentLocalTimeString() {
		return getCurrentDate("yyyyMMddHHmmssSSS");
	}
}
