/*
 * Loads role practice addition rows and keeps them three ways: by id, by type in query order, and
 * as one flat list with its count. After all rows are in, a second pass links each row to the row
 * its beforeId names, so dataMap must be complete first. The getters hand back the internal lists,
 * so callers see the same objects.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RolePracticeAdditionConfigProvider extends AbstractDataProvider<Integer, RolePracticeAdditionConfig>{
	private static final RolePracticeAdditionConfigProvider DEFAULT = new RolePracticeAdditionConfigProvider();
	
	public static RolePracticeAdditionConfigProvider getDefault() {
		return DEFAULT;
	}
	
	private List<RolePracticeAdditionConfig> initList;
	
	/**
	 * Counts the rows read, so a repeated id makes it larger than the size of dataMap.
	 */
	private int initSize;
	/** key:加成类型  value: 该类型的加成配置 */
	private Map<Integer, List<RolePracticeAdditionConfig>> typeConfig = new HashMap<Integer, List<RolePracticeAdditionConfig>>();
	
	@Override
	public void load() {
		int initSize = 0;
		Map<Integer, RolePracticeAdditionConfig> dataMap = new HashMap<Integer, RolePracticeAdditionConfig>();
		List<RolePracticeAdditionConfig> list = RolePracticeAdditionConfigDaoImpl.getDefault().queryAll();
		List<RolePracticeAdditionConfig> initList = new ArrayList<RolePracticeAdditionConfig>();
		Map<Integer, List<RolePracticeAdditionConfig>> typeConfig = new HashMap<Integer, List<RolePracticeAdditionConfig>>();
		if (list != null && !list.isEmpty()) {
			for (RolePracticeAdditionConfig config : list) {
				// Each type's list keeps the order the query returned.
				List<RolePracticeAdditionConfig> listConfig = typeConfig.get(config.getType());
				if(listConfig == null){
					listConfig = new ArrayList<RolePracticeAdditionConfig>();
					typeConfig.put(config.getType(), listConfig);
				}
				listConfig.add(config);
				config.init();
				dataMap.put(config.getId(), config);
				initList.add(config);
				initSize++;
			}
			
			// Linking runs only after the first loop, so a predecessor listed later is still
			// found. A beforeId that is 0, negative or absent leaves lastConfig null. If several
			// rows name the same predecessor, its nextConfig ends up as whichever row is visited
			// last in HashMap order.
			for (RolePracticeAdditionConfig config : dataMap.values()) {
				if(config.getBeforeId() > 0 ){
					RolePracticeAdditionConfig additionConfig = dataMap.get(config.getBeforeId());
					if(additionConfig != null){
						config.setLastConfig(additionConfig);
						additionConfig.setNextConfig(config);
					}
				}
			}
		}
		// Fields are replaced only at the end, so a failing query keeps the previous data.
		this.dataMap = dataMap;
		this.initList = initList;
		this.initSize = initSize;
		this.typeConfig = typeConfig;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (RolePracticeAdditionConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

	/**
	 * @return the initList
	 */
	public List<RolePracticeAdditionConfig> getInitList() {
		// Null before the first load. Afterwards it holds every row in query order, repeated ids
		// included.
		return initList;
	}

	/**
	 * @return the initSize
	 */
	public int getInitSize() {
		return initSize;
	}

	/**
	 * 根据类型获取加成列表
	 */
	public List<RolePracticeAdditionConfig> getTypeConfigs(int type) {
		// Null for a type with no rows. Before any load, the field's initial empty map also gives
		// null.
		return typeConfig.get(type);
	}
	
	
}
