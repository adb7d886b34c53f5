/*
 * Rolls each configured drop group template once and gathers the drops they produce. Both public
 * paths return null when there are no groups, and otherwise a list that may be empty.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.temp.ItemDropGroupTemplate;
import com.weldavan.game.drop.item.DropItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品掉落总配置
 * 
 */
public class ItemDropGroupPool {
	
	private final ItemDropGroupTemplate[] groups;
	
	/**
	 * 物品掉落总配置
	 * 
	 * @param groups
	 */
	public ItemDropGroupPool(ItemDropGroupTemplate[] groups) {
		super();
		this.groups = groups;
	}

	
	/**
	 * 掉落物品
	 * 
	 * @return
	 */
	public List<DropItem> drop() {
		if (groups == null || groups.length == 0) {
			return null;
		}
		
		// Capacity is one slot per group, because each group yields at most one DropItem.
		List<DropItem> result = new ArrayList<DropItem>(groups.length);
		
		for (ItemDropGroupTemplate group:groups) {
			DropItem item = group.drop();
			// A null from a group means it dropped nothing, and it is skipped rather than stored.
			if (item != null) {
				result.add(item);
			}
		}
		
		return result;
	}
	
	/**
	 * 掉落物品
	 * 
	 * @param level
	 * @param vipLevel
	 * @return
	 */
	public List<DropItem> drop(int level, int vipLevel) {
		// Passes a limit count of 0 to the three-argument form.
		return drop(level, vipLevel, 0);
	}

	/**
	 * 掉落物品
	 * 
	 * @param level
	 * @param vipLevel
	 * @param limitTime 限制次数
	 * @return
	 */
	public List<DropItem> drop(int level, int vipLevel, int limitTime) {
		if (groups == null || groups.length == 0) {
			return null;
		}
		
		List<DropItem> result = new ArrayList<DropItem>(groups.length);
		
		for (ItemDropGroupTemplate group:groups) {
			// The level, VIP level and limit count are passed through unchanged to each group's
			// own drop rule.
			DropItem item = group.drop(level, vipLevel, limitTime);
			if (item != null) {
				result.add(item);
			}
		}
		return result;
	}
	
}
