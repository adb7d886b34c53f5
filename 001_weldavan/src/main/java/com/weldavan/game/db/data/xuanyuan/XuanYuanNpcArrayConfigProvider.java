/*
 * Loads every NPC array row, keeps an id map, and indexes the rows by type into pools that share
 * an identical stage range. getConfig then answers a stage and type query by picking from the
 * first pool whose range accepts the stage. load must run before getConfig or checkData, and it
 * assigns both fields only after all rows are grouped.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.XuanYuanNpcArrayPool;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XuanYuanNpcArrayConfigProvider extends AbstractDataProvider<Integer, XuanYuanNpcArrayConfig> {

	private static final XuanYuanNpcArrayConfigProvider DEFAULT = new XuanYuanNpcArrayConfigProvider();
	
	public static XuanYuanNpcArrayConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Maps each type to a list of pools, one per distinct minStage and maxStage pair, in the order
	 * each pair was first loaded.
	 */
	private Map<Integer, List<XuanYuanNpcArrayPool>> poolMap;
	
	@Override
	public void load() {
		Map<Integer, List<XuanYuanNpcArrayPool>> poolMap = new HashMap<Integer, List<XuanYuanNpcArrayPool>>();
		Map<Integer, XuanYuanNpcArrayConfig> dataMap = new HashMap<Integer, XuanYuanNpcArrayConfig>();
		List<XuanYuanNpcArrayConfig> list = XuanYuanNpcArrayConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<XuanYuanNpcArrayPool> poolList = null;
			XuanYuanNpcArrayPool pool = null;
			for (XuanYuanNpcArrayConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				// Reset on every row, so a pool found for the previous row is never reused when
				// this row's range matches no pool.
				pool = null;
				
				poolList = poolMap.get(config.getType());
				if (poolList == null) {
					poolList = new ArrayList<XuanYuanNpcArrayPool>();
					poolMap.put(config.getType(), poolList);
				}
					
				// Linear search for a pool with exactly this range. For example, type 1 rows with
				// ranges 1-10, 1-10 and 11-20 end up in two pools.
				for (XuanYuanNpcArrayPool arrayPool : poolList) {
					if (arrayPool.equals(config.getMinStage(), config.getMaxStage())) {
						pool = arrayPool;
						break;
					}
				}
				
				if (pool == null) {
					pool = new XuanYuanNpcArrayPool(config.getMinStage(), config.getMaxStage());
					poolList.add(pool);
				}
			
				pool.add(config);
			}
		}
		this.dataMap = dataMap;
		this.poolMap = poolMap;
	}
	
	
	
	/**
	 * Scans the pools in load order and returns a random pick from the first one whose isOk
	 * accepts stageId, so with overlapping ranges the pool loaded earlier wins. Returns null for
	 * an unknown type or for a stage that no pool accepts.
	 */
	public XuanYuanNpcArrayConfig getConfig(int stageId, int type) {
		List<XuanYuanNpcArrayPool> poolList = poolMap.get(type);
		if (poolList == null || poolList.isEmpty()) {
			return null;
		}
		
		for (XuanYuanNpcArrayPool pool : poolList) {
			if (pool.isOk(stageId)) {
				return pool.random();
			}
		}
		return null;
	}
	
	
	/**
	 * 检测数据配置合法性
	 * 
	 * @return 数据不合法时返回错误数据的提示
	 */
	public String checkData() {
		StringBuffer buffer = null;
		for (XuanYuanNpcArrayConfig config : dataMap.values()) {
			// Each row's check result goes through appendrn; a null buffer at the end means null
			// is returned.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}
}
