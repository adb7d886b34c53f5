/*
 * Loads all role rows into a map keyed by id. The map is built locally and assigned to dataMap
 * only when it is complete. load() never calls init(), and RoleConfig.init is empty, so the
 * configs stay exactly as the DAO mapped them. checkData joins the check() message of each row,
 * and getRoleIds filters the loaded roles.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 英雄基本信息
 */
public class RoleConfigProvider extends AbstractDataProvider<Integer, RoleConfig> {

	private static final RoleConfigProvider DEFAULT = new RoleConfigProvider();

	public static RoleConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, RoleConfig> dataMap = new HashMap<Integer, RoleConfig>(0);
		List<RoleConfig> list = RoleConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (RoleConfig config : list) {
				// When two rows share an id, the last one read replaces the earlier one.
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;

	}

	@Override
	public String checkData() {
		StringBuffer check = null;
		for (RoleConfig config : dataMap.values()) {
			// 基础变量检查
			check = DataCheckUtil.appendrn(check, config.check());
		}
		return check == null ? null : check.toString();
	}

	/**
	 * Keeps ids with quality at least quilty and id below 1000, in the map's iteration order; with
	 * quilty 3, id 12 at quality 4 is kept, while id 1005 at quality 5 is dropped; the list is new
	 * each call and empty if nothing matches.
	 */
	public List<Integer> getRoleIds(int quilty){
		List<Integer> roleIds = new ArrayList<>();
		Collection<RoleConfig> configs = super.values();
		for (RoleConfig config : configs) {
			if (config.getQuality() >= quilty && config.getId() < 1000) {
				roleIds.add(config.getId());
			}
		}
		return roleIds;
	}
}
