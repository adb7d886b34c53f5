/*
 * Holds one row of t_u_guild_log: a guild event given by logId, with a params string and a
 * creation time, under its own id. Unlike the ISetItem rows beside it, it has no getKey, init or
 * serialVersionUID. The id column alone is the table key, and guildId is an ordinary column.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_guild_log - GuildLog
 */
@DBTable("t_u_guild_log")
public class GuildLog {

	@DBColumn(value = "id", isKey = true)
	private int id;
	@DBColumn(value = "guild_id")
	private int guildId;
	@DBColumn(value = "log_id")
	private int logId;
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

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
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

}
