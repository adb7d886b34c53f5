/*
 * Serializable, mutable summary of a player: player and server ids, display name, chosen icon and
 * frame, level, power, guild id and two progress ids. The no-argument constructor leaves every
 * numeric field at zero and name null, while the full constructor sets all ten fields; no field is
 * derived from another.
 */
package com.weldavan.game.obj.other;

import java.io.Serializable;

/**
 * 缓存的角色简要信息
 */
public class UserPojo implements Serializable {

	/**
	 * A fixed serialVersionUID lets Java serialization read forms stored before fields were added
	 * or removed; fields missing from the stored form come back as zero or null.
	 */
	private static final long serialVersionUID = 1L;

	private int playerId;

	private int serverId;

	private String name;

	private int useIcon;

	private int useFrame;

	private short level;

	private long power;

	private int guildId;

	private int stageId;// 已通关的流浪武馆主线章节

	private int practiceId;// 已通关的二人修行副本id

	public UserPojo() {
	}

	/**
	 * stageId and practiceId are adjacent int parameters, so swapping them at a call site compiles
	 * without error and stores each in the other's field.
	 */
	public UserPojo(int playerId, int serverId, String name, int useIcon,
			int useFrame, short level, long power, int guildId, int  stageId,int practiceId) {
		super();
		this.playerId = playerId;
		this.serverId = serverId;
		this.name = name;
		this.useIcon = useIcon;
		this.useFrame = useFrame;
		this.level = level;
		this.power = power;
		this.guildId = guildId;
		this.stageId = stageId;
		this.practiceId = practiceId;
	}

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

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public int getPracticeId() {
		return practiceId;
	}

	public void setPracticeId(int practiceId) {
		this.practiceId = practiceId;
	}
}
