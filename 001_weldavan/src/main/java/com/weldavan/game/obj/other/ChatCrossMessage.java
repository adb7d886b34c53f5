/*
 * Serializable chat message that carries the text and routing ids, a sender profile, and the
 * sender's server id and name. The constructors fix the type, sender, target, text, edit id,
 * practice id and optional team id, and stamp createTime with the current time. initUser then
 * fills the profile in one call. sex, readEidt, bank, serverId and serverName are set only through
 * setters. Practice ids of zero or less read back as a default.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.general.constants.RolePracticeConstants;

import java.io.Serializable;
import java.util.Date;

/**
 * 聊天消息
 *
 */
public class ChatCrossMessage implements Serializable {
	
	/**
	 * Explicit, so deserialization checks this fixed value rather than one computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 聊天类型
	 */
	private byte chatType;
	/**
	 * 发送者id
	 */
	private int fromId;
	/**
	 * 发送者名字
	 */
	private String name;
	/**
	 * 发送者等级
	 */
	private short level;
	/**
	 * 发送者VIP等级
	 */
	private short vipLevel;
	/**
	 * 使用的头像
	 */
	private int useIcon;
	/**
	 * 使用的头像框
	 */
	private int useFrame;
	/**
	 * 性别
	 */
	private byte sex;
	/**
	 * 接收者id
	 */
	private int targetId;
	/**
	 * 发送编辑id
	 */
	private int eidtId;
	/**
	 * 是否读取编辑
	 */
	private boolean readEidt;
	/**
	 * 消息
	 */
	private String message;
	/**
	 * 创建时间
	 */
	private Date createTime;
	/**
	 * 群队ID
	 */
	private long teamId;
	/**
	 * 是否银行消息保存
	 */
	private boolean bank;
	/**
	 * 发送者服务器id
	 */
	private int serverId;
	/**
	 * 发送者服务器名字
	 */
	private String serverName;
	/**
	 * 修行id
	 */
	private int practiceId;

	/**
	 * createTime is read from the clock here, so it marks construction rather than delivery;
	 * teamId stays 0 with this constructor.
	 */
	public ChatCrossMessage(byte chatType, int fromId, int targetId,
			String message, int eidtId, int practiceId) {
		super();
		this.chatType = chatType;
		this.fromId = fromId;
		this.targetId = targetId;
		this.message = message;
		this.eidtId = eidtId;
		this.createTime = new Date();
		this.practiceId = practiceId;
	}
	
	public ChatCrossMessage(byte chatType, int fromId, int targetId,
			String message,int eidtId, int practiceId, long teamId) {
		this(chatType, fromId, targetId, message,eidtId, practiceId);
		this.teamId = teamId;
	}
	
	/**
	 * Sets the sender profile in one step; sex is not part of it and needs setSex.
	 */
	public void initUser(String name, short level, short vipLevel, int icon, int frame) {
		this.name = name;
		this.level = level;
		this.vipLevel = vipLevel;
		this.useIcon = icon;
		this.useFrame = frame;
	}

	public byte getChatType() {
		return chatType;
	}

	public void setChatType(byte chatType) {
		this.chatType = chatType;
	}

	public int getFromId() {
		return fromId;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public short getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(short vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getUseIcon() {
		return useIcon;
	}

	public void setUseIcon(int useIcon) {
		this.useIcon = useIcon;
	}

	public int getUseFrame() {
		return useFrame;
	}

	public void setUseFrame(int useFrame) {
		this.useFrame = useFrame;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public int getEidtId() {
		return eidtId;
	}

	public void setEidtId(int eidtId) {
		this.eidtId = eidtId;
	}

	public boolean isReadEidt() {
		return readEidt;
	}

	public void setReadEidt(boolean readEidt) {
		this.readEidt = readEidt;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Replaces the timestamp set at construction.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public boolean isBank() {
		return bank;
	}

	public void setBank(boolean bank) {
		this.bank = bank;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * A stored value of zero or less reads back as RolePracticeConstants.DEFAULT_PRACTICE_ID, so
	 * the getter and the field can differ.
	 */
	public int getPracticeId() {
		return practiceId <= 0 ? RolePracticeConstants.DEFAULT_PRACTICE_ID : practiceId;
	}

	/**
	 * Stores the raw value; the default is applied only on read.
	 */
	public void setPracticeId(int practiceId) {
		this.practiceId = practiceId;
	}

}
