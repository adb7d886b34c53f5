package com.weldavan.game.user.helper;
import com.weldavan.game.db.data.era.EraBountyEventRandomConfig;
import com.weldavan.game.db.data.era.EraBountyEventRandomConfigProvider;
import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.game.db.data.era.EraBountyMissionConfigProvider;
import com.weldavan.game.db.data.era.EraPlotMissionConfig;
import com.weldavan.game.db.data.era.EraPlotMissionConfigProvider;
import com.weldavan.game.db.data.era.EraRandomEventConfig;
import com.weldavan.game.db.data.era.EraRandomEventConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.db.data.temp.EraBountyMapTemplate;
import com.weldavan.game.db.data.temp.EraBountyMapTemplateManager;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraBounty;
import com.weldavan.game.db.user.era.PlayerEraBountyProvider;
import com.weldavan.game.db.user.era.PlayerEraMap;
import com.weldavan.game.db.user.era.PlayerEraMapProvider;
import com.weldavan.game.db.user.era.PlayerEraMapRandom;
import com.weldavan.game.db.user.era.PlayerEraMapRandomProvider;
import com.weldavan.game.db.user.era.PlayerEraPlot;
import com.weldavan.game.db.user.era.PlayerEraPlotProvider;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.obj.map.MapEventPojo;
import com.weldavan.game.obj.map.MapObject;
import com.weldavan.game.obj.map.MapObjectOrderPojo;
import com.weldavan.game.obj.map.MapObjectPojo;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.game.obj.other.MapRandomEvent;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.game.user.set.PlayerEraMapRandomSet;
import com.weldavan.game.user.set.PlayerEraMapSet;
import com.weldavan.game.user.set.PlayerEraPlotSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ResetTimeUtil;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerEraHelper extends LogicService {
	
	private EraRandomEventConfigProvider eraRandomEventConfigProvider = EraRandomEventConfigProvider.getDefault();
	
	private EraBountyMapTemplateManager eraBountyMapTemplateManager = EraBountyMapTemplateManager.getDefault();
	
	private EraBountyMissionConfigProvider eraBountyMissionConfigProvider = EraBountyMissionConfigProvider.getDefault();
	
	private PlayerEraBountyProvider playerEraBountyProvider = PlayerEraBountyProvider.getDefault();
	
	private PlayerEraPlotProvider playerEraPlotProvider = PlayerEraPlotProvider.getDefault();
	
	private PlayerEraProvider playerEraProvider = PlayerEraProvider.getDefault();
	
	private PlayerEraMapProvider playerEraMapProvider = PlayerEraMapProvider.getDefault();
	
	private PlayerEraMapRandomProvider playerEraMapRandomProvider = PlayerEraMapRandomProvider.getDefault();
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * 添加或移除神秘事件
	 * 
	 * @param user
	 * @param playerEra
	 * @param playerEraMap
	 * @param eraMapRandom
	 * @param randomEventMap
	 */
	private void addMysteryEvent(IUser user, PlayerEra playerEra , PlayerEraMap playerEraMap, PlayerEraMapRandom eraMapRandom, Map<Integer, MapRandomEvent> randomEventMap) {
		EraBountyMapTemplate mapTeamplete = eraBountyMapTemplateManager.getTemplate(eraMapRandom.getMapId());
		// 神秘事件节点
		if (mapTeamplete == null) {
			return;
		}
		MapObject mysteryObj = mapTeamplete.getMysteryObj();
		if (mysteryObj == null) {
			return;
		}
		
		long resetTime = ResetTimeUtil.getResetTime();
		
		// Once the last mystery time is at or after the current reset time, the mystery node is
		// removed and not offered again until the next reset.
		if (playerEra.getLastMysteryTime() != null && playerEra.getLastMysteryTime().getTime() >= resetTime) {
			if (randomEventMap.containsKey(mysteryObj.getId())) {
				randomEventMap.remove(mysteryObj.getId());
				logger.error("remove mystery {}", mysteryObj.getId());
			}
			return;
		}
		
		if (playerEraMap.isMystery()) {
			MapRandomEvent mrv = randomEventMap.get(mysteryObj.getId());
			if (mrv == null) {
				int[] vals = mysteryObj.getRandomEvents();
				if (vals != null && vals.length > 0) {
					// The mystery event comes from the first random config of the node's first
					// group, and then that config's first event id.
					List<EraBountyEventRandomConfig> configs = EraBountyEventRandomConfigProvider.getDefault()
							.getConfigs(vals[0], (byte) 0, (byte) 0);
					if (configs != null && !configs.isEmpty()) {
						EraBountyEventRandomConfig config = configs.get(0);
						vals = config.getEventIdArray();
						if (vals != null && vals.length > 0) {
							EraRandomEventConfig reconfig = (EraRandomEventConfig) EraRandomEventConfigProvider.getDefault().get(vals[0]);
							if (reconfig != null) {
								randomEventMap.put(mysteryObj.getId(), new MapRandomEvent(mysteryObj.getId(), reconfig.getEventId(), reconfig.randomRes(),true));
								// Only the first mystery is stamped. getCurMysteryId runs before
								// the time is set, then the record is saved and the mystery
								// message pushed. Later mysteries with a time already set skip all
								// of this.
								if (playerEra.getMysteryTime() == null) {
									getCurMysteryId(playerEra);
									playerEra.setMysteryTime(new Date());
									playerEraProvider.updateDB(playerEra);
									getMysteryMsg(user);
								}
							}
						}
					}
				}
			} else {
				// A mystery event already on the map only has its flag turned on; its event and
				// resource stay as they are.
				if (!mrv.isMystery()) {
					mrv.setMystery(true);
				}
			}
		} else {
			// With the map's mystery off, any leftover mystery entry on the node is dropped.
			if (randomEventMap.containsKey(mysteryObj.getId())) {
				randomEventMap.remove(mysteryObj.getId());
				logger.error("remove mystery {}", mysteryObj.getId());
			}
		}
	}

	/**
	 * 构建随机事件推送
	 * 
	 * @param revent
	 */
	private S2CEraMsg.EraRandomEventInfo buildRandomEventMsg(MapRandomEvent revent) {
		S2CEraMsg.EraRandomEventInfo.Builder rb = S2CEraMsg.EraRandomEventInfo.newBuilder();
		rb.setObjectId(revent.getObjectId());
		rb.setEventId(revent.getEventId());
		
		EraRandomEventConfig reconfig = (EraRandomEventConfig) eraRandomEventConfigProvider.get(revent.getEventId());
		// With no config for the event, the object resource and type are sent as 0, but the event
		// id is still sent.
		if (reconfig == null) {
			rb.setObjectRes(0);
			rb.setObjectType(0);
		} else {
			rb.setObjectRes(revent.getObjectRes());
			rb.setObjectType(reconfig.getObjectType());
		}
		
		if (revent.isMystery()) {
			rb.setMystery(revent.isMystery());
		}
		
		return rb.build();
	}

	/**
	 * 地图切换
	 * 
	 * @param user
	 * @param playerEra
	 * @param playerEraMap
	 * @param mapId
	 * @param index
	 * @return
	 */
	private short changeMap(IUser user, PlayerEra playerEra , PlayerEraMap playerEraMap, int mapId , int index ) {
		int entryObjectId = 0;
		
		if (mapId <= 0) {
			return 0;
		}
		
		// Only maps of type 1 can switch, and asking for the map already loaded returns 1 before
		// any lookup or write.
		if (playerEraMap.getType() != 1 || mapId == playerEraMap.getMapId()) {
			return 1;
		}
		
		EraBountyMissionConfig bconfig = (EraBountyMissionConfig) eraBountyMissionConfigProvider.get(playerEraMap.getEraMissionId());
		if (bconfig == null) {
			return 3;
		}

		PlayerEraMapRandom eraMapRandom = null;
		 
		PlayerEraBountySet playerEraBountySet = (PlayerEraBountySet) PlayerEraBountyProvider.getDefault().get(user.getId());
		PlayerEraBounty playerEraBounty = playerEraBountySet.getPlayerEraBounty(bconfig.getDifficulty(), bconfig.getId());
		if (playerEraBounty == null) {
			return 3841;
		}
		// The target map must belong to the player's current bounty; any other id returns 1 and
		// nothing is changed.
		if (playerEraBounty.hasMapId(mapId)) {
			PlayerEraMapRandomSet randomSet = (PlayerEraMapRandomSet) playerEraMapRandomProvider.get(user.getId());
			eraMapRandom = (PlayerEraMapRandom) randomSet.get(mapId);
			if (eraMapRandom == null) {
				return -127;
			} 
			Map<Integer, MapRandomEvent> rmap = eraMapRandom.getRandomEventMap();
			if (rmap != null && rmap.size() > 0) {
				// 神秘事件节点
				addMysteryEvent(user, playerEra, playerEraMap,  eraMapRandom, rmap);
				EraBountyEventRandomConfig rconfig = EraBountyEventRandomConfigProvider.getDefault().getTramsmisConfig();
				// 找到与 index 对应的传送点为止,否则继续查找
				l1: for (MapRandomEvent event : rmap.values()) {
					if (rconfig.has(event.getEventId())) {
						entryObjectId = event.getObjectId();
						MapEventConfig econfig = MapEventConfigProvider.getDefault().getMapEventConfig(0, event.getEventId(), 2);
						if (econfig == null) {
							continue;
						}
						if (econfig.getFuncType() != 4) {
							continue;
						}
						// Only the first group of sub-functions is searched for the matching
						// index.
						MapSubFunc[] funcs = (MapSubFunc[]) econfig.getSubFuncList().get(0);
						for (MapSubFunc func : funcs) {
							if (func.isParamError()) {
								continue;
							}
							if (func.getFuncId() != 53) {
								continue;
							}
							// The parameter is unboxed to int here, so the match is by value.
							if ((Integer) func.getFuncParamObj() == index) {
								break l1;
							} 
						}
					}
				}
			}
			
			// The new map id is stored before the response is sent. A failure in the send code
			// still leaves the player on the new map.
			playerEraMap.setMapId(mapId);
			playerEraMapProvider.updateDB(playerEraMap);
			
			
			S2CEraMsg.ChangeEraMapResponse.Builder builder = S2CEraMsg.ChangeEraMapResponse.newBuilder();
			Map<Integer, MapObjectPojo> map = null;
			List<MapObjectOrderPojo> pojos = null;
			map = eraMapRandom.getObjectMap();
			pojos = eraMapRandom.getOrderList();
			Map<Integer, MapRandomEvent> randomEventMap = eraMapRandom.getRandomEventMap();
			// Events with an id of 0 or below are left out of the response.
			for (MapRandomEvent revent : randomEventMap.values()) {
				if (revent.getEventId() <= 0) {
					continue;
				}
				
				builder.addRandomEventInfos(buildRandomEventMsg(revent));
			}
			builder.setPosX(0);
			builder.setPosY(0);
			builder.setMapId(eraMapRandom.getMapId());
			if (eraMapRandom.getMapVisuals() != null && eraMapRandom.getMapVisuals().length() > 0) {
				builder.setVisuals(eraMapRandom.getMapVisuals());
			}
			builder.setEnterObjectId(entryObjectId);
			
			// Objects are sent in the order list's order. Entries whose object is missing, or
			// whose event has no function indexes, are skipped.
			if (!map.isEmpty()) {
				MapObjectPojo objPojo = null;
				MapEventPojo eventPojo = null;
				for (MapObjectOrderPojo opojo : pojos) {
					objPojo = map.get(opojo.getObjectId());
					if (objPojo == null) {
						continue;
					}
					
					eventPojo = objPojo.getMapEventPojo(opojo.getEventId());
					if (eventPojo == null || eventPojo.getIndexList().size() <= 0) {
						continue;
					}
					
					S2CGeneralMsg.MapObjectInfo.Builder bl = S2CGeneralMsg.MapObjectInfo.newBuilder();
					bl.setObjectId(objPojo.getObjectId());				
					bl.setEventId(eventPojo.getEventId());
					bl.addAllFuncIndex(eventPojo.getIndexList());				
					
					builder.addInfos(bl);
				}
			}
			CommandMessage commandMsg = new CommandMessage(3857, builder.build().toByteArray());
			CmdUtils.sendCMD(user, commandMsg);
		} else {
			return 1;
		}
		
		return 0;
	}

	/**
	 * A type of 0 clears everything, 1 only bounties and 2 only plots. Maps of other types are
	 * skipped unless type is 0, and maps with no mission id are never reset.
	 */
	public void clearEra(IUser user, byte type) {
		boolean update = false;
		
		PlayerEraBountySet playerEraBountySet = (PlayerEraBountySet) PlayerEraBountyProvider.getDefault().get(user.getId());
		if (type == 0 || type == 1) {
			for (Map<Integer, PlayerEraBounty> map : playerEraBountySet.getMap().values()) {
				for (PlayerEraBounty playerEraBounty : map.values()) {
					// Swept bounties, those with a sweep time, keep their status.
					if (playerEraBounty.getStatus() == 1 && playerEraBounty.getSweepTime() == null) {
						playerEraBounty.setStatus((byte) 0);
						playerEraBountyProvider.updateDB(playerEraBounty);
						update = true;
					}
				}
			}
		}
		PlayerEraPlotSet playerEraPlotSet = (PlayerEraPlotSet) playerEraPlotProvider.get(user.getId());
		if (type == 0 || type == 2) {
			if (playerEraPlotSet.size() > 0) {
				for (Map<Integer, PlayerEraPlot> map : playerEraPlotSet.getDataMap().values()) {
					for (PlayerEraPlot playerEraPlot : map.values()) {
						if (playerEraPlot.getStatus() == 1) {
							playerEraPlot.setStatus((byte) 0);
							playerEraPlotProvider.updateDB(playerEraPlot);
							update = true;
						}
					}
				}
			}
		}
		
		
		PlayerEraMapSet set = (PlayerEraMapSet) playerEraMapProvider.get(user.getId());
		for (PlayerEraMap playerEraMap : set.values()) {
			if (type != 0 && playerEraMap.getType() != type) {
				continue;
			}
			
			if (playerEraMap.getEraMissionId() == 0) {
				continue;
			}
			
			playerEraMap.resetMap(0);
			playerEraMapProvider.updateDB(playerEraMap);
			update = true;
		}
		
		// The user is sent OTHER_LOGIN and disconnected only when at least one record changed.
		if (update) {
			CmdUtils.sendAndClose(user, GameConstants.OTHER_LOGIN);
		}
	}

	
	
	
	/**
	 * 重置探索状态
	 * 
	 * @param user
	 * @param playerEraMap
	 */
	public void resetEra(IUser user, PlayerEraMap playerEraMap) {
		// Maps with a type of 0 or below are neither reset nor saved.
		if (playerEraMap.getType() <= 0) {
			return;
		}
		
		
		if (playerEraMap.getType() == 1) {
			EraBountyMissionConfig config = (EraBountyMissionConfig) eraBountyMissionConfigProvider.get(playerEraMap.getEraMissionId());
			// With no mission config, the bounty whose id matches the map's mission id is dropped
			// from memory and deleted from the database. Only the first match across all groups is
			// dropped.
			if (config == null) {
				PlayerEraBountySet playerEraBountySet = (PlayerEraBountySet) PlayerEraBountyProvider.getDefault().get(user.getId());
				Map<Byte, Map<Integer, PlayerEraBounty>> map = playerEraBountySet.getMap();
				for (Map<Integer, PlayerEraBounty> m : map.values()) {
					PlayerEraBounty data = null;
					for (Iterator<PlayerEraBounty> iterator = m.values().iterator();iterator.hasNext();) {
						data = iterator.next();
						if (data.getBountyId() == playerEraMap.getEraMissionId()) {
							break;
						}
						data = null;
					}
					// Removal happens after the inner loop ends, so the map is not changed while
					// its iterator is in use.
					if (data != null) {
						m.remove(data.getBountyId());
						playerEraBountyProvider.deleteDB(data);
						break;
					}
				}
			} else {
				PlayerEraBountySet playerEraBountySet = (PlayerEraBountySet) PlayerEraBountyProvider.getDefault().get(user.getId());
				PlayerEraBounty playerEraBounty = playerEraBountySet.getPlayerEraBounty(config.getDifficulty(), config.getId());
				// An ongoing, unswept bounty goes back to status 0; swept or finished ones are
				// left alone.
				if (playerEraBounty != null && playerEraBounty.getStatus() == 1 && playerEraBounty.getSweepTime() == null) {
					playerEraBounty.setStatus((byte) 0);
					playerEraBountyProvider.updateDB(playerEraBounty);
				}
			}
		} else if (playerEraMap.getType() == 2) {
			EraPlotMissionConfig config = (EraPlotMissionConfig) EraPlotMissionConfigProvider.getDefault().get(playerEraMap.getEraMissionId());
			if (config == null) {
				return;
			}
			
			PlayerEraPlotSet playerEraPlotSet = (PlayerEraPlotSet) playerEraPlotProvider.get(user.getId());
			if (playerEraPlotSet.size() > 0) {
				PlayerEraPlot playerEraPlot = playerEraPlotSet.getPlayerEraPlot(config.getType(), config.getId());
				if (playerEraPlot != null && playerEraPlot.getStatus() == 1) {
					playerEraPlot.setStatus((byte) 0);
					playerEraPlotProvider.updateDB(playerEraPlot);
				}
			}
		}
		
		playerEraMap.resetMap(0);
		playerEraMapProvider.updateDB(playerEraMap);
		
		// Offline users are only reset in storage; online ones are also sent OTHER_LOGIN and
		// disconnected.
		if (user.isOnline()) {
			CmdUtils.sendAndClose(user, GameConstants.OTHER_LOGIN);
		}
	}
	
	
	/**
	 * 结束探索
	 * 
	 * @param user
	 * @param submit
	 * @return
	 */
	public short endMap(IUser user, boolean submit) {
		
		PlayerEra playerEra = (PlayerEra) playerEraProvider.get(user.getId());
		
		// Ends whichever map type the player last entered, passing false as the last argument.
		return endMap(user, playerEra.getLastMapType(), submit, false);
	}

	
}
