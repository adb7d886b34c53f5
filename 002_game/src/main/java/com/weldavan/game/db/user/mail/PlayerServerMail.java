/*
 * Records that a player has a server mail with a given id, together with when the row was made; id
 * and player_id together form the row key. As an ISetItem it is keyed by id alone, so one player's
 * set holds each server mail once.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_server_mail - PlayerServerMail
 */
@DBTable("t_u_player_server_mail")
public class PlayerServerMail implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "id", isKey = true)
	private int id;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "create_time")
	private Date createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public Integer getKey() {
		// Only id, without playerId, so rows of different players with the same id have equal
		// keys.
		return id;
	}

	@Override
	public void init() {
	}
}
