package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.era.EraEventRewardConfig;
import com.weldavan.game.db.data.era.EraEventRewardConfigProvider;
import com.weldavan.game.db.data.experience.ExperienceAnswerConfig;
import com.weldavan.game.db.data.experience.ExperienceAnswerConfigProvider;
import com.weldavan.game.db.data.experience.ExperienceDiceConfig;
import com.weldavan.game.db.data.experience.ExperienceDiceConfigProvider;
import com.weldavan.game.db.data.experience.ExperienceDiscountConfig;
import com.weldavan.game.db.data.experience.ExperienceDiscountConfigProvider;
import com.weldavan.game.db.data.map.MapConfig;
import com.weldavan.game.db.data.map.MapConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.db.data.stage.StageDataConfig;
import com.weldavan.game.db.data.stage.StageDataConfigProvider;
import com.weldavan.game.db.data.stage.StageMapinfoConfig;
import com.weldavan.game.db.data.stage.StageMapinfoConfigProvider;
import com.weldavan.game.db.data.temp.ItemRateGroupManager;
import com.weldavan.game.db.data.temp.StageTemplate;
import com.weldavan.game.db.data.temp.StageTemplateManager;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoProvider;
import com.weldavan.game.db.user.experience.PlayerExperienceEvent;
import com.weldavan.game.db.user.experience.PlayerExperienceEventProvider;
import com.weldavan.game.db.user.experience.PlayerExperienceMap;
import com.weldavan.game.db.user.experience.PlayerExperienceMapProvider;
import com.weldavan.game.db.user.friend.PlayerFriendProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.StageConstants;
import com.weldavan.game.obj.map.MapEventPojo;
import com.weldavan.game.obj.map.MapObject;
import com.weldavan.game.obj.map.MapObjectPojo;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.game.obj.other.ParamItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CExperienceMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerExperienceEventSet;
import com.weldavan.game.user.set.PlayerFriendSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-player experience map state and timed triggered events (quiz type 1, dice type 2, discount
 * type 3), used through the shared getDefault instance. Stage configs give a chapter key
 * (getMapid), and StageMapinfoConfig.getMapId() turns that into the experience map id used by
 * MapConfig.
 */
public class PlayerExperienceHelper extends LogicService {

	private static PlayerExperienceHelper DEFAULT = new PlayerExperienceHelper();

	public static PlayerExperienceHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());
	private PlayerExperienceMapProvider playerExperienceMapProvider = PlayerExperienceMapProvider.getDefault();
	private PlayerExperienceEventProvider playerExperienceEventProvider = PlayerExperienceEventProvider.getDefault();

	public void sendAllMsg(IUser user) {
		// A stage id of 0 or below means no progress, and the initial stage stands in for it.
		int stageId = user.getStageId() <= 0 ? StageConstants.INIT_STAGE_ID : user.getStageId();
		StageDataConfig sconfig = StageDataConfigProvider.getDefault().get(stageId);
		if (sconfig == null) {
			return;
		}

		StageMapinfoConfig config = StageMapinfoConfigProvider.getDefault().get(sconfig.getMapid());
		if (config == null || config.getMapId() <= 0) {
			return;
		}

		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());
		// A player without a map is placed on the map of the current stage.
		if (playerExperienceMap.getMapId() <= 0) {
			playerExperienceMap.setMapId(config.getMapId());
			playerExperienceMapProvider.updateDB(playerExperienceMap);
		}

		if (playerExperienceMap.getLastTime() <= 0) {
			playerExperienceMap.setLastTime(System.currentTimeMillis());
		}

		S2CExperienceMsg.GetExperienceMsg.Builder builder = S2CExperienceMsg.GetExperienceMsg.newBuilder();
		builder.setMapId(playerExperienceMap.getMapId());
		builder.setPosX(playerExperienceMap.getPosX());
		builder.setPosY(playerExperienceMap.getPosY());
		builder.setChangeMap(false);

		Map<Integer, MapObjectPojo> map = playerExperienceMap.getObjectMap();
		if (!map.isEmpty()) {
			S2CGeneralMsg.MapObjectInfo.Builder bl;
			for (MapObjectPojo objPojo : map.values()) {
				if (objPojo.getEventList().size() > 0) {
					for (MapEventPojo eventPojo : objPojo.getEventList()) {
						if (eventPojo.getIndexList().size() > 0) {
							bl = S2CGeneralMsg.MapObjectInfo.newBuilder();
							bl.setObjectId(objPojo.getObjectId());
							bl.setEventId(eventPojo.getEventId());
							bl.addAllFuncIndex(eventPojo.getIndexList());
							builder.addInfos(bl);
						}
					}
				}
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(1025, builder.build().toByteArray()));

		long now = System.currentTimeMillis();
		if (now - playerExperienceMap.getLastTime() > 1000) {
			long onlineTime = 0;
			synchronized (playerExperienceMap) {
				// Only whole seconds are added, and lastTime jumps to now, so the sub-second
				// remainder is dropped. Example: 2.7 s elapsed adds 2 s. The lock guards against
				// getNewEvent updating the same fields.
				onlineTime = (now - playerExperienceMap.getLastTime()) / 1000;
				if (onlineTime > 0) {
					playerExperienceMap.setLastTime(now);
					playerExperienceMap.setOnlineTime(playerExperienceMap.getOnlineTime() + onlineTime);
				}
			}
		}

		PlayerExperienceEventSet playerExperienceEventSet = playerExperienceEventProvider.get(user.getId());
		S2CExperienceMsg.GetExperienceTriggerEventResponse.Builder ebuilder = S2CExperienceMsg.GetExperienceTriggerEventResponse.newBuilder();
		Collection<PlayerExperienceEvent> list = playerExperienceEventSet.values();
		for (PlayerExperienceEvent event : list) {
			// Expired events are left out of the list but stay stored until scanning removes them.
			if (event.isEnd(now)) {
				continue;
			}
			ebuilder.addInfos(buildEvent(event));
		}

		// Online time is clamped to the int range for the message.
		ebuilder.setOnlineTime(playerExperienceMap.getOnlineTime() > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) playerExperienceMap.getOnlineTime());
		ebuilder.setLastTime(playerExperienceMap.getLastTime());
		ebuilder.setOnlineNum(playerExperienceMap.getOnlineNum());
		CmdUtils.sendCMD(user, new CommandMessage(1028, ebuilder.build().toByteArray()));

	}

	/**
	 * This walks the func 31/39 links from eventId and returns true when a link reaches an event
	 * already on the path, including eventId itself. Only the first link to an unvisited event is
	 * followed. When no such link exists, the result is false.
	 */
	private boolean checkSubEvent(int mapId, int eventId, List<Integer> list) {

		if (list.contains(eventId)) {
			return true;
		}
		list.add(eventId);
		List<MapEventConfig> configs = MapEventConfigProvider.getDefault().getMapEventConfigs(mapId, eventId);

		if (configs != null) {
			int newEventId;
			for (MapEventConfig cf : configs) {
				for (MapSubFunc[] mapSubFuncs : cf.getSubFuncList()) {
					for (MapSubFunc mapSubFunc : mapSubFuncs) {
						if (mapSubFunc.getFuncId() == 31 || mapSubFunc.getFuncId() == 39) {
							newEventId = (Integer) mapSubFunc.getFuncParamObj();
							if (newEventId == eventId) {
								return true;
							}

							if (!list.contains(newEventId)) {
								return checkSubEvent(mapId, newEventId, list);
							}

						}
					}
				}
			}
			return false;
		}

		return false;
	}

	public short updateEvent(IUser user, int objId, int eventId, int subIndex, int funcIndex, boolean plot) {
		// Plot steps are only echoed back as success; nothing is recorded.
		if (plot) {// 观看剧情
			getDefault().sendEventMsg(user, objId, eventId, subIndex, true);
			return 0;
		}

		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		if (playerExperienceMap.getMapId() <= 0) {
			return 3;
		}

		int mapId = playerExperienceMap.getMapId();

		MapConfig config = MapConfigProvider.getDefault().get(mapId);
		if (config == null) {
			return 1037;
		}

		MapObject mapObject = config.getMapObject(objId);
		if (mapObject == null) {
			return 1038;
		}

		MapObjectPojo mapObjectPojo = playerExperienceMap.getMapObjectPojo(objId);
		if (mapObjectPojo == null) {
			mapObjectPojo = new MapObjectPojo(objId);
			playerExperienceMap.getObjectMap().put(objId, mapObjectPojo);
		}

		MapEventPojo eventPojo = mapObjectPojo.getMapEventPojo(eventId);
		if (eventPojo == null) {
			if (mapObject.getEventId() != eventId) {
				// Creating progress for the object's own event is always allowed. Any other event
				// is refused when its link chain loops back.
				if (checkSubEvent(mapId, eventId, new ArrayList<Integer>())) {
					return 3850;
				}
			}

			eventPojo = new MapEventPojo(eventId);
			mapObjectPojo.getEventList().add(eventPojo);
		}

		MapEventConfig econfig = MapEventConfigProvider.getDefault().getMapEventConfig(mapId, eventId, subIndex);
		if (econfig == null) {
			return 1039;
		}

		// For funcType 1, funcIndex is a 1-based position in subFuncList. Otherwise index 1
		// selects the main functions and index 2 upward maps to subFuncList[funcIndex - 2], so one
		// extra index is accepted. Example: with 3 sub groups and funcType 2, funcIndex 1..4
		// passes.
		if (funcIndex <= 0 || (econfig.getFuncType() == 1 ? funcIndex : funcIndex - 1) > econfig.getSubFuncList().size()) {
			return 1;
		}

		// subIndex may be at most one past the recorded steps: either the next open step or a
		// replay of a finished one. Example: with 2 recorded steps, subIndex 1..3 passes and 4 is
		// rejected.
		if (subIndex - 1 > eventPojo.getIndexList().size()) {
			return 3853;
		}

		MapSubFunc[] funcs = getMapSubFunc(econfig, funcIndex);

		// A step already recorded is only echoed back as success, with no function run again and
		// nothing stored. The one exception is the last recorded step of a funcType 3 config
		// chosen with any funcIndex other than 2, which falls through and runs its functions
		// again.
		if (subIndex <= eventPojo.getIndexList().size() && (subIndex != eventPojo.getIndexList().size() || econfig.getFuncType() != 3 || funcIndex == 2)) {
			sendEventMsg(user, mapObjectPojo.getObjectId(), eventId, subIndex, true);

			for (MapSubFunc func : funcs) {
				if (func.getFuncId() == 11) {
					S2CExperienceMsg.NoticeExperienceEventFinishMsg.Builder builder = S2CExperienceMsg.NoticeExperienceEventFinishMsg.newBuilder();

					CmdUtils.sendCMD(user, new CommandMessage(1037, builder.build().toByteArray()));
					break;
				}
			}
			return 0;
		}

		for (MapSubFunc func : funcs) {
			if (func.isParamError()) {
				continue;
			}

			if (func.getFuncId() == 18) {
				// Func 18 hands everything to enterNextMap, so the later functions and
				// updateMapEvent are skipped for this step.
				return enterNextMap(user, objId, eventId, subIndex);
			} else {
				if (func.getFuncParamObj() == null) {
					continue;
				}

				if (func.getFuncId() == 11) {
					int[] funcParams = (int[]) func.getFuncParamObj();
					// Any code other than 1289 aborts and is returned as is. With 1289 the finish
					// notice is sent, and the remaining functions still run.
					short code = PlayerStageHelper.getDefault().challengeStage(user, funcParams[0], playerExperienceMap, mapObjectPojo, eventPojo, econfig, funcIndex, false);
					if (code != 1289) {
						return code;
					} else {
						S2CExperienceMsg.NoticeExperienceEventFinishMsg.Builder builder = S2CExperienceMsg.NoticeExperienceEventFinishMsg.newBuilder();
						CmdUtils.sendCMD(user, new CommandMessage(1037, builder.build().toByteArray()));
						continue;
					}
				} else if (func.getFuncId() == 14) {
					Resource[] resources = (Resource[]) func.getFuncParamObj();
					// Resources are given only when the first entry has a non-zero type.
					if (resources.length > 0 && resources[0].type != 0) {
						DropUtil.give(user, resources, 1025, (byte) 1);
					}
				} else if (func.getFuncId() == 15) {
					Resource[] resources = (Resource[]) func.getFuncParamObj();
					List<DropItem> items = ItemUtil.toItems(resources);
					DropUtil.lost(user, items, 1025);
				} else if (func.getFuncId() == 19) {
				} else if (func.getFuncId() == 49) {
					int dropId = (Integer) func.getFuncParamObj();
					EraEventRewardConfig erconfig = EraEventRewardConfigProvider.getDefault().get(dropId);
					if (erconfig != null) {
						List<DropItem> list = ItemRateGroupManager.getDefault().drop(erconfig.getDropIds(), user.getLevel(), user.getVipLevel());
						if (list != null && !list.isEmpty()) {
							DropUtil.give(user, list, 1025, (byte) 1);
						}
					}
				} else if (func.getFuncId() == 48) {
					// Func 48 returns before updateMapEvent, so the step is not recorded.
					// Functions earlier in the array have already been applied.
					return 3;
				} else if (func.getFuncId() == 62) {
					int[] vals = (int[]) func.getFuncParamObj();
					PlayerRoleMemoirsHelper.getDefault().triggerMemoirByMap(user, playerExperienceMap.getMapId(), vals[0], false);
				} else if (func.getFuncId() == 67) {
					PlayerRoleMemoirsHelper.getDefault().trigger(user, (Integer) func.getFuncParamObj(), true);
				}
			}
		}

		updateMapEvent(user, playerExperienceMap, mapObjectPojo, eventPojo, econfig, funcIndex, true);

		return 0;
	}

	/**
	 * Fights only the func 11 stages in the first group of each unfinished step of the object's
	 * event and of its func 39 sub-events, stopping at any code other than 1289. The rest of the
	 * skip is left to skipEventFinish, whose return code is ignored.
	 */
	public short skipEvent(IUser user, int objId) {
		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		if (playerExperienceMap.getMapId() <= 0) {
			return 3;
		}

		int mapId = playerExperienceMap.getMapId();

		MapConfig config = MapConfigProvider.getDefault().get(mapId);
		if (config == null) {
			return 1037;
		}

		MapObject mapObject = config.getMapObject(objId);
		if (mapObject == null) {
			return 1038;
		}

		if (mapObject.getEventId() <= 0) {
			return 1040;
		}

		List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(mapId, mapObject.getEventId());
		if (econfigs == null || econfigs.isEmpty()) {
			return 3;
		}

		MapObjectPojo mapObjectPojo = playerExperienceMap.getMapObjectPojo(objId);
		if (mapObjectPojo == null) {
			mapObjectPojo = new MapObjectPojo(objId);
			playerExperienceMap.getObjectMap().put(objId, mapObjectPojo);
		}

		MapEventPojo eventPojo = mapObjectPojo.getMapEventPojo(mapObject.getEventId());
		if (eventPojo == null) {
			eventPojo = new MapEventPojo(mapObject.getEventId());
			mapObjectPojo.getEventList().add(eventPojo);
		}

		List<Integer> indexs = eventPojo.getIndexList();

		for (MapEventConfig econfig : econfigs) {
			// A step whose subIndex is within the recorded count is done.
			if (indexs.size() >= econfig.getSubIndex()) {
				continue;
			}

			MapSubFunc[] funcs = econfig.getSubFuncList().get(0);
			for (MapSubFunc func : funcs) {
				if (func.getFuncParamObj() == null) {
					continue;
				}

				if (func.getFuncId() == 11) {
					int[] funcParams = (int[]) func.getFuncParamObj();
					short code = PlayerStageHelper.getDefault().challengeStage(user, funcParams[0], playerExperienceMap, mapObjectPojo, eventPojo, econfig, econfig.getSubIndex(), true);
					if (code != 1289) {
						return code;
					} else {
						S2CExperienceMsg.NoticeExperienceEventFinishMsg.Builder builder = S2CExperienceMsg.NoticeExperienceEventFinishMsg.newBuilder();
						CmdUtils.sendCMD(user, new CommandMessage(1037, builder.build().toByteArray()));
						continue;
					}
				} else if (func.getFuncId() == 39) {
					int eventId = (Integer) func.getFuncParamObj();

					List<MapEventConfig> seconfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(mapId, eventId);
					if (seconfigs == null || seconfigs.isEmpty()) {
						continue;
					}

					MapEventPojo seventPojo = mapObjectPojo.getMapEventPojo(eventId);
					if (seventPojo == null) {
						seventPojo = new MapEventPojo(eventId);
						mapObjectPojo.getEventList().add(seventPojo);
					}

					for (MapEventConfig seconfig : seconfigs) {
						MapSubFunc[] sfuncs = seconfig.getSubFuncList().get(0);
						for (MapSubFunc sfunc : sfuncs) {
							if (sfunc.getFuncParamObj() == null) {
								continue;
							}

							if (sfunc.getFuncId() == 11) {
								int[] funcParams = (int[]) sfunc.getFuncParamObj();
								short code = PlayerStageHelper.getDefault().challengeStage(user, funcParams[0], playerExperienceMap, mapObjectPojo, seventPojo, seconfig,
										seconfig.getSubIndex(), true);
								if (code != 1289) {
									return code;
								} else {
									S2CExperienceMsg.NoticeExperienceEventFinishMsg.Builder builder = S2CExperienceMsg.NoticeExperienceEventFinishMsg.newBuilder();
									CmdUtils.sendCMD(user, new CommandMessage(1037, builder.build().toByteArray()));
									continue;
								}
							}
						}
					}
				}

			}
		}

		skipEventFinish(user, objId, false);

		return 0;
	}

	/**
	 * Applies the non-fight functions in the first group of each unfinished step and records
	 * choice 1. Func 18 hands off to enterNextMap. Func 19 is skipped on the root event but
	 * creates a triggered event for sub-events.
	 */
	public short skipEventFinish(IUser user, int objId, boolean fight) {
		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		if (playerExperienceMap.getMapId() <= 0) {
			return 3;
		}

		int mapId = playerExperienceMap.getMapId();

		MapConfig config = MapConfigProvider.getDefault().get(mapId);
		if (config == null) {
			return 1037;
		}

		MapObject mapObject = config.getMapObject(objId);
		if (mapObject == null) {
			return 1038;
		}

		if (mapObject.getEventId() <= 0) {
			return 1040;
		}

		List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(mapId, mapObject.getEventId());

		MapObjectPojo mapObjectPojo = playerExperienceMap.getMapObjectPojo(objId);
		if (mapObjectPojo == null) {
			mapObjectPojo = new MapObjectPojo(objId);
			playerExperienceMap.getObjectMap().put(objId, mapObjectPojo);
		}

		MapEventPojo eventPojo = mapObjectPojo.getMapEventPojo(mapObject.getEventId());
		if (eventPojo == null) {
			eventPojo = new MapEventPojo(mapObject.getEventId());
			mapObjectPojo.getEventList().add(eventPojo);
		}

		List<Integer> indexs = eventPojo.getIndexList();

		for (MapEventConfig econfig : econfigs) {
			if (indexs.size() >= econfig.getSubIndex()) {
				continue;
			}

			MapSubFunc[] funcs = econfig.getSubFuncList().get(0);
			for (MapSubFunc func : funcs) {
				if (func.isParamError()) {
					continue;
				}

				if (func.getFuncId() == 18) {
					return enterNextMap(user, objId, mapObject.getEventId(), econfig.getSubIndex());
				} else {
					if (func.getFuncParamObj() == null) {
						continue;
					}

					if (func.getFuncId() == 19) {
						continue;
					} else if (func.getFuncId() == 62) {
						int[] vals = (int[]) func.getFuncParamObj();
						PlayerRoleMemoirsHelper.getDefault().triggerMemoirByMap(user, playerExperienceMap.getMapId(), vals[0], false);
					} else if (func.getFuncId() == 67) {
						PlayerRoleMemoirsHelper.getDefault().trigger(user, (Integer) func.getFuncParamObj(), true);
					} else if (func.getFuncId() == 39) {
						int eventId = (Integer) func.getFuncParamObj();

						List<MapEventConfig> seconfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(mapId, eventId);
						if (seconfigs == null || seconfigs.isEmpty()) {
							continue;
						}

						MapEventPojo seventPojo = mapObjectPojo.getMapEventPojo(eventId);
						if (seventPojo == null) {
							seventPojo = new MapEventPojo(eventId);
							mapObjectPojo.getEventList().add(seventPojo);
						}

						List<Integer> sindexs = seventPojo.getIndexList();

						for (MapEventConfig seconfig : seconfigs) {
							if (sindexs.size() >= seconfig.getSubIndex()) {
								continue;
							}

							MapSubFunc[] sfuncs = seconfig.getSubFuncList().get(0);
							for (MapSubFunc sfunc : sfuncs) {
								if (sfunc.getFuncParamObj() == null) {
									continue;
								}

								if (sfunc.getFuncId() == 19) {
									short code = addEvent(user, (Byte) sfunc.getFuncParamObj());
									if (code != 0) {
										return code;
									}
								} else if (sfunc.getFuncId() == 62) {
									int[] vals = (int[]) sfunc.getFuncParamObj();
									PlayerRoleMemoirsHelper.getDefault().triggerMemoirByMap(user, playerExperienceMap.getMapId(), vals[0], false);
								} else if (sfunc.getFuncId() == 67) {
									PlayerRoleMemoirsHelper.getDefault().trigger(user, (Integer) sfunc.getFuncParamObj(), true);
								}
							}

							updateMapEvent(user, playerExperienceMap, mapObjectPojo, seventPojo, seconfig, 1, true);
						}
					}

				}

			}

			updateMapEvent(user, playerExperienceMap, mapObjectPojo, eventPojo, econfig, 1, true);
		}

		S2CExperienceMsg.SkipExperienceMapObjResponse.Builder builder = S2CExperienceMsg.SkipExperienceMapObjResponse.newBuilder();
		builder.setObjectId(objId);
		builder.setFight(fight);

		CmdUtils.sendCMD(user, (short) 1044, builder.build().toByteArray());

		return 0;
	}

	/**
	 * Maps funcIndex to a function group. Example: with main functions and funcType 2, 1 gives
	 * mainFuncs and 2 gives subFuncList[0]. Without main functions, or with funcType 1, 2 gives
	 * subFuncList[1].
	 */
	private MapSubFunc[] getMapSubFunc(MapEventConfig econfig, int funcIndex) {
		MapSubFunc[] funcs = null;

		if (econfig.getFuncType() == 1 || econfig.getMainFuncs() == null) {
			funcs = econfig.getSubFuncList().get(funcIndex - 1);
		} else {
			if (funcIndex <= 1) {
				funcs = econfig.getMainFuncs();
			} else {
				funcs = econfig.getSubFuncList().get(funcIndex - 2);
			}
		}

		return funcs;
	}

	public void noticeFailEventMsg(IUser user, int objId, int eventId, int subIndex) {
		S2CExperienceMsg.FailExperienceEventMsg.Builder builder = S2CExperienceMsg.FailExperienceEventMsg.newBuilder();
		builder.setObjectId(objId);
		builder.setEventId(eventId);
		builder.setSubIndex(subIndex);

		CmdUtils.sendCMD(user, new CommandMessage(1038, builder.build().toByteArray()));
	}

	public boolean skipStageByName(IUser user, String name) {
		StageDataConfig config = StageDataConfigProvider.getDefault().getByName(name);
		if (config == null) {
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 3);
			return false;
		}

		if (user.getStageId() >= config.getId()) {
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 1289);
			return false;
		}

		return skipStage(user, config.getId());
	}

	/**
	 * Marks every map object's event chain with a stage at or below stageId as done and passes
	 * those stages. Returns false only when a needed config is missing or the target is not ahead.
	 */
	public boolean skipStage(IUser user, int stageId) {
		if (user.getStageId() >= stageId) {
			return false;
		}

		int oldId = user.getStageId() <= 0 ? StageConstants.INIT_STAGE_ID : user.getStageId();

		StageDataConfig osdconfig = StageDataConfigProvider.getDefault().get(oldId);
		if (osdconfig == null) {
			return false;
		}

		StageDataConfig sdconfig = StageDataConfigProvider.getDefault().get(stageId);
		if (sdconfig == null || sdconfig.getMapid() <= 0) {
			return false;
		}

		// The map is switched first, so that the marking below runs on the target map.
		if (osdconfig.getMapid() != sdconfig.getMapid()) {
			skipMap(user, sdconfig.getMapid());
		}

		StageMapinfoConfig smconfig = StageMapinfoConfigProvider.getDefault().get(sdconfig.getMapid());
		if (smconfig == null || smconfig.getMapId() <= 0) {
			return false;
		}

		MapConfig emconfig = MapConfigProvider.getDefault().get(smconfig.getMapId());
		if (emconfig == null) {
			return false;
		}

		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());
		// If the map still differs after skipMap, nothing is marked, but true is returned.
		if (playerExperienceMap.getMapId() != emconfig.getMapId()) {
			return true;
		}

		boolean update = false;

		Map<Integer, int[]> orderMap = new HashMap<>();
		List<StageTemplate> temps = new ArrayList<>();

		for (MapObject mapObject : emconfig.getAllMapOjbects()) {
			if (mapObject.getEventId() <= 0) {
				continue;
			}

			List<Integer> list = new ArrayList<>();
			if (!findEventByStageId(playerExperienceMap.getMapId(), mapObject.getEventId(), stageId, list)) {
				continue;
			}

			update = true;

			for (int eventId : list) {
				List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(playerExperienceMap.getMapId(), eventId);
				if (econfigs == null) {
					continue;
				}

				MapObjectPojo mapObjectPojo = playerExperienceMap.getMapObjectPojo(mapObject.getId());
				if (mapObjectPojo == null) {
					mapObjectPojo = new MapObjectPojo(mapObject.getId());
					playerExperienceMap.getObjectMap().put(mapObject.getId(), mapObjectPojo);
				}

				for (int j = 0; j < econfigs.size(); j++) {
					MapEventConfig econfig = econfigs.get(j);

					MapEventPojo mapEventPojo = mapObjectPojo.getMapEventPojo(econfig.getEventId());
					if (mapEventPojo == null) {
						mapEventPojo = new MapEventPojo(econfig.getEventId());
						mapObjectPojo.getEventList().add(mapEventPojo);
					}

					int index = 0;
					List<MapSubFunc[]> mapSubFuncs = econfig.getSubFuncList();
					// The break only leaves the inner loop, so index ends at the last group
					// containing a func 11. Example: groups [A, B(11), C(11)] give index 2 and
					// record 3.
					for (int i = 0; i < mapSubFuncs.size(); i++) {
						MapSubFunc[] fs = mapSubFuncs.get(i);
						for (MapSubFunc mapSubFunc : fs) {
							if (mapSubFunc.getFuncId() == 11) {
								index = i;
								break;
							} else if (mapSubFunc.getFuncId() == 62) {
								int[] vals = (int[]) mapSubFunc.getFuncParamObj();
								PlayerRoleMemoirsHelper.getDefault().triggerMemoirByMap(user, playerExperienceMap.getMapId(), vals[0], false);
							} else if (mapSubFunc.getFuncId() == 67) {
								PlayerRoleMemoirsHelper.getDefault().trigger(user, (Integer) mapSubFunc.getFuncParamObj(), false);
							}
						}
					}

					// Steps are appended only while fewer are recorded than the event has configs.
					if (mapEventPojo.getIndexList().size() < econfigs.size()) {
						mapEventPojo.getIndexList().add(index + 1);
					}

					MapSubFunc[] funcs = econfig.getSubFuncList().get(index);
					for (MapSubFunc fc : funcs) {
						if (fc.getFuncId() == 11) {
							int[] funcParams = (int[]) fc.getFuncParamObj();
							StageTemplate stageTemplate = StageTemplateManager.getDefault().getStageTemplate(funcParams[0]);
							if (stageTemplate != null) {
								temps.add(stageTemplate);
								// Keyed by stage id, so two events with the same stage keep only
								// the later one.
								orderMap.put(stageTemplate.getId(), new int[] { mapObject.getId(), eventId });
							}
						} else if (fc.getFuncId() == 67) {
							PlayerRoleMemoirsHelper.getDefault().trigger(user, (Integer) fc.getFuncParamObj(), false);
						} else if (fc.getFuncId() == 62) {
							int[] vals = (int[]) fc.getFuncParamObj();
							PlayerRoleMemoirsHelper.getDefault().triggerMemoirByMap(user, playerExperienceMap.getMapId(), vals[0], false);
						}
					}
				}
			}

		}

		if (!temps.isEmpty()) {
			if (temps.size() > 1) {
				// Stages are passed in ascending id order, and map orders are saved in the same
				// order below.
				Collections.sort(temps, new Comparator<StageTemplate>() {

					@Override
					public int compare(StageTemplate o1, StageTemplate o2) {
						return o1.getId() - o2.getId();
					}

				});
			}
			for (StageTemplate stageTemplate : temps) {
				PlayerStageHelper.getDefault().pass(user, stageTemplate, null, (byte) 3);
			}
		}

		if (!orderMap.isEmpty()) {
			List<Integer> list = new ArrayList<>(orderMap.keySet());
			Collections.sort(list);
			for (int id : list) {
				int[] vals = orderMap.get(id);
				saveMapOrder(user, vals[0], vals[1]);
			}
		}

		if (update) {
			playerExperienceMap.initMapObjectStr();
			playerExperienceMapProvider.updateDB(playerExperienceMap);
		}

		sendAllMsg(user);
		return true;
	}

	/**
	 * Returns the first func 11 stage id reachable from the event, following the first 31/39 link
	 * met. It returns 0 when the configs are missing or no stage is found.
	 */
	private int findStageId(int mapId, int eventId) {
		List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(mapId, eventId);
		if (econfigs == null) {
			logger.error("error : {}, {}", mapId, eventId);
			return 0;
		}

		for (MapEventConfig econfig : econfigs) {
			for (MapSubFunc[] funcs : econfig.getSubFuncList()) {
				for (MapSubFunc func : funcs) {
					if (func.getFuncId() == 11) {
						return ((int[]) func.getFuncParamObj())[0];
					} else if (func.getFuncId() == 31 || func.getFuncId() == 39) {
						return findStageId(mapId, (Integer) func.getFuncParamObj());
					}
				}
			}
		}

		return 0;
	}

	/**
	 * maxId is the highest stage reachable from an object whose first event has at least one
	 * recorded step. When it matches the player's stage, the map is only resent.
	 */
	public boolean repairStage(IUser user) {
		int maxId = 0;

		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		MapConfig emconfig = MapConfigProvider.getDefault().get(playerExperienceMap.getMapId());
		if (emconfig == null) {
			return false;
		}

		Map<Integer, MapObjectPojo> objMap = playerExperienceMap.getObjectMap();
		for (MapObjectPojo maObjectPojo : objMap.values()) {
			MapObject mapObject = emconfig.getMapObject(maObjectPojo.getObjectId());
			if (mapObject == null || mapObject.getEventId() <= 0) {
				continue;
			}

			int stageId = findStageId(emconfig.getMapId(), mapObject.getEventId());
			if (stageId <= 0 || maObjectPojo.getEventList().size() <= 0 || maObjectPojo.getEventList().get(0).getIndexList().size() <= 0) {
				continue;
			}

			if (maxId == 0 || maxId < stageId) {
				maxId = stageId;
			}
		}

		int curId = user.getStageId();
		if (curId == maxId) {
			getMap(user);
			return false;
		}

		int mid = 0;

		if (curId > 0) {
			StageDataConfig osdconfig = StageDataConfigProvider.getDefault().get(curId);
			if (osdconfig == null) {
				return false;
			}

			mid = osdconfig.getMapid();

			if (maxId > 0) {
				StageDataConfig sdconfig = StageDataConfigProvider.getDefault().get(maxId);
				if (sdconfig == null) {
					return false;
				}
				// When the record and the stage lie on different chapters, the map is switched to
				// the stage's chapter, and the replay goes up to curId.
				if (sdconfig.getMapid() != osdconfig.getMapid()) {
					skipMap(user, osdconfig.getMapid());
					
					emconfig = MapConfigProvider.getDefault().get(playerExperienceMap.getMapId());
					maxId = curId;
				} else if (curId < maxId) {
					maxId = curId;
					
					playerExperienceMap.resetMap(emconfig.getMapId());
					playerExperienceMapProvider.updateDB(playerExperienceMap);
				}
			} else {
				StageMapinfoConfig mconfig = StageMapinfoConfigProvider.getDefault().get(osdconfig.getMapid());
				if (mconfig.getMapId() != playerExperienceMap.getMapId()) {
					skipMap(user, osdconfig.getMapid());
					
					emconfig = MapConfigProvider.getDefault().get(playerExperienceMap.getMapId());
					maxId = curId;
				}
			}
		} else {
			StageDataConfig sdconfig = StageDataConfigProvider.getDefault().get(maxId);
			if (sdconfig == null) {
				return false;
			}
			mid = sdconfig.getMapid();
		}

		StageMapinfoConfig smconfig = StageMapinfoConfigProvider.getDefault().get(mid);
		if (smconfig == null || smconfig.getMapId() <= 0) {
			return false;
		}

		boolean update = false;

		Map<Integer, int[]> orderMap = new HashMap<>();

		for (MapObject mapObject : emconfig.getAllMapOjbects()) {
			if (mapObject.getEventId() <= 0) {
				continue;
			}

			List<Integer> list = new ArrayList<>();
			if (!findEventByStageId(playerExperienceMap.getMapId(), mapObject.getEventId(), maxId, list)) {
				continue;
			}

			update = true;

			for (int eventId : list) {
				List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(playerExperienceMap.getMapId(), eventId);
				if (econfigs == null) {
					continue;
				}

				MapObjectPojo mapObjectPojo = playerExperienceMap.getMapObjectPojo(mapObject.getId());
				if (mapObjectPojo == null) {
					mapObjectPojo = new MapObjectPojo(mapObject.getId());
					playerExperienceMap.getObjectMap().put(mapObject.getId(), mapObjectPojo);
				}

				for (int j = 0; j < econfigs.size(); j++) {
					MapEventConfig econfig = econfigs.get(j);

					MapEventPojo mapEventPojo = mapObjectPojo.getMapEventPojo(econfig.getEventId());
					if (mapEventPojo == null) {
						mapEventPojo = new MapEventPojo(econfig.getEventId());
						mapObjectPojo.getEventList().add(mapEventPojo);
					}

					int index = 0;
					List<MapSubFunc[]> mapSubFuncs = econfig.getSubFuncList();
					for (int i = 0; i < mapSubFuncs.size(); i++) {
						MapSubFunc[] fs = mapSubFuncs.get(i);
						for (MapSubFunc mapSubFunc : fs) {
							if (mapSubFunc.getFuncId() == 11) {
								index = i;
								break;
							}
						}
					}

					if (mapEventPojo.getIndexList().size() < econfigs.size()) {
						mapEventPojo.getIndexList().add(index + 1);
					}

					MapSubFunc[] funcs = econfig.getSubFuncList().get(index);
					for (MapSubFunc fc : funcs) {
						if (fc.getFuncId() == 11) {
							int[] funcParams = (int[]) fc.getFuncParamObj();
							StageTemplate stageTemplate = StageTemplateManager.getDefault().getStageTemplate(funcParams[0]);
							if (stageTemplate != null) {
								// Unlike skipStage, stages are passed here in map-object order,
								// not sorted.
								PlayerStageHelper.getDefault().pass(user, stageTemplate, null, (byte) 3);
								orderMap.put(stageTemplate.getId(), new int[] { mapObject.getId(), eventId });
							}
						}
					}
				}
			}

		}

		if (!orderMap.isEmpty()) {
			List<Integer> list = new ArrayList<>(orderMap.keySet());
			Collections.sort(list);
			for (int id : list) {
				int[] vals = orderMap.get(id);
				saveMapOrder(user, vals[0], vals[1]);
			}
		}

		if (update) {
			playerExperienceMap.initMapObjectStr();
			playerExperienceMapProvider.updateDB(playerExperienceMap);
		}

		// Changes are stored for offline players too; only the push needs a session.
		if (user.isOnline()) {
			sendAllMsg(user);
		}

		return true;
	}

	/**
	 * This follows func 31/39 links until a func 11 whose stage id is at or below stageId is
	 * found. Only the event holding that func 11 is added to eventIds; events passed through are
	 * not. A func 11 above stageId does not end the scan. Links to ids of 0 or below are ignored.
	 */
	private boolean findEventByStageId(int mapId, int eventId, int stageId, List<Integer> eventIds) {
		if (eventIds.contains(eventId)) {
			logger.error("find funcId error : {}, {}, {}", mapId, eventId, stageId);
			return false;
		}

		List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(mapId, eventId);
		if (econfigs == null) {
			logger.error("find funcId error : {}, {}, {}", mapId, eventId, stageId);
			return false;
		}

		for (MapEventConfig econfig : econfigs) {
			for (MapSubFunc[] funcs : econfig.getSubFuncList()) {
				for (MapSubFunc func : funcs) {
					if (func.getFuncId() == 11) {
						int[] funcParams = (int[]) func.getFuncParamObj();
						if (funcParams[0] <= stageId) {
							eventIds.add(eventId);
							return true;
						}
					} else if (func.getFuncId() == 31 || func.getFuncId() == 39) {
						int newEventId = (Integer) func.getFuncParamObj();
						if (newEventId > 0) {
							return findEventByStageId(mapId, newEventId, stageId, eventIds);
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * mapId is a stage chapter key, and its StageMapinfoConfig.getMapId() gives the experience map
	 * id.
	 */
	public boolean skipMap(IUser user, int mapId) {

		int stageId = user.getStageId() <= 0 ? StageConstants.INIT_STAGE_ID : user.getStageId();

		StageDataConfig sdconfig = StageDataConfigProvider.getDefault().get(stageId);
		if (sdconfig == null) {
			return false;
		}

		// Checked for presence only.
		StageMapinfoConfig smconfig = StageMapinfoConfigProvider.getDefault().get(sdconfig.getMapid());
		if (smconfig == null) {
			return false;
		}

		StageMapinfoConfig smconfig1 = StageMapinfoConfigProvider.getDefault().get(mapId);
		if (smconfig1 == null || smconfig1.getMapId() <= 0) {
			return false;
		}

		MapConfig emconfig = MapConfigProvider.getDefault().get(smconfig1.getMapId());
		if (emconfig == null) {
			return false;
		}

		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());
		// Moving forward passes every func 11 stage on the experience maps from the current one up
		// to the target (exclusive) in ascending stage id, then resets to the target. Map ids are
		// walked as consecutive integers, and missing ones are skipped.
		if (playerExperienceMap.getMapId() < emconfig.getMapId()) {

			MapConfig oemconfig = null;
			List<StageTemplate> list = new ArrayList<>();

			for (int i = playerExperienceMap.getMapId(); i < smconfig1.getMapId(); i++) {
				oemconfig = MapConfigProvider.getDefault().get(i);
				if (oemconfig == null) {
					continue;
				}

				List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(oemconfig.getMapId());
				if (econfigs == null) {
					continue;
				}

				for (int j = 0; j < econfigs.size(); j++) {
					MapEventConfig econfig = econfigs.get(j);
					for (MapSubFunc[] funcs : econfig.getSubFuncList()) {
						for (MapSubFunc mapSubFunc : funcs) {
							if (mapSubFunc.getFuncId() == 11) {
								int[] funcParams = (int[]) mapSubFunc.getFuncParamObj();
								StageTemplate stageTemplate = StageTemplateManager.getDefault().getStageTemplate(funcParams[0]);
								if (stageTemplate != null) {
									list.add(stageTemplate);
								}
							} else if (mapSubFunc.getFuncId() == 62) {
								int[] vals = (int[]) mapSubFunc.getFuncParamObj();
								PlayerRoleMemoirsHelper.getDefault().triggerMemoirByMap(user, oemconfig.getMapId(), vals[0], false);
							} else if (mapSubFunc.getFuncId() == 67) {
								PlayerRoleMemoirsHelper.getDefault().trigger(user, (Integer) mapSubFunc.getFuncParamObj(), false);
							}
						}
					}
				}
			}

			if (!list.isEmpty()) {
				if (list.size() > 1) {
					Collections.sort(list, new Comparator<StageTemplate>() {

						@Override
						public int compare(StageTemplate o1, StageTemplate o2) {
							return o1.getId() - o2.getId();
						}

					});
				}

				for (StageTemplate stageTemplate : list) {
					PlayerStageHelper.getDefault().pass(user, stageTemplate, null, (byte) 3);
				}
			}

			playerExperienceMap.resetMap(emconfig.getMapId());
			playerExperienceMapProvider.updateDB(playerExperienceMap);

			S2CExperienceMsg.GetExperienceMsg.Builder builder = S2CExperienceMsg.GetExperienceMsg.newBuilder();
			builder.setMapId(playerExperienceMap.getMapId());
			builder.setPosX(playerExperienceMap.getPosX());
			builder.setPosY(playerExperienceMap.getPosY());
			builder.setChangeMap(false);

			CmdUtils.sendCMD(user, new CommandMessage(1025, builder.build().toByteArray()));

			return true;
		}

		// When staying or moving back, the lowest stage on the current map is found. If the player
		// is past it, progress is rolled back to the stage before it, or to 0 when it has none.
		StageTemplate mintemp = null;

		MapConfig oemconfig = MapConfigProvider.getDefault().get(playerExperienceMap.getMapId());
		if (oemconfig != null) {
			List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(oemconfig.getMapId());
			if (econfigs != null) {
				for (int j = 0; j < econfigs.size(); j++) {
					MapEventConfig econfig = econfigs.get(j);
					for (MapSubFunc[] funcs : econfig.getSubFuncList()) {
						for (MapSubFunc mapSubFunc : funcs) {
							if (mapSubFunc.getFuncId() == 11) {
								int[] funcParams = (int[]) mapSubFunc.getFuncParamObj();
								StageTemplate stageTemplate = StageTemplateManager.getDefault().getStageTemplate(funcParams[0]);
								if (stageTemplate != null && (mintemp == null || mintemp.getId() > stageTemplate.getId())) {
									mintemp = stageTemplate;
								}
							}
						}
					}
				}
			}
		}

		playerExperienceMap.resetMap(emconfig.getMapId());
		playerExperienceMapProvider.updateDB(playerExperienceMap);

		if (mintemp != null) {
			if (mintemp.getId() < user.getStageId()) {
				PlayerInfo info = (PlayerInfo) user.getPlayerInfo();
				info.setStageId(mintemp.getPrevStage() == null ? 0 : mintemp.getPrevStage().getId());
				PlayerInfoProvider.getDefault().updateDB(info);

				PlayerStageHelper.getDefault().sendStageMsg(user);
			}
		}

		S2CExperienceMsg.GetExperienceMsg.Builder builder = S2CExperienceMsg.GetExperienceMsg.newBuilder();
		builder.setMapId(playerExperienceMap.getMapId());
		builder.setPosX(playerExperienceMap.getPosX());
		builder.setPosY(playerExperienceMap.getPosY());
		builder.setChangeMap(false);

		CmdUtils.sendCMD(user, new CommandMessage(1025, builder.build().toByteArray()));

		return true;
	}

	/**
	 * Rejects a chapter beyond the one of the player's current stage, checked both by chapter key
	 * and by experience map id. A player with no progress skips these checks.
	 */
	public boolean resetMap(IUser user, int mapId, boolean resetMap) {
		StageMapinfoConfig smconfig1 = StageMapinfoConfigProvider.getDefault().get(mapId);
		if (smconfig1 == null || smconfig1.getMapId() <= 0) {
			return false;
		}

		MapConfig emconfig = MapConfigProvider.getDefault().get(smconfig1.getMapId());
		if (emconfig == null) {
			return false;
		}

		int stageId = user.getStageId();

		if (stageId > 0) {
			StageDataConfig sdconfig = StageDataConfigProvider.getDefault().get(stageId);
			if (sdconfig != null) {
				if (mapId > sdconfig.getMapid()) {
					return false;
				}
				StageMapinfoConfig smconfig = StageMapinfoConfigProvider.getDefault().get(sdconfig.getMapid());
				if (smconfig == null || smconfig1.getMapId() > smconfig.getMapId()) {
					return false;
				}
			}
		}

		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		StageTemplate mintemp = null;

		List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(emconfig.getMapId());
		if (econfigs != null) {
			for (int j = 0; j < econfigs.size(); j++) {
				MapEventConfig econfig = econfigs.get(j);
				for (MapSubFunc[] funcs : econfig.getSubFuncList()) {
					for (MapSubFunc mapSubFunc : funcs) {
						if (mapSubFunc.getFuncId() == 11) {
							int[] funcParams = (int[]) mapSubFunc.getFuncParamObj();
							StageTemplate stageTemplate = StageTemplateManager.getDefault().getStageTemplate(funcParams[0]);
							if (stageTemplate != null && (mintemp == null || mintemp.getId() > stageTemplate.getId())) {
								mintemp = stageTemplate;
							}
						}
					}
				}
			}
		}

		playerExperienceMap.resetMap(emconfig.getMapId());
		playerExperienceMapProvider.updateDB(playerExperienceMap);

		if (mintemp != null) {
			// Unlike skipMap, this uses <=, so a player standing exactly on the lowest stage is
			// also rolled back.
			if (mintemp.getId() <= user.getStageId()) {
				PlayerInfo info = (PlayerInfo) user.getPlayerInfo();
				info.setStageId(mintemp.getPrevStage() == null ? 0 : mintemp.getPrevStage().getId());
				PlayerInfoProvider.getDefault().updateDB(info);

				PlayerStageHelper.getDefault().sendStageMsg(user);
			}
		}

		S2CExperienceMsg.GetExperienceMsg.Builder builder = S2CExperienceMsg.GetExperienceMsg.newBuilder();
		builder.setMapId(playerExperienceMap.getMapId());
		builder.setPosX(playerExperienceMap.getPosX());
		builder.setPosY(playerExperienceMap.getPosY());
		builder.setChangeMap(false);

		CmdUtils.sendCMD(user, new CommandMessage(1025, builder.build().toByteArray()));

		// With resetMap false, the rolled-back progress is replayed up to the original stageId
		// through skipStage. With resetMap true it stays rolled back.
		if (!resetMap && user.getStageId() != stageId) {
			skipStage(user, stageId);
		}
		return true;
	}

	/**
	 * Throwables are logged and swallowed, so nothing propagates to the caller.
	 */
	public void execPassStage(IUser user, int x, int y, StageTemplate template) {
		try {
			S2CExperienceMsg.UpdateExperienceMapPosResponse.Builder builder = S2CExperienceMsg.UpdateExperienceMapPosResponse.newBuilder();
			builder.setPosX(x);
			builder.setPosY(y);
			CmdUtils.sendCMD(user, new CommandMessage(1027, builder.build().toByteArray()));

			// A positive event type on the stage config spawns one triggered event of that type.
			if (template.getConfig().getEventType() > 0) {
				addEvent(user, (byte) template.getConfig().getEventType());
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	public void updateMapEvent(IUser user, PlayerExperienceMap playerExperienceMap, MapObjectPojo mapObjectPojo, MapEventPojo mapEventPojo, MapEventConfig econfig, int funcIndex,
			boolean success) {
		boolean update = true;
		// indexList holds one entry per finished step, namely the funcIndex chosen for it, so its
		// size is the number of steps done. The checks in updateEvent leave at most subIndex - 1
		// entries here, so appending puts the choice at step subIndex. Otherwise a changed choice
		// replaces the last entry.
		if (mapEventPojo.getIndexList().size() < econfig.getSubIndex()) {
			mapEventPojo.getIndexList().add(funcIndex);
		} else {
			if (mapEventPojo.getIndexList().get(econfig.getSubIndex() - 1) != funcIndex) {
				mapEventPojo.getIndexList().set(mapEventPojo.getIndexList().size() - 1, funcIndex);
			} else {
				update = false;
			}
		}
		if (update) {
			// No config for the following step means the event is complete, and it is moved to the
			// tail of the object's event list.
			MapEventConfig neconfig = MapEventConfigProvider.getDefault().getMapEventConfig(playerExperienceMap.getMapId(), mapEventPojo.getEventId(), econfig.getSubIndex() + 1);
			if (neconfig == null) {
				List<MapEventPojo> list = mapObjectPojo.getEventList();
				if (list.get(list.size() - 1) != mapEventPojo) {
					if (list.remove(mapEventPojo)) {
						list.add(mapEventPojo);
					}
				}
			}
			playerExperienceMap.initMapObjectStr();
			playerExperienceMapProvider.updateDB(playerExperienceMap);
		}

		// The subIndex sent is the count of recorded steps, not the step just handled.
		sendEventMsg(user, mapObjectPojo.getObjectId(), mapEventPojo.getEventId(), mapEventPojo.getIndexList().size(), success);
	}

	public void sendEventMsg(IUser user, int objId, int eventId, int subIndex, boolean success) {
		S2CExperienceMsg.UpdateExperienceEventResponse.Builder builder = S2CExperienceMsg.UpdateExperienceEventResponse.newBuilder();
		builder.setObjectId(objId);
		builder.setEventId(eventId);
		builder.setSubIndex(subIndex);
		builder.setSuccess(success);

		CmdUtils.sendCMD(user, new CommandMessage(1026, builder.build().toByteArray()));
	}

	/**
	 * Stores the position as given, requiring only that a map exists.
	 */
	public short updateMapPos(IUser user, int posX, int posY) {
		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		if (playerExperienceMap.getMapId() <= 0) {
			return 3;
		}

		playerExperienceMap.setPosX(posX);
		playerExperienceMap.setPosY(posY);

		playerExperienceMapProvider.updateDB(playerExperienceMap);

		return 0;
	}

	/**
	 * Same map setup as sendAllMsg, but it returns 3 when a config is missing.
	 */
	public short getMap(IUser user) {

		int stageId = user.getStageId() <= 0 ? StageConstants.INIT_STAGE_ID : user.getStageId();

		StageDataConfig sconfig = StageDataConfigProvider.getDefault().get(stageId);
		if (sconfig == null) {
			return 3;
		}

		StageMapinfoConfig config = StageMapinfoConfigProvider.getDefault().get(sconfig.getMapid());
		if (config == null || config.getMapId() <= 0) {
			return 3;
		}

		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());
		if (playerExperienceMap.getMapId() <= 0) {
			playerExperienceMap.setMapId(config.getMapId());
			playerExperienceMapProvider.updateDB(playerExperienceMap);
		}

		if (playerExperienceMap.getLastTime() <= 0) {
			playerExperienceMap.setLastTime(System.currentTimeMillis());
		}

		S2CExperienceMsg.GetExperienceMsg.Builder builder = S2CExperienceMsg.GetExperienceMsg.newBuilder();
		builder.setMapId(playerExperienceMap.getMapId());
		builder.setPosX(playerExperienceMap.getPosX());
		builder.setPosY(playerExperienceMap.getPosY());
		builder.setChangeMap(false);

		Map<Integer, MapObjectPojo> map = playerExperienceMap.getObjectMap();
		if (!map.isEmpty()) {
			S2CGeneralMsg.MapObjectInfo.Builder bl;
			for (MapObjectPojo objPojo : map.values()) {
				if (objPojo.getEventList().size() > 0) {
					for (MapEventPojo eventPojo : objPojo.getEventList()) {
						if (eventPojo.getIndexList().size() > 0) {
							bl = S2CGeneralMsg.MapObjectInfo.newBuilder();
							bl.setObjectId(objPojo.getObjectId());
							bl.setEventId(eventPojo.getEventId());
							bl.addAllFuncIndex(eventPojo.getIndexList());
							builder.addInfos(bl);
						}
					}
				}
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(1025, builder.build().toByteArray()));

		return 0;
	}

	/**
	 * Moves on only when the next stage lies on another chapter. The target chapter key is the
	 * current one plus 1, so the keys are expected to be consecutive.
	 */
	public short enterNextMap(IUser user, int objId, int eventId, int subIndex) {
		int stageId = user.getStageId() <= 0 ? StageConstants.INIT_STAGE_ID : user.getStageId();

		StageDataConfig dconfig = StageDataConfigProvider.getDefault().get(stageId);
		if (dconfig == null) {
			return 3;
		}

		StageDataConfig sconfig = StageDataConfigProvider.getDefault().getNextStage(stageId);
		if (sconfig == null) {
			return 1036;
		}

		if (sconfig.getMapid() == dconfig.getMapid()) {
			return 1025;
		}

		StageMapinfoConfig config = StageMapinfoConfigProvider.getDefault().get(dconfig.getMapid() + 1);
		if (config == null || config.getMapId() < 0) {
			return 1036;
		}

		if (config.getMapId() == 0) {
			return 1036;
		}

		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		if (playerExperienceMap.getMapId() >= config.getMapId()) {
			return 1026;
		}

		// Sent before the reset, while objId and eventId still belong to the old map.
		sendEventMsg(user, objId, eventId, subIndex, true);

		playerExperienceMap.resetMap(config.getMapId());
		playerExperienceMapProvider.updateDB(playerExperienceMap);

		S2CExperienceMsg.GetExperienceMsg.Builder builder = S2CExperienceMsg.GetExperienceMsg.newBuilder();
		builder.setMapId(playerExperienceMap.getMapId());
		builder.setPosX(playerExperienceMap.getPosX());
		builder.setPosY(playerExperienceMap.getPosY());
		builder.setChangeMap(true);

		CmdUtils.sendCMD(user, new CommandMessage(1025, builder.build().toByteArray()));

		return 0;
	}

	public void saveMapOrder(IUser user, int objectId, int eventId) {

		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		if (playerExperienceMap.getMapId() <= 0) {
			return;
		}

		// Stored only when addOrder reports a change.
		if (playerExperienceMap.addOrder(objectId, eventId)) {
			playerExperienceMapProvider.updateDB(playerExperienceMap);
		}
	}

	private S2CExperienceMsg.ExperienceTriggerEvent buildEvent(PlayerExperienceEvent event) {
		S2CExperienceMsg.ExperienceTriggerEvent.Builder bl = S2CExperienceMsg.ExperienceTriggerEvent.newBuilder();
		bl.setId(event.getEventId());
		bl.setEndTime(event.getEndTime().getTime());
		bl.setType(event.getType());
		bl.setStatus(event.getStatus());
		List<ParamItem<Integer>> items = event.getEventInfoList();
		if (event.getType() == 1) {
			S2CExperienceMsg.ExperienceAnswerInfo.Builder b;
			for (ParamItem<Integer> item : items) {
				b = S2CExperienceMsg.ExperienceAnswerInfo.newBuilder();
				b.setId(item.get(0));
				b.setResult(item.get(1));
				bl.addAnswers(b);
			}
		} else if (event.getType() == 2) {
			S2CExperienceMsg.ExperienceDiceInfo.Builder b;
			for (ParamItem<Integer> item : items) {
				b = S2CExperienceMsg.ExperienceDiceInfo.newBuilder();
				b.setNumber1((int) item.get(0));
				b.setNumber2((int) item.get(1));
				bl.addDices(b);
			}
			bl.setDiceId(event.getParam1());
		} else if (event.getType() == 3) {
			// Discount events hold exactly one item.
			ParamItem<Integer> item = items.get(0);
			S2CExperienceMsg.ExperienceDiscountInfo.Builder b = S2CExperienceMsg.ExperienceDiscountInfo.newBuilder();
			b.setDiscountId((int) item.get(0));
			b.setBuyCount((int) item.get(1));
			bl.setDiscount(b);
		}
		return bl.build();
	}

	public void getNewEvent(IUser user) {
		long now = System.currentTimeMillis();
		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		if (playerExperienceMap.getLastTime() > 0 && now - playerExperienceMap.getLastTime() > 1000) {
			synchronized (playerExperienceMap) {
				long onlineTime = (now - playerExperienceMap.getLastTime()) / 1000;
				if (onlineTime > 0) {
					playerExperienceMap.setLastTime(now);
					playerExperienceMap.setOnlineTime(playerExperienceMap.getOnlineTime() + onlineTime);
				}
			}
		}

		StageDataConfig config = StageDataConfigProvider.getDefault().get(user.getStageId() <= 0 ? StageConstants.INIT_STAGE_ID : user.getStageId());
		if (config == null || config.getExperienceEventMax() <= 0 || config.getExperienceOnlineTime() <= 0 || playerExperienceMap.getOnlineTime() < config.getExperienceOnlineTime()) {
			return;
		}

		// Counts events past their end time, still stored until scanning deletes them.
		int count = 0;
		int onlineEvent = playerExperienceMap.getOnlineNum();

		PlayerExperienceEventSet playerExperienceEventSet = playerExperienceEventProvider.get(user.getId());
		for (PlayerExperienceEvent event : playerExperienceEventSet.values()) {
			if (event.isEnd(now)) {
				count++;
			}
		}
		if (onlineEvent >= config.getExperienceEventMax() || (playerExperienceEventSet.size() >= StageConstants.EXPERIENCE_EVENT_LIMIT && count == 0)) {
			return;
		}

		// Expired events count as free slots, since scanning removes them. Free slots are then
		// capped by what is left of the stage's per-map quota (max - onlineNum).
		int size = StageConstants.EXPERIENCE_EVENT_LIMIT - playerExperienceEventSet.size() + count;
		size = size <= config.getExperienceEventMax() - onlineEvent ? size : config.getExperienceEventMax() - onlineEvent;

		if (size <= 0) {
			return;
		}

		int add = 0;
		synchronized (playerExperienceMap) {
			// The threshold is checked again under the lock, because another call may have
			// consumed the accrued time since the first check.
			if (playerExperienceMap.getOnlineTime() < config.getExperienceOnlineTime()) {
				return;
			}

			// At most one event is created per call. The online time is then zeroed, so time
			// accrued beyond one threshold is discarded. Example: with a threshold of 600 s and
			// 1500 s online, add is 2, it is capped to 1, and the time becomes 0.
			add = (int) (playerExperienceMap.getOnlineTime() / config.getExperienceOnlineTime());
			add = add > size ? size : add;
			add = add > 1 ? 1 : add;

			playerExperienceMap.setOnlineTime(0);
			playerExperienceMap.setLastTime(System.currentTimeMillis());
		}

		playerExperienceMapProvider.updateDB(playerExperienceMap);

		S2CExperienceMsg.GetExperienceTriggerNewEventResponse.Builder builder = S2CExperienceMsg.GetExperienceTriggerNewEventResponse.newBuilder();

		byte type;
		for (int i = 0; i < add; i++) {
			type = StageConstants.ExperienceEvent.TYPES[RandomUtil.random(StageConstants.ExperienceEvent.TYPES.length)];
			PlayerExperienceEvent event = createEvent(user, playerExperienceMap, type, playerExperienceEventSet);
			if (event != null) {
				// onlineNum grows only for events actually created.
				playerExperienceMap.setOnlineNum(playerExperienceMap.getOnlineNum() + 1);

				builder.addInfos(buildEvent(event));
			}
		}

		if (builder.getInfosCount() > 0) {
			builder.setOnlineTime(playerExperienceMap.getOnlineTime() > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) playerExperienceMap.getOnlineTime());
			builder.setLastTime(playerExperienceMap.getLastTime());
			builder.setOnlineNum(playerExperienceMap.getOnlineNum());

			CmdUtils.sendCMD(user, new CommandMessage(1029, builder.build().toByteArray()));
		}
	}

	private PlayerExperienceEvent createEvent(IUser user, PlayerExperienceMap playerExperienceMap, byte type, PlayerExperienceEventSet playerExperienceEventSet) {
		int param1 = 0;
		List<ParamItem<Integer>> items = new ArrayList<>();
		if (type == 1) {// 答题
			int eventId = 0;
			// The HEDAO question is forced into the first slot only for a player who has not yet
			// answered it correctly, who already holds at least one event, and only when the
			// constant is positive. addEvent passes a null map, so it never forces it.
			if (playerExperienceMap != null && playerExperienceMap.getHedaoId() <= 0 && StageConstants.EXPERIENCE_EVENT_ID_HEDAO > 0 && playerExperienceEventSet.size() > 0) {
				eventId = StageConstants.EXPERIENCE_EVENT_ID_HEDAO;
			}
			ExperienceAnswerConfig config;
			// olds keeps the three questions distinct.
			List<Integer> olds = new ArrayList<>();
			for (byte i = 0; i < 3; i++) {
				config = null;
				if (eventId > 0) {
					config = ExperienceAnswerConfigProvider.getDefault().get(eventId);
					eventId = 0;
				}

				if (config == null)
					config = ExperienceAnswerConfigProvider.getDefault().random(olds);
				olds.add(config.getId());
				// The second value is the submitted answer, and 0 means unanswered.
				items.add(new ParamItem<Integer>(new Integer[] { config.getId(), 0 }));
			}
		} else if (type == 2) {// 骰子
			ExperienceDiceConfig config = ExperienceDiceConfigProvider.getDefault().random();
			// A dice event keeps its config id in param1, and its items stay empty until the first
			// shake.
			param1 = config.getId();
		} else if (type == 3) {// 打折
			ExperienceDiscountConfig config = ExperienceDiscountConfigProvider.getDefault().random();
			// A discount event holds one item: {discountId, buyCount}.
			items.add(new ParamItem<Integer>(new Integer[] { config.getId(), 0 }));
		} else {
			// Unknown types create nothing, and addEvent turns this into 1028.
			return null;
		}
		PlayerExperienceEvent event = playerExperienceEventSet.newEvent();
		event.setPlayerId(user.getId());
		event.setType(type);
		event.setStatus((byte) 0);
		// EXPERIENCE_EVENT_TIME is in seconds.
		event.setEndTime(new Date(System.currentTimeMillis() + StageConstants.EXPERIENCE_EVENT_TIME * 1000));
		event.setParam1(param1);
		event.setEventInfoList(items);
		event.initEventStr();
		playerExperienceEventSet.put(event);
		playerExperienceEventProvider.insertDB(event);
		return event;
	}

	private short addEvent(IUser user, byte type) {
		PlayerExperienceEventSet playerExperienceEventSet = playerExperienceEventProvider.get(user.getId());

		PlayerExperienceEvent event = createEvent(user, null, type, playerExperienceEventSet);
		if (event == null) {
			return 1028;
		}
		S2CExperienceMsg.GetExperienceTriggerNewEventResponse.Builder builder = S2CExperienceMsg.GetExperienceTriggerNewEventResponse.newBuilder();

		builder.addInfos(buildEvent(event));

		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());
		builder.setOnlineTime(playerExperienceMap.getOnlineTime() > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) playerExperienceMap.getOnlineTime());
		builder.setLastTime(playerExperienceMap.getLastTime());
		builder.setOnlineNum(playerExperienceMap.getOnlineNum());

		CmdUtils.sendCMD(user, new CommandMessage(1029, builder.build().toByteArray()));

		return 0;
	}

	public void addEventByNum(IUser user, int add) {
		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		PlayerExperienceEventSet playerExperienceEventSet = playerExperienceEventProvider.get(user.getId());

		S2CExperienceMsg.GetExperienceTriggerNewEventResponse.Builder builder = S2CExperienceMsg.GetExperienceTriggerNewEventResponse.newBuilder();

		byte type;
		for (int i = 0; i < add; i++) {
			type = StageConstants.ExperienceEvent.TYPES[RandomUtil.random(StageConstants.ExperienceEvent.TYPES.length)];
			PlayerExperienceEvent event = createEvent(user, playerExperienceMap, type, playerExperienceEventSet);
			if (event != null) {
				builder.addInfos(buildEvent(event));
			}
		}

		if (builder.getInfosCount() > 0) {
			builder.setOnlineTime(playerExperienceMap.getOnlineTime() > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) playerExperienceMap.getOnlineTime());
			builder.setLastTime(playerExperienceMap.getLastTime());
			builder.setOnlineNum(playerExperienceMap.getOnlineNum());

			CmdUtils.sendCMD(user, new CommandMessage(1029, builder.build().toByteArray()));
		}
	}

	public short submitAnswer(IUser user, int eventId, int answerId, int result) {
		PlayerExperienceEventSet playerExperienceEventSet = playerExperienceEventProvider.get(user.getId());
		PlayerExperienceEvent event = playerExperienceEventSet.get(eventId);
		if (event == null) {
			return 1027;
		}
		if (event.getType() != 1) {
			return 1028;
		}
		if (event.getStatus() != 0) {
			return 1035;
		}

		if (event.isEnd(System.currentTimeMillis())) {
			return 1027;
		}

		ExperienceAnswerConfig aconfig = ExperienceAnswerConfigProvider.getDefault().get(answerId);
		if (aconfig == null) {
			return 3;
		}

		ParamItem<Integer> target = null;
		List<ParamItem<Integer>> items = event.getEventInfoList();

		for (ParamItem<Integer> item : items) {
			if (item.get(0) == answerId) {
				target = item;
				break;
			}
		}
		if (target == null) {
			return 1029;
		}

		// Each question can be answered only once.
		if (target.get(1) != 0) {
			return 1030;
		}

		// A correct HEDAO answer sets hedaoId, which stops createEvent from forcing that question
		// again. The answer is not scored here; receiveEventReward compares the stored result with
		// the config answer.
		if (StageConstants.EXPERIENCE_EVENT_ID_HEDAO == answerId) {
			if (aconfig.getAnswer() == result) {
				PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());
				if (playerExperienceMap.getHedaoId() <= 0) {
					playerExperienceMap.setHedaoId(StageConstants.EXPERIENCE_EVENT_ID_HEDAO);
					playerExperienceMapProvider.updateDB(playerExperienceMap);
				}
			}
		}

		target.setParam(1, result);

		event.initEventStr();
		playerExperienceEventProvider.updateDB(event);

		S2CExperienceMsg.SubmitExperienceAnswerResponse.Builder builder = S2CExperienceMsg.SubmitExperienceAnswerResponse.newBuilder();
		builder.setId(eventId);
		builder.setAnswerId(answerId);
		builder.setResult(result);

		CmdUtils.sendCMD(user, new CommandMessage(1031, builder.build().toByteArray()));

		return 0;
	}

	public short shakeDice(IUser user, int eventId) {
		PlayerExperienceEventSet playerExperienceEventSet = playerExperienceEventProvider.get(user.getId());
		PlayerExperienceEvent event = playerExperienceEventSet.get(eventId);
		if (event == null) {
			return 1027;
		}
		if (event.getType() != 2) {
			return 1028;
		}
		if (event.getStatus() != 0) {
			return 1035;
		}

		if (event.isEnd(System.currentTimeMillis())) {
			return 1027;
		}

		ExperienceDiceConfig dconfig = ExperienceDiceConfigProvider.getDefault().get(event.getParam1());
		if (dconfig == null || dconfig.getRateList() == null || dconfig.getRateList().length == 0) {
			return 3;
		}

		List<ParamItem<Integer>> items = event.getEventInfoList();

		if (!items.isEmpty()) {
			// A game allows at most one roll per rateList entry. Rolling stops after a loss, where
			// the last number1 is below number2.
			if (items.size() >= dconfig.getRateList().length) {
				return 1032;
			}
			ParamItem<Integer> last = items.get(items.size() - 1);
			if (last.get(0) < last.get(1)) {
				return 1033;
			}
		}

		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		boolean win;
		int rate = dconfig.getRateList()[items.size()];
		// isFirstDice stays false until a dice reward has been collected, so every roll of that
		// first game wins. After that, rateList[round] out of 10000 decides.
		if (playerExperienceMap.isFirstDice()) {
			win = RandomUtil.random(10000) < rate;
		} else {
			win = true;
		}

		// The ranges are picked so a win gives number1 above number2 and a loss gives number1
		// below number2. That comparison is what later calls read back.
		int random1 = 0, random2 = 0;
		if (win) {
			random1 = RandomUtil.randomByNum(2, 6, 1);
			if (random1 <= 2) {
				random2 = 1;
			} else {
				random2 = RandomUtil.randomByNum(1, random1 - 1, 1);
			}
		} else {
			random1 = RandomUtil.randomByNum(1, 5, 1);
			if (random1 >= 5) {
				random2 = 6;
			} else {
				random2 = RandomUtil.randomByNum(random1 + 1, 6, 1);
			}
		}

		ParamItem<Integer> item = new ParamItem<Integer>(new Integer[] { random1, random2 });

		items.add(item);
		event.initEventStr();
		playerExperienceEventProvider.updateDB(event);

		S2CExperienceMsg.ShakeExperienceDiceResponse.Builder builder = S2CExperienceMsg.ShakeExperienceDiceResponse.newBuilder();
		builder.setId(eventId);
		S2CExperienceMsg.ExperienceDiceInfo.Builder b = S2CExperienceMsg.ExperienceDiceInfo.newBuilder();
		b.setNumber1(item.get(0));
		b.setNumber2(item.get(1));
		builder.setInfo(b);

		CmdUtils.sendCMD(user, new CommandMessage(1032, builder.build().toByteArray()));

		if (event.getStatus() != 0) {
			sendStatus(user, event.getEventId(), event.getStatus());
		}

		return 0;
	}

	public short buyDiscount(IUser user, int eventId) {
		PlayerExperienceEventSet playerExperienceEventSet = playerExperienceEventProvider.get(user.getId());
		PlayerExperienceEvent event = playerExperienceEventSet.get(eventId);
		if (event == null) {
			return 1027;
		}
		if (event.getType() != 3) {
			return 1028;
		}
		if (event.getStatus() != 0) {
			return 1035;
		}

		if (event.isEnd(System.currentTimeMillis())) {
			return 1027;
		}

		List<ParamItem<Integer>> items = event.getEventInfoList();
		ParamItem<Integer> item = items.get(0);
		ExperienceDiscountConfig config = ExperienceDiscountConfigProvider.getDefault().get(item.get(0));
		if (config == null || config.getResources() == null || config.getResources().length == 0) {
			return 3;
		}

		if (item.get(1) >= config.getPrices().length) {
			return 1034;
		}

		// The buy count indexes prices, so purchase n costs prices[n] of resType, and a price of 0
		// or less is free. Reaching prices.length ends the event with status 2.
		int price = config.getPrices()[item.get(1)];
		if (price > 0) {
			short code = DropUtil.checkLost(user, (byte) config.getResType(), price);
			if (code != 0) {
				return code;
			}

			DropUtil.lost(user, (byte) config.getResType(), price, 1026);
		}

		item.setParam(1, item.get(1) + 1);
		if (item.get(1) >= config.getPrices().length) {
			event.setStatus((byte) 2);
		} else {
			event.initEventStr();
		}
		// The event is stored before the resources are given.
		playerExperienceEventProvider.updateDB(event);

		DropUtil.give(user, config.getResources(), 1026, (byte) 1);

		S2CExperienceMsg.BuyExperienceDiscountResponse.Builder builder = S2CExperienceMsg.BuyExperienceDiscountResponse.newBuilder();
		builder.setId(eventId);
		builder.setBuyCount(item.get(1));

		CmdUtils.sendCMD(user, new CommandMessage(1033, builder.build().toByteArray()));

		if (event.getStatus() != 0) {
			sendStatus(user, event.getEventId(), event.getStatus());
		}
		return 0;
	}

	public short receiveEventReward(IUser user, int eventId) {
		PlayerExperienceEventSet playerExperienceEventSet = playerExperienceEventProvider.get(user.getId());
		PlayerExperienceEvent event = playerExperienceEventSet.get(eventId);
		if (event == null) {
			return 1027;
		}
		if (event.getStatus() != 0) {
			return 1035;
		}

		List<DropItem> rewards = new ArrayList<>();

		List<ParamItem<Integer>> items = event.getEventInfoList();

		int funcValue = RoadHelper.getDefault().getFuncValue(user, 101);

		// Quiz rewards come only from questions whose stored result equals the config answer.
		if (event.getType() == 1) {
			ExperienceAnswerConfig aconfig;
			for (ParamItem<Integer> item : items) {
				aconfig = ExperienceAnswerConfigProvider.getDefault().get(item.get(0));
				if (aconfig == null || aconfig.getAnswer() != (int) item.get(1) || aconfig.getResources() == null) {
					continue;
				}
				// funcValue is a bonus in ten-thousandths. Example: 1500 gives resources times
				// 1.15.
				if (funcValue > 0) {
					rewards.addAll(ItemUtil.toItems(aconfig.getResources(), 1d + (funcValue / 10000d)));
				} else {
					rewards.addAll(ItemUtil.toItems(aconfig.getResources()));
				}
			}
		} else if (event.getType() == 2) {
			if (!items.isEmpty()) {
				ParamItem<Integer> last = items.get(items.size() - 1);
				if (last.get(0) < last.get(1)) {
					if (items.size() <= 1) {
						return 1033;
					}
					ExperienceDiceConfig dconfig = ExperienceDiceConfigProvider.getDefault().get(event.getParam1());
					if (dconfig != null) {
						Resource[] resources = dconfig.getResources();
						if (funcValue > 0) {
							resources = ItemUtil.copy(resources, 1d + (funcValue / 10000d));
						}
						// After a losing roll the payout is half of what the wins before it would
						// have paid. Example: 3 rolls (2 wins, 1 loss) gives 2^(3-2) * 0.5 = 1.
						// With 2 rolls it gives 0.5. A loss on the very first roll pays nothing.
						double d = items.size() <= 2 ? 1 : (int) Math.pow(2, items.size() - 2);
						d = d * 0.5;
						rewards.addAll(ItemUtil.toItems(resources, d));
					}
				} else {
					ExperienceDiceConfig dconfig = ExperienceDiceConfigProvider.getDefault().get(event.getParam1());
					if (dconfig != null) {
						Resource[] resources = dconfig.getResources();
						if (funcValue > 0) {
							resources = ItemUtil.copy(resources, 1d + (funcValue / 10000d));
						}
						// After a winning roll the multiplier doubles per roll beyond the first.
						// Example: 1 roll gives 1, 3 rolls give 2^2 = 4.
						double d = items.size() <= 1 ? 1 : (int) Math.pow(2, items.size() - 1);
						if (d <= 1) {
							rewards.addAll(ItemUtil.toItems(resources));
						} else {
							rewards.addAll(ItemUtil.toItems(resources, d));
						}
					}
				}
			}
		} else {
			// Discount events have no reward to claim here.
			return 1028;
		}

		// An event with nothing earned, such as an unshaken dice game, stays open.
		if (rewards.isEmpty()) {
			return 22;
		}

		// The status is set and stored before the rewards are given.
		event.setStatus((byte) 2);
		playerExperienceEventProvider.updateDB(event);

		if (event.getType() == 2) {
			PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());
			if (!playerExperienceMap.isFirstDice()) {
				playerExperienceMap.setFirstDice(true);
				playerExperienceMapProvider.updateDB(playerExperienceMap);
			}
		}

		DropUtil.give(user, rewards, 1027, (byte) 1);

		sendStatus(user, event.getEventId(), event.getStatus());
		return 0;

	}

	private void sendStatus(IUser user, int eventId, int status) {
		S2CExperienceMsg.UpdateExperienceTriggerEventResponse.Builder builder = S2CExperienceMsg.UpdateExperienceTriggerEventResponse.newBuilder();
		builder.setId(eventId);
		builder.setStatus(status);
		CmdUtils.sendCMD(user, new CommandMessage(1030, builder.build().toByteArray()));
	}

	public short abandonEvent(IUser user, int eventId) {
		PlayerExperienceEventSet playerExperienceEventSet = playerExperienceEventProvider.get(user.getId());
		PlayerExperienceEvent event = playerExperienceEventSet.get(eventId);

		// Abandoning sets status 3, and an unknown id still reports 3.
		if (event != null && event.getStatus() != 3) {
			event.setStatus((byte) 3);
			playerExperienceEventProvider.updateDB(event);
		}

		sendStatus(user, eventId, event == null ? 3 : (int) event.getStatus());
		return 0;
	}

	public void scanning() {
		if (playerExperienceEventProvider.size() == 0) {
			return;
		}

		List<PlayerExperienceEvent> events = null;
		long now = System.currentTimeMillis();

		// Player ids are copied first, so iteration does not run over the provider's own key set.
		List<Integer> pids = new ArrayList<>(playerExperienceEventProvider.keys());

		PlayerExperienceEventSet playerExperienceEventSet;
		for (int playerId : pids) {
			playerExperienceEventSet = playerExperienceEventProvider.get(playerId);
			if (playerExperienceEventSet.size() <= 0) {
				continue;
			}

			events = null;
			for (PlayerExperienceEvent event : playerExperienceEventSet.values()) {
				if (event.isEnd(now)) {
					if (events == null) {
						events = new ArrayList<>();
					}
					events.add(event);
				}
			}

			if (events != null) {
				// An exception stops the removals for this player only; other players are still
				// scanned.
				try {
					for (PlayerExperienceEvent event : events) {
						playerExperienceEventSet.remove(event);
						playerExperienceEventProvider.deleteDB(event);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 2000101;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}

	/**
	 * Orders by higher stage id first. Ties go to the earlier stage time, and a missing time
	 * counts as 0, so it sorts first.
	 */
	private Comparator<Object[]> chapterSortComparator = new Comparator<Object[]>() {
		@Override
		public int compare(Object[] o1, Object[] o2) {
			int val1 = (int) o1[1];
			int val2 = (int) o2[1];
			if (val1 == val2) {
				long time1 = (long) o1[2];
				long time2 = (long) o2[2];
				if (time1 == time2) {
					return 0;
				}
				return time1 > time2 ? 1 : -1;
			} else {
				return val2 - val1;
			}
		}
	};

	/** 获取章节信息 公会成员和好友按关卡ID由高到低 每章取Top3 */
	public void getStageChapters(IUser user) {
		Map<Integer, List<Object[]>> map = new HashMap<>();
		PlayerFriendSet playerFriendSet = PlayerFriendProvider.getDefault().get(user.getId());
		List<Integer> friends = new ArrayList<>(playerFriendSet.keys());

		Guild guild = GuildHelper.getDefault().getGuildByPlayerId(user.getId());
		if (guild != null) {
			IUser target;
			for (int playerId : guild.getMembers()) {
				if (playerId == user.getId())
					continue;

				target = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (target != null) {
					int mapId = getCurMapId(target);
					List<Object[]> list = map.get(mapId);
					if (list == null) {
						list = new ArrayList<>();
						map.put(mapId, list);
					}
					Date date = ((PlayerInfo) target.getPlayerInfo()).getStageTime();
					list.add(new Object[] { playerId, target.getStageId(), date == null ? 0l : date.getTime() });
				}

				// Guild members are dropped from the friend list, so no one is listed twice.
				if (!friends.isEmpty()) {
					friends.remove((Integer) playerId);
				}
			}
		}

		if (!friends.isEmpty()) {
			IUser target;
			for (int playerId : friends) {
				target = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (target == null) {
					continue;
				}

				int mapId = getCurMapId(target);
				List<Object[]> list = map.get(mapId);
				if (list == null) {
					list = new ArrayList<>();
					map.put(mapId, list);
				}
				Date date = ((PlayerInfo) target.getPlayerInfo()).getStageTime();
				list.add(new Object[] { playerId, target.getStageId(), date == null ? 0l : date.getTime() });
			}
		}

		S2CExperienceMsg.GetStageChaptersResponse.Builder builder = S2CExperienceMsg.GetStageChaptersResponse.newBuilder();
		List<Object[]> list;
		IUser target;
		for (StageMapinfoConfig config : StageMapinfoConfigProvider.getDefault().values()) {
			S2CExperienceMsg.StageChapterInfo.Builder bl = S2CExperienceMsg.StageChapterInfo.newBuilder();
			bl.setMapId(config.getId());

			list = map.get(config.getId());
			if (list != null) {
				if (list.size() > 1) {
					Collections.sort(list, chapterSortComparator);
				}
				// At most 3 players per chapter. A player not found on this second lookup is
				// skipped, so fewer may be shown.
				int size = list.size() > 3 ? 3 : list.size();
				S2CExperienceMsg.StageChapterTopInfo.Builder b;
				for (int i = 0; i < size; i++) {
					int playerId = (int) list.get(i)[0];
					target = UserHelper.getDefault().getUserByPlayerId(playerId);
					if (target == null) {
						continue;
					}
					b = S2CExperienceMsg.StageChapterTopInfo.newBuilder();
					b.setPlayerId(playerId);
					b.setUseIcon(target.getUseIcon());
					b.setUseFrame(target.getUseFrame());
					bl.addTopInfos(b);
				}
			}

			builder.addInfos(bl);
		}

		CmdUtils.sendCMD(user, new CommandMessage(1040, builder.build().toByteArray()));
	}

	/** 获取某一章节下的公会成员和好友信息 公会成员在前面 */
	public void getStageUsers(IUser user, int mapId) {
		S2CExperienceMsg.GetStageUsersResponse.Builder builder = S2CExperienceMsg.GetStageUsersResponse.newBuilder();
		PlayerFriendSet playerFriendSet = PlayerFriendProvider.getDefault().get(user.getId());
		List<Integer> friends = new ArrayList<>(playerFriendSet.keys());

		Guild guild = GuildHelper.getDefault().getGuildByPlayerId(user.getId());
		if (guild != null) {
			IUser target;
			for (int playerId : guild.getMembers()) {
				if (playerId == user.getId())
					continue;

				target = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (target != null && getCurMapId(target) == mapId) {
					S2CGeneralMsg.BasePlayerInfo.Builder bl = target.buildBaseMsg().toBuilder();
					bl.setGuildMember(true);
					// A guild member who is also a friend gets both flags.
					bl.setFriend(friends.contains(playerId));
					builder.addInfos(bl);
				}
				if (!friends.isEmpty()) {
					friends.remove((Integer) playerId);
				}
			}
		}

		if (!friends.isEmpty()) {
			IUser target;
			S2CGeneralMsg.BasePlayerInfo.Builder bl;
			for (int playerId : friends) {
				target = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (target == null || getCurMapId(target) != mapId) {
					continue;
				}

				bl = target.buildBaseMsg().toBuilder();
				bl.setGuildMember(false);
				bl.setFriend(true);
				builder.addInfos(bl);
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(1041, builder.build().toByteArray()));
	}

	/** 获取玩家当前所在地图 */
	private int getCurMapId(IUser target) {
		// Returns the chapter of the next stage to play, or the current stage's chapter at the
		// last stage. With no progress it returns the lowest chapter id.
		if (target.getStageId() > 0) { // 主线有进度
			StageTemplate temp = StageTemplateManager.getDefault().get(target.getStageId());
			if (temp != null) {
				if (temp.getNextStage() != null) {
					return temp.getNextStage().getMapid();
				} else {
					return temp.getMapid();
				}
			}
		}
		return StageMapinfoConfigProvider.getDefault().getMinId();
	}

	public short triggerMemoir(IUser user, int memoirMapId) {
		PlayerExperienceMap playerExperienceMap = playerExperienceMapProvider.get(user.getId());

		if (playerExperienceMap.getMapId() <= 0) {
			return 3;
		}

		PlayerRoleMemoirsHelper.getDefault().triggerMemoirByMap(user, playerExperienceMap.getMapId(), memoirMapId, true);

		CmdUtils.sendCMD(user, new CommandMessage(1042, S2CExperienceMsg.TriggerExperienceMemoirResponse.newBuilder().build().toByteArray()));

		return 0;
	}

}
