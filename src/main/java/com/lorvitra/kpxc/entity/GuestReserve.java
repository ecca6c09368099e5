/*
 * Carries one visitor reservation: who is coming and whom they visit, with names and phone
 * numbers, the building, customer and address, the visit and request times, and the approval
 * outcome with its time, refusal reason and QR code address. Every value is a String that the
 * class only stores and returns, so formats are whatever the producer supplied. Implementing
 * Serializable lets standard Java serialization write out instances whole.
 */
package com.lorvitra.kpxc.entity;

import java.io.Serializable;

/**
 * 来客预约实体类
 * 
 */
public class GuestReserve implements Serializable {

	/**
	 * This is a fixed version id: a serialized instance reads back only into a class declaring the
	 * same id, so keep it when field changes should stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	// 预约Id
	private String id;
	
	// 来客人（发起人）Id
	private String fromUserID;
	
	// 来客人名称
	private String fromUserName;
	
	// 来客人手机号码
	private String fromPhoneNo;
	
	// 被来人Id
	private String toUserID;
	
	// 被来人名称
	private String toUserName;
	
	// 被来人手机号码
	private String toPhoneNo;
	
	// 申请预约时间
	private String applyForTime;
	
	// 来访时间
	private String accessTime;
	
	// 来访事由
	private String note;
	
	// 小区Id
	private String toBuildingID;
	
	// 小区名称
	private String toBuildingName;
	
	// 客户Id
	private String toCustomerID;
	
	// 客户名称
	private String toCustomerName;
	
	// 来访地址
	private String address;
	
	// 审批状态
	private String approvalState;
	
	// 审核时间
	private String approvalTime;
	
	// 拒绝理由
	private String refuseReason;
	
	// 预约人二维码地址
	private String qrCodeUrl;
	
	// 预约信息更新记录时间
	private String updateTime;
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFromUserID() {
		return fromUserID;
	}

	public void setFromUserID(String fromUserID) {
		this.fromUserID = fromUserID;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getFromPhoneNo() {
		return fromPhoneNo;
	}

	public void setFromPhoneNo(String fromPhoneNo) {
		this.fromPhoneNo = fromPhoneNo;
	}

	public String getToUserID() {
		return toUserID;
	}

	public void setToUserID(String toUserID) {
		this.toUserID = toUserID;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getToPhoneNo() {
		return toPhoneNo;
	}

	public void setToPhoneNo(String toPhoneNo) {
		this.toPhoneNo = toPhoneNo;
	}

	/**
	 * The request time and the visit time are separate fields, so each can hold its own value.
	 */
	public String getApplyForTime() {
		return applyForTime;
	}

	public void setApplyForTime(String applyForTime) {
		this.applyForTime = applyForTime;
	}

	public String getAccessTime() {
		return accessTime;
	}

	public void setAccessTime(String accessTime) {
		this.accessTime = accessTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getToBuildingID() {
		return toBuildingID;
	}

	public void setToBuildingID(String toBuildingID) {
		this.toBuildingID = toBuildingID;
	}

	public String getToBuildingName() {
		return toBuildingName;
	}

	public void setToBuildingName(String toBuildingName) {
		this.toBuildingName = toBuildingName;
	}

	public String getToCustomerID() {
		return toCustomerID;
	}

	public void setToCustomerID(String toCustomerID) {
		this.toCustomerID = toCustomerID;
	}

	public String getToCustomerName() {
		return toCustomerName;
	}

	public void setToCustomerName(String toCustomerName) {
		this.toCustomerName = toCustomerName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Any string is accepted, and no set of allowed states is enforced here; the approval time and
	 * refusal reason are stored independently of it.
	 */
	public String getApprovalState() {
		return approvalState;
	}

	public void setApprovalState(String approvalState) {
		this.approvalState = approvalState;
	}

	public String getApprovalTime() {
		return approvalTime;
	}

	public void setApprovalTime(String approvalTime) {
		this.approvalTime = approvalTime;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	/**
	 * This accessor pair is named QRCodeUrl while the field is qrCodeUrl, so under JavaBeans
	 * naming, introspection sees a property called QRCodeUrl.
	 */
	public String getQRCodeUrl() {
		return qrCodeUrl;
	}

	public void setQRCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}
	
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	

}
