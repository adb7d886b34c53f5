/*
 * Loads all goods rows from GoodsConfigDaoImpl into a map keyed by item id. In the same pass it
 * collects a coupon list of rows whose type is 3, kind is 7 and usable is positive. Both are built
 * in locals and assigned together at the end of load, so lookups and getCouponList read the latest
 * load. A name lookup scans every entry, while an id lookup is a direct map get.
 */
package com.weldavan.game.db.data.goods;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据提供类
 * 
 */

public class GoodsConfigProvider extends AbstractDataProvider<Integer, GoodsConfig> {

	private static final GoodsConfigProvider DEFAULT = new GoodsConfigProvider();

	private List<GoodsConfig> couponList;

	public static GoodsConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		List<GoodsConfig> couponList = new ArrayList<GoodsConfig>();
		// 数据
		Map<Integer, GoodsConfig> dataMap = new HashMap<Integer, GoodsConfig>(0);

		List<GoodsConfig> list = GoodsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GoodsConfig config : list) {
				config.init();
				// A later row with the same id replaces the earlier map entry, but both rows can
				// still be added to couponList.
				dataMap.put(config.getId(), config);

				if (config.getType() == 3 && (config.getUsable() > 0) && config.getKind() == 7) {
					couponList.add(config);
				}
			}
		}

		this.dataMap = dataMap;
		this.couponList = couponList;
	}

	/**
	 * 根据名称获取道具配置
	 * 
	 * @param goodsName
	 *            道具名称
	 * @return 道具配置
	 */
	public GoodsConfig getGoodsConfig(String goodsName) {
		GoodsConfig config = null;
		for (Iterator<GoodsConfig> iterator = dataMap.values().iterator(); iterator.hasNext();) {
			config = iterator.next();
			// This is a linear scan in HashMap iteration order, so if two items share a name,
			// which one is returned is not fixed.
			if (config.getName().equals(goodsName)) {
				return config;
			}
		}

		return null;
	}

	/**
	 * 获取道具名称
	 * 
	 * @param id
	 * @return
	 */
	public String getGoodsName(int id) {
		GoodsConfig conf = dataMap.get(id);
		if (null == conf) {
			// An unknown id gives placeholder text with the id appended; for example, id 42 yields
			// the prefix followed by 42.
			return "未知道具" + id;
		} else {
			return conf.getName();
		}
	}

	/**
	 * 获取券类道具配置
	 * 
	 * @return
	 */
	public List<GoodsConfig> getCouponList() {
		return couponList;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;

		Map<Integer, GoodsConfig> defenceMap = dataMap;
		for (Iterator<GoodsConfig> iterator = defenceMap.values().iterator(); iterator.hasNext();) {
			GoodsConfig next = iterator.next();
			buffer = DataCheckUtil.appendrn(buffer, next.check());
		}

		return buffer == null ? null : buffer.toString();
	}
}
