/*
 * Loads the book reward rows through the DAO, runs init() on each so its rewards string is parsed,
 * and indexes them two ways: by id in dataMap, and by camp, then beforeId, in campMap. Both maps
 * are built in local variables and assigned to the fields only at the end of load(), so callers
 * keep seeing the earlier maps until the new ones are complete. getRoleBooksRewardConfig needs
 * load() to have run first, because campMap starts out null.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 英雄图鉴奖励数据
 */
public class RoleBooksRewardConfigProvider extends AbstractDataProvider<Integer, RoleBooksRewardConfig> {

	private static final RoleBooksRewardConfigProvider DEFAULT = new RoleBooksRewardConfigProvider();

	public static RoleBooksRewardConfigProvider getDefault() {
		return DEFAULT;
	}

	private Map<Byte, Map<Integer, RoleBooksRewardConfig>> campMap;

	@Override
	public void load() {
		Map<Integer, RoleBooksRewardConfig> dataMap = new HashMap<>();
		// Shadows the field on purpose, so the field is replaced in one assignment after the loop.
		Map<Byte, Map<Integer, RoleBooksRewardConfig>> campMap = new HashMap<>(0);

		Map<Integer, RoleBooksRewardConfig> map;
		List<RoleBooksRewardConfig> list = RoleBooksRewardConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (RoleBooksRewardConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);

				map = campMap.get(config.getCamp());
				if (map == null) {
					map = new HashMap<Integer, RoleBooksRewardConfig>();
					campMap.put(config.getCamp(), map);
				}
				// The key is the previous tier's id, so the next tier is found from the one before
				// it; if two rows of one camp share a beforeId, only the last one read is kept.
				map.put(config.getBeforeId(), config);
			}
		}
		this.dataMap = dataMap;
		this.campMap = campMap;
	}

	/**
	 * 获得当前图鉴配置
	 * 
	 * @param camp
	 * @param beforeId
	 */
	public RoleBooksRewardConfig getRoleBooksRewardConfig(byte camp, int beforeId) {
		Map<Integer, RoleBooksRewardConfig> map = campMap.get(Byte.valueOf(camp));
		// Returns null when the camp has no rows or when no row follows beforeId.
		return map == null ? null : map.get(beforeId);
	}

	@Override
	public String checkData() {
		StringBuffer check = null;
		for (RoleBooksRewardConfig config : dataMap.values()) {
			// 基础变量检查
			check = DataCheckUtil.appendrn(check, config.check());
		}
		return check == null ? null : check.toString();
	}

}
