package com.weldavan.remote.dragoncave;

import java.io.Serializable;

/**
 * 龙穴队员
 */
public class DragonCaveTeamMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private int playerId;
	private String name;
	private int heroPic; // 头像
	private int level;
	private int type; // 队员类型
	private int status; // 状态
	private long power; // 战力

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getHeroPic() {
		return heroPic;
	}

	public void setHeroPic(int heroPic) {
		this.heroPic = heroPic;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}
}
