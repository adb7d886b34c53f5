/*
 * Holds a player's designations in the AbstractSet container and returns the ones that match a
 * given list of configs.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.data.designation.DesignationConfig;
import com.weldavan.game.db.user.designation.PlayerDesignation;

import java.util.ArrayList;
import java.util.List;

public class PlayerDesignationSet extends AbstractSet<Integer, PlayerDesignation> {

	private static final long serialVersionUID = 1L;

	public PlayerDesignationSet(List<PlayerDesignation> list) {
		super(list);
	}

	public List<PlayerDesignation> getPlayerDesignations(List<DesignationConfig> configs){
		// Keeps the order of configs and skips configs with no matching designation, so the result
		// can be shorter than configs and is empty for an empty list.
		List<PlayerDesignation> list = new ArrayList<>();
		
		PlayerDesignation info;
		for (DesignationConfig config : configs) {
			info = get(config.getId());
			if (info==null) {
				continue;
			}
			list.add(info);
		}
		
		return list;
	}
}
