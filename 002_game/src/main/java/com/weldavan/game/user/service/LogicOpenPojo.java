/*
 * Maps a condition value to the main services, and separately to the sub-services, that unlock at
 * it. The add methods create a list the first time a key is used and then append, keeping
 * insertion order and allowing repeats. The get methods return null rather than an empty list for
 * an unknown key, which is why every caller checks for null.
 */
package com.weldavan.game.user.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 逻辑分组的逻辑ID与逻辑关系
 *
 */
public class LogicOpenPojo<T> {

	/**
	 * 分组中含有服务开放依赖类型，则放在这里，相同的开放值会放到同一个key中
	 */
	private Map<T, List<LogicService>> openMap = new HashMap<>();
	
	/**
	 * 子开放服务
	 */
	private Map<T, List<LogicSubService>> subOpenMap = new HashMap<>();
	
	public void addService(T key, LogicService service) {
		List<LogicService> services = openMap.get(key);
		if(services == null) {
			services = new ArrayList<>();
			openMap.put(key, services);
		}
		services.add(service);
	}

	public Map<T, List<LogicService>> getOpenMap() {
		return openMap;
	}
	
	/**
	 * 获取开放逻辑
	 * @param key
	 * @return
	 */
	public List<LogicService> getOpenList(T key) {
		return openMap.get(key);
	}
	
	public void addSubService(T key, LogicSubService service) {
		List<LogicSubService> services = subOpenMap.get(key);
		if(services == null) {
			services = new ArrayList<>();
			subOpenMap.put(key, services);
		}
		services.add(service);
	}

	public Map<T, List<LogicSubService>> getSubOpenMap() {
		return subOpenMap;
	}
	
	/**
	 * 获取开放逻辑
	 * @param key
	 * @return
	 */
	public List<LogicSubService> getSubOpenList(T key) {
		return subOpenMap.get(key);
	}
	
}
