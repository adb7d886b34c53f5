/*
 * Serves the local game-server side of a cross-server tower feature. Most request methods first
 * check a server switch, a weekly time window, the player's stage and a positive challenge count.
 * They then forward occupy, leave, query, ranking and guild-change calls to
 * CrossHaotianTowerAction and relay the returned bytes to the client under fixed command ids. A
 * challenge builds both formations, from a local user or a remote team, and gives the battle
 * system a callback that later runs battleEnd with the result. Each accepted occupation calls
 * DropUtil.lost once, fires progress triggers and refreshes the per-player score mission through
 * sendMissionMsg.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.db.data.haotian.HaotianTowerConfig;
import com.weldavan.game.db.data.haotian.HaotianTowerConfigProvider;
import com.weldavan.game.db.data.haotian.HaotianTowerMissionConfig;
import com.weldavan.game.db.data.haotian.HaotianTowerMissionConfigProvider;
import com.weldavan.game.db.data.rewards.CommonRewardsConfig;
import com.weldavan.game.db.data.rewards.CommonRewardsConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.haotian.PlayerHaotian;
import com.weldavan.game.db.user.haotian.PlayerHaotianMission;
import com.weldavan.game.db.user.haotian.PlayerHaotianMissionProvider;
import com.weldavan.game.db.user.haotian.PlayerHaotianProvider;
import com.weldavan.game.general.constants.HaotianTowerConstants;
import com.weldavan.game.obj.other.FormationPojo;
import com.weldavan.game.obj.other.FormationRolePojo;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CHaotianTowerMsg;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.HaotianTowerLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossBattleAction;
import com.weldavan.remote.action.cross.CrossHaotianTowerAction;
import com.weldavan.remote.battle.RemoteTeam;
import com.weldavan.remote.haotian.HandlerResult;
import com.weldavan.remote.haotian.HaotianTowerPojo;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A LogicService whose open id is 139, the same id checked through PlayerFuncOpenUtil. Its login
 * hook pushes the tower status to the client.
 */
public class HaotianTowerHelper extends LogicService {

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * The single shared instance returned by getDefault. The provider fields below are filled in
	 * when this instance is built.
	 */
	private static final HaotianTowerHelper DEFAULT = new HaotianTowerHelper();
	
	public static HaotianTowerHelper getDefault(){
		return DEFAULT;
	}
	
	/**
	 * Provider singletons cached in fields. The config provider serves per-layer position limits,
	 * and the two mission providers serve sendMissionMsg and recevieMission.
	 */
	private HaotianTowerConfigProvider configProvider = HaotianTowerConfigProvider.getDefault();
	private PlayerHaotianMissionProvider playerHaotianMissionProvider = PlayerHaotianMissionProvider.getDefault();
	private HaotianTowerMissionConfigProvider missionConfigProvider = HaotianTowerMissionConfigProvider.getDefault();
	
	/**
	 * 开始
	 */
	public void haotianStart() {
		
	}
	
	/** 获取皓天挑战次数 */
	public int getHaotianChallenge(PlayerInfo playerInfo) {
		// Assumes every player already has a PlayerHaotian row. The number read here is the same
		// count that checkCode requires to be positive.
		PlayerHaotian haotian = PlayerHaotianProvider.getDefault().get(playerInfo.getPlayerId());
		return haotian.getNumber();
	}
	
	/**
	 *  占坑
	 **/
	public short occupied(IUser user, int layer, int pos, byte type){
		// Every request first needs server switch 1101 to be open; otherwise it returns 7942.
		if(!ServerSwitchManager.getDefault().isOpen(1101)){
			return 7942;
		}		
		// checkCode runs before the type check. A request with type 19 from a player below the
		// stage threshold therefore returns 23, not 1.
		short code = checkCode(user,type);
		if(code!=0){
			return code;
		}		
		// Only formation types 18 and 19 are accepted.
		if(type!=18 && type!=19){
			return 1;
		}
		HaotianTowerConfig config = configProvider.get(layer);
		if(config==null){
			return 3;
		}
		// A posNum of 0 falls back to LAYER_1_MAX_NUMBER. The range is inclusive at both ends, so
		// posNum 5 accepts pos 0 through 5, which is six values.
		int max = config.getPosNum()==0?HaotianTowerConstants.LAYER_1_MAX_NUMBER:config.getPosNum();
		if(pos<0 || pos>max){
			return 1;
		}
		
		// The pojo carries the guild id (0 when the player has no guild), the player id, this
		// server's id, the type and the formation power.
		HaotianTowerPojo pojo = createPojo(user, type);
		HandlerResult result = null;		
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				// Target 0, record 0 and win false form the call for taking a position directly.
				// battleEnd and quickWin call the same remote method with a real target.
				result = action.occupied(pojo,0,layer,pos,0,false);
			} catch (Exception e) {
				logger.error("", e);
			}	
		}
		// result stays null when the cross server is not running or the call threw. Both cases are
		// reported as 5912.
		if(result==null){
			return 5912;
		}
		// A refused request can still carry data, which is sent under 7939 before the remote code
		// is returned.
		if(result.getCode()!=0){
			if(result.getData()!=null){
				CmdUtils.sendCMD(user, new CommandMessage(7939, result.getData()));
			}
			return result.getCode();
		}

		// The deduction happens only after the cross server has accepted the occupation, so a
		// refusal costs nothing.
		DropUtil.lost(user, (byte)24, 1, 7938);
		CmdUtils.sendCMD(user, new CommandMessage(7939, result.getData()));
		HaotianTowerLogger.occupied(user, layer, pos, 0);		
		// Trigger 230 is sent with an extra 233 parameter keyed by the layer.
		MissionParams xianceParams = new MissionParams(230,1);
		xianceParams.addParam(233, 1,layer);	
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
		// The cross server returns the player's total score, which drives the score mission's
		// progress.
		sendMissionMsg(user, result.getTotalScore());
		return 0;
	}
	
	/**
	 * 离开驻守
	 * @param user
	 * @return
	 */
	public short leave(IUser user, byte type){
		// Leaving needs no switch or time check, only a valid type.
		if(type!=18 && type!=19){
			return 1;
		}
		Object datas[] = null;
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				// The cross server answers with an array: index 0 is the score as an Integer and
				// index 1 is the client payload bytes.
				datas = action.leave(user.getId(), getServerId(),type);
			} catch (Exception e) {
				logger.error("", e);				
			}
		}
		if(datas==null){
			return 5912;
		}
		// An empty array means the cross server refused the leave. This is reported as 7937.
		if(datas.length<=0){
			return 7937;
		}

		CmdUtils.sendCMD(user, new CommandMessage(7949,(byte[])datas[1]));
		sendMissionMsg(user, (Integer)datas[0]);
		return 0;
	}	
	
	/**
	 * 获取皓天塔信息
	 * @param user
	 * @return
	 */
	public short getHaotianTowerMsg(IUser user){
		// The checks run in order: switch 1101, feature open id 139, then the weekly time window.
		if(!ServerSwitchManager.getDefault().isOpen(1101)){
			return 7942;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 139);
		if(code!=0){
			return code;
		}
		code = checkTime();
		if(code!=0){
			return code;
		}
		// Assumes a GuildMember row exists for the user. A guild id of 0 means no guild, and a
		// missing guild row is sent to the cross server as guild 0.
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		Guild guild = null;
		if(guildMember.getGuildId()!=0){
			guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		}
		Object[] datas = null;
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				datas = action.getHaotianTowerMsg(getServerId(),user.getId(),guild==null?0:guild.getGuildId());
			} catch (Exception e) {
				logger.error("", e);				
			}
		}
		if(datas==null){
			return 5912;
		}
		// datas[1] is the view payload and datas[0] is the score, the same layout that leave uses.
		CmdUtils.sendCMD(user, new CommandMessage(7937, (byte[])datas[1]));
		sendMissionMsg(user, (Integer)datas[0]);
		return 0;
	}
	
	/**
	 * 获取当前层信息
	 * @param user
	 * @return
	 */
	public short getHaotianTowerLayerMsg(IUser user, int layer){
		// Unlike the tower view, the layer view checks only the switch and the time window, not
		// the feature open id.
		if(!ServerSwitchManager.getDefault().isOpen(1101)){
			return 7942;
		}
		short code = checkTime();
		if(code!=0){
			return code;
		}
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		Guild guild = null;
		if(guildMember.getGuildId()!=0){
			guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		}
		byte[] datas = null;
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				datas = action.getLayerMsg(getServerId(),user.getId(),guild==null?0:guild.getGuildId(),layer);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(datas==null){
			return 5912;
		}

		CmdUtils.sendCMD(user, new CommandMessage(7938, datas));
		return 0;
	}
	
	/**
	 * 战斗结束
	 * @param battle
	 * @param params
	 */
	public void battleEnd(IRoundBattle battle, Object... params) {
		// Runs from the callback created in challenge. Returns without effect if the battle has no
		// holder.
		IUser user = battle.getHolder();
		if (user == null) {
			return ;
		}
		// The casts depend on the array that challenge builds, in the order layer, pos, type,
		// targetId. type is stored as a boxed Byte, so changing that order or those types would
		// throw ClassCastException here.
		int layer = (Integer)params[0];
		int pos = (Integer)params[1];
		byte type = (Byte)params[2];
		int playerId = (Integer)params[3];
		boolean win = battle.isWin();
		IBattleRecord record = battle.getBattleRecord();
		// recordId stays 0 when the battle produced no record. A non-null record is assumed to be
		// a BattleRecord.
		int recordId = 0;
		if(record!=null){
			recordId = ((BattleRecord)record).getId();
		}
		HaotianTowerPojo pojo = createPojo(user,type);
		HandlerResult result = null;		
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				// Passes the defender's id, the record and the battle outcome. The cross server
				// decides whether the position changes hands.
				result = action.occupied(pojo,playerId,layer,pos,recordId,win);
			} catch (Exception e) {
				logger.error("", e);
			}	
		}
		if(result==null){
			// There is no caller to return a code to, so failures are pushed to the client as
			// error messages under 7942.
			CmdUtils.sendErrorMsg(user, (short)7942, (short)26);
			return ;
		}
		if(result.getCode()!=0){
			if(result.getData()!=null){
				CmdUtils.sendCMD(user, new CommandMessage(7939, result.getData()));
			}
			CmdUtils.sendErrorMsg(user, (short)7942, (short)7937);
			return ;
		}

		DropUtil.lost(user, (byte)24, 1, 7938);
		CmdUtils.sendCMD(user, new CommandMessage(7939, result.getData()));
		HaotianTowerLogger.occupied(user, layer, pos, playerId);
		
		// Trigger 231 fires for every finished challenge. A win also adds mission progress 3101
		// and triggers 230 and 233 with the layer.
		MissionParams xianceParams = new MissionParams(231,1);
		if(win){
			PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(3101,1));
			xianceParams.addParam(230, 1);
			xianceParams.addParam(233, 1,layer);	
		}		
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
		sendMissionMsg(user, result.getTotalScore());
	}
	
	/**
	 * 获取阵型信息
	 * @param user
	 * @return
	 */	
	public short getFormationMsg(IUser user, int playerId){
		// Forwards the formation request for playerId to the cross server and relays the bytes
		// under 7941.
		if(!ServerSwitchManager.getDefault().isOpen(1101)){
			return 7942;
		}
		byte[] data = null;
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				data = action.getFromationMsg(playerId);
			} catch (Exception e) {
				logger.error("", e);
			}			
		}
		if(data==null){
			return 5912;
		}
		CmdUtils.sendCMD(user, new CommandMessage(7941,data));
		return 0;
	}
	
	/**
	 * 获取阵型信息
	 * @param user
	 * @return
	 */	
	public short getSingleFormationMsg(IUser user, int playerId, int type){
		// A non-null result from getUserByPlayerId means the player is found locally, so the
		// formation is read on this server. Otherwise it is requested through CrossBattleAction.
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		FormationPojo pojo = null;
		if(target!=null){
			pojo = BattleHelper.getDefault().getRoleFormatPojos(playerId, type);
		}else{
			if(GameServerManager.isCrossRunning()){
				try {
					CrossBattleAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossBattleAction.class);
					pojo = action.getFormaionRole(playerId, (byte)type);
				} catch (Exception e) {
					logger.error("", e);
				}			
			}
		}
		// When no formation is found, nothing is sent and the method still returns 0.
		if(pojo!=null){
			S2CHaotianTowerMsg.HaotianFormationResponse.Builder builder = S2CHaotianTowerMsg.HaotianFormationResponse.newBuilder();
			builder.setPower(pojo.getPower());
			if(pojo.getList()!=null && !pojo.getList().isEmpty()){
				S2CGeneralMsg.FormationRole.Builder b = null;
				for (FormationRolePojo rolePojo : pojo.getList()) {
					b = S2CGeneralMsg.FormationRole.newBuilder();
					b.setInstanceId(rolePojo.getInstanceId());
					b.setRoleId(rolePojo.getRoleId());
					b.setLevel(rolePojo.getLevel());
					b.setQuality(rolePojo.getQuality());
					b.setPos(rolePojo.getPos());				
					builder.addRoles(b);
				}
			}
			CmdUtils.sendCMD(user, new CommandMessage(7950,builder.build().toByteArray()));
		}

		return 0;
	}
	
	/**
	 * 获取战斗记录
	 * @param user
	 * @return
	 */
	public short getBattleRecord(IUser user){
		// Fetches the user's battle-record list from the cross server and relays it under 7940.
		if(!ServerSwitchManager.getDefault().isOpen(1101)){
			return 7942;
		}
		byte[] data = null;
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				data = action.getBattleRecord(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(data==null){
			return 5912;
		}
		CmdUtils.sendCMD(user, new CommandMessage(7940, data));
		return 0;
	}
	
	/**
	 * 挑战
	 * @param 
	 */
	public short challenge(IUser user, int layer, int pos, byte type, int targetId, byte targetType) {
		// The checks run in order: switch, checkCode, own type, target type, self-target (7939),
		// layer config (3) and position range (1).
		if(!ServerSwitchManager.getDefault().isOpen(1101)){
			return 7942;
		}
		short code = checkCode(user,type);
		if(code!=0){
			return code;
		}
		if(type!=18 && type!=19){
			return 1;
		}
		if(targetType!=18 && targetType!=19){
			return 1;
		}
		if (user.getId() == targetId) {
			return 7939;			
		}
		HaotianTowerConfig config = configProvider.get(layer);
		if(config==null){
			return 3;
		}
		int max = config.getPosNum()==0?HaotianTowerConstants.LAYER_1_MAX_NUMBER:config.getPosNum();
		if(pos<0 || pos>max){
			return 1;
		}
		IUser target = UserHelper.getDefault().getUserByPlayerId(targetId);
		// The same-guild check (7941) is possible only when the target is found locally, and only
		// when the challenger belongs to a guild.
		if(target!=null){
			GuildMember targetMember = GuildMemberProvider.getDefault().get(target.getId());
			GuildMember member = GuildMemberProvider.getDefault().get(user.getId());
			if(member.getGuildId()!=0 && targetMember.getGuildId()==member.getGuildId()){
				return 7941;	
			}
		}
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type, true);
		// The challenger's chosen formation must hold at least one unit; otherwise the method
		// returns 514.
		if(formation.count()<1){
			return 514;
		}

		IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
		IBattleCubeFormation targetBattleFormation = null;
		if(target!=null){
			PlayerFormationUnit targetFormation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(target, targetType, true);
			if(targetFormation.count()<1){
				// A local target with an empty formation is beaten without a battle. The method
				// returns 0 whatever quickWin does, because quickWin reports its own errors to the
				// client.
				quickWin(user, targetType, targetId, layer, pos);
				logger.info("targeID formation is null");
				return 0;
			}
			targetBattleFormation = BattleCubeFormationHelper.getDefault().create(target, targetFormation);
		}else{			
			RemoteTeam remoteTeam = null;
			if(GameServerManager.isCrossRunning()){
				try {					
					CrossBattleAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossBattleAction.class);
					remoteTeam = action.getRemoteTeam(targetId, targetType);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			// A target that is neither local nor available as a remote team returns 1.
			if(remoteTeam==null){
				return 1;
			}
			targetBattleFormation = BattleCubeFormationHelper.getDefault().createRemote(remoteTeam);			
		}

		// 组装战斗信息
		BattleCmdUtil.createDefaultBattle(user, (byte)10, battleFormation, targetBattleFormation,
				new BattleJobSubmit(new Object[] { layer, pos,type, targetId}) {
					// Runs when the battle finishes. getParams returns the array passed to the
					// constructor, which battleEnd unpacks by index.
					@Override
					public void submit(IRoundBattle roundBattle) {
						HaotianTowerHelper.this.battleEnd(roundBattle, getParams());
					}
				});
		return 0;
	}
	
	/**
	 * 直接胜利
	 * @param user
	 * @param type
	 * @param targetId
	 * @param layer
	 * @param pos
	 */
	public void quickWin(IUser user,int type,int targetId,int layer,int pos){
		// Claims the position as an automatic win, passing record 0 and win true. Error reporting
		// matches battleEnd, and a success deducts, triggers 230 and 233 with the layer, and
		// refreshes the mission.
		HaotianTowerPojo pojo = createPojo(user,type);
		HandlerResult result = null;		
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				result = action.occupied(pojo,targetId,layer,pos,0,true);
			} catch (Exception e) {
				logger.error("", e);
			}	
		}
		if(result==null){
			CmdUtils.sendErrorMsg(user, (short)7942, (short)26);
			return ;
		}
		if(result.getCode()!=0){
			if(result.getData()!=null){
				CmdUtils.sendCMD(user, new CommandMessage(7939, result.getData()));
			}
			CmdUtils.sendErrorMsg(user, (short)7942, (short)7937);
			return ;
		}
		DropUtil.lost(user, (byte)24, 1, 7938);
		CmdUtils.sendCMD(user, new CommandMessage(7939, result.getData()));
		MissionParams xianceParams = new MissionParams(230,1);
		xianceParams.addParam(233, 1,layer);	
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
		sendMissionMsg(user, result.getTotalScore());
	}
	
	/**
	 * 获取排行
	 * @param user
	 * @param type
	 * @param begin
	 * @return
	 */
	public short getRankList(IUser user, int type,int begin){
		// The caller receives 5912 when the cross call fails.
		byte[] data = null;
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		Guild guild = null;
		// guildId stays 0 when the member has no guild or the guild row is missing.
		int guildId = 0;
		if(guildMember.getGuildId()!=0){
			guild = GuildProvider.getDefault().get(guildMember.getGuildId());
			guildId = guild==null?0:guild.getGuildId();
		}		
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				data = action.getRanks(user.getId(),guildId,getServerId(),type,begin);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(data==null){
			return 5912;
		}
		// Type 0 replies under 7945 and every other type replies under 7944.
		if(type==0){
			CmdUtils.sendCMD(user, new CommandMessage(7945,data));
		}else{
			CmdUtils.sendCMD(user, new CommandMessage(7944,data));
		}
		
		return 0;
	}
	
	/**
	 * 获取战斗损耗记录
	 */
	public short getHurtCount(IUser user, int playerId,int recordId) {
		// A local player's record is read from the local BattleRecordProvider; a missing record
		// returns 1291.
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (target != null) {
			BattleRecord battleRecord = BattleRecordProvider.getDefault().get(recordId);
			if(battleRecord==null){
				return 1291;
			}
			return BattleCmdUtil.sendClientHurtCountMsg(user, recordId, battleRecord.getBeginData(), battleRecord.getRoundData(), battleRecord.getResultData());
		}else{
			Object[] obj = null;
			if(GameServerManager.isCrossRunning()){
				try {
					CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
					// The remote array uses the same layout that getBattleVideo builds: begin,
					// round and result data at indexes 0 to 2.
					obj = action.getHurtCount(playerId,recordId);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			if(obj==null){
				return 5912;
			}
			return BattleCmdUtil.sendClientHurtCountMsg(user, recordId, (byte[])obj[0], (byte[])obj[1], (byte[])obj[2]);
		}
	}
	
	/**
	 * 获取战斗录像
	 */
	public short getVideo(IUser user, int playerId,int recordId) {
		// Follows the same local or remote lookup as getHurtCount. Only the begin and round data
		// are needed for the replay.
		if(!ServerSwitchManager.getDefault().isOpen(1101)){
			return 7942;
		}
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (target != null) {
			BattleRecord battleRecord = BattleRecordProvider.getDefault().get(recordId);
			if(battleRecord==null){
				return 1291;
			}
			return BattleHelper.getDefault().sendReplayMsg(user, battleRecord.getBeginData(), battleRecord.getRoundData());
		}else{
			Object[] obj = null;
			if(GameServerManager.isCrossRunning()){
				try {
					CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
					obj = action.getHurtCount(playerId,recordId);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			if(obj==null){
				return 5912;
			}
			return BattleHelper.getDefault().sendReplayMsg(user, (byte[])obj[0], (byte[])obj[1]);
		}
	}
	
	/**
	 * 获取不同服的回放数据
	 */
	public Object[] getBattleVideo(int reportId){
		// Always returns a three-element array. When the record is missing, every element is null
		// and the array itself is still non-null.
		BattleRecord battleRecord = BattleRecordProvider.getDefault().get(reportId);
		Object[] obj = new Object[3];
		if(battleRecord!=null){
			try {
				obj[0] = battleRecord.getBeginData();
				obj[1] = battleRecord.getRoundData();
				obj[2] = battleRecord.getResultData();
			} catch (Exception e) {
				logger.error("get battle video exception" + reportId,e);
			}
		}
		return obj;
	}
	
	/**
	 * Mirrors a join on the cross server. Failures are only logged and not retried.
	 */
	public void entryGuild(Guild guild,int playerId){
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				action.entryGuild(playerId,guild.getGuildId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}
	
	/**
	 * The argument order here is guild id then player id, the reverse of entryGuild.
	 */
	public void quitGuild(Guild guild,int playerId){
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				action.quitGuild(guild.getGuildId(),playerId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}
	
	/**
	 * Passes this server's id along with the member list so the cross server can update every
	 * member of the dismissed guild.
	 */
	public void dismissGuild(Guild guild,List<Integer> members){
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				action.dismissGuild(getServerId(), guild.getGuildId(),members);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}
	
	/**
	 * Returns 2307 when the user has no guild and 2306 when the guild row is missing.
	 */
	public short getGuildLayerMsg(IUser user){
		if(!ServerSwitchManager.getDefault().isOpen(1101)){
			return 7942;
		}
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if(guildMember.getGuildId()<=0){
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if(guild==null){
			return 2306;
		}
		byte[] data = null;
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				data = action.getGuildLayerMsg(getServerId(), user.getId(), guild.getGuildId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(data==null){
			return 5912;
		}
		CmdUtils.sendCMD(user, new CommandMessage(7952,data));
		return 0;
	}
	
	/**
	 * 发放奖励
	 * @param value
	 * @param playerSet
	 * @param type
	 */
	public void sendReward(List<Object[]> value,Set<Integer> playerSet,int type){
		// Type 0 handles a player ranking made of [playerId, rank] entries, using reward table 302
		// and mail 8. Type 1 handles a guild ranking made of [guildId, rank] entries, using table
		// 301 and mail 9. Any other type does nothing. Players not found by getUserByPlayerId are
		// skipped.
		if(type==0){
			for (Object[] obj : value) {
				int playerId = (Integer)obj[0];
				int rank = (Integer)obj[1];
				IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
				if(user == null){
					continue;
				}
				CommonRewardsConfig config = CommonRewardsConfigProvider.getDefault().getCommonRewards(rank,302);
				if(config==null){
					logger.error("not reward:" + user.getId()+" index:"+rank);
					continue;
				}
				PlayerMailHelper.getDefault().sendMailByCommonRewards((short)8, user.getId(), config,new Object[]{rank});		
			}
		}else if(type==1){
			for (Object[] obj : value) {
				int guildId = (Integer)obj[0];
				int rank = (Integer)obj[1];
				Guild guild = GuildProvider.getDefault().get(guildId);
				if(guild==null){
					continue;
				}
				CommonRewardsConfig config = CommonRewardsConfigProvider.getDefault().getCommonRewards(rank,301);
				if(config==null){
					logger.error("not reward:" + guild.getGuildId()+" index:"+rank);
					continue;
				}
				IUser user = null;
				for (Integer playerId : guild.getMembers()) {
					// A null playerSet rewards every guild member; otherwise only members
					// contained in the set are rewarded.
					if(playerSet!=null && !playerSet.contains(playerId)){
						continue;
					}
					user = UserHelper.getDefault().getUserByPlayerId(playerId);
					if(user == null){
						continue;
					}
					PlayerMailHelper.getDefault().sendMailByCommonRewards((short)9, user.getId(), config,new Object[]{guild.getName(),rank});
				}	
				// The guild's own player id also receives a separate reward from table 303 through
				// mail 10, in addition to any member reward above.
				user = UserHelper.getDefault().getUserByPlayerId(guild.getPlayerId());
				if(user!=null){
					config = CommonRewardsConfigProvider.getDefault().getCommonRewards(rank,303);
					if(config==null){
						logger.error("not reward:" + guild.getGuildId()+" index:"+rank);
						// Skips to the next guild entry when table 303 has no row for this rank.
						continue;
					}	
					PlayerMailHelper.getDefault().sendMailByCommonRewards((short)10, user.getId(), config,new Object[]{rank});
				}
			}
		}
	}
	
	public void notifyOccupied(int playerId,int targetId,String targetName,int layer,int type,String guildName){
		PlayerHaotian haotian = PlayerHaotianProvider.getDefault().get(playerId);
		// A new occupier replaces the stored one only when none is pending or the new layer is
		// higher. With layer 3 pending, a layer 2 event is not stored and a layer 5 event is.
		if(!haotian.isAccept() || haotian.getOccupierLayer()<layer){
			haotian.setAccept(true);
			haotian.setFormationType(type);
			haotian.setOccupierId(targetId);
			haotian.setOccupierLayer(layer);
			haotian.setOccupierName(targetName);
			haotian.setOccupierGuildName(guildName);
			PlayerHaotianProvider.getDefault().updateDB(haotian);
		}	
		// The online player is notified with the new values even when the stored record was kept.
		IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
		if(user==null){
			return ;
		}
		S2CHaotianTowerMsg.HaotianOccupiedNotify.Builder builder = S2CHaotianTowerMsg.HaotianOccupiedNotify.newBuilder();
		builder.setInfo(toBuilderOccupied(targetId, targetName, layer, type, guildName));
		CmdUtils.sendCMD(user, new CommandMessage(7951,builder.build().toByteArray()));
	}
	
	public S2CHaotianTowerMsg.HaotianOccupiedInfo.Builder toBuilderOccupied(int targetId,String targetName,int layer,int type,String guildName){
		S2CHaotianTowerMsg.HaotianOccupiedInfo.Builder builder = S2CHaotianTowerMsg.HaotianOccupiedInfo.newBuilder();
		builder.setPlayerId(targetId);
		builder.setName(targetName);
		builder.setLayer(layer);
		builder.setType(type);
		builder.setGuildName(guildName);
		return builder;
	}
	
	public void sendAllMsg(IUser user){
		// Outside the time window the status is not sent at all.
		short code = checkTime();
		if(code!=0){
			return ;
		}
		S2CHaotianTowerMsg.HaotianStatusMsg.Builder  builder = S2CHaotianTowerMsg.HaotianStatusMsg.newBuilder();
		boolean idle = false;
		// Whether formation 19 is open is passed to the cross server along with the status query.
		boolean fopen = RoadHelper.getDefault().isOpenFormation(user, 19);
		Object[] data = null;
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				// idle stays false when the cross server is down or either call throws.
				idle = action.getOccupiedStatus(getServerId(),user.getId(),fopen);
				// Uses user.getGuildId() directly, whereas the other queries look the guild up
				// through GuildMemberProvider.
				data = action.getHaotianTowerMsg(getServerId(),user.getId(),user.getGuildId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		builder.setIdle(idle);
		PlayerHaotian haotian = PlayerHaotianProvider.getDefault().get(user.getId());
		// A pending occupier record is included in every status push until updateStatus clears the
		// accept flag.
		if(haotian.isAccept()){
			builder.setInfo(toBuilderOccupied(haotian.getOccupierId(), haotian.getOccupierName(),
					haotian.getOccupierLayer(), haotian.getFormationType(), haotian.getOccupierGuildName()));
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(7954,builder.build().toByteArray()));
		if(data!=null){
			sendMissionMsg(user, (Integer)data[0]);
		}
	}
	
	public short updateStatus(IUser user){
		// Clears the pending occupier flag only if it is set, then resends the full status.
		PlayerHaotian haotian = PlayerHaotianProvider.getDefault().get(user.getId());
		if(haotian.isAccept()){
			haotian.setAccept(false);
			PlayerHaotianProvider.getDefault().updateDB(haotian);
		}
		sendAllMsg(user);
		return 0;
	}
	
	public void tryOpen(){
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				// Only asks the cross server to open; errors are printed and ignored.
				action.tryOpen();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public short getEmptyPos(IUser user){
		// Layer 1 is sent when the cross server is down or the call fails.
		int layer = 1;
		if(GameServerManager.isCrossRunning()){
			try {
				CrossHaotianTowerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossHaotianTowerAction.class);
				layer = action.getEmptyPos(getServerId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		S2CHaotianTowerMsg.HaotianEmptyPosResponse.Builder builder = S2CHaotianTowerMsg.HaotianEmptyPosResponse.newBuilder();
		builder.setLayer(layer);
		CmdUtils.sendCMD(user, new CommandMessage(7956, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * Clears the formation only for a player found through getUserByPlayerId; otherwise it does
	 * nothing.
	 */
	public void clearFromation(int playerId,int type){
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if(user==null){
			return ;
		}
		PlayerFormationHelper.getDefault().clearFormation(user, type);
	}
	
	/**
	 * 改变闯塔积分
	 * @param playerId
	 * @param score
	 */
	public void changeScore(int playerId,int score){
		// Fires trigger 232 with the score and refreshes the mission with that score as its
		// progress.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if(user==null){
			return ;
		}
		MissionParams xianceParams = new MissionParams(232,score);	
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);	
		sendMissionMsg(user, score);
	}
	
	/**
	 * 通知改变积分
	 * @param map
	 */
	public void notifyChangeSocre(Map<Integer, List<Object[]>> map){
		// The builder is reused across players and cleared for each one. Each entry is laid out as
		// [type, begin time, score, layer], and values are parsed through toString so both boxed
		// numbers and strings work.
		S2CHaotianTowerMsg.HaotianServerCalculateNotify.Builder builder = S2CHaotianTowerMsg.HaotianServerCalculateNotify.newBuilder();
		IUser user = null;
		for(Map.Entry<Integer, List<Object[]>> entry : map.entrySet()){
			builder.clearInfo();
			S2CHaotianTowerMsg.MyFormationMsg.Builder b = null;
			for (Object[] obj : entry.getValue()) {
				b = S2CHaotianTowerMsg.MyFormationMsg.newBuilder();
				//阵型类型
				b.setType(Integer.parseInt(obj[0].toString()));
				// 开始时间
				b.setBeginTime(Long.valueOf(obj[1].toString()));
				//层
				b.setLayer(Integer.parseInt(obj[3].toString()));
				builder.addInfo(b);
				
				// changeScore runs once per entry, so the last entry's score becomes the mission
				// progress. With scores 40 then 70, trigger 232 fires twice and progress ends at
				// 70.
				changeScore(entry.getKey(), Integer.parseInt(obj[2].toString()));
			}
			user = UserHelper.getDefault().getOnlineByPlayerId(entry.getKey());
			// The notice is sent only to players who are online; scores are still applied for
			// everyone.
			if (user != null && user.isOnline()) {
				CmdUtils.sendCMD(user, new CommandMessage(7953, builder.build().toByteArray()));
			}
		}
	}
	
	/**
	 * 下届时间
	 * @param user
	 */
	public void sendNextOpenTime(IUser user){
		
	}
	
	/**
	 * 一周时间是否允许
	 * @return
	 */
	public short checkTime(){		
		// Returns 7943 when server info or its open time is missing, 7940 outside the allowed
		// weekdays or time range, and 7943 again when the server is too new.
		ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
		if(serverInfo==null || serverInfo.getOpenTime()==null){
			return 7943;
		}
		int day = TimeUtil.getWeekDay();
		if(!HaotianTowerConstants.daySet.contains(day) || !TimeUtil.isTimeRange(HaotianTowerConstants.TIME[0], HaotianTowerConstants.TIME[1])){
			return 7940;
		}		
		// The day count starts at 1. If betweenDay4Clock returned 1 and SERVER_OPEN_DAY were 3,
		// the value 2 would fall short and 7943 would be returned.
		if(TimeUtil.betweenDay4Clock(serverInfo.getOpenTime(),new Date())+1 < HaotianTowerConstants.SERVER_OPEN_DAY){
			return 7943;
		}
		return 0;
	}
		
	/**
	 * 根据玩家id获取阵型
	 * @param playerId
	 * @param formationType
	 */
	public Map<Byte,S2CGeneralMsg.GetPlayerFormationMsg> getFormationMsg(int playerId,List<Byte> formationType){
		// Returns an empty map when the player is unknown or no types are requested. Duplicate
		// types map to the same key, so the later entry replaces the earlier one.
		Map<Byte,S2CGeneralMsg.GetPlayerFormationMsg> map = new HashMap<Byte,S2CGeneralMsg.GetPlayerFormationMsg>();	
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if(user==null){
			return map;
		}
		if(formationType == null || formationType.isEmpty()){
			return map;
		}
		S2CGeneralMsg.GetPlayerFormationMsg.Builder builder = null;
		for (Byte b : formationType) {
			byte type = b;
			PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type,true);
			builder = S2CGeneralMsg.GetPlayerFormationMsg.newBuilder();
			builder.setPower(playerFormationUnit.getPlayerFormation().getPower());
			builder.addAllRoles(PlayerHelper.getDefault().getRoles(user, playerFormationUnit));
			map.put(type,builder.build());
		}				
		return map;
	}
	
	/**
	 * 创建pojo
	 */
	public HaotianTowerPojo createPojo(IUser user,int type){
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		Guild guild = null;
		if(guildMember.getGuildId()!=0){
			guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		}
		// Power is read from the formation of the given type, the same formation that is put into
		// battle.
		PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type,true);
		HaotianTowerPojo pojo = new HaotianTowerPojo();
		pojo.setGuildId(guild!=null?guild.getGuildId():0);
		pojo.setPlayerId(user.getId());
		pojo.setServerId(getServerId());
		pojo.setType(type);
		pojo.setPower(playerFormationUnit.getPlayerFormation().getPower());
		return pojo;
	}
	
	/**
	 * 是否开启阵型
	 * @param user
	 * @param type
	 * @return
	 */
	public boolean checkOpenType19(IUser user,int type){		
		// Only type 19 is gated, and it opens once the player's stage reaches TYPE_19_OPEN.
		if(type!=19){
			return true;
		}
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		if(playerInfo.getStageId()>=HaotianTowerConstants.TYPE_19_OPEN){
			return true;
		}
		return false;
	}
	
	/**
	 * 跨服前的判断
	 * @param user
	 * @return
	 */
	public boolean checkStage(IUser user){
		// Passes once the stage reaches TOWER_OPEN_STAGE.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		if(playerInfo.getStageId()>=HaotianTowerConstants.TOWER_OPEN_STAGE){
			return true;
		}
		return false;
	}
	
	/**
	 * 获取本服id
	 * @return
	 */
	public int getServerId(){
		return ServerInfoManager.getDefault().getServerId();
	}
	
	/**
	 * 获取本服名字
	 * @return
	 */
	public String getServerName(){
		return ServerInfoManager.getDefault().getPlayerServerName(getServerId());
	}
	
	/**
	 * 检查错误码
	 * @param user
	 * @return
	 */
	public short checkCode(IUser user, int type) {
		// The checks run in order: the type 19 stage gate (23), checkTime, feature open id 139,
		// then a challenge count of at least 1 (292).
		if (!checkOpenType19(user,type)) {
			return 23;
		}
		short code = checkTime();
		if(code!=0){
			return code;
		}
		code = PlayerFuncOpenUtil.isOpen(user, 139);
		if(code!=0){
			return code;
		}	
		PlayerHaotian haotian = PlayerHaotianProvider.getDefault().get(user.getId());
		if(haotian.getNumber()<=0){
			return 292;
		}
		return 0;
	}
	
	/**
	 * 发送任务信息
	 * @param user
	 * @param score
	 */
	public void sendMissionMsg(IUser user,int score){
		// State 0 becomes 1 when the score reaches the config mark. With mark 100, state 0 and
		// score 120, the state turns to 1, progress is saved as 120, and the client receives 120
		// with state 1.
		try {
			PlayerHaotianMission mission = playerHaotianMissionProvider.get(user.getId());
			if(mission!=null){
				S2CHaotianTowerMsg.HaotianMissionReponse.Builder builder = S2CHaotianTowerMsg.HaotianMissionReponse.newBuilder();
				HaotianTowerMissionConfig config = missionConfigProvider.get(mission.getMissionId());
				if(mission.getState()==0 && config!=null){
					if(score>=config.getMark()){
						mission.setState((byte)1);						
					}
				}
				// Progress is frozen once the mission reaches state 2. The reply still carries the
				// score that was passed in.
				if(score!=mission.getProgress() && mission.getState()!=2){
					mission.setProgress(score);
					playerHaotianMissionProvider.updateDB(mission);
				}
				builder.setId(mission.getMissionId());
				builder.setProgress(score);
				builder.setState(mission.getState());
				CmdUtils.sendCMD(user, new CommandMessage(7957,builder.build().toByteArray()));				
			}			
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so the occupy, leave and score flows that call
			// this method still finish.
			e.printStackTrace();
		}
	}
	
	/**
	 * 领取任务奖励
	 * @param missionId
	 */
	public short recevieMission(IUser user,int missionId){
		// Works only on the mission currently stored for the user and requires it to be in state
		// 1; otherwise it returns 7944.
		PlayerHaotianMission mission = playerHaotianMissionProvider.get(user.getId());
		if(mission==null){
			return 3;
		}
		HaotianTowerMissionConfig config = missionConfigProvider.get(mission.getMissionId());
		if(config==null || config.getResources()==null){
			return 3;
		}
		if(mission.getState()!=1){
			return 7944;
		}
		HaotianTowerMissionConfig nextConfig = config.getNextMissionConfig();
		// The last mission in the chain moves to state 2. Otherwise the next mission starts,
		// already claimable if the stored progress meets its mark: progress 250 against a next
		// mark of 200 gives state 1.
		if(config.getNextMissionConfig()==null){
			mission.setState((byte)2);
		}else{
			mission.setMissionId(nextConfig.getId());
			if(mission.getProgress()>=nextConfig.getMark()){
				mission.setState((byte)1);
			}else{
				mission.setState((byte)0);
			}
		}
		playerHaotianMissionProvider.updateDB(mission);
		S2CHaotianTowerMsg.HaotianMissionReponse.Builder builder = S2CHaotianTowerMsg.HaotianMissionReponse.newBuilder();
		builder.setId(mission.getMissionId());
		builder.setProgress(mission.getProgress());
		builder.setState(mission.getState());
		CmdUtils.sendCMD(user, new CommandMessage(7957,builder.build().toByteArray()));	
		// The rewards come from the config that was just claimed, and are given after the new
		// state has been saved and sent.
		DropUtil.give(user, config.getResources(), 7939, (byte)1);		
		return 0;
	}

	@Override
	public int getOpenId() {
		return 139;
	}

	@Override
	public int getSWeight() {
		return 5001901;
	}

	@Override
	public void openTrigger(IUser user) {}

	@Override
	public void loginMsg(IUser user) {
		// Pushes the full status at login. Nothing is sent outside the time window.
		sendAllMsg(user);
	}	
}
