/*
 * Loads all answer rows into a map keyed by id and picks a random entry from the ids the caller
 * has not excluded. load has to run before random or checkData, because both read the map it
 * builds.
 */
package com.weldavan.game.db.data.experience;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceAnswerConfigProvider extends AbstractDataProvider<Integer, ExperienceAnswerConfig> {

	private static final ExperienceAnswerConfigProvider DEFAULT = new ExperienceAnswerConfigProvider();
	
	public static ExperienceAnswerConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, ExperienceAnswerConfig> dataMap = new HashMap<>();
		
		List<ExperienceAnswerConfig> list = ExperienceAnswerConfigDaoImpl.getDefault().queryAll();
		
		if (list != null && !list.isEmpty()) {
			for (ExperienceAnswerConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		
		// Duplicate ids keep the last row read, since put overwrites the earlier entry.
		this.dataMap = dataMap;
	}

	/**
	 * 随机
	 * 
	 * @param olds 不会随机的
	 * @return 随机到的配置
	 */
	public ExperienceAnswerConfig random(List<Integer> olds){
		List<Integer> list = new ArrayList<Integer>(dataMap.keySet());
		
		for (Integer old : olds) {
			// Removes by value, because old is an Integer and List.remove(Object) is chosen over
			// remove(int index); ids not in the list are ignored.
			list.remove(old);
		}
		
		return dataMap.get(list.get(RandomUtil.random(list.size())));
	}


	@Override
	public String checkData() {
		StringBuffer buffer = null;
		
		for (ExperienceAnswerConfig config : dataMap.values()){
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}
}
