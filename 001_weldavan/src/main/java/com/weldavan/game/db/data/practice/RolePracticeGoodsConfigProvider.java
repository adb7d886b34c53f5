/*
 * Builds in-memory indexes over all practice goods rows. `load` queries every row, groups rows by
 * type, and keys them by id in the inherited `dataMap` and by goods id. Rows of type 1 are also
 * grouped by kind. It runs `init` on each row so the parsed fields are ready. The indexes are
 * built in local maps and assigned to the fields only after the whole table is processed, so
 * lookups never see half-filled maps.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：角色练习-物品
 **/
public class RolePracticeGoodsConfigProvider extends AbstractDataProvider<Integer, RolePracticeGoodsConfig>{

	private static final RolePracticeGoodsConfigProvider DEFAULT = new RolePracticeGoodsConfigProvider();

	public static RolePracticeGoodsConfigProvider getDefault() {
		return DEFAULT;
	}

	//type 类型
	private Map<Integer, List<RolePracticeGoodsConfig>> typeConfigs = new HashMap<>();

	//物品id map
	private Map<Integer,RolePracticeGoodsConfig> goodsIdConfig=new HashMap<>();

	//根据Kind分类
	private Map<Integer, List<RolePracticeGoodsConfig>> kindConfigs=new HashMap<>();

	@Override
	public void load() {
		Map<Integer, List<RolePracticeGoodsConfig>> typeConfigs = new HashMap<>();
		Map<Integer, RolePracticeGoodsConfig> dataMap = new HashMap<Integer, RolePracticeGoodsConfig>();
		Map<Integer, List<RolePracticeGoodsConfig>> kindConfigs = new HashMap<>();
		Map<Integer, RolePracticeGoodsConfig> goodsIdConfig = new HashMap<>();
		List<RolePracticeGoodsConfig> list = RolePracticeGoodsConfigDaoImpl.getDefault().queryAll();
		if(list != null && !list.isEmpty()) {
			for (RolePracticeGoodsConfig config : list) {
				// Lists keep the order in which the query returned the rows.
				List<RolePracticeGoodsConfig> listConfig = typeConfigs.get(config.getType());
				if(listConfig==null) {
					listConfig=new ArrayList<>();
					typeConfigs.put(config.getType(), listConfig);
				}
				listConfig.add(config);
				config.init();
				// Rows sharing an id or goods id overwrite each other, so the last row loaded wins
				// in `dataMap` and `goodsIdConfig`.
				dataMap.put(config.getId(), config);
				goodsIdConfig.put(config.getGoodId(), config);

				
				// Only type 1 rows are grouped by kind; the kind of any other type is not indexed.
				if (config.getType()==1) {
					List<RolePracticeGoodsConfig> configs = kindConfigs.get(config.getKind());
					if(configs==null) {
						configs=new ArrayList<>();
						kindConfigs.put(config.getKind(), configs);
					}
					configs.add(config);
				}
			}
		}
		this.dataMap = dataMap;
		this.typeConfigs = typeConfigs;
		this.kindConfigs=kindConfigs;
		this.goodsIdConfig=goodsIdConfig;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (RolePracticeGoodsConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
	
	/**
	 * An unknown type gives a fresh empty list, so callers can iterate without a null check. A
	 * known type gives the cached list itself, and changing it changes the index.
	 */
	public List<RolePracticeGoodsConfig> getTypeConfigs(int type){
		List<RolePracticeGoodsConfig> list = typeConfigs.get(type);
		if(list == null) {
			return new ArrayList<RolePracticeGoodsConfig>();
		}
		return list;
	}
	
	/**
	 * Returns null for a kind with no type 1 rows, unlike `getTypeConfigs`.
	 */
	public List<RolePracticeGoodsConfig> getKindConfigs(int kind){
		
		return kindConfigs.get(kind);
	}
	
	/**
	 * Returns null when no row has this goods id.
	 */
	public RolePracticeGoodsConfig getGoodsIdConfig(int goodsId) {
		return goodsIdConfig.get(goodsId);
	}
}
