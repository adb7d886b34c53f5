/*
 * Serializable summary of a guild: ids, name, leader, level, power, banner and totem quality. It
 * has a no-arg constructor and a full one, and every field also has a plain getter and setter.
 */
package com.weldavan.game.obj.other;

import java.io.Serializable;

public class GuildPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int guildId;// 工会ID
	private int serverId;// 区服id
	private String guildName;// 工会名称
	private int playerId;// 会长ID
	private short level;// 工会等级
	private long power;// 战力
	private String bannerId;// 旗帜Id
	private int tutengQuality;// 图腾品质

	public GuildPojo() {
	}

	/**
	 * Argument order differs from field order, with playerId before serverId and bannerId before
	 * level. Both are int, so swapped arguments still compile; check the order at call sites.
	 */
	public GuildPojo(int guildId, int playerId, int serverId, String guildName, String bannerId, short level, long power, int tutengQuality) {
		this.guildId = guildId;
		this.playerId = playerId;
		this.serverId = serverId;
		this.guildName = guildName;
		this.bannerId = bannerId;
		this.level = level;
		this.power = power;
		this.tutengQuality = tutengQuality;
	}

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getGuildName() {
		return guildName;
	}

	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public String getBannerId() {
		return bannerId;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public int getTutengQuality() {
		return tutengQuality;
	}

	public void setTutengQuality(int tutengQuality) {
		this.tutengQuality = tutengQuality;
	}

	
}
