/*
 * Holds a player's unlocked-feature records keyed by integer, alongside a caller-supplied map of
 * unlock missions keyed by feature id.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.funcopen.PlayerFuncMission;
import com.weldavan.game.db.user.funcopen.PlayerFuncXiance;

import java.util.List;
import java.util.Map;

/**
 * 玩家功能开放容器
 */
public class PlayerFuncXianceSet extends AbstractSet<Integer, PlayerFuncXiance> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** 解锁任务容器 */
	private Map<Integer, PlayerFuncMission> funcMissionMap;

	public PlayerFuncXianceSet(Map<Integer, PlayerFuncMission> funcMissionMap, List<PlayerFuncXiance> list) {
		super(list);
		// The caller's map is stored as given, so later changes to it show here.
		this.funcMissionMap = funcMissionMap;
	}

	public Map<Integer, PlayerFuncMission> getfuncMissionMap() {
		return funcMissionMap;
	}

	/**
	 * 任务
	 * @param funcId
	 * @return
	 */
	public PlayerFuncMission getMission(int funcId) {
		// Yields null when funcMissionMap holds no mission for funcId.
		return funcMissionMap.get(funcId);
	}
}
