/*
 * load builds an id-keyed map and an ascending list of the same ids from the achievement table,
 * and assigns both at the end. getNextId walks the sorted list to find the id after a given one,
 * and wraps to the first id after the last.
 */
package com.weldavan.game.db.data.castor;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚宝盆：成就配置表
 * 
 */
public class CastorAchievementConfigProvider extends AbstractDataProvider<Integer, CastorAchievementConfig> {
	private static final CastorAchievementConfigProvider DEFAULT = new CastorAchievementConfigProvider();

	public static CastorAchievementConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Public and replaced by a new list on each load; a caller holding the old list keeps the old
	 * ids after a reload.
	 */
	public List<Integer> achievementIds=new ArrayList<>();

	@Override
	public void load() {
		Map<Integer, CastorAchievementConfig> dataMap = new HashMap<>(0);
		List<Integer> achievementIds=new ArrayList<>();
		
		List<CastorAchievementConfig> list = CastorAchievementConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			for (CastorAchievementConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
				achievementIds.add(config.getId());
			}
			// getNextId relies on this sort: it treats index 0 as the smallest id and the last
			// index as the largest.
			Collections.sort(achievementIds);
		}
		this.dataMap = dataMap;
		this.achievementIds = achievementIds;
	}
	
	public int getDataMapSize() {
		return dataMap.size();
	}
	
	/**
	 * 升序排列的成就id
	 */
	public List<Integer> getAchievementIds() {
		return achievementIds;
	}

	
	/**
	 * With ids [3,7,9]: an id of 0 or below returns 3, 9 wraps to 3, 3 returns 7, and an id not in
	 * the list, such as 5, is returned unchanged. An empty list also returns the input.
	 */
	public int getNextId(int id) {
		if(achievementIds.isEmpty()) {
			return id;
		}
		// get returns an Integer, so == unboxes it against the int id and compares values, not
		// references.
		if(id<=0 || achievementIds.get(achievementIds.size()-1)==id) {
			return achievementIds.get(0);
		}
		for (int i = 0; i < achievementIds.size(); i++) {
			if(achievementIds.get(i)==id) {
				// i+1 stays in range, because a match at the last index was already handled above.
				return achievementIds.get(i+1);
			}
		}
		return id;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (CastorAchievementConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return null == buffer ? null : buffer.toString();
	}
}
