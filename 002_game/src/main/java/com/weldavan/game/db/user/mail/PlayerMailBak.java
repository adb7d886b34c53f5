/*
 * Persisted backup copy of a player mail, stored in t_u_player_mail_bak.
 * PlayerMailProvider.deleteDB builds one from a live PlayerMail through the copy constructor and
 * queues it for insert.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * 角色邮件备份
 * 
 *
 */
@DBTable(value = "t_u_player_mail_bak", isIgnoreKey = true, mergeType = 1)
public class PlayerMailBak extends PlayerBaseMail {

	/** 表ID */
	@DBColumn("id")
	protected int id;

	/** 构造 */
	public PlayerMailBak() {
		super();
	}

	/**
	 * Copies every field from the live mail, including id, so the backup row keeps the mail's
	 * original id. updateTime is the one field not copied: it is stamped with the current time,
	 * recording when the backup was made.
	 */
	public PlayerMailBak(PlayerMail playerMail) {
		this.id = playerMail.getId();
		this.playerId = playerMail.getPlayerId();
		this.type = playerMail.getType();
		this.fromId = playerMail.getFromId();
		this.name = playerMail.getName();
		this.title = playerMail.getTitle();
		this.subtitle = playerMail.getSubtitle();
		this.txtParams = playerMail.getTxtParams();
		this.attachment = playerMail.getAttachment();
		this.createTime = playerMail.getCreateTime();
		this.beginTime = playerMail.getBeginTime();
		this.endTime = playerMail.getEndTime();
		this.updateTime = new Date();
		this.status = playerMail.getStatus();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
