/*
 * Customer (company) record with a name and the string id of the building it is in, both settable.
 */
package com.lorvitra.kpxc.entity;

/**
 * 客户（单位）实体类
 * 
 */
public class Customer {

	// 客户名称
	private String Name;
	
	// 所在建筑物ID
	private String BuildingId;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
	public String getBuildingId() {
		return BuildingId;
	}
	public void setBuildingId(String buildingId) {
		BuildingId = buildingId;
	}
}
