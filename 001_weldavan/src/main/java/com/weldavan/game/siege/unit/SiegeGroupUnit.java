/*
 * Runs one group's guild siege: it builds a battle unit per siege point, restores rankings, fights
 * and sign-ups from SiegeManager's stores, then drives the battle on a PeriodThread. Call init
 * before start; start or restart then runs callBeginExec once (start only), callExec each period
 * and callEndExec at the end. Each pass locks a battle unit around its own work and logs per-unit
 * errors, so one failing unit does not stop the rest. Battle units share this group's beat ranking
 * and report occupations back here. Guild scores, the score ranking and quality counts are derived
 * from which guild holds each unit, then saved through SiegeManager. reset and clearUnits wipe
 * state between rounds.
 */
package com.weldavan.game.siege.unit;

import com.weldavan.game.db.data.guild.siege.GuildSiegeBaseConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeBaseConfigProvider;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfigProvider;
import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.Siege;
import com.weldavan.game.siege.info.SiegeFight;
import com.weldavan.game.siege.info.SiegeGroup;
import com.weldavan.game.siege.info.SiegeGuild;
import com.weldavan.game.siege.info.SiegeMissionStatus;
import com.weldavan.game.siege.info.SiegeNpc;
import com.weldavan.game.siege.info.SiegeQueue;
import com.weldavan.game.siege.info.SiegeUser;
import com.weldavan.game.siege.info.SiegeUserTarget;
import com.weldavan.game.siege.rank.SiegeBeatRankList;
import com.weldavan.game.siege.rank.SiegeScoreRank;
import com.weldavan.game.siege.rank.SiegeScoreRankList;
import com.weldavan.game.siege.rank.SiegeWinRankList;
import com.weldavan.thread.msg.PeriodThread;
import com.weldavan.thread.msg.PeriodThreadEvent;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SiegeGroupUnit {
	/** 日志 */
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	/** 军团战战斗线程 */
	private PeriodThread thread;
	/** 组id */
	private final int groupId;

	/** 击败排名列表 */
	private final SiegeBeatRankList beatRankList = new SiegeBeatRankList(10001, false);
	/** 积分排名列表 */
	private final SiegeScoreRankList scoreRankList = new SiegeScoreRankList(10002, false);

	/** 攻城战线 key : siegeid */
	private final Map<Integer, SiegeBattleUnit> unitMap = new ConcurrentHashMap<Integer, SiegeBattleUnit>();
	/** 入口的攻城线，报名的 key : siegeid = value guildIds */
	private final Map<Integer, List<Integer>> entryMap = new ConcurrentHashMap<Integer, List<Integer>>();

	/** 攻城任务 */
	private final List<SiegeMissionStatus> missionStatusList = new ArrayList<SiegeMissionStatus>();

	public SiegeGroupUnit(int groupId) {
		super();
		this.groupId = groupId;
	}

	/**
	 * Returns false and stops as soon as the group has no sieges, no NPCs, or a siege has no NPC.
	 * Units must exist in unitMap before the stored fights are rejoined below, because a fight
	 * whose siege has no unit is skipped.
	 */
	public boolean init() {
		List<Siege> infos = SiegeManager.siege.getList(groupId);
		if (infos == null || infos.isEmpty()) {
			logger.error("create group unit empty siege : {}", groupId);
			return false;
		}

		Map<Integer, SiegeNpc> npcMap = SiegeManager.npc.getMap(groupId);
		if (npcMap == null || npcMap.isEmpty()) {
			logger.error("create group unit empty npc : {}", groupId);
			return false;
		}

		// Builds one win ranking per siege id from the stored user-target records; a siege with no
		// records gets a fresh empty list below.
		SiegeWinRankList rankList = null;
		Map<Integer, SiegeWinRankList> utMap = new HashMap<Integer, SiegeWinRankList>();
		List<SiegeUserTarget> userTargets = SiegeManager.userTarget.load(groupId);
		if (!userTargets.isEmpty()) {
			for (SiegeUserTarget ut : userTargets) {
				rankList = utMap.get(ut.getSiegeId());
				if (rankList == null) {
					rankList = new SiegeWinRankList(10003, 3);
					utMap.put(ut.getSiegeId(), rankList);
				}

				rankList.update(ut.getPlayerId(), ut.getWinTime(), ut.getWinNum());
			}
		}

		SiegeNpc npc = null;
		for (Siege info : infos) {
			npc = npcMap.get(info.getSiegeId());
			if (npc == null) {
				logger.error("create group unit not found npc : {}, {}", groupId, info.getSiegeId());
				return false;
			}

			rankList = utMap.get(info.getSiegeId());
			if (rankList == null) {
				rankList = new SiegeWinRankList(10003, 3);
			}

			unitMap.put(info.getSiegeId(), new SiegeBattleUnit(this,  info, npc, beatRankList, rankList));
		}

		Collection<SiegeUser> ulist = SiegeManager.user.values();
		if (!ulist.isEmpty()) {
			Map<Integer, List<SiegeFight>> map = new HashMap<Integer, List<SiegeFight>>();
			Map<Integer, Integer> pmap = new HashMap<Integer, Integer>();
			SiegeBattleUnit siegeBattleUnit = null;
			List<SiegeFight> list = null;
			Map<Integer, SiegeFight> fmap = null;
			// Player records are filtered by group here, since SiegeManager.user holds players
			// from every group.
			for (SiegeUser su : ulist) {
				if (su.getGroupId() != groupId) {
					continue;
				}

				if (su.getWinNum() > 0) {
					beatRankList.update(su.getPlayerId(), su.getWinTime(), su.getWinNum());
				}

				int guildId = su.getGuildId();

				// 没有军团的玩家不能保留队列
				if (su.getQueueNum() > 0) {
					if (guildId <= 0) {
						su.setQueueNum(0);
					}
				}

				// Remembers each player's guild so that joinFight below can be given the guild id
				// of the fight's owner.
				pmap.put(su.getPlayerId(), guildId);

				fmap = SiegeManager.fight.get(su.getPlayerId(), false);

				for (SiegeFight sf : fmap.values()) {
					// Fights with no siege id (zero or less) are not restored to any battle unit.
					if (sf.getSiegeId() > 0) {
						list = map.get(sf.getSiegeId());
						if (list == null) {
							list = new ArrayList<SiegeFight>();
							map.put(sf.getSiegeId(), list);
						}

						list.add(sf);
					}
				}
			}

			if (!map.isEmpty()) {
				for (Map.Entry<Integer, List<SiegeFight>> entry : map.entrySet()) {
					siegeBattleUnit = unitMap.get(entry.getKey());
					if (siegeBattleUnit != null) {
						list = entry.getValue();
						if (list.size() > 1) {
							// Sorted by SiegeFight's natural order so that fights rejoin each unit
							// in a fixed order. Only those that canFight are rejoined.
							Collections.sort(list);
						}

						for (SiegeFight fight : list) {
							if (fight.canFight()) {
								siegeBattleUnit.joinFight(pmap.get(fight.getPlayerId()), fight);
							}
						}
					}
				}
			}
		}

		Collection<SiegeGuild> glist = SiegeManager.guild.values();
		if (!glist.isEmpty()) {
			for (SiegeGuild sg : glist) {
				if (sg.getGroupId() != groupId) {
					continue;
				}

				// A guild's ranking value is lastScore plus score; for example 30 and 12 give 42.
				// Guilds with both at zero stay out of the ranking.
				if (sg.getLastScore() > 0 || sg.getScore() > 0) {
					scoreRankList.update(sg.getGuildId(), sg.getScoreTime(), (sg.getLastScore() + sg.getScore()));
				}

				// Restores sign-ups for guilds that have a start siege and no changed siege.
				if (sg.getStartSiegeId() > 0 && sg.getChangeSiegeId() == 0) {
					joinEntry(sg.getStartSiegeId(), sg.getGuildId());
				}
			}
		}

		return true;
	}

	public Map<Integer, SiegeBattleUnit> getUnitMap() {
		return unitMap;
	}

	public int getGroupId() {
		return groupId;
	}

	/**
	 * 报名
	 *
	 * @param siegeId
	 * @param guildId
	 */
	public void joinEntry(int siegeId, int guildId) {
		// The first lookup has no lock; the second lookup under entryMap's lock stops two callers
		// from each creating a list for the same siege. The add is then checked under the list's
		// own lock, so a guild appears at most once per siege.
		List<Integer> guildIds = entryMap.get(siegeId);

		if (guildIds == null) {
			synchronized (entryMap) {
				guildIds = entryMap.get(siegeId);
				if (guildIds == null) {
					guildIds = new ArrayList<Integer>();
					entryMap.put(siegeId, guildIds);
				}
			}
		}

		synchronized (guildIds) {
			if (!guildIds.contains(guildId)) {
				guildIds.add(guildId);
			}
		}
	}

	/**
	 * 退出
	 * @param siegeId
	 * @param guildId
	 */
	public void leaveEntry(int siegeId, Integer guildId) {
		List<Integer> guildIds = entryMap.get(siegeId);
		if (guildIds == null) {
			return;
		}

		synchronized (guildIds) {
			guildIds.remove(guildId);
		}
	}

	/**
	 * @return the entryMap
	 */
	public Map<Integer, List<Integer>> getEntryMap() {
		return entryMap;
	}

	public List<Integer> getEntryGuilds(int siegeId) {
		List<Integer> guildIds = entryMap.get(siegeId);
		// Returns a copy taken without the list's lock, or null when nobody has signed up for the
		// siege.
		return guildIds == null ? null : new ArrayList<Integer>(guildIds);
	}

	/**
	 * @return the beatRankList
	 */
	public SiegeBeatRankList getBeatRankList() {
		return beatRankList;
	}

	/**
	 * @return the scoreRankList
	 */
	public SiegeScoreRankList getScoreRankList() {
		return scoreRankList;
	}

	public SiegeBattleUnit getSiegeUnit(int siegeId) {
		return unitMap.get(siegeId);
	}

	public List<Integer> getAllSiegeByGuildId(int guildId) {
		List<Integer> ids = new ArrayList<Integer>();
		// Lists every siege id whose unit is currently held by the guild; the list is empty if it
		// holds none.
		for (SiegeBattleUnit unit : unitMap.values()) {
			if (unit.getGuildId() == guildId) {
				ids.add(unit.getSiegeId());
			}
		}

		return ids;
	}

	/**
	 * 开始攻城战
	 */
	public void start() {
		if (thread != null) {
			thread.close();
			logger.info("start siege close old : {}", thread.getName());
		}

		// The thread runs beginExec once, exec repeatedly and endExec at the end. restart passes
		// the milliseconds left until endTime in the slot where this passes 1800000L.
		thread = new PeriodThread(this.getClass().getSimpleName() + "|" + groupId, 5000L, 1800000L, new PeriodThreadEvent() {

			@Override
			public void beginExec() {
				SiegeGroupUnit.this.callBeginExec();
			}

			@Override
			public void exec() {
				SiegeGroupUnit.this.callExec();
			}

			@Override
			public void endExec() {
				SiegeGroupUnit.this.callEndExec();
			}
		});

		thread.start();
	}

	/**
	 * 重新开始战斗流程
	 */
	public void restart(long endTime) {
		if (thread != null) {
			thread.close();
			logger.info("reset siege close old : {}", thread.getName());
		}

		// Remaining time is the end time minus now; if that is zero or less, nothing is restarted.
		int useTime = (int) (endTime - System.currentTimeMillis());
		if (useTime <= 0) {
			return;
		}

		// beginExec is left empty here, so a resumed battle does not reappoint captains or call
		// fightReady again.
		thread = new PeriodThread(this.getClass().getSimpleName() + "|" + groupId, 5000L, useTime, new PeriodThreadEvent() {

			@Override
			public void beginExec() {
			}

			@Override
			public void exec() {
				SiegeGroupUnit.this.callExec();
			}

			@Override
			public void endExec() {
				SiegeGroupUnit.this.callEndExec();
			}
		});

		thread.start();
	}

	/**
	 * 为没有队长的队列指定队长，并让各战线准备战斗
	 */
	private void callBeginExec() {
		SiegeGroup group = SiegeManager.group.get(groupId);
		if (group == null) {
			logger.error("not found group : {}", groupId);
			return;
		}

		Collection<SiegeGuildUnit> list = SiegeManager.guildUnit.getAll(groupId);
		if (!list.isEmpty()) {
			Map<Integer, SiegeQueue> qmap = null;
			for (SiegeGuildUnit data : list) {
				try {
					qmap = data.getQueueMap();

					for (SiegeQueue queue : qmap.values()) {
						// A queue with no captain (playerId 0) and at least one member gets its
						// first member appointed. Empty queues are left alone.
						if (queue.getPlayerId() == 0 && !queue.getMemberList().isEmpty()) {
							int leaderId = queue.getMemberList().get(0).getPlayerId();
							SiegeManager.service.appointQueueCaptain(data.getGuildId(), queue.getQueueNum(), leaderId);
						}
					}
				} catch (Exception e) {
					logger.error("", e);
				}
			}
		}

		// Each unit is prepared under its own lock; an exception is logged and the lock is still
		// released in finally.
		for (SiegeBattleUnit siegeBattleUnit : unitMap.values()) {
			siegeBattleUnit.lock();
			try {
				siegeBattleUnit.fightReady();
			} catch (Exception e) {
				logger.error("", e);
			} finally {
				siegeBattleUnit.unlock();
			}
		}
	}

	/**
	 * 各战线进行一次战斗，处理占领变化，并刷新军团积分与积分排名
	 */
	private void callExec() {
		SiegeGroup group = SiegeManager.group.get(groupId);
		if (group == null) {
			logger.error("not found group : {}", groupId);
			return;
		}

		List<Integer> guildIds = new ArrayList<Integer>();
		for (SiegeBattleUnit siegeBattleUnit : unitMap.values()) {
			// guildId is read before fight runs so that a unit going from unowned (0) to owned can
			// be detected afterwards.
			boolean change = false;
			int guildId = siegeBattleUnit.getGuildId();
			int oldGuildId = 0;

			siegeBattleUnit.lock();
			try {
				oldGuildId  = siegeBattleUnit.fight();
			} catch (Exception e) {
				logger.error("", e);
			} finally {
				siegeBattleUnit.unlock();
			}

			// A positive return from fight is treated as an occupation and used as the id of the
			// guild that lost the unit. For each sub unit of this siege that the losing guild does
			// not hold, that guild is removed with leave, unless it still holds one of that unit's
			// own sub units.
			if (oldGuildId > 0) {// 有占领行为
				GuildSiegeConfig config = siegeBattleUnit.getConfig();
				if (config.getSubIdArray() != null && config.getSubIdArray().length > 0) {
					for (int sid : config.getSubIdArray()) {
						boolean quit = true;
						SiegeBattleUnit unit = unitMap.get(sid);
						if (unit != null && unit.getGuildId() != oldGuildId) {
							GuildSiegeConfig oconfig = unit.getConfig();
							if (oconfig.getSubIdArray() != null && oconfig.getSubIdArray().length > 0) {
								SiegeBattleUnit ounit = null;
								for (int oid : oconfig.getSubIdArray()) {
									ounit = unitMap.get(oid);
									if (ounit != null && ounit.getGuildId() == oldGuildId) {
										quit = false;
										break;
									}
								}
							}

							if (quit) {// 退出前置点
								unit.lock();
								try {
									SiegeManager.service.leave(oldGuildId, this, unit);
								} finally {
									unit.unlock();
								}

							}
						}
					}
				}

				change = true;
			} else {
				// When there was no occupation, the guild still counts as changed if the unit was
				// unowned before this pass and is owned now.
				change = guildId == 0 && siegeBattleUnit.getGuildId() > 0;
			}

			if (change) {
				if (siegeBattleUnit.getGuildId() > 0 && !guildIds.contains(siegeBattleUnit.getGuildId())) {
					guildIds.add(siegeBattleUnit.getGuildId());
				}
			}
		}

		// For each changed guild, every unit it holds of quality q adds one to each key from 1 to
		// q. For example, a quality-3 unit and a quality-1 unit give {1:2, 2:1, 3:1}, so each key
		// counts the units of at least that quality.
		if (guildIds != null && !guildIds.isEmpty()) {
			// 本次变化的军团
			Map<Integer, Map<Byte, Integer>> gqmap = new HashMap<Integer, Map<Byte, Integer>>();

			Map<Byte, Integer> qmap = null;
			Integer value = null;
			for (int guildId : guildIds) {
				for (SiegeBattleUnit siegeBattleUnit : unitMap.values()) {
					if (siegeBattleUnit.getGuildId() != guildId) {
						continue;
					}

					GuildSiegeConfig config = siegeBattleUnit.getConfig();

					for (byte quality = 1; quality <= config.getQuality(); ++quality) {
						qmap = gqmap.get(guildId);
						if (qmap == null) {
							qmap = new HashMap<Byte, Integer>();
							gqmap.put(guildId, qmap);
						}

						value = qmap.get(quality);
						qmap.put(quality, value == null ? 1 : value + 1);
					}
				}
			}

			SiegeGuildUnit gunit = null;
			for (Map.Entry<Integer, Map<Byte, Integer>> entry : gqmap.entrySet()) {
				gunit = SiegeManager.guildUnit.get(entry.getKey());
				if (gunit == null) {
					continue;
				}

				// The per-quality counts replace the guild's stored map and are saved before the
				// road trigger reads the same map.
				gunit.getSiegeGuild().setSiegeQualitysMap(entry.getValue());
				SiegeManager.guild.updateDB(gunit.getSiegeGuild());
			}

			SiegeManager.service.triggerRoadByGuild(gqmap);
		}

		clearMissionStatus();

		GuildSiegeConfig config = null;
		GuildSiegeBaseConfig baseConfig = null;
		Map<Integer, Integer> scoreMap = new HashMap<Integer, Integer>();
		SiegeGuild siegeGuild = null;
		Integer value = null;
		// Each held unit adds the base score for its quality to its owner's total; for example,
		// units worth 5 and 10 give the guild 15. Units whose siege or quality config is missing
		// add nothing.
		for (SiegeBattleUnit siegeBattleUnit : unitMap.values()) {
			try {
				if (siegeBattleUnit.getGuildId() > 0) {
					config = GuildSiegeConfigProvider.getDefault().get(siegeBattleUnit.getSiegeId());
					if (config == null) {
						continue;
					}

					baseConfig = GuildSiegeBaseConfigProvider.getDefault().get(config.getQuality());
					if (baseConfig == null) {
						continue;
					}

					value = scoreMap.get(siegeBattleUnit.getGuildId());
					if (value == null) {
						scoreMap.put(siegeBattleUnit.getGuildId(), baseConfig.getScore());
					} else {
						scoreMap.put(siegeBattleUnit.getGuildId(), value + baseConfig.getScore());
					}
				}
			} catch (Exception e) {
				logger.error("", e);
			}
		}

		try {
			// Iterates over a copy so that entries can be removed from the ranking during the
			// loop. A ranked guild that holds no unit this pass is dropped and its current score
			// is set to 0.
			for (SiegeScoreRank rank : new ArrayList<SiegeScoreRank>(scoreRankList.values())) {
				if (!scoreMap.containsKey(rank.getId())) {
					logger.info("remove rank : {}, {}", rank.getId(), rank.getValue());
					scoreRankList.remove(rank.getId());
					SiegeGuild removedGuild = SiegeManager.guild.get(rank.getId());
					if (removedGuild != null) {
						removedGuild.setScore(0);
						SiegeManager.guild.updateDB(removedGuild);
					}
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		for (Map.Entry<Integer, Integer> entry : scoreMap.entrySet()) {
			siegeGuild = SiegeManager.guild.get(entry.getKey());
			if (siegeGuild == null) {
				continue;
			}

			// Saving and re-ranking happen only when the computed total differs from the stored
			// score, and the score time is moved to now when they do.
			if (entry.getValue() != siegeGuild.getScore()) {
				siegeGuild.setScore(entry.getValue());
				siegeGuild.setScoreTime(new Date());
				SiegeManager.guild.updateDB(siegeGuild);

				scoreRankList.update(new SiegeScoreRank(siegeGuild.getGuildId(), siegeGuild.getLastScore() + siegeGuild.getScore(), siegeGuild.getScoreTime()));
			}
		}
	}

	private void callEndExec() {
		SiegeGroup group = SiegeManager.group.get(groupId);
		if (group == null) {
			logger.error("not found group : {}", groupId);
			return;
		}

		GuildSiegeConfig config = null;
		GuildSiegeBaseConfig baseConfig = null;
		Map<Integer, Integer> scoreMap = new HashMap<Integer, Integer>();
		Integer value = null;
		Map<Integer, List<Integer>> hangupMap = new HashMap<Integer, List<Integer>>();
		List<Integer> list = null;

		// fightEnd runs under each unit's lock. A continue inside the try still runs finally, so
		// the lock is released even when config is missing.
		for (SiegeBattleUnit siegeBattleUnit : unitMap.values()) {
			siegeBattleUnit.lock();
			try {
				siegeBattleUnit.fightEnd(group.getWeekNum());

				if (siegeBattleUnit.getGuildId() > 0) {
					list = hangupMap.get(siegeBattleUnit.getGuildId());
					if (list == null) {
						list = new ArrayList<Integer>();
						hangupMap.put(siegeBattleUnit.getGuildId(), list);
					}

					// The siege id is added to the holder's list before the config lookups, so
					// held units without config still appear in hangupMap but add no score.
					list.add(siegeBattleUnit.getSiegeId());

					config = GuildSiegeConfigProvider.getDefault().get(siegeBattleUnit.getSiegeId());
					if (config == null) {
						continue;
					}

					baseConfig = GuildSiegeBaseConfigProvider.getDefault().get(config.getQuality());
					if (baseConfig == null) {
						continue;
					}

					value = scoreMap.get(siegeBattleUnit.getGuildId());
					if (value == null) {
						scoreMap.put(siegeBattleUnit.getGuildId(), baseConfig.getScore());
					} else {
						scoreMap.put(siegeBattleUnit.getGuildId(), value + baseConfig.getScore());
					}
				}
			} catch (Exception e) {
				logger.error("", e);
			} finally {
				siegeBattleUnit.unlock();
			}
		}

		// 更新战斗结果
		SiegeManager.service.updateEndResult(groupId,  scoreRankList, scoreMap, hangupMap);

		// Ranking rewards are sent only on positive even weeks; for example week 2 sends them and
		// week 3 does not.
		boolean end = group.getWeekNum() > 0 && group.getWeekNum() % 2 == 0;
		// 发放排名奖励
		if (end) {
			SiegeManager.service.sendBeatRankRewards(groupId, new ArrayList<>(beatRankList.values()));
			SiegeManager.service.sendScoreRankRewards(groupId, new ArrayList<SiegeScoreRank>(scoreRankList.values()));
		}

		// 触发拍卖
		SiegeManager.service.triggerAuction(groupId, new ArrayList<SiegeScoreRank>(scoreRankList.values()));
		// 刷积分和击败的排名

		SiegeManager.service.updateWeekRanks(end, group.getWeekNum(), groupId, new ArrayList<>(beatRankList.values()), new ArrayList<SiegeScoreRank>(scoreRankList.values()));

		clearMissionStatus();
	}

	/**
	 * 关闭
	 */
	public void close() {
		// Nulling the field stops a later start from logging that it closed an old thread.
		if (thread != null) {
			thread.close();
			thread = null;
		}
	}

	/**
	 * 添加攻城任务状态
	 */
	public void addMissionStatus(int groupId, byte type, int targetId, int targetType, int param1, int param2) {
		// The store may return null, in which case nothing is recorded.
		SiegeMissionStatus data = SiegeManager.missionStatus.create(groupId, type, targetId, targetType, param1, param2);
		if (data ==null){
			return;
		}

		synchronized (missionStatusList) {
			missionStatusList.add(data);
		}
	}

	private void clearMissionStatus() {
		if (missionStatusList.isEmpty()) {
			return;
		}

		// The notice is not sent here; it is queued as a task on TaskMsgProvider that later reads
		// missionStatusList.
		TaskMsg taskMsg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				SiegeManager.service.noticeMissionStatus(missionStatusList);
			}
		});

		TaskMsgProvider.getDefault().addTaskMsg(taskMsg);
	}

	/**
	 * With load false, mail rewards are sent first. Any exception in the whole reset is logged
	 * with the group id.
	 */
	public void reset(SiegeGroup siegeGroup, boolean resetAll, boolean load) {
		try {
			logger.info("reset siege : {}, {}, {}", groupId, resetAll, load);

			if (!load) {
				SiegeManager.user.sendMailRewards(groupId);
			}

			List<SiegeGuildUnit> glist = SiegeManager.guildUnit.getAll(groupId);
			if (!glist.isEmpty()) {
				List<SiegeUser> ulist = null;

				for (SiegeGuildUnit gunit : glist) {
					try {
						Map<Integer, SiegeQueue> qmap = gunit.getQueueMap();

						for (SiegeQueue queue : qmap.values()) {
							// Only queues that have a siege, a non-zero status or members are
							// reset. Members get queue number and order 0 and are saved before the
							// queue itself is reset and saved.
							if (queue.getSiegeId() > 0 || queue.getStatus() != 0 || !queue.getMemberList().isEmpty()) {
								synchronized (queue) {
									ulist = new ArrayList<SiegeUser>(queue.getMemberList());
									for (SiegeUser siegeUser : ulist) {
										siegeUser.setQueueNum(0);
										siegeUser.setQueueOrder(0);
										SiegeManager.user.updateDB(siegeUser);
									}

									queue.reset();
								}

								SiegeManager.queue.updateDB(queue);
							}
						}

						// A full reset also removes the guild's unit and deletes its stored siege
						// record.
						if (resetAll) {
							SiegeManager.guildUnit.remote(gunit.getGuildId());
							SiegeManager.guild.deleteDB(gunit.getSiegeGuild());
						}

					} catch (Exception e) {
						logger.error("", e);
					}

				}
			}

			Object[] objs = SiegeManager.npc.getNpcHpPower(groupId);
			// NPC hp and power default to 10000 each; when the store returns values, element 0 is
			// parsed as hp and element 1 as power.
			long hp = 10000;
			long power = 10000;
			if (objs != null) {
				hp = Long.valueOf(objs[0].toString());
				power = Long.valueOf(objs[1].toString());
			}
			for (SiegeBattleUnit bunit : unitMap.values()) {
				bunit.lock();
				try {
					bunit.reset(resetAll, hp, power);
				} finally {
					bunit.unlock();
				}
			}

			// Sign-ups are cleared on every reset, full or partial.
			entryMap.clear();

			if (resetAll) {
				beatRankList.clear();
				scoreRankList.clear();
				missionStatusList.clear();
				
				SiegeManager.guildUnit.reset(groupId);
				SiegeManager.missionStatus.reset(groupId);
				SiegeManager.beat.clear(groupId);
				SiegeManager.score.clear(groupId);
				SiegeManager.user.reset(groupId);
			} else {
				// On a partial reset, beat rankings and player data are cleared only on odd weeks;
				// for example week 3 clears them and week 4 keeps them.
				if (siegeGroup.getWeekNum() % 2 == 1) {
					beatRankList.clear();
					SiegeManager.user.reset(groupId);
				}
			}

			SiegeManager.userTarget.reset(groupId);
			
			SiegeManager.log.reset(groupId);
		} catch (Exception e) {
			logger.error("" + groupId, e);
		}
	}

	/**
	 * 获取占领战线的  质量战线总数
	 * @param guildId
	 * @param quality
	 * @return
	 */
	public int getQualityNum(int guildId, byte quality) {
		// Guild ids of 0 or less count as holding nothing.
		if (guildId <= 0){
			return 0;
		}

		int count = 0;
		for (SiegeBattleUnit unit : unitMap.values()){
			// Counts only an exact quality match, unlike the cumulative counts built in callExec.
			if (unit.getGuildId() == guildId
					&& unit.getBconfig().getQuality() == quality){
				++count;
			}	
		}
		
		return count;
	}
	
	/**
	 * 获取质量,占领战线的总数的最大值
	 * @param quality
	 * @return
	 */
	public int getQualityMaxNum (byte quality){
		SiegeGroup siegeGroup = SiegeManager.group.get(groupId);
		if (siegeGroup != null){
			GuildSiegeBaseConfig config = GuildSiegeBaseConfigProvider.getDefault().get(quality);
			if (config!= null){
				return config.getMaxOccupyNum(siegeGroup.getWeekNum());
			}	
		}
		
		// Returns Integer.MAX_VALUE when the group or the quality config is missing, which leaves
		// occupation unlimited.
		return Integer.MAX_VALUE;
	}
	
	
	/**
	 * 判断占领限制
	 * @param guildId
	 * @param quality
	 * @return true 表示达到限制，不能占领
	 */
	public boolean isOccupyLimit (int guildId ,byte quality ){
		// The limit is reached when the count equals or passes the maximum; for example, 2 held
		// units against a maximum of 2 blocks a further occupation.
		if ( getQualityNum(guildId, quality) >=  getQualityMaxNum( quality)){
			return true;
		}
		return false;
	}

	public void clearUnits() {
		// Each unit is cleared under its own lock; finally releases the lock even if clear throws.
		for (SiegeBattleUnit bunit : unitMap.values()) {
			bunit.lock();
			try {
				bunit.clear();
			} finally {
				bunit.unlock();
			}
		}
	}

}
