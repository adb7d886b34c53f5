/*
 * Builds a two-level lookup of destiny-fate configs, keyed first by roleId and then by config id,
 * from all rows the DAO returns. load() runs init() on each row before indexing it. It replaces
 * dataMap only after the whole new map is built. getFateConfig() and checkData() both read that
 * map, so they see nothing until load() has run.
 */
package com.weldavan.game.db.data.fate;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DestinyFateConfigProvider extends AbstractDataProvider<Integer, Map<Integer, DestinyFateConfig>> {

	private static final DestinyFateConfigProvider DEFAULT = new DestinyFateConfigProvider();
	
	public static DestinyFateConfigProvider getDefault() {
		return DEFAULT;
	}
	@Override
	public void load() {

		// A new map is built locally so the old dataMap remains in place while rows are parsed.
		Map<Integer, Map<Integer, DestinyFateConfig>> dataMap = new HashMap<>(0);
		
		List<DestinyFateConfig> list = DestinyFateConfigDaoImpl.getDefault().queryAll();
		if(list != null && !list.isEmpty()) {
			for(DestinyFateConfig config : list) {
				// init() must run before indexing because check() and the getters for parsed data
				// depend on it.
				config.init();
				
				Map<Integer, DestinyFateConfig> fateMap = dataMap.get(config.getRoleId());
				if(fateMap == null) {
					fateMap = new HashMap<>();
					dataMap.put(config.getRoleId(), fateMap);
				}
				
				// A repeated id under the same roleId overwrites the earlier row, while the same
				// id under two roles is kept once per role.
				fateMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
		
	}
	
	/***
	 * 根据武将id和天命id获取天命配置
	 * @param roleId
	 * @param id
	 * @return
	 */
	public DestinyFateConfig getFateConfig(int roleId, int id) {
		// Returns null both when the role has no entries and when the id is absent for that role.
		Map<Integer, DestinyFateConfig> map = dataMap.get(roleId);
		
		if(map != null) {
			return map.get(id);
		}
		return null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for(Map<Integer, DestinyFateConfig> configMap : dataMap.values()) {
			for(DestinyFateConfig config : configMap.values()) {
				// Every row of every role is checked, and each row's message is passed to
				// appendrn.
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		
		return buffer == null ? null : buffer.toString();
	}

}
