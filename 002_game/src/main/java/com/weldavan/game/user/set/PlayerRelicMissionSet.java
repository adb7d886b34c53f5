/*
 * Holds a player's guild relic missions keyed by Integer and can hand out a list copy of them.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.relic.PlayerRelicMission;

import java.util.ArrayList;
import java.util.List;

public class PlayerRelicMissionSet extends AbstractSet<Integer, PlayerRelicMission> {
	
	private static final long serialVersionUID = 1L;
	
	public PlayerRelicMissionSet(List<PlayerRelicMission> list) {
		super(list);
	}
	
	public List<PlayerRelicMission>getPlayerGuildRelicMissions(){
		// A new list on each call, so callers can sort or trim it without touching dataMap; the
		// missions in it are the same objects.
		List<PlayerRelicMission>list = new ArrayList<PlayerRelicMission>();
		for(PlayerRelicMission playerRelicMission : dataMap.values()){
			list.add(playerRelicMission);
		}
		return list;
	}
}
