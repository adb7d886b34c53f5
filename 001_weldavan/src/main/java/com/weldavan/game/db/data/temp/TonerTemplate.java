/*
 * Pairs one role practice config with the item drop pool looked up from that config's toner
 * rewards value, and rolls drops from that pool.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.db.data.practice.RolePracticeBaseConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.pool.ItemRateGroupPools;

import java.util.ArrayList;
import java.util.List;

public class TonerTemplate {
	
	private final RolePracticeBaseConfig config;
	
	private final ItemRateGroupPools dropPool;

	public TonerTemplate(RolePracticeBaseConfig config) {
		super();
		this.config = config;
		// The pool is resolved once, at construction, so ItemRateGroupManager must be initialised
		// before templates are built. dropItems tolerates a null pool.
		this.dropPool = ItemRateGroupManager.getDefault().getItemRateGroupPools(config.getTonerRewards());
	}

	public RolePracticeBaseConfig getConfig() {
		return config;
	}

	public ItemRateGroupPools getDropPool() {
		return dropPool;
	}
	
	/**
	 * Always returns a new list, never null. It is empty when there is no pool or the pool drops
	 * nothing for this level and VIP level.
	 */
	public List<DropItem> dropItems(short level, byte vipLevel){
		List<DropItem> list=new ArrayList<DropItem>();
		if(dropPool!=null){
			List<DropItem> dropList= dropPool.drop(level,vipLevel);
			if(dropList!=null){
				list.addAll(dropList);
			}
		}
		return list;
	}
}
