/*
 * City record with a numeric ID and name, read-only.
 */
package com.lorvitra.kpxc.entity;

/**
 * 市级信息实体类
 * 
 */
public class City {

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
