package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.server.DefaultServerBattle;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.guild.auction.GuildAuctionGoodsConfig;
import com.weldavan.game.db.data.guild.boss.GuildBossBoxConfig;
import com.weldavan.game.db.data.guild.boss.GuildBossBoxConfigProvider;
import com.weldavan.game.db.data.guild.boss.GuildBossBuffConfig;
import com.weldavan.game.db.data.guild.boss.GuildBossBuffConfigProvider;
import com.weldavan.game.db.data.guild.boss.GuildBossConfig;
import com.weldavan.game.db.data.guild.boss.GuildBossConfigProvider;
import com.weldavan.game.db.data.guild.boss.GuildBossNpcEffectConfig;
import com.weldavan.game.db.data.guild.boss.GuildBossNpcEffectConfigProvider;
import com.weldavan.game.db.data.guild.boss.GuildBossStageConfig;
import com.weldavan.game.db.data.guild.boss.GuildBossStageConfigProvider;
import com.weldavan.game.db.data.rewards.CommonRewardsConfig;
import com.weldavan.game.db.data.rewards.CommonRewardsConfigProvider;
import com.weldavan.game.db.data.temp.NpcTemplate;
import com.weldavan.game.db.data.temp.NpcTemplateManager;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.guild.auction.GuildAuctionProvider;
import com.weldavan.game.db.user.guild.boss.EffectPojo;
import com.weldavan.game.db.user.guild.boss.GuildBoss;
import com.weldavan.game.db.user.guild.boss.GuildBossHangUp;
import com.weldavan.game.db.user.guild.boss.GuildBossPojo;
import com.weldavan.game.db.user.guild.boss.GuildBossProvider;
import com.weldavan.game.db.user.guild.boss.GuildBossStagePass;
import com.weldavan.game.db.user.guild.boss.GuildBossStagePassDBQueue;
import com.weldavan.game.db.user.guild.boss.PlayerFormationCd;
import com.weldavan.game.db.user.guild.boss.PlayerFormationCdProvider;
import com.weldavan.game.db.user.guild.boss.PlayerGuildBossBox;
import com.weldavan.game.db.user.guild.boss.PlayerGuildBossBoxProvider;
import com.weldavan.game.db.user.guild.boss.PlayerGuildBossHurt;
import com.weldavan.game.db.user.guild.boss.PlayerGuildBossHurtProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.general.constants.GuildBossConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildBossMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.ranks.GuildBossFirstPassRankInfoList;
import com.weldavan.game.user.ranks.GuildBossHurtRank;
import com.weldavan.game.user.ranks.GuildBossHurtRankList;
import com.weldavan.game.user.ranks.GuildBossPassRankInfo;
import com.weldavan.game.user.ranks.GuildBossPassRankInfoList;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerFormationBattleCdSet;
import com.weldavan.game.user.set.PlayerGuildBossBoxSet;
import com.weldavan.game.user.set.PlayerGuildBossHurtSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.thread.msg.PeriodThread;
import com.weldavan.thread.msg.PeriodThreadEvent;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used as a process-wide singleton through getDefault; the LogicService overrides at the end tie
 * it to open id 134 and make login push the full boss state to the player.
 */
public class GuildBossHelper extends LogicService {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Created eagerly with the class, so the provider fields below are resolved from their own
	 * getDefault singletons while that single instance is constructed.
	 */
	private static final GuildBossHelper DEFAULT = new GuildBossHelper();

	private GuildBossProvider guildBossProvider = GuildBossProvider.getDefault();

	private GuildBossConfigProvider guildBossConfigProvider = GuildBossConfigProvider.getDefault();

	private GuildBossStageConfigProvider stageConfigProvider = GuildBossStageConfigProvider.getDefault();

	private GuildBossBuffConfigProvider buffConfigProvider = GuildBossBuffConfigProvider.getDefault();

	private PlayerFormationCdProvider formationCdProvider = PlayerFormationCdProvider.getDefault();

	private GuildProvider guildProvider = GuildProvider.getDefault();

	private PlayerGuildBossBoxProvider boxProvider = PlayerGuildBossBoxProvider.getDefault();

	/**
	 * Pass-time ranking shared by all guilds, built lazily by getRankPassList with type 204; read
	 * it through that getter because it stays null until first use.
	 */
	private GuildBossPassRankInfoList passRankInfoList;

	/**
	 * First-pass ranking, built lazily by getFirstPassList with type 205; the same rule of going
	 * through the getter applies.
	 */
	private GuildBossFirstPassRankInfoList firstPassRankInfoList;

	/**
	 * Outer key is a rank type and inner key a guild id; recordBlood feeds type 210 with the
	 * damage dealt and type 211 with one per fight, so 210 ranks total damage and 211 ranks
	 * challenge counts. getHurtRankList fills both levels on demand.
	 */
	private Map<Integer, Map<Integer, GuildBossHurtRankList>> hurtRankMap = new ConcurrentHashMap<>();

	/**
	 * Hang-up entries keyed by player id; an entry whose battle time is non-zero is active and is
	 * fought by hangUpBattle on each tick of the period thread, and the whole map is cleared when
	 * that thread's endExec runs.
	 */
	private Map<Integer, GuildBossHangUp> hangUpMap = new ConcurrentHashMap<Integer, GuildBossHangUp>();

	/**
	 * Only one period thread is kept: start and restart close the previous one before replacing
	 * it.
	 */
	private PeriodThread thread;

	public static GuildBossHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Called at startup so hang-up battles resume if the server comes up inside the window between
	 * the two dates built from GUILD_BOSS_END_TIME with second arguments 0 and 30; the thread is
	 * restarted only for the milliseconds left until endDate, so starting 600000 ms before endDate
	 * gives restart(600000).
	 */
	public void init() {
		Date beginDate = TimeUtil.getDate(GuildBossConstants.GUILD_BOSS_END_TIME, 0, 0);
		Date endDate = TimeUtil.getDate(GuildBossConstants.GUILD_BOSS_END_TIME, 30, 0);
		if (TimeUtil.between(new Date(), beginDate, endDate)) {
			restart(endDate.getTime() - System.currentTimeMillis());
		}
	}

	/**
	 * Works in one of two ways chosen by the record's status and persists the record at the end in
	 * every case. With status 4 it rebuilds npcMap from all npc configs, giving each non-boss a
	 * random buff and each npc random camp and role effects; with status 3 it builds each existing
	 * npc's formation only to seed bloodMap with starting hp. chooseStage calls it once in each
	 * status, so entries are generated first and their blood seeded second.
	 */
	public void createNpc(final GuildBoss guildBoss) {
		if (guildBoss.getStatus() == 4) {
			Collection<GuildBossConfig> configList = guildBossConfigProvider.values();
			if (configList != null && !configList.isEmpty()) {
				// Cleared only when at least one config exists, so an empty config set leaves any
				// old entries in place.
				guildBoss.getNpcMap().clear();
				for (GuildBossConfig config : configList) {
					GuildBossPojo pojo = new GuildBossPojo();
					pojo.id = config.getId();
					pojo.dieTime = 0;
					pojo.dieCount = 0;
					// Boss entries get buff id 0; resetBuff skips boss entries when applying
					// buffs, so only the non-boss buff ids take effect.
					if (config.isBoss()) {
						pojo.buffId = 0;
					} else {
						// Picks one id from the config's extra buff list; resetBuff later applies
						// that buff according to the buff config's type and this npc's death
						// state.
						int index = RandomUtil.random(config.getExtraBuffList().size());
						pojo.buffId = config.getExtraBuffList().get(index);
					}

					// Each effect config adds one EffectPojo: a random camp from its camp list,
					// then up to getRoleNum roles from that camp's role list; challenges apply
					// these to the player's formation through resetRoleCampAttribute.
					List<GuildBossNpcEffectConfig> effects = GuildBossNpcEffectConfigProvider.getDefault().get(config.getId());
					if (effects != null && !effects.isEmpty()) {
						for (GuildBossNpcEffectConfig effConfig : effects) {
							// Effect configs with no camps, or whose picked camp has no roles, are
							// skipped and add nothing.
							int size = effConfig.getCampList().size();
							if (size <= 0) {
								continue;
							}
							int camp = effConfig.getCampList().get(RandomUtil.random(size));
							List<Integer> roles = effConfig.getRoleMap().get(camp);
							if (roles == null || roles.isEmpty()) {
								continue;
							}
							// count is roleNum clamped to the list size: roleNum 3 with 5 roles
							// gives 3 random indexes, roleNum 5 with 5 roles copies the whole
							// list, and roleNum 7 with 5 roles gives count 5 but still takes the
							// random path because the sizes differ.
							int count = effConfig.getRoleNum() > roles.size() ? roles.size() : effConfig.getRoleNum();
							List<Integer> effRoles = null;
							if (roles.size() == effConfig.getRoleNum()) {
								effRoles = new ArrayList<>(roles);
							} else {
								effRoles = new ArrayList<>();
								List<Integer> ins = RandomUtil.randomMultiNumber(0, roles.size() - 1, count, true, null);
								if (ins != null && !ins.isEmpty()) {
									for (Integer roleIndex : ins) {
										effRoles.add(roles.get(roleIndex));
									}
								}
							}
							// The pojo keeps the camp, the selected role ids and the effect config
							// id for every later battle against this npc.
							pojo.addEffect(camp, effRoles, effConfig.getId());
						}
					}
					guildBoss.addNpc(config.getId(), pojo);
				}
			}
		} else if (guildBoss.getStatus() == 3) {
			// The formations built here are discarded after each iteration; their only lasting
			// result is the bloodMap entries that resetHp adds for templates not yet recorded, so
			// blood already stored is kept.
			IBattleCubeFormation npcSide = null;
			GuildBossStageConfig stageConfig = null;
			GuildBossConfig config = null;
			for (Entry<Integer, GuildBossPojo> entry : guildBoss.getNpcMap().entrySet()) {
				config = guildBossConfigProvider.get(entry.getKey());
				if (config == null) {
					continue;
				}
				stageConfig = stageConfigProvider.getConfig(guildBoss.getStage(), config.getId());
				if (stageConfig == null) {
					continue;
				}
				npcSide = NpcCubeFactory.getDefault().create(stageConfig.getNpcFormation());
				if (npcSide == null) {
					continue;
				}
				// The order matters: resetFormation runs after the stage and buff additions and
				// before resetHp, so the hp that resetHp records is the one initCurrentHp sets
				// once those additions are in place.
				resetStageAttribute(npcSide, guildBoss, config.getId());
				resetBuff(null, npcSide, guildBoss, config);
				resetFormation(npcSide, null);
				resetHp(npcSide, guildBoss, config.getId());
			}
		}
		// Persisted for every status, including ones neither branch handles.
		guildBossProvider.updateDB(guildBoss);
	}

	/**
	 * Manual opening by the guild owner or a member with competence 2; returns 0 on success or the
	 * code of the first failing check. On success the record goes through status 4 and then 3
	 * under the guild lock, auction members are reset and online members get the new state.
	 */
	public short chooseStage(IUser user, int stage) {
		// The server switch 102 and the player's function 134 are checked before any guild data is
		// read.
		if (!ServerSwitchManager.getDefault().isOpen(102)) {
			return 2333;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 134);
		if (code != 0) {
			return code;
		}
		// Stages above the highest configured stage fail with 1 before any guild lookup.
		if (stage > stageConfigProvider.getMaxStage()) {
			return 1;
		}
		// 玩家公会信息检查
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		// A guild id of 0 or below means the player belongs to no guild.
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		// Only the guild's owner, found through getPlayerId, or a member with competence 2 may
		// open.
		if (guild.getPlayerId() != user.getId() && guildMember.getCompetence() != 2) {
			return 2308;
		}

		// Opening is accepted only within the BATTLE_TIME window.
		if (!TimeUtil.isTimeRange(GuildBossConstants.BATTLE_TIME[0], GuildBossConstants.BATTLE_TIME[1])) {
			return 6918;
		}

		if (guild.getStatus() == 2) {
			return 6915;
		}
		Date time = new Date();

		// The lock covers reading and writing the daily counter and status, so two concurrent
		// openers serialize on the status 2 check.
		guild.lock();
		try {
			GuildBoss guildBoss = GuildBossProvider.getDefault().get(guild.getGuildId());
			// When the daily limit is reached the counter is zeroed only if the last reset lies on
			// an earlier day by betweenDay4Clock; a limit reached yesterday gives a day difference
			// of 1, so the counter resets and opening continues, while a limit reached today
			// returns 6925.
			if (guildBoss.getDailyNum() >= GuildBossConstants.DAILY_OPEN_LIMIT) {
				if (guildBoss.getDailyResetTime() != null
						&& TimeUtil.betweenDay4Clock(guildBoss.getDailyResetTime(), new Date()) <= 0) {
					return 6925;
				} else {
					guildBoss.setDailyNum(0);
					guildBoss.setDailyResetTime(new Date());
					GuildBossProvider.getDefault().updateDB(guildBoss);
				}
			}
			// At most one stage beyond the highest passed: passStage 4 allows stage 5 but rejects
			// stage 6.
			if (stage > guildBoss.getPassStage() + 1) {
				return 6924;
			}

			// Only a record in status 2 can be opened here; this check runs after the
			// daily-counter reset, so a rejected call may still have persisted that reset.
			if (guildBoss.getStatus() != 2) {
				return 6923;
			}

			// Boom is reset and the previous fighters and npcs cleared so the new round starts
			// from an empty npcMap and battle list.
			guild.setBossBoom(0);
			guildProvider.updateDB(guild);
			guildBoss.getBattlePlayerList().clear();
			guildBoss.getNpcMap().clear();
			// Status 4 makes the first createNpc generate the npc entries, buffs and effects.
			guildBoss.setStatus(4);
			createNpc(guildBoss);
			// This open time is the start from which scanning counts CHALLENGE_TIME and from which
			// the end time is derived.
			guildBoss.setOpenTime(time);
			guildBoss.setStatus(3);
			guildBoss.setStage(stage);
			guildBoss.setDailyNum(guildBoss.getDailyNum() + 1);
			guildBoss.setDailyResetTime(new Date());
			guildBossProvider.updateDB(guildBoss);
			// Second call, now with status 3 and the new stage already set, seeds each npc's
			// bloodMap from that stage's configs, which createNpc looks up through
			// guildBoss.getStage().
			createNpc(guildBoss);
		} finally {
			guild.unlock();
		}

		// 重置拍卖参与成员
		GuildAuctionProvider.getDefault().updateMembers(guild.getGuildId(), (byte) 1, new ArrayList<>());

		// Notifications go out after the lock is released; only members with an online user object
		// receive the new state.
		IUser onlineUser = null;
		for (Integer playerId : guild.getMembers()) {
			onlineUser = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (onlineUser != null && onlineUser.isOnline()) {
				sendGuildBossInfo(onlineUser, guild);
			}
		}
		sendGuildDynamic(guild, 22, user.getName());
		logger.info("open guild boss success : {}, {}", user.getId(), guild.getGuildId());
		return 0;
	}

	/**
	 * Bulk opening for every guild that passes checkOpen, moving each record straight to status 3
	 * and then starting one hang-up thread for CHALLENGE_TIME. Unlike chooseStage it neither takes
	 * the guild lock nor clears npcMap, so createNpc's status 3 branch only seeds blood for npcs
	 * already present.
	 */
	public void serverOpen() {
		short code = 0;
		for (Guild guild : guildProvider.values()) {
			code = checkOpen(guild);
			if (code != 0) {
				continue;
			}
			GuildBoss guildBoss = GuildBossProvider.getDefault().get(guild.getGuildId());
			// A locked stage wins; otherwise a stage of 0 becomes passStage + 1 capped at the
			// maximum, so passStage 9 with max 10 gives 10 and passStage 10 also gives 10. A
			// non-zero unlocked stage is kept.
			if (guildBoss.getLockStage() != 0) {
				guildBoss.setStage(guildBoss.getLockStage());
			} else {
				if (guildBoss.getStage() == 0) {
					int maxStage = GuildBossStageConfigProvider.getDefault().getMaxStage();
					guildBoss.setStage(guildBoss.getPassStage() + 1 >= maxStage ? maxStage : guildBoss.getPassStage() + 1);
				}
			}

			guildBoss.setOpenTime(new Date());
			guildBoss.setStatus(3);
			guildBossProvider.updateDB(guildBoss);
			createNpc(guildBoss);
			// 重置拍卖参与成员
			GuildAuctionProvider.getDefault().updateMembers(guild.getGuildId(), (byte) 1, new ArrayList<>());
			IUser onlineUser = null;
			for (Integer playerId : guild.getMembers()) {
				onlineUser = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (onlineUser != null && onlineUser.isOnline()) {
					sendGuildBossInfo(onlineUser, guild);
				}
			}
			sendGuildDynamic(guild, 22);
		}
		// Started once after all guilds, so every guild shares the same thread and hang-up map.
		start();
	}

	/**
	 * Stores the stage that the next-day reset and bulk openings will use, after the same
	 * owner/competence checks as opening; the stage must not exceed passStage + 1 or the
	 * configured maximum. Online members then receive message 6914 with the current stage and the
	 * new lock stage.
	 */
	public short updateLockStage(IUser user, int stage) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		if (guild.getPlayerId() != user.getId() && guildMember.getCompetence() != 2) {
			return 2308;
		}
		GuildBoss guildBoss = GuildBossProvider.getDefault().get(guild.getGuildId());
		if (stage > guildBoss.getPassStage() + 1 || stage > GuildBossStageConfigProvider.getDefault().getMaxStage()) {
			return 6924;
		}

		guildBoss.setLockStage(stage);
		guildBossProvider.updateDB(guildBoss);

		S2CGuildBossMsg.GuildBossStageResponse.Builder builder = S2CGuildBossMsg.GuildBossStageResponse.newBuilder();
		builder.setStage(guildBoss.getStage());
		builder.setLockStage(stage);
		IUser member = null;
		for (int playerId : guild.getMembers()) {
			member = UserHelper.getDefault().getOnlineByPlayerId(playerId);
			if (member != null) {
				CmdUtils.sendCMD(member, new CommandMessage(6914, builder.build().toByteArray()));
			}
		}
		return 0;
	}

	/**
	 * Puts a record into status 4 with its open time set to the date built from
	 * GUILD_BOSS_END_TIME, counts one daily opening and generates npcs; both callers,
	 * triggerGuildBoss and scanning, hold the guild lock around it. A hang-up turned on during
	 * status 4 takes this open time as its first battle time.
	 */
	public void serverOpen(Guild guild, GuildBoss guildBoss) {
		guild.setBossBoom(0);
		guildProvider.updateDB(guild);
		guildBoss.getNpcMap().clear();
		guildBoss.setOpenTime(TimeUtil.getDate(GuildBossConstants.GUILD_BOSS_END_TIME, 0, 0));
		guildBoss.setStatus(4);
		guildBoss.setDailyNum(guildBoss.getDailyNum() + 1);
		guildBoss.setDailyResetTime(new Date());
		guildBossProvider.updateDB(guildBoss);
		createNpc(guildBoss);
		// 重置拍卖参与成员
		GuildAuctionProvider.getDefault().updateMembers(guild.getGuildId(), (byte) 1, new ArrayList<>());
		IUser onlineUser = null;
		for (Integer playerId : guild.getMembers()) {
			onlineUser = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (onlineUser != null && onlineUser.isOnline()) {
				sendGuildBossInfo(onlineUser, guild);
			}
		}
	}

	/**
	 * Stage selection by the owner or a competence-2 member while the record is not in status 3;
	 * it writes both stage and lockStage, broadcasts message 6914 to online members and adds guild
	 * log 31 with the role label, player name and stage.
	 */
	public short selectStage(IUser user, int stage, int lockStage) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		if (guild.getPlayerId() != user.getId() && guildMember.getCompetence() != 2) {
			return 2308;
		}
		GuildBoss guildBoss = GuildBossProvider.getDefault().get(guild.getGuildId());
		if (stage > guildBoss.getPassStage() + 1 || stage > GuildBossStageConfigProvider.getDefault().getMaxStage()) {
			return 6924;
		}

		if (guildBoss.getStatus() == 3) {
			return 6926;
		}

		guildBoss.setStage(stage);
		guildBoss.setLockStage(lockStage);
		// In status 1 the selection time is stored; scanning's next-day reset sees it, keeps this
		// stage instead of advancing to passStage + 1, and then clears it.
		if (guildBoss.getStatus() == 1) {
			guildBoss.setSelectTime(new Date());
		}
		guildBossProvider.updateDB(guildBoss);

		S2CGuildBossMsg.GuildBossStageResponse.Builder builder = S2CGuildBossMsg.GuildBossStageResponse.newBuilder();
		builder.setStage(stage);
		builder.setLockStage(lockStage);
		IUser member = null;
		for (int playerId : guild.getMembers()) {
			member = UserHelper.getDefault().getOnlineByPlayerId(playerId);
			if (member != null) {
				CmdUtils.sendCMD(member, new CommandMessage(6914, builder.build().toByteArray()));
			}
		}
		// The label is the first string for the guild owner, the second for a competence-2 member,
		// and empty otherwise.
		String competence = "";
		if (guild.getPlayerId() == user.getId()) {
			competence = "宗主";
		} else if (guildMember.getCompetence() == 2) {
			competence = "副宗主";
		}

		sendGuildDynamic(guild, 31, competence, user.getName(), stage);
		return 0;
	}

	/**
	 * Starts a manual fight with formation type 15 or 16 against one npc entry; on success the
	 * battle is sent to the client and the result later arrives in resultExec, which hands it to
	 * recordBlood. Cool-downs and hang-up state are checked first, and the status check, fight
	 * set-up, cool-down writes and triggers all happen under the guild lock.
	 */
	public short challenge(IUser user, final int npcId, final int type) {
		if (!ServerSwitchManager.getDefault().isOpen(102)) {
			return 2333;
		}

		short code = PlayerFuncOpenUtil.isOpen(user, 134);
		if (code != 0) {
			return code;
		}
		// Only formation types 15 and 16 are accepted; type 16 also requires the player's stage id
		// to reach FORMATION_TYPE_16.
		if (type != 15 && type != 16) {
			return 1;
		}
		if (type == 16 && !checkOpenType16(user)) {
			return 23;
		}

		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}

		long nowTime = System.currentTimeMillis();
		final GuildBoss gb = GuildBossProvider.getDefault().get(guild.getGuildId());
		PlayerFormationBattleCdSet cdSet = formationCdProvider.get(user.getId());

		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		// The record's guildBossCd is a shared cool-down: once it has passed, every type 15 and 16
		// row has its battle time cleared, so both formations become available again.
		if (nowTime >= playerRecord.getGuildBossCd()) {
			for (PlayerFormationCd cd : cdSet.values()) {
				if (cd.getType() != 15 && cd.getType() != 16) {
					continue;
				}
				cd.setBattleTime(0);
				formationCdProvider.updateDB(cd);
			}
		}
		// A row with a non-zero battle time blocks that formation even after its own time passes,
		// until the shared cool-down clears it above.
		PlayerFormationCd gbPlayer = cdSet.get(type);
		if (gbPlayer != null && gbPlayer.getBattleTime() != 0) {
			return 6921;
		}

		// An active hang-up blocks manual challenges for the same player with 6928.
		GuildBossHangUp up = hangUpMap.get(user.getId());
		if (up != null && up.getBattleTime() != 0) {
			return 6928;
		}

		// npcId is expected to name an existing config, since config.getId() is called below
		// without a check.
		GuildBossConfig config = GuildBossConfigProvider.getDefault().get(npcId);

		// 加锁
		guild.lock();
		try {
			// Status is checked inside the lock, the same lock under which scanning changes the
			// status.
			if (gb.getStatus() != 3) {
				return 6920;
			}
			GuildBossPojo pojo = gb.getNpcMap().get(npcId);
			if (pojo == null) {
				return 1;
			}

			GuildBossStageConfig stageConfig = stageConfigProvider.getConfig(gb.getStage(), config.getId());
			if (stageConfig == null) {
				return 1;
			}
			IBattleCubeFormation npcSide = NpcCubeFactory.getDefault().create(stageConfig.getNpcFormation(), false);
			if (npcSide == null) {
				return 1;
			}

			// The player's saved formation for this type; fewer than one unit returns 514.
			PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type,
					true);
			if (formation.count() < 1) {
				return 514;
			}

			// The attribute steps below run in a fixed order: stage attributes, buffs for both
			// sides, this npc's camp effects on the player, then resetFormation recomputes both
			// sides and resetHp overwrites npc hp with the stored shared blood.
			IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);

			// 重置关卡npc属性
			resetStageAttribute(npcSide, gb, config.getId());
			// Boss和小怪加成属性
			resetBuff(battleFormation, npcSide, gb, config);
			// 设置效果属性
			resetRoleCampAttribute(battleFormation, pojo);
			// 重置阵容
			resetFormation(npcSide, battleFormation);

			// 重置血量
			boolean flag = resetHp(npcSide, gb, type, user.getId(), config.getId());
			// resetHp also writes this player's cool-down row for the type with the npc id and a
			// blood snapshot, creating it when missing, which is why the later cdSet.get(type)
			// needs no null check; false means some npc unit lacks an NpcTemplate.
			if (!flag) {
				return 1;
			}

			// Battle type 7 goes to the client; the params array carries config, type and stage
			// config in that order, and both recordBlood and getSuppressPower read them by those
			// indexes.
			BattleCmdUtil.createDefaultBattle(user, (byte) 7, //
					battleFormation, npcSide, //
					new BattleJobSubmit(new Object[] { config, type, stageConfig }) {

						@Override
						public void resultExec(IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder resultBuilder) {
							// The client's FightEndRequest live list supplies each npc's remaining
							// hp to recordBlood; the returned damage and the npc id go into the
							// result message.
							int hurt = GuildBossHelper.this.recordBlood(roundBattle,
									((C2SFightMsg.FightEndRequest) roundBattle.getRoundData()).getLivelistList(), getParams());
							Object[] params = getParams();
							if (params != null && params.length > 0) {
								GuildBossConfig config = (GuildBossConfig) params[0];
								resultBuilder.setId(config.getId());
								resultBuilder.setHurt(hurt);
							}
						}

						// Suppress power comes from the stage config's power when it is present,
						// otherwise from the default implementation.
						@Override
						public long getSuppressPower(IRoundBattle roundBattle) {
							Object[] params = getParams();
							if (params != null && params.length >= 3) {
								GuildBossStageConfig config = (GuildBossStageConfig) params[2];
								if (config != null) {
									return config.getPower();
								}
							}
							return super.getSuppressPower(roundBattle);
						}
					});

			// 设置挑战CD时间
			flag = true;
			// flag stays true only when no type 15 or 16 row still has a future battle time,
			// checked before this type's row is updated.
			for (PlayerFormationCd cd : cdSet.values()) {
				if (cd.getType() == 15 || cd.getType() == 16) {
					if (cd.getBattleTime() > nowTime) {
						flag = false;
						break;
					}
				}
			}
			// With CHALLENGE_CD 60: a type 15 fight at time t sets that row and the shared
			// cool-down to t+60s; a type 16 fight at t+10 sees the type 15 row still in the
			// future, so only its own row becomes t+70 and the shared value stays t+60, after
			// which the next check clears both rows.
			long nextTime = System.currentTimeMillis() + GuildBossConstants.CHALLENGE_CD * 1000;
			gbPlayer = cdSet.get(type);
			gbPlayer.setBattleTime(nextTime);
			formationCdProvider.updateDB(gbPlayer);
			if (flag) {
				playerRecord.setGuildBossCd(nextTime);
				PlayerRecordProvider.getDefault().updateDB(playerRecord);
			}
			// The client receives the new cool-downs right away, before the battle result arrives.
			sendUpdateCdMsg(user);

			// 挑战Boss后报名拍卖活动
			GuildAuctionProvider.getDefault().addMember(guild.getGuildId(), (byte) 1, user.getId());

			// Mission and theme triggers fire for each started challenge, not for each result.
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(300, 1));
			PlayerPracticeMissionHelper.getDefault().trigger(user, 2701, 1, 0);
			PlayerThemeRoleHelper.getDefault().trigger(user, 3313, 1, 0, 0);
		} finally {
			guild.unlock();
		}
		return 0;
	}

	/**
	 * Applies each camp/role effect chosen for this npc entry in createNpc to the player's
	 * formation.
	 */
	private void resetRoleCampAttribute(IBattleCubeFormation battleFormation, GuildBossPojo pojo) {
		for (EffectPojo effect : pojo.effectList) {
			BattleUtil.addGuildBossRoleCampAttribute(battleFormation, effect.camp, effect.roles, effect.effecId);
		}
	}

	/**
	 * Walks the non-boss entries of npcMap and applies each one's buff by buff config type: type 0
	 * while that npc is alive (dieTime 0), type 1 while it is dead, and type 2 scaled by its
	 * dieCount once it has died at least once. battleFormation may be null, as from createNpc, and
	 * buffs aimed at the player side are then dropped by buffAmend.
	 */
	public void resetBuff(IBattleCubeFormation battleFormation, IBattleCubeFormation npcSide, GuildBoss gb,
			GuildBossConfig config) {
		GuildBossConfig npcConfig = null;
		GuildBossBuffConfig buffConfig = null;
		for (GuildBossPojo pojo : gb.getNpcMap().values()) {
			npcConfig = GuildBossConfigProvider.getDefault().get(pojo.id);
			if (npcConfig.isBoss()) {
				continue;
			}
			buffConfig = buffConfigProvider.get(pojo.buffId);
			if (buffConfig == null) {
				continue;
			}
			// 小怪buff加成
			if (buffConfig.getType() == 1 && pojo.dieTime != 0) {
				buffAmend(buffConfig, npcSide, battleFormation, 0, config);
			} else if (buffConfig.getType() == 0 && pojo.dieTime == 0) {
				buffAmend(buffConfig, npcSide, battleFormation, 0, config);
			} else if (buffConfig.getType() == 2 && pojo.dieCount > 0) {
				// Only type 2 passes the die count, so its effect grows with each death; dieCount
				// 3 passes 3.
				buffAmend(buffConfig, npcSide, battleFormation, pojo.dieCount, config);
			}
		}
	}

	/**
	 * Loads the shared blood into a fresh npc formation for one player's fight. For each npc unit
	 * it records the unit's current hp as starting blood the first time its template id is seen,
	 * sets the unit's hp to the stored blood, and saves this player's row for the type with the
	 * npc id and that blood; with several units the row ends with the last unit's value. Returns
	 * false as soon as a unit's template is not an NpcTemplate.
	 */
	public boolean resetHp(IBattleCubeFormation npcSide, GuildBoss gb, int type, int playerId, int id) {
		int roleId;
		NpcTemplate template = null;
		GuildBossPojo pojo;
		for (IBattleUnit unit : npcSide.array()) {
			if (unit != null) {
				template = null;
				if (unit.getTemplate() instanceof NpcTemplate) {
					template = (NpcTemplate) unit.getTemplate();
				}
				if (template == null) {
					return false;
				}
				roleId = template.getId();
				pojo = gb.getNpcMap().get(id);
				if (pojo != null) {
					if (!pojo.bloodMap.containsKey(roleId)) {
						pojo.bloodMap.put(roleId, unit.attributes().currentHp);
					}
					unit.attributes().setCurrentHp(pojo.bloodMap.get(roleId));
					// The row's blood is the snapshot recordBlood later compares with the reported
					// hp to detect damage other players dealt meanwhile.
					PlayerFormationBattleCdSet cdSet = formationCdProvider.get(playerId);
					PlayerFormationCd gbPlayer = cdSet.get(type);
					// Created and inserted on first use, so the cool-down set holds an entry for
					// this type from then on.
					if (gbPlayer == null) {
						gbPlayer = new PlayerFormationCd();
						gbPlayer.setType(type);
						gbPlayer.setPlayerId(playerId);
						gbPlayer.setId(id);
						gbPlayer.setBlood(pojo.bloodMap.get(roleId));
						cdSet.put(gbPlayer);
						formationCdProvider.insertDB(gbPlayer);
					} else {
						gbPlayer.setId(id);
						gbPlayer.setBlood(pojo.bloodMap.get(roleId));
						formationCdProvider.updateDB(gbPlayer);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Seeding-only variant used by createNpc: it adds missing bloodMap entries from each unit's
	 * current hp and leaves the units and cool-down rows untouched.
	 */
	public boolean resetHp(IBattleCubeFormation npcSide, GuildBoss gb, int id) {
		int roleId;
		NpcTemplate template = null;
		GuildBossPojo pojo;
		for (IBattleUnit unit : npcSide.array()) {
			if (unit != null) {
				template = null;
				if (unit.getTemplate() instanceof NpcTemplate) {
					template = (NpcTemplate) unit.getTemplate();
				}
				if (template == null) {
					return false;
				}
				roleId = template.getId();
				pojo = gb.getNpcMap().get(id);
				if (pojo != null) {
					if (!pojo.bloodMap.containsKey(roleId)) {
						pojo.bloodMap.put(roleId, unit.attributes().currentHp);
					}
				}
			}
		}
		return true;
	}

	/**
	 * 重置阵容属性
	 *
	 * @param npcSide       npc阵容
	 * @param battleFormation 玩家阵容
	 */
	public void resetFormation(IBattleCubeFormation npcSide, IBattleCubeFormation battleFormation) {
		// Either side may be null and is then skipped; each unit is flushed, cleared of percent
		// values and given its initial current hp.
		if (battleFormation != null) {
			for (IBattleUnit unit : battleFormation.array()) {
				if (unit != null) {
					unit.attributes().flush();
					unit.attributes().clearPercent();
					unit.attributes().initCurrentHp();
				}
			}
		}
		if (npcSide != null) {
			for (IBattleUnit unit : npcSide.array()) {
				if (unit != null) {
					unit.attributes().flush();
					unit.attributes().clearPercent();
					unit.attributes().initCurrentHp();
				}
			}
		}
	}

	/**
	 * 重置关卡属性
	 *
	 * @param npcSide
	 * @param gb
	 * @param npcId
	 */
	public void resetStageAttribute(IBattleCubeFormation npcSide, GuildBoss gb, int npcId) {
		// Adds the attributes of the stage config for the record's current stage and this npc id
		// to the npc side.
		BattleUtil.addGuildBossStageAttribute(npcSide, stageConfigProvider.getConfig(gb.getStage(), npcId));
	}

	/**
	 * 在开启时间段内触发Boss预告
	 *
	 * @param guild
	 */
	public void triggerGuildBoss(Guild guild) {
		// Called from scanning for every guild; guilds failing checkOpen are left untouched.
		short code = checkOpen(guild);
		if (code != 0) {
			return;
		}

		boolean notify = false;
		GuildBoss guildboss = guildBossProvider.get(guild.getGuildId());
		// Status 0 or 2 is checked again after taking the lock so a record opened meanwhile by
		// another locked path is not opened a second time.
		if (guildboss.getStatus() == 0 || guildboss.getStatus() == 2) {
			// 公会加锁
			guild.lock();
			try {
				if (guildboss.getStatus() == 0 || guildboss.getStatus() == 2) {

					// Opening happens only between GUILD_BOSS_START_TIME and GUILD_BOSS_END_TIME.
					if (TimeUtil.isTimeRange(GuildBossConstants.GUILD_BOSS_START_TIME, GuildBossConstants.GUILD_BOSS_END_TIME)) {
						serverOpen(guild, guildboss);
						notify = true;
					}
				}
			} finally {
				guild.unlock();
			}
		}
		// A status 4 record with no npcs gets them generated here, outside the lock.
		if (guildboss.getStatus() == 4 && guildboss.getNpcMap().isEmpty()) {
			createNpc(guildboss);
			notify = true;
		}
		if (notify) {
			IUser user = null;
			for (Integer playerId : guild.getMembers()) {
				user = UserHelper.getDefault().getUserByPlayerId(playerId);
				// clearBox runs for every member id, including those without a user object, since
				// it returns early on null; boxes therefore restart at each new opening.
				clearBox(user);
				if (user != null && user.isOnline()) {
					sendGuildBossInfo(user);
				}
			}
		}
	}

	/**
	 * 判断公会是否可以开启Boss
	 *
	 * @param guild
	 * @return 0可以开启, 否则为错误码
	 */
	public short checkOpen(Guild guild) {
		if (guild.getLevel() < GuildBossConstants.GUILD_BOSS_OPEN_LEVEL) {
			return 6913;
		}
		if (guild.getStatus() == 2) {
			return 6915;
		}
		if (!RoadHelper.getDefault().isOpenByFuncType(130)) {
			return 10;
		}
		return 0;
	}

	/**
	 * 定时检测公会Boss状态
	 * <ul>
	 * <li>1.挑战时间结束时结算</li>
	 * <li>2.跨天后重置Boss和伤害排行信息</li>
	 * <li>3.挑战阶段检测Npc死亡和复活</li>
	 * <li>4.重置每日开启次数并发放奖励</li>
	 * </ul>
	 */
	public void scanning() {
		// Runs the guild state machine once per call for every guild; the first step may open the
		// activity, after which the lock guards the timeout, next-day reset, counter reset and
		// reward steps. isUpdate decides whether the record is persisted and pushed to online
		// members at the end.
		if (guildProvider.size() <= 0) {
			return;
		}
		boolean isUpdate = false;
		Guild guild = null;
		GuildBoss guildboss = null;
		// Current time in seconds, the same unit used for npc die times.
		int nowTime = (int) (System.currentTimeMillis() / 1000);
		int time = 0;
		for (Guild gg : guildProvider.values()) {
			guild = gg;
			guildboss = guildBossProvider.get(guild.getGuildId());
			if (guildboss == null) {
				continue;
			}
			triggerGuildBoss(guild);
			isUpdate = false;
			// 加锁
			guild.lock();
			try {

				if (guildboss.getStatus() == 3) {
					time = nowTime - guildboss.getOpenTimeForInt();
					// After CHALLENGE_TIME seconds the round ends without a kill: status 1, result
					// 0, reward mail pending (reward 1), and showStage keeps the fought stage for
					// the box and reward lookups.
					if (time >= GuildBossConstants.CHALLENGE_TIME) {
						guildboss.setStatus(1);
						guildboss.setTriggerTime(null);
						Date date = new Date();
						guildboss.setResult(0);
						guildboss.setReward(1);
						// End time is open time plus CHALLENGE_TIME rather than now, so a late
						// scan does not shift it; with an open time at second 0 and CHALLENGE_TIME
						// 1800 the end is second 1800 even if the scan runs at second 1805.
						date.setTime(guildboss.getOpenTime().getTime() + GuildBossConstants.CHALLENGE_TIME * 1000);
						guildboss.setEndTime(date);
						guildboss.setShowStage(guildboss.getStage());
						sendGuildDynamic(guild, 25);
						// Boxes that reached their target but were not claimed are mailed, and all
						// boxes of members with a user object are reset.
						sendBoxMail(guild, guildboss);
						isUpdate = true;
					} else {
						// While the round runs, dead npcs get their die time stamped, and at most
						// one npc whose revive time has elapsed is revived.
						checkDieTimeZero(guild);
						checkNpcRevive(guild);
					}
				}
				if (guildboss.getStatus() == 1) {
					// Once the end time lies on an earlier day by betweenDay4Clock, the record is
					// cleared to status 0, the next stage chosen, the damage rankings, hurt sets
					// and boxes reset, and serverOpen immediately puts it into status 4.
					long day = TimeUtil.betweenDay4Clock(guildboss.getEndTime(), new Date());
					if (day > 0) {
						guildboss.setStatus(0);
						guildboss.setTriggerTime(null);
						guildboss.setOpenTime(null);
						guildboss.getNpcMap().clear();
						// Next stage: lockStage if set, else the stage picked by selectStage while
						// in status 1, else passStage + 1 capped at the maximum, so passStage 3
						// with max 10 gives 4.
						if (guildboss.getLockStage() != 0) {
							guildboss.setStage(guildboss.getLockStage());
						} else {
							if (guildboss.getSelectTime() != null) {
								guildboss.setStage(guildboss.getStage());
							} else {
								int maxStage = GuildBossStageConfigProvider.getDefault().getMaxStage();
								guildboss.setStage(guildboss.getPassStage() + 1 >= maxStage ? maxStage : guildboss.getPassStage() + 1);
							}
						}
						guildboss.setSelectTime(null);
						// Both per-guild rankings, total damage and challenge count, start empty
						// for the new round.
						getHurtRankList(guild, 210).clear();
						getHurtRankList(guild, 211).clear();
						PlayerGuildBossHurtSet set = null;
						IUser user = null;
						for (Integer playerId : guild.getMembers()) {
							set = PlayerGuildBossHurtProvider.getDefault().get(playerId);
							set.reset();
							user = UserHelper.getDefault().getUserByPlayerId(playerId);
							clearBox(user);
						}
						serverOpen(guild, guildboss);
						isUpdate = true;
					}
				}

				// The daily opening counter restarts on a new day, or right away when no reset
				// time was recorded.
				if (guildboss.getDailyNum() != 0 && (guildboss.getDailyResetTime() == null
						|| TimeUtil.betweenDay4Clock(guildboss.getDailyResetTime(), new Date()) > 0)) {
					guildboss.setDailyNum(0);
					guildboss.setDailyResetTime(new Date());
					isUpdate = true;
				}

				// Reward mail goes out only once a day has passed since the end time and while
				// reward is still 1.
				if (checkReward(guildboss)) {
					sendAwardMail(guildboss);
				}

				// Persisted and pushed only when a status change or counter reset happened in this
				// pass.
				if (isUpdate) {
					guildBossProvider.updateDB(guildboss);

					IUser onlineUser = null;
					for (Integer playerId : guild.getMembers()) {
						onlineUser = UserHelper.getDefault().getUserByPlayerId(playerId);
						if (onlineUser != null && onlineUser.isOnline()) {
							sendGuildBossInfo(onlineUser);
						}
					}
				}
			} finally {
				guild.unlock();
			}
		}
	}

	/**
	 * For each member with a user object, merges the resources of every box in status 1 into one
	 * attached mail and resets each of that member's boxes to progress 0 and status 0; members
	 * with no user object keep their boxes.
	 */
	public void sendBoxMail(Guild guild, GuildBoss guildBoss) {
		PlayerGuildBossBoxSet boxSet = null;
		List<DropItem> items;
		GuildBossBoxConfig config;
		IUser user = null;
		for (Integer playerId : guild.getMembers()) {
			user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (user == null) {
				continue;
			}
			boxSet = boxProvider.get(playerId);
			items = new ArrayList<DropItem>();
			for (PlayerGuildBossBox box : boxSet.values()) {
				if (box.getStatus() == 1) {
					config = GuildBossBoxConfigProvider.getDefault().get(box.getId());
					if (config != null && config.getResources() != null && config.getResources().length > 0) {
						ItemUtil.mergeResToItem(items, config.getResources());
					}
				}
				// Boxes are reset whether or not they were mailed, so claimed boxes in status 2
				// also start over.
				box.setProgress(0);
				box.setStatus((byte) 0);
				boxProvider.updateDB(box);
			}
			if (!items.isEmpty()) {
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 33, playerId, 2608, ItemUtil.formatItems(items));
			}
		}
	}

	/**
	 * Sends the guild's damage ranking for type 1 and the challenge-count ranking for any other
	 * type as message 6928; the caller's own rank and value stay 0 when the caller is not listed.
	 */
	public short getHurtRank(IUser user, int type) {
		if (!ServerSwitchManager.getDefault().isOpen(102)) {
			return 2333;
		}
		// 玩家公会信息检查
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}

		GuildBossHurtRankList rankList = null;
		if (type == 1) {
			rankList = getHurtRankList(guild, 210);
		} else {
			rankList = getHurtRankList(guild, 211);
		}

		S2CGuildBossMsg.GuildBossHurtNumRankResponse.Builder builder = S2CGuildBossMsg.GuildBossHurtNumRankResponse.newBuilder();
		long myValue = 0;
		int myRank = 0;
		if (rankList != null) {
			S2CGuildBossMsg.HurtNumRankInfo.Builder msg = null;
			for (GuildBossHurtRank rank : rankList.values()) {
				msg = S2CGuildBossMsg.HurtNumRankInfo.newBuilder();
				IUser target = UserHelper.getDefault().getUserByPlayerId(rank.getId());
				msg.setName(target != null ? target.getName() : "");
				msg.setRank(rank.getRanking());
				msg.setValue(rank.getValue());
				if (rank.getKey() == user.getId()) {
					myRank = rank.getRanking();
					myValue = rank.getValue();
				}
				builder.addInfo(msg);
			}
		}
		builder.setMyRank(myRank);
		builder.setMyValue(myValue);
		builder.setType(type);

		CmdUtils.sendCMD(user, new CommandMessage(6928, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * Removes the player's entries from both per-guild rankings and drops any hang-up entry.
	 */
	public void quitGuild(Guild guild, int playerId) {
		removeHurt(guild, playerId, 210);
		removeHurt(guild, playerId, 211);
		GuildBossHangUp hp = hangUpMap.get(playerId);
		if (hp != null) {
			synchronized (hangUpMap) {
				if (hp != null) {
					hangUpMap.remove(playerId);
				}
			}
		}
	}

	/**
	 * Deletes the player's hurt row of this type from the set and the database and removes the
	 * player from the guild's ranking; any exception is printed and not rethrown, so quitGuild
	 * still goes on to the next type.
	 */
	public void removeHurt(Guild guild, int playerId, int type) {
		try {
			PlayerGuildBossHurtSet hurtSet = PlayerGuildBossHurtProvider.getDefault()
					.get(playerId);
			PlayerGuildBossHurt hurt = hurtSet.get(type);
			hurtSet.remove(Integer.valueOf(type));
			if (hurt != null) {
				PlayerGuildBossHurtProvider.getDefault().deleteDB(hurt);
			}
			getHurtRankList(guild, type).remove(playerId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测Npc复活, 每次最多复活一个
	 */
	public boolean checkNpcRevive(Guild guild) {
		// An npc revives once reviveTime seconds have passed since its die time; dieTime 1000 with
		// reviveTime 300 revives at 1300 or later. Its bloodMap is rebuilt and the loop stops
		// after the first revival.
		int nowTime = (int) (System.currentTimeMillis() / 1000);
		GuildBoss gb = guildBossProvider.get(guild.getGuildId());
		GuildBossStageConfig stageConfig = null;
		UnitInstanceAttributes att = null;
		GuildBossConfig config = null;
		boolean isPush = false;
		guild.lock();
		try {
			for (GuildBossPojo pojo : gb.getNpcMap().values()) {
				if (pojo.dieTime == 0) {
					continue;
				}
				config = guildBossConfigProvider.get(pojo.id);
				if (config == null) {
					continue;
				}
				if (nowTime - pojo.dieTime < config.getReviveTime()) {
					continue;
				}

				stageConfig = stageConfigProvider.getConfig(gb.getStage(), pojo.id);
				if (stageConfig == null) {
					continue;
				}

				// Old blood is dropped and each template in the stage formation gets full hp from
				// its template attributes plus the stage config's attribute array; slots holding 0
				// and unknown templates are skipped.
				pojo.bloodMap.clear();

				pojo.dieTime = 0;
				NpcTemplate npcTemplate = null;
				for (int npcId : stageConfig.getNpcFormation()) {
					if (npcId == 0) {
						continue;
					}
					npcTemplate = NpcTemplateManager.getDefault().get(npcId);
					if (npcTemplate == null) {
						continue;
					}
					att = npcTemplate.attributes.copy();
					AttributesHelper.addImmediately(att.values, stageConfig.getArray());
					att.initCurrentHp();
					pojo.bloodMap.put(npcTemplate.getId(), att.currentHp);
				}
				isPush = true;
				break;
			}
		} finally {
			guild.unlock();
		}
		// Members are notified and the record persisted after the lock is released, and only when
		// an npc revived.
		if (isPush) {
			IUser user = null;
			for (Integer playerId : guild.getMembers()) {
				user = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (user != null && user.isOnline()) {
					sendGuildBossInfo(user, guild);
				}
			}
			guildBossProvider.updateDB(gb);
		}
		return isPush;
	}

	/**
	 * Stamps a die time and increments the die count for npcs whose isDead() is true but whose die
	 * time is still 0, then sends those entries to online members as message 6921 and persists.
	 * scanning runs it before checkNpcRevive, so a newly stamped npc starts its revive countdown
	 * here.
	 */
	public void checkDieTimeZero(Guild guild) {
		GuildBoss gb = guildBossProvider.get(guild.getGuildId());
		List<GuildBossPojo> list = new ArrayList<>();
		for (GuildBossPojo pojo : gb.getNpcMap().values()) {
			if (pojo.dieTime == 0 && pojo.isDead()) {
				pojo.dieTime = (int) (System.currentTimeMillis() / 1000);
				pojo.dieCount++;
				list.add(pojo);
			}
		}
		if (!list.isEmpty()) {
			S2CGuildBossMsg.UpdateGuildBossNpcInfo.Builder builder = S2CGuildBossMsg.UpdateGuildBossNpcInfo
					.newBuilder();
			S2CGuildBossMsg.GuildBossNpcInfo.Builder npcBuilder = null;
			for (GuildBossPojo pojo : list) {
				npcBuilder = S2CGuildBossMsg.GuildBossNpcInfo.newBuilder();
				npcBuilder.setNpcId(pojo.id);
				npcBuilder.setCurrentBlood(pojo.getBlood());
				npcBuilder.setDieTime(pojo.dieTime);
				npcBuilder.setBossBuff(pojo.buffId);
				npcBuilder.setDieCount(pojo.dieCount);
				builder.addNpcInfo(npcBuilder);
			}

			IUser user = null;
			for (Integer playerId : guild.getMembers()) {
				user = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (user != null && user.isOnline()) {
					CmdUtils.sendCMD(user, new CommandMessage(6921, builder.build().toByteArray()));
				}
			}
			guildBossProvider.updateDB(gb);
		}
	}

	/**
	 * 小怪buff加成处理
	 *
	 * @param buffConfig
	 * @param npcSide
	 * @param playerSide
	 * @param npcDieCount
	 * @param config
	 */
	private void buffAmend(GuildBossBuffConfig buffConfig, IBattleCubeFormation npcSide, IBattleCubeFormation playerSide, int npcDieCount, GuildBossConfig config) {
		// directType 0 strengthens the npc side and is applied only when the fought npc is the
		// boss; directType 1 targets the player side; any other value, or a null side, adds
		// nothing.
		IBattleCubeFormation cube = null;
		if (buffConfig.getDirectType() == 0) {
			if (!config.isBoss()) {
				return;
			}
			cube = npcSide;
		} else if (buffConfig.getDirectType() == 1) {
			cube = playerSide;
		}
		if (cube == null) {
			return;
		}
		BattleUtil.addGuildBossAttribute(cube, buffConfig, npcDieCount);
	}

	/**
	 * 记录每一次血量战报
	 *
	 * @param battle
	 * @param roleList
	 * @param params
	 * @return
	 */
	public int recordBlood(IRoundBattle battle, List<C2SFightMsg.LiveRole> roleList, Object[] params) {
		// Turns one finished fight into shared state: it compares the reported npc hp with the
		// stored blood, works out this player's damage, caps it with the stage's limit, writes the
		// new blood into npcMap, decides the outcome through battleHandle, then notifies the
		// guild, advances boxes and updates both rankings. Returns the damage as an int, or 0 when
		// there is no holder, no guild, or an npc unit has no live-role entry.
		double maxHp = 0;
		int currentHp = 0;
		double damage = 0.00d;
		double setBlood = 0.00d;
		int recordHp = 0;
		int storedHp = 0;
		boolean resetBlood = false;
		IUser user = battle.getHolder();
		if (user == null) {
			return 0;
		}

		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		Guild guild = null;
		if (guildMember.getGuildId() != 0) {
			guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		}
		if (guild == null) {
			return 0;
		}

		// Indexes follow the params built in challenge and hangUpBattle: npc config, formation
		// type, stage config.
		GuildBossConfig config = (GuildBossConfig) params[0];
		int type = (int) params[1];
		GuildBossStageConfig stageConfig = (GuildBossStageConfig) params[2];

		Map<Long, IBattleUnit> battleMap = new HashMap<Long, IBattleUnit>();

		GuildBoss gb = GuildBossProvider.getDefault().get(guild.getGuildId());
		// 公会加锁
		guild.lock();
		try {
			PlayerFormationCd gbPlayer = null;
			PlayerFormationBattleCdSet cdSet = formationCdProvider.get(user.getId());
			gbPlayer = cdSet.get(type);
			// Side index 1 holds the npc units; each one is matched to the live role whose
			// position is its war index plus 9.
			for (IBattleUnit battleUnit : battle.getWarSides()[1].array()) {
				if (battleUnit == null) {
					continue;
				}
				NpcTemplate template = null;
				if (battleUnit.getTemplate() instanceof NpcTemplate) {
					template = (NpcTemplate) battleUnit.getTemplate();
				}
				if (template == null) {
					continue;
				}
				C2SFightMsg.LiveRole liveRole = null;
				for (C2SFightMsg.LiveRole role : roleList) {
					if (role.getPosindex() == battleUnit.getWarIndex() + 9) {
						liveRole = role;
						break;
					}
				}
				// A missing live role ends the call with 0 damage.
				if (liveRole == null) {
					return 0;
				}
				// maxHp sums attribute 0 of every npc unit and currentHp the reported hp; maxHp is
				// the base of the percentage cap and of the fallback damage.
				maxHp += battleUnit.attributes().getDouble(0);
				currentHp += liveRole.getCurrhp();
				battleUnit.attributes().setCurrentHp(liveRole.getCurrhp());
				int templateId = template.getId();
				GuildBossPojo pojo = gb.getNpcMap().get(config.getId());
				if (pojo != null && pojo.bloodMap.containsKey(templateId)) {
					// A unit counts as hit when the stored blood is above its reported hp.
					// Otherwise, if the player's cool-down row still refers to this npc and its
					// snapshot is above the reported hp, other players lowered the stored blood
					// after this fight began: the unit counts as hit and resetBlood is set,
					// staying set for later units.
					if (pojo.bloodMap.get(templateId) > battleUnit.attributes().currentHp) {
						battleMap.put(battleUnit.getInstanceId(), battleUnit);
					} else if (gbPlayer.getId() == config.getId() && gbPlayer.getBlood() > battleUnit.attributes().currentHp) {
						battleMap.put(battleUnit.getInstanceId(), battleUnit);
						resetBlood = true;
					}
					// recordHp is the hp this player started from: the snapshot once resetBlood is
					// set and the snapshot is non-zero, else the stored blood; storedHp sums the
					// stored blood of the matched units.
					if (resetBlood && gbPlayer.getBlood() != 0) {
						recordHp += gbPlayer.getBlood();
					} else {
						recordHp += pojo.bloodMap.get(templateId);
					}
					storedHp += pojo.bloodMap.get(templateId);
					// Stored blood only goes down here, to the reported hp clamped at 0.
					if (battleUnit.attributes().currentHp < pojo.bloodMap.get(templateId)) {
						if (battleUnit.attributes().currentHp <= 0) {
							battleUnit.attributes().currentHp = 0;
						}
						pojo.bloodMap.put(templateId, battleUnit.attributes().currentHp);
					}
				}
			}
			// Damage is the start-to-end hp drop over all npc units, computed only when some unit
			// was hit.
			if (battleMap.size() > 0) {
				damage = recordHp - currentHp;
			}
			// With snapshot 1000, stored blood already lowered by others to 600 and reported hp
			// 700, the unit counts through the snapshot, damage is 1000 - 700 = 300, and this
			// block sets stored blood to 600 - max(0, 1000 - 700) = 300, taking this player's 300
			// from what others left.
			if (resetBlood) {
				currentHp = 0;
				for (IBattleUnit battleUnit : battle.getWarSides()[1].array()) {
					if (battleUnit == null) {
						continue;
					}
					NpcTemplate template = null;
					if (battleUnit.getTemplate() instanceof NpcTemplate) {
						template = (NpcTemplate) battleUnit.getTemplate();
					}
					if (template == null) {
						continue;
					}
					int templateId = template.getId();
					GuildBossPojo pojo = gb.getNpcMap().get(config.getId());
					if (pojo != null) {
						int result = pojo.bloodMap.get(templateId) - Math.max(0, gbPlayer.getBlood() - battleUnit.attributes().currentHp);
						if (result < 0) {
							result = 0;
						}
						currentHp += result;
						pojo.bloodMap.put(templateId, result);
					}
				}
			}
			if (currentHp <= 0) {
				currentHp = 0;
			}
			// If units were hit but the drop came out as 0, the whole maxHp is used as damage.
			if (damage == 0 && battleMap.size() > 0) {
				damage = maxHp;
			}

			// Cap bonus when the boss is fought: an npc entry with buff id 10 sets it to dieCount
			// times that buff's blood add limit; the value is assigned, not summed, so the last
			// such entry visited decides it.
			int addLimit = 0;
			GuildBossPojo entryPojo = null;
			GuildBossBuffConfig buffconfig;
			for (Entry<Integer, GuildBossPojo> entry : gb.getNpcMap().entrySet()) {
				entryPojo = entry.getValue();
				if (entryPojo.buffId == 10 && config.isBoss()) {
					buffconfig = buffConfigProvider.get(entryPojo.buffId);
					if (buffconfig != null) {
						addLimit = entryPojo.dieCount * buffconfig.getBloodAddlimit();
					}
				}
			}

			double limitDamage = 0.00d;

			// Cap per fight, with limits in ten-thousandths: hurt blood type 2 is a share of
			// maxHp, so maxHp 100000 with limit 500 and bonus 0 gives floor(5000) + 1 = 5001; type
			// 1 is a fixed amount raised by the bonus, so limit 3000 with bonus 2000 gives
			// floor(3600) + 1 = 3601. With any other type the cap stays 0.
			if (stageConfig.getHurtBloodType() == 2) {
				limitDamage = Math.floor(maxHp * ((stageConfig.getHurtBloodLimit() + addLimit) / 10000.0)) + 1.00d;
			} else if (stageConfig.getHurtBloodType() == 1) {
				limitDamage = Math.floor(stageConfig.getHurtBloodLimit() * (1 + addLimit / 10000.0)) + 1.00d;
			}
			boolean limit = false;
			// When damage reaches the cap, the hit units share storedHp minus the cap evenly,
			// rounded up: storedHp 20000, cap 5001 and 2 hit units give ceil(14999 / 2) = 7500
			// each.
			if (damage >= limitDamage) {
				setBlood = storedHp - limitDamage;
				setBlood = Math.ceil(setBlood / battleMap.size());
				limit = true;
			}
			if (limit) {
				// A capped fight is always passed to battleHandle as not won; when the share is 0
				// or below, the stored blood is left as recorded above.
				if (setBlood <= 0) {
					getDefault().battleHandle(user, gb, guild, config, false, type);
				} else {
					for (IBattleUnit battleUnit : battle.getWarSides()[1].array()) {
						if (battleUnit != null && battleMap.containsKey(battleUnit.getInstanceId())) {
							NpcTemplate template = null;
							if (battleUnit.getTemplate() instanceof NpcTemplate) {
								template = (NpcTemplate) battleUnit.getTemplate();
							}
							if (template == null) {
								continue;
							}
							GuildBossPojo pojo = gb.getNpcMap().get(config.getId());
							if (pojo != null) {
								if (resetBlood) {
									battleUnit.attributes().currentHp = pojo.bloodMap.get(template.getId());
								}
								battleUnit.attributes().currentHp = (int) setBlood;
								if (battleUnit.attributes().currentHp <= 0) {
									battleUnit.attributes().currentHp = 0;
								}
								pojo.bloodMap.put(template.getId(), battleUnit.attributes().currentHp);
							}
						}
					}
					getDefault().battleHandle(user, gb, guild, config, false, type);
				}
			} else {
				// An uncapped fight counts as won only when the summed remaining hp reached 0.
				if (currentHp <= 0) {
					getDefault().battleHandle(user, gb, guild, config, true, type);
				} else {
					getDefault().battleHandle(user, gb, guild, config, false, type);
				}
			}

			// Only the fought npc's entry is broadcast as 6921, together with a 6917 push naming
			// the player, the npc, the formation type and the damage.
			S2CGuildBossMsg.UpdateGuildBossNpcInfo.Builder builder = S2CGuildBossMsg.UpdateGuildBossNpcInfo
					.newBuilder();
			GuildBossPojo pojo = gb.getNpcMap().get(config.getId());
			S2CGuildBossMsg.GuildBossNpcInfo.Builder npcBuilder = S2CGuildBossMsg.GuildBossNpcInfo.newBuilder();
			npcBuilder.setNpcId(pojo.id);
			npcBuilder.setCurrentBlood(pojo.getBlood());
			npcBuilder.setDieTime(pojo.dieTime);
			npcBuilder.setBossBuff(pojo.buffId);
			npcBuilder.setDieCount(pojo.dieCount);
			builder.addNpcInfo(npcBuilder);

			S2CGuildBossMsg.GuildBossPushResponse.Builder rebuilder = S2CGuildBossMsg.GuildBossPushResponse.newBuilder();
			rebuilder.setType(type);
			rebuilder.setPlayerId(user.getId());
			rebuilder.setPlayerName(user.getName());
			rebuilder.setNpcId(config.getId());
			rebuilder.setHurt((int) damage);

			IUser onlineUser = null;
			for (Integer playerId : guild.getMembers()) {
				onlineUser = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (onlineUser != null && onlineUser.isOnline()) {
					CmdUtils.sendCMD(onlineUser, new CommandMessage(6917, rebuilder.build().toByteArray()));
					CmdUtils.sendCMD(onlineUser, new CommandMessage(6921, builder.build().toByteArray()));
				}
			}
			guildBossProvider.updateDB(gb);
			// Each recorded fight advances the player's box progress by one and adds the damage to
			// ranking 210 and one to ranking 211.
			updateBoxProgress(user, gb, 1);

			// 更新伤害和挑战次数排行
			updateHurtRank(user, guild, 210, (int) damage);
			updateHurtRank(user, guild, 211, 1);

			PlayerGodBabyHelper.getDefault().trigger(user, 2201, 1, 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2201, 1, 0);
		} finally {
			guild.unlock();
		}
		return (int) damage;
	}

	/**
	 * Adds value to the player's running total for this rank type, inserting a row on first use,
	 * and rewrites the guild id each time so the row follows the player's current guild; the
	 * guild's ranking is then set to the new total.
	 */
	public void updateHurtRank(IUser user, Guild guild, int type, int value) {
		PlayerGuildBossHurtSet hurtSet = PlayerGuildBossHurtProvider.getDefault()
				.get(user.getId());
		PlayerGuildBossHurt hurt = hurtSet.get(type);
		if (hurt == null) {
			hurt = new PlayerGuildBossHurt();
			hurt.setUpdateTime(new Date());
			hurt.setType(type);
			hurt.setGuildId(guild.getGuildId());
			hurt.setPlayerId(user.getId());
			hurt.setValue(value);
			hurtSet.put(hurt);
			PlayerGuildBossHurtProvider.getDefault().insertDB(hurt);
		} else {
			hurt.setGuildId(guild.getGuildId());
			hurt.setValue(hurt.getValue() + value);
			PlayerGuildBossHurtProvider.getDefault().updateDB(hurt);
		}

		getHurtRankList(guild, type).update(user.getId(), new Date(), hurt.getValue());
	}

	/**
	 * Applies a fight outcome while the record is in status 3; any other status returns at once. A
	 * won boss fight ends the round, a won minion fight kills that npc, and in every case the
	 * player joins the battle list used for reward mail and members are refreshed.
	 */
	public void battleHandle(IUser user, GuildBoss gb, Guild guild, GuildBossConfig config, boolean isWin, int type) {
		if (gb.getStatus() != 3) {
			return;
		}
		GuildBossPojo pojo = gb.getNpcMap().get(config.getId());
		int nowTime = (int) (System.currentTimeMillis() / 1000);
		if (isWin) {
			if (config.isBoss()) {
				int stage = gb.getStage();
				int passStage = 0;
				// passStage stays 0 when an already passed stage is won again, such as passStage 5
				// winning stage 3, so over() gets false and no broadcast is sent; winning stage 6
				// raises passStage to 6 and broadcasts it.
				if (gb.getStage() > gb.getPassStage()) {
					gb.setPassStage(gb.getStage());
					passStage = gb.getPassStage();
				}
				gb.over(passStage > 0);
				updateRank(user, guild, gb);
				sendGuildDynamic(guild, 24);
				// Triggered auction goods are stored in the string form listToString builds, or as
				// an empty string when none are returned.
				List<GuildAuctionGoodsConfig> auctions = GuildAuctionHelper.getDefault().triggerAuction(guild.getGuildId(), (byte) 1, stage);
				if (auctions != null && !auctions.isEmpty()) {
					gb.setAuctionGoods(listToString(auctions));
				} else {
					gb.setAuctionGoods("");
				}

				if (passStage > 0) {
					NoticeHelper.getDefault().triggerBroadcast(1001, passStage,
							new NoticeParam(2, guild.getGuildId(), guild.getName()),
							passStage);
				}
				sendBoxMail(guild, gb);
			} else {
				// The die time in seconds starts the revive countdown that checkNpcRevive compares
				// with reviveTime.
				pojo.dieTime = nowTime;
				pojo.dieCount++;
				checkNpcRevive(guild);
			}
		}
		if (!gb.getBattlePlayerList().contains(user.getId())) {
			gb.getBattlePlayerList().add(user.getId());
		}

		IUser onlineUser = null;
		for (Integer playerId : guild.getMembers()) {
			onlineUser = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (onlineUser == null) {
				continue;
			}
			// On a win, mission 3501 advances for each member with a user object, online or not.
			if (isWin) {
				PlayerMissionHelper.getDefault().updateProgress(onlineUser, new MissionParams(3501, 1));
			}

			if (onlineUser.isOnline()) {
				sendGuildBossInfo(onlineUser, guild);
			}
		}
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		// guildBossTime holds the open time of the last round this player fought in, so mission
		// 3502 and the 2202 triggers fire once per round per player.
		if (playerRecord.getGuildBossTime() == null || playerRecord.getGuildBossTime().getTime() != gb.getOpenTime().getTime()) {
			playerRecord.setGuildBossTime(gb.getOpenTime());
			PlayerRecordProvider.getDefault().updateDB(playerRecord);
			PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(3502, 1));
			PlayerGodBabyHelper.getDefault().trigger(user, 2202, gb.getStage(), 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2202, gb.getStage(), 0);
		}
	}

	/**
	 * Mails the common reward to everyone in the battle list once per round: reward 1 means
	 * pending and 2 means done. A round with result 1 uses the showStage rewards and any other
	 * result the stage 0 rewards.
	 */
	public void sendAwardMail(GuildBoss boss) {
		// 是否有待发送的奖励邮件
		if (boss.getReward() != 1) {
			return;
		}
		// The list is copied because the record's list is cleared below before the mails go out.
		List<Integer> sendList = new ArrayList<Integer>(boss.getBattlePlayerList());
		if (sendList == null || sendList.isEmpty()) {
			boss.setReward(2);
			guildBossProvider.updateDB(boss);
			return;
		}
		CommonRewardsConfig config = null;
		if (boss.getResult() == 1) {
			config = CommonRewardsConfigProvider.getDefault().getCommonRewards(boss.getShowStage(),
					101);
		} else {
			config = CommonRewardsConfigProvider.getDefault().getCommonRewards(0, 101);
		}
		// Without a reward config the record stays pending and is retried on the next scan.
		if (config == null) {
			logger.error("not reward:" + boss.getGuildId());
			return;
		}
		// Marked done and persisted before mailing, so a repeated call finds reward 2 and mails
		// nothing.
		boss.getBattlePlayerList().clear();
		boss.setReward(2);
		guildBossProvider.updateDB(boss);

		IUser onlineUser = null;
		for (Integer playerId : sendList) {
			onlineUser = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (onlineUser == null) {
				continue;
			}
			PlayerMailHelper.getDefault().sendMailByCommonRewards((short) 5,
					onlineUser.getId(), config);
		}
	}

	public void sendGuildDynamic(Guild guild, int id, Object... params) {
		GuildHelper.getDefault().addLog(guild.getGuildId(), id, params);
	}

	/**
	 * Claims one box for the round currently shown: the stage is the running stage in status 3 or
	 * showStage in status 1, and the box must belong to that stage and be in status 1; status 0
	 * returns 1538 and status 2 returns 1539.
	 */
	public short receiveReward(IUser user, int id) {
		if (!ServerSwitchManager.getDefault().isOpen(102)) {
			return 2333;
		}
		if (user.getGuildId() == 0) {
			return 2333;
		}
		GuildBoss guildBoss = guildBossProvider.get(user.getGuildId());
		if (guildBoss == null) {
			return 2333;
		}
		int stage = 0;
		if (guildBoss.getStatus() == 3) {
			stage = guildBoss.getStage();
		} else if (guildBoss.getStatus() == 1) {
			stage = guildBoss.getShowStage();
		} else {
			return 6920;
		}

		GuildBossBoxConfig config = GuildBossBoxConfigProvider.getDefault().get(id);
		if (config == null) {
			return 3;
		}
		if (config.getResources() == null || config.getResources().length == 0) {
			return 2;
		}
		if (stage != config.getStage()) {
			return 1537;
		}

		PlayerGuildBossBoxSet boxSet = boxProvider.get(user.getId());
		PlayerGuildBossBox box = boxSet.get(id);
		if (box == null) {
			return 1537;
		}

		if (box.getStatus() == 0) {
			return 1538;
		}
		if (box.getStatus() == 2) {
			return 1539;
		}

		// The box is marked claimed and persisted before the items are given.
		box.setStatus((byte) 2);
		boxProvider.updateDB(box);

		DropUtil.give(user, config.getResources(), 6913, (byte) 1);

		S2CGuildBossMsg.UpdateBoxMsg.Builder builder = S2CGuildBossMsg.UpdateBoxMsg.newBuilder();
		builder.addInfos(toBuildBoxMsg(box));
		CmdUtils.sendCMD(user, new CommandMessage(6920, builder.build().toByteArray()));

		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(301, 1));
		PlayerPracticeMissionHelper.getDefault().trigger(user, 2702, 1, 0);
		return 0;
	}

	public short sendAllBoxInfo(IUser user) {
		PlayerGuildBossBoxSet boxSet = boxProvider.get(user.getId());
		S2CGuildBossMsg.GetBoxResponse.Builder builder = S2CGuildBossMsg.GetBoxResponse.newBuilder();
		for (PlayerGuildBossBox box : boxSet.values()) {
			builder.addInfos(toBuildBoxMsg(box));
		}
		CmdUtils.sendCMD(user, new CommandMessage(6918, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * Adds targetNum to each unfinished box (status 0) configured for the running stage and turns
	 * it to status 1 once progress reaches the config's num, so num 3 flips on the third recorded
	 * fight. Only changed boxes are sent, as message 6920.
	 */
	public void updateBoxProgress(IUser user, GuildBoss guildBoss, int targetNum) {
		if (guildBoss.getStatus() != 3) {
			return;
		}
		PlayerGuildBossBoxSet boxSet = boxProvider.get(user.getId());
		Collection<PlayerGuildBossBox> list = boxSet.values();
		GuildBossBoxConfig config = null;
		S2CGuildBossMsg.UpdateBoxMsg.Builder builder = S2CGuildBossMsg.UpdateBoxMsg.newBuilder();
		for (PlayerGuildBossBox box : list) {
			if (box.getStatus() != 0) {
				continue;
			}
			config = GuildBossBoxConfigProvider.getDefault().get(box.getId());
			if (config == null || guildBoss.getStage() != config.getStage()) {
				continue;
			}
			box.setProgress(box.getProgress() + targetNum);

			if (box.getProgress() >= config.getNum() && box.getStatus() == 0) {
				box.setStatus((byte) 1);
			}

			builder.addInfos(toBuildBoxMsg(box));

			boxProvider.updateDB(box);
		}
		// An UpdateBoxMsg with no boxes serializes to zero bytes, so nothing is sent when no box
		// changed.
		byte[] bt = builder.build().toByteArray();
		if (bt.length > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(6920, bt));
		}
	}

	/**
	 * Builds the full state for one member: status, times, stages, npc ids, per-npc details in
	 * statuses 1, 3 and 4, and auction goods in status 1.
	 */
	public void sendGuildBossInfo(IUser user, Guild guild) {
		if (!ServerSwitchManager.getDefault().isOpen(102)) {
			return;
		}
		GuildBoss gb = guildBossProvider.get(guild.getGuildId());
		if (gb == null) {
			return;
		}
		S2CGuildBossMsg.GuildBossResponse.Builder builder = S2CGuildBossMsg.GuildBossResponse.newBuilder();
		S2CGuildBossMsg.GuildBossInfo.Builder infoBuilder = S2CGuildBossMsg.GuildBossInfo.newBuilder();
		infoBuilder.setStatus(gb.getStatus());
		infoBuilder.setResult(gb.getResult());
		infoBuilder.setTriggerTime(gb.getTriggerTimeForInt());
		infoBuilder.setOpenTime(gb.getOpenTimeForInt());
		infoBuilder.setEndTime(gb.getEndTimeForInt());
		infoBuilder.setPassStage(gb.getPassStage());
		// A stage of 0 is shown as passStage + 1.
		infoBuilder.setStage(gb.getStage() == 0 ? gb.getPassStage() + 1 : gb.getStage());
		infoBuilder.addAllNpcId(gb.getNpcMap().keySet());

		infoBuilder.setDailyNum(gb.getDailyNum());
		infoBuilder.setShowStage(gb.getShowStage());
		infoBuilder.setLockStage(gb.getLockStage());

		builder.setGuildBossinfo(infoBuilder);
		if (gb.getStatus() == 1 || gb.getStatus() == 3
				|| gb.getStatus() == 4) {
			S2CGuildBossMsg.GuildBossNpcInfo.Builder npcBuilder = null;
			for (GuildBossPojo pojo : gb.getNpcMap().values()) {
				npcBuilder = S2CGuildBossMsg.GuildBossNpcInfo.newBuilder();
				npcBuilder.setNpcId(pojo.id);
				npcBuilder.setCurrentBlood(pojo.getBlood());
				npcBuilder.setDieTime(pojo.dieTime);
				npcBuilder.setBossBuff(pojo.buffId);
				npcBuilder.setDieCount(pojo.dieCount);
				pojo.builder(npcBuilder);
				builder.addNpcInfo(npcBuilder);
			}
		}

		if (gb.getStatus() == 1) {
			builderAuction(gb.getAuctionGoods(), builder);
		}

		CmdUtils.sendCMD(user, new CommandMessage(6913, builder.build().toByteArray()));
	}

	public void sendOnlyGuildBossInfo(IUser user) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return;
		}
		sendGuildBossInfo(user, guild);
	}

	/**
	 * Sends the shared cool-down and each type 15/16 row's next battle time in seconds; rows are
	 * cleared here too once the shared cool-down has passed, as in challenge.
	 */
	public void sendUpdateCdMsg(IUser user) {
		S2CGuildBossMsg.UpdateCdMsg.Builder builder = S2CGuildBossMsg.UpdateCdMsg.newBuilder();

		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		builder.setCd(playerRecord.getGuildBossCd());

		PlayerFormationBattleCdSet cdSet = formationCdProvider.get(user.getId());
		Collection<PlayerFormationCd> gbPlayer = cdSet.values();
		if (gbPlayer != null && !gbPlayer.isEmpty()) {
			S2CGuildBossMsg.FormationCd.Builder cdbuilder = null;
			for (PlayerFormationCd formationCd : gbPlayer) {
				if (formationCd.getType() != 15 && formationCd.getType() != 16) {
					continue;
				}
				if (System.currentTimeMillis() >= playerRecord.getGuildBossCd() && formationCd.getBattleTime() != 0) {
					formationCd.setBattleTime(0);
					formationCdProvider.updateDB(formationCd);
				}
				cdbuilder = S2CGuildBossMsg.FormationCd.newBuilder();
				cdbuilder.setType(formationCd.getType());
				cdbuilder.setNextBattleTime((int) (formationCd.getBattleTime() / 1000));
				builder.addFormationCd(cdbuilder);
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(6929, builder.build().toByteArray()));
	}

	/**
	 * Full refresh used at login: cool-downs, boss state, boxes and hang-up state, in that order.
	 */
	public short sendGuildBossInfo(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(102)) {
			return 2333;
		}

		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		Guild guild = null;
		if (guildMember.getGuildId() != 0) {
			guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		}
		if (guild == null) {
			return 2306;
		}

		sendUpdateCdMsg(user);
		sendGuildBossInfo(user, guild);
		sendAllBoxInfo(user);
		sendHangMsg(user);
		return 0;
	}

	/**
	 * Records the guild's clear time, end time minus open time in seconds, in both pass rankings,
	 * 204 and 205. checkUpdate decides the database action, 1 updating and 0 inserting with any
	 * other value writing nothing, while the in-memory ranking is updated in every case.
	 */
	public void updateRank(IUser user, Guild guild, GuildBoss gb) {
		int nowTime = gb.getEndTimeForInt();
		int openTime = (int) (gb.getOpenTime().getTime() / 1000);

		GuildBossStagePass rank = create(guild.getGuildId(), gb.getStage(), 204,
				nowTime - openTime);
		int code = getRankPassList().checkUpdate(rank.getGuildId(), new Date(), rank.getConsumeTime(), rank.getStage());
		if (code == 1) {
			GuildBossStagePassDBQueue.getDefault().update(rank);
		} else if (code == 0) {
			GuildBossStagePassDBQueue.getDefault().insert(rank);
		}

		getRankPassList().update(rank.getGuildId(), new Date(), new Object[] { rank.getConsumeTime(), rank.getStage() });

		rank = create(guild.getGuildId(), gb.getStage(), 205,
				nowTime - openTime);
		code = getFirstPassList().checkUpdate(rank.getGuildId(), new Date(), rank.getConsumeTime(),
				rank.getStage());
		if (code == 1) {
			GuildBossStagePassDBQueue.getDefault().update(rank);
		} else if (code == 0) {
			GuildBossStagePassDBQueue.getDefault().insert(rank);
		}

		getFirstPassList().update(rank.getGuildId(), new Date(), new Object[] { rank.getConsumeTime(), rank.getStage() });
	}

	/**
	 * Type 1 sends the pass ranking and any other type the first-pass ranking, with the guild's
	 * own entry first. Listed ranks are renumbered over guilds that still exist, so three entries
	 * with the middle guild gone show ranks 1 and 2, while the guild's own ranking comes from its
	 * stored entry.
	 */
	public short sendRankList(IUser user, int type) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}

		GuildBossPassRankInfoList list = null;
		GuildBossFirstPassRankInfoList firstList = null;
		GuildBossPassRankInfo myRankInfo = null;
		if (type == 1) {
			list = getRankPassList();
			myRankInfo = list.getByKey(guild.getGuildId());
		} else {
			firstList = getFirstPassList();
			myRankInfo = firstList.getByKey(guild.getGuildId());
		}

		S2CGuildBossMsg.GuildBossRankResponse.Builder builder = S2CGuildBossMsg.GuildBossRankResponse.newBuilder();
		builder.setType(type);
		S2CGuildBossMsg.GuildBossRankInfo.Builder rankInfoBuilder = S2CGuildBossMsg.GuildBossRankInfo.newBuilder();
		rankInfoBuilder.setMyGuildId(guild.getGuildId());
		rankInfoBuilder.setMyGuildName(guild.getName());
		if (myRankInfo != null) {
			rankInfoBuilder.setMyStage(myRankInfo.getStage());
			rankInfoBuilder.setMyRanking(myRankInfo.getRanking());
			rankInfoBuilder.setMyTime((int) myRankInfo.getValue());
		} else {
			rankInfoBuilder.setMyStage(0);
			rankInfoBuilder.setMyRanking(0);
			rankInfoBuilder.setMyTime(0);
		}

		S2CGuildBossMsg.GuildBossRank.Builder rankBuilder = null;
		if (list != null) {
			Guild targetGuild = null;
			int index = 0;
			for (GuildBossPassRankInfo rankInfo : list.values()) {
				targetGuild = GuildProvider.getDefault().get(rankInfo.getKey());
				if (targetGuild == null) {
					continue;
				}
				index++;
				rankBuilder = S2CGuildBossMsg.GuildBossRank.newBuilder();
				rankBuilder.setGuildId(rankInfo.getKey());
				rankBuilder.setGuildName(targetGuild.getName());
				rankBuilder.setServerName(getServerName());
				rankBuilder.setRank(index);
				rankBuilder.setTime((int) rankInfo.getValue());
				rankBuilder.setStage(rankInfo.getStage());
				rankInfoBuilder.addGuildBossRank(rankBuilder);
			}
		} else {
			if (firstList != null) {
				Guild targetGuild = null;
				int index = 0;
				for (GuildBossPassRankInfo rankInfo : firstList.values()) {
					targetGuild = GuildProvider.getDefault().get(rankInfo.getKey());
					if (targetGuild == null) {
						continue;
					}
					index++;
					rankBuilder = S2CGuildBossMsg.GuildBossRank.newBuilder();
					rankBuilder.setGuildId(rankInfo.getKey());
					rankBuilder.setGuildName(targetGuild.getName());
					rankBuilder.setServerName(getServerName());
					rankBuilder.setRank(index);
					rankBuilder.setTime((int) rankInfo.getValue());
					rankBuilder.setStage(rankInfo.getStage());
					rankInfoBuilder.addGuildBossRank(rankBuilder);
				}
			}
		}

		builder.setRankInfo(rankInfoBuilder);
		CmdUtils.sendCMD(user, new CommandMessage(6916,
				builder.build().toByteArray()));
		return 0;
	}

	/**
	 * Scales the array in place by count and returns that same array; a count of 0 returns null
	 * instead.
	 */
	public ZipFormatIntArray multi(float count, ZipFormatIntArray array) {
		if (count == 0) {
			return null;
		}
		AttributesHelper.multi(array, count);
		return array;
	}

	/**
	 * True once at least GUILDBOSS_MEMBER_JOIN_TIME seconds have passed since the date; false for
	 * null.
	 */
	public boolean checkjoinTime(Date date) {
		if (date == null) {
			return false;
		}
		long now = System.currentTimeMillis() - date.getTime();
		if ((now / 1000) >= GuildBossConstants.GUILDBOSS_MEMBER_JOIN_TIME) {
			return true;
		}
		return false;
	}

	/**
	 * True only while reward is still pending (1) and the end time lies on an earlier day than now
	 * by betweenDay4Clock.
	 */
	public boolean checkReward(GuildBoss guildBoss) {
		if (guildBoss.getReward() != 1) {
			return false;
		}
		if (guildBoss.getEndTime() == null) {
			return false;
		}
		long day = TimeUtil.betweenDay4Clock(guildBoss.getEndTime(), new Date());
		if (day > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Formation type 16 unlocks once the player's stage id reaches FORMATION_TYPE_16.
	 */
	public boolean checkOpenType16(IUser user) {
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		if (playerInfo.getStageId() >= GuildBossConstants.FORMATION_TYPE_16) {
			return true;
		}
		return false;
	}

	/**
	 * Created under this object's monitor with a second null check inside; later calls return the
	 * cached list.
	 */
	private GuildBossPassRankInfoList getRankPassList() {
		if (passRankInfoList != null) {
			return passRankInfoList;
		}
		if (passRankInfoList == null) {
			synchronized (this) {
				if (passRankInfoList == null) {
					passRankInfoList = new GuildBossPassRankInfoList(204, 100);
				}
			}
		}
		return passRankInfoList;
	}

	private GuildBossFirstPassRankInfoList getFirstPassList() {
		if (firstPassRankInfoList != null) {
			return firstPassRankInfoList;
		}
		if (firstPassRankInfoList == null) {
			synchronized (this) {
				if (firstPassRankInfoList == null) {
					firstPassRankInfoList = new GuildBossFirstPassRankInfoList(205, 100);
				}
			}
		}
		return firstPassRankInfoList;
	}

	/**
	 * Returns null for a null guild or a guild id of 0 or below; otherwise returns the guild's
	 * list for the type, creating the type map and the list on first use.
	 */
	private GuildBossHurtRankList getHurtRankList(Guild guild, int type) {
		if (guild == null || guild.getGuildId() <= 0) {
			return null;
		}
		Map<Integer, GuildBossHurtRankList> typeMap = hurtRankMap.get(type);
		if (typeMap == null) {
			typeMap = new HashMap<Integer, GuildBossHurtRankList>();
			hurtRankMap.put(type, typeMap);
		}
		GuildBossHurtRankList rankList = typeMap.get(guild.getGuildId());
		if (rankList != null) {
			return rankList;
		}
		synchronized (this) {
			if (rankList == null) {
				rankList = new GuildBossHurtRankList(type, 100, guild.getGuildId());
				typeMap.put(guild.getGuildId(), rankList);
			}
		}
		return rankList;
	}

	/**
	 * Builds a stage-pass row stamped with the current time; updateRank fills it with the clear
	 * time in seconds.
	 */
	public GuildBossStagePass create(int guildId, int stage, int type, int time) {
		GuildBossStagePass rank = new GuildBossStagePass();
		rank.setGuildId(guildId);
		rank.setStage(stage);
		rank.setType(type);
		rank.setConsumeTime(time);
		rank.setBattleTime(new Date());
		return rank;
	}

	public S2CGuildBossMsg.BoxInfo.Builder toBuildBoxMsg(PlayerGuildBossBox box) {
		S2CGuildBossMsg.BoxInfo.Builder builder = S2CGuildBossMsg.BoxInfo.newBuilder();
		builder.setId(box.getId());
		builder.setProgress(box.getProgress());
		builder.setStatus(box.getStatus());
		return builder;
	}

	public String getServerName() {
		int serverId = ServerInfoManager.getDefault().getServerId();
		return ServerInfoManager.getDefault().getPlayerServerName(serverId);
	}

	/**
	 * Resets the caller's guild record to status 0 with no npcs, daily count 0, empty damage
	 * rankings and reset hurt sets, and clears only the caller's shared cool-down; pending reward
	 * mail is sent before the record is saved.
	 */
	public void clearBossStatus(IUser user) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		Guild guild = null;
		if (guildMember.getGuildId() != 0) {
			guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		}
		if (guild == null) {
			return;
		}
		GuildBoss boss = guildBossProvider.get(guild.getGuildId());
		if (boss == null) {
			return;
		}
		boss.setStatus(0);
		boss.setTriggerTime(null);
		boss.setOpenTime(null);
		boss.getNpcMap().clear();
		boss.setDailyNum(0);
		getHurtRankList(guild, 210).clear();
		getHurtRankList(guild, 211).clear();
		PlayerGuildBossHurtSet set = null;
		for (Integer playerId : guild.getMembers()) {
			set = PlayerGuildBossHurtProvider.getDefault().get(playerId);
			set.reset();
		}
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		playerRecord.setGuildBossCd(0);
		PlayerRecordProvider.getDefault().updateDB(playerRecord);
		sendAwardMail(boss);
		guildBossProvider.updateDB(boss);
		sendGuildBossInfo(user, guild);
	}

	/**
	 * Resets boxes to progress 0 and status 0, writing only boxes that are not already in that
	 * state.
	 */
	public void clearBox(IUser user) {
		if (user == null) {
			return;
		}

		PlayerGuildBossBoxSet boxSet = boxProvider.get(user.getId());
		for (PlayerGuildBossBox box : boxSet.values()) {
			if (box.getProgress() == 0 && box.getStatus() == 0) {
				continue;
			}
			box.setProgress(0);
			box.setStatus((byte) 0);
			boxProvider.updateDB(box);
		}
	}

	/**
	 * True when the record is in status 0 or 2; false otherwise or when there is no record.
	 */
	public boolean checkAddBoom(Guild guild) {
		GuildBoss boss = guildBossProvider.get(guild.getGuildId());
		if (boss == null) {
			return false;
		}
		if (boss.getStatus() == 0 || boss.getStatus() == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Encodes goods as type_id_number joined by '|', so goods (1, 1001, 5) and (2, 2002, 1) give
	 * "1_1001_5|2_2002_1"; builderAuction parses this form back.
	 */
	public String listToString(List<GuildAuctionGoodsConfig> list) {
		if (list != null && !list.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for (GuildAuctionGoodsConfig goods : list) {
				if (sb.length() > 0) {
					sb.append("|");
				}
				sb.append(goods.getGoodsType()).append("_").append(goods.getGoodsId()).append("_")
						.append(goods.getGoodsNum());
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * Splits on '|' and then '_', reading type, item id and number as ints; a null or empty string
	 * adds nothing.
	 */
	public void builderAuction(String auctionGoods, S2CGuildBossMsg.GuildBossResponse.Builder builder) {
		if (auctionGoods == null || auctionGoods.length() <= 0) {
			return;
		}
		S2CGeneralMsg.RewardItem.Builder item = null;
		String[] goods = auctionGoods.split("\\|");
		for (String rewards : goods) {
			String[] reward = rewards.split("\\_");
			item = S2CGeneralMsg.RewardItem.newBuilder();
			item.setType(Integer.parseInt(reward[0]));
			item.setItemId(Integer.parseInt(reward[1]));
			item.setNumber(Integer.parseInt(reward[2]));
			builder.addItems(item);
		}
	}

	/**
	 * Turns automatic fighting on or off for the caller against one npc while the record is in
	 * status 3 or 4. Turning on creates a new entry when none is active, while turning on again
	 * during an active entry only changes its target npc and guild and keeps the schedule. Turning
	 * off sets the battle time to 0, and hangUpBattle removes the entry on its next pass.
	 */
	public short hangUp(IUser user, int npcId, boolean hangUp) {
		if (!ServerSwitchManager.getDefault().isOpen(102)) {
			return 2333;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 134);
		if (code != 0) {
			return code;
		}
		Guild guild = GuildProvider.getDefault().get(user.getGuildId());
		if (guild == null) {
			return 2306;
		}
		GuildBoss boss = guildBossProvider.get(guild.getGuildId());
		if (boss == null || (boss.getStatus() != 3 && boss.getStatus() != 4)) {
			return 6920;
		}
		GuildBossHangUp hp = null;
		if (hangUp) {
			GuildBossConfig config = GuildBossConfigProvider.getDefault().get(npcId);
			GuildBossPojo pojo = boss.getNpcMap().get(npcId);
			if (config == null || pojo == null) {
				return 1;
			}
			hp = hangUpMap.get(user.getId());
			if (hp == null || hp.getBattleTime() == 0) {
				long now = System.currentTimeMillis();
				hp = new GuildBossHangUp();
				hp.setNpcId(npcId);
				hp.setGuildId(guild.getGuildId());
				hp.setPlayerId(user.getId());
				// During status 4 the first battle time is the record's open time; during status 3
				// setHangupTime picks now or the end of the shared cool-down.
				if (boss.getStatus() == 4) {
					hp.setBattleTime(boss.getOpenTime().getTime());
				} else {
					setHangupTime(user, now, hp);
				}
				synchronized (hangUpMap) {
					hangUpMap.put(user.getPlayerId(), hp);
				}
			} else {
				hp.setNpcId(npcId);
				hp.setGuildId(guild.getGuildId());
			}
		} else {
			hp = hangUpMap.get(user.getPlayerId());
			if (hp != null) {
				hp.setBattleTime(0);
			}
		}
		sendHangMsg(user);
		return 0;
	}

	/**
	 * Sends message 6930 with the hang-up flag, npc id and battle time in milliseconds, or false,
	 * 0 and 0 when no entry is active.
	 */
	public void sendHangMsg(IUser user) {
		GuildBossHangUp hp = hangUpMap.get(user.getPlayerId());
		boolean hangUp = false;
		int npcId = 0;
		long time = 0;
		if (hp != null && hp.getBattleTime() != 0) {
			hangUp = true;
			npcId = hp.getNpcId();
			time = hp.getBattleTime();
		}
		S2CGuildBossMsg.GuildBossHangUpResponse.Builder builder = S2CGuildBossMsg.GuildBossHangUpResponse.newBuilder();
		builder.setHangUp(hangUp);
		builder.setNpcId(npcId);
		builder.setTime(time);
		CmdUtils.sendCMD(user, new CommandMessage(6930, builder.build().toByteArray()));
	}

	/**
	 * Runs on each tick of the period thread. Entries are removed when the player has no guild,
	 * the entry is inactive, its guild differs from the player's, or the record is not in status 3
	 * or 4, while status 4 entries wait. A due entry fights on the server once for each formation
	 * type in GUILD_BOOS that is off cool-down and feeds each result to recordBlood the way a
	 * client report would.
	 */
	public void hangUpBattle() {
		if (hangUpMap.isEmpty()) {
			return;
		}
		long now = System.currentTimeMillis();
		Iterator<Entry<Integer, GuildBossHangUp>> it = hangUpMap.entrySet().iterator();
		IUser user = null;
		Guild guild = null;
		GuildBoss gb = null;
		GuildBossConfig config = null;
		GuildBossPojo pojo = null;
		boolean flag = false;
		long nextTime = 0;
		boolean remove = false;
		PlayerRecord playerRecord = null;
		PlayerFormationBattleCdSet cdSet = null;
		PlayerFormationCd gbPlayer = null;
		PlayerFormationUnit formation = null;
		while (it.hasNext()) {
			Entry<Integer, GuildBossHangUp> entry = it.next();
			GuildBossHangUp hp = entry.getValue();
			user = UserHelper.getDefault().getUserByPlayerId(entry.getKey());
			if (user.getGuildId() == 0) {
				it.remove();
				continue;
			}
			guild = GuildProvider.getDefault().get(user.getGuildId());
			gb = GuildBossProvider.getDefault().get(user.getGuildId());
			if (hp.getBattleTime() != 0 && hp.getGuildId() == user.getGuildId() && guild != null
					&& (gb.getStatus() == 3
					|| gb.getStatus() == 4)) {
				// 预告阶段不挑战
				if (gb.getStatus() != 3) {
					continue;
				}
				if (now >= hp.getBattleTime()) {
					// The due time first moves forward by GUILD_BOSS_HANG_UP_TIME seconds;
					// setHangupTime recomputes it after the fights.
					hp.setBattleTime(now + GuildBossConstants.GUILD_BOSS_HANG_UP_TIME * 1000L);
					cdSet = formationCdProvider.get(user.getId());
					for (int type : FormationConstants.GUILD_BOOS) {
						if (type == 16 && !checkOpenType16(user)) {
							continue;
						}
						playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
						// Same shared cool-down clearing as in challenge, checked for each
						// formation type.
						if (now >= playerRecord.getGuildBossCd()) {
							for (PlayerFormationCd cd : cdSet.values()) {
								if (cd.getType() != 15 && cd.getType() != 16) {
									continue;
								}
								cd.setBattleTime(0);
								formationCdProvider.updateDB(cd);
							}
						}
						gbPlayer = cdSet.get(type);
						if (gbPlayer != null && gbPlayer.getBattleTime() != 0) {
							continue;
						}

						config = GuildBossConfigProvider.getDefault().get(hp.getNpcId());
						pojo = gb.getNpcMap().get(hp.getNpcId());
						if (pojo == null) {
							continue;
						}
						remove = false;
						// A dead target switches the fight to the boss; if the target was the
						// boss, or no boss config exists, hang-up stops, the entry is removed and
						// no further type is tried.
						if (pojo.isDead()) {
							GuildBossConfig bossConfig = guildBossConfigProvider.getBossConfig();
							if (config.isBoss() || bossConfig == null) {
								hp.setBattleTime(0);
								remove = true;
							} else {
								pojo = gb.getNpcMap().get(bossConfig.getId());
								config = bossConfig;
							}
							sendHangMsg(user);
						}
						if (remove) {
							it.remove();
							break;
						}

						GuildBossStageConfig stageConfig = stageConfigProvider.getConfig(gb.getStage(),
								config.getId());
						if (stageConfig == null) {
							continue;
						}
						IBattleCubeFormation npcSide = NpcCubeFactory.getDefault().create(stageConfig.getNpcFormation(), false);
						if (npcSide == null) {
							continue;
						}

						formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type, true);
						if (formation.count() < 1) {
							continue;
						}

						IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user,
								formation);

						// 重置关卡npc属性
						resetStageAttribute(npcSide, gb, config.getId());
						// Boss和小怪加成属性
						resetBuff(battleFormation, npcSide, gb, config);
						// 设置效果属性
						resetRoleCampAttribute(battleFormation, pojo);
						// 重置阵容
						resetFormation(npcSide, battleFormation);

						// 重置血量
						boolean flag2 = resetHp(npcSide, gb, type, user.getId(), config.getId());
						if (!flag2) {
							continue;
						}

						// DefaultServerBattle runs the fight on the server with the stage config,
						// and the npc hp it leaves is read back below.
						DefaultServerBattle battle = new DefaultServerBattle(user, (byte) 7, //
								battleFormation, npcSide, stageConfig);
						battle.start();

						// 设置挑战CD时间
						flag = true;
						// Cool-down update identical to challenge's: the shared cool-down moves
						// only when no type 15/16 row still lies in the future.
						for (PlayerFormationCd cd : cdSet.values()) {
							if (cd.getType() == 15 || cd.getType() == 16) {
								if (cd.getBattleTime() > now) {
									flag = false;
									break;
								}
							}
						}
						nextTime = System.currentTimeMillis() + GuildBossConstants.CHALLENGE_CD * 1000;
						gbPlayer = cdSet.get(type);
						gbPlayer.setBattleTime(nextTime);
						formationCdProvider.updateDB(gbPlayer);
						if (flag) {
							playerRecord.setGuildBossCd(nextTime);
							PlayerRecordProvider.getDefault().updateDB(playerRecord);
						}
						sendUpdateCdMsg(user);

						// 挑战Boss后报名拍卖活动
						GuildAuctionProvider.getDefault().addMember(guild.getGuildId(),
								(byte) 1, user.getId());

						PlayerFuncXianceHelper.getDefault().triggerByParams(user,
								new MissionParams(300, 1));
						PlayerPracticeMissionHelper.getDefault().trigger(user, 2701, 1, 0);
						PlayerThemeRoleHelper.getDefault().trigger(user, 3313, 1, 0, 0);

						// The live-role list takes the shape recordBlood expects from a client
						// FightEndRequest: position at war index plus 9, the unit's current hp,
						// and anger 0.
						List<C2SFightMsg.LiveRole> roleList = new ArrayList<>();
						C2SFightMsg.LiveRole.Builder builder = null;
						for (IBattleUnit unit : battle.getWarSides()[1].array()) {
							if (unit != null) {
								builder = C2SFightMsg.LiveRole.newBuilder();
								builder.setPosindex(unit.getWarIndex() + 9);
								builder.setCurrhp(unit.attributes().currentHp);
								builder.setAnger(0);
								roleList.add(builder.build());
							}
						}
						recordBlood(battle, roleList, new Object[] { config, type, stageConfig });
					}
				}
				// Runs for every active entry in status 3, due or not, so the reported next battle
				// time follows the cool-downs.
				setHangupTime(user, now, hp);
				sendHangMsg(user);
			} else {
				it.remove();
			}
		}
	}

	/**
	 * Next hang-up time: if no type 15/16 row is ready (battle time at or before now) and the
	 * shared cool-down lies in the future, the shared cool-down end, since now - diff equals it;
	 * otherwise now. With now 1000, shared 1060 and both rows at 1070 it gives 1060; with a row at
	 * 900 it gives 1000.
	 */
	public void setHangupTime(IUser user, long now, GuildBossHangUp hp) {
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		boolean battle = false;
		PlayerFormationBattleCdSet cdSet = formationCdProvider.get(user.getId());
		for (PlayerFormationCd cd : cdSet.values()) {
			if (cd.getType() == 15 || cd.getType() == 16) {
				if (cd.getBattleTime() <= now) {
					battle = true;
					break;
				}
			}
		}
		long diff = now - playerRecord.getGuildBossCd();
		if (diff < 0 && !battle) {
			hp.setBattleTime(now - diff);
		} else {
			hp.setBattleTime(now);
		}
	}

	/**
	 * Replaces the hang-up thread with a PeriodThread given 1000 and the requested duration; its
	 * exec runs hangUpBattle and its endExec clears hangUpMap. init uses it to resume within the
	 * window after startup.
	 */
	public void restart(long time) {
		if (thread != null) {
			thread.close();
			logger.info("guildboss close old : {}", thread.getName());
		}

		thread = new PeriodThread(this.getClass().getSimpleName(), 1000, time, new PeriodThreadEvent() {
			@Override
			public void exec() {
				GuildBossHelper.this.hangUpBattle();
			}

			@Override
			public void endExec() {
				GuildBossHelper.this.hangUpMap.clear();
			}

			@Override
			public void beginExec() {

			}
		});
		thread.start();
	}

	/**
	 * Same as restart but for CHALLENGE_TIME seconds; serverOpen and openGbMiji call it when a
	 * round opens.
	 */
	public void start() {
		if (thread != null) {
			thread.close();
			logger.info("godfight close old : {}", thread.getName());
		}

		thread = new PeriodThread(this.getClass().getSimpleName(), 1000,
				GuildBossConstants.CHALLENGE_TIME * 1000L, new PeriodThreadEvent() {
			@Override
			public void exec() {
				GuildBossHelper.this.hangUpBattle();
			}

			@Override
			public void endExec() {
				GuildBossHelper.this.hangUpMap.clear();
			}

			@Override
			public void beginExec() {

			}
		});
		thread.start();
	}

	/**
	 * Same function id that challenge, chooseStage and hangUp check through
	 * PlayerFuncOpenUtil.isOpen.
	 */
	@Override
	public int getOpenId() {
		return 134;
	}

	@Override
	public int getSWeight() {
		return 5000901;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		sendGuildBossInfo(user);
	}

	/**
	 * Applies a boss win for the caller's guild without a battle, using the first boss config
	 * found and formation type 15; battleHandle ignores it unless the record is in status 3.
	 */
	public void skipWinByMiji(IUser user) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		Guild guild = null;
		if (guildMember.getGuildId() != 0) {
			guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		}
		if (guild == null) {
			return;
		}
		GuildBoss boss = guildBossProvider.get(guild.getGuildId());
		if (boss == null) {
			return;
		}
		GuildBossConfig config = null;
		for (GuildBossConfig cc : GuildBossConfigProvider.getDefault().values()) {
			if (cc.isBoss()) {
				config = cc;
				break;
			}
		}
		if (config != null) {
			battleHandle(user, boss, guild, config, true, 15);
		}
	}

	/**
	 * Puts the caller's guild into status 4 with its open time NOTICE_TIME minutes from now,
	 * counts one daily opening and generates npcs, with no permission, status or limit checks.
	 */
	public void yugaoMiji(IUser user) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		Guild guild = null;
		if (guildMember.getGuildId() != 0) {
			guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		}
		if (guild == null) {
			return;
		}
		GuildBoss boss = guildBossProvider.get(guild.getGuildId());
		if (boss == null) {
			return;
		}
		Date time = new Date();

		// 公会加锁
		guild.lock();
		try {
			GuildBoss guildBoss = GuildBossProvider.getDefault().get(guild.getGuildId());
			guild.setBossBoom(0);
			guildProvider.updateDB(guild);
			guildBoss.getBattlePlayerList().clear();
			guildBoss.getNpcMap().clear();
			guildBoss.setOpenTime(TimeUtil.getNextDate(time, Calendar.MINUTE, GuildBossConstants.NOTICE_TIME));
			guildBoss.setStatus(4);
			guildBoss.setDailyNum(guildBoss.getDailyNum() + 1);
			guildBoss.setDailyResetTime(new Date());
			guildBossProvider.updateDB(guildBoss);
			createNpc(guildBoss);
		} finally {
			guild.unlock();
		}

		// 重置拍卖参与成员
		GuildAuctionProvider.getDefault().updateMembers(guild.getGuildId(), (byte) 1, new ArrayList<>());

		IUser onlineUser = null;
		for (Integer playerId : guild.getMembers()) {
			onlineUser = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (onlineUser != null && onlineUser.isOnline()) {
				sendGuildBossInfo(onlineUser, guild);
			}
		}
	}

	/**
	 * Opens the caller's guild straight into status 3 from now, choosing the stage as serverOpen
	 * does, then restarts the hang-up thread for CHALLENGE_TIME; npcMap is not cleared here, so
	 * createNpc's status 3 branch seeds blood only for npcs already present.
	 */
	public void openGbMiji(IUser user) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		Guild guild = null;
		if (guildMember.getGuildId() != 0) {
			guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		}
		if (guild == null) {
			return;
		}
		GuildBoss boss = guildBossProvider.get(guild.getGuildId());
		if (boss == null) {
			return;
		}
		Date time = new Date();

		// 公会加锁
		guild.lock();
		try {
			GuildBoss guildBoss = GuildBossProvider.getDefault().get(guild.getGuildId());
			guild.setBossBoom(0);
			guildProvider.updateDB(guild);
			if (guildBoss.getLockStage() != 0) {
				guildBoss.setStage(guildBoss.getLockStage());
			} else {
				if (guildBoss.getStage() == 0) {
					int maxStage = GuildBossStageConfigProvider.getDefault().getMaxStage();
					guildBoss.setStage(guildBoss.getPassStage() + 1 >= maxStage ? maxStage : guildBoss.getPassStage() + 1);
				}
			}
			guildBoss.getBattlePlayerList().clear();
			guildBoss.setOpenTime(time);
			guildBoss.setStatus(3);
			guildBoss.setDailyNum(guildBoss.getDailyNum() + 1);
			guildBoss.setDailyResetTime(new Date());
			guildBossProvider.updateDB(guildBoss);
			createNpc(guildBoss);
		} finally {
			guild.unlock();
		}
		start();

		// 重置拍卖参与成员
		GuildAuctionProvider.getDefault().updateMembers(guild.getGuildId(), (byte) 1, new ArrayList<>());

		IUser onlineUser = null;
		for (Integer playerId : guild.getMembers()) {
			onlineUser = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (onlineUser != null && onlineUser.isOnline()) {
				sendGuildBossInfo(onlineUser, guild);
			}
		}
	}
}
