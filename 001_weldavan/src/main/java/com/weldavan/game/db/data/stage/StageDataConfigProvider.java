/*
 * Loads every stage row into dataMap keyed by id and records the largest id. It also answers
 * lookups by id, by name, and by map and stage position. getNextStage resolves the following stage
 * through find: first the next stage number in the same map, then stage 1 of the next map. It
 * caches each result in idMap. load replaces idMap with a new empty synchronized map, so cached
 * links never refer to rows from an earlier load.
 */
package com.weldavan.game.db.data.stage;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StageDataConfigProvider extends AbstractDataProvider<Integer, StageDataConfig> {
	private static final StageDataConfigProvider DEFAULT = new StageDataConfigProvider();

	public static StageDataConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/** ID:NEXTCONFIG */
	private Map<Integer, StageDataConfig> idMap;
	/** 最大关卡ID */
	private int maxStageId;

	/**
	 * Every lookup below scans or reads dataMap, so the results reflect the most recent load.
	 */
	@Override
	public void load() {
		int maxStageId = 0;

		Map<Integer, StageDataConfig> dataMap = new HashMap<Integer, StageDataConfig>(0);

		List<StageDataConfig> list = StageDataConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (StageDataConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				
				// maxStageId stays 0 when the table is empty or when every id is 0 or negative.
				if (config.getId() > maxStageId) {
					maxStageId = config.getId();
				}
			}
		}
		this.dataMap = dataMap;
		
		// idMap is created here and nowhere else, so getNextStage needs load to have run first.
		this.idMap = Collections.synchronizedMap(new HashMap<Integer, StageDataConfig>(0));
		this.maxStageId = maxStageId;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (StageDataConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}

	/**
	 * 获得下一关配置
	 * @param stageId
	 * @return
	 */
	public StageDataConfig getNextStage(int stageId) {
		// A cached null, stored for a stage with no successor, looks the same as a miss. That case
		// is therefore searched again on every call.
		StageDataConfig target = idMap.get(stageId);
		if (target != null) {
			return target;
		}
		
		// An unknown stage id returns null without adding anything to the cache.
		StageDataConfig sconfig = dataMap.get(stageId);
		if (sconfig == null) {
			return null;
		}
		
		// Example: stage id 12 at map 2, stage 5. The method looks for (2, 6), then for (3, 1),
		// and returns null if neither exists. Either way, the result is cached under 12.
		target = find(sconfig.getMapid(), sconfig.getStageid() + 1);
		if (target == null) {
			target = find(sconfig.getMapid() + 1, 1);
		}
		
		idMap.put(stageId, target);
		
		return target;
	}
	
	/**
	 * 根据MAPID和STAGEID查找配置
	 * @param mid
	 * @param sid
	 * @return
	 */
	public StageDataConfig find(int mid, int sid) {
	    // A linear scan over all rows. If several rows share the same (mid, sid), which one is
	    // returned depends on HashMap iteration order.
	    for (StageDataConfig config : dataMap.values()) {
	        if (config.getMapid() == mid
	                && config.getStageid() == sid) {
	            return config;
	        }
	    }
	    
	    return null;
	}

	/**
	 * @return the maxStageId
	 */
	public int getMaxStageId() {
		return maxStageId;
	}

	/**
	 * @param maxStageId the maxStageId to set
	 */
	public void setMaxStageId(int maxStageId) {
		// A value set here holds only until the next load, which recomputes it from the rows.
		this.maxStageId = maxStageId;
	}

    /**
     * 根据名称获取配置
     * @param name
     * @return
     */
    public StageDataConfig getByName(String name) {
        // A linear scan. A null argument matches nothing, since equals(null) is false.
        for (StageDataConfig config : dataMap.values()) {
            if (config.getStagename() != null
                    && config.getStagename().equals(name)) {
                return config;
            }
        }
        
        return null;
    }
    
	public int getMapidByStageId(int stageId){
		StageDataConfig config = dataMap.get(stageId);
		
		// Returns 0 for an unknown id, which cannot be told apart from a row whose mapid is 0.
		return config == null ? 0 : config.getMapid();
		
	}
}
