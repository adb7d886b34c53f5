/*
 * Loads role-fund configs into an id-keyed map and groups them by their byte type, keeping each
 * group's rows in the order queryAll returned them. Both maps are built in locals and assigned
 * together at the end of load(), which must run before any type getter is called. checkData()
 * joins the check() messages of every config in dataMap.
 */
package com.weldavan.game.db.data.fund;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T_S_ROLE_FUND;
 */
public class RoleFundConfigProvider extends AbstractDataProvider<Integer, RoleFundConfig> {

	private static final RoleFundConfigProvider DEFAULT = new RoleFundConfigProvider();

	public static RoleFundConfigProvider getDefault() {
		return DEFAULT;
	}

	// type
	private Map<Byte, List<RoleFundConfig>> typeMap;

	@Override
	public void load() {

		Map<Byte, List<RoleFundConfig>> typeMap = new HashMap<>();
		Map<Integer, RoleFundConfig> dataMap = new HashMap<>(0);

		List<RoleFundConfig> list = RoleFundConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<RoleFundConfig> configs;
			for (RoleFundConfig config : list) {

				dataMap.put(config.getId(), config);
				// 初始化，解析对象：
				config.init();

				configs = typeMap.get(config.getType());
				if (configs == null) {
					configs = new ArrayList<>();
					typeMap.put(config.getType(), configs);
				}

				configs.add(config);
			}
		}

		this.dataMap = dataMap;
		this.typeMap = typeMap;
	}

	/**
	 * Returns null for a type with no rows. The returned list, like the key set from getTypeSet(),
	 * is the provider's live object, not a copy.
	 */
	public List<RoleFundConfig> getConfigs(byte type) {
		return typeMap.get(type);
	}

	public int getTypeSize() {
		return typeMap.size();
	}

	public Set<Byte> getTypeSet() {
		return typeMap.keySet();
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (RoleFundConfig d : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, d.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
