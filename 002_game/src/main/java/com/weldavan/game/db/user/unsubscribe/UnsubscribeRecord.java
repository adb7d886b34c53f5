/*
 * Records a role that was unsubscribed, under a number together with its server and account.
 * newRecord copies the identifying fields of the user's Player at the moment of the call, so later
 * changes to the player, such as a new name, do not reach the record. The table keys on number,
 * server id and account id, while getKey returns the number alone.
 */
package com.weldavan.game.db.user.unsubscribe;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.user.IUser;

import java.util.Date;

/**
 * t_u_unsubscribe_record - UnsubscribeRecord
 */
@DBTable("t_u_unsubscribe_record")
public class UnsubscribeRecord implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "number", isKey = true)
	private int number;

	@DBColumn(value = "server_id", isKey = true)
	private int serverId;

	@DBColumn(value = "account_id", isKey = true)
	private int accountId;

	@DBColumn(value = "userid")
	private String userid;

	@DBColumn(value = "channel")
	private String channel;

	@DBColumn(value = "platform")
	private String platform;

	@DBColumn(value = "player_id")
	private int playerId;

	@DBColumn(value = "name")
	private String name;

	@DBColumn(value = "create_time")
	private Date createTime;

	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Only number is returned, so rows with the same number on different servers or accounts share
	 * a key.
	 */
	@Override
	public Integer getKey() {
		return number;
	}

	@Override
	public void init() {
	}

	/**
	 * The record of the user's role as unsubscribed under the given number: account, server,
	 * sign-in ids and the role's id and name as they are now, both times set to now.
	 */
	public static UnsubscribeRecord newRecord(int number, IUser user) {
		// user and its Player must be non-null; the method reads from the player directly and has
		// no null check.
		Player player = user.getPlayer();
		UnsubscribeRecord record = new UnsubscribeRecord();
		// number is taken as given; the method neither checks nor assigns it.
		record.setNumber(number);
		record.setServerId(player.getServerId());
		record.setAccountId(player.getAccountId());
		record.setUserid(player.getUserid());
		record.setChannel(player.getChannel());
		record.setPlatform(player.getPlatform());
		record.setPlayerId(player.getPlayerId());
		record.setName(player.getName());
		// One Date object backs both times, so calling setTime on one of them changes the other.
		// Set a fresh Date when only one of them should move.
		Date now = new Date();
		record.setCreateTime(now);
		record.setUpdateTime(now);
		// The record is returned unsaved, and storing it is left to the caller.
		return record;
	}
}
