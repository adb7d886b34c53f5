/*
 * A database row recording one siege event at a fortress, with attacker and defender IDs, a log
 * type and a parameter string, which buildMsg turns into a client log entry.
 */
package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;

import java.util.Date;

/**
 * 
 * 攻城战要塞日志
 *
 */
public class SiegeLog {

	@DBColumn(value = "id", isKey = true)
	private int id;

	/**组ID*/
	@DBColumn(value = "group_id")
	private int groupId;
	
	@DBColumn(value = "siege_id")
	private int siegeId;
	
	@DBColumn(value = "atk_id")
	private int atkId;
	
	@DBColumn(value = "def_id")
	private int defId;
	
	@DBColumn(value = "player_id")
	private int playerId;
	
	/**日志类型*/
	@DBColumn(value = "log_id")
	private int logId;
	
	@DBColumn(value = "params")
	private String params;
	
	/**创建时间*/
	@DBColumn(value = "create_time")
	private Date createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getSiegeId() {
		return siegeId;
	}

	public void setSiegeId(int siegeId) {
		this.siegeId = siegeId;
	}

	public int getAtkId() {
		return atkId;
	}

	public void setAtkId(int atkId) {
		this.atkId = atkId;
	}

	public int getDefId() {
		return defId;
	}

	public void setDefId(int defId) {
		this.defId = defId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getLogId() {
		return logId;
	}

	public void setLogId(int logId) {
		this.logId = logId;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	
	/**
	 * Builds the log entry for the viewing player passed in; the stored playerId field is not used
	 * here. logId becomes the message ID, a null createTime is sent as 0, and selfLog is true when
	 * the viewer matches atkId or defId, so viewer 42 with atkId 42 gives true.
	 */
	public S2CGuildSiegeMsg.GuildSiegeLogInfo buildMsg(int playerId) {
		S2CGuildSiegeMsg.GuildSiegeLogInfo.Builder builder = S2CGuildSiegeMsg.GuildSiegeLogInfo.newBuilder();
		builder.setId(this.logId);
		// params must be non-null here, because protobuf builder setters reject null.
		builder.setParams(this.params);
		builder.setLogTime((this.createTime == null ? 0L : this.createTime.getTime()));
		builder.setSelfLog(playerId == this.atkId || playerId == this.defId);
		return builder.build();
	}
}
