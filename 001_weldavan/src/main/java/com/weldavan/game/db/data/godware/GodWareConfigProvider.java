/*
 * Loads all artifact rows, runs each row's init(), and indexes the rows by id. getConfigByEraId()
 * filters that map using each artifact's unlock list, and checkData() gathers every row's check()
 * message.
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GodWareConfigProvider extends AbstractDataProvider<Integer, GodWareConfig>{

	private static final GodWareConfigProvider DEFAULT = new GodWareConfigProvider();

	public static GodWareConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		Map<Integer, GodWareConfig> dataMap = new HashMap<Integer, GodWareConfig>(0);
		List<GodWareConfig> list = GodWareConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GodWareConfig config : list) {
				config.init();
				
				// Keyed by id; a later row with the same id replaces the earlier one.
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}

	/**
	 * 根据时代id获取神器列表
	 * @param eraId
	 * @return List<GodWareConfig>
	 */
	public List<GodWareConfig> getConfigByEraId(int eraId) {
		//过滤后的神器
		List<GodWareConfig> list = new ArrayList<>();
		
		//遍历所有神器
		for (GodWareConfig config : dataMap.values()) {
			// An artifact stays in the result only if none of its unlock ids is greater than
			// eraId; an empty unlock list keeps it.
			boolean flag = true;
			//遍历每一个解锁期
			for (int unlockId : config.getUnLockList()) {
				// For example, with unlock list [2, 4], eraId 3 drops the artifact at 4 and eraId
				// 4 keeps it.
				if (unlockId > eraId) {
					flag = false;
					break;
				}
			}
			
			if (flag) {
				list.add(config);
			}
		}
		// A new list is built on each call, in the map's iteration order rather than sorted by id.
		return list;
	}
	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		// Each config's check() result is handed to appendrn; the method returns null if no buffer
		// was created.
		for (GodWareConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}


}
