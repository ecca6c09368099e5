/*
 * Holds one employment contract of a user, linking them to a building, a customer and a resident
 * number, along with the contract's QR code number and last refresh time. All values are strings
 * with plain accessors.
 */
package com.lorvitra.kpxc.entity;

/**
 * 雇佣合同类
 * 
 */
public class EmploymentContract {
	
	// 小区ID
	private String BuildingID;
	
	// 小区名称
	private String BuildingName;
	
	// 客户ID
	private String CustomersID;
	
	// 客户名称
	private String CustomersName;
	
	// 住户编号
	private String CitizensSN;
	
	// 上次刷新时间
	private String LastRefreshTime;
	
	// 该合同的二维码编号
	private String QRCodeSN;
	
	// 用户ID
	private String UserID;
	
	public String getBuildingID() {
		return BuildingID;
	}
	
	/**
	 * The fields are capitalized and the setter parameters are not, so the bare field name assigns
	 * the field without a this qualifier.
	 */
	public void setBuildingID(String buildingID) {
		BuildingID = buildingID;
	}
	
	public String getBuildingName() {
		return BuildingName;
	}
	
	public void setBuildingName(String buildingName) {
		BuildingName = buildingName;
	}
	
	public String getCustomersID() {
		return CustomersID;
	}
	
	public void setCustomersID(String customersID) {
		CustomersID = customersID;
	}
	
	public String getCustomersName() {
		return CustomersName;
	}
	
	public void setCustomersName(String customersName) {
		CustomersName = customersName;
	}
	
	public String getCitizensSN() {
		return CitizensSN;
	}
	
	public void setCitizensSN(String citizensSN) {
		CitizensSN = citizensSN;
	}
	
	public String getLastRefreshTime() {
		return LastRefreshTime;
	}
	
	/**
	 * The refresh time is stored exactly as given, with no date parsing or format check.
	 */
	public void setLastRefreshTime(String lastRefreshTime) {
		LastRefreshTime = lastRefreshTime;
	}
	
	public String getQRCodeSN() {
		return QRCodeSN;
	}
	
	public void setQRCodeSN(String qRCodeSN) {
		QRCodeSN = qRCodeSN;
	}
	
	public String getUserID() {
		return UserID;
	}
	
	public void setUserID(String userID) {
		UserID = userID;
	}

}
