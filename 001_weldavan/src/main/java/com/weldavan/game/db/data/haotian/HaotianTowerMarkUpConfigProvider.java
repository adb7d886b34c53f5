/*
 * Caches markup rows keyed by id and picks the row that matches a member count. load() fills a
 * fresh map in query order and assigns it only at the end, so a reload replaces the previous map
 * as a whole.
 */
package com.weldavan.game.db.data.haotian;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HaotianTowerMarkUpConfigProvider extends AbstractDataProvider<Integer, HaotianTowerMarkUpConfig>{

	
	private static final HaotianTowerMarkUpConfigProvider DEFAULT = new HaotianTowerMarkUpConfigProvider();
	
	public static HaotianTowerMarkUpConfigProvider getDefault() {
		return DEFAULT;
	}
	
	public HaotianTowerMarkUpConfigProvider() {
		
	}
	
	@Override
	public void load() {
		// LinkedHashMap keeps the DAO's member_num-descending order. A HashMap would not keep that
		// order, and getConfig's first-match scan depends on it.
		Map<Integer, HaotianTowerMarkUpConfig> dataMap = new LinkedHashMap<Integer, HaotianTowerMarkUpConfig>(0);
		List<HaotianTowerMarkUpConfig> list = HaotianTowerMarkUpConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (HaotianTowerMarkUpConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	/**
	 * 获取倍率
	 * @param memberNum
	 * @return
	 */
	public HaotianTowerMarkUpConfig getConfig(int memberNum) {
		// Returns the first row whose threshold is at most memberNum. With thresholds 5, 3 and 1,
		// a count of 4 gives the row for 3, 9 gives the row for 5, and 0 gives null.
		for (HaotianTowerMarkUpConfig config : this.values()) {
			if (memberNum >= config.getMemberNum()) {
				return config;
			}
		}
		return null;
	}

	@Override
	public String checkData() {
		StringBuffer str = null;
		for (HaotianTowerMarkUpConfig config : dataMap.values()) {
			str = DataCheckUtil.appendrn(str, config.check());
		}
		return str == null ? null : str.toString();
	}

}
