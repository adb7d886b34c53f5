/*
 * Picks dream events in two steps: a top-level DreamEventConfig from the configs added here, then
 * a second-level DreamEventPoolConfig from the provider's list or map for that config's topic.
 * clist mirrors configs as ids so randoms can leave out already-used ids by list difference.
 * Results are int arrays: the one-argument getRandoms returns event id, second-level id, its topic
 * id and a rolled age. The three-argument form omits the age and can filter by recent events and a
 * death flag.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.dream.DreamEventConfig;
import com.weldavan.game.db.data.dream.DreamEventConfigProvider;
import com.weldavan.game.db.data.dream.DreamEventPoolConfig;
import com.weldavan.game.db.data.dream.DreamEventPoolConfigProvider;
import com.weldavan.game.general.constants.DreamConstants;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DreamEventPool {

	private List<DreamEventConfig> configs;

	/** 事件列表 */
	private List<Integer> clist;

	public DreamEventPool() {
		configs = new ArrayList<DreamEventConfig>();
		clist= new ArrayList<Integer>();
	}

	/**
	 * 添加事件配置
	 * 
	 * @param config
	 */
	public void add(DreamEventConfig config) {
		configs.add(config);
		clist.add(config.getId());
	}
	
	public int[] randomSingle(){
		if(configs == null || configs.isEmpty()){
			return null;
		}
		
		// 随机大事件
		DreamEventConfig config = configs.get(RandomUtil.random(configs.size()));
		
		return getRandoms(config);
	}
	
	
	public int[] randoms(List<Integer> set) {
		List<Integer> tlist = new ArrayList<>(clist);
		// removeAll drops every occurrence of each id in set, and an empty remainder returns null;
		// the chosen id is then looked up through the provider, not taken from configs.
		tlist.removeAll(set);
		if(tlist.isEmpty()){
			return null;
		}
		int randomId = tlist.get(RandomUtil.random(tlist.size()));
		// 随机大事件
		DreamEventConfig config = DreamEventConfigProvider.getDefault().get(randomId);
		
		return getRandoms(config);
	}

	public int[] getRandoms(DreamEventConfig config){
		if (config == null){
			return null;
		}
		
		// 主题Id
		int topicId = config.getTopicId();
		// 获得所有的生平事件列表
		List<DreamEventPoolConfig> topList = DreamEventPoolConfigProvider.getDefault().getTopicList(topicId);
		if (topList == null || topList.isEmpty()){
			return null;
		}
		
		// 随即二级主题
		DreamEventPoolConfig topConfig = topList.get(RandomUtil.random(topList.size()));
		if(topConfig == null){
			return null;
		}

		int age = topConfig.randomValue();
		return new int[]{config.getId(), topConfig.getId(), topConfig.getTopicId(), age};
	}
	
	/**
	 * 随机事件
	 * 
	 * @param age 当前年龄
	 * @return int[] {大事件, 小事件, 主题 }
	 */
	public int[] randomSingle(int age, List<Integer> eventSet) {
		if (configs == null || configs.isEmpty()) {
			return null;
		}

		List<DreamEventConfig> list = new ArrayList<>();
		// Only configs whose minAge..maxAge range contains age are candidates; an age of zero or
		// below yields none.
		if (age > 0) {
			for (DreamEventConfig config : configs) {
				if (age >= config.getMinAge() && age <= config.getMaxAge()) {
					list.add(config);
				}
			}
		}

		// 是否死亡事件
		boolean isDeath = false;

		DreamEventConfig config = null;
		if (!list.isEmpty()) {
			config = list.get(RandomUtil.random(list.size()));
		} else {
			// With no age match, any config is chosen and a roll below 10000 is compared with
			// ADVENTURE_DEAD_EVENT_RATE; the resulting flag is passed to the provider to select
			// the topic map.
			config = configs.get(RandomUtil.random(configs.size()));
			//随机死亡事件
			isDeath = (RandomUtil.random(10000) < DreamConstants.ADVENTURE_DEAD_EVENT_RATE);
			
		}

		return getRandoms(config, eventSet, isDeath);
	}

	public int[] getRandoms(DreamEventConfig config, List<Integer> eventSet, boolean isDeath){
		if (config == null){
			return null;
		}
		
		// 获得所有的生平事件列表
		Map<Integer, DreamEventPoolConfig> topMap = DreamEventPoolConfigProvider.getDefault().getTopicList(config.getTopicId(), isDeath);
		if (topMap == null|| topMap.isEmpty()){
			return null;
		}
		
		//是否存在 , 不可出现连续事件数量	
		if(DreamConstants.DREAM_SAME_EVENT_NUM != 0 && eventSet.size() != 0 ){
			int startIndex = eventSet.size() - DreamConstants.DREAM_SAME_EVENT_NUM;
			if(startIndex < 0){
				startIndex = 0;
			}
			
			eventSet = eventSet.subList(startIndex, eventSet.size());
			
			for (Integer key : eventSet) {
				topMap.remove(key);
			}
		}

		if(topMap.isEmpty()) {
			return null;
		}	
		
		// Keys are copied to a list so one can be picked by index with equal chance.
		List<Integer> topList = new ArrayList<>(topMap.keySet());
		
		// 随即二级主题
		DreamEventPoolConfig topConfig = topMap.get(topList.get(RandomUtil.random(topList.size())));
		if(topConfig == null){
			return null;
		}

		return new int[]{config.getId(), topConfig.getId(), topConfig.getTopicId()};
	}
	

}
