/*
 * Holds one player's cross-server notice profile, mapped to table t_u_notice_player with player_id
 * as the key column. The profile covers name, level, VIP level, icon, frame, power, stage, guild
 * and practice. Every field except nextTime carries a DBColumn annotation and goes through
 * NoticePlayerDaoImpl. nextTime has no column, so it stays in memory only and reads 0 after a
 * load. reset zeroes the profile in place while keeping playerId and nextTime.
 */
package com.weldavan.game.db.user.noticecross;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.io.Serializable;

/**
 * 个人跨服数据
 */
@DBTable("t_u_notice_player")
public class NoticePlayer implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 玩家ID
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/**
	 * 服务器ID
	 */
	@DBColumn(value = "server_id")
	private int serverId;

	/**
	 * 名字
	 */
	@DBColumn(value = "name")
	private String name;

	/**
	 * 等级
	 */
	@DBColumn(value = "level")
	private short level;

	/**
	 * VIP等级
	 */
	@DBColumn(value = "vip_level")
	private byte vipLevel;

	/**
	 * 头像
	 */
	@DBColumn(value = "use_icon")
	private int useIcon;

	/**
	 * 头像框
	 */
	@DBColumn(value = "use_frame")
	private int useFrame;

	/**
	 * 战力
	 */
	@DBColumn(value = "power")
	private long power;

	/**
	 * 关卡ID
	 */
	@DBColumn(value = "stage_id")
	private int stageId;

	/**
	 * 公会ID
	 */
	@DBColumn(value = "guild_id")
	private int guildId;

	/**
	 * 修炼ID
	 */
	@DBColumn(value = "practice_id")
	private int practiceId;

	/**
	 * 下次刷新时间
	 */
	private long nextTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	/**
	 * Held as a byte, so it ranges from -128 to 127. The row mapper reads it with getByte to
	 * match.
	 */
	public byte getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(byte vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getUseIcon() {
		return useIcon;
	}

	public void setUseIcon(int useIcon) {
		this.useIcon = useIcon;
	}

	public int getUseFrame() {
		return useFrame;
	}

	public void setUseFrame(int useFrame) {
		this.useFrame = useFrame;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	/**
	 * Reads 0 on a record just created by the provider and after reset.
	 */
	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	/**
	 * Not persisted: neither the SQL nor the row mapper includes it, so it is lost on reload.
	 */
	public long getNextTime() {
		return nextTime;
	}

	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
	}

	public int getPracticeId() {
		return practiceId;
	}

	public void setPracticeId(int practiceId) {
		this.practiceId = practiceId;
	}

	/**
	 * Clears every persisted field except playerId so the record can be refilled without changing
	 * its key. name becomes null rather than the empty string newInstance sets.
	 */
	public void reset() {
		this.serverId = 0;
		this.name = null;
		this.level = 0;
		this.vipLevel = 0;
		this.useIcon = 0;
		this.useFrame = 0;
		this.power = 0;
		this.stageId = 0;
		this.guildId = 0;
		this.practiceId = 0;
	}

}
