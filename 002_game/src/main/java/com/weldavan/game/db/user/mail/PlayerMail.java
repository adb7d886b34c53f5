package com.weldavan.game.db.user.mail;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;

import java.util.Date;

/**
 * t_u_player_mail - PlayerMail: a mail in a player's box, keyed by id.
 */
@DBTable("t_u_player_mail")
public class PlayerMail extends PlayerBaseMail implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 邮件ID, from PlayerMailProvider's counter */
	@DBColumn(value = "id", isKey = true)
	private int id;

	/** attachment parsed; no column, set by init() and initMail */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the attachment's resources, null when it has none
	 */
	public Resource[] getResources() {
		return resources;
	}

	/**
	 * @return true when the mail carries an attachment to receive
	 */
	public boolean isCanGet() {
		return resources != null && resources.length > 0;
	}

	/**
	 * @return true once the expiry time is reached; a mail without one never expires
	 */
	public boolean isTimeout() {
		return endTime != null && endTime.getTime() <= System.currentTimeMillis();
	}

	public void initMail(short type, String title, String subtitle, String txtParams, String attachment) {
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
		this.txtParams = txtParams;
		this.attachment = attachment;
		init();
	}

	public void initUser(int fromId, String fromName, int toId) {
		this.fromId = fromId;
		this.name = fromName;
		this.playerId = toId;
	}

	public void initTime(Date sendTime, Date outTime) {
		this.beginTime = sendTime;
		this.endTime = outTime;
	}

	@Override
	public Integer getKey() {
		return id;
	}

	@Override
	public void init() {
		this.resources = ItemUtil.parseResources(attachment);
	}
}
