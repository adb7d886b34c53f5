/*
 * Runs the world boss feature on a game server, mostly by forwarding player requests to a
 * cross-server CrossWorldBossAction and relaying the returned bytes to the client. When cross mode
 * is off or the remote call throws, most query methods return code 26 and send nothing. A
 * challenge checks a server switch, the local challenge count and the remote boss state, then
 * starts a battle. The battle's start callback builds reward boxes per grade, and its end callback
 * calls battleEnd, which sums damage, stores a local record, reports the damage remotely and pays
 * out drops. The dropTempMap cache links the two callbacks and is cleared in battleEnd.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.data.rewards.CommonRewardsConfig;
import com.weldavan.game.db.data.rewards.CommonRewardsConfigProvider;
import com.weldavan.game.db.data.worldboss.WorldBossConfig;
import com.weldavan.game.db.data.worldboss.WorldBossConfigProvider;
import com.weldavan.game.db.data.worldboss.WorldBossGradeConfig;
import com.weldavan.game.db.data.worldboss.WorldBossGradeConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.world.boss.PlayerWorldBoss;
import com.weldavan.game.db.user.world.boss.PlayerWorldBossProvider;
import com.weldavan.game.db.user.world.boss.WorldbossRecord;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.WorldBossConstants;
import com.weldavan.game.obj.other.WorldBossSeasonDrops;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CWorldBossMsg;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.WorldBossLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossCommsAction;
import com.weldavan.remote.action.cross.CrossWorldBossAction;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 世界boss
 */
public class WorldBossHelper extends LogicService {

	/**
	 * This is the single shared instance, so the dropTempMap cache declared at the bottom is
	 * shared across every player's battles.
	 */
	private static final WorldBossHelper DEFAULT = new WorldBossHelper();

	public static WorldBossHelper getDefault() {
		return DEFAULT;
	}
	/** 日志 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**玩家数据*/
	private PlayerWorldBossProvider provider = PlayerWorldBossProvider.getDefault();
	
	/**
	 * 发送boss状态信息
	 * @param user
	 * @return
	 */
	public short sendAllMsg(IUser user) {
		byte[] data = null;
		// The remote call is made only in cross mode; otherwise data stays null and the null check
		// below turns that into code 26.
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossWorldBossAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossWorldBossAction.class);
				data = action.getAllMsg(user.getId(),getMemberList(user));
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		// A null reply or a zero-length reply is rejected, whether it comes from cross mode being
		// off or from the logged exception.
		if (data == null || data.length <= 0) {
			return 26;
		}
		CmdUtils.sendCMD(user, new CommandMessage(17153, data));
		return 0;
	}

	
	/**
	 * 获取排行榜奖励
	 * @param user
	 * @return
	 */
	public short getRankReward(IUser user) {
		byte[] data = null;
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossWorldBossAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossWorldBossAction.class);
				// The guild member list from getMemberList goes with the request, so the remote
				// side receives this player's guild membership.
				data = action.getRankReward(user.getId(),getMemberList(user));
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if (null == data || data.length <= 0) {
			return 26;
		}
		CmdUtils.sendCMD(user, new CommandMessage(17154, data));
		return 0;
	}
	
	/**
	 * 获取挑战记录
	 * @param user
	 * @return
	 */
	public short getBattleRecord(IUser user){

		S2CWorldBossMsg.WorldBossRecordResponse.Builder builder = S2CWorldBossMsg.WorldBossRecordResponse.newBuilder();
		
		// Records come only from local player data, so this works without the cross server, and a
		// player with no records still gets an empty response.
		PlayerWorldBoss worldBoss = provider.get(user.getId());
		if(worldBoss.getRecords() != null && !worldBoss.getRecords().isEmpty()){
			S2CWorldBossMsg.WorldBossRecord.Builder msg = null;
			for (WorldbossRecord record : worldBoss.getRecords()) {
				msg = S2CWorldBossMsg.WorldBossRecord.newBuilder();
				msg.setUseFrame(user.getUseFrame());
				msg.setUseIcon(user.getUseIcon());
				// The cast to long happens before multiplying by 1000, so second timestamps near
				// 1,700,000,000 do not overflow int arithmetic.
				msg.setTime((long)record.getCreateTime() * 1000);
				msg.setHurt(record.getHurt());
				msg.setReportId(record.getReportId());
				builder.addRecords(msg);
			}
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(17155,builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 排行榜,返回前50
	 * @param user
	 * @return
	 */
	public short  getRankTop50(IUser user){
		byte[] data = null;
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossWorldBossAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossWorldBossAction.class);
				data = action.getRankTop50(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		// Only null is rejected here, unlike sendAllMsg, so an empty array from the remote side is
		// still sent to the client.
		if(data == null){
			return 26;
		}
		CmdUtils.sendCMD(user, new CommandMessage(17156,data));
		return 0;
	}
	/**
	 * 获取伤害榜排名
	 * @param user
	 * @return
	 */
	public short getGradeRank(IUser user){
		byte[] data = null;
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossWorldBossAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossWorldBossAction.class);
				data = action.getGradeRank(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(data == null){
			return 26;
		}
		CmdUtils.sendCMD(user, new CommandMessage(17157,data));
		return 0;
	}
	
	/**
	 * 公会活跃排行
	 * @param user
	 * @return
	 */
	public short getGuildGloryRank(IUser user){
		byte[] data = null;
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossWorldBossAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossWorldBossAction.class);
				data = action.getGuildGloryRank(user.getId(),getMemberList(user));
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(data == null){
			return 26;
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(17158,data));
		return 0;
	}
	
	/**
	 * Guild id 0 yields a new empty list; any other id yields the member list the guild provider
	 * returns for that guild.
	 */
	public List<Integer> getMemberList(IUser user){
		List<Integer> guildList = new ArrayList<>();
		if(user.getGuildId() !=0 ){
			Guild guild = GuildProvider.getDefault().get(user.getGuildId());
			guildList = guild.getMembers();
		}
		return guildList;
	}
	
	/**
	 *进行挑战
	 * @param user
	 * @return
	 */
	public short challenge(final IUser user){
		// Switch 2412 must be open; otherwise code 17154 is returned before any data is read.
		if(!ServerSwitchManager.getDefault().isOpen(2412)){
			return 17154;
		}
		
		PlayerWorldBoss worldboss = provider.get(user.getId());
		// The local challenge count must be positive before a battle starts; battleEnd checks the
		// same count again before scoring.
		if(worldboss.getNumber() <=0){
			return 312;
		}
			
		Object[] data = null;
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossWorldBossAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossWorldBossAction.class);
				data = action.getWorldBossMsg(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		// The remote reply is read by position: bossId, season, grade, then end time.
		if(data != null && data.length > 0){
			int bossId = (Integer)data[0];
			int season = (Integer)data[1];
			int grade = (Integer)data[2];
			// The end time goes through toString, so it parses whether the remote side sends an
			// Integer or a Long.
			long endTime = Long.valueOf(data[3].toString());
			// now is in currentTimeMillis units, and the remaining time endTime - now is compared
			// in those units against STOP_BATTLE_TIME.
			long now  = System.currentTimeMillis();
			/** 临近活动结束时不能挑战*/
			if(endTime - now <= WorldBossConstants.STOP_BATTLE_TIME){
				return 17153;
			}
			
			WorldBossConfig config = WorldBossConfigProvider.getDefault().get(bossId);
			if(config == null){
				return 3;
			}
			
			// The grade config is looked up for the season and grade the remote side reported, and
			// it feeds the boss attributes, the battle params and the log.
			WorldBossGradeConfig gradeConfig = WorldBossGradeConfigProvider.getDefault().getConfig(season, grade);
			
			IBattleCubeFormation npcSide = NpcCubeFactory.getDefault().create(config.getNpcFormation());
			if(npcSide == null){
				return 1;
			}
			
			//开始战斗
			PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 40, true);
			if (formation.count() < 1) {// 玩家上阵0人
				return 514;
			}
			
			IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
			// Boss attributes are applied to the NPC side after both formations exist and before
			// the battle is created, using the boss config and the grade config.
			BattleUtil.addWorldBossAttribute(npcSide, config, gradeConfig);
			// The params array order matters: index 4 is read as season by both callbacks, and
			// battleEnd passes the whole array to WorldBossLogger.
			BattleCmdUtil.createDefaultBattle(user, (byte) 15, battleFormation, npcSide, new BattleJobSubmit(new Object[] { config,gradeConfig, bossId, grade,season }) {
				
				@Override
				public void beginExec(IRoundBattle roundBattle, S2CFightMsg.FightBeginMsg.Builder beginBuilder) {		
					IUser user = roundBattle.getHolder();
					int season = (Integer)getParams()[4];
					// A max grade of 0 or less adds no boxes to the begin message.
					int maxGrade = WorldBossGradeConfigProvider.getDefault().getMaxGrade(season);
					if(maxGrade > 0){
						Map<Integer,List<DropItem>> dropMap = getDropMap(user, season);
						List<DropItem> items = null;
						S2CFightMsg.WorldBossBoxInfo.Builder builder = null;
						// One box is added for every grade from 1 to maxGrade, even with no items;
						// with maxGrade 3 and drops only for grade 2, grades 1 and 3 are sent as
						// empty boxes.
						for (int grade = 1; grade <= maxGrade; grade++) {
							builder = S2CFightMsg.WorldBossBoxInfo.newBuilder();
							builder.setGrade(grade);
							items = dropMap.get(grade);
							if(items != null){
								for (DropItem item: items) {
									builder.addRewards(item.buildMsg());
								}
							}
							beginBuilder.addBossBoxList(builder.build());
						}
						
					}
				}				
				private Map<Integer,List<DropItem>> getDropMap(IUser user,int season){
					// The drops object is created lazily per player id, so beginExec and
					// resultExec both read drops from the same stored object until battleEnd
					// removes it.
					WorldBossSeasonDrops data = dropTempMap.get(user.getId());
					if(data == null){
						synchronized (dropTempMap) {
							if(data == null){
								data = new WorldBossSeasonDrops();
								dropTempMap.put(user.getId(), data);								
							}
						}
					}					
					return data.getDropMap(season);
				}
				
				@Override
				public void resultExec(IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder resultBuilder) {
					IUser user = roundBattle.getHolder();
					int season = (Integer)getParams()[4];
					int maxGrade = WorldBossGradeConfigProvider.getDefault().getMaxGrade(season);
					Map<Integer, List<DropItem>> dropMap = null;
					// When the season has no grades, dropMap stays null and battleEnd pays no drop
					// rewards.
					if(maxGrade > 0){
						dropMap = getDropMap(user, season);
					}
					
					// The round data is cast to the client's FightEndRequest, whose per-position
					// damage counts battleEnd sums.
					battleEnd(user, roundBattle, (C2SFightMsg.FightEndRequest) roundBattle.getRoundData(), resultBuilder, getParams(),dropMap);
				}
				
			});
		}else{
			// With no boss data from the cross server, the battle is not started and code 26 is
			// returned.
			return 26;
		}
		
		
		return 0;
	}
	
	/**
	 * 计算伤害
	 *@param request
	 *@return
	 */
	public long calculateHurt(C2SFightMsg.FightEndRequest request){
		
		long hurt = 0;
		try {
			// Only the player side's positions count: 0 to 9 and 50 to 60. For example, entries
			// with position 3 and hurt1 100, position 55 and hurt1 200, and position 20 and hurt1
			// 500 give 300.
			for (C2SFightMsg.RoleHurtCount hurtCount : request.getHurtcountlistList()) {
				//统计我方伤害输出
				if (hurtCount.getPosindex() <= 9
						|| (hurtCount.getPosindex() >= 50 && hurtCount
								.getPosindex() < 61)) {
					hurt += hurtCount.getHurt1();
				}
			}
			
		} catch (Exception e) {
			// If reading the request throws, the sum gathered so far is returned rather than zero.
			logger.error("", e);
		}
		
		return hurt;
	}
	
	/**
	 * 战斗结束
	 * @param user
	 * @param roundBattle
	 * @param request
	 * @param result
	 * @param params
	 * @param dropMap 掉落数据
	 */
	public void battleEnd(IUser user, IRoundBattle roundBattle, C2SFightMsg.FightEndRequest request, S2CFightMsg.FightResultMsg.Builder result, Object[] params,Map<Integer,List<DropItem>> dropMap) {
		
		PlayerWorldBoss worldboss = provider.get(user.getId());
		//挑战次数不够不计算
		if(worldboss.getNumber() <= 0){
			return ;
		}
		/*** 计算伤害*/
		long  hurt =calculateHurt(request);
		IBattleRecord record = roundBattle.getBattleRecord();
		int recordId = 0;
		// A battle without a battle record stores report id 0.
		if(record != null){
			recordId = ((BattleRecord)record).getId();
		}
		/**保存战报  */
		addBattleRecord(roundBattle.getHolder(),hurt,recordId);
		
		Object[] obj = null;
		
		// The local record is saved before the remote report, so it exists even if the report
		// below fails.
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossWorldBossAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossWorldBossAction.class);
				obj = action.updateBattleHurt(roundBattle.getHolder().getId(), hurt,recordId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		// With no remote reply the method stops here, so no challenge is deducted, no result
		// fields are set and the cached drops are not removed.
		if(obj == null || obj.length <= 0){
			return ;
		}
		
		// One challenge is deducted only after the remote side has accepted the damage.
		DropUtil.lost(user, new DropItem((byte) 49,0,1), 17154);
		
		// The reply is read by position: best damage, grade, rank, season, and whether this was a
		// new record.
		long maxHurt = Long.valueOf(obj[0].toString()).longValue();
		int grade = (Integer)obj[1];
		int rank = (Integer)obj[2];
		int season = (Integer)obj[3];
		boolean newRecord = Boolean.valueOf(obj[4].toString());
		
		result.setHurt(hurt);
		result.setMaxHurt(maxHurt);
		result.setRank(rank);
		result.setGrade(grade);
		result.setWeek(season);
		result.setNewRecord(newRecord);
		
		S2CWorldBossMsg.WorldBossUpdateMsg.Builder builder = S2CWorldBossMsg.WorldBossUpdateMsg.newBuilder();
		// The update message carries the best damage, while the result message above also carries
		// this battle's damage.
		builder.setHurt(maxHurt);
		builder.setGrade(grade);
		builder.setRank(rank);
		
		CmdUtils.sendCMD(roundBattle.getHolder(), new CommandMessage(17162, builder.build().toByteArray()));
		
		WorldBossLogger.challenge(roundBattle.getHolder(), hurt, maxHurt, rank, grade, season, newRecord, params);
				
		//发掉落
		if(dropMap != null){
			// The cache entry is removed before rewards are chosen, so the next challenge builds a
			// fresh drops object.
			dropTempMap.remove(user.getId());
			
			// The paid grade is chosen from this battle's damage, not from the best damage, using
			// the season from the remote reply.
			WorldBossGradeConfig config = WorldBossGradeConfigProvider.getDefault().getConfigByMax(season, hurt);
			if(config != null){
				
				//取掉落
				List<DropItem> rewards = new ArrayList<>();
				for (Map.Entry<Integer, List<DropItem>> entry : dropMap.entrySet()) {
					// Every grade up to the reached one pays; with drops for grades 1 to 5 and a
					// reached grade of 3, the items of grades 1, 2 and 3 are merged.
					if(entry.getKey() > config.getGrade()){
						continue;
					}
					
					ItemUtil.merge(rewards, entry.getValue());
				}
				
				if(!rewards.isEmpty()){
					for (DropItem item : rewards) {
						result.addItemlist(item.buildMsg());
					}
					DropUtil.give(user, rewards, 17155, (byte) 0);
				}
			}
		}
		
	}
	
	/**
	 * 保存挑战记录
	 * @param user
	 * @param hurt
	 * @param reportId
	 */
	public void addBattleRecord(IUser user,long hurt,int reportId){
		PlayerWorldBoss worldBoss = provider.get(user.getPlayerId());
		// The creation time is stored in whole seconds as an int; getBattleRecord multiplies it
		// back to milliseconds.
		worldBoss.addRecordList(new WorldbossRecord(hurt, reportId,(int)(System.currentTimeMillis()/1000)));
		provider.updateDB(worldBoss);
	}
	
	/**
	 * 获取出招队列
	 * @param user
	 * @param playerId
	 * @param recordId
	 * @return
	 */
	public short getHurtCount(IUser user,int playerId,int recordId) {
		
		// A player resolvable on this server has the record read from the local provider; any
		// other player is fetched through the cross server.
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if(target != null){
			
			BattleRecord battleRecord = BattleRecordProvider.getDefault().get(recordId);
			if(battleRecord == null){
				return 1291;
			}
			
			return BattleCmdUtil.sendClientHurtCountMsg(user,
					recordId, battleRecord.getBeginData(),
					battleRecord.getRoundData(), battleRecord.getResultData());
		}
		
		/**跨服玩家*/
		Object[] obj = null;
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
				obj = action.getClientBattleVideo(playerId, recordId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		// A missing cross reply gives code 5912 here, while getVideo returns 26 for the same case.
		if(obj == null){
			return 5912;
		}		
		
		// The cross reply is read by position as begin data, round data and result data, in the
		// order the local branch passes them.
		return BattleCmdUtil.sendClientHurtCountMsg(user,
				recordId, (byte[])obj[0],
				(byte[])obj[1], (byte[])obj[2]);
		
	}
	
	/**
	 * 获取录像
	 * @param user
	 * @param playerId
	 * @param recordId
	 * @return
	 */
	public short getVideo(IUser user,int playerId,int recordId) {
		
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if(target != null){
			
			BattleRecord battleRecord = BattleRecordProvider.getDefault().get(recordId);
			if(battleRecord == null){
				return 1291;
			}
			
			return BattleHelper.getDefault().sendReplayMsg(user,
					battleRecord.getBeginData(), battleRecord.getRoundData());
		}
		
		/**跨服玩家*/
		Object[] obj = null;
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
				obj = action.getClientBattleVideo(playerId, recordId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
			
		if(obj == null){
			return 26;
		}
		
		return BattleHelper.getDefault().sendReplayMsg(user,
				(byte[])obj[0], (byte[])obj[1]);
	}
	/**
	 * 发送奖励
	 * @param top50List
	 * @param gradeList
	 * @param gloryMap
	 */
	public void sendReward(List<Object[]> top50List,List<Object[]> gradeList,Map<Integer,List<String>> gloryMap){
		
		// The set gathers every locally resolvable player from both lists, so a player in both
		// gets only one guild glory mail.
		Set<Integer> set = new HashSet<>();
		
		IUser user = null;
		if(top50List == null || top50List.isEmpty()){
			
		}else{
			for (Object[] obj : top50List) {
				// Each top-50 entry is read as player id then rank; players not found on this
				// server are skipped, because each server mails only its own players.
				int playerId = (Integer)obj[0];				
				int rank = (Integer)obj[1];
				
				user = UserHelper.getDefault().getUserByPlayerId(playerId);
				if(user == null){/**本服找不到的玩家跳过*/
					continue;
				}
				
				/**获取排行榜奖励*/
				CommonRewardsConfig config = CommonRewardsConfigProvider.getDefault().getCommonRewards(rank, 801);
				
				if (config != null) {
					// The rank mail is sent only when reward config 801 has an entry for that
					// rank, but the player joins the set either way.
					PlayerMailHelper.getDefault().sendMailByCommonRewards((short) 42, playerId,config, new Object[]{rank});
				}
				set.add(playerId);
			}
		}
		
		
		if(gradeList == null || gradeList.isEmpty()){

		}else{
			for (Object[] obj : gradeList) {
				// Each grade entry is read as player id, grade and season; the grade reward and
				// its name come from that season's grade config.
				int playerId = (Integer)obj[0];
				int grade = (Integer)obj[1];
				int season = (Integer)obj[2];
				user = UserHelper.getDefault().getUserByPlayerId(playerId);
				if(user == null){/**本服找不到的玩家跳过*/
					continue;
				}
				/*** 发送段位奖励*/
				WorldBossGradeConfig config = WorldBossGradeConfigProvider.getDefault().getConfig(season, grade);
				if(config != null){
					PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 42, playerId, 3901, config.getRewards(), new Object[]{config.getName()});
				}
				
				set.add(playerId);
			}
		}

		/**发送公会荣誉奖励*/
		if(gloryMap != null && !gloryMap.isEmpty()){
			for (Integer  integer : set) {
				int playerId = integer;
				user = UserHelper.getDefault().getUserByPlayerId(playerId);
				
				// Glory rewards are looked up by the player's current guild id; an empty or
				// missing list sends no mail.
				List<String> list = gloryMap.get(user.getGuildId());
				if(list != null && !list.isEmpty()){
					StringBuffer bf = new StringBuffer();
					// The reward strings are joined with a bar separator, so a list of "a" and "b"
					// becomes "a|b".
					for (String str : list) {
						if(bf.length() > 0){
							bf.append("|");
						}
						bf.append(str);
					}
					
					PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 42, playerId, 3902, bf.toString(), new Object[]{});
				}
			}
		}
	}
	
	

	public int getValue(PlayerInfo playerInfo) {
		// This returns the player's remaining challenge count as stored locally.
		PlayerWorldBoss worldBos = provider.get(playerInfo.getPlayerId());
		return worldBos.getNumber();
	}
	/**
	 * 活动结束重置数据
	 */
	public void notifyEnd() {
		// Only players resolvable on this server are reset; every other entry is left to
		// resetSeasonDB below.
		Collection<PlayerWorldBoss> colls = provider.values();
		IUser user = null;
		for (PlayerWorldBoss pb : colls) {
			user = UserHelper.getDefault().getUserByPlayerId(pb.getPlayerId());
			if (user == null) {
				continue;
			}
			
			if (pb.getRecords()!=null && !pb.getRecords().isEmpty()) {
				// Challenge records are cleared in memory here; this loop itself makes no
				// per-player database write.
				pb.getRecords().clear();
			}
			// The challenge count resets to the init value of recover config 11, and the client
			// gets a resource update only when the count actually changed.
			RecoverResourceConfig rconfig = RecoverResourceConfigProvider.getDefault().get(11);
			if (rconfig!=null && pb.getNumber() != rconfig.getInit()) {
				pb.setNumber(rconfig.getInit());
				PlayerInfoHelper.getDefault().sendResource(user, new byte[]{49});
			}
		}
		// The season-wide database reset runs once, after all loaded players are handled.
		provider.resetSeasonDB();
	}


	@Override
	public int getOpenId() {
		return 0;
	}


	@Override
	public void openTrigger(IUser user) {
		
	}


	@Override
	public int getSWeight() {
		return 5001401;
	}
	
	public void updateBossByMiji(IUser user,int bossId){
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossWorldBossAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossWorldBossAction.class);
				// The client gets fresh state from sendAllMsg even when the remote update fails or
				// cross mode is off.
				action.updateBoss(user.getId(), bossId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
				
		sendAllMsg(user);
	}
	
	/**
	 * 米积：重置boss
	 * @param user
	 * @param bossId
	 */
	public void resetBossByMiji(IUser user,int bossId){
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossWorldBossAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossWorldBossAction.class);
				// Only the user id is sent to the remote reset; the state is then resent to the
				// client as in updateBossByMiji.
				action.resetBoss(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		sendAllMsg(user);
	}
	
	/**
	 * 米积：跳过boss
	 * @param user
	 * @param bossId
	 * @param week 
	 */
	public void skipBossByMiji(IUser user,int bossId, int week){
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossWorldBossAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossWorldBossAction.class);
				// The boss id and week go to the remote side unchanged, and the client then gets
				// fresh state from sendAllMsg.
				action.skipBoss(user.getId(), bossId, week);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		sendAllMsg(user);
	}

	@Override
	public void loginMsg(IUser user) {
		
	}
	/**赛季掉落缓存*/
	private Map<Integer,WorldBossSeasonDrops> dropTempMap = new ConcurrentHashMap<>();

}
