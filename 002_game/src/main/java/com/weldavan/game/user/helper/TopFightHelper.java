/*
 * Runs a cross-server ranked mode in which a player fights a chosen challenger with three
 * formations, best of three rounds. Per-player state comes from PlayerTopFightProvider. Rankings,
 * challenger lists, season times, history and the opponent's teams come from CrossTopFightAction,
 * and only while GameServerManager.isCrossRunning() is true. A fight runs challenge, then
 * startBattle, then battleEnd, which calls startBattle again until one side has two round wins;
 * dealResult then reports to the cross server, applies score and grade, stores a record, pays
 * rewards and fires missions and notices. The static season fields are refreshed only by
 * getLastSeasonTime. The cached rank list is rebuilt once per day, and award resets every stored
 * player at season end.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.server.DefaultServerBattle;
import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.data.rewards.CommonRewardsConfig;
import com.weldavan.game.db.data.rewards.CommonRewardsConfigProvider;
import com.weldavan.game.db.data.topfight.TopFightMissionConfig;
import com.weldavan.game.db.data.topfight.TopFightMissionConfigProvider;
import com.weldavan.game.db.data.topfight.TopFightRaceConfig;
import com.weldavan.game.db.data.topfight.TopFightRaceConfigProvider;
import com.weldavan.game.db.user.PlayerFormation;
import com.weldavan.game.db.user.PlayerFormationProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.battle.ServerBattleRecord;
import com.weldavan.game.db.user.battle.ServerBattleRecordProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.db.user.topfight.PlayerTopFight;
import com.weldavan.game.db.user.topfight.PlayerTopFightProvider;
import com.weldavan.game.db.user.topfight.PlayerTopFightRecord;
import com.weldavan.game.db.user.topfight.PlayerTopFightRecordProvider;
import com.weldavan.game.db.user.topfight.TopFightBattleMap;
import com.weldavan.game.db.user.topfight.TopFightBattleObject;
import com.weldavan.game.db.user.topfight.TopFightBattleRecord;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.general.constants.RankConstants;
import com.weldavan.game.general.constants.TopFightConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CTopFightMsg;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.TopFightLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.set.TopFightRecordSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossCommsAction;
import com.weldavan.remote.action.cross.CrossTopFightAction;
import com.weldavan.remote.battle.RemoteTeam;
import com.weldavan.remote.topfight.LadderInfo;
import com.weldavan.remote.topfight.PlayerTopFightChallengers;
import com.weldavan.remote.topfight.TopFightRankList;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopFightHelper extends LogicService {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Shared instance returned by getDefault; the cached rank list below lives on this instance.
	 */
	private static final TopFightHelper DEFAULT = new TopFightHelper();
	
	/** 玩家默认数据 */
	private PlayerTopFightProvider playerTopFightProvider = PlayerTopFightProvider.getDefault();
	
	private TopFightRaceConfigProvider raceConfigProvider = TopFightRaceConfigProvider.getDefault();
	
	private final UserHelper userHelper = UserHelper.getDefault();
	
	public static TopFightHelper getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Season window cached from the cross server. All three values stay 0 until a cross call
	 * succeeds. With no data, isOpen compares now against 0 and returns true, while challenge sees
	 * an end time of 0 and returns 9222.
	 */
	private static long endSeasonTime = 0;
	private static long lastSeasonTime = 0;
	private static int season = 0;
	/**
	 * Day of the last rank rebuild; getRankList drops the cached list once the current date no
	 * longer matches it.
	 */
	private static Date lastRankTime = new Date();
	
	/**
	 * Cached ranking list, created with arguments 212, 100 and null; rebuilt by getRankList,
	 * extended by update and cleared by tryReset.
	 */
	private TopFightRankList rank;
	/**
	 * Reads the season number, start and end from the cross server into the static fields. The
	 * values are parsed through toString, so any numeric wrapper type works. When cross is off or
	 * the call throws, the previous values are kept and the cached start time is returned.
	 */
	@SuppressWarnings("unused")
	private final long getLastSeasonTime() {
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
				Object[] obj = action.getLastSeasonTime(this.getServerId());
				if(obj != null && obj.length >= 2) {
					season = Integer.valueOf(obj[0].toString());
					lastSeasonTime = Long.valueOf(obj[1].toString());
					endSeasonTime = Long.valueOf(obj[2].toString());
				}
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		return lastSeasonTime;
	}
	
	/**
	 * Uses two double-checked blocks on the class lock. The first clears the cache when the date
	 * has changed since lastRankTime. The second rebuilds the cache when it is null, and fills it
	 * from the cross server inside the lock so that concurrent callers do not each build a list.
	 * Example: the first call after midnight sets lastRankTime to now, nulls rank, then builds and
	 * fills a new list.
	 */
	public AbstractRankingList<Integer, LadderInfo, Integer> getRankList() {
		if(!TimeUtil.isSameDay(new Date(), lastRankTime)) {
			synchronized (TopFightHelper.class) {
				if(!TimeUtil.isSameDay(new Date(), lastRankTime)) {
					lastRankTime = new Date();
					rank = null;
				}
			}
		}
		if (null == rank) {
			synchronized (TopFightHelper.class) {
				if (null == rank) {
					// The list must exist before updateRank runs, because updateRank writes into
					// rank without checking it.
					rank = new TopFightRankList(212, 100, null);
					updateRank();
				}
			}
		}
		return rank;
	}
	
	/**
	 * Fetches the ranking entries for this server from the cross server and feeds each one, cast
	 * to LadderInfo, into the cached list. A failed or skipped call leaves the list as it was.
	 * Callers must create rank first, as getRankList does.
	 */
	public void updateRank() {
		List<Object> ranks = null;
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
				ranks = action.getRankInfo(this.getServerId());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(ranks != null) {
			for (Object o : ranks) {
				LadderInfo info = (LadderInfo) o;
				rank.update(info);
			}
		}
	}
	
	/**
	 * Merges a pushed batch of entries into the cached list. If no list exists yet, an empty one
	 * is created without a cross fetch. A null batch is ignored. Entries are applied under the
	 * same class lock that getRankList uses.
	 */
	public void update(List<LadderInfo> list) {
		if(list != null) {
			if (null == rank) {
				synchronized (TopFightHelper.class) {
					if (null == rank) {
						rank = new TopFightRankList(212, 100, null);
					}
				}
			}
			synchronized (TopFightHelper.class) {
				for (LadderInfo info : list) {
					rank.update(info);
				}
			}
		}
	}
	
	/**
	 * 发送到前端信息
	 * 
	 * @param user
	 * @return
	 */
	public short sendAllMessage(IUser user) {
		// While feature switch 701 is off, the call returns 9223 before any player data is read.
		if(!ServerSwitchManager.getDefault().isOpen(701)) {
			return 9223;
		}
		// Before the season start time the client gets the season history instead of live state.
		if(!this.isOpen()){
			return this.getHistory(user);
		}
		PlayerTopFight playerTopFight = playerTopFightProvider.get(user.getId());
		S2CTopFightMsg.GainTopFightMsg.Builder  message = S2CTopFightMsg.GainTopFightMsg.newBuilder();
		message.setStatus(playerTopFight.getStatus());
		message.setSeasonTime(this.getSeasonEndTime());
		message.setTodayWinCount(playerTopFight.getTodayWinCount());
		message.setSeason(season);
		message.setStopBattleCount(playerTopFight.getStopBattleCount());
		message.setLastFlushTime(playerTopFight.getLastRefTime() == null ? 0 : playerTopFight.getLastRefTime().getTime());
		message.setLastMatchTime(playerTopFight.getLastMatchTime() == null ? 0 : playerTopFight.getLastMatchTime().getTime());
		// With challengers already chosen, only their current win data is refreshed from the cross
		// server. Otherwise the cross server picks an initial random set, which is stored on the
		// player.
		if (playerTopFight.getChallengeList() != null && !playerTopFight.getChallengeList().isEmpty()) { //已选择判断
			Object[] obj = null;
			if (GameServerManager.isCrossRunning()) {
				try {
					CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
					// Reply layout: [0] per-challenger win values indexed like the challenge list,
					// [1] rank, [2] win streak, [3] score, [4] grade. The win array needs at least
					// as many entries as the challenge list.
					obj = action.getInfo(user.getId(), playerTopFight.getChallenge());
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			// 26 is returned whenever the cross server is not running or the call failed.
			if (obj == null) return 26;
			int[] winArray = (int[]) obj[0];
			//排名
			int rank = (int) obj[1];
			//连胜场次
			int maxWinCount = (int) obj[2];
			//积分
			int score = (int) obj[3];
			//段位
			int grade = (int) obj[4];
			for (int i = 0; i < playerTopFight.getChallengeList().size(); i++) {
				PlayerTopFightChallengers pcl = playerTopFight.getChallengeList().get(i);
				message.addInfos(this.toBuilderChallenge(pcl, winArray[i]));
			}
			
			message.setRank(rank);
			message.setWinCount(maxWinCount);
			
			// The cross server's score and grade win. A mismatch is logged, and the local copy is
			// overwritten and saved before the values are sent.
			if(score != playerTopFight.getScore() || grade != playerTopFight.getGrade()) {
				logger.error(new StringBuilder("score or grade is diff !!!! ").append(score).append(":")
						.append(grade).toString());
				playerTopFight.setScore(score);
				playerTopFight.setGrade(grade);
				playerTopFightProvider.updateDB(playerTopFight);
			}
		} else {
			Object[] obj = null;
			if (GameServerManager.isCrossRunning()) {
				try {
					CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
					obj = action.initRandom(user.getId());
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			if(obj == null) return 26;
			
			// initRandom reply layout: [0] challenger list, [1] rank, [2] win streak. Fresh
			// challengers are sent with a win count of 0.
			List<PlayerTopFightChallengers> list = (List<PlayerTopFightChallengers>) obj[0];
			
			int rank = (int) obj[1];
			
			int maxWinCount = (int) obj[2];
			
			playerTopFight.setChallengeList(list);
			
			for(PlayerTopFightChallengers plc : playerTopFight.getChallengeList()) {
				message.addInfos(this.toBuilderChallenge(plc, 0));
			}
			
			message.setRank(rank);
			message.setWinCount(maxWinCount);
			playerTopFightProvider.updateDB(playerTopFight);
		}
		message.setScore(playerTopFight.getScore());
		message.setGrade(playerTopFight.getGrade());
		message.addAllFinish(playerTopFight.getMissionList());
		message.addAllSequence(playerTopFight.getSequenceList());
		CmdUtils.sendCMD(user, new CommandMessage(9217, message.build().toByteArray()));
		// award sets the new-season flag. It is cleared and saved only after a full state message
		// has been sent.
		if(playerTopFight.isNewSeason()) {
			playerTopFight.setNewSeason(false);
			playerTopFightProvider.updateDB(playerTopFight);
		}
		return 0;
	}
	
	/**
	 * 混沌战场活动是否开启
	 * 
	 * @return
	 */
	public boolean isOpen(){
		// Each call asks the cross server again through getLastSeasonTime when cross is running.
		// Opening is inclusive: a start time equal to now counts as open.
		if(System.currentTimeMillis() >= getLastSeasonTime()) {
			return true;
		}
		return false;
	}
	
	//挑战信息转换
	public S2CTopFightMsg.PlayerChallengeInfo.Builder toBuilderChallenge(PlayerTopFightChallengers plc, int winCount) {
		S2CTopFightMsg.PlayerChallengeInfo.Builder builder = S2CTopFightMsg.PlayerChallengeInfo.newBuilder();
		builder.setGrade(plc.getGrade());
		builder.setName(plc.getName() == null ? "" : plc.getName());
		builder.setPlayerId(plc.getPlayerId());
		builder.setUseIcon(plc.getUseIcon());
		builder.setUseFrame(plc.getUseFrame());
		builder.setRoleId(plc.getRoleId() == 0 ? plc.getUseIcon() : plc.getRoleId());
		builder.setPower(plc.getPower());
		builder.setState(plc.getState());
		builder.setServerName(plc.getServerName());
		builder.setGuildName(plc.getGuildName() == null ? "" : plc.getGuildName());
		builder.setScore(plc.getScore());
		builder.setWinScore(plc.getWinScore());
		if(winCount != 0) {
			builder.setWinCount(plc.getWinCount());
		} else {
			builder.setWinCount(winCount);
		}
		return builder;
	}
	
	/**
	 * Returns whatever the most recent getLastSeasonTime call stored; it makes no remote call
	 * itself.
	 */
	public long getSeasonEndTime() {
		return endSeasonTime;
	}
	
	/**
	 * 刷新挑战者
	 * 
	 * @param user
	 */
	public short flushChallengers(IUser user) {
		PlayerTopFight playerTopFight = playerTopFightProvider.get(user.getId());
		boolean isFree = false;
			// The comparison is strictly greater. For example, with a flush time of 600 seconds, a
			// refresh exactly 600 seconds after the last free one is still paid, and one at 601
			// seconds is free.
			if(playerTopFight.getLastMatchTime() == null || (playerTopFight.getLastMatchTime() != null && System.currentTimeMillis() - playerTopFight.getLastMatchTime().getTime() > TopFightConstants.TOPFIGHT_FLUSH_TIME*1000L)) {
				isFree = true;
			}
			if(!isFree) {
				short code = DropUtil.checkLost(user, TopFightConstants.getDropItem());
				if(code != 0) {
					return code;
				}
			}
			List<PlayerTopFightChallengers> infos = null;
			if (GameServerManager.isCrossRunning()) {
				try {
					CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
					infos = action.randomChallenges(user.getId(), playerTopFight.getChallenge());
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			// With fewer than three challengers, 26 is returned and the stored list and the
			// player's items stay untouched.
			if(infos == null || infos.size() < 3) {
				logger.error("info < 3");
				return 26;
			}
			// Only a free refresh stamps lastMatchTime, so paid refreshes do not restart the free
			// cooldown.
			if (!isFree) {
				DropUtil.lost(user, TopFightConstants.getDropItem(), 9223);
			} else {
				playerTopFight.setLastMatchTime(new Date());
			}
			playerTopFight.setChallengeList(infos);
			playerTopFightProvider.updateDB(playerTopFight);
			S2CTopFightMsg.TopFightMatchUpdateMsg.Builder builder = S2CTopFightMsg.TopFightMatchUpdateMsg.newBuilder();
			for(PlayerTopFightChallengers challenge : infos) {
				builder.addInfos(this.toBuilderChallenge(challenge, challenge.getWinCount()));
			}
			builder.setLastMatchTime(playerTopFight.getLastMatchTime() == null ? 0 : playerTopFight.getLastMatchTime().getTime());
			CmdUtils.sendCMD(user, new CommandMessage(9234, builder.build().toByteArray()));
			
		return 0;
	}
	
	/**
	 * Linear scan that returns true at the first challenger whose id matches; the list must not be
	 * null.
	 */
	public static boolean indexOfplayerTopFightChallengers(List<PlayerTopFightChallengers> list, int playerId) {
		for (PlayerTopFightChallengers plc : list) {
			if (plc.getPlayerId() == playerId) {
				return true;
			}
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	public void refresh(IUser user, long now) {
		try {
			if(!ServerSwitchManager.getDefault().isOpen(701)) {
				return;
			}
			if(!isFuncOpen(user)) {
				return;
			}
			PlayerTopFight topfight = playerTopFightProvider.get(user.getId());
			RecoverResourceConfig config = RecoverResourceConfigProvider.getDefault().get(9);
			// No regeneration happens at or above the cap, or without config 9. lastRefTime then
			// stays old, and dealResult restamps it when a spend starts from the cap.
			if(config == null || topfight.getVal() >= config.getMax()){
				return;
			}
			// The next stamp is built from the previous stamp rather than from now, so time beyond
			// one interval carries over to the next unit.
			if(topfight.getLastRefTime() == null || now - topfight.getLastRefTime().getTime() >= TopFightConstants.TOPFIGHT_RECOVER_TIME*1000L){
				Date date = TimeUtil.getNextDate(topfight.getLastRefTime(), 13, TopFightConstants.TOPFIGHT_RECOVER_TIME);
				topfight.setLastRefTime(date);  //前一次恢复时间 + 恢复间隔
				
				// Grants one unit of drop type 43 with source 9222, saves the new stamp, then
				// pushes the stamp to the client as command 9236.
				DropUtil.give(user, new DropItem((byte) 43, 0, 1), 9222, (byte) 0);
				playerTopFightProvider.updateDB(topfight);
				S2CTopFightMsg.TopFightLastFlushTimeUpdateMsg.Builder builder = S2CTopFightMsg.TopFightLastFlushTimeUpdateMsg.newBuilder();
				builder.setLastFlushTime(date.getTime());
				CmdUtils.sendCMD(user, new CommandMessage(9236, builder.build().toByteArray()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 排行信息
	 * 
	 * @param user
	 * @return
	 */
	public short getRankMsg(IUser user, int beginIndex, int length) {
		S2CTopFightMsg.TopFightRankResponse builder = null;
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
				builder = action.getRanks(user.getId(), this.getServerId(), beginIndex, length);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(builder == null || (builder.getInfosCount() <= 0 && beginIndex > 0)) {
			return 6149;
		}
		CmdUtils.sendCMD(user, new CommandMessage(9223, builder.toByteArray()));
		return 0;
	}
	
	/**
	 * 获取战报伤害统计
	 * 
	 * @param user
	 * @param recordId
	 */
	@SuppressWarnings("unused")
	public short getHurtCount(IUser user, int recordId, int reportId) {
		TopFightRecordSet set = PlayerTopFightRecordProvider.getDefault().get(user.getId());
		PlayerTopFightRecord record = set.getBattleRecord(recordId);
		if(record != null && record.getRecordList().contains(reportId)) {
			boolean cross = false;
			if (record.getWin() == 3 || record.getWin() == 2) {
				IUser target = UserHelper.getDefault().getUserByPlayerId(record.getTargetId());
				if (target == null) {
					cross = true;
				}
			}
			Object[] obj = null;
			if (cross) {
				if (GameServerManager.isCrossRunning()) {
					try {
						CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
						obj = action.getServerBattleVideo(record.getTargetId(), reportId);
					} catch (Exception e) {
						logger.error("", e);
					}
				}
			} else {
				ServerBattleRecord battleRecord = ServerBattleRecordProvider.getDefault().getServerBattleRecord(reportId);
				if (battleRecord != null) {
					obj = new Object[] { battleRecord.getBeginData(),
							battleRecord.getRoundData(), battleRecord.getResultData() };
				}
			}
			try {
				if(obj == null || obj.length <= 0) {
					return 1291;
				}
				BattleCmdUtil.sendServerHurtCountMsg(user, recordId, (byte[]) obj[0], (byte[]) obj[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return 1291;
		}
		return 0;
	}
	
	/**
	 * 获取战报(包括跨服)
	 * 
	 * @param user
	 * @param recordId
	 * @param reportId
	 * @return
	 */
	@SuppressWarnings("unused")
	public short getBattleVideo(IUser user, int recordId, int reportId) {
		TopFightRecordSet set = PlayerTopFightRecordProvider.getDefault().get(user.getId());
		PlayerTopFightRecord record = set.getBattleRecord(recordId);
		if(record != null && record.getRecordList().contains(reportId)) {
			boolean cross = false;
			if (record.getWin() == 3 || record.getWin() == 2) {
				IUser target = UserHelper.getDefault().getUserByPlayerId(record.getTargetId());
				if (target == null) {
					cross = true;
				}
			}
			Object[] obj = null;
			if (cross) {
				if (GameServerManager.isCrossRunning()) {
					try {
						CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
						obj = action.getServerBattleVideo(record.getTargetId(), reportId);
					} catch (Exception e) {
						logger.error("", e);
					}
				}
			} else {
				ServerBattleRecord battleRecord = ServerBattleRecordProvider.getDefault().getServerBattleRecord(reportId);
				if (battleRecord != null) {
					obj = new Object[] { battleRecord.getBeginData(),
							battleRecord.getRoundData(), battleRecord.getResultData() };
				}
			}
			try {
				if(obj == null || obj.length <= 0) {
					return 1291;
				}
				BattleCmdUtil.sendServerReplayMsg(user, (byte[]) obj[0], (byte[]) obj[1], (byte[]) obj[2], false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return 1291;
		}
		return 0;
	}
	
	/**
	 * 终止战斗
	 * 
	 * @param user
	 * @return
	 */
	public short stopBattle(IUser user, int playerId) {
		return 0;
	}
	
	/**
	 * 领取奖励
	 * 
	 * @param user
	 * @param id
	 * @return
	 */
	public short receiveReward(IUser user, int id) {
		if(!ServerSwitchManager.getDefault().isOpen(701)) {
			return 9223;
		}
		TopFightMissionConfig config = TopFightMissionConfigProvider.getDefault().get(id);
		if(config == null) {
			return 3;
		}
		if(config.getResources() == null || config.getResources().length == 0) {
			return 2;
		}
		PlayerTopFight topFight = playerTopFightProvider.get(user.getId());
		if(topFight.getMissionList().contains(id)) {
			return 1539;
		}
		if(topFight.getTodayWinCount() < config.getTargetNum()) {
			return 22;
		}
		topFight.getMissionList().add(id);
		playerTopFightProvider.updateDB(topFight);
		List<DropItem> dropList = ItemUtil.toItems(config.getResources());
		// Bonus items from PlayerGodWareHelper for source 601 are merged into the base rewards
		// before delivery.
		List<DropItem> addItems = PlayerGodWareHelper.getDefault().getAddItems(user, dropList, 601);
		if (addItems != null && !addItems.isEmpty()) {
			dropList = ItemUtil.merge(addItems, dropList);
		}
		DropUtil.give(user, dropList, 9217, (byte) 2);
		
		S2CTopFightMsg.UpdateTopFighMissionMsg.Builder builder = S2CTopFightMsg.UpdateTopFighMissionMsg.newBuilder();
		builder.addAllFinish(topFight.getMissionList());
		builder.setTodayWinCount(topFight.getTodayWinCount());
		CmdUtils.sendCMD(user, new CommandMessage(9220, builder.build().toByteArray()));
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(242, 1));
		return 0;
	}
	
	/**
	 * 获取指定玩家的阵型
	 * 
	 * @param user
	 * @param playerId
	 * @return
	 */
	public short getFormation(IUser user, int playerId) {
		if (!ServerSwitchManager.getDefault().isOpen(701)) {
			return 9223;
		}
		PlayerTopFight playerTopFight = playerTopFightProvider.get(user.getId());
		PlayerTopFightChallengers challenger = playerTopFight.getChallenge(playerId);
		if (challenger == null) return 9218;
		
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);

		S2CTopFightMsg.TopFightFormationResponse.Builder builder = S2CTopFightMsg.TopFightFormationResponse.newBuilder();
		builder.setPlayerId(challenger.getPlayerId());
		builder.setName(challenger.getName());
		builder.setUseFrame(challenger.getUseFrame());
		builder.setUseIcon(challenger.getUseIcon());
		builder.setGrade(challenger.getGrade());
		builder.setStar(0);
		builder.setLevel(challenger.getLevel());
		builder.setServerName(challenger.getServerName());
		builder.setGuildName(challenger.getGuildName() == null ? "" : challenger.getGuildName());
		
		if (target != null) {
			List<S2CTopFightMsg.TopFightFormationInfo> list = getFormation(playerId);
			builder.addAllInfos(list);
		} else {
			List<S2CTopFightMsg.TopFightFormationInfo> list = null;
			if (GameServerManager.isCrossRunning()) {
				try {
					CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
					list = action.getTopFightFormation(playerId);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
			if (list == null || list.isEmpty()) {
				return 2;
			}
			builder.addAllInfos(list);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(9228, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 挑战对手
	 * 
	 * @param user
	 * @param playerId
	 * @param indexList
	 */
	public short challenge(IUser user, int playerId, List<Integer> indexList) {
		if(!ServerSwitchManager.getDefault().isOpen(701)) {
			return 9223;
		}
		
		if (!RoadHelper.getDefault().isOpenByFuncType(131)) {
			return 10;
		}
		if(System.currentTimeMillis() > this.getSeasonEndTime() || !this.isOpen()) {
			return 9222;
		}
		if (indexList.isEmpty()) return 1;
		
		PlayerTopFight playerTopFight = playerTopFightProvider.get(user.getId());
		PlayerTopFightChallengers challenge = playerTopFight.getChallenge(playerId);
		if(challenge == null) {
			return 9218;
		}
		//出征宝石不足
		if(playerTopFight.getVal() <= 0) {
			return 305;
		}
		
		List<TopFightBattleObject> mineList = new ArrayList<>();
		// Builds one battle object per requested formation type and skips empty formations. A
		// duplicate type is built twice and counts toward the total.
		for (int type : indexList) {
			PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type, true);
			if (formation.count() < 1) continue;
			IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
			TopFightBattleObject object = new TopFightBattleObject(type, battleFormation);
			mineList.add(object);
		}
		boolean isCross = true;
		// isCross is fixed to true, so exactly three non-empty formations are required. Example:
		// for types 22, 23 and 24 with 24 empty, two objects remain and the call returns 9219.
		int count = isCross ? 3 : 2;
		if (mineList.isEmpty() || mineList.size() != count) return 9219;
		
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		List<TopFightBattleObject> targetList = new ArrayList<>();
		List<Object> list = null;
		// The opponent's teams come from BattleHelper for a local user and from the cross server
		// otherwise. Each element is either a RemoteTeam, or any other object whose string form is
		// parsed into a RoleNpcFormation.
		if (target != null) {
			list = BattleHelper.getDefault().getTopFightTeams(playerId);
		} else {
			if (GameServerManager.isCrossRunning()) {
				try {
					CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
					list = action.getBattleFormation(playerId);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
		}
		if (list != null && !list.isEmpty()) {
			for (Object o : list) {
				IBattleCubeFormation battleFormation = null;
				if (o instanceof RemoteTeam) {
					battleFormation = BattleCubeFormationHelper.getDefault().createRemote((RemoteTeam) o);
				} else {
					RoleNpcFormation f = RoleNpcFormation.toRoleNpcFormation(o.toString());
					battleFormation = BattleCubeFormationHelper.getDefault().create(f);
				}
				TopFightBattleObject object = new TopFightBattleObject(0, battleFormation);
				targetList.add(object);
			}
		}
		// With no opponent teams the fight cannot start, so 9219 is returned.
		if (targetList.isEmpty()) {
			return 9219;
		}
		Guild guild = GuildProvider.getDefault().get(user.getGuildId());
		S2CTopFightMsg.TopFightUnitInfo mineUnitInfo = builderUnitInfo(user.getName(), user.getId(), 
				user.getLevel(), user.getUseFrame(), user.getUseIcon(), playerTopFight.getGrade(), 
				this.getServerName(), guild == null ? "" : guild.getName());
		S2CTopFightMsg.TopFightUnitInfo tragetUnitInfo =  builderUnitInfo(challenge.getName(), challenge.getPlayerId(), 
				challenge.getLevel(), challenge.getUseFrame(), challenge.getUseIcon(), challenge.getGrade(),
				challenge.getServerName(), challenge.getGuildName());
		// The map carries both sides, round counters and per-unit HP. startBattle drives the
		// rounds through battleEnd on this same call path.
		TopFightBattleMap battleMap = new TopFightBattleMap(mineList, targetList, mineUnitInfo, tragetUnitInfo);
		this.startBattle(user, battleMap);
		return 0;
	}
	
	/**
	 * 开始战斗
	 * 
	 * @param user
	 * @param battleMap
	 */
	public void startBattle(IUser user, TopFightBattleMap battleMap) {
		if (battleMap.getWinCount() >= 2) {
			dealResult(user, 1, battleMap);
			return;
		} else if (battleMap.getLoseCount() >= 2) {
			dealResult(user, 0, battleMap);
			return;
		}
		do {
			if (battleMap.getRound() > 2) return;
			
			TopFightBattleObject targetFirst = battleMap.getFormation(false);
			TopFightBattleObject mineFirst = battleMap.getFormation(true);
			
			this.resetHp(mineFirst.getFormation(), mineFirst.getHp());
			
			// The round counter rises before the battle, so the check above stops further rounds
			// once it passes 2.
			battleMap.setRound(battleMap.getRound() + 1);
			if (targetFirst != null) {
				this.resetHp(targetFirst.getFormation(), targetFirst.getHp());
				DefaultServerBattle battle = new DefaultServerBattle(user, (byte) 12,
						mineFirst.getFormation(), targetFirst.getFormation(), false);
				// The battle is simulated on the server; battleEnd then records it and re-enters
				// startBattle for the next round.
				battle.start();
				battleEnd(battle, new Object[] { battleMap, mineFirst, targetFirst });
				return;
			} else {
				TopFightBattleRecord record = new TopFightBattleRecord(0, 1, 3, new ArrayList<>());
				battleMap.addRecord(record);
				battleMap.setWinCount(battleMap.getWinCount() + 1);
				if (battleMap.getWinCount() >= 2) {
					this.dealResult(user, 1, battleMap);
					return;
				}
				if (battleMap.getLoseCount() >= 2) {
					this.dealResult(user, 0, battleMap);
					return;
				}
				continue;
			}
		} while (true);
	}
	
	/**
	 * 处理战斗结果
	 * 
	 * @param user
	 * @param result
	 * @param map
	 */
	public void dealResult(IUser user, int result, TopFightBattleMap map) {
		S2CTopFightMsg.TopFightResultMsg.Builder builder = S2CTopFightMsg.TopFightResultMsg.newBuilder();
		PlayerTopFight playerTopFight = playerTopFightProvider.get(user.getId());
		boolean win = result == 1;
		PlayerTopFightChallengers challengers = playerTopFight.getChallenge(map.getTargetUnitInfo().getPlayerId());
		int score = win ? challengers.getWinScore() : challengers.getLoseScore();
		List<Integer> recordList = new ArrayList<>();
		for (TopFightBattleRecord record : map.getRecordList()) {
			S2CTopFightMsg.TopfightReport.Builder msg = S2CTopFightMsg.TopfightReport.newBuilder();
			msg.setReprot(record.getRecordId());
			msg.setResult(record.getResult());
			msg.setStar(record.getStar());
			msg.addAllPower(record.getPowerList());
			builder.addReport(msg);
			recordList.add(record.getRecordId());
		}
		Object[] obj = null;
		int oldGrade = playerTopFight.getGrade();
		if (GameServerManager.isCrossRunning()) {
			try {
				LadderInfo ladderInfo = createLadderInfo(user, score);
				CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
				obj = action.updateRankInfo(ladderInfo, playerTopFight.getChallenge(), recordList, win, challengers.getPlayerId(), challengers.getDefendLoseScore());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(obj == null || obj.length <= 0) return;
		LadderInfo mine = (LadderInfo) obj[0];
		@SuppressWarnings("unchecked")
		List<PlayerTopFightChallengers> matchList = (List<PlayerTopFightChallengers>) obj[1];
		int extra = Integer.parseInt(obj[2].toString());
		
		int reduceScore = 0;
		boolean first = false;
		// Re-reads the player under this instance's lock before applying the change. Example: win
		// score 20 and extra 5 add 25 points, while reduceScore reports 20. A win also adds one to
		// today's wins and to the streak; a loss only subtracts the lose score.
		synchronized (this) {
			playerTopFight = playerTopFightProvider.get(user.getId());
			if (win) {
				playerTopFight.addScore(challengers.getWinScore() + extra);
				playerTopFight.setTodayWinCount(playerTopFight.getTodayWinCount() + 1);
				playerTopFight.setMaxWinCount(playerTopFight.getMaxWinCount() + 1);
				reduceScore = challengers.getWinScore();
			} else {
				playerTopFight.addScore(-challengers.getLoseScore());
				reduceScore = challengers.getLoseScore();
			}
			// The grade follows the score bracket in the race config. A rise above the historical
			// best also sets first, which the client receives in the grade update.
			TopFightRaceConfig config = raceConfigProvider.getConfig(playerTopFight.getScore());
			if (config != null && playerTopFight.getGrade() != config.getGrade()) {
				playerTopFight.setGrade(config.getGrade());
				if (playerTopFight.getGrade() > playerTopFight.getMaxGrade()) {
					playerTopFight.setMaxGrade(playerTopFight.getGrade());
					first = true;
				}
			}
		}
		
		// Stores the player's own record with status 0 for a win and 1 for a loss, together with
		// the score change and rank movement from the cross reply.
		int recordId = addBattleRecord(user.getId(), challengers.getPlayerId(), mine.getOldRank(), mine.getRanking(), recordList,
				win ? (byte) 0 : (byte) 1, reduceScore,
				challengers.getName(), challengers.getServerName(), challengers.getUseIcon(), challengers.getUseFrame(), challengers.getLevel());
		
		builder.setRecordId(recordId);
		builder.setReduceScore(reduceScore);
		builder.setGrade(playerTopFight.getGrade());
		builder.setResult(result);
		builder.setMvp(map.getMvp());
		builder.setScore(playerTopFight.getScore());
		builder.setNewRank(mine.getRanking());
		builder.setOldRank(mine.getOldRank());
		builder.addUnitInfos(map.getUnitInfo());
		builder.addUnitInfos(map.getTargetUnitInfo());
		CmdUtils.sendCMD(user, new CommandMessage(9229, builder.build().toByteArray()));
		
		this.sendGradeUpdate(user, oldGrade, first, playerTopFight);
		
		// The challenger list is replaced only when the cross server returned exactly three
		// entries.
		if(matchList.size() == 3) {
			playerTopFight.setChallengeList(matchList);
		}
		
		RecoverResourceConfig config = RecoverResourceConfigProvider.getDefault().get(9);
		// Regeneration pauses at the cap, so when this spend starts from the cap the recovery
		// timer restarts now; otherwise the running timer is kept.
		if(config != null && (playerTopFight.getVal() == config.getMax())) {
			playerTopFight.setLastRefTime(new Date());
		}
		// Each finished challenge, won or lost, consumes one unit of drop type 43 with source
		// 9219.
		DropUtil.lost(user, new DropItem((byte) 43, 0, 1), 9219);
		this.sendAllMessage(user);
		if (win) {
			this.triggerFirst(user, playerTopFight.getGrade());
			TopFightRaceConfig raceConfig = raceConfigProvider.getConfig(playerTopFight.getScore());
			List<DropItem> dropList = new ArrayList<>();
			// Pays every grade from 1 up to the current one that has resources and has not been
			// paid yet. Example: a jump from grade 2 to 5 with 1 and 2 already paid pays grades 3,
			// 4 and 5 in one delivery.
			for(int i = 1; i <= playerTopFight.getGrade(); i++) {
				raceConfig = raceConfigProvider.getConfigByGrade(i);
				if(raceConfig != null && raceConfig.getResources() != null && raceConfig.getResources().length > 0 && !playerTopFight.getRewardList().contains(i)) {
					dropList.addAll(ItemUtil.toItems(raceConfig.getResources()));
					playerTopFight.getRewardList().add(i);
				}
			}
			if(dropList != null && !dropList.isEmpty()) {
				playerTopFight.formatReward();
				DropUtil.give(user, dropList, 9219, (byte) 0);
			}
			this.triggerMission(user, oldGrade, playerTopFight.getGrade(), 1, win ? 1 : 0);
			
			// Wins broadcast 602 with the streak and, when the grade rose, 604 with the new
			// grade's name; losses broadcast 603.
			NoticeHelper.getDefault().triggerBroadcast(602,
					playerTopFight.getMaxWinCount(),
					new Object[] {
							new NoticeParam(1, user.getId(), user.getName()),
							playerTopFight.getMaxWinCount()
					});
			
			if (oldGrade < playerTopFight.getGrade()) {
				TopFightRaceConfig lr = raceConfigProvider.get(playerTopFight.getGrade());
				if (lr != null) {
					NoticeHelper.getDefault().triggerBroadcast(604,
							playerTopFight.getGrade(),
							new Object[] {
									new NoticeParam(1, user.getId(), user.getName()),
									lr.getName()
							});
				}
			}
			
		} else {
			NoticeHelper.getDefault().triggerBroadcast(603,
					playerTopFight.getMaxWinCount(),
					new Object[] {
							new NoticeParam(1, user.getId(), user.getName()),
							playerTopFight.getMaxWinCount()
					});
		}
		
		// One save at the end persists the reward list, the challenger list and the recovery stamp
		// set above.
		playerTopFightProvider.updateDB(playerTopFight);
		TopFightLogger.battle(user, user.getPower(), challengers.getPlayerId(), challengers.getPower(), result);
	}
	
	/**
	 * 发送大段位更新
	 * 
	 * @param user
	 * @param oldGrade
	 * @param first
	 * @param topFight
	 */
	public void sendGradeUpdate(IUser user, int oldGrade, boolean first, PlayerTopFight topFight) {
		if (oldGrade == topFight.getGrade()) return;
		S2CTopFightMsg.TopFightGradeUpdateMsg.Builder builder = S2CTopFightMsg.TopFightGradeUpdateMsg.newBuilder();
		builder.setOldGrade(oldGrade);
		builder.setNewGrade(topFight.getGrade());
		builder.setScore(topFight.getScore());
		builder.setFirst(first);
		CmdUtils.sendCMD(user, new CommandMessage(9232, builder.build().toByteArray()));
	}
	
	
	/**
	 * 一键战斗
	 * 
	 * @param user
	 * @return
	 */
	public short oneKeyBattle(IUser user) {
		return 0;
	}
	
	/**
	 * 计算掉落
	 * 
	 * @return
	 */
	public List<DropItem> calculateDrop(IUser user, boolean isWin) {
		if (!isWin) return null;
		PlayerTopFight playerTopFight = playerTopFightProvider.get(user.getId());
		TopFightRaceConfig lr = raceConfigProvider.get(playerTopFight.getGrade());
		if(lr.getResources() != null && lr.getResources().length > 0) {
			return ItemUtil.toItems(lr.getResources());
		}
		return null;
	}
	
	public S2CGeneralMsg.RewardItem.Builder createDropItem(DropItem item) {
		S2CGeneralMsg.RewardItem.Builder info = S2CGeneralMsg.RewardItem.newBuilder();
		info.setItemId(item.getId());
		info.setType(item.getType());
		info.setNumber(item.getNumber());
		return info;
	}
	
	/**
	 * Null server and guild names become empty strings so the protobuf setters accept them.
	 */
	public S2CTopFightMsg.TopFightUnitInfo builderUnitInfo(String name, int playerId, int level, int useFrame, int useIcon,
			int grade, String serverName, String guildName) {
		S2CTopFightMsg.TopFightUnitInfo.Builder unitInfo = S2CTopFightMsg.TopFightUnitInfo.newBuilder();
		unitInfo.setName(name);
		unitInfo.setPlayerId(playerId);
		unitInfo.setLevel(level);
		unitInfo.setUseFrame(useFrame);
		unitInfo.setUseIcon(useIcon);
		unitInfo.setGrade(grade);
		unitInfo.setServerName(serverName == null ? "" : serverName);
		unitInfo.setGuildName(guildName == null  ? "" : guildName);
		return unitInfo.build();
	}
	
	/**
	 * 战斗结束
	 * 
	 * @param battle
	 * @param params
	 */
	public void battleEnd(DefaultServerBattle battle, Object[] params) {
		TopFightBattleMap map = (TopFightBattleMap) params[0];
		TopFightBattleObject mine = (TopFightBattleObject) params[1];
		TopFightBattleObject target = (TopFightBattleObject) params[2];
		List<Long> powerList = new ArrayList<>();
		if (battle.isWin()) {
			target.setDie(true);
			powerList.add(battle.getWarSides()[0].getFormationPower());
			powerList.add(battle.getWarSides()[1].getFormationPower());
		} else {
			mine.setDie(true);
			powerList.add(battle.getWarSides()[1].getFormationPower());
			powerList.add(battle.getWarSides()[0].getFormationPower());
		}
		// Only positions 0 to 8 are counted, and they are looked up in side 0, the player's
		// formation. Each unit's three damage fields are summed and offered to the map's MVP check
		// by role id.
		for (S2CFightMsg.RoleHurtCount hurtCount : battle.getResultData().getHurtcountlistList()) {
			if (hurtCount.getPosindex() < 9 
					&& hurtCount.getPosindex() >= 0) {
				long total = hurtCount.getHurt1() + hurtCount.getHurt2() + hurtCount.getHurt3();
				IBattleCubeFormation formation = battle.getWarSides()[0];
				IBattleUnit unit = formation.getByIndex(hurtCount.getPosindex());
				if (unit == null) continue;
				map.checkMvp(unit.getInfo().getRoleId(), total);
			}
		}
		// Saves the replay, appends a record with star 3, bumps the win or loss count, and
		// re-enters startBattle with the battle's holder as the user.
		int recordId = BattleCmdUtil.saveBattleRecord(battle);
		int result = battle.isWin() ? 1 : 0;
		map.addRecord(new TopFightBattleRecord(recordId, result, 3, powerList));
		if (battle.isWin()) {
			map.setWinCount(map.getWinCount() + 1);
		} else {
			map.setLoseCount(map.getLoseCount() + 1);
		}
		this.startBattle(battle.getHolder(), map);
	}
	
	/**
	 * 触发任务
	 */
	private void triggerMission(IUser user, int oldGrade, int maxGrade, int num, int winNum) {
		MissionParams heroParams = new MissionParams(2606, num);
		MissionParams xianceParams = new MissionParams(240, num);
		if (winNum > 0) {
			heroParams.addParam(2601, winNum);
			xianceParams.addParam(241, winNum);
			PlayerPracticeMissionHelper.getDefault().trigger(user, 2302, winNum, 0);
			PlayerBoxActivityHepler.getDefault().trigger(user, 1161, winNum, 0, 0);
			PlayerThemeRoleHelper.getDefault().trigger(user, 3311, winNum, 0, 0);
		}
		
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);
		
		PlayerGodBabyHelper.getDefault().trigger(user, 2401, winNum, 0);
		PlayerGodBabyHelper.getDefault().trigger(user, 2402, 0, 0);
		
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2401, winNum, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2402, 0, 0);
		if(oldGrade < maxGrade) {
			xianceParams.addParam(243, maxGrade - oldGrade);
			RoadHelper.getDefault().triggerMission(user, new MissionParams(112, maxGrade), false);
			PlayerPracticeMissionHelper.getDefault().trigger(user, 2303, maxGrade, 0);
		}
		
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
		
		PlayerPracticeMissionHelper.getDefault().trigger(user, 2301, num, 0);
		PlayerFirstActivityHelper.getDefault().trigger(user, 1151, 1, 0, 0);
	
	}
	
	/**
	 * Season time is sent as 0 while now lies inside the season window, and as the start time
	 * otherwise, so the client can tell a running season from an upcoming one.
	 */
	public void sendCrossOpen(IUser user) {
		S2CTopFightMsg.TopFightCrossOpenMsg.Builder builder = S2CTopFightMsg.TopFightCrossOpenMsg.newBuilder();
		builder.setIsOpen(true);
		PlayerTopFight topfight = playerTopFightProvider.get(user.getId());
		builder.setFlower(topfight.getFlower());
		long time = getLastSeasonTime();
		if (System.currentTimeMillis() >= time && System.currentTimeMillis() <= getSeasonEndTime()) {
			builder.setSeasonTime(0);
		} else {
			builder.setSeasonTime(time);
		}
		CmdUtils.sendCMD(user, new CommandMessage(9230, builder.build().toByteArray()));
	}
	
	/**
	 * 组队信息
	 * 
	 * @param user
	 * @param result
	 */
	public void sendCommMsg(IUser user, int result) {
		S2CFightMsg.FightResultMsg.Builder builder = S2CFightMsg.FightResultMsg.newBuilder();
		S2CFightMsg.ExpReward.Builder msg = S2CFightMsg.ExpReward.newBuilder();
		msg.setTypeid(0);
		msg.setOldExp(0);
		msg.setOldLev(0);
		msg.setCurrExp(0);
		msg.setCurrLev(0);
		msg.setAddExp(0);
		builder.setTeamexp(msg);
		builder.setResult(result);
		CmdUtils.sendCMD(user, new CommandMessage(1282, builder.build().toByteArray()));		
	}
	
	/**
	 * 重置血量
	 * 
	 * @param battleFormation
	 * @param roleHp
	 */
	public void resetHp(IBattleCubeFormation battleFormation, Map<Long, int[]> roleHp) {
		for (byte i = 0; i < 9; ++i) {
			IBattleUnit unit = battleFormation.array()[i];
			if (unit == null) continue;
			unit.attributes().initCurrentHp();
			long id = unit.getInstanceId() <= 0 ? i : unit.getInstanceId();
			int[] values = roleHp.get(id);
			if (values != null) {
				if (values[1] <= 0) {
					battleFormation.array()[i] = null;
				} else {
					if (unit.attributes().currentHp < values[1]) {
						values[1] = unit.attributes().currentHp;
						if (values[0] > values[1]) {
							values[0] = values[1];
						}
					}
					unit.attributes().setCurrentHp(values[0]);
				}
			} else {
				roleHp.put(id, new int[] { unit.attributes().currentHp, unit.attributes().currentHp });
			}
		}
	}
	
	/**
	 * 重置结束血量
	 * 
	 * @param formation
	 * @param map
	 */
	public void resetEndHp(IBattleCubeFormation formation, Map<Long, int[]> map) {
		for (byte i = 0; i < 9; ++i) {
			IBattleUnit[] unit = formation.array();
			if (unit[i] == null) continue;
			int[] hp = null;
			if (unit[i].getInstanceId() > 0) {
				hp = map.get(unit[i].getInstanceId());
			} else {
				hp = map.get((long) i);
			}
			if (hp == null) continue;
			hp[0] = unit[i].attributes().currentHp;
		}
	}
	
	/**
	 * 重置结束血量
	 * 
	 * @param formation
	 * @param request
	 * @param map
	 * @param isFirst
	 */
	public void resetEndHp(IBattleCubeFormation formation, C2SFightMsg.FightEndRequest request, Map<Long, int[]> map, boolean isFirst) {
		if (isFirst) {
			for (C2SFightMsg.LiveRole role : request.getLivelistList()) {
				if (role.getPosindex() >= 9 
						|| role.getPosindex() < 0) continue;
				IBattleUnit unit = formation.array()[role.getPosindex()];
				if (unit == null) continue;
				int[] hp = null;
				if (unit.getInstanceId() > 0) {
					hp = map.get(unit.getInstanceId());
				}
				if (hp == null) continue;
				hp[0] = role.getCurrhp();
			}
		} else {
			for (C2SFightMsg.LiveRole role : request.getLivelistList()) {
				if (role.getPosindex() < 9) continue;
				IBattleUnit unit = formation.array()[role.getPosindex() - 9];
				if (unit == null) continue;
				int[] hp = null;
				if (unit.getInstanceId() > 0) {
					hp = map.get(unit.getInstanceId());
				}
				if (hp == null) continue;
				hp[0] = role.getCurrhp();
			}
		}
	}
	
	/**
	 * 获取阵型
	 * 
	 * @param playerId
	 * @return
	 */
	public List<S2CTopFightMsg.TopFightFormationInfo> getFormation(int playerId) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		List<S2CTopFightMsg.TopFightFormationInfo> list = new ArrayList<>();
		if (user == null) return list;
		PlayerTopFight topFight = playerTopFightProvider.get(playerId);
		if(topFight.getSequenceList() != null && !topFight.getSequenceList().isEmpty()) {
			for (int type : topFight.getSequenceList()) {
				S2CTopFightMsg.TopFightFormationInfo info = builderFormation(user, (byte) type);
				if (info != null) {
					list.add(info);
				}
			}
		} else {
			for (byte type = 22; type <= 24; type++) {
				S2CTopFightMsg.TopFightFormationInfo info = builderFormation(user, type);
				if (info != null) {
					list.add(info);
				}
			}
		}
		if (list.isEmpty()) {
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
			PlayerFormationUnit ut = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 22, true);
			if(ut.count() <= 0) {
				PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.getMaxPowerRole();
				if (playerRoleUnit != null) {
					PlayerFormation playerFormation = ut.getPlayerFormation();
					playerFormation.getMemberArray()[4] = playerRoleUnit.getInstanceId();
					playerFormation.initMembers();
					PlayerFormationProvider.getDefault().updateDB(playerFormation);
					list.add(builderFormation(playerRoleUnitSet, ut));
				}
			}
		}
		return list;
	}
	
	/**
	 * Season close. It clears the start time, then walks every stored player and collects mission
	 * rewards that were reached but never claimed. It resets score, grade, counters, claims and
	 * the value to the recover config's initial amount. Rank mail follows, per ranking under
	 * reward group 501. The top entries of noticeList, each holding [0] player id and [1] name,
	 * get designations by position and go into broadcast 605. Finally it clears battle records and
	 * resends login data to every online player.
	 */
	public void award(List<LadderInfo> rankList, List<Object[]> noticeList) {
		lastSeasonTime = 0;
		List<PlayerTopFight> list = playerTopFightProvider.queryAll();
		for (PlayerTopFight pp : list) {
			PlayerTopFight playerTopFight = playerTopFightProvider.get(pp.getPlayerId());
			List<DropItem> items = new ArrayList<>();
			for (TopFightMissionConfig missionConfig : TopFightMissionConfigProvider.getDefault().values()) {
				if (playerTopFight.getTodayWinCount() >= missionConfig.getTargetNum() 
						&& !playerTopFight.getMissionList().contains(missionConfig.getId())) {
					items.addAll(ItemUtil.toItems(missionConfig.getResources()));
				}
			}
			playerTopFight.setNewSeason(true);
			playerTopFight.setLastSeasonGrade(playerTopFight.getGrade());
			playerTopFight.setLastSeasonRank(0);
			playerTopFight.setLastSeasonScore(playerTopFight.getScore());
			playerTopFight.setScore(TopFightConstants.TOPFIGHT_DEFAULT_SCORE);
			RecoverResourceConfig sconfig = RecoverResourceConfigProvider.getDefault().get(9);
			if(sconfig != null) {
				playerTopFight.setVal(sconfig.getInit());
			}
			TopFightRaceConfig config = raceConfigProvider.getConfig(TopFightConstants.TOPFIGHT_DEFAULT_SCORE);
			// The new grade is the bracket of the default score, or the lowest grade when no
			// bracket matches.
			playerTopFight.setGrade(config == null ? raceConfigProvider.getMinGrade() : config.getGrade());
			playerTopFight.setMaxWinCount(0);
			playerTopFight.setTodayWinCount(0);
			playerTopFight.setMaxGrade(0);
			playerTopFight.getMissionList().clear();
			playerTopFight.getRewardList().clear();
			playerTopFight.setGradeRewards("");
			playerTopFightProvider.updateDB(playerTopFight);
			
			IUser user = UserHelper.getDefault().getUserByPlayerId(pp.getPlayerId());
			// Unclaimed mission rewards go by template mail 29 only to players resolved as users;
			// for anyone else the collected items are dropped.
			if (user != null && !items.isEmpty()) {
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 29,
					user.getId(), 2604, ItemUtil.formatItems(items));
			}
		}
		for (LadderInfo info : rankList) { //发送邮件
			CommonRewardsConfig award = CommonRewardsConfigProvider.getDefault().getCommonRewards(
					info.getRanking(), 501);
			if (award != null) {
				PlayerMailHelper.getDefault().sendMailByCommonRewards((short) 14, info.getPlayerId(),
						award, new Object[] { info.getRanking() });
			}
		}
		if (noticeList != null && noticeList.size() > 0) {
			// The broadcast always carries three slots, and slots beyond the supplied entries are
			// filled with RANK_NOT_FOUND_NAME.
			Object[] params = new Object[3];
			if (noticeList.size() < params.length) {
				for (int i = noticeList.size(); i < params.length; i++) {
					params[i] = RankConstants.RANK_NOT_FOUND_NAME;
				}
			}
			for (int i = 0; i < noticeList.size(); i++) {
				Object[] o = noticeList.get(i);
				try {
					IUser user = userHelper.getUserByPlayerId(Integer.valueOf(o[0].toString()));
					if (user != null) {
						PlayerDesignationHelper.getDefault().trggerDesignation(Integer.valueOf(o[0].toString()),
							3, (i + 1), 0);
					}
					params[i] = new NoticeParam(1, Integer.valueOf(o[0].toString()), o[1].toString());
				} catch(Throwable e) {
					e.printStackTrace();
				}
			}
			NoticeHelper.getDefault().triggerBroadcast(605, 1, params);
		}
		
		PlayerTopFightRecordProvider.getDefault().clear();
		
		for(IUser user : userHelper.getOnlines()) {
			loginMsg(user);
		}
	}
	
	protected void triggerFirst(IUser user, int grade) {
		RankHelper.getDefault().triggerFirstRank(212, user.getId(), grade);
	}
	
	/**
	 * Drops the cached rank list, refreshes challengers through flushChallengers (which may charge
	 * or fail), resets status to 0, saves and resends full state.
	 */
	public void tryReset(IUser user) {
		rank = null;
		PlayerTopFight playerTopFight = playerTopFightProvider.get(user.getId());
		flushChallengers(user);
		playerTopFight.setStatus(0);
		playerTopFightProvider.updateDB(playerTopFight);
		sendAllMessage(user);
	}
	
	/**
	 * 米击领奖
	 */
	public void tryRewardByMiji() {
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
				action.tryRewardByMiji();
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}
	
	/**
	 * 发送任务数据
	 * 
	 * @param user
	 * @return
	 */
	public short sendMission(IUser user) {
		PlayerTopFight topFight = playerTopFightProvider.get(user.getId());
		S2CTopFightMsg.UpdateTopFighMissionMsg.Builder builder = S2CTopFightMsg.UpdateTopFighMissionMsg.newBuilder();
		builder.addAllFinish(topFight.getMissionList());
		builder.setTodayWinCount(topFight.getTodayWinCount());
		CmdUtils.sendCMD(user, new CommandMessage(9220, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 挑战U更新
	 * 
	 * @param user
	 * @param challenger
	 */
	public void sendChallengeUpdateMsg(IUser user, PlayerTopFightChallengers challenger) {
		List<PlayerTopFightChallengers> list = new ArrayList<>();
		list.add(challenger);
		sendChallengeUpdateMsg(user, list);
	}
	
	/**
	 * 更新状态
	 * 
	 * @param user
	 * @param challengers
	 */
	public void sendChallengeUpdateMsg(IUser user, List<PlayerTopFightChallengers> challengers) {
		S2CTopFightMsg.TopFightChallengeUpdateMsg.Builder builder = S2CTopFightMsg.TopFightChallengeUpdateMsg.newBuilder();
		S2CTopFightMsg.TopFightStateInfo.Builder info = null;
		for (PlayerTopFightChallengers cc : challengers) {
			info = S2CTopFightMsg.TopFightStateInfo.newBuilder();
			info.setPlayerId(cc.getPlayerId());
			info.setState(cc.getState());
			builder.addInfos(info);
		}
		CmdUtils.sendCMD(user, new CommandMessage(9227, builder.build().toByteArray()));
	}
	
	/**
	 * The score placed here is the change computed by dealResult, not the player's total, and the
	 * role is the strongest role found across types 22 to 24.
	 */
	public LadderInfo createLadderInfo(IUser user, int score) {
		LadderInfo info = new LadderInfo();
		info.setPlayerId(user.getId());
		info.setScore(score);
		int roleId = getMaxPowerRoleId(user);
		info.setRoleId(roleId);
		return info;
	}
	
	/**
	 * Scans member ids of formation types 22 to 24 and keeps the template of the role with
	 * strictly the highest power, so on ties the first one found stays. Returns 0 when no member
	 * has positive power.
	 */
	public int getMaxPowerRoleId(IUser user) {
		int roleId = 0;
		int power = 0;
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		PlayerRoleUnit playerRoleUnit = null;
		for (byte type = 22; type <= 24; type++) {
			PlayerFormationUnit ut = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type, true);
			if(ut.count() >= 1) {
				for (long id : ut.getMemberArray()) {
					if(id == 0) {
						continue;
					}
					playerRoleUnit = playerRoleUnitSet.get(id);
					if(playerRoleUnit != null && playerRoleUnit.getPower() > power) {
						power = playerRoleUnit.getPower();
						roleId = playerRoleUnit.getTemplateId();
					}
				}
			}
		}
		return roleId;
	}
	
	/**
	 * 创建formation
	 * 
	 * @param user
	 * @param type
	 * @return
	 */
	public S2CTopFightMsg.TopFightFormationInfo builderFormation(IUser user, byte type) {
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		PlayerFormationUnit ut = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type, true);
		if(ut.count() <= 0) return null;
		return builderFormation(playerRoleUnitSet, ut);
	}
	
	/**
	 * Ids of 0 or below and ids missing from the role set are skipped, and each role's position is
	 * its index in the member array.
	 */
	public S2CTopFightMsg.TopFightFormationInfo builderFormation(PlayerRoleUnitSet playerRoleUnitSet, PlayerFormationUnit ut) {
		S2CTopFightMsg.TopFightFormationInfo.Builder info = S2CTopFightMsg.TopFightFormationInfo.newBuilder();
		info.setType(ut.getType());
		info.setPower(ut.getPlayerFormation().getPower());
		S2CGeneralMsg.FormationRole.Builder roleMsg = null;
		long[] members = ut.getMemberArray();
		PlayerRoleUnit playerRoleUnit = null;
		for(int i = 0; i < members.length; i++) {
			long id = members[i];
			if(id <= 0) {
				continue;
			}
			playerRoleUnit = playerRoleUnitSet.get(id);
			if(playerRoleUnit == null) {
				continue;
			}
			roleMsg = S2CGeneralMsg.FormationRole.newBuilder();
			roleMsg.setRoleId(playerRoleUnit.getTemplateId());
			roleMsg.setLevel(playerRoleUnit.getTargetLevel());
			roleMsg.setQuality(playerRoleUnit.getTargetQuality());
			roleMsg.setPos(i);
			roleMsg.setInstanceId(playerRoleUnit.getInstanceId());
			info.addRoles(roleMsg);
		}
		return info.build();
	}
	
	
	/**
	 * server id
	 * 
	 * @return
	 */
	public int getServerId() {
		return ServerInfoManager.getDefault().getServerId();
	}
	
	public String getServerName() {
		return ServerInfoManager.getDefault().getPlayerServerName(this.getServerId());
	}
	
	@Override
	public int getOpenId() {
		return 147;
	}

	@Override
	public int getSWeight() {
		return 5001701;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}

	/**
	 * Sends season-open data and mission progress; award and tryOpen reuse it to push fresh state
	 * to every online player.
	 */
	@Override
	public void loginMsg(IUser user) {
		this.sendCrossOpen(user);
		this.sendMission(user);
	}

	public long getValue(PlayerInfo playerInfo) {
		PlayerTopFight topfight = playerTopFightProvider.get(playerInfo.getPlayerId());
		return (long) topfight.getVal();
	}

	/**
	 * Applies a fight result to the other player. Only status 3 subtracts loseScore and
	 * recalculates the grade; with any other status the score is untouched and the record shows 0.
	 * A record is always stored, while the update (command 9235) reaches the player only when they
	 * are online.
	 */
	public void sendBattleMessage(int playerId, int challenge, int oldRank, int newRank,
			List<Integer> recordList, byte status, int loseScore, String name, int maxWinCount, String serverName, 
			int useIcon, int useFrame, int level) {
		
		PlayerTopFight topfight = playerTopFightProvider.get(playerId);
		int val = 0;
		if(status == 3) {
			val = -loseScore;
			topfight.addScore(val);
			TopFightRaceConfig config = raceConfigProvider.getConfig(topfight.getScore());
			if (config != null && topfight.getGrade() != config.getGrade()) {
				topfight.setGrade(config.getGrade());
			}
			playerTopFightProvider.updateDB(topfight);
		}
		
		addBattleRecord(playerId, challenge, oldRank, newRank, recordList, status, val, name, 
				serverName, useIcon, useFrame, level);
		
		S2CTopFightMsg.TopFightDetailsUpdateMsg.Builder builder = S2CTopFightMsg.TopFightDetailsUpdateMsg.newBuilder();
		builder.setGrade(topfight.getGrade());
		builder.setRank(newRank);
		builder.setScore(topfight.getScore());
		builder.setMaxWinCount(maxWinCount);
		
		IUser user = userHelper.getOnlineByPlayerId(playerId);
		if(user != null) {
			CmdUtils.sendCMD(user, new CommandMessage(9235, builder.build().toByteArray()));
		}
	}
	
	/**
	 * Takes a new id from the provider, adds the record to the in-memory set, inserts it into the
	 * database, and returns the id so replays can be requested by it.
	 */
	public int addBattleRecord(int playerId, int challenge, int oldRank, int newRank,
			List<Integer> recordList, byte status, int loseScore, String name, String serverName, int useIcon, int useFrame, int level) {
		
		TopFightRecordSet recordSet = PlayerTopFightRecordProvider.getDefault().get(playerId);
		PlayerTopFightRecord record = new PlayerTopFightRecord();
		record.setId(PlayerTopFightRecordProvider.getDefault().getId());
		record.setPlayerId(playerId);
		record.setNewRank(newRank);
		record.setOldRank(oldRank);
		record.setRecordList(recordList);
		record.setScore(loseScore);
		record.setTargetId(challenge);
		record.setTargetName(name);
		record.setTime(new Date());
		record.setWin(status);
		record.setServerName(serverName);
		record.setUseFrame(useFrame);
		record.setUseIcon(useIcon);
		record.setLevel(level);
		recordSet.addRecord(record);
		PlayerTopFightRecordProvider.getDefault().insertDB(record);
		return record.getId();
	}
	
	/**
	 * 更改阵型顺序
	 * 
	 * @param user
	 * @param sequenceList
	 * @return
	 */
	public short changeSeq(IUser user, List<Integer> sequenceList) {
		if(sequenceList.size() != 3) {
			return 1;
		}
		for(int type : FormationConstants.TOP_FIGHT) {
			if(!sequenceList.contains(type)) {
				return 1;
			}
		}
		PlayerTopFight topfight = playerTopFightProvider.get(user.getId());
		topfight.setSequenceList(sequenceList);
		playerTopFightProvider.updateDB(topfight);
		
		S2CTopFightMsg.TopFightSqeUpdateMsg.Builder builder = S2CTopFightMsg.TopFightSqeUpdateMsg.newBuilder();
		builder.addAllSequence(sequenceList);
		CmdUtils.sendCMD(user, new CommandMessage(9231, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 获取战报信息
	 * 
	 * @param user
	 * @return
	 */
	public short getBattleRecord(IUser user) {
		TopFightRecordSet set = PlayerTopFightRecordProvider.getDefault().get(user.getId());
		S2CTopFightMsg.TopFightBattleRecordMsg.Builder builder = S2CTopFightMsg.TopFightBattleRecordMsg.newBuilder();
		S2CTopFightMsg.TopFightBattleRecordInfo.Builder info = null;
		for(PlayerTopFightRecord record : set.getRecords()) {
			info = S2CTopFightMsg.TopFightBattleRecordInfo.newBuilder();
			info.setPlayerId(record.getTargetId());
			info.setName(record.getTargetName());
			info.setServerName(record.getServerName());
			info.setStatus(record.getWin());
			info.setOldRank(record.getOldRank());
			info.setNewRank(record.getNewRank());
			info.addAllReports(record.getRecordList());
			info.setRecordId(record.getId());
			info.setScore(record.getScore());
			info.setTime(record.getTime().getTime());
			info.setUseIcon(record.getUseIcon());
			info.setUseFrame(record.getUseFrame());
			info.setLevel(record.getLevel());
			builder.addInfos(info);
		}
		CmdUtils.sendCMD(user, new CommandMessage(9233, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 获取赛季信息
	 * 
	 * @param user
	 * @return
	 */
	public short getHistory(IUser user) {
		PlayerTopFight t = playerTopFightProvider.get(user.getId());
		byte[] data = null;
		if(GameServerManager.isCrossRunning()) {
			try {
				CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
				data = action.getHistory(user.getId(), t.getFlower(), t.getSendList());
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(data == null) {
			return 26;
		}
		CmdUtils.sendCMD(user, new CommandMessage(9237, data));
		return 0;
	}
	
	/**
	 * 获取赛季战报
	 * 
	 * @param user
	 * @param season
	 * @param groupId
	 * @return
	 */
	public short getSeasonHistory(IUser user, int season, int groupId) {
		byte[] data = null;
		if(GameServerManager.isCrossRunning()) {
			try {
				CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
				data = action.getSeasonHistory(season, groupId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(data == null) {
			return 26;
		}
		CmdUtils.sendCMD(user, new CommandMessage(9238, data));
		return 0;
	}
	
	/**
	 * 赛季阵容
	 * 
	 * @param user
	 * @param season
	 * @param groupId
	 * @param playerId
	 * @return
	 */
	public short getSeasonFormation(IUser user, int season, int groupId, int playerId) {
		byte[] data = null;
		if(GameServerManager.isCrossRunning()) {
			try {
				CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
				data = action.getSeasonFormation(season, groupId, playerId);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(data == null) {
			return 26;
		}
		CmdUtils.sendCMD(user, new CommandMessage(9239, data));
		return 0;
	}
	
	/**
	 * 送花
	 * 
	 * @param user
	 * @param targetId
	 * @return
	 */
	public short sendFlower(IUser user, int targetId) {
		PlayerTopFight t = playerTopFightProvider.get(user.getId());
		if(t.getFlower() <= 0) {
			return 9224;
		}
		if(t.getSendList().contains(targetId)){
			return 9225;
		}
		int flower = 0;
		if(GameServerManager.isCrossRunning()) {
			try {
				CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
				flower = action.sendFlower(user.getId(), targetId, 1);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if(flower == 0) {
			return 26;
		}
		t.setFlower(t.getFlower() - 1);
		t.getSendList().add(targetId);
		playerTopFightProvider.updateDB(t);
		DropUtil.give(user, TopFightConstants.FIGHTTOP_SEND_FLOWER_REWARD, 9224, (byte) 2);
		S2CTopFightMsg.TopFightSendFlowerResponse.Builder builder = S2CTopFightMsg.TopFightSendFlowerResponse.newBuilder();
		builder.setFlower(flower);
		builder.setPlayerId(targetId);
		builder.setNumber(0);
		CmdUtils.sendCMD(user, new CommandMessage(9240, builder.build().toByteArray()));
		return 0;
	}
	/**
	 * 尝试开启
	 */
	public void tryOpen() {
		if(GameServerManager.isCrossRunning()) {
			try {
				CrossTopFightAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossTopFightAction.class);
				action.tryOpen(this.getServerId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for(IUser user : userHelper.getOnlines()) {
			loginMsg(user);
		}
	}
	
	/**
	 * 获取历史最高段位
	 * 
	 * @param user
	 * @return
	 */
	public int getMaxGrade(IUser user) {
		PlayerTopFight playerTopFight = playerTopFightProvider.get(user.getId());
		return playerTopFight.getMaxGrade() == 0 ? playerTopFight.getGrade() : playerTopFight.getMaxGrade();
	}
	
	/**
	 * Empties every cached player's non-empty challenger list and saves it, then calls resetSimple
	 * on the provider. Exceptions are printed and swallowed.
	 */
	public void earlyTermination() {
		try {
			for (PlayerTopFight topfight : playerTopFightProvider.values()) {
				if(topfight.getChallengeList() != null && !topfight.getChallengeList().isEmpty()) {
					topfight.getChallengeList().clear();
					playerTopFightProvider.updateDB(topfight);
				}
			}
			playerTopFightProvider.resetSimple();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
