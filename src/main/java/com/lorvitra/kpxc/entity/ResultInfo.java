/*
 * Service reply holding a Result code, where "0" means success, and its message text.
 */
package com.lorvitra.kpxc.entity;

/**
 * 接口返回结果实体类
 * 
 */
public class ResultInfo {

	// 结果：0为成功
	private String Result;
	
	// 结果信息
	private String ResultInfo;
	
	public String getResult() {
		return Result;
	}
	
	public String getResultInfo() {
		return ResultInfo;
	}
}
