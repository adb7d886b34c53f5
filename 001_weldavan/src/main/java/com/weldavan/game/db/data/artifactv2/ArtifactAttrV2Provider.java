/*
 * Loads all artifact attribute v2 rows and calls init() on each. It then keeps two views of them:
 * dataMap by row id, and typeLevelMap by type and then level. getByTypeAndLevel reads the second
 * view.
 */
package com.weldavan.game.db.data.artifactv2;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtifactAttrV2Provider extends
		AbstractDataProvider<Integer, ArtifactAttrV2Config> {

	private static final ArtifactAttrV2Provider DEFAULT = new ArtifactAttrV2Provider();

	/**
	 * Type, then level, then config; replaced as a whole on each load.
	 */
	private Map<Integer, Map<Integer, ArtifactAttrV2Config>> typeLevelMap;

	public static ArtifactAttrV2Provider getDefault() {
		return DEFAULT;
	}
    
	@Override
	public void load() {
		// 从数据库再次初始化数据
		List<ArtifactAttrV2Config> list = ArtifactAttrV2DaoImpl.getDefault().queryAll();
		Map<Integer, ArtifactAttrV2Config> map = new HashMap<Integer, ArtifactAttrV2Config>(list.size());
		Map<Integer, Map<Integer, ArtifactAttrV2Config>> typeMap = new HashMap<>();
		if ( list != null && !list.isEmpty() ) {
			Map<Integer, ArtifactAttrV2Config> tmp;
		    for ( final ArtifactAttrV2Config config : list ) {
		    	config.init();
		    	map.put(config.getId(), config); 
                tmp = typeMap.get(config.getType());
				if (tmp == null) {
					tmp = new HashMap<>();
					typeMap.put(config.getType(), tmp);
				}
				tmp.put(config.getLevel(), config);

		    	if (!typeMap.containsKey(config.getType())) {
		    		typeMap.put(config.getType(), new HashMap<>());
				}
		    	typeMap.get(config.getType()).put(config.getLevel(), config);
			}
		}
		// Both maps are assigned after the loop, so until then lookups use the earlier maps.
		dataMap = map;
		typeLevelMap = typeMap;
	}

	/**
	 * Returns null when the type is unknown or that type has no row at the given level; a repeated
	 * type and level keeps the last row read.
	 */
	public ArtifactAttrV2Config getByTypeAndLevel(int type, int level){
    	if (typeLevelMap.containsKey(type)){
			return typeLevelMap.get(type).get(level);
		}
		return null;
	}

	@Override
	public String checkData() {
		return null;
	}
}
