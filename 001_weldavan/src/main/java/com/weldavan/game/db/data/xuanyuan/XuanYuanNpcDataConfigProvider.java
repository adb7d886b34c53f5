/*
 * Builds the lookup tables for the NPC config rows. load pulls every row through the DAO, calls
 * init on each one, and indexes it both by id and by outline then level. Both maps are filled as
 * locals and assigned only after the loop, so the previous tables stay in place until loading
 * finishes. getConfig reads the nested map, and checkData gathers each row's check message.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轩辕神将阵营数值
 * 
 *
 */
public class XuanYuanNpcDataConfigProvider extends AbstractDataProvider<Integer, XuanYuanNpcDataConfig> {
	private static final XuanYuanNpcDataConfigProvider DEFAULT = new XuanYuanNpcDataConfigProvider();
	
	public static XuanYuanNpcDataConfigProvider getDefault() {
		return DEFAULT;
	}

	private Map<Byte, Map<Short, XuanYuanNpcDataConfig>> olMap;

	@Override
	public void load() {
		Map<Byte, Map<Short, XuanYuanNpcDataConfig>> olMap = new HashMap<>();
		Map<Integer, XuanYuanNpcDataConfig> dataMap = new HashMap<>();
		List<XuanYuanNpcDataConfig> list = XuanYuanNpcDataConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Short, XuanYuanNpcDataConfig> map = null;
			for (XuanYuanNpcDataConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				map = olMap.get(config.getOutline());
				if (map == null) {
					map = new HashMap<>();
					olMap.put(config.getOutline(), map);
				}
				// A later row with the same outline and level replaces the earlier one here, and a
				// repeated id does the same in dataMap.
				map.put(config.getLevel(), config);
			}
		}
		this.dataMap = dataMap;
		this.olMap = olMap;
	}
	
	public XuanYuanNpcDataConfig getConfig(byte outline, short level) {
		// load must have run first, because olMap is unset until then; an unknown outline or level
		// gives null.
		Map<Short, XuanYuanNpcDataConfig> map = olMap.get(outline);
		return map == null ? null : map.get(level);
	}
 	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (XuanYuanNpcDataConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString(); 
	}
}
