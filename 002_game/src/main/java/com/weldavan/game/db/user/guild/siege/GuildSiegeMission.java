/*
 * Persistent record of one guild's progress on one siege mission. guildId and missionId together
 * form the table key, while progress and a byte status hold its state.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

/**
 * 家族攻城任务
 */
@DBTable("t_u_guild_siege_mission")
public class GuildSiegeMission implements ISetItem<Integer> {

	/**
	 * Serial version for the serialized form, taken through ISetItem.
	 */
	private static final long serialVersionUID = 1L;

	/** 家族ID */
	@DBColumn(value="guild_id", isKey = true)
	private int guildId;

	/** 任务ID */
	@DBColumn(value="mission_id", isKey = true)
	private int missionId;

	/** 任务进度 */
	@DBColumn("progress")
	private int progress;

	/** 任务完成状态 */
	@DBColumn("status")
	private byte status;
	
	/** 构造方法 **/
	public GuildSiegeMission() {
	}
	
	/** 初始化方法 **/
	public void init() {
	}

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getMissionId() {
		return missionId;
	}

	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * Returns only the mission ID, so within one guild's set each mission can appear once. The
	 * provider builds a separate set for each guild.
	 */
	@Override
	public Integer getKey() {
		return missionId;
	}

}
