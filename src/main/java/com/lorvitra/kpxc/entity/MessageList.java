/*
 * News message list entry with id, title, type, creation time, deleted flag and read flag, all
 * kept as strings. MessageType is compared as text, "0" or "1", not as a number. Title, Deleted
 * and IsRead have setters but no getters.
 */
package com.lorvitra.kpxc.entity;

/**
 * 新闻消息列表实体类
 * 
 */
public class MessageList {

	// 消息ID
	private String Id;
	
	// 标题
	private String Title;
	
	// 消息类型：0为单条新闻，1为多条新闻
	private String MessageType;
	
	// 创建时间
	private String CreateTime;
	
	// 是否删除
	private String Deleted;
	
	// 是否已读
	private String IsRead;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	
	public void setTitle(String title) {
		Title = title;
	}
	
	public String getMessageType() {
		return MessageType;
	}
	public void setMessageType(String messageType) {
		MessageType = messageType;
	}
	
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	public void setDeleted(String deleted) {
		Deleted = deleted;
	}
	
	public void setIsRead(String isRead) {
		IsRead = isRead;
	}
}
