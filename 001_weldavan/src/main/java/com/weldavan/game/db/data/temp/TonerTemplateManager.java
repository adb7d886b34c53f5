/*
 * Holds one toner template per role practice config, keyed by config id. init rebuilds the whole
 * map from RolePracticeBaseConfigProvider and must run before getTonerTemplate, which returns null
 * for unknown ids.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.db.data.practice.RolePracticeBaseConfig;
import com.weldavan.game.db.data.practice.RolePracticeBaseConfigProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TonerTemplateManager {

	private static final TonerTemplateManager DEFAULT = new TonerTemplateManager();

	public static TonerTemplateManager getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Null until init runs, so getTonerTemplate cannot be used before init.
	 */
	private Map<Integer, TonerTemplate> dataMap;
	
	public void init(){
		Map<Integer, TonerTemplate> dataMap=new HashMap<Integer, TonerTemplate>(0);
		Collection<RolePracticeBaseConfig> configs=RolePracticeBaseConfigProvider.getDefault().values();
		TonerTemplate toner=null;
		for (RolePracticeBaseConfig config : configs) {
			toner=new TonerTemplate(config);
			dataMap.put(config.getId(), toner);
		}
		this.dataMap=dataMap;
	}
	
	public TonerTemplate getTonerTemplate(int id){
		return dataMap.get(id);
	}
}
