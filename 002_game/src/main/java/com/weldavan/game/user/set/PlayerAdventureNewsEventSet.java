/*
 * Holds a player's adventure news events in the AbstractSet container. It reports the largest key
 * in use and the template ids of the events already generated.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.adventurenews.PlayerAdventureNewsEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 历练事件set
 *
 */
public class PlayerAdventureNewsEventSet extends AbstractSet<Integer, PlayerAdventureNewsEvent> {

	private static final long serialVersionUID = 1L;

	public PlayerAdventureNewsEventSet(List<PlayerAdventureNewsEvent> list) {
		super(list);
	}

	/**
	 * 获取角色最大id
	 * @return
	 */
	public int getMaxId() {
		// Scans the keys while holding the dataMap monitor. Returns 0 for an empty set, and
		// because maxId starts at 0, a set of only negative keys also gives 0.
		synchronized (dataMap) {
			if (dataMap.isEmpty()) {
				return 0;
			}

			int maxId = 0;
			for (int key : dataMap.keySet()) {
				if (maxId < key) {
					maxId = key;
				}
			}
			return maxId;
		}
	}
	
	/**
	 * 返回目前已经生成好的模板Id集合
	 * @return
	 */
	public List<Integer> getAllTempIds(){
		// Collects each event's template id in values() order. Duplicates are kept, and an empty
		// set yields an empty list, never null.
		List<Integer> list = new ArrayList<>();
		if(!dataMap.isEmpty()){
			for(PlayerAdventureNewsEvent data : dataMap.values()){
				list.add(data.getTemplateId());
			}
			return list;
		}
		return list;
	}
	
}
