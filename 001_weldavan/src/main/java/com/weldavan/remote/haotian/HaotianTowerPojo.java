package com.weldavan.remote.haotian;

import java.io.Serializable;

/**
 * 浩天塔占领者信息
 */
public class HaotianTowerPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int playerId;
	private int serverId;
	private int guildId;
	private int type; // 阵型类型
	private long power; // 阵型战力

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

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}
}
