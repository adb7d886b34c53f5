/*
 * Runs one contested siege point inside a group. It keeps attacker and defender teams in ready and
 * revive lists, a pool of NPC defenders, and per-guild team counts. Each fight() call first
 * settles the previous round: it applies damage, moves dead teams, awards scores and may hand the
 * point to a new guild. It then pairs the next attackers against defenders followed by live NPCs.
 * State is saved through SiegeManager's updateDB calls, and clients are told through
 * SiegeManager.service. joinFight, leaveFight and clearSiegeNpc take the unit's ReentrantLock
 * themselves, and lock()/unlock() expose that same lock to other callers.
 */
package com.weldavan.game.siege.unit;

import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.chat.BroadcastConfigProvider;
import com.weldavan.game.db.data.guild.siege.GuildSiegeBaseConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeBaseConfigProvider;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfigProvider;
import com.weldavan.game.db.data.guild.siege.GuildSiegeFightConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeFightConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.manager.PlayWayManager;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GuildSiegeConstants;
import com.weldavan.game.obj.other.SiegeNpcPojo;
import com.weldavan.game.obj.user.IGuildBase;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeFightRankInfo;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeFightReadyInfo;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeTeamStatusInfo;
import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.Siege;
import com.weldavan.game.siege.info.SiegeFight;
import com.weldavan.game.siege.info.SiegeGuild;
import com.weldavan.game.siege.info.SiegeNpc;
import com.weldavan.game.siege.info.SiegeUser;
import com.weldavan.game.siege.info.SiegeUserTarget;
import com.weldavan.game.siege.rank.SiegeBeatRank;
import com.weldavan.game.siege.rank.SiegeBeatRankList;
import com.weldavan.game.siege.rank.SiegeWinRank;
import com.weldavan.game.siege.rank.SiegeWinRankList;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The team and NPC lists are plain ArrayLists. Only gteamMap is concurrent, and its
 * read-modify-write steps are still done under synchronized blocks.
 */
public class SiegeBattleUnit {
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/** 团战争夺点信息 */
	private final Siege siege;
	/** 所在分组信息 */
	private final SiegeGroupUnit groupUnit;
	/** 军贤团战副本信息 */
	private final GuildSiegeConfig config;
	/** 挑战权重 */
	private final AtomicInteger atomicWeight;
	/** 军贤团战品质配置信息 */
	private final GuildSiegeBaseConfig bconfig;
	/** 军贤团战npc信息 */
	private final SiegeNpc siegeNpc;
	/** 操作团战锁 */
	private final ReentrantLock lock = new ReentrantLock();
	/** 攻方队伍 */
	private final List<SiegeFight> atkTeams = new ArrayList<>();
	/** 守方队伍 */
	private final List<SiegeFight> defTeams = new ArrayList<>();
	/** 攻方复活队伍 */
	private final List<SiegeFight> atkRelives = new ArrayList<>();
	/** 守方复活队伍 */
	private final List<SiegeFight> defRelives = new ArrayList<>();
	/** 攻方等待队伍 */
	private final List<SiegeFight> atkWaits = new ArrayList<>();
	/** 守方等待队伍 */
	private final List<SiegeFight> defWaits = new ArrayList<>();
	/** 存活的npc分组信息 */
	private final List<SiegeNpcPojo> npcLives = new ArrayList<>();
	/** 死亡的npc分组信息 */
	private final List<SiegeNpcPojo> npcDies = new ArrayList<>();
	/** npc分组等待信息 */
	private final List<SiegeNpcPojo> npcWaits = new ArrayList<>();
	/** 本轮的战斗信息 */
	private final List<SiegeFightUnit> fights = new ArrayList<>();
	/** 团战人数队列信息(仅用来统计队伍人数) */
	private final Map<Integer, Integer> gteamMap = new ConcurrentHashMap<>();
	/** 团战战报配置信息 */
	private final GuildSiegeFightConfigProvider guildSiegeFightConfigProvider = GuildSiegeFightConfigProvider
			.getDefault();
	/** 战斗总排行榜 */
	private SiegeBeatRankList beatRankList;
	/** 战胜排行榜 */
	private SiegeWinRankList winRankList;
	/** 是否有个数变更 */
	private boolean changeNum;

	/**
	 * Config is looked up by siege id, and the base config by that config's quality, so the siege
	 * id must resolve before bconfig can be read. NPC pojos are built once here, with ids 0 to
	 * npcNum-1.
	 */
	public SiegeBattleUnit(SiegeGroupUnit groupUnit, Siege siege,
			SiegeNpc siegeNpc, SiegeBeatRankList beatRankList, SiegeWinRankList winRankList) {
		this.groupUnit = groupUnit;
		this.siege = siege;
		this.siegeNpc = siegeNpc;
		this.beatRankList = beatRankList;
		this.winRankList = winRankList;

		this.config = GuildSiegeConfigProvider.getDefault()
				.get(siege.getSiegeId());
		this.bconfig = GuildSiegeBaseConfigProvider.getDefault().get(
				config.getQuality());

		// The weight counter is per unit and starts at 0. Each join or revive takes the next
		// value, so a larger weight marks a later entry.
		this.atomicWeight = new AtomicInteger(0);

		if (bconfig.getNpcNum() > 0) {
			int icon = 0;
			String name = null;
			// 生成NPC分组信息
			for (int i = 0; i < bconfig.getNpcNum(); i++) {
				// Each NPC gets an icon picked at random from the constant array by indexing it
				// with RandomUtil.random of the array length.
				icon = GuildSiegeConstants.CREATE_NPC_ICON[RandomUtil
						.random(GuildSiegeConstants.CREATE_NPC_ICON.length)];
				// 获取头像名称
				RoleConfig rconfig = RoleConfigProvider.getDefault().get(icon);
				if (rconfig != null) {
					name = GuildSiegeConstants.CREATE_NPC_NAME
							+ rconfig.getName();
				} else {
					// If no role config exists for the icon, the name is the bare prefix.
					name = GuildSiegeConstants.CREATE_NPC_NAME;
				}

				// The stored live count decides which indexes start alive. For example, npcNum 5
				// and a stored number of 3 gives ids 0-2 alive and ids 3-4 dead.
				if (siegeNpc.getNumber() > i) {
					// 存活
					npcLives.add(new SiegeNpcPojo(i, siegeNpc.getHp(),
							siegeNpc.getHp(), siegeNpc.getPower(), icon, name));
				} else {
					// 死亡
					npcDies.add(new SiegeNpcPojo(i, siegeNpc.getHp(), siegeNpc
							.getHp(), siegeNpc.getPower(), icon, name));
				}
			}
		}

		// A stored NPC count above the configured total is capped and saved.
		if (siegeNpc.getNumber() > bconfig.getNpcNum()) {
			siegeNpc.setNumber(bconfig.getNpcNum());
			SiegeManager.npc.updateDB(siegeNpc);
		}
	}

	/** 获取离灭id(团战所在的id,非团队所在的id) */
	public int getSiegeId() {
		return siege.getSiegeId();
	}

	/** 团队id */
	public int getGuildId() {
		// Guild id of the current holder. Reset, clear and giveUp write 0 here to mark the point
		// as unheld.
		return siege.getGuildId();
	}

	public Siege getSiege() {
		return siege;
	}

	public List<SiegeFightUnit> getFights() {
		return fights;
	}

	/**
	 * 获取当前报名的团队
	 * 
	 * @param atk
	 *            是否为攻方
	 * @return
	 */
	public List<Integer> getEntryGuilds(boolean atk) {
		// Returns the distinct positive guild ids found across one side's ready and revive lists,
		// in first-seen order. Waiting lists are not consulted.
		List<Integer> guildIds = new ArrayList<>();

		if (atk) {
			addEntryGuilds(guildIds, atkTeams);
			addEntryGuilds(guildIds, atkRelives);
		} else {
			addEntryGuilds(guildIds, defTeams);
			addEntryGuilds(guildIds, defRelives);
		}

		return guildIds;
	}

	/** 收集队伍所属的团队id(不重复) */
	private void addEntryGuilds(List<Integer> guildIds,
			List<SiegeFight> teams) {
		if (!teams.isEmpty()) {
			// Iterates a copy so the source list can change meanwhile without breaking the loop.
			for (SiegeFight fight : new ArrayList<>(teams)) {
				// Gid 0 is skipped. List.contains keeps the result free of duplicates at linear
				// cost per check.
				if (fight.getGid() > 0 && !guildIds.contains(fight.getGid())) {
					guildIds.add(fight.getGid());
				}
			}
		}
	}

	/**
	 * 参加团战
	 * 
	 * @param guildId
	 *            参加的团队id(参战时间到了就会有这个数据，防止中途转了战队id)
	 * @param siegeFight
	 *            参战队伍
	 */
	public void joinFight(int guildId, SiegeFight siegeFight) {
		lock();
		try {

			// A team whose revive time is still in the future joins straight into its side's
			// revive list instead of the ready list.
			boolean die = siegeFight.getReviveTime()!=null&&siegeFight.getReviveTime().getTime() > System.currentTimeMillis();

			// Any guild other than the current holder attacks, so an unheld point (guild id 0)
			// makes every positive guild an attacker. Status 1 marks attack and status 2 marks
			// defence.
			if (getGuildId() != guildId) {
				// 攻方
				siegeFight.setStatus((byte) 1);
				if (die) {
					// 死亡队伍
					atkRelives.add(siegeFight);
				} else {
					// 准备队伍
					atkTeams.add(siegeFight);
				}
			} else {
				// 守方
				siegeFight.setStatus((byte) 2);
				if (die) {
					// 死亡队伍
					defRelives.add(siegeFight);
				} else {
					// 准备队伍
					defTeams.add(siegeFight);
				}
			}
			
			// The guild id passed in is recorded rather than one read from the player, so later
			// counts use the guild the team joined under.
			siegeFight.setGid(guildId);
			// 设置争夺明id
			siegeFight.setSiegeId(getSiegeId());
			// 未死亡的队伍恢复血量
			if (siegeFight.getCurHp() != siegeFight.getHp() && !die) {
				// 恢复血量
				siegeFight.setCurHp(siegeFight.getHp());
			}
			// 刷新挑战权重
			siegeFight.setFightWeight(atomicWeight.incrementAndGet());
			// Saves the team once, after side, ids, hp and weight are all set.
			SiegeManager.fight.updateDB(siegeFight);

			// get-then-put is not atomic even on a ConcurrentHashMap, hence the lock. The first
			// join of guild 7 stores 7→1 and the second stores 7→2.
			synchronized (gteamMap) {
				Integer value = gteamMap.get(guildId);
				if (value == null) {
					gteamMap.put(guildId, 1);
				} else {
					gteamMap.put(guildId, value + 1);
				}
			}

			// The flag lets the next startFights send one update even when no round can start.
			changeNum = true;
		} finally {
			unlock();
		}
	}

	/**
	 * 离开团战
	 * 
	 * @param guildId
	 *            团队id
	 * @param siegeFight
	 *            参战队伍
	 */
	public void leaveFight(int guildId, SiegeFight siegeFight) {
		lock();
		try {
			// Despite its name, atk ends up meaning the team was found in some list.
			boolean atk = true;
			if (getGuildId() != guildId) {
				// The team's own side is searched first, then the other side. For a holder's team
				// the order is defTeams, defRelives, atkTeams, atkRelives.
				atk = remote(atkTeams, siegeFight);
				if (!atk) {
					atk = remote(atkRelives, siegeFight);
					if (!atk) {
						atk = remote(defTeams, siegeFight);
						if (!atk) {
							atk = remote(defRelives, siegeFight);
						}
					}
				}
			} else {
				atk = remote(defTeams, siegeFight);
				if (!atk) {
					atk = remote(defRelives, siegeFight);
					if (!atk) {
						atk = remote(atkTeams, siegeFight);
						if (!atk) {
							atk = remote(atkRelives, siegeFight);
						}
					}
				}
			}

			// 重置团队id
			siegeFight.setGid(0);
			// 重置争夺id
			siegeFight.setFightSiegeId(0);
			siegeFight.setSiegeId(0);
			// 刷新挑战权重
			siegeFight.setFightWeight(0);
			siegeFight.setStatus((byte) 0);
			// The team's fields are reset and saved even when it was found in no list. Only the
			// count change and changeNum depend on a match.
			SiegeManager.fight.updateDB(siegeFight);

			if (!atk) {
				return;
			}

			// Guild id 0, which clearTeam passes for most lists, leaves counts untouched. A count
			// of 1 or less becomes 0, and the key is kept.
			if (guildId > 0) {
				synchronized (gteamMap) {
					Integer value = gteamMap.get(guildId);
					if (value != null && value > 1) {
						gteamMap.put(guildId, value - 1);
					} else {
						gteamMap.put(guildId, 0);
					}
				}
			}

			changeNum = true;
		} finally {
			unlock();
		}
	}

	/**
	 * 死透
	 * 
	 * @param teams
	 * @param relives
	 * @param team
	 */
	public void die(List<SiegeFight> teams, List<SiegeFight> relives,
			SiegeFight team) {

		// Removes the team from the ready list or, failing that, the revive list. A team found in
		// neither is left unchanged.
		boolean remote = remote(teams, team);
		if (!remote) {
			remote = remote(relives, team);
		}

		if (remote) {
			// 队伍死亡
			team.setReviveTime(new Date(System.currentTimeMillis()
					+ GuildSiegeConstants.REVIVE_ROLE_TEAM_TIME
					- team.getDelReliveTime() * 1000));
			// A zero weight marks the team as out of the fight order until relive assigns a fresh
			// one.
			team.setFightWeight(0);
			SiegeManager.fight.updateDB(team);

			// 需要转移到死亡队列的队伍
			relives.add(team);
		}
	}

	/**
	 * 复活的逻辑
	 * 
	 * @param relives
	 * @param teams
	 */
	public void relive(List<SiegeFight> relives, List<SiegeFight> teams) {
		// Scans a copy of the revive list. A team is held back only when isDie() is true and
		// isRevive(now) is false. Any other team in the list is moved.
		if (relives.isEmpty()) {
			return;
		}

		SiegeFight team = null;
		long now = System.currentTimeMillis();
		for (Iterator<SiegeFight> it = new ArrayList<>(relives).iterator(); it
				.hasNext();) {
			team = it.next();
			if (team.isDie() && !team.isRevive(now)) {
				continue;
			}

			// 移除复活队伍
			if (!remote(relives, team)) {
				// If the team was not in the revive list, it is removed from the ready list so the
				// add below cannot duplicate it.
				remote(teams, team);
			}

			// 准备队伍
			teams.add(team);
			team.setCurHp(team.getHp());
			team.setReviveTime(null);
			// 刷新挑战权重
			team.setFightWeight(atomicWeight.incrementAndGet());
			SiegeManager.fight.updateDB(team);
		}
	}

	/**
	 * 获取配置NPC个数
	 * 
	 * @return
	 */
	public int getNpcNum() {
		return bconfig.getNpcNum();
	}

	/** 获取存活的NPC个数 */
	public int getNpcLiveNum() {
		// Reads the saved live count, not npcLives.size(). clearSiegeNpc can make the two differ.
		return siegeNpc.getNumber();
	}

	public int getAtkNum() {
		// Counts include teams waiting to revive, but not the display-only wait lists.
		return atkTeams.size() + atkRelives.size();
	}

	public int getDefNum() {
		return defTeams.size() + defRelives.size();
	}

	/** 开始战斗 */
	private void startFights() {
		// No round starts without at least one ready attacker and one live NPC, even if player
		// defenders are queued. In that case clients are updated only once after a count change.
		if (atkTeams.isEmpty() || npcLives.isEmpty()) {
			if (changeNum) {
				changeNum = false;
				SiegeManager.service.noticeSiegeFight(getGroupId(), this,
						gteamMap);
				SiegeManager.service.noticeFightMsg(getGroupId(), getSiegeId(),
						buildFightMsg().toByteArray());
			}
			return;
		}

		// The round size is the smallest of 5, the ready attackers, and defenders plus live NPCs.
		// For example, 7 attackers, 2 defenders and 1 NPC gives 3 fights: atk0-def0, atk1-def1 and
		// atk2-npc0.
		int size = atkTeams.size();
		// 只取前5个队伍战斗
		size = size > 5 ? 5 : size;
		// 取防守队数和攻方队数的较小值
		int tsize = defTeams.size() + npcLives.size();
		size = tsize >= size ? size : tsize;

		// 队伍角色信息
		SiegeUser siegeUser = null;

		SiegeFight atkTeam = null, defTeam = null;
		SiegeNpcPojo npcTeam = null;
		GuildSiegeFightConfig fightConfig = null;
		boolean win = false;
		long atkPower = 0, defPower = 0;

		for (int i = 0; i < size; i++) {
			atkTeam = atkTeams.get(i);
			// 根据角色id获取人物属性
			siegeUser = SiegeManager.user.get(atkTeam.getPlayerId());
			// initFight is told the side and the player's current guild before power is read.
			SiegeManager.service.initFight(true, atkTeam, siegeUser.getGuildId());
			atkPower = atkTeam.getPower();

			// Player defenders fill the first pairings. NPCs are used only for pairings past the
			// end of defTeams, offset by its size.
			if (i < defTeams.size()) {
				defTeam = defTeams.get(i);
				// 根据角色id获取人物属性
				siegeUser = SiegeManager.user.get(defTeam.getPlayerId());
				SiegeManager.service.initFight(false, defTeam, siegeUser.getGuildId());
				npcTeam = null;
				defPower = defTeam.getPower();

			} else {
				npcTeam = npcLives.get(i - defTeams.size());
				defTeam = null;
				defPower = npcTeam.getPower();
			}

			// Config is looked up by (lower, higher) power, and its winRate favours the stronger
			// side. An attacker with higher power wins when the roll is under winRate. Otherwise,
			// equal powers included, the attacker wins only when the roll reaches winRate. With
			// winRate 7000 and rolls of 0-9999, the stronger side wins 70% of the time.
			if (atkPower > defPower) {
				fightConfig = guildSiegeFightConfigProvider.getConfig(
						defPower, atkPower);
				win = RandomUtil.random(10000) < fightConfig.getWinRate();
			} else {
				fightConfig = guildSiegeFightConfigProvider.getConfig(
						atkPower, defPower);
				win = RandomUtil.random(10000) >= fightConfig.getWinRate();
			}

			// Tagging fighters with this siege id lets endLastFight skip pairings whose teams left
			// or moved before the round was settled.
			atkTeam.setFightSiegeId(getSiegeId());
			if (npcTeam == null) {
				defTeam.setFightSiegeId(getSiegeId());
				// 添加战斗信息
				fights.add(new SiegeFightUnit(atkTeam, defTeam, fightConfig,
						win));

			} else {
				// 添加战斗信息
				fights.add(new SiegeFightUnit(atkTeam, npcTeam, fightConfig,
						win));
			}
		}

		// 检查等待队伍信息
		int fightSize = fights.size();
		// Each side shows up to 10 queued entries after the fighting ones. With 3 fights the limit
		// is 13, so 20 attackers put indexes 3-12 (10 teams) into atkWaits.
		int limit = 10 + fightSize;

		size = atkTeams.size();
		size = size > limit ? limit : size;

		if (size > fightSize) {
			for (int i = fightSize; i < size; i++) {
				atkWaits.add(atkTeams.get(i));
			}
		}

		// The defender side is indexed across defTeams and then npcLives, mirroring the pairing
		// above.
		tsize = defTeams.size() + npcLives.size();
		tsize = tsize > limit ? limit : tsize;

		if (tsize > fightSize) {
			for (int i = fightSize; i < tsize; i++) {
				if (i < defTeams.size()) {
					defTeam = defTeams.get(i);
					defWaits.add(defTeam);
				} else {
					npcTeam = npcLives.get(i - defTeams.size());
					if (npcTeam != null) {
						npcWaits.add(npcTeam);
					}
				}
			}
		}

		SiegeManager.service.noticeFightMsg(getGroupId(), getSiegeId(),
				buildFightMsg().toByteArray());

		// 刷新团战人数情况
		SiegeManager.service.noticeSiegeFight(getGroupId(), this,
				gteamMap);
	}

	/** 所在团id */
	public int getGroupId() {
		return groupUnit.getGroupId();
	}

	/** 结束上一轮战斗 */
	private int endLastFight() {
		SiegeFight atkTeam = null, defTeam = null;
		SiegeNpcPojo npcTeam = null;

		if (!fights.isEmpty()) {
			SiegeFight winTeam = null;
			SiegeFightUnit fightUnit = null;
			SiegeUser siegeUser = null;
			SiegeGuild siegeGuild = null;
			boolean npc = false;
			boolean win = false;

			for (int i = 0; i < fights.size(); i++) {
				fightUnit = fights.get(i);

				atkTeam = fightUnit.getAtkTeam();
				// A pairing whose attacker no longer carries this siege id, in either field, is
				// skipped whole: no damage, log, fatigue or score.
				if (atkTeam.getSiegeId() != getSiegeId()
						|| atkTeam.getFightSiegeId() != getSiegeId()) {
					continue;
				}
				// 战斗计算
				if (fightUnit.getAtkHurt() > 0) {
					// 冲突是否会死亡
					atkTeam.setCurHp(atkTeam.getCurHp() - fightUnit.getAtkHurt());
					if (atkTeam.isDie()) {
						if (atkTeam.relive()) {
							SiegeManager.fight.updateDB(atkTeam);
						} else {
							// 移动到死亡队列
							atkTeam.setFightSiegeId(0);
							die(atkTeams, atkRelives, atkTeam);
						}
					}
				}

				npc = false;
				// 是否攻方赢
				win = fightUnit.getWinId() == atkTeam.getInstanceId();

				if (fightUnit.getDefTeam() != null) {
					// 对面不是NPC信息
					defTeam = fightUnit.getDefTeam();
					// A defender that has left skips the rest of this pairing, including the
					// attacker's fatigue and result. The attacker's damage above is already
					// applied.
					if (defTeam.getSiegeId() != getSiegeId()
							|| defTeam.getFightSiegeId() != getSiegeId()) {
						continue;
					}

					if (fightUnit.getDefHurt() > 0) {
						// 冲突是否会死亡
						defTeam.setCurHp(defTeam.getCurHp()
								- fightUnit.getDefHurt());
						if (defTeam.isDie()) {
							if (defTeam.relive()) {
								SiegeManager.fight.updateDB(defTeam);
							} else {
								// 移动到死亡队列
								defTeam.setFightSiegeId(0);
								die(defTeams, defRelives, defTeam);
							}
						}
					}

					SiegeManager.log.addLog(getGroupId(), config.getId(),
							getSiegeName(), atkTeam, defTeam, null, win);
					SiegeManager.role.addFatigue(defTeam.getPlayerId(), defTeam.getRoleArray());
					// The defender is charged fatigue and scored with the inverse result. NPC
					// pairings have no defender-side result.
					execResult(defTeam, !win, false);
				} else {
					// 对面是NPC信息
					npc = true;
					npcTeam = fightUnit.getNpcTeam();
					if (fightUnit.getDefHurt() > 0) {
						npcTeam.setCurHp(npcTeam.getCurHp()
								- fightUnit.getDefHurt());
						// A killed NPC moves to npcDies and the saved count drops by one. Only the
						// kill that empties npcLives makes that attacker the capturer, whether or
						// not player defenders remain.
						if (npcTeam.isDie()) {
							npcLives.remove(npcTeam);
							npcDies.add(npcTeam);
							siegeNpc.setNumber(siegeNpc.getNumber() - 1);
							SiegeManager.npc.updateDB(siegeNpc);

							if (npcLives.isEmpty()) {
								winTeam = atkTeam;
							}
						}
					}

					SiegeManager.log.addLog(getGroupId(), config.getId(),
							getSiegeName(), atkTeam, null, npcTeam, win);
				}
				SiegeManager.role.addFatigue(atkTeam.getPlayerId(), atkTeam.getRoleArray());
				// Every settled attacker is charged fatigue and scored, whether it faced a player
				// or an NPC.
				execResult(atkTeam, win, npc);
			}

			// 清除战斗
			fights.clear();
			// 刷新等待信息
			atkWaits.clear();
			defWaits.clear();
			npcWaits.clear();

			if (winTeam != null) {
				// 本轮死完
				siegeUser = SiegeManager.user.get(winTeam.getPlayerId());
				int guildId = siegeUser.getGuildId();

				// If the capturing guild has reached its holding limit for this quality, the point
				// is not given to it. All teams are removed, NPCs are restored, any holder is
				// stripped, and 0 is returned.
				if (groupUnit.isOccupyLimit(guildId, this.config.getQuality())) {
					// 此品质占领达到限制
					clearTeam(true);
					fightReady();

					// 删除此战队占领信息
					if (siege.getGuildId() > 0) {
						SiegeGuildUnit guildUnit = SiegeManager.guildUnit
								.get(siege.getGuildId());
						// 清除此背离
						siege.setGuildId(0);
						siege.setPlayerId(0);
						siege.setTruceTime(null);
						SiegeManager.siege.updateDB(siege);

						// checkChangeSiege gets the former holder's unit, fetched before the id is
						// cleared.
						SiegeManager.service.checkChangeSiege(groupUnit,
								guildUnit, this);
					}

					SiegeManager.service.noticeFightMsg(getGroupId(),
							getSiegeId(), buildFightMsg().toByteArray());
					// 重置离灭角色信息
					SiegeManager.service.changeSiege(getSiegeId(),
							winTeam.getPlayerId(), guildId, -1L, null);

					return 0;
				}

				int siegeNum = 0;
				int oldGuildId = siege.getGuildId();

				// 修改离灭团队信息(攻方侵入)
				siege.setGuildId(guildId);
				siege.setPlayerId(winTeam.getPlayerId());
				// 设置休战时间
				siege.setTruceTime(new Date(System.currentTimeMillis()
						+ GuildSiegeConstants.TRUCE_TIME));
				SiegeManager.siege.updateDB(siege);

				// ---------------团队战斗军贤殿信息(攻方与守方相反)----------
				// 新占领团队信息
				siegeGuild = SiegeManager.guild.get(siege.getGuildId());
				// 获取胜利记录
				Map<Integer, Integer> map = siegeGuild.getSiegeNumMap();

				// 变更所在战队
				boolean change = false;

				// Under the guild's monitor, the per-point capture count goes up by one and the
				// guild's running siegeNum is incremented. The first capture while changeSiegeId
				// is 0 makes this point its headquarters.
				synchronized (siegeGuild) {
					// 是否存在记录
					Integer num = map.get(getSiegeId());
					if (num == null) {
						map.put(getSiegeId(), 1);
					} else {
						map.put(getSiegeId(), num + 1);
					}
					// 更新报名信息
					siegeGuild.setSiegeNumMap(map);

					if (siegeGuild.getChangeSiegeId() == 0) {
						// 修改所在战队
						siegeGuild.setChangeSiegeId(getSiegeId());
						change = true;
					}

					siegeGuild.setSiegeNum(siegeGuild.getSiegeNum() + 1);
					siegeNum = siegeGuild.getSiegeNum();
				}

				// A new headquarters also takes the guild out of its starting point's entry list.
				if (change) {
					// 更新报名信息
					groupUnit.leaveEntry(siegeGuild.getStartSiegeId(), guildId);
					// 通知新的所在战队信息
					SiegeManager.service.noticeChangeHeadquarters(guildId,
							getSiegeId());
				}
				SiegeManager.guild.updateDB(siegeGuild);
				change = false;

				// 原来守方的报名状态
				if (oldGuildId > 0) {
					SiegeGuild oguild = SiegeManager.guild.get(oldGuildId);
					if (oguild != null) {
						synchronized (oguild) {
							if (oguild.getChangeSiegeId() != 0
									&& oguild.getChangeSiegeId() == getSiegeId()) {
								change = true;
								// 重置队伍报名id
								oguild.setChangeSiegeId(0);

								// 先要判断是否已经报名
								for (SiegeBattleUnit other : groupUnit.getUnitMap().values()) {
									if (other.getGuildId() > 0 && other.getGuildId() == oguild.getGuildId()) {
										oguild.setChangeSiegeId(other.getSiegeId());
										change = false;
										break;
									}
								}

								// 更新数据库
								SiegeManager.guild.updateDB(oguild);
								// 通知老的所在战队信息
								SiegeManager.service.noticeChangeHeadquarters(
										oguild.getGuildId(),
										oguild.getChangeSiegeId());
							} else if (oguild.getSiegeNum() > 0) {
								// 连胜次数归为0
								oguild.setSiegeNum(0);
								SiegeManager.guild.updateDB(oguild);
							}
						}

						if (change) {
							// 重新报名
							groupUnit.joinEntry(oguild.getStartSiegeId(),
									oguild.getGuildId());
						}
					}
					IGuildBase guild = PlayWayManager.getDefault().getCommService().getGuild(guildId);
					// The old holder's log names this point and the new holder's guild. If
					// getGuild returns null, the numeric guild id is used instead.
					String guildName = (guild == null ? String.valueOf(guildId) : guild.getName());
					SiegeManager.service.addLog(oldGuildId, 211, getSiegeName(), guildName);
				}

				// Teams are cleared without a separate notice. Their status map travels with
				// changeSiege instead.
				Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = clearTeam(false);
				// 重置状态
				fightReady();

				SiegeManager.service.noticeFightMsg(getGroupId(), getSiegeId(),
						buildFightMsg().toByteArray());
				// 重置离灭角色信息
				SiegeManager.service.changeSiege(getSiegeId(),
						winTeam.getPlayerId(), siege.getGuildId(),
						siege.getTruceTimeMillis(), fmap);

				// 通知守方占领地图
				groupUnit
						.addMissionStatus(getGroupId(),
								(byte) 2,
								siege.getGuildId(),
								2702, 0, 0);

				// 通知攻方占领团队信息
				groupUnit
						.addMissionStatus(getGroupId(),
								(byte) 2,
								siege.getGuildId(),
								2703, config.getId(),
								0);

				// Only the first broadcast config in list order whose trigger matches siegeNum
				// fires. The single-entry branch does the same thing for a list of one.
				if (siegeNum > 0) {
					// 跑马灯通知组团队连胜信息
					List<BroadcastConfig> bconfigs = BroadcastConfigProvider
							.getDefault().getTypeList(901);

					if (bconfigs != null && !bconfigs.isEmpty()) {

						if (bconfigs.size() == 1) {
							// 只有一条信息
							BroadcastConfig bconfig = bconfigs.get(0);
							if (bconfig.isTrigger(siegeNum)) {
								// 发送跑马灯
								SiegeManager.service.addBroadcastBySiegeNum(
										bconfig.getId(), guildId, siegeNum);
							}
						} else {
							// 有多条信息
							for (BroadcastConfig bconfig : bconfigs) {
								// 是否触发条件
								if (bconfig.isTrigger(siegeNum)) {
									// 发送跑马灯
									SiegeManager.service.addBroadcastBySiegeNum(
											bconfig.getId(), guildId, siegeNum);
									break;
								}
							}
						}
					}
				}

				// clearTeam's leaveFight calls set the flag, and the capture notices already went
				// out, so it is dropped here.
				changeNum = false;
				return oldGuildId;
			} else {
				// Without a capture, clients are updated only when the ready attacker list
				// emptied. Team counts are sent too if no attacker is waiting to revive either.
				if (atkTeams.isEmpty()) {
					if (atkRelives.isEmpty()) {
						// 攻方队伍已经全部死亡
						SiegeManager.service.noticeSiegeFight(getGroupId(),
								this, gteamMap);
						SiegeManager.service.noticeFightMsg(getGroupId(),
								getSiegeId(), buildFightMsg().toByteArray());

					} else {
						SiegeManager.service.noticeFightMsg(getGroupId(),
								getSiegeId(), buildFightMsg().toByteArray());
					}
				}
			}
		} else if (!npcDies.isEmpty() && atkTeams.isEmpty()
				&& atkRelives.isEmpty()) {
			long now = System.currentTimeMillis();
			if (siegeNpc.isRelive(now)) {
				// 如果是没有队伍
				npcTeam = npcDies.remove(0);
				npcTeam.relive();

				npcLives.add(npcTeam);

				siegeNpc.setNumber(siegeNpc.getNumber() + 1);
				siegeNpc.setReliveTime(new Date());
				SiegeManager.npc.updateDB(siegeNpc);
			}
		}

		// 复活队伍
		// 需要处理休战期的逻辑(休战期不能复活遗骸队伍)
		long now = System.currentTimeMillis();
		// During a truce neither side's dead teams revive. Revivals here happen before
		// startFights, so revived teams can be paired in the same fight() call.
		if (siege.getTruceTime() == null
				|| siege.getTruceTime().getTime() < now) {
			// 如果没有休战或者休战期过了的情况下才能复活
			relive(atkRelives, atkTeams);
			relive(defRelives, defTeams);
		}
		return 0;
	}

	/** 战斗结算结果 */
	private void execResult(SiegeFight fight, boolean win, boolean npc) {
		if (win) {
			// 赢了，增加积分
			SiegeUser siegeUser = SiegeManager.user.get(fight.getPlayerId());
			if (siegeUser == null) {
				return;
			}
			// The score add is a read-modify-write on a shared user object, so it is done under
			// the user's monitor. An NPC win adds BEAT_NPC_SCORE instead of BEAT_USER_SCORE.
			synchronized (siegeUser) {
				siegeUser.setWinNum(siegeUser.getWinNum()
						+ (npc ? GuildSiegeConstants.BEAT_NPC_SCORE
								: GuildSiegeConstants.BEAT_USER_SCORE));
			}
			siegeUser.setWinTime(new Date());
			beatRankList.update(new SiegeBeatRank(siegeUser.getPlayerId(),
					siegeUser.getWinNum(), siegeUser.getWinTime()));

			// 增加离灭每个目标的积分(功勋)
			SiegeUserTarget siegeUserTarget = SiegeManager.userTarget.get(
					fight.getPlayerId(), getSiegeId());
			siegeUserTarget.setWinNum(siegeUserTarget.getWinNum() + 1);
			siegeUserTarget.setWinTime(new Date());
			SiegeManager.userTarget.updateDB(siegeUserTarget);
			winRankList.update(fight.getPlayerId(),
					siegeUserTarget.getWinTime(), siegeUserTarget.getWinNum());

			if (bconfig != null && bconfig.getResources() != null) {
				// 更新攻陷奖励
				List<DropItem> items = siegeUser.getRewardList();
				// The loot notice is sent only when the reward list was empty before this merge,
				// so later merges into a non-empty list stay silent.
				boolean send = items.isEmpty();

				ItemUtil.mergeResToItem(items, bconfig.getResources());
				siegeUser.setRewardList(items);

				if (send) {
					// 有战利品通知
					SiegeManager.service.noticeBattlefieldRewards(
							fight.getPlayerId(), siegeUser.getRewards());
				}
			}
			SiegeManager.user.updateDB(siegeUser);

			// 刷新个人任务
			groupUnit.addMissionStatus(getGroupId(),
					(byte) 1,
					fight.getPlayerId(), 2701, 0, 0);
		}
	}

	/** 获取坐标名 */
	public String getSiegeName() {
		// The quality's display name is followed directly by the config number, so name "X" and
		// number 3 give "X3".
		return GuildSiegeBaseConfigProvider.getDefault().getName(
				config.getQuality()) + config.getNumber();
	}

	/**
	 * 清除队伍
	 */
	private Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> clearTeam(boolean notice) {
		// Removes every team through leaveFight, which re-enters the same ReentrantLock. Status
		// entries are collected after each team's fields were reset.
		Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<>();

		if (!atkTeams.isEmpty()) {
			for (SiegeFight siegeFight : new ArrayList<>(atkTeams)) {
				leaveFight(0, siegeFight);
				siegeFight.addMsg(fmap);
			}
		}

		if (!atkRelives.isEmpty()) {
			for (SiegeFight siegeFight : new ArrayList<>(atkRelives)) {
				leaveFight(0, siegeFight);
				siegeFight.addMsg(fmap);
			}
		}

		if (!defTeams.isEmpty()) {
			for (SiegeFight siegeFight : new ArrayList<>(defTeams)) {
				// Only ready defenders leave under the holder's id. The other lists pass 0, so
				// leaveFight leaves their counts alone, and the map is zeroed wholesale below
				// anyway.
				leaveFight(getGuildId(), siegeFight);
				siegeFight.addMsg(fmap);
			}
		}

		if (!defRelives.isEmpty()) {
			for (SiegeFight siegeFight : new ArrayList<>(defRelives)) {
				leaveFight(0, siegeFight);
				siegeFight.addMsg(fmap);
			}
		}

		if (notice && !fmap.isEmpty()) {
			SiegeManager.service.noticeModifyFight(fmap);
		}

		// Each guild in the map is set to 0 and told to quit this point's queue. The zeroed counts
		// are broadcast once before the map is emptied.
		if (!gteamMap.isEmpty()) {
			for (Integer key : new ArrayList<>(gteamMap.keySet())) {
				gteamMap.put(key, 0);

				// 通知离开队列
				SiegeManager.service.quitSiegeByQueue(key, getSiegeId());
			}
			// 通知队伍人数信息
			SiegeManager.service.noticeSiegeFight(getGroupId(),
					this, gteamMap);
			gteamMap.clear();
		}

		return fmap;
	}

	/**
	 * 清除队伍
	 */
	public Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> clearTeamByGuildId(
			int guildId, boolean notice) {
		SiegeUser siegeUser = null;

		Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> fmap = new HashMap<Integer, Map<Integer, GuildSiegeTeamStatusInfo>>();

		if (!atkTeams.isEmpty()) {
			for (SiegeFight siegeFight : new ArrayList<>(atkTeams)) {
				siegeUser = SiegeManager.user.get(siegeFight.getPlayerId());
				if (siegeUser != null && siegeUser.getGuildId() == guildId) {
					leaveFight(0, siegeFight);
					siegeFight.addMsg(fmap);
				}
			}
		}

		if (!atkRelives.isEmpty()) {
			for (SiegeFight siegeFight : new ArrayList<>(atkRelives)) {
				siegeUser = SiegeManager.user.get(siegeFight.getPlayerId());
				if (siegeUser != null && siegeUser.getGuildId() == guildId) {
					leaveFight(0, siegeFight);
					siegeFight.addMsg(fmap);
				}
			}
		}

		if (!defTeams.isEmpty()) {
			for (SiegeFight siegeFight : new ArrayList<>(defTeams)) {
				siegeUser = SiegeManager.user.get(siegeFight.getPlayerId());
				if (siegeUser != null && siegeUser.getGuildId() == guildId) {
					leaveFight(getGuildId(), siegeFight);
					siegeFight.addMsg(fmap);
				}
			}
		}

		if (!defRelives.isEmpty()) {
			for (SiegeFight siegeFight : new ArrayList<>(defRelives)) {
				siegeUser = SiegeManager.user.get(siegeFight.getPlayerId());
				if (siegeUser != null && siegeUser.getGuildId() == guildId) {
					leaveFight(0, siegeFight);
					siegeFight.addMsg(fmap);
				}
			}
		}

		// With notice false nothing is broadcast here. The guild is still removed from the counts
		// and sent a quit notice, even if none of its teams matched.
		if (notice) {
			if (!fmap.isEmpty()) {
				SiegeManager.service.noticeModifyFight(fmap);
			}

			if (!gteamMap.isEmpty()) {
				// 通知队伍人数信息
				SiegeManager.service.noticeSiegeFight(getGroupId(),
						this, gteamMap);
			}
		}

		gteamMap.remove(guildId);
		// 通知离开队列
		SiegeManager.service.quitSiegeByQueue(guildId, getSiegeId());

		return fmap;
	}

	/** 从战斗队列移除 */
	private boolean remote(List<SiegeFight> list, SiegeFight target) {
		if (list.isEmpty()) {
			return false;
		}

		for (Iterator<SiegeFight> it = list.iterator(); it.hasNext();) {
			SiegeFight other = it.next();
			if (other.getInstanceId() == target.getInstanceId()) {
				list.remove(other);
				return true;
			}
		}

		return false;
	}

	/** 是否有人在战斗中 */
	public boolean isFight() {
		// 如果攻方有人，就是有人正战斗中
		if (atkTeams.isEmpty() && atkRelives.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/** 获取团队当前参战队伍数 */
	public int getTeamNum(int guildId) {
		Integer value = gteamMap.get(guildId);
		return (value == null ? 0 : value);
	}

	/** 准备工作 */
	public void fightReady() {
		// 清除战斗信息
		fights.clear();
		// 准备NPC交给
		if (!npcDies.isEmpty()) {
			npcLives.addAll(npcDies);
			npcDies.clear();
		}

		// 重置血量
		for (SiegeNpcPojo pojo : npcLives) {
			if (pojo.getHp() != siegeNpc.getHp()
					|| pojo.getPower() != siegeNpc.getPower()) {
				pojo.setHp(siegeNpc.getHp());
				pojo.setPower(siegeNpc.getPower());
			}
			pojo.relive();
		}

		if (bconfig.getNpcNum() != siegeNpc.getNumber()) {
			siegeNpc.setNumber(bconfig.getNpcNum());
			SiegeManager.npc.updateDB(siegeNpc);
		}
	}

	/** 战斗重置 */
	private void fightReset() {
		// 准备NPC交给
		fightReady();

		atkTeams.clear();
		defTeams.clear();
		atkRelives.clear();
		defRelives.clear();

		atkWaits.clear();
		defWaits.clear();
		npcWaits.clear();

		// 更新队伍人数
		gteamMap.clear();
	}

	/** 正常战斗 */
	public int fight() {
		int oldGuildId = 0;
		try {
			// 先战斗
			oldGuildId = endLastFight();
			// 开始新一轮战斗
			startFights();
		} catch (Exception e) {
			logger.error("", e);
		}
		return oldGuildId;
	}

	/** 战斗结束 */
	public void fightEnd(int weekNum) {
		try {
			endLastFight();

			// 清除所有队伍
			clearTeam(true);
		} catch (Exception e) {
			logger.error("", e);
		}
		fightReset();

		// 添加离灭获取奖励状态
		if (siege.getGuildId() > 0) {
			SiegeGuild siegeGuild = SiegeManager.guild.get(siege.getGuildId());
			Map<Integer, List<Integer>> map = siegeGuild.getEndSiegeIdMap();
			synchronized (siegeGuild) {
				List<Integer> ids = map.get(weekNum);
				if (ids == null) {
					ids = new ArrayList<>();
					map.put(weekNum, ids);
				}
				ids.add(getSiegeId());
				siegeGuild.setEndSiegeIdMap(map);
			}
			SiegeManager.guild.updateDB(siegeGuild);

			// 通知守方占领地图结束
			groupUnit.addMissionStatus(getGroupId(),
					(byte) 2, siege.getGuildId(),
					2704, config.getId(), weekNum);
		}
	}

	/** 加锁 */
	public void lock() {
		// Each lock() must be matched by unlock() on the same thread, since ReentrantLock.unlock
		// throws when the caller does not hold it.
		lock.lock();
	}

	/** 解锁 */
	public void unlock() {
		lock.unlock();
	}

	/**
	 * 重置团战信息
	 * 
	 * @param all
	 *            是否同时重置占领信息
	 * @param hp
	 *            NPC血量
	 * @param power
	 *            NPC战力
	 */
	public void reset(boolean all, long hp, long power) {

		//清除所有队伍
		clearTeam(true);
		
		winRankList.clear();

		// 刷新NPC血量
		if (siegeNpc.getHp() != hp || siegeNpc.getPower() != power) {
			siegeNpc.setHp(hp);
			siegeNpc.setPower(power);
			SiegeManager.npc.updateDB(siegeNpc);
			// 刷新NPC信息
			fightReady();
		}

		if (all && (siege.getGuildId() != 0 || siege.getPlayerId() != 0
				|| siege.getTruceTime() != null)) {
			// 重置离灭角色信息
			siege.setGuildId(0);
			siege.setPlayerId(0);
			siege.setTruceTime(null);

			SiegeManager.siege.updateDB(siege);
		}
	}

	/**
	 * 清除团战信息
	 */
	public void clear() {
		//清除所有队伍
		clearTeam(true);
		
		winRankList.clear();

		if (siege.getGuildId() != 0 || siege.getPlayerId() != 0
				|| siege.getTruceTime() != null) {
			// 重置离灭角色信息
			siege.setGuildId(0);
			siege.setPlayerId(0);
			siege.setTruceTime(null);

			SiegeManager.siege.updateDB(siege);
		}
	}

	/** 构建战斗信息 */
	public S2CGuildSiegeMsg.GetGuildSiegeFightResponse buildFightMsg() {
		S2CGuildSiegeMsg.GetGuildSiegeFightResponse.Builder builder = S2CGuildSiegeMsg.GetGuildSiegeFightResponse
				.newBuilder();

		// 基本信息
		builder.setSiegeId(getSiegeId());
		builder.setGuildId(getGuildId());
		// The NPC count sent is the saved live count, not the size of npcLives.
		builder.setNpcNum(getNpcLiveNum());
		builder.setAtkNum(getAtkNum());
		builder.setDefNum(getDefNum());

		List<SiegeFightUnit> fightUnits = getFights();

		if (!fightUnits.isEmpty()) {
			for (SiegeFightUnit fightUnit : fightUnits) {
				builder.addFightInfos(fightUnit.buildTeamMsg());
			}
		}

		if (!atkWaits.isEmpty()) {
			for (SiegeFight target : atkWaits) {
				builder.addAtkWaitInfos(target.buildWaitMsg());
			}
		}

		if (!defWaits.isEmpty()) {
			for (SiegeFight target : defWaits) {
				builder.addDefWaitInfos(target.buildWaitMsg());
			}
		}

		if (!npcWaits.isEmpty()) {
			for (SiegeNpcPojo target : npcWaits) {
				// NPC waits are sent in the defender wait field alongside player defenders.
				builder.addDefWaitInfos(target.buildWaitMsg());
			}
		} else {
			// When nothing is fighting or waiting but NPCs live, up to 10 defenders are shown
			// anyway: player teams first, then NPCs.
			if (fightUnits.isEmpty() && defWaits.isEmpty() && npcWaits.isEmpty()
					&& !npcLives.isEmpty()) {

				// 最多显示10个防守队伍
				int size = defTeams.size() + npcLives.size();
				size = size > 10 ? 10 : size;
				SiegeNpcPojo target = null;

				for (int i = 0; i < size; i++) {
					if (i < defTeams.size()) {
						builder.addDefWaitInfos(defTeams.get(i).buildWaitMsg());
					} else {
						target = npcLives.get(i - defTeams.size());
						if (target != null) {
							builder.addDefWaitInfos(target.buildWaitMsg());							
						}
					}
				}
			}
		}

		// 战胜排行信息
		if (!winRankList.isEmpty()) {
			// Adds the entries returned by getValues(0, 3). Any entry whose message cannot be
			// built is skipped.
			List<SiegeWinRank> ranks = winRankList.getValues(0, 3);
			for (SiegeWinRank rank : ranks) {
				GuildSiegeFightRankInfo bl = SiegeManager.userTarget
						.buildWinRankMsg(rank.getId(), rank.getValue(),
								rank.getRanking());
				if (bl == null) {
					continue;
				}
				builder.addInfos(bl);
			}
		}

		return builder.build();
	}

	/** 发送战斗对应的初始化战斗信息 */
	public S2CGuildSiegeMsg.GetGuildSiegeFightReadyResponse buildFightReadyMsg(
			boolean atk) {
		S2CGuildSiegeMsg.GetGuildSiegeFightReadyResponse.Builder builder = S2CGuildSiegeMsg.GetGuildSiegeFightReadyResponse
				.newBuilder();

		// 战斗中
		List<SiegeFightUnit> fightUnits = getFights();

		if (!fightUnits.isEmpty()) {
			for (SiegeFightUnit fightUnit : fightUnits) {
				if (atk) {
					// 攻方
					GuildSiegeFightReadyInfo info = SiegeManager.fight
							.buildReadyMsg(fightUnit.getAtkTeam());
					if (info != null) {
						builder.addFightInfos(info);
					}
				} else {
					if (fightUnit.getDefTeam() != null) {
						// 守方
						GuildSiegeFightReadyInfo info = SiegeManager.fight
								.buildReadyMsg(fightUnit.getDefTeam());
						if (info != null) {
							builder.addFightInfos(info);
						}
					}
				}
			}
		}

		if (atk) {
			// Ready entries start at index fights.size(), because startFights pairs from the front
			// of each list. With 2 defenders and 3 fights (one against an NPC), no defender is
			// listed as ready.
			if (atkTeams.size() > fightUnits.size()) {
				for (int i = fightUnits.size(); i < atkTeams.size(); i++) {
					SiegeFight target = atkTeams.get(i);
					builder.addReadyInfos(SiegeManager.fight
							.buildReadyMsg(target));
				}
			}

			if (!atkRelives.isEmpty()) {
				for (int i = 0; i < atkRelives.size(); i++) {
					SiegeFight target = atkRelives.get(i);
					builder.addDieInfos(SiegeManager.fight
							.buildReadyMsg(target));
				}
			}
		} else {
			if (defTeams.size() > fightUnits.size()) {
				for (int i = fightUnits.size(); i < defTeams.size(); i++) {
					SiegeFight target = defTeams.get(i);
					builder.addReadyInfos(SiegeManager.fight
							.buildReadyMsg(target));
				}
			}

			if (!defRelives.isEmpty()) {
				for (int i = 0; i < defRelives.size(); i++) {
					SiegeFight target = defRelives.get(i);
					builder.addDieInfos(SiegeManager.fight
							.buildReadyMsg(target));
				}
			}
		}

		return builder.build();
	}

	public SiegeWinRankList getWinRankList() {
		return winRankList;
	}

	/**
	 * Returns false and changes nothing if no NPC is in a current fight. Otherwise it moves
	 * surplus live NPCs that are not fighting into npcDies. Example: 6 live, 2 fighting, num 1
	 * gives 2 left alive and a saved count of 2. With num 3 instead, 3 are left and the count is
	 * 3.
	 */
	public boolean clearSiegeNpc(int num) {
		lock();
		try {
			List<Integer> npcs = new ArrayList<>();
			if (!fights.isEmpty()) {
				SiegeNpcPojo npcTeam = null;
				SiegeFightUnit fightUnit = null;

				for (int i = 0; i < fights.size(); i++) {
					fightUnit = fights.get(i);

					// 对面是NPC信息
					npcTeam = fightUnit.getNpcTeam();
					if (npcTeam != null) {
						npcs.add(npcTeam.getNpcId());
					}
				}
			}
			if (npcs.isEmpty()) {
				return false;
			}

			// 删除多余npc信息
			if (npcLives.size() > num) {
				for (SiegeNpcPojo npcPojo : new ArrayList<>(npcLives)) {
					if (npcs.contains(npcPojo.getNpcId())) {
						// 不删除
						continue;
					}

					npcLives.remove(npcPojo);
					npcDies.add(npcPojo);

					if (npcLives.size() <= num) {
						break;
					}
				}
			}

			// The saved count is num only when num is positive and above the number of fighting
			// NPCs. Otherwise it is the number of fighting NPCs.
			if (num > 0 && num > npcs.size()) {
				siegeNpc.setNumber(num);
			} else {
				siegeNpc.setNumber(npcs.size());
			}
			SiegeManager.npc.updateDB(siegeNpc);
			// 通知战斗信息
			SiegeManager.service.noticeFightMsg(getGroupId(), getSiegeId(),
					buildFightMsg().toByteArray());
		} finally {
			unlock();
		}

		return true;
	}

	public GuildSiegeConfig getConfig() {
		return config;
	}

	public GuildSiegeBaseConfig getBconfig() {
		return bconfig;
	}

	/**
	 * Silently removes the guild's teams, then clears the holder, player and truce, whichever
	 * guild held the point. The collected team status map is returned to the caller.
	 */
	public Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> giveUp(int guildId) {
		Map<Integer, Map<Integer, GuildSiegeTeamStatusInfo>> map = clearTeamByGuildId(
				guildId, false);
		// 更新离灭角色
		siege.setGuildId(0);
		siege.setPlayerId(0);
		siege.setTruceTime(null);
		SiegeManager.siege.updateDB(siege);
		return map;
	}

}
