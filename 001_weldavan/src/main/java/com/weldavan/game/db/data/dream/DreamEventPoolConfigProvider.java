/*
 * Caches pool events by id and groups them by topic. load() runs each row's init(), fills dataMap
 * and topicMap locally, and assigns both at the end. The two getTopicList overloads then read
 * topicMap.
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class DreamEventPoolConfigProvider extends AbstractDataProvider<Integer, DreamEventPoolConfig> {

	private final static DreamEventPoolConfigProvider DEFAULT = new DreamEventPoolConfigProvider();
	
	/**
	 * Null until load() runs. Each list keeps its rows in query order.
	 */
	private Map<Integer, List<DreamEventPoolConfig>> topicMap;
	
	
	public static DreamEventPoolConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, DreamEventPoolConfig> dataMap = new HashMap<>(0);
		Map<Integer, List<DreamEventPoolConfig>> topicMap = new HashMap<>(0);
		
		List<DreamEventPoolConfig> list = DreamEventPoolConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DreamEventPoolConfig data : list) {
				data.init();
				dataMap.put(data.getId(), data);
				// The first row of a topic creates its list, so only topics present in the table
				// get a key.
				List<DreamEventPoolConfig> topicList = topicMap.get(data.getTopicId());
				if(topicList ==null){
					topicList = new ArrayList<DreamEventPoolConfig>();
					topicMap.put(data.getTopicId(), topicList);
				}
				topicList.add(data);
			}
		}
		
		this.dataMap = dataMap;
		this.topicMap = topicMap;
	}
	
	/**
	 * Returns the cached list itself, or null for a topic with no rows. Changing the returned list
	 * changes the cache.
	 */
	public List<DreamEventPoolConfig> getTopicList(int topicId) {
		return topicMap.get(topicId);
	}
	
	/**
	 * Keeps only the rows whose death flag equals isDeath, in a new map keyed by id. An unknown
	 * topic gives an empty map, never null.
	 */
	public Map<Integer, DreamEventPoolConfig> getTopicList(int topicId , boolean isDeath) {
		Map<Integer, DreamEventPoolConfig> map = new HashMap<>();
		List<DreamEventPoolConfig> configs = topicMap.get(topicId);
		if(configs == null || configs.isEmpty()){
			return map;
		}
		for(DreamEventPoolConfig config:configs){
			if(isDeath && config.isDeath()){
				map.put(config.getId(), config);
				continue;
			}
			if(!isDeath && !config.isDeath()){
				map.put(config.getId(), config);
				continue;
			}
		}
		return map;
	}


	@Override
	public String checkData() {
		
		return null;
	}

}
