package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.game.db.data.era.EraBountyMissionConfigProvider;
import com.weldavan.game.db.data.era.EraBuffConfig;
import com.weldavan.game.db.data.era.EraBuffConfigProvider;
import com.weldavan.game.db.data.map.MapConfig;
import com.weldavan.game.db.data.map.MapConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.db.data.mission.MissionConfig;
import com.weldavan.game.db.data.mission.MissionConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraBounty;
import com.weldavan.game.db.user.era.PlayerEraBountyProvider;
import com.weldavan.game.db.user.era.PlayerEraMap;
import com.weldavan.game.db.user.era.PlayerEraMapProvider;
import com.weldavan.game.db.user.era.PlayerEraMapRandom;
import com.weldavan.game.db.user.era.PlayerEraMapRandomProvider;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.obj.map.MapCollectPojo;
import com.weldavan.game.obj.map.MapEventPojo;
import com.weldavan.game.obj.map.MapObject;
import com.weldavan.game.obj.map.MapObjectPojo;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.game.obj.other.MissionStatus;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.game.user.set.PlayerEraMapRandomSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerEraHelper extends LogicService {
	private EraBountyMissionConfigProvider eraBountyMissionConfigProvider = EraBountyMissionConfigProvider.getDefault();

	private PlayerEraBountyProvider playerEraBountyProvider = PlayerEraBountyProvider.getDefault();
	
	private PlayerEraProvider playerEraProvider = PlayerEraProvider.getDefault();
	
	private PlayerEraMapProvider playerEraMapProvider = PlayerEraMapProvider.getDefault();
	
	private PlayerEraMapRandomProvider playerEraMapRandomProvider = PlayerEraMapRandomProvider.getDefault();
	
	private Logger logger = LoggerFactory.getLogger(getClass());

	
	/**
	 * 选择buff
	 * @param user
	 * @param objId
	 * @param eventId
	 * @param subIndex
	 * @param funcIndex
	 * @return
	 */
	public short selectBuff(IUser user, int objId, int eventId, int subIndex, int funcIndex, int buffId) {
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
		if (playerEraMap == null || playerEraMap.getEraMissionId() <= 0) {
			return 3866;
		}
		
		int mapId = playerEraMap.getMapId();
		MapConfig mapConfig = MapConfigProvider.getDefault().get(mapId);
		if (mapConfig == null) {
			return 3;
		}
		
		EraBuffConfig buffConfig = EraBuffConfigProvider.getDefault().get(buffId);
		if (buffConfig == null) {
			return 3;
		}
		
		PlayerEraMapRandom playerEraMapRandom = null;
		PlayerEraBounty playerEraBounty = null;
		boolean bounty = false;
		if(playerEraMap.getType() == 1) {
			EraBountyMissionConfig config = this.eraBountyMissionConfigProvider.get(playerEraMap.getEraMissionId());
			if(config == null) {
				return 3;
			}
			bounty = config.getType() == 1;
			PlayerEraBountySet playerEraBountySet = (PlayerEraBountySet)PlayerEraBountyProvider.getDefault().get(user.getId());
			playerEraBounty = playerEraBountySet.getPlayerEraBounty(config.getDifficulty(), config.getId());
			if(playerEraBounty == null) {
				return 3841;
			}
			// 是否接取到该关卡
			if(!playerEraBounty.hasMapId(playerEraMap.getMapId())) {
				return 1;
			}
			
			// 随机地图
			PlayerEraMapRandomSet playerEraMapRandomSet = (PlayerEraMapRandomSet)playerEraMapRandomProvider.get(user.getId());
			playerEraMapRandom = playerEraMapRandomSet.get(playerEraMap.getMapId());
			if(playerEraMapRandom == null) {
				return -127;
			}
		}
		
		MapObject mapObject = mapConfig.getMapObject(objId);
		if (mapObject == null) {
			return 3849;
		}
		
		// 判断对象数据是否存在
		MapObjectPojo mapObjectPojo = null;
		if(playerEraMapRandom != null) {
			mapObjectPojo = playerEraMapRandom.getMapObjectPojo(objId);
			if(mapObjectPojo == null) {
				mapObjectPojo = new MapObjectPojo(objId);
				playerEraMapRandom.getObjectMap().put(objId, mapObjectPojo);
			}
		}else {
			mapObjectPojo = playerEraMap.getMapObjectPojo(objId);
			if(mapObjectPojo == null) {
				mapObjectPojo = new MapObjectPojo(objId);
				playerEraMap.getObjectMap().put(objId, mapObjectPojo);
			}
		}
		
		// 判断事件时候存在
		MapEventPojo mapEventPojo = mapObjectPojo.getMapEventPojo(eventId);
		if (mapEventPojo == null) {
			// 判断是否是默认事件
			if (mapObject.getEventId() != eventId) {
				// 判断是不是子事件
				if (checkSubEvent(mapId, eventId, new ArrayList<Integer>())) {
					return 3850;
				}
			}
			mapEventPojo = new MapEventPojo(eventId);
			mapObjectPojo.getEventList().add(mapEventPojo);
		}
		
		// 判断子事件是否完成
		List<Integer> indexList = mapEventPojo.getIndexList();
		if (subIndex <= indexList.size()) {
			// 返回事件已完成
			sendEventMsg(user, mapObjectPojo.getObjectId(), eventId, subIndex, true);
			return 0;
		} else if (subIndex - 1 > indexList.size()) {
			// 事前一个子事件未完成
			return 3853;
		}
		
		MapEventConfig mapEventConfig = MapEventConfigProvider.getDefault().getMapEventConfig((playerEraMapRandom != null)?0:mapId, eventId, subIndex);
		if (mapEventConfig == null) {
			return 3;
		}
		
		// 判断功能是否存在
		if (funcIndex <= 0 || funcIndex > mapEventConfig.getSubFuncList().size()) {
			return 1;
		}
		MapSubFunc[] funcs = mapEventConfig.getSubFuncList().get(funcIndex - 1);
		
		MapSubFunc subFunc = null;
		for(MapSubFunc mapSubFunc : funcs) {
			if(mapSubFunc.getFuncId() != 16) {
				continue;
			}
			if(!mapSubFunc.isParamError()) {
				subFunc = mapSubFunc;
				break;
			}
		}
		if (subFunc == null) {
			return 3;
		}
		
		if(!mapObjectPojo.getParams().contains(buffId)) {
			return 3855;
		}
		
		// 保存数据
		addBuff(user, playerEraMap, objId, eventId, subIndex, funcIndex, buffConfig, true, bounty);
		
		return 0;
	}
	
	/**
	 * 添加buff
	 */
	private void addBuff(IUser user, PlayerEraMap playerEraMap, int objId, int eventId, int subIndex, int funcIndex, EraBuffConfig bconfig, boolean updateEvent, boolean bounty) {
		S2CEraMsg.SelectEraBuffResponse.Builder response = S2CEraMsg.SelectEraBuffResponse.newBuilder();
		boolean add = true;
		List <Integer> buffList = this.getBuffList(user, playerEraMap, bounty);
		if(bconfig.getReplace() == 1 && !buffList.isEmpty()) {
			for(Iterator<Integer> it = buffList.iterator(); it.hasNext();) {
				int oldId = it.next();
				
				EraBuffConfig oconfig = EraBuffConfigProvider.getDefault().get(oldId);
				if(oconfig == null || oconfig.getAttributeType() != bconfig.getAttributeType()) {
					continue;
				}
				
				if(oconfig.getQuality() >= bconfig.getQuality()) {
					add = false;
				}else {
					it.remove();
					
					response.addRemoveIds(oldId);
				}
			}
		}
		if(add) {
			buffList.add(bconfig.getId());
			
			// 更新数据
			
			this.saveBuff(user, playerEraMap, bounty);
			response.setBuffId(bconfig.getId());
		}
		
		if(updateEvent) {
			updateEvent(user, objId, eventId, subIndex, funcIndex, 0);
		}
		
		if(response.getBuffId() == 0 && response.getRemoveIdsCount() <= 0) {
			return;
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(3856, response.build().toByteArray()));
	}
	
	
	/**
	 * 触发任务
	 */
	private void triggerMission(IUser user, PlayerEraMap playerEraMap, int missionId, int num) {
		MissionConfig config = null;
		MissionStatus status = null;
		
		Map<Integer, MissionStatus> map = playerEraMap.getMissionStatusMap();
		if(!map.containsKey(missionId)) {
			logger.error("not found mission : {}, {}, {}", playerEraMap.getMapId(), missionId, num);
			return;
		}
		
		config = MissionConfigProvider.getDefault().get(missionId);
		if(config == null) {
			logger.error("not found mission : {}, {}", user.getId(), missionId);
			return;
		}
		status = map.get(missionId);
		if(status == null) {
			status = new MissionStatus(num, (byte)0);
			map.put(missionId, status);
		}else {
			status.setProgress(status.getProgress() + num);
		}
		
		if(status.getStatus() == 0) {
			if(config.getTargetType() == 1901) {
				status.setStatus((byte)1);
			}else if(config.getTargetType() == 1903 || config.getTargetType() == 1907) {
				if(status.getProgress() >= config.getTargetValue()) {
					status.setStatus((byte)1);
				}
			}
		}
		
		playerEraMap.initMissionStatusStr();
		this.playerEraMapProvider.updateDB(playerEraMap);
		
		if(config.getId() == playerEraMap.getMissionId()) {
			sendMissionStatus(user, config.getId(), status.getProgress(), status.getStatus());
		}
	}
	
	private void updateMissionProgress(IUser user, PlayerEraMap playerEraMap, int targetParam) {
		MissionConfig config = null;
		MissionStatus status = null;
		
		Map<Integer, MissionStatus> map = playerEraMap.getMissionStatusMap();
		for(Map.Entry<Integer, MissionStatus> entry : map.entrySet()) {
			
			config = MissionConfigProvider.getDefault().get(entry.getKey());
			if(config == null) {
				logger.error("not found mission : {}, {}", user.getId(), entry.getKey());
				return;
			}
			if(config.getTargetType() != 1906 || config.getTargetParam() != targetParam) {
				continue;
			}
			status = entry.getValue();
			status.setProgress(status.getProgress() + 1);
			if(status.getStatus() == 0) {
				if(status.getProgress() >= config.getTargetValue()) {
					status.setStatus((byte)1);
				}
			}
			if(config.getId() == playerEraMap.getMissionId()) {
				sendMissionStatus(user, config.getId(), status.getProgress(), status.getStatus());
			}
			if(status.getStatus() == 1) {
				this.submitMission(user, playerEraMap, entry.getKey());
				
				// 角色回忆录
				PlayerRoleMemoirsHelper.getDefault().trigger(user, (byte)2, 101, config.getId());
			}
		}
		
		if(status != null) {
			playerEraMap.initMissionStatusStr();
			this.playerEraMapProvider.updateDB(playerEraMap);
		}
	}
	
	/**
	 * 提交任务
	 */
	private void submitMission(IUser user, PlayerEraMap playerEraMap, int missionId) {
		MissionConfig config = MissionConfigProvider.getDefault().get(missionId);
		if(config == null) {
			return;
		}
		
		Map<Integer, MissionStatus> map = playerEraMap.getMissionStatusMap();
		MissionStatus status = null;
		MissionConfig nextConfig = null;
		if(config != null) {
			status = map.get(config.getId());
			if(status == null || status.getStatus() != 1) {
				return;
			}
			nextConfig = config.getNextConfig();
			if(nextConfig == null) {
				status.setStatus((byte)2);
				playerEraMap.initMissionStatusStr();
				
				this.playerEraMapProvider.updateDB(playerEraMap);
			}else {
				status = map.get(nextConfig.getId());
				if(status == null) {
					status = new MissionStatus(0, (byte)0);
					map.put(nextConfig.getId(), status);
					playerEraMap.initMissionStatusStr();
				}else if(status.getStatus() != 0) {
					return;
				}
				config = nextConfig;
				playerEraMap.setMissionId(config.getId());
				this.playerEraMapProvider.updateDB(playerEraMap);
			}
			sendMissionStatus(user, config.getId(), status.getProgress(), status.getStatus());
		}
	}
	
	/**
	 * 发送任务状态
	 * @param user
	 * @param missionId
	 * @param progress
	 * @param status
	 */
	private void sendMissionStatus(IUser user, int missionId, int progress, byte status){
		S2CEraMsg.UpdateEraMissionMsg.Builder response = S2CEraMsg.UpdateEraMissionMsg.newBuilder();
		response.setMissionId(missionId);
		response.setProgress(progress);
		response.setStatus(status);
		
		CmdUtils.sendCMD(user, new CommandMessage(3851, response.build().toByteArray()));
	}
	
	/**
	 * 发送关卡进度
	 * @param user
	 * @param curEraVal
	 */
	private void sendMapEraVal(IUser user, int curEraVal) {
		S2CEraMsg.UpdateEraValMsg.Builder response = S2CEraMsg.UpdateEraValMsg.newBuilder();
		response.setEraVal(curEraVal);
		
		CmdUtils.sendCMD(user, new CommandMessage(3853, response.build().toByteArray()));
	}
	
	/**
	 * 发送行囊
	 * @param user
	 * @param dropItems
	 */
	private void sendMapLuggageMsg(IUser user, List<DropItem> dropItems) {
		if(dropItems == null || dropItems.size() == 0) {
			return;
		}
		
		S2CEraMsg.UpdateEraLuggageMsg.Builder response = S2CEraMsg.UpdateEraLuggageMsg.newBuilder();
		S2CGeneralMsg.RewardItem.Builder bl = null;
		for(DropItem item : dropItems) {
			bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(item.getType());
			bl.setItemId(item.getId());
			bl.setNumber(item.getNumber());
			response.addItems(bl);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(3854, response.build().toByteArray()));
	}
	
	/**
	 * 回复赏金订单
	 */
	public void recovery(IUser user, long now){
		try {
			if(!ServerSwitchManager.getDefault().isOpen(501)) {
				return;
			}
			
			PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
			
			if(playerInfo.getBountyTime() == null) {
				playerInfo.setBountyTime(new Date());
			}
			
			int limit = EraConstants.BOUNTY_ORDER_LIMIT + PlayerBenefitHelper.getDefault().getBenefitValue(user, 1702);
			if(playerInfo.getBountyOrder() >= limit) {
				// 赏金订单已满
				return;
			}
			
			int time = 0;
			int value = 0;
			if(((now - playerInfo.getBountyTime().getTime())) / 1000L >= EraConstants.BOUNTY_ORDER_TIME) {
				time = (int)(((now - playerInfo.getBountyTime().getTime())) / 1000L / EraConstants.BOUNTY_ORDER_TIME);
				// 不在当前时间恢复
				playerInfo.setBountyTime(new Date(playerInfo.getBountyTime().getTime() + (time * EraConstants.BOUNTY_ORDER_TIME * 1000)));
				value = time * (EraConstants.BOUNTY_ORDER_NUMBER + PlayerBenefitHelper.getDefault().getBenefitValue(user, 1701));
				if(value + playerInfo.getBountyOrder() > limit) {
					value = limit - playerInfo.getBountyOrder();
				}
				PlayerInfoHelper.getDefault().changeBountyOrder(user, value, 259, (byte)0, 0);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取远征角色列表
	 * @param playerId
	 * @return
	 */
	public List<Integer> getEraRoleList(int playerId){
		PlayerEra playerEra = playerEraProvider.get(playerId);
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(playerId, playerEra.getLastMapType());
		return playerEraMap != null ? playerEraMap.getRoleList() : null;
	}
	
	/**
	 * 获取远征角色
	 * @param user
	 */
	public void getEraRoles(IUser user) {
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
		if(playerEraMap == null) {
			return;
		}
		S2CEraMsg.GetEraRolesResponse.Builder response = S2CEraMsg.GetEraRolesResponse.newBuilder();
		response.addAllRoleIds(playerEraMap.getRoleList());
		CmdUtils.sendCMD(user, (short) 3866, response.build().toByteArray());
	}
	
	/**
	 * 判断是否在远征角色上阵中
	 * @param playerId
	 * @param roleId
	 */
	public boolean isEraRole(int playerId, int roleId) {
		PlayerEra playerEra = playerEraProvider.get(playerId);
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(playerId, playerEra.getLastMapType());
		if(playerEraMap != null && playerEraMap.getRoleList().contains(roleId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 添加远征角色
	 * @param playerId
	 * @param roleId
	 */
	public void addEraRole(int playerId, int roleId) {
		PlayerEra playerEra = playerEraProvider.get(playerId);
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(playerId, playerEra.getLastMapType());
		if(playerEraMap == null) {
			return;
		}
		if(playerEraMap.getRoleList().contains(roleId)) {
			return;
		}
		playerEraMap.getRoleList().add(roleId);
		playerEraMap.initRoleStr();
		this.playerEraMapProvider.updateDB(playerEraMap);
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		PlayerRoleHelper.getDefault().getCopyRoleMsg(user, 1, roleId);
	}
	
	/**
	 * 更新远征角色位置
	 * @param playerId
	 * @param pos
	 */
	public void updateEraRole(int playerId, byte pos) {
		PlayerEra playerEra = playerEraProvider.get(playerId);
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(playerId, playerEra.getLastMapType());
		if(playerEraMap == null) {
			return;
		}
		if(playerEraMap.getRoleList().isEmpty()) {
			return;
		}
		playerEraMap.setRolePos((byte)(pos + 1));
		this.playerEraMapProvider.updateDB(playerEraMap);
	}
	
	/**
	 * 下阵远征角色
	 * @param playerId
	 */
	public void downEraRole(int playerId) {
		PlayerEra playerEra = playerEraProvider.get(playerId);
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(playerId, playerEra.getLastMapType());
		if(playerEraMap == null) {
			return;
		}
		if(playerEraMap.getRolePos() <= 0) {
			return;
		}
		playerEraMap.setRolePos((byte)0);
		this.playerEraMapProvider.updateDB(playerEraMap);
	}
	
	/** 更新地图形象 */
	public void enterMapVisuals(IUser user, int width, int height) {
		if(width <= 0 || height <= 0) {
			return;
		}
		PlayerEra playerEra = playerEraProvider.get(user.getId());
		PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
		if(playerEraMap == null || playerEraMap.getType() != 1) {
			return;
		}
		
		PlayerEraMapRandomSet playerEraMapRandomSet = (PlayerEraMapRandomSet)playerEraMapRandomProvider.get(user.getId());
		PlayerEraMapRandom playerEraMapRandom = playerEraMapRandomSet.get(playerEraMap.getMapId());
		if(playerEraMapRandom == null || playerEraMapRandom.getMapVisuals() != null && playerEraMapRandom.getMapVisuals().length() == width * height) {
			return;
		}
		StringBuffer str = new StringBuffer();
		for(int i = 0; i < height; i++) {
			for(int j = 0; j < width; j++) {
				str.append('0');
			}
		}
		playerEraMapRandom.setWidth(width);
		playerEraMapRandom.setHeight(height);
		playerEraMapRandom.setMapVisuals(str.toString());
		playerEraMapRandomProvider.updateDB(playerEraMapRandom);
	}
	
	/**
	 * 添加收集
	 */
	private void addMapCollect(IUser user, PlayerEraBounty playerEraBounty, int collecId) {
		if(playerEraBounty == null) {
			return;
		}
		List<MapCollectPojo> collectList = playerEraBounty.getCollectList();
		if(collectList.isEmpty()) {
			return;
		}
		
		MapCollectPojo collec = null;
		for(MapCollectPojo pojo : collectList) {
			if(pojo.getId() != collecId) {
				continue;
			}
			if(pojo.getCurNum() < pojo.getNumber()) {
				collec = pojo;
			}
			break;
		}
		if(collec == null) {
			return;
		}
		
		// 更新数据
		
		collec.setCurNum(collec.getCurNum() + 1);
		playerEraBounty.setCollectList(collectList);
		this.playerEraBountyProvider.updateDB(playerEraBounty);
		
		// 发送消息
		S2CEraMsg.EraEventCollectMsg.Builder response = S2CEraMsg.EraEventCollectMsg.newBuilder();
    	response.setId(collecId);
    	response.setNumber(collec.getNumber());
    	response.setCurNum(collec.getCurNum());
    	CmdUtils.sendCMD(user, (short) 3875, response.build().toByteArray());
	}
}
