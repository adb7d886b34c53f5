package com.weldavan.game.user.helper;
import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.game.db.data.era.EraBountyMissionConfigProvider;
import com.weldavan.game.db.data.era.EraPlotMissionConfig;
import com.weldavan.game.db.data.era.EraPlotMissionConfigProvider;
import com.weldavan.game.db.data.mission.MissionConfig;
import com.weldavan.game.db.data.mission.MissionConfigProvider;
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
import com.weldavan.game.db.user.era.PlayerEraRecord;
import com.weldavan.game.db.user.era.PlayerEraRecordProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.obj.map.MapCollectPojo;
import com.weldavan.game.obj.map.MapEventPojo;
import com.weldavan.game.obj.map.MapObjectOrderPojo;
import com.weldavan.game.obj.map.MapObjectPojo;
import com.weldavan.game.obj.other.MapRandomEvent;
import com.weldavan.game.obj.other.MissionStatus;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.game.user.set.PlayerEraMapRandomSet;
import com.weldavan.game.user.set.PlayerEraPlotSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.RandomUtil;
import java.util.List;
import java.util.Map;

public class PlayerEraHelper extends LogicService {

	private EraBountyMissionConfigProvider eraBountyMissionConfigProvider = EraBountyMissionConfigProvider.getDefault();
	private PlayerEraBountyProvider playerEraBountyProvider = PlayerEraBountyProvider.getDefault();
	private PlayerEraRecordProvider playerEraRecordProvider = PlayerEraRecordProvider.getDefault();
	private PlayerEraPlotProvider playerEraPlotProvider = PlayerEraPlotProvider.getDefault();
	private PlayerEraProvider playerEraProvider = PlayerEraProvider.getDefault();
	private PlayerEraMapProvider playerEraMapProvider = PlayerEraMapProvider.getDefault();
	private PlayerEraMapRandomProvider playerEraMapRandomProvider = PlayerEraMapRandomProvider.getDefault();
	
	/**
	 * Tells whether the main-line plot plotId counts as passed, judged against the player's
	 * furthest main-line plot record. Returns false for an unknown plotId or when the player has
	 * no main-line plots.
	 */
	public boolean isFinishPlot(IUser user, int plotId) {
		EraPlotMissionConfig pconfig = EraPlotMissionConfigProvider.getDefault().get(plotId);
		if (pconfig == null) {
			return false;
		}
		
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		Map<Integer, PlayerEraPlot> map = playerEraPlotSet.getMap((byte) 1);
		if (map == null || map.isEmpty()) {
			return false;
		}
		
		boolean finish = false;
		EraPlotMissionConfig target = null;
		EraPlotMissionConfig config = null;
		for (PlayerEraPlot playerEraPlot : map.values()) {
			config = EraPlotMissionConfigProvider.getDefault().get(playerEraPlot.getPlotId());
			if (config == null) {
				continue;
			}
			
			// Compares chapter only, not map. A later record replaces the target only with a
			// strictly higher chapter.
			if (target != null && target.getChapter() >= config.getChapter()) {
				continue;
			}
			
			target = config;
			// Status 2 or above counts as finished for the target record.
			finish = playerEraPlot.getStatus() >= 2;
		}
		
		if (target != null) {
			// Only the record with the highest chapter counts; on a chapter tie the first one seen
			// is kept. A plot on a lower map counts as passed whatever its chapter.
			if (pconfig.getMap() < target.getMap()) {// 目标在当前更高的地图
				return true;
			} else if (pconfig.getMap() == target.getMap()) {// 在同一地图
				// Example: the highest record is chapter 5. If it is finished, chapters up to 5 on
				// its map count as passed. If not, only chapters up to 4 do.
				if (finish) {// 完成该章节才算通关。
					if (pconfig.getChapter() <= target.getChapter()) {
						return true;
					}
				} else {
					if (pconfig.getChapter() <= target.getChapter() - 1) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 触发关卡1
	 * @param user
	 */
	public void triggerPlot1(IUser user, int eraId, boolean notice) {
		// 主线
		S2CEraMsg.GetPlotMissionResponse.Builder builder = S2CEraMsg.GetPlotMissionResponse.newBuilder();
		PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraPlotRecord(user.getId(), (byte) 1);
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		
		List<Integer> ids = playerEraRecord.getRecordList();
		int size = ids.size();
		boolean add = true;
		
		List<EraPlotMissionConfig> configs = EraPlotMissionConfigProvider.getDefault().getEraPlotMissionConfigs((byte) 1);
		l:for (EraPlotMissionConfig config : configs) {
			if (config.getBeforeId() == 0 && !ids.contains(config.getId())) {
				// 检查任务条件：只接受当前地图的条件
				add = true;
				for (Map.Entry<Integer, Integer> entry : config.getConditionMap().entrySet()) {
					// Every condition must be key 1 with the value eraId. A config with an empty
					// condition map always passes.
					if (entry.getKey() != 1 || entry.getValue() != eraId) {
						add = false;
					}
				}
				
				if (add) {
					ids.add(config.getId());
					
					// 创建关卡，默认未达成
					createEraPlot(playerEraPlotSet, user.getId(), config.getType(), config.getId());
					
					// With notice, at most one plot is added and sent per call. Without notice,
					// every eligible root plot is added and nothing is sent.
					if (notice) { // 主动触发
						S2CEraMsg.PlotMissionInfo.Builder bl = S2CEraMsg.PlotMissionInfo.newBuilder();
						bl.setId(config.getId());
						bl.setStatus(0);
						builder.setInfo(bl);
						break l;// one commit one plot mission
					}
				}
			}
		}
		
		// Saves the record only when something was added, so a call that adds nothing writes
		// nothing.
		if (size != ids.size()) {
			// 重新设置触发任务
			playerEraRecord.setRecordList(ids);
			playerEraRecordProvider.updateDB(playerEraRecord);
		}
		
		// Info is only set in notice mode, so silent calls never send 3844.
		if (builder.hasInfo()) {
			CmdUtils.sendCMD(user, new CommandMessage(3844, builder.build().toByteArray()));
		}
	}
	
	/**
	 * 触发关卡2
	 * @param user
	 */
	public void triggerPlot2(IUser user, EraPlotMissionConfig config) {
		// 支线
		PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraPlotRecord(user.getId(), (byte) 2);
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		
		List<Integer> ids = playerEraRecord.getRecordList();
		int size = ids.size();
		
		if (config.getBeforeId() == 0 && !ids.contains(config.getId())) {
			// 检查任务条件：需拥有对应角色
			boolean add = true;
			PlayerRoleUnitSet playerRoleUnitSet = (PlayerRoleUnitSet) PlayerRoleUnitProvider.getDefault().get(user.getId());
			for (Map.Entry<Integer, Integer> entry : config.getConditionMap().entrySet()) {
				// Every condition must be key 2 with a role the player owns. An empty condition
				// map passes.
				if (entry.getKey() != 2 || !playerRoleUnitSet.hasRole(entry.getValue())) {
					add = false;
					break;
				}
			}
			
			if (add) {
				ids.add(config.getId());
				
				// 创建关卡，默认未达成
				createEraPlot(playerEraPlotSet, user.getId(), config.getType(), config.getId());
				
				if (size != ids.size()) {
					// 重新设置触发任务
					playerEraRecord.setRecordList(ids);
					playerEraRecordProvider.updateDB(playerEraRecord);
				}
			}
		}
	}
	
	/**
	 * Idempotent: an existing plot is returned unchanged. Only a new plot is stored with status 0
	 * and inserted into the DB.
	 */
	private PlayerEraPlot createEraPlot(PlayerEraPlotSet playerEraPlotSet, int playerId, byte type, int plotId) {
		PlayerEraPlot playerEraPlot = playerEraPlotSet.getPlayerEraPlot(type, plotId);
		if (playerEraPlot == null) {
			playerEraPlot = new PlayerEraPlot();
			
			playerEraPlot.setPlayerId(playerId);
			playerEraPlot.setPlotId(plotId);
			playerEraPlot.setType(type);
			playerEraPlot.setStatus((byte) 0);
			
			playerEraPlotSet.put(playerEraPlot);
			playerEraPlotProvider.insertDB(playerEraPlot);
		}
		return playerEraPlot;
	}
		
	/**
	 * 推送下一个关卡，如有则返回
	 * @return
	 */
	private PlayerEraPlot triggerNextPlot(IUser user, PlayerEraPlot playerEraPlot) {
		EraPlotMissionConfig curMission = EraPlotMissionConfigProvider.getDefault().get(playerEraPlot.getPlotId());
		// Only main-line plots unlock a next plot here. Other types and unknown ids give null.
		if (curMission == null || curMission.getType() != 1) {
			return null;
		}
		PlayerEraPlot newEraPlost = null;
		PlayerEraRecord playerEraRecord = playerEraRecordProvider.getPlayerEraPlotRecord(user.getId(), curMission.getType());
		PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
		
		List<Integer> ids = playerEraRecord.getRecordList();
		int size = ids.size();

		S2CEraMsg.GetPlotMissionResponse.Builder builder = S2CEraMsg.GetPlotMissionResponse.newBuilder();		
		
		List<EraPlotMissionConfig> configs = EraPlotMissionConfigProvider.getDefault().getEraPlotMissionConfigs(curMission.getType());
		for (EraPlotMissionConfig config : configs) {
			// A successor must be open and name the finished plot as its beforeId. Ids already in
			// the record are skipped, so each successor is triggered once.
			if (config.getOpen() > 0 && config.getBeforeId() == playerEraPlot.getPlotId() && !ids.contains(config.getId())) {
				// The id is recorded before the plot is created, so the record also lists plots
				// that already existed.
				ids.add(config.getId());
				
				// 创建关卡，默认未达成
				newEraPlost = createEraPlot(playerEraPlotSet, user.getId(), config.getType(), config.getId());
					
				S2CEraMsg.PlotMissionInfo.Builder bl = S2CEraMsg.PlotMissionInfo.newBuilder();
				bl.setId(newEraPlost.getPlotId());
				bl.setStatus(newEraPlost.getStatus());
				if (config.getType() == 1) {
					builder.setInfo(bl);
					break; // one commit one plot mission
				} else if (config.getType() == 2) {
					builder.addInfos(bl);
				}
			}
		}
		
		// The message is sent only when at least one id was added, and 3844 goes out together with
		// the record save.
		if (size != ids.size()) {
			// 重新设置触发任务
			playerEraRecord.setRecordList(ids);
			playerEraRecordProvider.updateDB(playerEraRecord);
			
			CmdUtils.sendCMD(user, new CommandMessage(3844, builder.build().toByteArray()));
		}
		// This is the last plot created or found, or null if none was triggered.
		return newEraPlost;
	}
	
	public short enterMap(IUser user) {
		// 直接进入上次状态
		PlayerEra playerEra = playerEraProvider.get(user.getId());		
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
		// Resumes the map type last entered. It needs a mission already in progress there,
		// otherwise it returns 3870.
		if (playerEraMap == null || playerEraMap.getEraMissionId() <= 0) {
			return 3870;
		}
		
		return enterMap(user, playerEraMap.getType(), playerEraMap.getEraMissionId(), playerEra, playerEraMap);
	}
	
	public short enterMap(IUser user, byte type, int id) {
		// 进入关卡
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), type);
		// A mission id of 0 means the map is free. A different mission in progress blocks entry
		// until it ends.
		if (playerEraMap == null || (playerEraMap.getEraMissionId() != 0 && playerEraMap.getEraMissionId() != id)) {
			return 3846;
		}
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		
		return enterMap(user, type, id, playerEra, playerEraMap);
	}
	
	/**
	 * Type 1 enters a bounty map, type 2 a plot map, and any other type returns 1. State is set up
	 * only the first time, when no mission is stored, so re-entry resumes where it left off.
	 */
	private short enterMap(IUser user, byte type, int id, PlayerEra playerEra, PlayerEraMap playerEraMap) {
		int entryObjectId = 0;
		PlayerEraMapRandom eraMapRandom = null;
		PlayerEraBounty playerEraBounty = null;
		boolean bounty = false;
		if (type == 1) {
			
			EraBountyMissionConfig config = eraBountyMissionConfigProvider.get(id);
			if (config == null) {
				return 3;
			} else if (config.getMapId() <= 0) {
				return 3847;
			}
			
			bounty = config.getType() == 1;
			MissionConfig mconfig = MissionConfigProvider.getDefault().get(config.getTargetId());
			if (mconfig == null) {
				return 3841;
			}
			
			PlayerEraBountySet playerEraBountySet = playerEraBountyProvider.get(user.getId());
			playerEraBounty = playerEraBountySet.getPlayerEraBounty(config.getDifficulty(), id);
			// A bounty can be entered only in status 1 with at least one random map. A swept
			// bounty (sweepTime set) is refused.
			if (playerEraBounty == null || playerEraBounty.getStatus() != 1 || playerEraBounty.getRandomMapArray() == null || playerEraBounty.getRandomMapArray().length == 0) { // 未开启赏金
				return 3841;
			} else if (playerEraBounty.getStatus() >= 3) { //已通过不能再开启
				return 3845;
			} else if (playerEraBounty.getSweepTime() != null) {
				return 3868;
			}
		
			// First entry: the map starts at the first random map of the bounty, and every mission
			// in the getNextConfig chain is seeded with progress 0 and status 0.
			if (playerEraMap.getEraMissionId() == 0) {
				// 初始化
				playerEraMap.setEraVal(EraConstants.ERA_BATTLE_INIT_VAL);
				playerEraMap.setEraMissionId(config.getId());
				playerEraMap.setMissionId(config.getTargetId());

				int[] rmaps = playerEraBounty.getRandomMapArray();
				if (rmaps != null && rmaps.length > 0) {
					playerEraMap.setMapId(rmaps[0]);
				} else {
					playerEraMap.setMapId(config.getMapId());
				}
				
				Map<Integer, MissionStatus> map = playerEraMap.getMissionStatusMap();
				map.put(mconfig.getId(), new MissionStatus(0, (byte)0));
				while(mconfig != null) {
					mconfig = mconfig.getNextConfig();
					if (mconfig != null) {
						map.put(mconfig.getId(), new MissionStatus(0, (byte)0));
					}
				}
				playerEraMap.initMissionStatusStr();
				
				// Mystery is always on while the player has a mystery time. Otherwise it is a roll
				// out of 10000: a rate of 2500 gives 25%.
				playerEraMap.setMystery(playerEra.getMysteryTime() != null 
						|| (playerEra.getMysteryTime() == null && config.getMysteryRate() > 0 && RandomUtil.random(10000) < config.getMysteryRate()));
				
				playerEraMapProvider.updateDB(playerEraMap);
			}
			
			if (!playerEraBounty.hasMapId(playerEraMap.getMapId())) { // 关卡未开启
				return -127;
			}
			
			PlayerEraMapRandomSet randomSet = playerEraMapRandomProvider.get(user.getId());
			eraMapRandom = randomSet.get(playerEraMap.getMapId());
			// With no random map data for this map, it returns -127. If the player has no random
			// maps at all, the map is ended first.
			if (eraMapRandom == null) {
				if (randomSet.isEmpty()) {
					endMap(user, playerEraMap.getType(), false, true);
				}
				return -127;
			}
		} else if (type == 2) {
			EraPlotMissionConfig config = EraPlotMissionConfigProvider.getDefault().get(id);
			if (config == null) {
				return 3;
			} else if (config.getMapId() <= 0) {
				return 3847;
			}
			
			// Main-line plots with open 0 cannot be entered. Side-line plots are not checked for
			// open.
			if (config.getOpen() == 0 && config.getType() == 1) {
				return 3864;
			}

			// When the player's stage or practice level is too low, the map is ended before the
			// error is returned, so no half-entered state is left.
			if (config.getStageId() > 0 && config.getStageId() > user.getStageId()) {
				endMap(user, playerEraMap.getType(), false, true);
				return 1294;
			}
			
			if (config.getPracticeId() > 0 && config.getPracticeId() > user.getPracticeId()) {
				endMap(user, playerEraMap.getType(), false, true);
				return 13071;
			}
			
			MissionConfig mconfig = MissionConfigProvider.getDefault().get(config.getTargetId());
			PlayerEraPlotSet playerEraPlotSet = playerEraPlotProvider.get(user.getId());
			PlayerEraPlot playerEraPlot = playerEraPlotSet.getPlayerEraPlot(config.getType(), id);
			// Only a plot in status 1 can be entered.
			if (playerEraPlot == null || playerEraPlot.getStatus() != 1) {
				return 3841;
			} else if (playerEraPlot.getStatus() >= 3) {
				return 3845;
			}			
			
			if (playerEraMap.getEraMissionId() <= 0) {
				// 初始化
				playerEraMap.setEraVal(EraConstants.ERA_BATTLE_INIT_VAL);
				playerEraMap.setEraMissionId(config.getId());
				playerEraMap.setMissionId(config.getTargetId());
				playerEraMap.setMapId(config.getMapId());
				
				Map<Integer, MissionStatus> map = playerEraMap.getMissionStatusMap();
				// A plot whose target mission is missing gets no mission statuses. The response
				// then reports status 1 with progress 0.
				if (mconfig != null) {
					map.put(mconfig.getId(), new MissionStatus(0, (byte)0));
					while(mconfig != null) {
						mconfig = mconfig.getNextConfig();
						if (mconfig != null) {
							map.put(mconfig.getId(), new MissionStatus(0, (byte)0));
						}
					}
					playerEraMap.initMissionStatusStr();
				}
				
				playerEraMapProvider.updateDB(playerEraMap);
			}
			// 检测佣兵
			PlayerFormationHelper.getDefault().checkMercenary(user, 30);
			// 检测好友助战
			PlayerFormationHelper.getDefault().checkMercenary(user, 39);
		} else {
			return 1;
		}
		
		// Storing the map type lets enterMap(user) resume here later.
		playerEra.setLastMapType(playerEraMap.getType());
		playerEraProvider.updateDB(playerEra);
		// 发送进入信息
		S2CEraMsg.EnterEraMapResponse.Builder builder = S2CEraMsg.EnterEraMapResponse.newBuilder();
		builder.setType(playerEraMap.getType());
		builder.addAllBuffIds(getBuffList(user, playerEraMap, bounty));
		builder.setEraVal(playerEraMap.getEraVal());
		builder.setEraMissionId(playerEraMap.getEraMissionId());
		builder.setMissionId(playerEraMap.getMissionId());
		builder.setRoleId(playerEraMap.getRoleList().isEmpty() ? 0 : playerEraMap.getRoleList().get(0));
		builder.setRolePos(playerEraMap.getRolePos());
		builder.setEnterObjectId(entryObjectId);
		if (playerEraMap.getMissionStatusMap().isEmpty()) {
			builder.setStatus(1);
			builder.setProgress(0);
		} else {
			// If the current mission has no status entry, the response reports status 0 with
			// progress 0.
			MissionStatus status = playerEraMap.getMissionStatusMap().get(playerEraMap.getMissionId());
			if (status == null) {
				builder.setStatus(0);
				builder.setProgress(0);
			} else {
				builder.setStatus(status.getStatus());
				builder.setProgress(status.getProgress());
			}
		}
		
		Map<Integer, MapObjectPojo> map = null;
		List<MapObjectOrderPojo> pojos = null;
		
		// Bounty maps take objects, position and events from the random map data. Plot maps take
		// them from the era map itself.
		if (eraMapRandom != null) {
			map = eraMapRandom.getObjectMap();
			pojos = eraMapRandom.getOrderList();
			Map<Integer, MapRandomEvent> randomEventMap = eraMapRandom.getRandomEventMap();
			// Mystery events are added before the event list is read, so they are included in this
			// response.
			addMysteryEvent(user, playerEra, playerEraMap, eraMapRandom, randomEventMap);
			for (MapRandomEvent revent : randomEventMap.values()) {
				// Events with id 0 or below are placeholders and are not sent.
				if (revent.getEventId() <= 0) {
					continue;
				}
				builder.addRandomEventInfos(buildRandomEventMsg(revent));// 随机事件
			}
			builder.setPosX(eraMapRandom.getPosX());
			builder.setPosY(eraMapRandom.getPosY());
			builder.setMapId(eraMapRandom.getMapId());
			if (eraMapRandom.getMapVisuals() != null && eraMapRandom.getMapVisuals().length() > 0) {
				builder.setVisuals(eraMapRandom.getMapVisuals());
			}
			
			if (playerEraBounty != null) {
				List<MapCollectPojo> collectList = playerEraBounty.getCollectList();
				if (collectList != null && !collectList.isEmpty()) {
					for (MapCollectPojo pojo : collectList) {
						S2CEraMsg.EraRandomEventCollectInfo.Builder bl = S2CEraMsg.EraRandomEventCollectInfo.newBuilder();
						bl.setId(pojo.getId());
						bl.setNumber(pojo.getNumber());
						bl.setCurNum(pojo.getCurNum());
						
						builder.addCollectInfos(bl);
					}
				}
			}
		} else {
			map = playerEraMap.getObjectMap();
			pojos = playerEraMap.getOrderList();
			
			builder.setPosX(playerEraMap.getPosX());
			builder.setPosY(playerEraMap.getPosY());
			
			if (playerEraMap.getTramismitList() != null) {
				for (MapRandomEvent revent : playerEraMap.getTramismitList()) {
					if (revent.getEventId() <= 0) {
						continue;
					}
					builder.addRandomEventInfos(buildRandomEventMsg(revent));// 随机事件
				}
			}
			builder.setMapId(playerEraMap.getMapId());
		}
		
		if (map != null && !map.isEmpty()) {
			MapObjectPojo objPojo = null;
			MapEventPojo eventPojo = null;
			// Objects are sent in order-list order. An object that is missing, or an event with no
			// function indexes, is left out.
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
		
		List<DropItem> items = playerEraMap.getLuggageList();
		for (DropItem item : items) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(item.getType());
			bl.setItemId(item.getId());
			bl.setNumber(item.getNumber());
			
			builder.addItems(bl);
		}
		
		// 发送客户端，进入关卡
		CmdUtils.sendCMD(user, new CommandMessage(3848, builder.build().toByteArray()));
		return 0;
	}
}
