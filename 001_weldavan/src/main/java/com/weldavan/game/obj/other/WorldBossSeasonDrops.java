/*
 * Caches the per-grade drop lists of one world boss season. getDropMap(season) rebuilds the map
 * when asked for another season, or when the cached map is null or empty, by reading each grade's
 * config for that season and asking the drop group provider for that grade's items. Grades with no
 * drop group, or whose drop returns nothing, get no entry.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.db.data.drop.DropGroupConfigProvider;
import com.weldavan.game.db.data.worldboss.WorldBossGradeConfig;
import com.weldavan.game.db.data.worldboss.WorldBossGradeConfigProvider;
import com.weldavan.game.drop.item.DropItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorldBossSeasonDrops {

	private int season;// 赛季
	private Map<Integer, List<DropItem>> dropMap;// 赛季奖励品

	public int getSeason() {
		return season;
	}

	public void setSeason(int season) {
		this.season = season;
	}

	public Map<Integer, List<DropItem>> getDropMap() {
		return dropMap;
	}

	public void setDropMap(Map<Integer, List<DropItem>> dropMap) {
		this.dropMap = dropMap;
	}

	public Map<Integer, List<DropItem>> getDropMap(int season) {
		// An empty map also triggers a rebuild, so a season whose grades yield no items is looked
		// up again on every call.
		if (this.season != season || dropMap == null || dropMap.isEmpty()) {
			Map<Integer, List<DropItem>> map = new HashMap<>();
			Map<Integer, WorldBossGradeConfig> configMap = WorldBossGradeConfigProvider.getDefault().getConfigMap(season);
			if (configMap != null && !configMap.isEmpty()) {
				List<DropItem> items = null;
				DropGroupConfigProvider dropGroupConfigProvider = DropGroupConfigProvider.getDefault();
				for (WorldBossGradeConfig config : configMap.values()) {
					if (config.getDrops() > 0) {
						// drop is called once per grade per rebuild, so the cached lists stay as
						// they are until a rebuild happens.
						items = dropGroupConfigProvider.drop(config.getDrops());
						if (items != null && !items.isEmpty()) {
							map.put(config.getGrade(), items);
						}
					}
				}
			}
			// Season and map are replaced together, even when the new map is empty.
			this.season = season;
			this.dropMap = map;
		}

		return dropMap;
	}
}
