/*
 * Keeps drop groups by id and turns group ids into DropItem lists. The public drop overloads look
 * up each group, skip unknown ids, and pass one result list into the private drop. The private
 * drop chooses RateGroup entries according to the group's type and asks the matching
 * DropItemConfig to add items through random. When a bids list is given, each item config id that
 * actually added something is appended to it once.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.RateGroup;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropGroupConfigProvider extends AbstractDataProvider<Integer, DropGroupConfig> {

	private static final DropGroupConfigProvider DEFAULT = new DropGroupConfigProvider();

	public static DropGroupConfigProvider getDefault() {
		return DropGroupConfigProvider.DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, DropGroupConfig> dataMap = new HashMap<Integer, DropGroupConfig>(0);
		List<DropGroupConfig> list = DropGroupConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DropGroupConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		// Assigned only after every row is initialised, so lookups never see a half-filled map.
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (DropGroupConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

	/**
	 * 掉落物品
	 * 
	 * @param ids
	 * @return
	 */
	public List<DropItem> drop(int[] ids) {
		return drop(ids, null);
	}

	/**
	 * 掉落物品
	 * 
	 * 
	 * @param ids
	 * @param bids
	 * @return
	 */
	public List<DropItem> drop(int[] ids, List<Integer> bids) {
		// Null and empty input both give a new empty list, not null.
		if (ids == null || ids.length == 0) {
			return new ArrayList<DropItem>();
		} else {
			List<DropItem> items = new ArrayList<DropItem>();
			DropGroupConfig config;
			// All groups write into the same list, so with ids {3, 7} the drops of both groups
			// come back together. A repeated id rolls its group again.
			for (int id : ids) {
				config = get(id);
				if (config != null) {
					drop(config, items, bids);
				}
			}
			return items;
		}
	}

	/**
	 * 掉落物品
	 * 
	 * @param id
	 * @return
	 */
	public List<DropItem> drop(int id) {
		return drop(id, null);
	}

	/**
	 * 掉落物品
	 * 
	 * @param id
	 * @param bids
	 * @return
	 */
	public List<DropItem> drop(int id, List<Integer> bids) {
		DropGroupConfig config = get(id);
		if (config == null) {
			return new ArrayList<DropItem>();
		} else {
			return drop(config, new ArrayList<DropItem>(), bids);
		}
	}

	/**
	 * 掉落物品
	 * 
	 * @param config
	 * @param items
	 * @param bids
	 * @return
	 */
	private List<DropItem> drop(DropGroupConfig config, List<DropItem> items, List<Integer> bids) {
		// Groups with no entries or a zero total rate add nothing. Any type other than 1 or 2 also
		// falls through and returns items unchanged.
		if (config.getMaxRate() <= 0 || config.isEmpty()) {
			return items;
		}
		boolean drop = false;
		DropItemConfig iconfig = null;
		DropItemConfigProvider dropItemConfigProvider = DropItemConfigProvider.getDefault();

		// type 1: each entry rolls on its own rate out of 10000
		if (config.getType() == 1) {
			for (RateGroup data : config.getItemList()) {
				// An entry with rate 2500 drops when RandomUtil.random(10000) is below 2500.
				// Entries with rate 0 or less are never rolled.
				if (data.getRate() <= 0 || RandomUtil.random(10000) >= data.getRate()) {
					continue;
				}
				iconfig = dropItemConfigProvider.get(data.getId());
				if (iconfig == null) {
					continue;
				}
				// The entry's number is passed as the count of rolls the item config makes.
				drop = iconfig.random(items, data.getNumber());
				// bids gets each item config id at most once, and only when that config added
				// something.
				if (drop && bids != null && !bids.contains(iconfig.getId())) {
					bids.add(iconfig.getId());
				}
			}

		// type 2: one entry picked by weight
		} else if (config.getType() == 2) {
			// Weighted walk: with rates 30, 50 and 20 (maxRate 100) and a draw of 45, the first
			// entry is passed, leaving 15. Since 15 is below 50, the second entry is chosen.
			int rate = RandomUtil.random(config.getMaxRate());
			for (RateGroup data : config.getItemList()) {
				if (rate >= data.getRate()) {
					rate -= data.getRate();
					continue;
				}

				iconfig = dropItemConfigProvider.get(data.getId());
				if (iconfig == null) {
					// When the chosen item config is missing, the walk moves on and tests the next
					// entry against the same leftover value.
					continue;
				}
				drop = iconfig.random(items, data.getNumber());
				if (drop && bids != null && !bids.contains(iconfig.getId())) {
					bids.add(iconfig.getId());
				}
				// Type 2 uses at most one entry per call.
				break;
			}
		}
		return items;
	}

}
