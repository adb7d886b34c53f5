/*
 * Serializable record of one bet outcome: the round and placing it belongs to, the group, the
 * betting player, and the winning player with that player's name, icon, frame and server name.
 * With no explicit constructor it starts with zero and null fields and is filled field by field
 * through setters.
 */
package com.weldavan.remote.godfight;

import java.io.Serializable;

public class GodFightBetResult implements Serializable {

	/** 序列化ID **/
	private static final long serialVersionUID = 1L;

	/** 第几轮 */
	private int round;
	/** 第几名 */
	private int index;
	/** 所属大组 */
	private int warGroup;
	/** 投注玩家ID */
	private int betPlayerId;
	/** 获胜玩家ID */
	private int winPlayerId;
	/** 获胜玩家名字 */
	private String name;
	/** 获胜玩家使用的头像 */
	private int useIcon;
	/** 获胜玩家使用的头像框 */
	private int useFrame;
	/** 所在服名字 */
	private String serverName;

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getBetPlayerId() {
		return betPlayerId;
	}

	public void setBetPlayerId(int betPlayerId) {
		this.betPlayerId = betPlayerId;
	}

	public int getWinPlayerId() {
		return winPlayerId;
	}

	public void setWinPlayerId(int winPlayerId) {
		this.winPlayerId = winPlayerId;
	}

	/**
	 * Returns null until setName has been called, and serverName behaves the same way.
	 */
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

	public int getWarGroup() {
		return warGroup;
	}

	public void setWarGroup(int warGroup) {
		this.warGroup = warGroup;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
