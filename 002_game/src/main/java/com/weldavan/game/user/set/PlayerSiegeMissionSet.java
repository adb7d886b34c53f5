/*
 * Holds a player's guild siege missions keyed by Integer and can hand out a list copy of them.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.siege.PlayerSiegeMission;

import java.util.ArrayList;
import java.util.List;

public class PlayerSiegeMissionSet extends AbstractSet<Integer, PlayerSiegeMission>{

	private static final long serialVersionUID = 1L;
	
	public PlayerSiegeMissionSet(List<PlayerSiegeMission> list) {
		super(list);
	}
	
	public List<PlayerSiegeMission> getPlayerGuildSiegeMissions(){
		// A new list on each call, so callers can change it without touching dataMap; the missions
		// in it are the same objects.
		List<PlayerSiegeMission> list = new ArrayList<PlayerSiegeMission>();
		for(PlayerSiegeMission playerSiegeMission : dataMap.values()){
			list.add(playerSiegeMission);
		}
		return list;
	}

}
