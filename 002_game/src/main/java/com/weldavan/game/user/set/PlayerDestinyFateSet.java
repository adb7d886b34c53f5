/*
 * Holds a player's destiny-fate records keyed by a long instance id in the base class's dataMap,
 * and either drops a whole record or strips one activation id from it.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractConcurrentSet;
import com.weldavan.game.db.user.fate.PlayerDestinyFate;

import java.util.List;

/**
 * 命缘 玩家角色 容器
 */
public class PlayerDestinyFateSet extends AbstractConcurrentSet<Long, PlayerDestinyFate> {

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	public PlayerDestinyFateSet(List<PlayerDestinyFate> list) {
		super(list);
	}

	/** 
	 * 删除整条记录, 或只移除其中的激活id
	 */
	public PlayerDestinyFate remove(long instanceId, int actId, boolean isDelete) {
		// When isDelete is true the whole record is removed and returned; when false the record
		// stays and only actId leaves its activation list.
		if (isDelete) {
			return remove(instanceId);
		} else {
			return update(instanceId, actId);
		}
	}

	public PlayerDestinyFate remove(long instanceId) {
		return dataMap.remove(instanceId);
	}

	public PlayerDestinyFate update(long instanceId, int actId) {
		// Precondition: a record must exist for instanceId, because the result is used without a
		// null check.
		PlayerDestinyFate destinyFate = dataMap.get(instanceId);
		destinyFate.removeActivateId(actId);
		return destinyFate;
	}

	public boolean isExist(long instanceId, int actId) {
		PlayerDestinyFate destinyFate = dataMap.get(instanceId);
		// An unknown instanceId gives false.
		return destinyFate != null ? destinyFate.getActivateIdList().contains(actId) : false;
	}

}
