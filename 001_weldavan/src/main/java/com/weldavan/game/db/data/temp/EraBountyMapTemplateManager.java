/*
 * Singleton that init fills with one EraBountyMapTemplate per map id, built from every MapConfig.
 * It sorts each object that has a random event into one of four kinds: transit, selection,
 * mystery, or item query point. Maps whose transit count is not exactly two are rejected.
 * getEventId finds the transit event whose function 53 targets a given map index; templates call
 * it when rolling transit points. getTemplate relies on init having run, because until then the
 * map field is null.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.db.data.era.EraBountyEventRandomConfig;
import com.weldavan.game.db.data.era.EraBountyEventRandomConfigProvider;
import com.weldavan.game.db.data.map.MapConfig;
import com.weldavan.game.db.data.map.MapConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.obj.map.MapObject;
import com.weldavan.game.obj.map.MapSubFunc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 悬赏地图模版管理器
 */
public class EraBountyMapTemplateManager {
	/** 单例 **/
	private static final EraBountyMapTemplateManager DEFAULT = new EraBountyMapTemplateManager();
	/** 日志 **/
	private Logger logger = LoggerFactory.getLogger(getClass());
	/** 地图模版 **/
	private Map<Integer, EraBountyMapTemplate> eraBountyMap;

	/**
	 * 实例化
	 * 
	 * @return
	 */
	public static EraBountyMapTemplateManager getDefault() {
		return DEFAULT;
	}

	/**
	 * 初始化
	 */
	public void init() {
		int objectId = 0;
		List<Integer> transmitList = null;
		List<Integer> randomEventList = null;
		List<Integer> selectList = null;
		MapObject mysteryObj = null;
		Map<Integer, EraBountyMapTemplate> eraBountyMap = new HashMap<Integer, EraBountyMapTemplate>();

		// 过场动画配置
		EraBountyEventRandomConfig tramsmitConfig = EraBountyEventRandomConfigProvider.getDefault().getTramsmisConfig();
		// With no transit config, -1 is passed to isTramsmit for every object.
		int tramsmitId = tramsmitConfig != null ? tramsmitConfig.getId() : -1;

		// 地图模版
		Collection<MapConfig> configs = MapConfigProvider.getDefault().values();

		// 地图的跳转信息
		for (MapConfig mapConfig : configs) {
			transmitList = null;
			randomEventList = null;
			selectList = null;
			mysteryObj = null;

			// 地图所有事件对象
			Collection<MapObject> objs = mapConfig.getAllMapOjbects();

			// Checks run in priority order transit, selection, mystery, query, and each continue
			// puts an object into exactly one kind. Only the last mystery object on a map is kept.
			for (MapObject mapObj : objs) {

				// 必须有随机事件
				if (!mapObj.hasRandomEvent()) {
					continue;
				}

				objectId = mapObj.getId();

				/*
				 * 过场动画 <br/>
				 * 地图上的传送门事件，必须有随机事件
				 */
				if (mapObj.isTramsmit(tramsmitId)) {
					if (transmitList == null) {
						transmitList = new ArrayList<Integer>();
					}
					transmitList.add(objectId);
					continue;
				}

				// 选择项
				if (mapObj.isSelect()) {
					if (selectList == null) {
						selectList = new ArrayList<Integer>();
					}
					selectList.add(objectId);
					continue;
				}

				// 未知冒险
				if (mapObj.isMystery()) {
					mysteryObj = mapObj;
					continue;
				}

				// 道具询问点
				if (randomEventList == null) {
					randomEventList = new ArrayList<Integer>();
				}
				randomEventList.add(objectId);
			}

			if (transmitList != null) {
				// Templates pair entry 0 with the previous map and entry 1 with the next, so
				// exactly two are required.
				if (transmitList.size() != 2) {
					logger.error("random map error transmit : {}", mapConfig.getMapId());
					continue;
				}
				// 传送门列表,选择项,随机事件列表,未知冒险
				eraBountyMap.put(mapConfig.getMapId(),
						new EraBountyMapTemplate(mapConfig, transmitList, selectList, randomEventList, mysteryObj));
			} else if (randomEventList != null) {
				logger.error("error random map : {}", mapConfig.getMapId());
			}
		}

		// The map is assigned only once it is complete, so lookups never see a half-built map.
		this.eraBountyMap = eraBountyMap;
	}

	/**
	 * 获取副本模版
	 * 
	 * @param mapId
	 * @return
	 */
	public EraBountyMapTemplate getTemplate(int mapId) {
		return eraBountyMap.get(mapId);
	}

	/**
	 * 获取传送门事件
	 * 
	 * @param mapIndex
	 *            地图序号
	 * @return 事件
	 */
	public int getEventId(int mapIndex) {
		EraBountyEventRandomConfig tramsmitConfig = EraBountyEventRandomConfigProvider.getDefault().getTramsmisConfig();
		if(tramsmitConfig == null) {
			return 0;
		}
		int[] vals = tramsmitConfig.getEventIdArray();
		if(vals == null || vals.length <= 0) {
			return 0;
		}
		
		MapEventConfig econfig = null;
		for(int eid : vals) {
			econfig = MapEventConfigProvider.getDefault().getConfigByTramsmint(eid);
			
			if(econfig == null || econfig.getSubFuncList() == null) {
				continue;
			}
			
			for(MapSubFunc[] subFuncs : econfig.getSubFuncList()) {
				for(MapSubFunc func : subFuncs) {
					if(func.isParamError()) {
						continue;
					}
					if(func.getFuncId() != 53) {
						continue;
					}

					// 纪录下一个地图门的配置ID
					if ((Integer) func.getFuncParamObj() == mapIndex) {
						return eid;
					}
				}
			}
		}
		return 0;
	}
}
