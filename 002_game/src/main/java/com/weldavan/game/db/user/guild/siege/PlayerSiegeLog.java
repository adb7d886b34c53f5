/*
 * Holds one personal siege log entry as stored in t_u_player_siege_log and turns it into the
 * GuildSiegeLogInfo message for the client. Fields map one to one to columns through @DBColumn,
 * and buildMsg is the only logic.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;

import java.util.Date;

/**
 * t_u_player_siege_log - PlayerSiegeLog
 */
@DBTable("t_u_player_siege_log")
public class PlayerSiegeLog {

	/**
	 * Row key; it is not sent, since the message's id comes from logId.
	 */
	@DBColumn(value = "id", isKey = true)
	private int id;
	@DBColumn(value = "player_id")
	private int playerId;
	@DBColumn(value = "siege_id")
	private int siegeId;
	/**
	 * Sent to the client as the message's id field in place of the row id.
	 */
	@DBColumn(value = "log_id")
	private int logId;
	/**
	 * Kept as one string and passed to the message unparsed.
	 */
	@DBColumn(value = "params")
	private String params;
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

	public int getSiegeId() {
		return siegeId;
	}

	public void setSiegeId(int siegeId) {
		this.siegeId = siegeId;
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
	 * A personal log always concerns its owner, so it is sent as the viewer's own. A null
	 * createTime is sent as 0 and a null params as "".
	 */
	public S2CGuildSiegeMsg.GuildSiegeLogInfo buildMsg() {
		S2CGuildSiegeMsg.GuildSiegeLogInfo.Builder builder = S2CGuildSiegeMsg.GuildSiegeLogInfo.newBuilder();
		// For example, logId 3 with null params and null createTime builds id 3, params "" and
		// logTime 0.
		builder.setId(logId);
		builder.setParams(params == null ? "" : params);
		// getTime gives milliseconds since the epoch.
		builder.setLogTime(createTime == null ? 0L : createTime.getTime());
		builder.setSelfLog(true);
		return builder.build();
	}

}
