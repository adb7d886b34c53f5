/*
 * Concurrent keyed set of a player's god ware records that can also tally stage achievements from
 * the stored wares.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractConcurrentSet;
import com.weldavan.game.db.user.godware.PlayerGodWare;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩家神兵带上下标 
 */
public class PlayerGodWareSet extends AbstractConcurrentSet<Integer, PlayerGodWare> {

	private static final long serialVersionUID = 1L;
	
	public PlayerGodWareSet(List<PlayerGodWare> list) {
		super(list);
	}

	/**
	 * 成就Map
	 * 
	 * @return
	 */
	public Map<Integer, Integer> getAchievementMap(){
		Map<Integer, Integer> achievementMap = new HashMap<Integer, Integer>();
		for (PlayerGodWare ware : dataMap.values()) {
			short stage = ware.getStage();
			
			// Each ware counts toward every stage from its own stage down to 1, so entry k is the
			// number of wares at stage k or higher. Example: stages 2 and 3 give {1:2, 2:2, 3:1}.
			// A stage of 0 or below adds nothing.
			for (int st = stage; st > 0; st--) {
				if (achievementMap.containsKey(st)) {
					achievementMap.put(st, achievementMap.get(st) + 1);
				} else {
					achievementMap.put(st, 1);
				}
			}
		}
		
		return achievementMap;
	}
}
