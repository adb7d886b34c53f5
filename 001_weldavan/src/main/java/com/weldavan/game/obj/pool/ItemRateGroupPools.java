/*
 * Combines several item rate group pools into one drop call that concatenates each pool's results
 * in array order. A single pool's list is returned as is, and no pools (or a non-positive num)
 * give a new empty list.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.drop.item.DropItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品掉落
 * 
 */
public class ItemRateGroupPools {
	
	private ItemRateGroupPool[] pools;
	
	/**
	 * 物品掉落
	 * 
	 * @param pools
	 */
	public ItemRateGroupPools(ItemRateGroupPool... pools) {
		super();
		this.pools = pools;
	}

	
	/**
	 * 掉落物品
	 * 
	 * @param level 角色等级
	 * @param vipLevel vip等级
	 * @return
	 */
	public List<DropItem> drop(short level, byte vipLevel) {
		if (pools == null || pools.length == 0) {
			return new ArrayList<DropItem>();
		}
		if (pools.length == 1) {
			// With exactly one pool, that pool's own list is returned without copying into a new
			// list.
			return pools[0].drop(level, vipLevel);
		}
		
		List<DropItem> items = new ArrayList<DropItem>();
		for (ItemRateGroupPool pool : pools) {
			items.addAll(pool.drop(level, vipLevel));
		}
		return items;
	}


	public ItemRateGroupPool[] getPools() {
		return pools;
	}
	
	/**
	 * 掉落物品
	 *
	 */
	public List<DropItem> dropByNum(short level, byte vipLevel, int num) {
		if (pools == null || pools.length == 0 || num <= 0) {
			return new ArrayList<DropItem>();
		}
		if (pools.length == 1) {
			// num is passed to every pool unchanged, so each pool scales its own group chance by
			// the same count.
			return pools[0].dropByNum(level, vipLevel, num);
		}
		
		List<DropItem> items = new ArrayList<DropItem>();
		for (ItemRateGroupPool pool : pools) {
			items.addAll(pool.dropByNum(level, vipLevel, num));
		}
		return items;
	}
}
