/*
 * Loads shop goods rows and indexes them three ways: by row id in the inherited dataMap, by shop
 * id then goods position into ShopGoodsPool groups, and as a set of shop ids that have any row
 * with stage type 5. load must run before the lookup methods, because shopMap and needRoadList
 * stay null until it does. checkData reports each row's own check message plus each pool whose
 * isError returns true.
 */
package com.weldavan.game.db.data.shop;

import com.weldavan.db.DBTable;
import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.ShopGoodsPool;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopGoodsConfigProvider extends AbstractDataProvider<Integer, ShopGoodsConfig> {
	private static final ShopGoodsConfigProvider DEFAULT = new ShopGoodsConfigProvider();
	/**
	 * Shop id to goods position to the pool of every row sharing that slot.
	 */
	private Map<Integer, Map<Integer, ShopGoodsPool>> shopMap;
	/**
	 * Shop ids having at least one row of stage type 5.
	 */
	private Set<Integer> needRoadList;

	public static ShopGoodsConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Set<Integer> needRoadList = new HashSet<Integer>();
		Map<Integer, ShopGoodsConfig> dataMap = new HashMap<Integer, ShopGoodsConfig>(0);
		
		Map<Integer, Map<Integer, ShopGoodsPool>> shopMap = new HashMap<Integer, Map<Integer,ShopGoodsPool>>();
		
		// All collections are built locally and assigned to the fields only after the loop, so
		// lookups keep using the previous maps until the new ones are filled.
		List<ShopGoodsConfig> list = ShopGoodsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Integer, ShopGoodsPool> map = null;
			ShopGoodsPool pool = null;
			
			for (ShopGoodsConfig config : list) {
				config.init();
				
				// A later row with the same id replaces the earlier one here, though both stay in
				// their pools.
				dataMap.put(config.getId(), config);
				
				map = shopMap.get(config.getShopId());
				if (map == null) {
					map = new HashMap<Integer, ShopGoodsPool>();
					shopMap.put(config.getShopId(), map);
				}
				
				pool = map.get(config.getGoodsPos());
				if (pool == null) {
					pool = new ShopGoodsPool();
					map.put(config.getGoodsPos(), pool);
				}
				// Rows with equal shop id and position share one pool, e.g. three rows for shop 1,
				// position 2 all land in shopMap[1][2].
				pool.add(config);
				
				// 是否需要处理路径
				if (config.getStageType() == 5 && !needRoadList.contains(config.getShopId())) {
					// A set would ignore the duplicate anyway; the contains test only skips a
					// redundant add.
					needRoadList.add(config.getShopId());
				}
			}
		}
		
		this.dataMap = dataMap;
		this.shopMap = shopMap;
		this.needRoadList = needRoadList;
	}

	public Map<Integer, ShopGoodsPool> getShopPoolMap(int shopId) {
		// Returns null for a shop with no rows.
		return this.shopMap.get(shopId);
	}
	
	public boolean isNeedRoad(int shopId){
		if (!needRoadList.isEmpty() && needRoadList.contains(shopId)) {
			return true;
		}
		return false;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ShopGoodsConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		for (Map.Entry<Integer, Map<Integer, ShopGoodsPool>> entry : shopMap.entrySet()) {
			Map<Integer, ShopGoodsPool> poolMap = entry.getValue();
			
			for (Map.Entry<Integer, ShopGoodsPool> pentry : poolMap.entrySet()) {
				// A failing pool gets a message naming the table, shop id and position.
				if (pentry.getValue().isError()) {
					buffer = DataCheckUtil.appendrn(buffer, new StringBuilder()
						.append(ShopGoodsConfig.class.getAnnotation(DBTable.class).value())
						.append(" >>> shopId[").append(entry.getKey())
						.append("] >>> pos[").append(pentry.getKey())
						.append("] - not found default goods!").toString());
				}
			}
		}
		
		
        // null when no message was collected from any row or pool.
        return buffer == null ? null : buffer.toString();
	}
}
