/*
 * Keeps a player's road missions through AbstractSet and adds its own per-player state: the
 * current mission for each type, a red-dot flag and done flags for types 2 and 3. None of this
 * state is loaded from the list; callers set it through putCur, setRed and setEnd.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.road.PlayerRoadMission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerRoadMissionSet extends AbstractSet<Integer, PlayerRoadMission> {

	private static final long serialVersionUID = 1L;

	/** 玩家当前任务, 按类型存放 */
	private Map<Byte, PlayerRoadMission> curMap = new HashMap<Byte, PlayerRoadMission>();

	/** 玩家信息上是否为红点 */
	private boolean red;

	/** 玩家所有任务完成情况, 下标为类型减2 */
	private boolean[] ends = new boolean[2];

	public PlayerRoadMissionSet(List<PlayerRoadMission> list) {
		super(list);
	}

	/**
	 * 删除当前任务
	 * 
	 * @param type
	 */
	public void removeCur(byte type) {
		this.curMap.remove(type);
	}

	/**
	 * 添加当前任务
	 * 
	 * @param type
	 * @param playerRoadMission
	 */
	public void putCur(byte type, PlayerRoadMission playerRoadMission) {
		this.curMap.put(type, playerRoadMission);
	}

	/**
	 * 获取当前进行任务
	 * 
	 * @param type
	 * @return
	 */
	public PlayerRoadMission getCur(byte type) {
		return this.curMap.get(type);
	}

	/**
	 * 是否为红点
	 * 
	 * @return
	 */
	public boolean isRed() {
		return red;
	}

	/**
	 * 设置红点
	 * 
	 * @param red
	 */
	public void setRed(boolean red) {
		this.red = red;
	}

	/** 设置任务完成 */
	public void setEnd(byte type) {
		if (type != 2 && type != 3)
			return;

		// Type 2 maps to ends[0] and type 3 to ends[1]; the check above drops every other type,
		// which keeps the index in range.
		this.ends[type - 2] = true;
	}

	/**
	 * 任务是否全部完成
	 * 
	 * @param type
	 * @return
	 */
	public boolean isEnd(byte type) {
		// Any type other than 2 or 3 counts as finished, so it returns true without reading a
		// flag.
		if (type != 2 && type != 3)
			return true;

		return this.ends[type - 2];
	}

}
