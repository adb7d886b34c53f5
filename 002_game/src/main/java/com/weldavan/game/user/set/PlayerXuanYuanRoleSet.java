/*
 * Stores PlayerXuanYuanRole entries in an AbstractSet keyed by Integer and adds a lookup by the
 * wrapped role's instance id.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.xuanyuan.PlayerXuanYuanRole;

import java.util.Iterator;
import java.util.List;

/**
 * 轩辕试炼英雄
 */
public class PlayerXuanYuanRoleSet extends AbstractSet<Integer, PlayerXuanYuanRole> {

	private static final long serialVersionUID = 1L;

	public PlayerXuanYuanRoleSet(List<PlayerXuanYuanRole> list) {
		super(list);
	}
	
	/**
	 * Scans every value, comparing getRole().getInstanceId(), because the long instance id is not
	 * the map's Integer key. It returns the first match or null.
	 */
	public PlayerXuanYuanRole getRole(long instanceId) {
		if(dataMap.isEmpty()) {
			return null;
		}
		Iterator<PlayerXuanYuanRole> it = dataMap.values().iterator();
		while(it.hasNext()) {
			PlayerXuanYuanRole role = it.next();
			if(role.getRole().getInstanceId() == instanceId) {
				return role;
			}
		}
		
		return null;
	}

}
