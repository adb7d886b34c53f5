/*
 * Runs the local-server side of a cross-server event in which each registered player holds one
 * GodFight record per formation type. The static PARTICIPATE map is filled from storage by init
 * and grown by participate or checkCreate. Formation snapshots are written into those records and
 * queued to the database. They reach the cross server directly through modifyFormation and
 * downFormation, or in batches: updatePower marks a player and upload sends the marked ones. Query
 * handlers check server switch 601, call CrossGodFightAction when cross is running and relay the
 * returned bytes to the client. Cross callbacks drive missions, mails, rewards and battle-log
 * broadcasts, and init must run before the periodic log task exists.
 */
package com.weldavan.game.user.helper;

import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.db.data.champions.GodFightMissionConfig;
import com.weldavan.game.db.data.champions.GodFightMissionConfigProvider;
import com.weldavan.game.db.data.rewards.CommonRewardsConfig;
import com.weldavan.game.db.data.rewards.CommonRewardsConfigProvider;
import com.weldavan.game.db.user.PlayerFormationProvider;
import com.weldavan.game.db.user.godfight.GodFight;
import com.weldavan.game.db.user.godfight.GodFightDBQueue;
import com.weldavan.game.db.user.godfight.GodFightDaoImpl;
import com.weldavan.game.db.user.godfight.GodFightLog;
import com.weldavan.game.db.user.godfight.GodFightLogDBQueue;
import com.weldavan.game.db.user.godfight.GodFightLogDaoImpl;
import com.weldavan.game.db.user.godfight.PlayerGodFightMission;
import com.weldavan.game.db.user.godfight.PlayerGodFightMissionProvider;
import com.weldavan.game.db.user.godfight.PlayerGodFightUpLoad;
import com.weldavan.game.db.user.godfight.PlayerGodFightUpLoadDBQueue;
import com.weldavan.game.db.user.godfight.PlayerGodFightUpLoadDaoImpl;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.general.constants.GodFightConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGodFightMsg;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.GodFightLogger;
import com.weldavan.game.user.ranks.PowerRank;
import com.weldavan.game.user.ranks.PowerRankList;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.ChampionsSet;
import com.weldavan.game.user.set.PlayerGodFightMissionSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.RemoteData;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossGodFightAction;
import com.weldavan.remote.godfight.GodFightBetResult;
import com.weldavan.remote.godfight.GodFightLogResult;
import com.weldavan.remote.godfight.GodFightMission;
import com.weldavan.remote.godfight.GodFightScoreResult;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 众神纷争
 */
public class GodFightHelper2 extends LogicService {

	/**
	 * Single instance used by all callers. PARTICIPATE, logQueue and uploadMap are static, while
	 * logList and lock belong to this instance.
	 */
	private static final GodFightHelper2 DEFAULT = new GodFightHelper2();

	public static GodFightHelper2 getDefault() {
		return DEFAULT;
	}

	/**
	 * Taken only around building and storing a new set in participate. No other method here
	 * acquires it.
	 */
	private ReentrantLock lock = new ReentrantLock();

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/**参与玩家列表*/
	private static final Map<Integer, ChampionsSet> PARTICIPATE = new ConcurrentHashMap<>();
	/**玩家众神纷争*/
	public GodFightDBQueue championsDBQueue = GodFightDBQueue.getDefault();
	/**众神纷争任务*/
	private PlayerGodFightMissionProvider missionProvider = PlayerGodFightMissionProvider.getDefault();
	
	/**临时的日志缓存*/
	private static final LinkedBlockingQueue<GodFightLogResult> logQueue = new LinkedBlockingQueue<>();
	/**临时的上传众神纷争*/
	private static final Map<Integer, PlayerGodFightUpLoad> uploadMap = new ConcurrentHashMap<>();
	/**战报日志*/
	private LinkedList<GodFightLog> logList = new LinkedList<>();
	
	/**
	 * The periodic log-push task. It is created and registered in init and kept in a static field.
	 */
	private static TaskMsg msg;
	
	/**
	 * Orders roles by power, highest first, because it returns o2 minus o1. A role with power 900
	 * therefore sorts ahead of one with 500. gainRoleList uses it to pick the strongest
	 * replacements.
	 */
	private Comparator<PlayerRoleUnit> comparator = new Comparator<PlayerRoleUnit>() {
		@Override
		public int compare(PlayerRoleUnit o1, PlayerRoleUnit o2) {
			return o2.getPower() - o1.getPower();
		}
	};

	/**
	 * 加载报名数据、战报日志和上传记录，并启动战报推送任务<br>
	 */
	public void init() {
		// Groups every stored row by player id. Each player gets one ChampionsSet holding one
		// GodFight per stored formation type, so the map mirrors the table after a restart.
		List<GodFight> all = GodFightDaoImpl.getDefault().queryAll();
		ChampionsSet set = null;
		for(GodFight champions : all) {
			set = PARTICIPATE.get(champions.getPlayerId());
			if(set == null) {
				set = new ChampionsSet(new ArrayList<GodFight>());
				PARTICIPATE.put(champions.getPlayerId(), set);
			}
			set.put(champions);
		}
		
		// Replaces the in-memory log list with every persisted log, in the order the DAO returns
		// them. addLogList later trims it from the front.
		logList = new LinkedList<>(
				GodFightLogDaoImpl.getDefault().queryAll());
		
		// The task is built with the arguments 0 and the interval constant times 1000, in
		// milliseconds. Each run polls at most one entry from logQueue, so queued logs are
		// released one per run, not all at once. A batch of three queued logs takes three runs to
		// reach clients.
		msg = new TaskMsg(new Runnable() {
              @Override
              public void run() {
            	  GodFightLogResult logResult = null;
      			GodFightLog log = null;
      			try {
      				// The polled result becomes a GodFightLog. It is appended to the capped list
      				// and broadcast to every online player. Any exception is printed and not
      				// rethrown out of run.
      				if (!logQueue.isEmpty()) {
      					logResult = logQueue.poll();
      					
      					log = new GodFightLog(logResult);
      					addLogList(log);
      					sendHotBattleLog(log);
      				}
      			} catch (Exception e) {
      				e.printStackTrace();
				}
             }
        }, 0, GodFightConstants.GODFIGHT_EXCELLENT_RECORD_NUMBER_TIME * 1000, TimeUnit.MILLISECONDS);
		TaskMsgProvider.getDefault().addTaskMsg(msg);

		// Restores pending upload marks keyed by player id. When two rows share a player id, the
		// later one replaces the earlier.
		List<PlayerGodFightUpLoad> uploadList = PlayerGodFightUpLoadDaoImpl.getDefault().queryAll();
		for(PlayerGodFightUpLoad upload : uploadList) {
			uploadMap.put(upload.getPlayerId(), upload);
		}
	}
	
	/**
	 * 下阵<br>
	 * 
	 * @param user
	 * @param isDownT2
	 * @param isDownT3
	 * @return
	 */
	public short downTeam(IUser user, boolean isDownT2, boolean isDownT3) {
		// Formation types 21 and 44 are taken down independently, one per flag. A failure is
		// logged and does not stop the other branch. The info line is written whether or not the
		// call threw, and the method returns 0 in every case.
		if(isDownT2) {
			try {
				PlayerFormationHelper.getDefault().downGodFightFormation(user, 21);
			} catch (Exception e) {
				logger.error("downTeam 2 error", e);
			}
			logger.info("downTeam 2 ok playerId={}", user.getPlayerId());
		}
		
		if(isDownT3) {
			try {
				PlayerFormationHelper.getDefault().downGodFightFormation(user, 44);
			} catch (Exception e) {
				logger.error("downTeam3 error", e);
			}
			logger.info("downTeam 3 ok playerId={}", user.getPlayerId());
		}
		
		return 0;
	}
	
	/**
	 * 参与众神纷争
	 * @param user
	 */
	public short participate(IUser user) {
		// Returns 8969 when switch 601 is off, before any remote call or state change.
		if (!ServerSwitchManager.getDefault().isOpen(601)) {
			return 8969;
		}
		
		// The code starts at 26. Local registration therefore happens only when cross is running
		// and the cross server returns 0. No cross server, a thrown exception or a nonzero reply
		// all return early with that code.
		short code = 26;
		if (GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
				.getCrossRemote(CrossGodFightAction.class);
				code = action.participate(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if (code != 0) {
			return code;
		}
		
		// A player who already has a non-empty set only gets the response message 8962 again.
		// Nothing is inserted, and the mail and mission triggers are not repeated.
		ChampionsSet set = PARTICIPATE.get(user.getId());
		if(set != null && set.size() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(8962, S2CGodFightMsg.ChampionsPartiResponse.newBuilder().build().toByteArray()));
			return 0;
		}
		
		// Builds one record per entry of FormationConstants.GOD_FIGHT, with win counts and score
		// set to zero. Each record is queued for insertion, and the finished set is then stored in
		// PARTICIPATE.
		lock.lock();
		try {
			List<GodFight> list = new ArrayList<>();
			GodFight champions = null;
			for(int type : FormationConstants.GOD_FIGHT) {
				champions = new GodFight();
				champions.setPlayerId(user.getId());
				champions.setType(type);
				champions.setWinConut(0);
				champions.setMaxWinConut(0);
				champions.setCreateTime(new Date());
				champions.setUpdateTime(new Date());
				champions.setScore(0);
				
				list.add(champions);
				championsDBQueue.insert(champions);
			}
			set = new ChampionsSet(list);
			PARTICIPATE.put(user.getId(), set);
		}finally {
			lock.unlock();
		}
		
		// The mail, response, log entry and triggers follow only after the set has been stored. A
		// failure above therefore sends none of them.
		PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 13, user.getId(), 1501, new Object[] {});

		
		CmdUtils.sendCMD(user, new CommandMessage(8962, S2CGodFightMsg.ChampionsPartiResponse.newBuilder().build().toByteArray()));

		GodFightLogger.participate(user);
		
		// Registration counts once toward the PlayerFuncXianceHelper trigger and practice mission
		// 2001.
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(200, 1));
		PlayerPracticeMissionHelper.getDefault().trigger(user, 2001, 1, 0);
		
		return 0;
	}
	
	/**
	 * 获取跨服排行<br>
	 * @param user
	 * @return
	 */
	public short getRankMsg(IUser user) {
		// Returns 26 when cross is not running, when the remote call throws, or when it returns
		// null. Otherwise the cross bytes are sent unchanged as message 8964.
		byte[] data = null;
		if (GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getRankMsg(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if (data == null) {
			return 26;
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(8964, data));
		
		return 0;
	}
	
	/**
	 * 获取伤害统计<br>
	 * @param user
	 * @return
	 */
	public short getHurtCount(IUser user, int recordId) {
		// Reuses the cross battle-video lookup. Only elements 0 and 2 of the returned array are
		// passed on, so the array must hold at least three entries.
		Object[] data = null;
		if (GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getBattleVideo(recordId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
			
		if (data == null) {
			return 26;
		}
		
		return BattleCmdUtil.sendServerHurtCountMsg(user, recordId, (byte[])data[0],(byte[])data[2]);
	}
	
	/**
	 * 获取录像<br>
	 * @param user
	 * @return
	 */
	public short getBattleVideo(IUser user, int reportId) {
		// All three elements of the video array go to the replay sender. An exception while
		// sending is printed and mapped to code 1291 rather than propagated.
		Object[] data = null;
		if (GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getBattleVideo(reportId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if (data == null) {
			return 26;
		}
		
		short code = 0;
		try {
			BattleCmdUtil.sendServerReplayMsg(user, (byte[]) data[0], (byte[]) data[1], (byte[]) data[2], false);
		} catch (Exception e) {
			e.printStackTrace();
			code = 1291;
		}
		
		return code;
	}
	
	/**
	 * 匹配结束<br>
	 * @param playerId
	 * @param totalScore
	 */
	public void mathchResult(int playerId, int totalScore, boolean win, int rank, GodFightScoreResult result) {
		// Skips silently when no user object can be obtained for the id. sendUpdateScore itself
		// skips offline players.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return;
		}
		
		this.sendUpdateScore(user, totalScore, rank);
		
		// Every match adds param 202 to the Xiance trigger. A win also adds 201, updates activity
		// missions, updates mission progress 3301 and triggers practice mission 2002.
		MissionParams atkXianceParams = new MissionParams(202, 1);
		if(win) {
			this.activityMission(playerId, result);
			
			PlayerMissionHelper.getDefault().updateProgress(user, 
					new MissionParams(3301, 1));
			
			atkXianceParams.addParam(201, 1);
			PlayerPracticeMissionHelper.getDefault().trigger(user, 2002, 1, 0);
		}
		
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, atkXianceParams);
	}
	
	/**
	 * 活动任务<br>
	 * @param playerId
	 * @param result
	 */
	public void activityMission(int playerId, GodFightScoreResult result) {
		// Mission status, as this file uses it, follows one cycle. 0 means in progress, 1 means
		// the target is reached and the reward can be claimed, and 2 means the chain has no next
		// config. Status 2 is skipped here, as is any mission whose current config is missing.
		PlayerGodFightMissionSet missionSet = PlayerGodFightMissionProvider.getDefault()
				.get(playerId);
		S2CGodFightMsg.UpdateChampionsMissionMsg.Builder builder = S2CGodFightMsg.UpdateChampionsMissionMsg
				.newBuilder();
		GodFightMissionConfig config;

		for (PlayerGodFightMission mission : missionSet.values()) {
			if (mission.getStatus() == 2) {
				continue;
			}

			config = GodFightMissionConfigProvider.getDefault().get(mission.getCurrentId());
			if (config == null) {
				continue;
			}

			// The value starts at 0. A target type other than 2501, 2502 or 2503 leaves it at 0,
			// and the check at the end then never changes progress.
			int value = 0;
			//最大连胜
			if (config.getTargetType() == 2501) {
				
				// Type 2501 scans maxWinCount across the entries in the result. A team count of 1
				// takes the best entry; any other count takes the weakest. For streaks 3, 5 and 2,
				// the value is 5 with one team and 2 otherwise.
				int min = Integer.MAX_VALUE;
				int max = 0;
				for(GodFightMission data : result.getMissionList()) {
					min = min > data.getMaxWinCount() ? data.getMaxWinCount() : min;
					max = max > data.getMaxWinCount() ? max : data.getMaxWinCount();
				}

				if(config.getTeamNum() == 1) {
					value = max;
				}else {
					value = min;
				}
					
			//当前连胜
			} else if (config.getTargetType() == 2502) {
				// Type 2502 does the same scan over current winCount. The minimum is used only
				// when the result holds at least teamNum entries. With teamNum 3 and only two
				// entries, the value stays 0.
				int min = Integer.MAX_VALUE;
				int max = 0;
				for(GodFightMission data : result.getMissionList()) {
					min = min > data.getWinCount() ? data.getWinCount() : min;
					max = max > data.getWinCount() ? max : data.getWinCount();
				}
				
				if(config.getTeamNum() == 1) {
					value = max;
				}else if(result.getMissionList().size() >= config.getTeamNum()){
					value = min;
				}
					
				//积分之和
			} else if (config.getTargetType() == 2503) {
				// Type 2503 sums the score of every entry. Scores 120 and 80 give 200.
				for(GodFightMission data : result.getMissionList()) {
					value += data.getScore();
				}
					
			}

			// Progress only ever rises. A value at or below the stored progress changes nothing,
			// and the mission is left out of the push. updateDB is called here only in the step
			// where the target is reached, and that step also sets status 1.
			if (mission.getProgress() < value) {
				mission.setProgress(value);

				if (mission.getProgress() >= config.getTargetNum()) {
					mission.setStatus((byte) 1);

					PlayerGodFightMissionProvider.getDefault().updateDB(mission);
				}

				builder.addInfos(toBuildMissionMsg(mission));
			}

		}

		// A builder with no infos added serializes to zero bytes. The push 8966 is therefore sent
		// only when at least one mission changed and the player is online.
		if (builder.build().toByteArray().length > 0) {
			IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
			if (user != null) {
				CmdUtils.sendCMD(user,
						new CommandMessage(8966, builder.build().toByteArray()));
			}
		}
	}
	
	/**
	 * 推送更新积分<br>
	 * @param user
	 * @param totalScore
	 * @param rank
	 */
	public void sendUpdateScore(IUser user, int totalScore, int rank) {
		// Sends message 8980 only to online players; nothing is queued for offline ones.
		if (user.isOnline()) {
			S2CGodFightMsg.GodFightScoreUpdate.Builder builder = S2CGodFightMsg.GodFightScoreUpdate.newBuilder();
			builder.setScore(totalScore);
			builder.setRank(rank);
			CmdUtils.sendCMD(user, new CommandMessage(8980, builder.build().toByteArray()));
		}
	}
	
	/**
	 * 转换任务Msg<br>
	 * @param mission
	 * @return
	 */
	private S2CGodFightMsg.ChampionsMissionInfo.Builder toBuildMissionMsg(PlayerGodFightMission mission) {
		// The message's id carries the mission slot id. Its missionId field carries the current
		// config id from getCurrentId.
		S2CGodFightMsg.ChampionsMissionInfo.Builder builder = S2CGodFightMsg.ChampionsMissionInfo.newBuilder();
		builder.setId(mission.getMissionId());
		builder.setProgress(mission.getProgress());
		builder.setStatus(mission.getStatus());
		builder.setMissionId(mission.getCurrentId());

		return builder;
	}
	
	/**
	 * 更新本服状态<br>
	 * @param status
	 */
	public void updateStatus(List<Integer> playerIds, int status, int season) {
		//给玩家推送当前状态
		sendCurrentStatus(playerIds, status, season);
		
		//检测并填充参与玩家的阵容
		if(status == 2) {
			// In status 2, every registered player's formation for each stored type is fetched
			// with the flag true. checkFormation then either fills empty ones or snapshots them
			// into the records. Players for whom no user object is returned are skipped. Status 3
			// persists the whole log list in one insert; any other status only broadcasts.
			for(Map.Entry<Integer, ChampionsSet> entry : PARTICIPATE.entrySet()) {
				IUser user = UserHelper.getDefault().getUserByPlayerId(entry.getKey());
				if(user == null) {
					continue;
				}
				PlayerFormationUnit formation = null;
				List<PlayerFormationUnit> list = new ArrayList<>();
				for(GodFight champions : entry.getValue().values()) {
					formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, champions.getType(), true);
					list.add(formation);
				}
				
				checkFormation(user, entry.getValue(), list);
			}
		}else if(status == 3){
			if(!logList.isEmpty()) {
				GodFightLogDBQueue.getDefault().insert(logList);
			}
		}
	}
	
	/**
	 * 检测阵型<br>
	 * @param user
	 * @param championsSet
	 * @param formations
	 */
	private void checkFormation(IUser user, ChampionsSet championsSet, List<PlayerFormationUnit> formations) {
		//替换的角色获取规则：所有阵容中战斗力最高的英雄，同类型星魂不重复上阵
		
		try {
			
			// Formations whose type RoadHelper reports as not open are skipped. An empty formation
			// gets members chosen for it; a non-empty one is only snapshotted. An exception at any
			// point is printed and abandons the remaining formations.
			PlayerRoleUnitSet roleSet = PlayerRoleUnitProvider.getDefault().get(user.getId());

			for(PlayerFormationUnit formation : formations) {
				int type = formation.getKey();
				if(!RoadHelper.getDefault().isOpenFormation(user, type)) {
					continue;
				}
				
				//阵容为空时替换
				if(formation.count() <= 0) {
					// Nine member slots are available. index counts how many of them have been
					// filled so far.
					long[] replace = new long[9];
					
					int index = 0;
				
					// For type 20, members of the default formation are tried first. A member is
					// kept only if neither its instance id nor its template id appears in any
					// other god-fight formation passed in. With default members 101 and 102, and
					// 102 already used elsewhere, replace starts with 101 alone.
					if (type == 20) {
						//检查默认阵容英雄是否能上阵
						PlayerFormationUnit defalut = PlayerFormationHelper.getDefault().getDefaultFormationUnit(user,
								true);
						long[] members = defalut.getPlayerFormation().getMemberArray();
						if (members != null && members.length != 0) {
							PlayerRoleUnit unit = null;
							for (long id : members) {
								if(id == 0) {
									continue;
								}
								
								unit = roleSet.get(id);
								boolean flag = false;
								PlayerRoleUnit otherUnit = null;
								// The labelled break stops the search at the first clash for this
								// member, so flag marks it as unusable.
								CHECK: for (PlayerFormationUnit other : formations) {
									if (other.getKey() == type) {
										continue;
									}
									for (long iid : other.getPlayerFormation().getMemberArray()) {
										if (iid == 0) {
											continue;
										}
										otherUnit = roleSet.get(iid);
										if (id == iid || unit.getTemplateId() == otherUnit.getTemplateId()) {
											flag = true;
											break CHECK;
										}
									}
								}

								// 其他阵容未使用的英雄加入替换
								if (!flag) {
									replace[index] = id;
									index++;
								} 
							}
						}
						
					}
	
					// This fallback runs for any other type, or when no default member survived.
					// It gathers the non-zero member ids of the other formations. gainRoleList
					// then supplies up to five eligible roles to fill the slots.
					if (index == 0) {
						// 找到阵容上阵的精灵ID集合
						List<Long> ids = new ArrayList<>();
						for (PlayerFormationUnit other : formations) {
							if (other.getKey() == type) {
								continue;
							}
							for (Long id : other.getPlayerFormation().getMemberArray()) {
								if (id == 0) {
									continue;
								}
	
								ids.add(id);
							}
						}
						// 找到其他阵容英雄
						Collection<PlayerRoleUnit> roles = gainRoleList(user.getId(), ids);

						if (!roles.isEmpty()) {
							for (PlayerRoleUnit role : roles) {
								replace[index] = role.getInstanceId();
								index++;
							}
						}

					}

	
					// When nothing was chosen, the formation stays empty and its GodFight record
					// is left untouched. Otherwise members are set and initialised, then
					// persisted. The result is converted by its type byte into a RoleNpcFormation
					// and stored in the record, which is queued for update and sent to the client.
					if (index != 0) {
	
						formation.getPlayerFormation().setMemberArray(replace);
						formation.getPlayerFormation().initMembers();
						PlayerFormationProvider.getDefault().updateDB(formation.getPlayerFormation());
	
						RoleNpcFormation npcFormation = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user, (byte)type);
						GodFight champions = championsSet.get(type);
						champions.setFormation(npcFormation.format());
						
						champions.setRoleFormation(npcFormation);
						champions.setPower(formation.getPlayerFormation().getPower());
						championsDBQueue.update(champions);
						PlayerFormationHelper.getDefault().sendMsg(user, formation);
					}
				} else {
					// A formation that already has members is not altered. Only the record's
					// snapshot and power are refreshed from it, and the formation is resent to the
					// client.
					RoleNpcFormation npcFormation = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user, (byte)type);
					GodFight champions = championsSet.get(type);
					champions.setFormation(npcFormation.format());
					champions.setPower(formation.getPlayerFormation().getPower());
					champions.setRoleFormation(npcFormation);
					championsDBQueue.update(champions);

					PlayerFormationHelper.getDefault().sendMsg(user, formation);
				}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取可替换上阵的角色，按战斗力排序且同类型不重复<br>
	 * @param playerId
	 * @param ids
	 * @return
	 */
	private Collection<PlayerRoleUnit> gainRoleList(int playerId, List<Long> ids) {
		// Starts from a copy of all of the player's roles. It drops camp 7, any role whose
		// instance id is in ids, and any role sharing a template with a role in ids. With null or
		// empty ids, only the camp filter applies.
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(playerId);
		List<PlayerRoleUnit> roles = new ArrayList<>(playerRoleUnitSet.values());

		PlayerRoleUnit other = null;
		FOR: for(Iterator<PlayerRoleUnit> it = roles.iterator(); it.hasNext();) {
			PlayerRoleUnit playerRoleUnit = it.next();
			if(playerRoleUnit.getCamp() == 7) {
				it.remove();
				continue;
			}

			if(ids == null || ids.isEmpty()) {
				continue;
			}

			for(long id : ids) {
				if(id == 0) {
					continue;
				}

				other = playerRoleUnitSet.get(id);
				//同类同样
				if (playerRoleUnit.getInstanceId() == id || playerRoleUnit.getTemplateId() == other.getTemplateId()) {
					it.remove();
					continue FOR;
				}
			}
		}

		if(roles.isEmpty()) {
			return roles;
		}

		// After sorting by power, only the first role of each template is kept, until five
		// templates are collected. Powers A(t1, 900), B(t1, 800) and C(t2, 700) keep A and C. The
		// result comes from a HashMap, so its iteration order, and therefore slot order in
		// checkFormation, is not power order.
		Collections.sort(roles, comparator);

		Map<Integer, PlayerRoleUnit> map = new HashMap<>();
		for(PlayerRoleUnit role : roles) {
			if(map.size() >= 5) {
				break;
			}
			
			if(map.containsKey(role.getTemplateId())) {
				continue;
			}

			map.put(role.getTemplateId(), role);
		}

		return map.values();
	}
	
	/**
	 * 对战结束<br>
	 * @param playerList
	 */
	public void scoreBattleEnd(List<Object[]> playerList) {
		// Each entry holds a player id and a rank, both parsed from toString. Ranks up to 64 get
		// mail 1508 and practice mission 2003 when a user object exists. Higher ranks get mail
		// 1509.
		for(Object[] obj : playerList) {
			int playerId = Integer.parseInt(obj[0].toString());
			int rank = Integer.parseInt(obj[1].toString());
			
			//系统邮件
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if(rank <= 64) {
				PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 13, playerId, 1508, new Object[] {rank});
				
				if(user != null) {
					
					PlayerPracticeMissionHelper.getDefault().trigger(user, 2003, 1, 0);
				}
			}else {
				PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 13, playerId, 1509, new Object[] {rank});
			}
			
			// Rank rewards come from table 401. When no config matches the rank, the error is
			// logged and the loop skips to the next player. That player's claimable mission
			// rewards are then not settled either.
			CommonRewardsConfig config = CommonRewardsConfigProvider.getDefault().getCommonRewards(rank, 401);
			if(config == null) {
				logger.error("not reward:" + playerId  + " index:" + rank);
				continue;
			}
			
			//发放奖励
			PlayerMailHelper.getDefault().sendMailByCommonRewards((short) 13, playerId, config, new Object[] {rank});
			
			//发放达成任务奖励
			List<DropItem> items = new ArrayList<>();
			PlayerGodFightMissionSet missionSet = missionProvider.get(playerId);
			// Each status-1 mission walks its config chain while progress meets the target,
			// merging every reached tier's resources. With progress 25 and targets 10, 20 and 30,
			// the 10 and 20 tiers are merged and the mission ends on the 30 tier with status 0. At
			// the end of the chain it gets status 2.
			for(PlayerGodFightMission mission : missionSet.values()) {
				if(mission.getStatus() != 1) {
					continue;
				}
				GodFightMissionConfig missionConfig = 
						GodFightMissionConfigProvider.getDefault().get(mission.getCurrentId());
				
				while(missionConfig != null && mission.getProgress() >= missionConfig.getTargetNum()) {
					ItemUtil.mergeResToItem(items, missionConfig.getResources());
					

					missionConfig = missionConfig.getNextConfig();
					
					if(missionConfig != null) {
						mission.setCurrentId(missionConfig.getId());
						mission.setStatus((byte) 0);
					}else {
						mission.setStatus((byte) 2);
					}
				}

				// 更新数据库
				missionProvider.updateDB(mission);
			}
			
			// All merged tier rewards go out in one attachment mail, template 2603. No mail is
			// sent when nothing was merged.
			if(!items.isEmpty()) {
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 28,
						playerId, 2603, ItemUtil.formatItems(items), new Object[0]);
			}
		}
		
	}
	
	/**
	 * 发送状态<br>
	 * null表示没有参加
	 * @param playerIds
	 * @param status
	 * @param season
	 */
	public void sendCurrentStatus(List<Integer> playerIds, int status, int season) {
		// Every online player receives message 8963 with the status, and with the season in the
		// times field. isJoin is true only when the player's id is in playerIds; a null list marks
		// everyone as not joined.
		S2CGodFightMsg.UpadteChampionsStatus.Builder builder;
		for(IUser user : UserHelper.getDefault().getOnlines()) {
			builder = S2CGodFightMsg.UpadteChampionsStatus.newBuilder();
			builder.setStatus(status);
			builder.setTimes(season);

			if(playerIds == null) {
				builder.setIsJoin(false);
			}else {
				builder.setIsJoin(playerIds.contains(user.getId()));
			}
			
			CmdUtils.sendCMD(user, new CommandMessage(8963, builder.build().toByteArray()));

		}
	}
	
	/**
	 * 发放本服最终奖励<br>
	 * @param list
	 */
	public void sendWarReward(List<Object[]> list) {
		// Each entry holds a player id and a rank. A designation is triggered for every rank. The
		// reward mail from table 402 is sent only when a config exists, and practice mission 2004
		// is triggered for ranks up to 8 when a user object exists.
		int rank = 0;
		CommonRewardsConfig config = null;
		for(Object[] obj : list) {
			int playerId = Integer.parseInt(obj[0].toString());
			rank = Integer.parseInt(obj[1].toString());
			
			PlayerDesignationHelper.getDefault().trggerDesignation(playerId, 2, rank, 0);
			
			config = CommonRewardsConfigProvider.getDefault().getCommonRewards(rank, 402);
			if(config != null) {
				PlayerMailHelper.getDefault().sendMailByCommonRewards((short) 13, playerId, config, new Object[] {rank});
			}
			
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if(user != null) {

				GodFightLogger.sendRankRewards(user, rank);
			}
			
			if(rank <= 8 && user != null) {
				
				PlayerPracticeMissionHelper.getDefault().trigger(user, 2004, 1, 0);
			}
		}
	}
	
	/**
	 * 发放跨服排名奖励<br>
	 * @param list
	 */
	public void sendGroupWarReward(List<Object[]> list) {
		// Like sendWarReward but with reward table 403, and with no designation or
		// practice-mission trigger.
		int rank = 0;
		CommonRewardsConfig config = null;
		for(Object[] obj : list) {
			int playerId = Integer.parseInt(obj[0].toString());
			rank = Integer.parseInt(obj[1].toString());
			
			config = CommonRewardsConfigProvider.getDefault().getCommonRewards(rank, 403);
			if(config != null) {
				PlayerMailHelper.getDefault().sendMailByCommonRewards((short) 13, playerId, config, new Object[] {rank});
			}
			
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if(user != null) {

				GodFightLogger.sendRankRewards(user, rank);
			}
		}
	}
	
	/**
	 * 对战投注<br>
	 * @param roundId 轮次 1，8强，2 4强，3 决赛
	 * @param index 位置 1，2，3，4
	 * @param playerId 被投注玩家id
	 */
	public short bet(IUser user, int warGroup, int roundId, int index, int playerId) {
		// Affordability is checked before the remote call. The cost is deducted only after the
		// cross server accepts the bet, so a refused or failed call charges nothing. The cross
		// payload is relayed as message 8974.
		if(!ServerSwitchManager.getDefault().isOpen(601)) {
			return 10;
		}
		short code = DropUtil.checkLost(user, (byte) 28, GodFightConstants.GODFIGHT_BET_SYCEE);
		if (code != 0) {
			return code;
		}
		
		RemoteData remoteData = null;
		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				remoteData = action.bet(warGroup, user.getId(), roundId, index,playerId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(remoteData == null) {
			return 26;
		}
		if(remoteData.getCode() != 0) {
			return remoteData.getCode();
		}
		
		DropUtil.lost(user, (byte) 28, GodFightConstants.GODFIGHT_BET_SYCEE, 8962);

		CmdUtils.sendCMD(user, new CommandMessage(8974, remoteData.getDatas()));

		return 0;
	}
	
	/**
	 * 通知投注结果<br>
	 * @param map
	 */
	public void notifyBetResult(Map<Integer, List<GodFightBetResult>> map) {
		// For each player with a user object, every bet result produces a mail. Mails are sent
		// whether or not the player is online; the summary message 8982 goes only to online
		// players.
		IUser user = null;
		String param1 = "";
		for(Map.Entry<Integer, List<GodFightBetResult>> entry : map.entrySet()) {
			user = UserHelper.getDefault().getUserByPlayerId(entry.getKey());
			if(user == null) {
				continue;
			}
			
			S2CGodFightMsg.GodFightBetResultMsg.Builder builder = S2CGodFightMsg.GodFightBetResultMsg.newBuilder();
			
			for(GodFightBetResult result : entry.getValue()) {
				param1 = "";
				// Rounds 1, 2 and 3 map to the quarter-final, semi-final and final labels used as
				// the mail parameter. Any other round leaves the label empty.
				if(result.getRound() == 1) {
					param1 = "八强赛";
				}else if(result.getRound() == 2) {
					param1 = "四强赛";
				}else if(result.getRound() == 3) {
					param1 = "决赛";
				}
				
				// A correct pick mails back twice the bet amount as an attachment, so a bet of 100
				// returns 200. A wrong pick only gets text mail 1507.
				if(result.getBetPlayerId() == result.getWinPlayerId()) {
					String att = GuildGiveHelper.toExpression("_", (byte) 28, 0, GodFightConstants.GODFIGHT_BET_SYCEE * 2);
					PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 13, user.getId(), 1506, att, new Object[] { param1, result.getName() });
				}else {
					PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 13, user.getId(), 1507, new Object[] { param1, result.getName() });
				}

				
				

				S2CGodFightMsg.BetResult.Builder betMsg = S2CGodFightMsg.BetResult.newBuilder();
				betMsg.setBetPlayerId(result.getBetPlayerId());
				betMsg.setRound(result.getRound());
				betMsg.setIndex(result.getIndex());
				betMsg.setWinPlayerId(result.getWinPlayerId());
				betMsg.setName(result.getName());
				betMsg.setUseIcon(result.getUseIcon());
				betMsg.setUseFrame(result.getUseFrame());
				betMsg.setWarGroup(result.getWarGroup());
				betMsg.setServerName(result.getServerName());
				
				builder.addResult(betMsg);
			}
			
			if(user.isOnline()) {
				CmdUtils.sendCMD(user, new CommandMessage(8982, builder.build().toByteArray()));
			}
		}
	}
	
	/**
	 * 发送新的对战<br>
	 * @param byteArray
	 */
	public void sendNewWarMsg(byte[] byteArray) {
		// Broadcasts the same cross-supplied bytes unchanged to every online player as message
		// 8973.
		for(IUser user : UserHelper.getDefault().getOnlines()) {
			CmdUtils.sendCMD(user, new CommandMessage(8973, byteArray));
		}
	}
	
	/**
	 * 更新客户端列表<br>
	 * @param logList
	 */
	public void updateLogList(List<GodFightLogResult> logList) {
		// Only queues the results. The task started in init turns them into logs and broadcasts
		// them, one per run.
		if(logList == null || logList.isEmpty()) {
			return;
		}
		
		logQueue.addAll(logList);
	}
	
	/**
	 * 新增战斗日志<br>
	 * @param log
	 */
	public void addLogList(GodFightLog log) {
		// Keeps the list at no more than the maximum record count. When full, the oldest entry is
		// removed before appending. With a cap of 50 and 50 entries, one is dropped and the size
		// stays 50. The size is checked again inside the lock before removal.
		if (logList.size() >= GodFightConstants.GODFIGHT_CHALLENGE_MAX_RECORD) {
			synchronized (logList) {
				if (logList.size() >= GodFightConstants.GODFIGHT_CHALLENGE_MAX_RECORD) {
					//移除最前面的日志
					logList.removeFirst();
				}
				
				logList.add(log);
			}
		} else {
			synchronized (logList) {
				logList.add(log);
			}
		}
	}
	
	/**
	 * 发送新的热点战报<br>
	 * @param log
	 */
	public void sendHotBattleLog(GodFightLog log) {
		// The single-entry message is built once, then serialized and sent to each online player
		// as 8968.
		S2CGodFightMsg.UpdateBattleLogMsg.Builder builder = S2CGodFightMsg.UpdateBattleLogMsg.newBuilder();
		builder.setInfos(toBuildHotLogInfo(log));

		for (IUser user : UserHelper.getDefault().getOnlines()) {
			CmdUtils.sendCMD(user, new CommandMessage(8968, builder.build().toByteArray()));
		}
	}
	
	/**
	 * 发送所有战斗日志<br>
	 * @param user
	 */
	public void sendAllBattleLog(IUser user) {
		// Sends the whole in-memory log list, oldest first, as one message 8967.
		S2CGodFightMsg.SendBattleLogMsg.Builder builder = S2CGodFightMsg.SendBattleLogMsg.newBuilder();
		for (GodFightLog log : logList) {
			builder.addInfos(toBuildHotLogInfo(log));
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(8967, builder.build().toByteArray()));
	}
	
	/**
	 * 转换热点日志<br>
	 * @param log
	 * @return
	 */
	public S2CGodFightMsg.HotLogInfo.Builder toBuildHotLogInfo(GodFightLog log) {
		// Copies the log's id, record id, attacker, defender and param into the wire format. The
		// report id comes from the log's record id.
		S2CGodFightMsg.HotLogInfo.Builder builder = S2CGodFightMsg.HotLogInfo.newBuilder();
		builder.setId(log.getLogId());
		builder.setReportId(log.getRecordId());
		builder.setAtkId(log.getAtkId());
		builder.setDefId(log.getDefId());
		builder.setParam(log.getParam());

		return builder;
	}
	
	/**
	 * 获取同步远程阵容<br>
	 * @param playerId
	 * @param ftype
	 * @return
	 */
	public Object[] getRemoteTeam(int playerId, int ftype) {
		// Returns null when no user object exists. A registered set is created on demand.
		// checkFormation then runs over all stored types, which can change formations, persist
		// records and push to the client, before the requested type's power and formation string
		// are returned.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if(user == null) {
			return null;
		}
		
		ChampionsSet set = PARTICIPATE.get(playerId);
		if(set == null) {
			set = checkCreate(playerId);
		}

		PlayerFormationUnit formation = null;
		List<PlayerFormationUnit> flist = new ArrayList<>();
		for(GodFight godfight : set.values()) {
			formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, godfight.getType(), true);
			flist.add(formation);
		}

		checkFormation(user, set, flist);

		GodFight godfight = set.get(ftype);
		//有可能返回空值
		if(godfight != null && godfight.getRoleFormation() != null) {
			// Power and formation text are returned only when the record has a role formation.
			// Otherwise the pair is 0 and an empty string.
			return new Object[] {godfight.getPower(), godfight.getFormation()};
		}
		
		return new Object[] {0, ""};
	}
	
	/**
	 * 获取阵型集合<br>
	 * @param playerId
	 * @return
	 */
	public Map<Integer, Object[]> getRemoteTeam(int playerId) {
		// Calls the single-type lookup once for each god-fight type, so checkFormation runs once
		// per type. An unknown player yields null for every type and thus an empty map.
		Map<Integer, Object[]> map = new HashMap<>();
		Object[] team;
		for(int type : FormationConstants.GOD_FIGHT) {
			team = getRemoteTeam(playerId, type);
			if(team != null && team.length > 0) {
				map.put(type, team);
			}
		}
		
		return map;
	}
	
	/**
	 * 创建一次众神纷争<br>
	 * @param playerId
	 * @return
	 */
	public ChampionsSet checkCreate(int playerId) {
		// Creates the same zeroed records as participate, but without the lock, the cross call,
		// the mail or the mission triggers. It replaces any set already stored for the player, and
		// returns null when no user object exists.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if(user == null) {
			return null;
		}
		
		List<GodFight> list = new ArrayList<>();
		GodFight champions = null;
		for(int type : FormationConstants.GOD_FIGHT) {
			champions = new GodFight();
			champions.setPlayerId(playerId);
			champions.setType(type);
			champions.setWinConut(0);
			champions.setMaxWinConut(0);
			champions.setCreateTime(new Date());
			champions.setUpdateTime(new Date());
			champions.setScore(0);
			
			list.add(champions);
			championsDBQueue.insert(champions);
		}
		ChampionsSet set = new ChampionsSet(list);
		PARTICIPATE.put(playerId, set);
		
		return set;
	}
	
	/**
	 * 查询当前对战<br>
	 * @param round 轮次 1，8强，2 4强，3 决赛
	 * @param index 位置 1，2，3，4
	 * @param warGroup
	 * @return
	 */
	public short getWarBattleRecord(IUser user, int round, int index, int warGroup) {
		// Returns 10 when switch 601 is off and 26 when no cross data arrives. Otherwise it relays
		// the data as 8975. The following query handlers share this shape and differ only in the
		// remote method and message code.
		if(!ServerSwitchManager.getDefault().isOpen(601)) {
			return 10;
		}
		
		byte[] data = null;

		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getWarBattleRecord(user.getId(), round, index, warGroup);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(data == null) {
			return 26;
		}
		

		CmdUtils.sendCMD(user, new CommandMessage(8975, data));
		return 0;
	}
	
	/**
	 * 积分排行历史<br>
	 * @param user
	 * @return
	 */
	public short getScoreHistory(IUser user) {
		// Same pattern, relaying the score history as 8976.
		if(!ServerSwitchManager.getDefault().isOpen(601)) {
			return 10;
		}
		
		byte[] data = null;

		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getScoreHistory(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(data == null) {
			return 26;
		}
		

		CmdUtils.sendCMD(user, new CommandMessage(8976, data));
		return 0;
	}
	
	/**
	 * 本服对战<br>
	 * @param user
	 * @return
	 */
	public short getWarHistory(IUser user) {
		// Same pattern, relaying the war history as 8977.
		if(!ServerSwitchManager.getDefault().isOpen(601)) {
			return 10;
		}
		
		byte[] data = null;

		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getWarHistory(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(data == null) {
			return 26;
		}
		

		CmdUtils.sendCMD(user, new CommandMessage(8977, data));
		return 0;
	}
	
	/**
	 * 战斗历史记录<br>
	 * @param user
	 * @param round
	 * @param index
	 * @return
	 */
	public short getWarBattleRecordHistory(IUser user, int round, int index, int warGroup) {
		// Same pattern, relaying the historical battle record as 8978.
		if(!ServerSwitchManager.getDefault().isOpen(601)) {
			return 10;
		}
		
		byte[] data = null;

		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getWarBattleRecordHistory(user.getId(), round, index, warGroup);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(data == null) {
			return 26;
		}
		

		CmdUtils.sendCMD(user, new CommandMessage(8978, data));
		return 0;
	}
	
	/**
	 * 领取任务奖励<br>
	 * @param user
	 * @param id
	 * @return
	 */
	public short receiveReward(IUser user, int id) {
		// Status 0 returns 1538 and status 2 returns 1539. Codes 3 and 2 mean a missing config and
		// a config without resources; only status 1 reaches the payout.
		PlayerGodFightMissionSet missionSet = missionProvider.get(user.getId());
		PlayerGodFightMission mission = missionSet.get(id);
		if (mission == null) {
			return 1537;
		} else if (mission.getStatus() == 0) {
			return 1538;
		} else if (mission.getStatus() == 2) {
			return 1539;
		}

		GodFightMissionConfig config = 
				GodFightMissionConfigProvider.getDefault().get(mission.getCurrentId());
		if (config == null) {
			return 3;
		}

		// 掉落
		if (config.getResources() == null || config.getResources().length == 0) {
			return 2;
		}

		// 修改状态
		if (config.getNextConfig() != null && mission.getCurrentId() != config.getNextConfig().getId()) {
			mission.setCurrentId(config.getNextConfig().getId());

			if (mission.getProgress() >= config.getNextConfig().getTargetNum()) {
				mission.setStatus((byte) 1);
			} else {
				mission.setStatus((byte) 0);
			}

		} else {
			mission.setStatus((byte) 2);
		}

		// 更新数据库
		missionProvider.updateDB(mission);

		// 掉落
		DropUtil.give(user, config.getResources(), 8961, (byte) 1);

		// 更新信息
		S2CGodFightMsg.UpdateChampionsMissionMsg.Builder builder = S2CGodFightMsg.UpdateChampionsMissionMsg
				.newBuilder();
		builder.addInfos(toBuildMissionMsg(mission));
		CmdUtils.sendCMD(user, new CommandMessage(8966, builder.build().toByteArray()));

		return 0;
	}
	
	/**
	 * 发送任务列表<br>
	 * @param user
	 * @return
	 */
	public short sendMission(IUser user) {
		// Sends every mission of the player, in whatever status, as message 8965.
		PlayerGodFightMissionSet missionSet = missionProvider.get(user.getId());
		S2CGodFightMsg.ChampionsMissionResponse.Builder builder = S2CGodFightMsg.ChampionsMissionResponse.newBuilder();

		for (PlayerGodFightMission mission : missionSet.values()) {
			builder.addInfos(toBuildMissionMsg(mission));
		}

		CmdUtils.sendCMD(user, new CommandMessage(8965, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 获取阵容<br>
	 * @param user
	 * @param playerId
	 * @param round
	 * @param index
	 * @param warGroup
	 * @return
	 */
	public short getWarFormation(IUser user, int playerId, int round, int index, int warGroup) {
		// Same query pattern. This one and the three other formation lookups all reply with
		// message 8983.
		if(!ServerSwitchManager.getDefault().isOpen(601)) {
			return 10;
		}
		
		byte[] data = null;
		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getWarFormation(user.getId(), playerId, round, index, warGroup);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(data == null) {
			return 26;
		}
		

		CmdUtils.sendCMD(user, new CommandMessage(8983, data));
		return 0;
	}
	
	/**
	 * 获取阵容<br>
	 * @param user
	 * @param playerId
	 * @return
	 */
	public short getFormation(IUser user, int playerId) {
		// Looks up another player's formation through the cross server, relayed as 8983.
		if(!ServerSwitchManager.getDefault().isOpen(601)) {
			return 10;
		}
		
		byte[] data = null;
		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getFormation(user.getId(), playerId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(data == null) {
			return 26;
		}

		CmdUtils.sendCMD(user, new CommandMessage(8983, data));
		return 0;
	}
	
	/**
	 * 获取离线阵容详细信息<br>
	 * @param playerId
	 * @param seqlist
	 * @return
	 */
	public List<S2CGodFightMsg.GodFightFormationInfo> getFormation(int playerId, int[] seqlist) {
		// Builds formation details from local data for each requested type. Types whose formation
		// is empty are left out, and an unknown player gives an empty list.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		
		List<S2CGodFightMsg.GodFightFormationInfo> list = new ArrayList<>();
		
		if(user == null) {
			return list;
		}
		
		for(int type : seqlist) {
			S2CGodFightMsg.GodFightFormationInfo.Builder info = S2CGodFightMsg.GodFightFormationInfo.newBuilder();
			
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider
					.getDefault().get(playerId);
			final PlayerFormationUnit ut = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type, true);
			
			if (ut.count() > 0) {
				info.setType(ut.getType());
				
				// One role builder is reused for every member. Each addRoles call takes its values
				// at that moment, so earlier entries keep their own data. Every entry gets the
				// same pos value, the formation's mercenary position.
				S2CGeneralMsg.FormationRole.Builder roleMsg = S2CGeneralMsg.FormationRole.newBuilder();
				PlayerRoleUnit role;
				for (long l : ut.getPlayerFormation().getMemberArray()) {
					if (l == 0) {
						continue;
					}

					role = playerRoleUnitSet.get(l);
					roleMsg.setInstanceId(role.getInstanceId());
					roleMsg.setLevel(role.getTargetLevel());
					roleMsg.setPos(ut.getMercenaryPos());
					roleMsg.setQuality(role.getTargetQuality());
					roleMsg.setRoleId(role.getTemplateId());

					info.addRoles(roleMsg);
				}

				list.add(info.build());
			}
		}
		
		return list;
	}
	
	/**
	 * 玩家报名记录<br>
	 * @param user
	 * @param playerId
	 * @return
	 */
	public short getFormationHistory(IUser user, int playerId) {
		// The history is fetched for the given playerId, not the caller's id. The result is
		// relayed as 8983.
		if(!ServerSwitchManager.getDefault().isOpen(601)) {
			return 10;
		}
		
		byte[] data = null;
		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getFormationHistory(playerId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(data == null) {
			return 26;
		}

		CmdUtils.sendCMD(user, new CommandMessage(8983, data));
		return 0;
	}
	
	/**
	 * 玩家积分记录<br>
	 * @param user
	 * @return
	 */
	public short getPlayerScoreRecord(IUser user) {
		// Same pattern, relaying the caller's score record as 8979.
		if(!ServerSwitchManager.getDefault().isOpen(601)) {
			return 10;
		}
		
		byte[] data = null;
		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getPlayerScoreRecord(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(data == null) {
			return 26;
		}
		

		CmdUtils.sendCMD(user, new CommandMessage(8979, data));
		return 0;
	}
	
	/**
	 * 获取报名阵容历史<br>
	 * @param user
	 * @param playerId
	 * @param round
	 * @param index
	 * @param warGroup
	 * @return
	 */
	public short getWarFormationHistory(IUser user, int playerId, int round, int index, int warGroup) {
		// Same pattern, fetching the given player's formation for the given round and slot as
		// 8983.
		if(!ServerSwitchManager.getDefault().isOpen(601)) {
			return 10;
		}
		
		byte[] data = null;
		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				data = action.getWarFormationHistory(playerId, round, index, warGroup);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(data == null) {
			return 26;
		}
		

		CmdUtils.sendCMD(user, new CommandMessage(8983, data));
		return 0;
	}
	
	/**
	 *  登录发消息
	 * @param user
	 * @return
	 */
	public short sendAllMsg(IUser user) {
		// The cross server returns a list of code and payload pairs. A null or empty list returns
		// 26. Exactly one entry is still forwarded but also returns 26, so only two or more
		// entries count as success.
		if(!ServerSwitchManager.getDefault().isOpen(601)) {
			return 10;
		}
		
		List<RemoteData> datas = null;
		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				datas = action.getAllMsg(user.getId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		
		if(datas == null || datas.isEmpty()) {
			return 26;
		}
		
		if(datas.size() <= 1) {
			CmdUtils.sendCMD(user, new CommandMessage(datas.get(0).getCode(), datas.get(0).getDatas()));
			return 26;
		}
		
		// Entries are forwarded in order. Immediately before the entry coded 8969, the full local
		// battle log is sent, so the client has the logs before that message.
		for(RemoteData data : datas) {
			if(data.getCode() == 8969) {
				//发送所有战斗日志
				sendAllBattleLog(user);
			}
			CmdUtils.sendCMD(user, new CommandMessage(data.getCode(), data.getDatas()));
		}
		
		return 0;
	}
	
	/**
	 * 触发观察之神<br>
	 * @param values
	 */
	public void triggerRoadGodFight(List<Object[]> values) {
		// Passes the values unchanged to RoadHelper.triggerGodFight.
		RoadHelper.getDefault().triggerGodFight(values);
	}

	/**
	 * 检测新的轮回<br>
	 */
	public void notifyNewWar() {

		// Re-sends the login bundle to every online player, which makes one cross call per player.
		for (IUser user : UserHelper.getDefault().getOnlines()) {
			sendAllMsg(user);
		}
	}

	/**
	 * 修改战斗序列<br>
	 * @param user
	 * @param seqlist
	 * @return
	 */
	public short changeSequence(IUser user, List<Integer> seqlist) {
		// The list must have exactly WAR_COUNT entries, and each must be a god-fight formation
		// type. Entries are checked only for membership, so repeats are not rejected here. Any
		// failed check returns 1 before contacting the cross server.
		if(seqlist == null || seqlist.size() != GodFightConstants.WAR_COUNT) {
			return 1;
		}
		
		//检测阵型是否正确
		boolean exist = false;
		for(int i : seqlist) {
			exist = false;
			
			for(int t : FormationConstants.GOD_FIGHT) {
				if(i == t) {
					exist = true;
					break;
				}
			}
			
			if(!exist) {
				return 1;
			}
		}
		
		short code = 26;
		if(GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				code = action.changeSequence(user.getId(), seqlist);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		

		// Only a cross reply of 0 echoes the accepted order back to the client as 8987. Otherwise,
		// as in participate, the initial 26 or the cross code is returned.
		if(code != 0) {
			return code;
		}
		
		S2CGodFightMsg.GodFightSqeUpdateResponse.Builder builder = 
				S2CGodFightMsg.GodFightSqeUpdateResponse.newBuilder();

		builder.addAllSequence(seqlist);
		CmdUtils.sendCMD(user, new CommandMessage(8987, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 活动开启<br>
	 */
	public void partiStart() {
		//清除所有报名数据
		PARTICIPATE.clear();
		// In-memory state is emptied first, then the stored tables and mission provider are
		// cleared. The database queue is flushed synchronously, and every online player then gets
		// the mission list as it stands after clearing.
		logList.clear();
		uploadMap.clear();
		GodFightDaoImpl.getDefault().clear();
		PlayerGodFightMissionProvider.getDefault().clear();
		GodFightLogDaoImpl.getDefault().clear();
		PlayerGodFightUpLoadDaoImpl.getDefault().clear();
		
		DBQueueProvider.getDefault().syncFlush();

		for (IUser user : UserHelper.getDefault().getOnlines()) {
			sendMission(user);
		}
	}
	
	/**
	 * 测试接口<br>
	 * @param type
	 * @param number
	 */
	public void test(int type, int number) {
		// Type 1 restarts the event. Type 100 registers players from rank list 102; the loop runs
		// while the index is at most number, so a number of 9 covers up to ten entries. The type
		// is forwarded to the cross server in every case.
		switch (type) {
		case 1: {
			this.partiStart();
			break;
		}
		case 100: {
			PowerRankList list = (PowerRankList)RankHelper.getDefault().getRankList(102);
			
			IUser user = null;
			PowerRank rank = null;
			for(int i = 0; i < list.size(); i++) {
				if(i > number) {
					break;
				}
				
				rank = list.get(i);
				user = UserHelper.getDefault().getUserByPlayerId(rank.getId());
				if(user != null) {
					participate(user);
				}
			}
			
			break;
		}
		}

		if (GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				action.test(type);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * 为已有报名记录的玩家重新报名<br>
	 */
	public void repair() {
		// Runs participate once per stored row, so a player with several rows goes through it
		// several times. Each pass makes the cross call, and once the set exists a pass only
		// resends the response.
		logger.info("repair start......");
		List<GodFight> all = GodFightDaoImpl.getDefault().queryAll();
		IUser user = null;
		for(GodFight godFight : all) {
			user = UserHelper.getDefault().getUserByPlayerId(godFight.getPlayerId());
			if(user != null) {
				participate(user);
			}
		}
		logger.info("repair ok......");
	}
	
	@Override
	public int getOpenId() {
		return 136;
	}

	@Override
	public int getSWeight() {
		return 5001501;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		// The mission list is sent before the cross-supplied bundle and the battle log.
		this.sendMission(user);
		this.sendAllMsg(user);
	}
	
	public int getServerId() {
		return ServerInfoManager.getDefault().getServerId();
	}

	public String getServerName() {
		// Resolves the display name for this server's own id.
		return ServerInfoManager.getDefault().getPlayerServerName(getServerId());
	}

	/**
	 * 修改阵型，并同步到跨服<br>
	 * @param user
	 * @param playerFormationUnit
	 */
	public void modifyFormation(boolean b, IUser user, PlayerFormationUnit playerFormationUnit) {
		// Does nothing for players without a set. A missing record for the type is created with
		// only ids and times, then queued for insertion. The snapshot is built from the passed
		// unit, while power comes from the formation fetched again by type. The result is pushed
		// to the cross server at once.
		ChampionsSet set = PARTICIPATE.get(user.getId());
		if(set == null) {
			return;
		}

		if(!set.containsKey(playerFormationUnit.getType())) {
			GodFight champions = new GodFight();
			champions.setPlayerId(user.getId());
			champions.setType(playerFormationUnit.getType());
			champions.setCreateTime(new Date());
			champions.setUpdateTime(new Date());
			set.put(champions);
			championsDBQueue.insert(champions);
		}
		
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, playerFormationUnit.getType(), true);

		RoleNpcFormation npcFormation = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user, playerFormationUnit);
		GodFight champions = set.get(playerFormationUnit.getType());
		champions.setFormation(npcFormation.format());
		champions.setPower(formation.getPlayerFormation().getPower());
		champions.setRoleFormation(npcFormation);
		championsDBQueue.update(champions);
		
		if (GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				action.modifyFormation(user.getId(),
						champions.getType(), champions.getPower(), champions.getFormation());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * 下阵<br>
	 * @param user 
	 * @param playerFormationUnit
	 */
	public void downFormation(IUser user, int type, PlayerFormationUnit playerFormationUnit) {
		// Clears the record chosen by the unit's type and queues the update. The cross server is
		// told to take down the separate type argument.
		ChampionsSet set = PARTICIPATE.get(user.getId());
		if(set == null) {
			return;
		}

		GodFight champions = set.get(playerFormationUnit.getType());
		if(champions != null) {
			champions.setFormation(null);
			champions.setPower(0L);
			champions.setRoleFormation(null);
			champions.setUpdateTime(new Date());
			championsDBQueue.update(champions);
			
			logger.info("downFormation cache ok playerId={}, type={}", user.getPlayerId(), type);
		}
		
		if (GameServerManager.isCrossRunning()) {
			CrossGodFightAction action;
			try {
				action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossGodFightAction.class);
				action.downFormation(user.getId(), type);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * 添加一个上传玩家<br>
	 * @param user
	 */
	public void updatePower(IUser user) {
		// Applies only to registered players, and only when TimeUtil.isTimeRangeAcrossWeek accepts
		// the current time with the given arguments. A player already marked keeps the original
		// time. An existing row with no time is re-marked, and a new row is created and inserted
		// the first time.
		ChampionsSet set = PARTICIPATE.get(user.getId());
		if(set == null) {
			return;
		}
		
		if(!TimeUtil.isTimeRangeAcrossWeek(new Date(),
				6, 4, 3, 20)) {
			return;
		}

		PlayerGodFightUpLoad upload = uploadMap.get(user.getId());
		if(upload == null || upload.getUploadTime() == null) {
			synchronized (uploadMap) {
				if(upload == null || upload.getUploadTime() == null) {
					if(upload == null) {
						upload = new PlayerGodFightUpLoad();
						upload.setPlayerId(user.getId());
						upload.setUploadTime(new Date());
						uploadMap.put(user.getId(), upload);
						PlayerGodFightUpLoadDBQueue.getDefault().insert(upload);
					}else{
						upload.setUploadTime(new Date());
						PlayerGodFightUpLoadDBQueue.getDefault().update(upload);
					}
				}
			}
		}
	}

	/**
	 * 上传<br>
	 */
	public void upload() {
		// Works in two phases. First, every marked and registered player's non-empty formations
		// are snapshotted into their records, and one row of player, type, power and formation is
		// collected per type. Second, the rows are sent.
		Iterator<Map.Entry<Integer, PlayerGodFightUpLoad>> it = uploadMap.entrySet().iterator();

		IUser user = null;
		PlayerFormationUnit playerFormationUnit = null;
		List<Object[]> uploadList = new ArrayList<>();
		while (it.hasNext()) {
			Map.Entry<Integer, PlayerGodFightUpLoad> entry = it.next();
			PlayerGodFightUpLoad upload = entry.getValue();
			if(upload.getUploadTime() == null) {
				continue;
			}
			
			ChampionsSet set = PARTICIPATE.get(entry.getKey());
			if(set == null) {
				continue;
			}

			user = UserHelper.getDefault().getUserByPlayerId(entry.getKey());

			for(int type : set.keys()) {
				playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type, true);
				if(!playerFormationUnit.isEmpty()) {
					RoleNpcFormation npcFormation = BattleCubeFormationHelper.getDefault().toRoleNpcFormation(user, playerFormationUnit);
					GodFight champions = set.get(playerFormationUnit.getType());
					champions.setFormation(npcFormation.format());
					champions.setPower(playerFormationUnit.getPlayerFormation().getPower());
					champions.setRoleFormation(npcFormation);
					championsDBQueue.update(champions);
					uploadList.add(new Object[]{entry.getKey(), champions.getType(), champions.getPower(), champions.getFormation()});
				}	
			}
		}

		// Nothing is sent while cross is not running, so marks stay for a later run. After each
		// successful send, that player's mark is cleared and persisted. A player with two rows is
		// therefore unmarked after the first success, and a failed send leaves the mark in place.
		for(Object[] objects : uploadList) {
			if (GameServerManager.isCrossRunning()) {
				CrossGodFightAction action;
				try {
					action = RemoteServerActionFactory.getDefault()
							.getCrossRemote(CrossGodFightAction.class);
					action.modifyFormation(objects);
					PlayerGodFightUpLoad upload = uploadMap.get((int)objects[0]);
					upload.setUploadTime(null);
					PlayerGodFightUpLoadDBQueue.getDefault().update(upload);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
		}
	}

	/**
	 * 是否为众神纷争位置
	 * @param type
	 * @return
	 */
	public boolean isGodFight(byte type) {
		// The byte is widened to int and compared against each god-fight type in turn. It returns
		// false when no type matches.
		for(int t : FormationConstants.GOD_FIGHT) {
			if(t == type) {
				return true;
			}
		}
		
		return false;
	}
	


}
