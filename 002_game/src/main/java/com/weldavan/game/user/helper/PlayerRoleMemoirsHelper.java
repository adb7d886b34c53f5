/*
 * Keeps the per-player list of unlocked memoirs, each held as a record with a memoir config id, a
 * status byte and a praise count, and pushes it to the client. The trigger methods and
 * triggerMemoirByMap create these records in the player's set and the database, then announce them
 * with command 546. The look, modify, praise and receiveReward requests each check the config and
 * the player's record, change and save data, and reply with their own command. Praise totals live
 * in a shared RoleMemoirs row per memoir, and the claimed-reward counter lives in PlayerRecord.
 * The repair pass scans every map's events to build lookup tables, then replays missed unlocks for
 * one player or for every player returned by the stage query.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.era.EraPlotMissionConfig;
import com.weldavan.game.db.data.era.EraPlotMissionConfigProvider;
import com.weldavan.game.db.data.map.MapConfig;
import com.weldavan.game.db.data.map.MapConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.db.data.role.MemoirConfig;
import com.weldavan.game.db.data.role.MemoirConfigProvider;
import com.weldavan.game.db.data.stage.StageDataConfig;
import com.weldavan.game.db.data.stage.StageDataConfigProvider;
import com.weldavan.game.db.data.stage.StageMapinfoConfig;
import com.weldavan.game.db.data.stage.StageMapinfoConfigProvider;
import com.weldavan.game.db.user.PlayerInfoDaoImpl;
import com.weldavan.game.db.user.era.PlayerEraPlot;
import com.weldavan.game.db.user.era.PlayerEraPlotProvider;
import com.weldavan.game.db.user.experience.PlayerExperienceMap;
import com.weldavan.game.db.user.experience.PlayerExperienceMapProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.role.PlayerRoleMemoirs;
import com.weldavan.game.db.user.role.PlayerRoleMemoirsProvider;
import com.weldavan.game.db.user.role.RoleMemoirs;
import com.weldavan.game.db.user.role.RoleMemoirsProvider;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.obj.map.MapEventPojo;
import com.weldavan.game.obj.map.MapObjectPojo;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.game.obj.other.PlayerStageInfo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg.GetMemoirsMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg.LookMemoirsResponse;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg.MemoirsInfo;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg.ModifyMemoirsStatusResponse;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg.PraiseMemoirsResponse;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg.ReceiveMemoirsRewardsResponse;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg.TriggerMemoirsMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraPlotSet;
import com.weldavan.game.user.set.PlayerRoleMemoirsSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 人物回忆录
 * 
 */
public class PlayerRoleMemoirsHelper extends LogicService {

	/**
	 * A single shared instance serves every user. Apart from the logger it holds no per-player
	 * state; all player data comes from the providers on each call.
	 */
	private static final PlayerRoleMemoirsHelper DEFAULT = new PlayerRoleMemoirsHelper();

	/**
	 * @return DEFAULT
	 */
	public static PlayerRoleMemoirsHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 回忆录消息
	 * @param user
	 */
	public void sendMemoirsMsg(IUser user){
		// Builds command 542 with every memoir the player holds and its status, plus the number of
		// memoir rewards already claimed. loginMsg calls this on each login.
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		PlayerRoleMemoirsSet playerRoleMemoirsSet = PlayerRoleMemoirsProvider.getDefault().get(user.getId());
		GetMemoirsMsg.Builder builder = GetMemoirsMsg.newBuilder();
		for (PlayerRoleMemoirs playerRoleMemoirs : playerRoleMemoirsSet.values()) {
			MemoirsInfo.Builder bl = MemoirsInfo.newBuilder();
			bl.setId(playerRoleMemoirs.getMemoirsId());
			bl.setStatus(playerRoleMemoirs.getStatus());
			builder.addInfos(bl);
		}
		builder.setRewardNum(playerRecord.getMemoirsRewardNum());
		CmdUtils.sendCMD(user, new CommandMessage(542, builder.build().toByteArray()));
	}
	
	/**
	 * 触发回忆录
	 * @param user 
	 * @param memoirId 回忆录id
	 */
	public void trigger(IUser user, int memoirId, boolean msg){
		// Delegates with onlyTrigger false, so a newly created memoir is always announced.
		trigger(user, memoirId, msg, false);
	}
	
	/**
	 * 触发回忆录
	 * @param user 
	 * @param memoirId 回忆录id
	 * @param autoTrigger 是否发消息
	 * @param onlyTrigger 只触发
	 */
	public void trigger(IUser user, int memoirId, boolean autoTrigger, boolean onlyTrigger){
		// An unknown memoir id is ignored. A new memoir is stored with status 0 in the in-memory
		// set and then inserted. If onlyTrigger is set, it returns silently; otherwise it
		// announces the memoir regardless of autoTrigger. An existing memoir is announced again
		// only when autoTrigger is true, onlyTrigger is false and the isFuncOpen check passes. Any
		// Throwable is logged with the memoir id and not rethrown.
		try {
			MemoirConfig config = MemoirConfigProvider.getDefault().get(memoirId);
			if(config == null){
			
				return;
			}
			
			PlayerRoleMemoirsSet playerRoleMemoirsSet = PlayerRoleMemoirsProvider.getDefault().get(user.getId());
			PlayerRoleMemoirs playerRoleMemoirs = playerRoleMemoirsSet.get(config.getId());
			if(playerRoleMemoirs == null){
				playerRoleMemoirs = new PlayerRoleMemoirs();
				playerRoleMemoirs.setPlayerId(user.getId());
				playerRoleMemoirs.setMemoirsId(config.getId());
				playerRoleMemoirs.setStatus((byte) 0);
				playerRoleMemoirsSet.put(playerRoleMemoirs);
				PlayerRoleMemoirsProvider.getDefault().insertDB(playerRoleMemoirs);
				
				if(onlyTrigger){
					return;
				}
			}else{
				// Re-announcing a known memoir needs all three conditions. For example,
				// trigger(user, id, true, false) on an owned memoir sends 546 only if the function
				// is open.
				if(onlyTrigger || !autoTrigger || !isFuncOpen(user)){
					return;
				}
			}
			
			TriggerMemoirsMsg.Builder builder = TriggerMemoirsMsg.newBuilder();
			MemoirsInfo.Builder bl = MemoirsInfo.newBuilder();
			bl.setId(playerRoleMemoirs.getMemoirsId());
			bl.setStatus(playerRoleMemoirs.getStatus());
			builder.addInfos(bl);
			
			CmdUtils.sendCMD(user, new CommandMessage(546, builder.build().toByteArray()));
		} catch (Throwable e) {
			logger.error("{}", memoirId, e);
		}
	}
	
	/**
	 * 触发回忆录
	 * @param user
	 * @param type 类型
	 * @param targetType 回忆录触发类型
	 * @param param 回忆录参数
	 */
	public void trigger(IUser user, byte type, int targetType, int param){
		// Looks up configs by type and targetType, then unlocks only the first one whose target
		// parameter equals param and that the player does not own yet. The break caps each call at
		// one unlock. Example: configs A, B and C all have param 5 and A is owned, so B is created
		// and announced, and C waits for a later call.
		try {
			List<MemoirConfig> configs = MemoirConfigProvider.getDefault().getConfigs(type, targetType);
			if(configs == null || configs.isEmpty()){
			
				return;
			}
			
			PlayerRoleMemoirsSet playerRoleMemoirsSet = PlayerRoleMemoirsProvider.getDefault().get(user.getId());
			for (MemoirConfig config : configs) {
				if(config.getTargetParam() != param){
				
					continue;
				}
				
				if(playerRoleMemoirsSet.containsKey(config.getId())){
				
					continue;
				}
				
				PlayerRoleMemoirs playerRoleMemoirs = new PlayerRoleMemoirs();
				playerRoleMemoirs.setPlayerId(user.getId());
				playerRoleMemoirs.setMemoirsId(config.getId());
				playerRoleMemoirs.setStatus((byte) 0);
				playerRoleMemoirsSet.put(playerRoleMemoirs);
				PlayerRoleMemoirsProvider.getDefault().insertDB(playerRoleMemoirs);
				
				TriggerMemoirsMsg.Builder builder = TriggerMemoirsMsg.newBuilder();
				MemoirsInfo.Builder bl = MemoirsInfo.newBuilder();
				bl.setId(playerRoleMemoirs.getMemoirsId());
				bl.setStatus(playerRoleMemoirs.getStatus());
				builder.addInfos(bl);
				
				CmdUtils.sendCMD(user, new CommandMessage(546, builder.build().toByteArray()));
				break;
			}
		} catch (Throwable e) {
			logger.error("{}, {}, {}", type, targetType, param, e);
		}
	}
	
	/**
	 * 查看回忆
	 * @param user
	 * @param id 回忆录id
	 * @return 错误码
	 */
	public short look(IUser user, int id) {
		// Returns 0 on every path. A missing config or a memoir the player has not unlocked simply
		// sends nothing.
		MemoirConfig config = MemoirConfigProvider.getDefault().get(id);
		if(config == null){
		
			return 0;
		}
		
		PlayerRoleMemoirsSet playerRoleMemoirsSet = PlayerRoleMemoirsProvider.getDefault().get(user.getId());
		PlayerRoleMemoirs playerRoleMemoirs = playerRoleMemoirsSet.get(id);
		if(playerRoleMemoirs == null){
		
			return 0;
		}
		
		RoleMemoirs roleMemoirs = RoleMemoirsProvider.getDefault().get(id);
		
		LookMemoirsResponse.Builder builder = LookMemoirsResponse.newBuilder();
		builder.setId(id);
		// The liked flag means the player's own count is above 0. The total comes from the shared
		// row and is 0 when no row exists.
		builder.setPraise(playerRoleMemoirs.getPraise() > 0);
		if(roleMemoirs == null){
			builder.setPraiseNum(0);
		}else{
			builder.setPraiseNum(roleMemoirs.getPraise());
		}
		// Sends the creation time in epoch milliseconds, or 0 when no creation time is set.
		builder.setTime(playerRoleMemoirs.getCreateTime() == null ? 0 : playerRoleMemoirs.getCreateTime().getTime());
		
		CmdUtils.sendCMD(user, new CommandMessage(543, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 改变回忆状态
	 * @param user
	 * @param id 回忆录id
	 */
	public short modify(IUser user, int id) {
		MemoirConfig config = MemoirConfigProvider.getDefault().get(id);
		if(config == null){
		
			return 0;
		}
		
		PlayerRoleMemoirsSet playerRoleMemoirsSet = PlayerRoleMemoirsProvider.getDefault().get(user.getId());
		PlayerRoleMemoirs playerRoleMemoirs = playerRoleMemoirsSet.get(id);
		if(playerRoleMemoirs == null){
		
			return 0;
		}
		
		// Status only ever moves to 1 here. If it is already 1, there is no save and no reply, so
		// repeated requests are silent.
		if(playerRoleMemoirs.getStatus() != 1){
			playerRoleMemoirs.setStatus((byte) 1);
			
			PlayerRoleMemoirsProvider.getDefault().updateDB(playerRoleMemoirs);
			
			ModifyMemoirsStatusResponse.Builder builder = ModifyMemoirsStatusResponse.newBuilder();
			builder.setId(id);
			builder.setStatus(playerRoleMemoirs.getStatus());
			
			CmdUtils.sendCMD(user, new CommandMessage(545, builder.build().toByteArray()));
		}
		
		return 0;
	}
	
	/**
	 * 点赞回忆
	 * @param user
	 * @param id 回忆录id
	 */
	public short praise(IUser user, int id) {
		// Returns 3 when the memoir id has no config. Returns 544 when there is no shared praise
		// row or the player has not unlocked this memoir.
		MemoirConfig config = MemoirConfigProvider.getDefault().get(id);
		if(config == null){
		
			return 3;
		}
		
		RoleMemoirs roleMemoirs = RoleMemoirsProvider.getDefault().get(id);
		if(roleMemoirs == null){
		
			return 544;
		}
		
		PlayerRoleMemoirsSet playerRoleMemoirsSet = PlayerRoleMemoirsProvider.getDefault().get(user.getId());
		PlayerRoleMemoirs playerRoleMemoirs = playerRoleMemoirsSet.get(id);
		if(playerRoleMemoirs == null){
			
			return 544;
		}
		
		// Praise toggles: a positive player count gives a delta of -1, otherwise +1, and the
		// shared total moves by the same delta. Example: player count 0 and total 10 gives delta
		// +1, so the player has 1 and the total is 11; a second call gives delta -1, back to 0 and
		// 10.
		int delta = playerRoleMemoirs.getPraise() > 0 ? -1 : 1;
		playerRoleMemoirs.setPraise(playerRoleMemoirs.getPraise() +  delta);
		
		// The shared row can be changed by many players at once, so its update is locked on the
		// row object. The player's own record is changed without a lock.
		synchronized (roleMemoirs) {
			roleMemoirs.setPraise(roleMemoirs.getPraise() +  delta);
		}
		
		RoleMemoirsProvider.getDefault().updateDB(roleMemoirs);
		PlayerRoleMemoirsProvider.getDefault().updateDB(playerRoleMemoirs);
		
		PraiseMemoirsResponse.Builder builder = PraiseMemoirsResponse.newBuilder();
		builder.setId(id);
		builder.setPraise(playerRoleMemoirs.getPraise() > 0);
		builder.setPraiseNum(roleMemoirs.getPraise());
		
		CmdUtils.sendCMD(user, new CommandMessage(544, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 领取回忆录奖励
	 * @param user
	 * @return 错误码
	 */
	public short receiveReward(IUser user){
		// One reward may be claimed per unlocked memoir: a claim needs the unlocked count to
		// exceed the claimed count. Example: with 3 unlocked and 2 claimed, the counter becomes 3
		// and the reward is given; the next call returns 22. It also returns 22 when no reward is
		// configured.
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		PlayerRoleMemoirsSet playerRoleMemoirsSet = PlayerRoleMemoirsProvider.getDefault().get(user.getId());
		if(playerRoleMemoirsSet.size() <= playerRecord.getMemoirsRewardNum()){
		
			return 22;
		}
		
		if(RoleConstants.ROLE_MEMOIR_REWARDS == null){
		
			return 22;
		}
		
		// The counter is raised and saved before the reward is granted.
		playerRecord.setMemoirsRewardNum(playerRecord.getMemoirsRewardNum() + 1);
		PlayerRecordProvider.getDefault().updateDB(playerRecord);
		
		DropUtil.give(user,  RoleConstants.ROLE_MEMOIR_REWARDS, 525, (byte) 127);
		
		ReceiveMemoirsRewardsResponse.Builder builder = ReceiveMemoirsRewardsResponse.newBuilder();
		builder.setRewardNum(playerRecord.getMemoirsRewardNum());
		
		CmdUtils.sendCMD(user, new CommandMessage(547, builder.build().toByteArray()));
		
		return 0;
	}
	
	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 3000301;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// The full memoir list is pushed on every login.
		sendMemoirsMsg(user);
	}
	
	/**
	 * 地图流程触发回忆录
	 * @param user
	 * @param mapId 地图id
	 * @param subMapId 子地图id
	 * @param autoTrigger 是否需要触发
	 */
	public void triggerMemoirByMap(IUser user, int mapId, int subMapId, boolean autoTrigger) {
		// Delegates with onlyTrigger false.
		triggerMemoirByMap(user, mapId, subMapId, autoTrigger, false);
	}
	
	/**
	 * 地图流程触发回忆录
	 * @param user
	 * @param mapId 地图id
	 * @param subMapId 子地图id
	 * @param autoTrigger 自动触发
	 * @param onlyTrigger 只触发
	 */
	public void triggerMemoirByMap(IUser user, int mapId, int subMapId, boolean autoTrigger, boolean onlyTrigger) {
		// Walks every event sub-function of mapId. Function 67 carries a memoir id and triggers it
		// directly. Function 62 carries an int array whose first value is a map id.
		List<MapEventConfig> configs = MapEventConfigProvider.getDefault().getMapEventConfigs(mapId);
		if(configs == null || configs.isEmpty()){
		
			return;
		}
		
		for (MapEventConfig econfig : configs) {
			
			List<MapSubFunc[]> funcsList = econfig.getSubFuncList();
			if(funcsList == null || funcsList.isEmpty()){
				
				continue;
			}
			
			for (MapSubFunc[] funcs : funcsList) {
				for (MapSubFunc func : funcs) {
					// When subMapId is positive and equals vals[0], the method recurses into that
					// map with subMapId 0 and returns. This stops the rest of the current scan,
					// although 67 functions already visited have fired. In the recursive call a
					// subMapId of 0 makes every 62 function skip, so the recursion goes only one
					// level deep.
					if(func.getFuncId() == 62){
						if(subMapId <= 0){
							continue;
						}
						
						int[] vals = (int[]) func.getFuncParamObj();
						if(subMapId <= 0  || vals[0] == subMapId){
							triggerMemoirByMap(user, vals[0], 0, autoTrigger, onlyTrigger);
							return;
						}
					}else if(func.getFuncId() == 67){
						getDefault().trigger(user, (int) func.getFuncParamObj(), autoTrigger, onlyTrigger);
					}
				}
			}
		}
		
	}

	/**
	 * 回忆录数据修复，修复一些之前没有触发的回忆录
	 * @param playerId
	 */
	public void repair(int playerId) {
		//关卡回忆录触发组
		Map<Integer, Integer> stageMap = new HashMap<Integer, Integer>();
		//离开位面触发组
		Map<Integer, int[]> stagePlotMap = new HashMap<Integer, int[]>();
		//副本回忆录触发组
		Map<Integer, List<Integer>> emap = new HashMap<Integer, List<Integer>>();
		
		// Builds three tables from every map's events. Each 62 function with at least two values
		// and a known memoir sets stagePlotMap[mapId] to {eventId, subIndex, memoirId}; a later
		// match for the same map overwrites the earlier one. Each 67 function with a known memoir
		// goes to one of two places. For map ids above 10000, it pairs the first value of the
		// first function 11 in the same event with the memoir id in stageMap. For map ids of 10000
		// or below, the memoir is appended to emap under that map.
		for (MapConfig config : MapConfigProvider.getDefault().values()) {
			List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(config.getMapId());
			if(econfigs == null || econfigs.isEmpty()){
			
				continue;
			}
			
			int memoirsId = 0;
			for (int j = 0; j < econfigs.size(); j ++) {
				MapEventConfig econfig = econfigs.get(j);
				if(econfig.getSubFuncList() == null){
					continue;
				}
				for (MapSubFunc[] funcs : econfig.getSubFuncList()) {
					for (MapSubFunc mapSubFunc : funcs) {
						if(mapSubFunc.getFuncId() == 62){
							int vals[] = (int[]) mapSubFunc.getFuncParamObj();
							if(vals.length > 1){
								memoirsId = vals[1];
								MemoirConfig mconfig = MemoirConfigProvider.getDefault().get(memoirsId);
								if(mconfig != null){
									stagePlotMap.put(config.getMapId(), new int[]{econfig.getEventId(), econfig.getSubIndex(), memoirsId});
								}
							}
						}else if(mapSubFunc.getFuncId() == 67){
							memoirsId = (int) mapSubFunc.getFuncParamObj();
							MemoirConfig mconfig = MemoirConfigProvider.getDefault().get(memoirsId);
							if(mconfig != null){
								if(config.getMapId() > 10000){
									boolean stage = false;
									List<MapEventConfig> configs = MapEventConfigProvider.getDefault().getMapEventConfigs(config.getMapId(), econfig.getEventId());
									if(configs != null && !configs.isEmpty()){
										for (MapEventConfig conf : configs) {
											if(conf.getSubFuncList() == null){
												continue;
											}
											
											for (MapSubFunc[] fs : conf.getSubFuncList()) {
												for (MapSubFunc f : fs) {
													if(f.getFuncId() == 11){
														int[] funcParams = (int[])f.getFuncParamObj();
														stageMap.put(funcParams[0], memoirsId);
														stage = true;
														break;
													}
												}
												if(stage){
													break;
												}
											}
											if(stage){
												break;
											}
										}
									}
								}else{
									List<Integer> list = emap.get(config.getMapId());
									if(list == null){
										list = new ArrayList<Integer>();
										emap.put(config.getMapId(), list);
									}
									list.add(mconfig.getId());
								}
							}
						}
					}
				}
			}
		}
		
		// A playerId of 0 or less repairs every player returned by queryAllStages(1). Otherwise
		// only that player is repaired. Players whose user cannot be loaded are skipped.
		if(playerId <= 0){
			List<PlayerStageInfo> infos = PlayerInfoDaoImpl.getDefault().queryAllStages(1);
			if(infos.isEmpty()){
			
				return;
			}
			
			IUser user = null;
			PlayerRoleMemoirsSet playerRoleMemoirsSet = null;
			
			UserHelper userHelper = UserHelper.getDefault();
			for (PlayerStageInfo info : infos) {
				user = userHelper.getUserByPlayerId(info.getPlayerId());
				if(user == null){
				
					continue;
				}
				
				playerRoleMemoirsSet = PlayerRoleMemoirsProvider.getDefault().get(user.getId());
				
				repairStage(user, playerRoleMemoirsSet, stageMap, stagePlotMap);
				
				repairEra(user, playerRoleMemoirsSet, emap);
			}
		}else{
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if(user != null){
				PlayerRoleMemoirsSet playerRoleMemoirsSet = PlayerRoleMemoirsProvider.getDefault().get(user.getId());

				repairStage(user, playerRoleMemoirsSet, stageMap, stagePlotMap);
				
				repairEra(user, playerRoleMemoirsSet, emap);
			}
		}
	}

	private void repairStage(IUser user, PlayerRoleMemoirsSet playerRoleMemoirsSet,
			Map<Integer, Integer> stageMap, Map<Integer, int[]> stagePlotMap) {
		// Needs a positive stage id and both tables non-empty. The first pass triggers each
		// stageMap memoir whose key is at or below the player's stage id and that the player does
		// not own.
		if(user.getStageId() <= 0 || stageMap.isEmpty() || stagePlotMap.isEmpty()){
		
			return;
		}
		
		for (Map.Entry<Integer, Integer> entry : stageMap.entrySet()) {
			if(entry.getKey() > user.getStageId() || playerRoleMemoirsSet.containsKey(entry.getValue())){
				continue;		}
			
			trigger(user, entry.getValue(), true);
		}
		
		// The player's current stage map is found through the stage data's map id. Each plot entry
		// is then compared by its stage-map id: lower is treated as passed and triggered, higher
		// is skipped, and equal depends on explored events. Example: current map id 5 triggers an
		// entry at 3, inspects an entry at 5 and skips one at 7.
		StageDataConfig dconfig = StageDataConfigProvider.getDefault().get(user.getStageId());
		if(dconfig == null){
		
			return;
		}
		
		StageMapinfoConfig uconfig = StageMapinfoConfigProvider.getDefault().get(dconfig.getMapid());
		if(uconfig == null){
		
			return;
		}
		
		StageMapinfoConfig config = null;
		for (Map.Entry<Integer, int[]> entry : stagePlotMap.entrySet()) {
			if(playerRoleMemoirsSet.containsKey(entry.getValue()[2])){
				continue;}
			
			config = StageMapinfoConfigProvider.getDefault().getByMapId(entry.getKey());
			if(config == null || config.getMapId() > uconfig.getMapId()){
				continue;}
			
			if(config.getMapId() < uconfig.getMapId()){
				trigger(user, entry.getValue()[2], true);
				continue;
			}
			
			// For an entry on the current map, it finds the first explored object that has an
			// event with this event id and a non-empty index list. The memoir triggers if that
			// object's event count is at least the stored sub index. The search stops at that
			// object either way.
			PlayerExperienceMap data = PlayerExperienceMapProvider.getDefault().get(user.getId());
			Map<Integer, MapObjectPojo> map = data.getObjectMap();
			if(map.isEmpty()){
			
				continue;
			}
			
			boolean over = false;
			
			for (MapObjectPojo objPojo : map.values()) {
				over = false;
				
				if(objPojo.getEventList().size() <= 0){
					continue;}
				
				for (MapEventPojo eventPojo : objPojo.getEventList()) {
					if(eventPojo.getIndexList().size() <= 0){
						continue;}
					
					if(eventPojo.getEventId() != entry.getValue()[0]){
						continue;}
					
					if(objPojo.getEventList().size() >= entry.getValue()[1] && !playerRoleMemoirsSet.containsKey(entry.getValue()[2])){
						trigger(user, entry.getValue()[2], true);
					}
					
					over = true;
					break;
				}
				
				if(over){
					break;
				}
			}
		}
	}

	private void repairEra(IUser user, PlayerRoleMemoirsSet playerRoleMemoirsSet,
			Map<Integer, List<Integer>> emap) {
		// Uses only the player's era plots of type 1. For each plot, it walks back through the
		// beforeId chain and triggers unowned emap memoirs for every predecessor's map. The plot's
		// own map counts only when its status is 3. Example: for C before B before A, where A's
		// beforeId is 0, B's and A's memoirs fire, and C's fire only if C has status 3.
		if(emap.isEmpty()){
		
			return;
		}
		
		PlayerEraPlotSet set = PlayerEraPlotProvider.getDefault().get(user.getId());
		Map<Integer, PlayerEraPlot> map = set.getMap((byte) 1);
		if(map == null || map.isEmpty()){
		
			return;
		}
		
		List<Integer> ids = null;
		EraPlotMissionConfig config = null;
		EraPlotMissionConfig lconfig = null;
		for (PlayerEraPlot data : map.values()) {
			config = EraPlotMissionConfigProvider.getDefault().get(data.getPlotId());
			if(config == null){
			
				continue;
			}
			
			lconfig = config;
			// The walk ends at a beforeId of 0 or at a missing config; a missing link stops this
			// plot's chain only.
			while(lconfig.getBeforeId() != 0){
				lconfig = EraPlotMissionConfigProvider.getDefault().get(lconfig.getBeforeId());
				if(lconfig == null){
				
					break;
				}
				
				ids = emap.get(lconfig.getMapId());
				if(ids != null){ 
					for (int id : ids) {
						if(playerRoleMemoirsSet.containsKey(id)){
						
							continue;
						}
						
						trigger(user, id, true);
					}
				}
			}
			
			if(data.getStatus() == 3){
				ids = emap.get(config.getMapId());
				if(ids != null){
					for (int id : ids) {
						if(playerRoleMemoirsSet.containsKey(id)){
						
							continue;
						}
						
						trigger(user, id, true);
					}
				}
			}
		}
	}
}
