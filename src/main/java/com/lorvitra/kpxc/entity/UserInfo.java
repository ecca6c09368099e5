/*
 * User profile record with id, phone number, nickname, password, name, identity card number, sex,
 * birthday, local-resident flag, address and registration time. Every field is a String, dates and
 * flags included. The class has only getters and offers no way to set the values.
 */
package com.lorvitra.kpxc.entity;

/**
 * 用户基本信息实体类
 * 
 */
public class UserInfo {

	// 用户ID
	private String ID;
	
	// 手机号
	private String PhoneNo;
	
	// 昵称
	private String NickName;
	
	// 密码
	private String Password;
	
	// 姓名
	private String Name;
	
	// 身份证号
	private String IDCardNo;
	
	// 性别
	private String Sex;
	
	// 生日
	private String Birthday;
	
	// 是否本市人员
	private String IsLocal;
	
	// 居住地
	private String Address;
	
	// 注册时间
	private String CreateTime;
	
	public String getID() {
		return ID;
	}
	
	public String getPhoneNo() {
		return PhoneNo;
	}
	
	public String getNickName() {
		return NickName;
	}
	
	public String getPassword() {
		return Password;
	}
	
	public String getName() {
		return Name;
	}
	
	public String getIDCardNo() {
		return IDCardNo;
	}
	
	public String getSex() {
		return Sex;
	}
	
	public String getBirthday() {
		return Birthday;
	}
	
	public String getIsLocal() {
		return IsLocal;
	}
	
	public String getAddress() {
		return Address;
	}
	
	public String getCreateTime() {
		return CreateTime;
	}
}
