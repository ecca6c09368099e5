/*
 * Building record holding a string id and a name, each with a getter and setter.
 */
package com.lorvitra.kpxc.entity;

/**
 * 建筑物实体类
 * 
 */
public class Building {

	// 建筑物ID
	private String Id;
	
	// 建筑物名称
	private String Name;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
