/*
 * Stores map mission configs by id and sums their pec values into progress, the total progress the
 * missions can give; getPec returns 0 for an unknown id.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.era.EraMapMissionConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 开荒地图任务配置
 *
 */
public class EraMapMissionPool {
	/** 任务可获得的总进度 */
	private int progress;
	private Map<Integer, EraMapMissionConfig> map;
	
	public EraMapMissionPool() {
		this.map = new HashMap<Integer, EraMapMissionConfig>();
	}
	
	public void add(EraMapMissionConfig config) {
		// Configs with zero or negative pec are left out of both the map and the total.
		if (config.getPec() <= 0) {
			return;
		}
		
		this.progress += config.getPec();
		this.map.put(config.getId(), config);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	public int getPec(int missionId) {
		EraMapMissionConfig config = this.map.get(missionId);
		
		return config == null ? 0 : config.getPec();
	}

	public Map<Integer, EraMapMissionConfig> getMap() {
		return map;
	}
}
