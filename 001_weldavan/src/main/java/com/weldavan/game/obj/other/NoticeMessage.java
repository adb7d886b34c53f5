/*
 * Notice holding an id, text, optional parameters and an optional channel whitelist. isSend
 * filters delivery by channel.
 */
package com.weldavan.game.obj.other;

/**
 * 公告消息
 * 
 */
public class NoticeMessage {

	// 消息编号
	private int id;

	// 消息内容
	private String message;

	// 消息参数
	private Object[] params;

	private String[] channelArray;

	public NoticeMessage(String message) {
		// Text-only notices get id 0.
		this.id = 0;
		this.message = message;
	}

	public NoticeMessage(int id, Object[] params) {
		this.id = id;
		this.params = params;
	}

	public NoticeMessage(int id, String message, String[] channelArray) {
		this.id = id;
		this.message = message;
		this.channelArray = channelArray;
	}

	/**
	 * 获取消息编号
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置消息编号
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取消息内容
	 * 
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 设置消息内容
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/** 根据渠道判断是否发送 */
	public boolean isSend(String channel) {
		// A null or empty channel is never sent. With no whitelist, or an empty one, every other
		// channel is sent. Otherwise only an exact, case-sensitive match returns true.
		if (channel == null || channel.length() == 0) {
			return false;
		}
		if (this.channelArray == null || this.channelArray.length <= 0) {
			return true;
		} else {
			for (String ochannel : this.channelArray) {
				if (ochannel.equals(channel)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 获取消息参数
	 * 
	 * @return
	 */
	public Object[] getParams() {
		return params;
	}

	/**
	 * 设置消息参数
	 * 
	 * @param params
	 */
	public void setParams(Object[] params) {
		this.params = params;
	}

}
