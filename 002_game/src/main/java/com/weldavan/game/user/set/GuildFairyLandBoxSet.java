/*
 * Splits loaded GuildFairyLandBox rows into two concurrent maps keyed by NPC id. Type 1 boxes go
 * to the small-prize map and type 2 boxes go to the last-hit map. Each box is initialised while it
 * is loaded.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandBox;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 仙缘宝盒set
 *
 */
public class GuildFairyLandBoxSet {
	/**小奖列表*/
	private Map<Integer, GuildFairyLandBox> boxMap = new ConcurrentHashMap<>();
	
	/**最后一击列表*/
	private Map<Integer, GuildFairyLandBox> lastBoxMap = new ConcurrentHashMap<>();

	public GuildFairyLandBoxSet(List<GuildFairyLandBox> list) {

		// Both maps are filled locally and only then assigned to the fields, so the fields are
		// only set once they are fully built.
		Map<Integer, GuildFairyLandBox> boxMap = new ConcurrentHashMap<>();
		Map<Integer, GuildFairyLandBox> lastBoxMap = new ConcurrentHashMap<>();
		for (GuildFairyLandBox box : list) {
			box.init();
			// A box of any other type is still initialised but stored nowhere; a second box with
			// the same type and NPC id overwrites the first.
			if(box.getType() == 1){
				boxMap.put(box.getNpcId(), box);
			}else if(box.getType() == 2){
				lastBoxMap.put(box.getNpcId(), box);
			}
		}
		this.boxMap = boxMap;
		this.lastBoxMap = lastBoxMap;

	}
	
	public Map<Integer, GuildFairyLandBox> getBoxMap(int type){
		// Any type other than 1, not only 2, returns the last-hit map.
		return type == 1 ? boxMap:lastBoxMap;
	}
	
	public Map<Integer, GuildFairyLandBox> getBoxMap(){
		return boxMap;
	}
	
	public Map<Integer, GuildFairyLandBox> getLastBoxMap(){
		return lastBoxMap;
	}
	
}
