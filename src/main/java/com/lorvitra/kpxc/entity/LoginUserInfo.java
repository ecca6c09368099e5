/*
 * Groups the user data this object holds for a login: the basic user info, the array of employment
 * contracts, and the province, city and area records, each with plain accessors.
 */
package com.lorvitra.kpxc.entity;

/**
 * 登录用户实体类
 * 
 * 
 */
public class LoginUserInfo {

	// 基本信息
	private UserInfo UserInfo;
	
	// 雇佣合同数组
	private EmploymentContract[] EmploymentContract;
	
	// 省级信息
	private Province Province;
	
	// 区/县级信息 
	private Area Area;
	
	// 市级信息 
	private City City;
	
	public UserInfo getUserInfo() {
		return UserInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		UserInfo = userInfo;
	}
	
	public Province getProvince() {
		return Province;
	}
	public void setProvince(Province province) {
		Province = province;
	}
	
	public Area getArea() {
		return Area;
	}
	public void setArea(Area area) {
		Area = area;
	}
	
	public City getCity() {
		return City;
	}
	public void setCity(City city) {
		City = city;
	}
	
	/**
	 * Returns the stored array itself, so changes to its elements show in this object; it is null
	 * until set.
	 */
	public EmploymentContract[] getEmploymentContract() {
		return EmploymentContract;
	}
	public void setEmploymentContract(EmploymentContract[] employmentContract) {
		EmploymentContract = employmentContract;
	}
	
	
	
}
