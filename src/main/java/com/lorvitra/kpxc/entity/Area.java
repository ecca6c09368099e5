/*
 * District or county record with a numeric ID and name, read-only.
 */
package com.lorvitra.kpxc.entity;

/**
 * 区/县级信息实体类
 * 
 */
public class Area {

	// ID
	private int ID;
	
	// 名称
	private String Name;
	
	public int getID() {
		return ID;
	}
	
	public String getName() {
		return Name;
	}
}
