/*
 * Carries the columns common to both mail tables as protected fields, which subclasses set
 * directly as well as through the setters. PlayerMail, for example, writes type, title, subtitle,
 * txtParams and attachment in initMail, the sender and receiver in initUser and the begin and end
 * times in initTime, and then parses attachment into resources. The class has no logic of its own.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.db.DBColumn;

import java.util.Date;

/**
 * Columns shared by t_u_player_mail (PlayerMail) and its backup t_u_player_mail_bak
 * (PlayerMailBak); each subclass adds its id and its @DBTable.
 */
public class PlayerBaseMail {

	/** 收件玩家ID */
	@DBColumn("player_id")
	protected int playerId;
	/** 发件玩家ID, 0 for the system */
	@DBColumn("from_id")
	protected int fromId;
	/** 发件人名字 */
	@DBColumn("name")
	protected String name;
	/** 邮件类型 */
	@DBColumn("type")
	protected short type;
	/** 标题 */
	@DBColumn("title")
	protected String title;
	/** 副标题 */
	@DBColumn("subtitle")
	protected String subtitle;
	/** 正文 */
	@DBColumn("txt_params")
	protected String txtParams;
	/** 附件, resources as type_id_number|... */
	@DBColumn("attachment")
	protected String attachment;
	/**
	 * Kept apart from beginTime, because PlayerMail.initTime sets beginTime and endTime but not
	 * this field.
	 */
	@DBColumn("create_time")
	protected Date createTime;
	/** 发送时间 */
	@DBColumn("begin_time")
	protected Date beginTime;
	/** 过期时间, null for never */
	@DBColumn("end_time")
	protected Date endTime;
	/**
	 * No other setter touches it, so callers set it themselves when they change a mail.
	 */
	@DBColumn("update_time")
	protected Date updateTime;
	/** 状态 (MailConstants) */
	@DBColumn("status")
	protected byte status;

	/**
	 * Leaves numbers at 0 and strings and dates null; a mail whose endTime stays null never counts
	 * as timed out in PlayerMail.isTimeout.
	 */
	public PlayerBaseMail() {
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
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

	/**
	 * Stored as a short, so it holds values from -32768 to 32767.
	 */
	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTxtParams() {
		return txtParams;
	}

	public void setTxtParams(String txtParams) {
		this.txtParams = txtParams;
	}

	public String getAttachment() {
		return attachment;
	}

	/**
	 * Replacing the raw string leaves PlayerMail's parsed resources as they were until init parses
	 * them again.
	 */
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Stored as a byte, so it holds values from -128 to 127.
	 */
	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}
