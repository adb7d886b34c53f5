/*
 * Rolls one drop group that either grants a fixed item or picks among weighted item entries. The
 * group chance is out of 10000, and the group's min/max sets the count. When the item type is
 * above zero, the group's drop id and count are granted directly. When the item type is 0, entries
 * added through addItemRateConfig are filtered by level, VIP level and limit count and then chosen
 * by weight. dropByNum repeats the group chance tnum times in one roll, multiplying the counts
 * instead of rolling again.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.drop.ItemRateConfig;
import com.weldavan.game.db.data.drop.ItemRateGroupConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品掉落组
 * 
 */
public class ItemRateGroupPool {

	private ItemRateGroupConfig groupConfig;
	
	
	/**
	 * Created lazily by the first accepted entry, so it stays null for a group with no
	 * positive-rate entries.
	 */
	private List<ItemRateConfig> configs;
	
	/**
	 * Running sum of entry weights; drop treats the group as empty unless it is positive.
	 */
	private int totalRate;

	public ItemRateGroupPool(ItemRateGroupConfig groupConfig) {
		super();
		this.groupConfig = groupConfig;
	}
	
	/**
	 * 是否是掉落物品
	 * @return
	 */
	public boolean isDropItem() {
		// Item type 0 marks a group whose result comes from its weighted entry list rather than
		// from its own drop id.
		if (groupConfig.getItemType() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取掉落id
	 * 
	 * @return
	 */
	public int getDropId() {
		return groupConfig.getDropId();
	}
	
	/**
	 * 添加一个物品掉落配置
	 * @param config
	 */
	public void addItemRateConfig(ItemRateConfig config) {
		// Entries with no weight are dropped here, so they never reach the list or the total.
		if (config.getDropRate() <=0) {
			return;
		}
		
		if (configs == null) {
			configs = new ArrayList<ItemRateConfig>();
		}
		configs.add(config);
		
		totalRate += config.getDropRate();
	}
	
	/**
	 * A reversed range yields maxNum and an equal range yields that value; only a real range goes
	 * to RandomUtil.randomByNum.
	 */
	private int getNum(int minNum, int maxNum) {
		if (minNum > maxNum) {
			return maxNum;
		} else if (minNum == maxNum) {
			return minNum;
		} else {
			return RandomUtil.randomByNum(minNum, maxNum, 1);
		}
	}
	
	/**
	 * 获取一个掉落
	 * @return
	 */
	public List<DropItem> drop(short level, byte vipLevel) {
		return drop(level, vipLevel, 0);
	}
	
	/**
	 * 获取一个掉落
	 * @return
	 */
	public List<DropItem> drop(short level, byte vipLevel, int limitTime) {
		List<DropItem> list = new ArrayList<DropItem>();
		
		// Group chance is out of 10000: with a rate of 2500, the group drops only when the roll is
		// at most 2500.
		if (groupConfig.getDropRate() <= 0 || RandomUtil.random(10_000) > groupConfig.getDropRate()) {
			return list;
		}
		
		//判断数量
		int num = getNum(groupConfig.getMinNum(), groupConfig.getMaxNum());
		if (num <= 0) {
			return list;
		}
		
		if (groupConfig.getItemType() > 0) {
			//不是掉落物品
			if (level < groupConfig.getLevel() || vipLevel < groupConfig.getVipLevel() || limitTime < groupConfig.getNumLimit()) {
				return list;
			}
			
			list.add(new DropItem(groupConfig.getItemType(), groupConfig.getDropId(), num));
		} else if (groupConfig.getItemType() == 0 && configs != null && totalRate > 0) {
			// Starts from the full weight and subtracts every excluded entry, so the roll spans
			// only the entries that pass.
			int rate = totalRate;
			
			List<ItemRateConfig> cfgs = new ArrayList<ItemRateConfig>();
			for (ItemRateConfig config : configs) {
				if (config == null || level < config.getLevel() 
						|| vipLevel < config.getVipLevel() 
						|| (config.getNumLimit() > 0 && limitTime >= config.getNumLimit())) {
					rate -= config.getDropRate();
					continue;
				}
				
				if (config.getDropRate() <= 0) {
					continue;
				}
				
				cfgs.add(config);
			}
			
			if (rate <= 0) {
				return list;
			}
			
			// With one eligible entry there is no roll: an entry count of 3 and a group count of 2
			// give 6, and an entry count of 1 or less gives just the group count.
			if (cfgs.size() == 1) {
				ItemRateConfig config = cfgs.get(0);
				int inum = getNum(config.getMinNum(), config.getMaxNum());
				inum = inum > 1 ? inum * num : num;
				list.add(new DropItem(config.getItemType(), config.getItemId(), inum));
				return list;
			}
			for (int i=0; i<num; i++) {
				// Each of the num rolls picks one entry by subtracting weights until the value
				// goes negative.
				int val = RandomUtil.random(rate);
				
				for (ItemRateConfig config : cfgs) {
					val -= config.getDropRate();
					
					if (val < 0) {
						int inum = getNum(config.getMinNum(), config.getMaxNum());
						
						// An entry count of zero or less still drops one item.
						inum = inum <= 0 ? 1 : inum;
						
						if (list.size() > 0) {
							boolean add = true;
							// A repeated pick of the same type and id adds to the existing
							// DropItem instead of adding a second one.
							for (DropItem item : list) {
								if (item.getType() == config.getItemType() && item.getId() == config.getItemId()) {
									item.setNumber(item.getNumber() + inum);
									add = false;
									break;
								}
							}
							if (add) {
								list.add(new DropItem(config.getItemType(), config.getItemId(), inum));
							}
						} else {
							list.add(new DropItem(config.getItemType(), config.getItemId(), inum));
						}
						break;
					}
				}
			}
		}
		
		return list;
	}
	

	/**
	 * 获取一个掉落
	 * @return
	 */
	public List<DropItem> dropByNum(short level, byte vipLevel, int tnum) {
		List<DropItem> list = new ArrayList<DropItem>();
		
		if (tnum <= 0 || groupConfig.getDropRate() <= 0) {
			return list;
		}
		
		//判断数量
		int num = getNum(groupConfig.getMinNum(), groupConfig.getMaxNum());
		if (num <= 0) {
			return list;
		}
		
		// Whole multiples of 10000 always drop, and the remainder is rolled once: rate 2500 with
		// tnum 5 gives 12500, so value 1 plus a 2500 in 10000 chance of 2.
		int dropRate = groupConfig.getDropRate() * tnum;
		int value = dropRate / 10_000;
		dropRate -= value * 10_000;
		if (RandomUtil.random(10_000) < dropRate) {
			value++;
		}
		if (value <= 0) {
			return list;
		}
		
		
		if (groupConfig.getItemType() > 0) {
			//不是掉落物品
			if (level < groupConfig.getLevel() || vipLevel < groupConfig.getVipLevel()) {
				return list;
			}
			
			list.add(new DropItem(groupConfig.getItemType(), groupConfig.getDropId(), num * value));
		} else if (groupConfig.getItemType() == 0 && configs != null && totalRate > 0) {
			int rate = totalRate;
			
			List<ItemRateConfig> cfgs = new ArrayList<ItemRateConfig>();
			for (ItemRateConfig config : configs) {
				if (config == null || level < config.getLevel() 
						|| vipLevel < config.getVipLevel() ) {
					rate -= config.getDropRate();
					continue;
				}
				
				if (config.getDropRate() <= 0) {
					continue;
				}
				
				cfgs.add(config);
			}
			
			if (rate <= 0) {
				return list;
			}
			
			if (cfgs.size() == 1) {
				ItemRateConfig config = cfgs.get(0);
				int inum = getNum(config.getMinNum(), config.getMaxNum());
				inum = inum > 1 ? inum * num : num;
				list.add(new DropItem(config.getItemType(), config.getItemId(), inum * value));
				return list;
			}
			for (int i=0; i<num; i++) {
				int val = RandomUtil.random(rate);
				
				for (ItemRateConfig config : cfgs) {
					val -= config.getDropRate();
					
					if (val < 0) {
						int inum = getNum(config.getMinNum(), config.getMaxNum());
						
						inum = inum <= 0 ? 1 : inum;
						
						// Each pick's count is scaled by value, the number of times the group
						// chance succeeded.
						inum = inum * value;
						
						if (list.size() > 0) {
							boolean add = true;
							for (DropItem item : list) {
								if (item.getType() == config.getItemType() && item.getId() == config.getItemId()) {
									item.setNumber(item.getNumber() + inum);
									add = false;
									break;
								}
							}
							if (add) {
								list.add(new DropItem(config.getItemType(), config.getItemId(), inum));
							}
						} else {
							list.add(new DropItem(config.getItemType(), config.getItemId(), inum));
						}
						break;
					}
				}
			}
		}
		
		return list;
	}

	public ItemRateGroupConfig getGroupConfig() {
		return groupConfig;
	}

	/**
	 * Linear search that returns the first entry with this item id, or null when none match or
	 * none were added.
	 */
	public ItemRateConfig getConfig(int itemId) {
		if (configs == null) {
			return null;
		}
		for (ItemRateConfig config : configs) {
			if (config.getItemId() == itemId) {
				return config;
			}
		}
		return null;
	}

	public List<ItemRateConfig> getConfigs() {
		return configs;
	}

}
