/*
 * In-process chat message holding the text, sender, target and team ids, edit state, a bank flag,
 * a competence value and optional invite data. Unlike ChatCrossMessage it has no sender profile or
 * server fields and is not Serializable.
 */
package com.weldavan.game.obj.other;

import java.util.Date;

/**
 * 聊天消息
 *
 */
public class ChatMessage {
	
	/**
	 * 聊天类型
	 */
	private byte chatType;
	/**
	 * 发送者id
	 */
	private int fromId;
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
	 * 权限
	 */
	private byte competence;
	/**
	 * 邀请id
	 */
	private int inviteId;
	/**
	 * 邀请跳转参数
	 */
	private String inviteJumpParams;

	/**
	 * createTime is set to the current time at construction; teamId stays 0 unless the second
	 * constructor is used.
	 */
	public ChatMessage(byte chatType, int fromId, int targetId, String message, int eidtId) {
		this.chatType = chatType;
		this.fromId = fromId;
		this.targetId = targetId;
		this.message = message;
		this.eidtId = eidtId;
		this.createTime = new Date();
	}
	
	/**
	 * Delegates to the first constructor, so createTime is stamped the same way, then adds the
	 * team id.
	 */
	public ChatMessage(byte chatType, int fromId, int targetId, String message,int eidtId, long teamId) {
		this(chatType, fromId, targetId, message,eidtId);
		this.teamId = teamId;
	}
	
	/**
	 * Sets the invite id and its jump parameters together; until this is called, inviteId is 0 and
	 * inviteJumpParams is null.
	 */
	public void invite(int inviteId, String inviteJumpParams) {
		this.inviteId = inviteId;
		this.inviteJumpParams = inviteJumpParams;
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

	public byte getCompetence() {
		return competence;
	}

	public void setCompetence(byte competence) {
		this.competence = competence;
	}

	public int getInviteId() {
		return inviteId;
	}

	public void setInviteId(int inviteId) {
		this.inviteId = inviteId;
	}

	public String getInviteJumpParams() {
		return inviteJumpParams;
	}

	public void setInviteJumpParams(String inviteJumpParams) {
		this.inviteJumpParams = inviteJumpParams;
	}
}
