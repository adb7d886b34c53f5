/*
 * Holds the event points of one bounty map, taken from a MapConfig, and rolls a random event for
 * each point. The constructor indexes every item query point under each random-event group it
 * offers. randomEvents rolls the selection points first, then the query points, then the transit
 * points. Query points are rolled either by per-group counts from eventLimitMap or one per point.
 * Transit points use EraBountyMapTemplateManager.getEventId. Any failed roll makes the whole call
 * return null rather than a partial map. getTargetEvent repeats only the transit step.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.db.data.era.EraBountyEventRandomConfig;
import com.weldavan.game.db.data.era.EraBountyEventRandomConfigProvider;
import com.weldavan.game.db.data.era.EraRandomEventConfig;
import com.weldavan.game.db.data.era.EraRandomEventConfigProvider;
import com.weldavan.game.db.data.map.MapConfig;
import com.weldavan.game.obj.map.MapObject;
import com.weldavan.game.obj.other.MapRandomEvent;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class EraBountyMapTemplate {
	// 地图配置
	private MapConfig mapConfig;
	// 过关传送点
	private List<Integer> transmitList;
	// 道具询问点ID
	private List<Integer> randomEventList;
	// 道具限制
	private Map<Integer, List<Integer>> randomEventLimitMap;
	// 下次选择
	private List<Integer> selectList;
	// 未知冒险对象
	private MapObject mysteryObj;

	/**
	 * 构造
	 * 
	 * @param mapConfig
	 * @param transmitList
	 * @param selectList
	 * @param randomEventList
	 * @param mysteryObj
	 */
	public EraBountyMapTemplate(MapConfig mapConfig, List<Integer> transmitList, List<Integer> selectList,
			List<Integer> randomEventList, MapObject mysteryObj) {
		this.mapConfig = mapConfig;
		this.transmitList = transmitList;
		this.selectList = selectList;
		this.randomEventList = randomEventList;
		this.mysteryObj = mysteryObj;
		
		// With no query points, randomEventLimitMap stays null, and randomEvents checks for null
		// before reading it.
		if(randomEventList == null || randomEventList.isEmpty()) {
			return;
		}
		
		randomEventLimitMap = new HashMap<>();
		List<Integer> objList = null;
		int[] vals = null;
		MapObject mapObj = null;
		
		// Inverts object→groups into group→objects: object 7 offering groups {3,5} and object 9
		// offering {3} give 3→[7,9] and 5→[7].
		for(Integer objectId : randomEventList) {
			mapObj = mapConfig.getMapObject(objectId);
			
			if(mapObj == null || !mapObj.hasRandomEvent()) {
				continue;
			}
			
			vals = mapObj.getRandomEvents();
			
			if(vals == null || vals.length <= 0) {
				continue;
			}
			
			for(int randomEvent : vals) {
				objList = randomEventLimitMap.get(randomEvent);
				
				if(objList == null) {
					objList = new ArrayList<>();
					randomEventLimitMap.put(randomEvent, objList);
				}
				
				// Skips a group id listed twice in one object's array, so an object appears at
				// most once per group.
				if(!objList.contains(objectId)) {
					objList.add(objectId);
				}
			}
		}
	}

	/**
	 * 获取过关传送点
	 * 
	 * @return
	 */
	public List<Integer> getTransmitList() {
		return transmitList;
	}

	/**
	 * 获取下次选择点
	 * 
	 * @return
	 */
	public List<Integer> getSelectList() {
		return selectList;
	}

	/**
	 * 获取道具询问点
	 * 
	 * @return
	 */
	public List<Integer> getRandomEventList() {
		return randomEventList;
	}

	/**
	 * 随机事件，验证地图，传送门事件，必须有
	 * 
	 * @param difficulty
	 * @param quality
	 * @param lastMapIndex
	 * @param nextMapIndex
	 * @return
	 */
	public Map<Integer, MapRandomEvent> randomEvents(byte difficulty, byte quality, Map<Integer, Integer> eventLimitMap,
			int lastMapIndex, int nextMapIndex) {
		int objectId = 0;
		List<Integer> randomList = null;
		EraRandomEventConfig reconfig = null;
		MapRandomEvent mapRandomEvent = null;
		Map<Integer, MapRandomEvent> eventMap = new HashMap<>();

		// 下次选择
		if (selectList != null && !selectList.isEmpty()) {
			// Every selection point must produce an event.
			randomList = new ArrayList<>(selectList);
			for (int i = 0; i < randomList.size(); i++) {
				objectId = randomList.get(i);
				mapRandomEvent = toRandomEvent(difficulty, quality, objectId);
				if (mapRandomEvent == null) {
					// A single failed roll discards all events built so far.
					return null;
				}
				eventMap.put(objectId, mapRandomEvent);
			}
		}

		if (randomEventList != null && !randomEventList.isEmpty() 
				&& randomEventLimitMap != null && !randomEventLimitMap.isEmpty()) {
			
			// Each key is a random-event group id, and its value is how many distinct query
			// objects to draw from that group.
			if(eventLimitMap != null && !eventLimitMap.isEmpty()) {
				List<Integer> list = new ArrayList<>();
				List<Integer> objList = null;
				
				for(Map.Entry<Integer, Integer> entry : eventLimitMap.entrySet()) {
					objList = randomEventLimitMap.get(entry.getKey());
					if(objList == null || objList.isEmpty()) {
						continue;
					}
					
					// Works on a copy so the removals below leave randomEventLimitMap intact.
					randomList = new ArrayList<>(objList);
					
					for(int i = 0; i < entry.getValue(); i++) {
						// Draws without replacement, so one group never yields the same object
						// twice.
						objectId =  randomList.remove(RandomUtil.random(randomList.size()));
						// An object already claimed by an earlier group is skipped but still uses
						// up one of this group's draws. With 3→[7,9], 5→[7] and limits {3:2, 5:1},
						// group 3 takes 7 and 9, and group 5 yields nothing. Which group claims a
						// shared object depends on HashMap iteration order.
						if(list.contains(objectId)) {
							continue;
						}
						list.add(objectId);
						
						// The event is rolled in the group being processed, not in a group drawn
						// from the object's own list.
						mapRandomEvent = toRandomEventByLimit(difficulty, quality, objectId, entry.getKey());
						if (mapRandomEvent == null) {
							return null;
						}
						eventMap.put(objectId, mapRandomEvent);
					}
				}
			} else {
				// 道具询问点，有几个询问点，就要生成一个道具
				randomList = new ArrayList<>(randomEventList);
				for (Integer integer : randomList) {
					objectId = integer;

					mapRandomEvent = toRandomEvent(difficulty, quality, objectId);

					if (mapRandomEvent == null) {
						return null;
					}
					eventMap.put(objectId, mapRandomEvent);
				}
			}
		}

		// 过关传送点
		EraBountyMapTemplateManager mtm = EraBountyMapTemplateManager.getDefault();
		int index = 0;
		int id = 0;
		// Entry 0 is paired with lastMapIndex and entry 1 with nextMapIndex; any later entries are
		// ignored.
		for (int i = 0; i < transmitList.size(); i++) {
			objectId = transmitList.get(i);
			if (i == 0) {
				index = lastMapIndex;
			} else if (i == 1) {
				index = nextMapIndex;
			} else {
				break;
			}

			// 没有地图，那么就使用默认的
			if (index == -1) {
				mapRandomEvent = new MapRandomEvent(objectId, 0, 0);
				eventMap.put(objectId, mapRandomEvent);
				continue;
			}

			// 这里相当于不可能发生，有地图的，都有过场动画
			id = mtm.getEventId(index);
			if (id <= 0) {
				// error
				return null;
			}
			reconfig = EraRandomEventConfigProvider.getDefault().get(id);
			if (reconfig == null) {
				// error
				return null;
			}
			mapRandomEvent = new MapRandomEvent(objectId, id, reconfig.randomRes());
			eventMap.put(objectId, mapRandomEvent);
		}
		// Results are keyed by objectId, so a later put for the same object replaces an earlier
		// one.
		return eventMap;
	}

	/**
	 * 转换成随机事件<br>
	 * 随机了_objectId，随机了EraBountyEventRandomConfig的ID，又随机了，eventId<br>
	 * MapRandomEvent中保存的是objectId，eventId
	 * 
	 * @param difficulty
	 * @param objectId
	 * @return
	 */
	private MapRandomEvent toRandomEvent(byte difficulty, byte quality, int objectId) {
		MapObject mapObj = mapConfig.getMapObject(objectId);
		if (mapObj == null || !mapObj.hasRandomEvent()) {
			LoggerFactory.getLogger(getClass()).error("not found random objectId : {}, {}", mapConfig.getMapId(), objectId);
			return null;
		}
		int[] vals = mapObj.getRandomEvents();
		int id = vals[RandomUtil.random(vals.length)];

		List<EraBountyEventRandomConfig> configs = EraBountyEventRandomConfigProvider.getDefault()
				.getConfigs(id, difficulty, quality);
		if (configs == null || configs.isEmpty()) {
			LoggerFactory.getLogger(getClass()).error("not found random event : {}, {}, {}, {}, {}", mapConfig.getMapId(),
					objectId, id, difficulty, quality);
			return null;
		}

		EraBountyEventRandomConfig config = configs.get(RandomUtil.random(configs.size()));
		vals = config.getEventIdArray();
		if (vals == null || vals.length <= 0) {
			LoggerFactory.getLogger(getClass()).error("random events is Empty : {}, {}, {}, {}, {}, {}",
					mapConfig.getMapId(), objectId, id, difficulty, quality, config.getId());
			return null;
		}

		id = vals[RandomUtil.random(vals.length)];
		EraRandomEventConfig reconfig = EraRandomEventConfigProvider.getDefault().get(id);
		if (reconfig == null) {
			LoggerFactory.getLogger(getClass()).error("not found random event : {}, {}, {}, {}, {}, {}",
					mapConfig.getMapId(), objectId, id, difficulty, quality, config.getId());
			return null;
		}
		return new MapRandomEvent(objectId, id, reconfig.randomRes());
	}
	
	/**
	 * 转换成随机事件<br>
	 * 随机了_objectId，随机了EraBountyEventRandomConfig的ID，又随机了，eventId<br>
	 * MapRandomEvent中保存的是objectId，eventId
	 * 
	 * @param difficulty
	 * @param objectId
	 * @return
	 */
	private MapRandomEvent toRandomEventByLimit(byte difficulty, byte quality, int objectId, int randomEvent) {
		MapObject mapObj = mapConfig.getMapObject(objectId);
		if (mapObj == null || !mapObj.hasRandomEvent()) {
			LoggerFactory.getLogger(getClass()).error("not found random objectId : {}, {}", mapConfig.getMapId(), objectId);
			return null;
		}

		List<EraBountyEventRandomConfig> configs = EraBountyEventRandomConfigProvider.getDefault()
				.getConfigs(randomEvent, difficulty, quality);
		if (configs == null || configs.isEmpty()) {
			LoggerFactory.getLogger(getClass()).error("not found random event : {}, {}, {}, {}, {}", mapConfig.getMapId(),
					objectId, randomEvent, difficulty, quality);
			return null;
		}
		
		EraBountyEventRandomConfig config = configs.get(RandomUtil.random(configs.size()));
		int[] vals = config.getEventIdArray();
		if (vals == null || vals.length <= 0) {
			LoggerFactory.getLogger(getClass()).error("random events is Empty : {}, {}, {}, {}, {}, {}",
					mapConfig.getMapId(), objectId, randomEvent, difficulty, quality, config.getId());
			return null;
		}

		int id = vals[RandomUtil.random(vals.length)];
		EraRandomEventConfig reconfig = EraRandomEventConfigProvider.getDefault().get(id);
		if (reconfig == null) {
			LoggerFactory.getLogger(getClass()).error("not found random event : {}, {}, {}, {}, {}, {}",
					mapConfig.getMapId(), objectId, id, difficulty, quality, config.getId());
			return null;
		}
		return new MapRandomEvent(objectId, id, reconfig.randomRes());
	}

	/**
	 * 获取目标事件
	 * 
	 * @return
	 */
	public List<MapRandomEvent> getTargetEvent(int lastMapIndex, int nextMapIndex) {
		EraBountyMapTemplateManager mtm = EraBountyMapTemplateManager.getDefault();
		List<MapRandomEvent> list = new ArrayList<>();

		int id = 0;
		int index = 0;
		int objectId = 0;
		EraRandomEventConfig reconfig = null;
		for (int i = 0; i < transmitList.size(); i++) {
			objectId = transmitList.get(i);

			if (i == 0) {
				index = lastMapIndex;
			} else if (i == 1) {
				index = nextMapIndex;
			} else {
				break;
			}

			// 没有地图，那么就使用默认的
			if (index == -1) {
				list.add(new MapRandomEvent(objectId, 0, 0));
				continue;
			}

			// 这里相当于不可能发生，有地图的，都有过场动画
			id = mtm.getEventId(index);
			if (id <= 0) {
				// error
				return null;
			}

			reconfig = EraRandomEventConfigProvider.getDefault().get(id);
			if (reconfig == null) {
				// error
				return null;
			}
			list.add(new MapRandomEvent(objectId, id, reconfig.randomRes()));
		}
		return list;
	}

	/**
	 * 获取未知冒险事件
	 * @return
	 */
	public MapObject getMysteryObj() {
		return mysteryObj;
	}

	/**
	 * 设置未知冒险事件
	 * @param mysteryObj
	 */
	public void setMysteryObj(MapObject mysteryObj) {
		this.mysteryObj = mysteryObj;
	}
}
