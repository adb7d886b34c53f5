/*
 * Mutable display profile of a player, with id, name, icon, frame, level and power, plus a
 * checkTime that neither constructor sets. DEFAULT_TEMP is one shared fallback instance with id 0
 * and the name "not found!", built from the UserConstants icon and frame defaults.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.general.constants.UserConstants;

public class UserTemp {
	
	/**
	 * This single instance is shared and has setters, so changing it through a setter changes the
	 * fallback for every code path that holds this reference.
	 */
	public static final UserTemp DEFAULT_TEMP = new UserTemp(0, "not found!",
			UserConstants.INIT_ICON[0], UserConstants.DEFAULT_FRAME, (short) 1, 1L);

	private int playerId;
	private String name;
	private int useIcon;
	private int useFrame;
	private short level;
	private long power;
	/**
	 * Zero after either constructor; only setCheckTime assigns it.
	 */
	private long checkTime;

	public UserTemp() {

	}

	public UserTemp(int playerId, String name, int useIcon, int useFrame, short level, long power) {
		super();
		this.playerId = playerId;
		this.name = name;
		this.useIcon = useIcon;
		this.useFrame = useFrame;
		this.level = level;
		this.power = power;
	}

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

	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}
}
