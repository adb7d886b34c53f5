/*
 * Builds the goods lookups from every row of the goods table. It makes an id map of configs and a
 * two-level index from difficulty, then chapter, to a XuanYuanGoodsPool that holds the rows of
 * that group. load must run before getXuanYuanPool, which reads the index, and before checkData,
 * which walks the id map. load fills both maps locally and assigns the fields only after every row
 * is in.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.XuanYuanGoodsPool;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XuanYuanGoodsConfigProvider extends AbstractDataProvider<Integer, XuanYuanGoodsConfig> {

	private static final XuanYuanGoodsConfigProvider DEFAULT = new XuanYuanGoodsConfigProvider();
	
	public static XuanYuanGoodsConfigProvider getDefault() {
		return DEFAULT;
	}
	
	// <difficulty, <chapter, pool>>
	private Map<Byte, Map<Integer, XuanYuanGoodsPool>> shopMap;
	
	@Override
	public void load() {
		Map<Integer, XuanYuanGoodsConfig> dataMap = new HashMap<Integer, XuanYuanGoodsConfig>(0);
		Map<Byte, Map<Integer, XuanYuanGoodsPool>> shopMap = new HashMap<Byte, Map<Integer, XuanYuanGoodsPool>>();
		List<XuanYuanGoodsConfig> list = XuanYuanGoodsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Integer, XuanYuanGoodsPool> map = null;
			XuanYuanGoodsPool pool = null;
			for (XuanYuanGoodsConfig config : list) {
				config.init();
				// A repeated id replaces the earlier entry here, yet both rows are still added to
				// their pool below.
				dataMap.put(config.getId(), config);
				
				map = shopMap.get(config.getDifficalty());
				if (map == null) {
					map = new HashMap<Integer, XuanYuanGoodsPool>();
					shopMap.put(config.getDifficalty(), map);
				}
				
				// Pools are created lazily, so each difficulty and chapter pair gets exactly one
				// pool the first time a row for it appears.
				pool = map.get(config.getChapter());
				if (pool == null) {
					pool = new XuanYuanGoodsPool();
					map.put(config.getChapter(), pool);
				}
				pool.add(config);
			}
		}
		this.dataMap = dataMap;
		this.shopMap = shopMap;
	}
	
	
	/**
	 * Returns null when no row had this difficulty, or when none had this chapter under it.
	 */
	public XuanYuanGoodsPool getXuanYuanPool(byte difficalty, int chapter) {
		Map<Integer, XuanYuanGoodsPool> map = shopMap.get(difficalty);
		return map == null ? null : map.get(chapter);
	}
	
	/**
	 * 检测数据配置合法性
	 * 
	 * @return 数据不合法时返回错误数据的提示
	 */
	public String checkData() {
		StringBuffer buffer = null;
		for (XuanYuanGoodsConfig config : dataMap.values()) {
			// Each row's result, null for a valid row, is handed to appendrn. The method returns
			// null when buffer is still null at the end.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}
}
