/*
 * Row model for one guild's pass of one boss stage within a type, stored in the
 * t_u_guild_boss_rank table and read back by the DAO in this package.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

@DBTable(value = "t_u_guild_boss_rank")
public class GuildBossStagePass {
	/**
	 * Guild id, type and stage together are the key columns the update statement matches on.
	 */
	@DBColumn(value = "guild_id", isKey = true)
	private int guildId;

	@DBColumn(value = "type", isKey = true)
	private int type;

	@DBColumn(value = "stage", isKey = true)
	private int stage;

	/**
	 * Among guilds at the same stage, a lower consume time ranks higher.
	 */
	@DBColumn(value = "consume_time")
	private int consumeTime;
	@DBColumn(value = "battle_time")
	private Date battleTime;

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(int consumeTime) {
		this.consumeTime = consumeTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getBattleTime() {
		return battleTime;
	}

	public void setBattleTime(Date battleTime) {
		this.battleTime = battleTime;
	}
}
