/*
 * Runs a per-guild timed contest in which members fight or sweep a set of NPCs to build up
 * penetrate progress, and then claim prize boxes from NPCs that reached their configured
 * threshold. A scheduled scanning pass drives the period state, all under the guild lock:
 * triggerGuildFairyLand opens a period (status 1); triggerEnd or the end of the battle window
 * closes it (status 2); checkReward mails rank rewards once; treReselect moves the current NPCs
 * into the last-period map, picks the next difficulty and sets status 3 until the next open.
 * Battle wins flow through battleEnd into dealResult, which updates player, guild and NPC
 * penetrate together with the in-memory rank lists. Members can also gift challenge counts to each
 * other. This singleton holds the rank lists, and the daily refresh in scanning empties them.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.battle.NpcInstanceConfig;
import com.weldavan.game.db.data.battle.NpcInstanceConfigProvider;
import com.weldavan.game.db.data.guild.GuildConfig;
import com.weldavan.game.db.data.guild.GuildConfigProvider;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandBoxConfig;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandBoxConfigProvider;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandConfig;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandConfigProvider;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandDataConfig;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandDataConfigProvider;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfig;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfigProvider;
import com.weldavan.game.db.data.rewards.CommonRewardsConfig;
import com.weldavan.game.db.data.rewards.CommonRewardsConfigProvider;
import com.weldavan.game.db.data.temp.ItemDropGroupTemplate;
import com.weldavan.game.db.data.temp.ItemDropGroupTemplateManager;
import com.weldavan.game.db.data.temp.NpcTemplate;
import com.weldavan.game.db.data.temp.NpcTemplateManager;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.guild.fairyland.BoxData;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLand;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandBattleRecord;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandBox;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandBoxProvider;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandGiveRecord;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandNpc;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandProvider;
import com.weldavan.game.db.user.guild.fairyland.PlayerFairyLand;
import com.weldavan.game.db.user.guild.fairyland.PlayerFairyLandProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.GuildFairyLandConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildFairyLandMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.GuildLogger;
import com.weldavan.game.user.ranks.GuildFairyLandPlayerRank;
import com.weldavan.game.user.ranks.GuildFairyLandPlayerRankList;
import com.weldavan.game.user.ranks.GuildFairyLandRank;
import com.weldavan.game.user.ranks.GuildFairyLandRankList;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.GuildFairyLandBoxSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 仙盟幻境
 * 
 */
public class GuildFairyLandHelper extends LogicService {
	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Single shared instance returned by getDefault; the rank lists and refresh time below live
	 * only on it, so every caller must go through getDefault to see the same rankings.
	 */
	private static final GuildFairyLandHelper DEFAULT = new GuildFairyLandHelper();

	private GuildFairyLandProvider guildFairyLandProvider = GuildFairyLandProvider.getDefault();

	private GuildProvider guildProvider = GuildProvider.getDefault();

	private GuildfairyLandDataConfigProvider dataConfigProvider = GuildfairyLandDataConfigProvider.getDefault();
	private GuildfairyLandConfigProvider configProvider = GuildfairyLandConfigProvider.getDefault();

	private PlayerFairyLandProvider playerlandProvider = PlayerFairyLandProvider.getDefault();

	private GuildMemberProvider guildMemberProvider = GuildMemberProvider.getDefault();

	/**
	 * Per-guild player rank lists keyed by guild id, created on demand by getPlayerRankList;
	 * scanning clears the whole map at the daily refresh, after which lists are recreated empty on
	 * next use.
	 */
	private Map<Integer, GuildFairyLandPlayerRankList> playerRankMap = new ConcurrentHashMap<>();

	/**
	 * Created on first use by getGuildRankList; the daily refresh in scanning clears its contents
	 * but keeps the object.
	 */
	private GuildFairyLandRankList guildRankList;// 仙盟排行榜

	/**
	 * Cached instant of the next rank reset, computed by getNextRefreshTime when null; scanning
	 * sets it back to null after a reset so the following day's instant is computed on the next
	 * call.
	 */
	private Date nextRefreshTime;
	private GuildFairyLandBoxProvider boxProvider = GuildFairyLandBoxProvider.getDefault();

	private GuildfairyLandBoxConfigProvider boxConfigProvider = GuildfairyLandBoxConfigProvider.getDefault();

	public static GuildFairyLandHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Same function id that challenge and sweep pass to PlayerFuncOpenUtil.isOpen before allowing
	 * a fight.
	 */
	@Override
	public int getOpenId() {
		return 119;
	}

	@Override
	public int getSWeight() {
		return 5000701;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.user.service.LogicService#openTrigger(com.weldavan.
	 * game.obj.user.IUser)
	 */
	@Override
	public void openTrigger(IUser user) {
		// When the function opens for a player, formation 0 is copied into formation 17, the
		// formation that challenge and sweep read, so a first challenge has members to field.
		checkFormation(user);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.weldavan.game.user.service.LogicService#loginMsg(com.weldavan.game.obj.
	 * user.IUser)
	 */
	@Override
	public void loginMsg(IUser user) {
		// Pushes both box lists and then the full state; each call returns quietly when the player
		// has no guild.
		sendAllBoxMsg(user);
		sendGuildFairyLand(user);
	}

	/**
	 * 公告修改
	 * 
	 * @param user
	 * @param content
	 * @return
	 * @throws Exception
	 */
	public short updateNotice(IUser user, String content) throws Exception {
		// Gate order: server switch 103, guild membership, guild existence, then rights; only the
		// guild owner (guild.getPlayerId) or a member whose competence is 2 may edit.
		if (!ServerSwitchManager.getDefault().isOpen(103)) {
			return 7186;
		}
		GuildMember guildMember = guildMemberProvider.get(user.getId());
		if (guildMember.getGuildId() == 0) {
			return 2307;
		}

		Guild guild = guildProvider.get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		} else if (guild.getPlayerId() != user.getId() && guildMember.getCompetence() != 2) {
			// 权限不足
			return 2308;
		}

		// Null content becomes an empty string and outer whitespace is removed before the content
		// check, so whitespace-only input is saved as empty; any nonzero code from checkContext is
		// returned unchanged.
		content = content == null ? "" : content.trim();

		short code = GuildHelper.getDefault().checkContext(user, content, 80, true, user.isGM());
		if (code != 0) {
			return code;
		}

		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		guildFairyLand.setNotice(content);
		guildFairyLandProvider.updateDB(guildFairyLand);

		S2CGuildFairyLandMsg.GuildFairyNoticeUpdataMsg.Builder builder = S2CGuildFairyLandMsg.GuildFairyNoticeUpdataMsg
				.newBuilder();
		builder.setNotice(content);
		// Only the editing player receives the new notice (command 7175); other members see it the
		// next time the full state is sent.
		CmdUtils.sendCMD(user, new CommandMessage(7175, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 领取宝箱
	 * 
	 * @param user
	 * @param id       世界BOSSID
	 * @param pos      领取的位置
	 * @param select   0 当前 1 上周
	 * @return
	 */
	public short reciveBoxReward(IUser user, int id, int pos, int select) {
		if (!ServerSwitchManager.getDefault().isOpen(103)) {
			return 7186;
		}
		Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		if (guild == null) {
			return 2306;
		}
		GuildFairyLand guildFairyLand = guildFairyLandProvider.get(guild.getGuildId());
		if (guildFairyLand == null) {
			return 7171;
		}
		// 当前玩家信息
		PlayerFairyLand pland = playerlandProvider.get(user.getId());
		// limitNum bounds the valid box positions: for the current period it is the member limit
		// of the guild's level config (0 when that config is missing, which rejects every
		// position), and for the last period it is the lastBoxNum frozen when that period ended.
		int limitNum = 0;
		GuildFairyLandNpc npc = null;
		// Epoch seconds, the same unit stored in npc.getTime as the box expiry instant.
		int now = (int) (System.currentTimeMillis() / 1000);
		GuildfairyLandDataConfig dataConfig = null;
		List<Integer> boxList = null;
		int boxType = 0;
		// select 0 reads the current NPC map and difficulty and uses box type 1; any other value
		// reads the last-period map and difficulty and uses box type 2, which also picks the
		// player's matching claimed-index list.
		if (select == 0) {
			GuildConfig guildConfig = GuildConfigProvider.getDefault().get(guild.getLevel());
			limitNum = guildConfig == null ? 0 : guildConfig.getMemberLimit();
			// 当前
			npc = guildFairyLand.getNpcMap().get(id);
			if (npc == null) {
				return 1;
			}

			dataConfig = dataConfigProvider.getConfig(guildFairyLand.getDifficulty(), id);
			if (dataConfig == null) {
				return 3;
			}

			// Boxes on an NPC open only once its penetrate has reached the threshold in its data
			// config for that period's difficulty.
			if (npc.getPenetrate() < dataConfig.getPenetrate()) {
				// 宝箱未开启
				return 7175;
			}

			// An expiry of 0 means the claim window has not started, so the first claim attempt
			// after the threshold starts a BOX_TIME_OUT window; dealResult and penetrateMax also
			// set this when the threshold is crossed.
			if (npc.getTime() == 0) {
				npc.setTime(now + GuildFairyLandConstants.BOX_TIME_OUT);
			}

			boxType = 1;
		} else {
			limitNum = guildFairyLand.getLastBoxNum();
			// 上周
			npc = guildFairyLand.getLastNpcMap().get(id);
			if (npc == null) {
				return 1;
			}

			dataConfig = dataConfigProvider.getConfig(guildFairyLand.getLastDifficulty(), id);
			if (dataConfig == null) {
				return 3;
			}

			if (npc.getPenetrate() < dataConfig.getPenetrate()) {
				// 宝箱未开启
				return 7175;
			}

			if (npc.getTime() == 0) {
				npc.setTime(now + GuildFairyLandConstants.BOX_TIME_OUT);
			}

			boxType = 2;
		}

		boxList = pland.getBoxListByType(boxType);

		// Checked after the window may have just been started above, so a freshly started window
		// (now + BOX_TIME_OUT) always passes.
		if (now > npc.getTime()) {
			return 7184;
		}

		// Valid positions are 1 through limitNum inclusive; with limitNum 30, positions 1 and 30
		// pass while 0 and 31 return 7173.
		if (pos > limitNum || pos <= 0) {
			return 7173;
		}

		// 判断是否领取过
		int index = (dataConfig.getType() * 100 + dataConfig.getPos());
		// The claimed marker is the NPC config's type times 100 plus the config's own pos (not the
		// requested pos); type 2 with pos 5 gives 205, which the client messages split back with %
		// 100 and / 100, so config pos must stay below 100 for that split to hold.
		if (boxList.contains(index)) {
			// 已领取
			return 7183;
		}

		// A second claimed check kept by the box provider per guild, player, NPC id and box type;
		// both checks return the same code 7183.
		if (!boxProvider.checkRecive(guild.getGuildId(), user.getId(), id, boxType)) {
			return 7183;
		}

		// Draws one box config by weight from those not yet taken on this NPC; a failed draw or a
		// box without resources returns 3 before anything is recorded.
		GuildfairyLandBoxConfig boxConfig = tryGetBoxReward(guildFairyLand, dataConfig, boxType);
		if (boxConfig == null || boxConfig.getResources() == null || boxConfig.getResources().length <= 0) {
			return 3;
		}
		GuildFairyLandBox box = boxProvider.getBox(guild.getGuildId(), boxType, id);
		// addBoxData returns null when the requested position is already occupied, so two players
		// racing for the same slot get 7174 and nothing is given or saved.
		BoxData data = box.addBoxData(user.getId(), pos, boxConfig.getId());
		if (data == null) {
			// 宝箱已被领取
			return 7174;
		}
		box.initData();
		boxProvider.updateDB(box);
		// 标记领取
		boxList.add(index);
		// The index was just added to the player's list for this box type; toStrBox and updateDB
		// persist it, and the guild record is saved too because the NPC expiry may have been set
		// above.
		pland.toStrBox(boxType);
		playerlandProvider.updateDB(pland);
		guildFairyLandProvider.updateDB(guildFairyLand);
		// Rewards are given under source 7169, then every online member gets the single-box update
		// together with the NPC's current penetrate.
		DropUtil.give(user, boxConfig.getResources(), 7169, (byte) 0);
		sendBoxUpdateMsg(guild, data, id, select, npc);
		// 仙策任务
		PlayerFuncXianceHelper.getDefault().triggerByParams(user,
				new MissionParams(251, 1));

		PlayerPracticeMissionHelper.getDefault().trigger(user, 2402, 1,
				0);
		sendMyFairyLandInfo(user, pland);
		return 0;
	}

	public GuildfairyLandBoxConfig tryGetBoxReward(GuildFairyLand guildFairyLand,
			GuildfairyLandDataConfig dataConfig, int type) {
		// Weighted draw without repeats: rate starts as the group's total weight, and each box
		// config already held by some BoxData in this NPC's box has its weight subtracted and is
		// left out of the candidate list. Returns null when the group is missing, empty or has
		// total weight 0.
		Map<Integer, GuildfairyLandBoxConfig> dataMap = boxConfigProvider.get(dataConfig.getDropsNew());
		int rate = boxConfigProvider.getRate(dataConfig.getDropsNew());
		if (dataMap == null || dataMap.isEmpty() || rate == 0) {
			return null;
		}
		GuildFairyLandBox box = boxProvider.getBox(guildFairyLand.getGuildId(), type, dataConfig.getId());
		Map<Integer, BoxData> boxMap = box.getBoxMap();
		// The box map is locked while its held box ids are scanned, so the candidate list and
		// remaining weight are built from one consistent view.
		synchronized (boxMap) {
			List<GuildfairyLandBoxConfig> list = new ArrayList<>();
			for (GuildfairyLandBoxConfig config : dataMap.values()) {
				boolean flag = false;
				for (BoxData boxData : boxMap.values()) {
					if (boxData.getBoxId() == config.getId()) {
						rate -= config.getRate();
						flag = true;
						break;
					}
				}
				if (!flag) {
					list.add(config);
				}
			}
			if (rate <= 0) {
				return null;
			} else {
				// The drawn value is walked down the remaining candidates; with remaining weights
				// 30 and 70 and a draw of 45, 45 is not below 30 so it becomes 15, and 15 is below
				// 70, selecting the second config.
				int trate = RandomUtil.random(rate);
				if (list.isEmpty()) {
					return null;
				} else {
					for (GuildfairyLandBoxConfig config : list) {
						if (trate < config.getRate()) {
							return config;
						}
						trate -= config.getRate();
					}
					return null;
				}
			}
		}
	}

	/**
	 * 获取难度奖励
	 * 
	 * @param user
	 * @return
	 */
	public short getDiffRewardMsg(IUser user) {
		Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		if (guild == null) {
			return 2306;
		}
		PlayerFairyLand playerFairyLand = playerlandProvider.get(user.getId());
		S2CGuildFairyLandMsg.GuildFairyLandDiffRewardMsg.Builder builder = S2CGuildFairyLandMsg.GuildFairyLandDiffRewardMsg
				.newBuilder();
		S2CGuildFairyLandMsg.DifficultReward.Builder msg = null;
		// Each entry maps a difficulty to a status byte; getDifficultyReward writes status 2 once
		// a difficulty's reward has been claimed. Sent as command 7173.
		for (Map.Entry<Integer, Byte> entry : playerFairyLand.getRewardMap().entrySet()) {
			msg = S2CGuildFairyLandMsg.DifficultReward.newBuilder();
			msg.setDifficulty(entry.getKey());
			msg.setStatus(entry.getValue());
			builder.addReward(msg);
		}
		CmdUtils.sendCMD(user, new CommandMessage(7173, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 赠送挑战次数
	 * 
	 * @param user
	 * @param targetId
	 * @return
	 */
	public short give(IUser user, int targetId) {
		// Moves one challenge count from the caller to another member of the same guild, using the
		// caller's daily give allowance and the target's daily accept allowance.
		if (!ServerSwitchManager.getDefault().isOpen(103)) {
			return 7186;
		}
		Guild myGuild = GuildHelper.getDefault().getGuildByUser(user);
		Guild targetGuild = GuildHelper.getDefault().getGuildByPlayerId(targetId);
		if (myGuild == null || targetGuild == null) {
			return 2306;
		}

		if (myGuild.getGuildId() != targetGuild.getGuildId()) {
			return 7179;
		}

		PlayerFairyLand myLand = playerlandProvider.get(user.getId());
		PlayerFairyLand targetLand = playerlandProvider.get(targetId);
		// Early checks on both allowances; the accept allowance is checked again under a lock
		// below.
		if (myLand.getDailyGiveNum() <= 0) {
			// 次数不足
			return 7180;
		}
		if (targetLand.getDailyAcceptNum() <= 0) {
			// 对方可接受次数不足
			return 7181;
		}

		// The target's accept count is re-read while holding the target record's lock before the
		// decrement, so concurrent gifts to the same member never drive it below zero.
		synchronized (targetLand) {
			if (targetLand.getDailyAcceptNum() > 0) {
				targetLand.changeDailyAccept(-1);
			}
		}
		// The giver loses one daily give, the target gains one challenge number, and the giver
		// receives a random drop from sendGiveDropReward.
		myLand.changeDailyGive(-1);
		// 增加次数
		targetLand.changeNumber(1);
		sendGiveDropReward(user);
		int time = (int) (System.currentTimeMillis() / 1000);
		// Both sides get a record with the same second-resolution time; the giver's list stores
		// the target id and the target's list stores the giver id, differing in the third
		// constructor argument (0 versus 1), which getGiveRecord sends back as the record type.
		GuildFairyLandGiveRecord record = new GuildFairyLandGiveRecord(targetId, 1, 0, time);
		GuildFairyLandGiveRecord targetRecord = new GuildFairyLandGiveRecord(user.getId(), 1, 1, time);
		myLand.addGiveRecord(record);
		targetLand.addGiveRecord(targetRecord);
		playerlandProvider.updateDB(myLand);
		playerlandProvider.updateDB(targetLand);
		// The target's personal info is pushed only if they are online, but every online guild
		// member is told the target's new accept count through sendMemberUpdateMsg.
		IUser target = UserHelper.getDefault().getUserByPlayerId(targetId);
		if (target != null && target.isOnline()) {
			sendMyFairyLandInfo(target, targetLand);
		}
		S2CGuildFairyLandMsg.GuildFairyGiveResponse.Builder builder = S2CGuildFairyLandMsg.GuildFairyGiveResponse
				.newBuilder();
		builder.setGiveNumber(myLand.getDailyGiveNum());
		CmdUtils.sendCMD(user, new CommandMessage(7179, builder.build().toByteArray()));
		sendMemberUpdateMsg(targetGuild, targetLand);

		// 公会日志
		GuildLogger.guildFairyLandGive(user, myGuild.getGuildId(), targetId, 1);
		// 仙策任务
		PlayerFuncXianceHelper.getDefault().triggerByParams(user,
				new MissionParams(252, 1));
		// 实践挑战任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 2403, 1,
				0);
		return 0;
	}

	public void sendMemberUpdateMsg(Guild guild, PlayerFairyLand fairyLand) {
		// 发送通知
		S2CGuildFairyLandMsg.GuildMemberGiveUpdateMsg.Builder builder = S2CGuildFairyLandMsg.GuildMemberGiveUpdateMsg
				.newBuilder();
		// Carries only the player id and remaining accept count, sent as command 7183 to each
		// member that resolves to an online user.
		builder.setPlayerId(fairyLand.getPlayerId());
		builder.setAcceptNumber(fairyLand.getDailyAcceptNum());
		// 通知在线帮会成员
		for (Integer playerId : guild.getMembers()) {
			IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (target != null && target.isOnline()) {
				CmdUtils.sendCMD(target,
						new CommandMessage(7183, builder.build().toByteArray()));
			}
		}
	}

	/**
	 * 获取赠送记录
	 * 
	 * @param user
	 * @return
	 */
	public short getGiveRecord(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(103)) {
			return 7186;
		}
		Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		if (guild == null) {
			return 2306;
		}
		PlayerFairyLand playerFairyLand = playerlandProvider.get(user.getId());
		S2CGuildFairyLandMsg.GetGiveRecordMsg.Builder builder = S2CGuildFairyLandMsg.GetGiveRecordMsg.newBuilder();
		// Records whose other player no longer resolves to a user are skipped rather than sent
		// with an empty name.
		if (playerFairyLand.getGiveRecordList() != null && !playerFairyLand.getGiveRecordList().isEmpty()) {
			S2CGuildFairyLandMsg.GiveRecord.Builder msg = null;
			for (GuildFairyLandGiveRecord record : playerFairyLand.getGiveRecordList()) {
				msg = S2CGuildFairyLandMsg.GiveRecord.newBuilder();
				IUser target = UserHelper.getDefault().getUserByPlayerId(record.getPlayerId());
				if (target == null) {
					continue;
				}
				msg.setName(target.getName());
				msg.setPlayerId(target.getId());
				msg.setType(record.getType());
				// Stored times are epoch seconds; the client message uses milliseconds, hence the
				// multiplication by 1000.
				msg.setTime(record.getTime() * 1000L);
				msg.setNumber(record.getNumber());
				builder.addRecord(msg);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(7181, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 挑战
	 * 
	 * @param user
	 * @param id
	 * @param type
	 * @return
	 */
	public short challenge(final IUser user, int id, final int type) {
		if (!ServerSwitchManager.getDefault().isOpen(103)) {
			return 7186;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 119);
		if (code != 0) {
			return code;
		}
		final Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		// 未加入仙盟
		if (guild == null) {
			return 2306;
		}
		// checkOpen rejects guilds below the open level, guilds whose status is 2, and calls
		// outside the BATTLE_TIME window, in that order.
		code = checkOpen(guild);
		if (code != 0) {
			return code;
		}
		// Only challenge types 1 to 3 are accepted; the type selects the difficulty config that
		// supplies rewards, penetrate gain and NPC attribute boosts.
		if (type < 1 || type > 3) {
			return 7178;
		}
		PlayerFairyLand playerFairyLand = playerlandProvider.get(user.getId());
		if (playerFairyLand.getNumber() <= 0) {
			return 7176;
		}
		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		// Fights are allowed while a period runs (status 1) and after it has ended (status 2), but
		// not while the period is reselected or reset (status 3 or 0).
		if (guildFairyLand.getStatus() != 1 && guildFairyLand.getStatus() != 2) {
			return 7185;
		}
		GuildFairyLandNpc npc = guildFairyLand.getNpcMap().get(id);
		if (npc == null) {
			return 1;
		}
		GuildfairyLandDataConfig dataConfig = dataConfigProvider.getConfig(guildFairyLand.getDifficulty(), id);
		final GuildfairyLandConfig config = configProvider.getConfig(guildFairyLand.getDifficulty(), type);
		if (dataConfig == null || config == null) {
			return 1;
		}
		// 挑战上期奖励
		if (guildFairyLand.getStatus() == 2) {
			// After the period ends, only NPCs whose data config type is 2 can still be fought;
			// while it runs, an NPC already at its threshold cannot be fought. Both cases return
			// 7182.
			if (dataConfig.getType() != 2) {
				return 7182;
			}
		} else if (npc.getPenetrate() >= dataConfig.getPenetrate()) {
			return 7182;
		}
		// The NPC side is built from the data config's NPC formation; the shown NPC id chosen in
		// treReselect is only used for display.
		IBattleCubeFormation npcSide = NpcCubeFactory.getDefault().create(dataConfig.getNpcFormation());
		if (npcSide == null) {
			return 1;
		}
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
				17, true);
		// Formation 17 must have at least one member, otherwise 514; checkFormation fills it when
		// the function opens.
		if (formation.count() < 1) {
			// 上阵的人数不能为空
			return 514;
		}

		// The NPC side receives the difficulty attribute boosts of the type config, and the player
		// side receives camp boosts based on the roles drawn for this NPC.
		IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
		resetDifficultyAttribute(npcSide, config);
		resetRoleCampAttribute(battleFormation, guildFairyLand.getRoles(npc.getId()), dataConfig);
		// Role ids of the fielded units are matched against the NPC's drawn roles; each match adds
		// reward rate and penetrate in getExtraRate and getAddPenetrate.
		List<Integer> roleIds = new ArrayList<>();
		for (IBattleUnit unit : battleFormation.array()) {
			if (unit == null) {
				continue;
			}
			roleIds.add(unit.getInfo().getRoleId());
		}
		double extraRate = getExtraRate(roleIds, guildFairyLand, id);
		int addPenetrate = getAddPenetrate(roleIds, guildFairyLand, config, id);
		// The params array order (config, id, dataConfig, extraRate, guildId, addPenetrate) is
		// read by index in submit, calculateRewards, getSuppressPower and battleEnd, so any
		// reordering must change all four. No challenge count is taken here; dealResult deducts
		// one only on a win.
		BattleCmdUtil.createDefaultBattle(user, (byte) 9, battleFormation, npcSide,
				new BattleJobSubmit(
						new Object[] { config, id, dataConfig, extraRate, guild.getGuildId(), addPenetrate }) {
					@Override
					public void submit(IRoundBattle roundBattle) {
						// On battle end the client's fight-end request and the stored params go to
						// battleEnd, which applies penetrate and progress.
						GuildFairyLandHelper.this.battleEnd(roundBattle,
								(C2SFightMsg.FightEndRequest) roundBattle.getRoundData(), this.getParams());
					}

					@Override
					public void calculateRewards(IUser user, IRoundBattle roundBattle,
							S2CFightMsg.FightResultMsg.Builder resultBuilder, int operaType) {
						// Rewards are granted only for a win; a missing params array or an empty
						// win resource list gives nothing.
						Object[] params = this.getParams();
						if (params == null || params.length <= 0) {
							return;
						}
						if (!roundBattle.isWin()) {
							return;
						}

						GuildfairyLandConfig config = (GuildfairyLandConfig) params[0];
						Resource[] resources = roundBattle.isWin() ? config.getWinResources()
								: config.getFailResources();
						if (resources == null || resources.length <= 0) {
							return;
						}

						// Every bonus is computed from the base win items (orginList), not from
						// the growing total, so bonuses do not compound on each other.
						List<DropItem> orginList = ItemUtil.toItems(resources);
						List<DropItem> alls = new ArrayList<>(orginList);
						// 等效资源加成
						List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(orginList,
								101);
						if (addItems != null && !addItems.isEmpty()) {
							alls.addAll(ItemUtil.merge(addItems, orginList));
						}

						// 额外比例
						double rate = Double.valueOf(params[3].toString());
						// extraRate is in ten-thousandths and rounded down per item: a rate of
						// 1500 on a base of 100 of an item adds floor(100 × 0.15) = 15.
						if (rate > 0) {
							List<DropItem> extraItems = ItemUtil.multiplyFloor(orginList, rate / 10000);
							if (extraItems != null && !extraItems.isEmpty()) {
								alls.addAll(extraItems);// 额外增加
							}
						}

						// 神器加成
						addItems = PlayerGodWareHelper.getDefault().getAddItems(user, orginList,
								301);
						if (addItems != null && !addItems.isEmpty()) {
							alls = ItemUtil.merge(alls, addItems);
						}
						// 活动加成
						List<DropItem> activityList = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(
								user, 7);
						if (activityList != null && !activityList.isEmpty()) {
							alls = ItemUtil.merge(alls, activityList);
						}
						// The combined list is granted through the battle reward path so the items
						// also appear in the fight result sent to the client.
						DropUtil.execBattleReward(user, alls, operaType, resultBuilder);

					}

					@Override
					public long getSuppressPower(IRoundBattle roundBattle) {
						// The data config's power is used as the suppress power when it is present
						// in params[2]; otherwise the default from the superclass applies.
						Object[] params = this.getParams();
						if (params == null || params.length < 3) {
							return super.getSuppressPower(roundBattle);
						}

						GuildfairyLandDataConfig config = (GuildfairyLandDataConfig) params[2];
						if (config != null) {
							return config.getPower();
						} else {
							return super.getSuppressPower(roundBattle);
						}
					}
				});
		return 0;
	}

	/**
	 * 仙阵属性加成
	 * 
	 * @param battleFormation
	 * @param roles
	 * @param config
	 */
	private void resetRoleCampAttribute(IBattleCubeFormation battleFormation, List<Integer> roles,
			GuildfairyLandDataConfig config) {
		// 特殊阵营加成
		BattleUtil.addRoleCampAttribute(battleFormation, roles, config);
	}

	/**
	 * 
	 * @param battle
	 * @param request
	 * @param params  config, id, dataConfig, extraRate, guildId, addPenetrate
	 */
	public void battleEnd(IRoundBattle battle, C2SFightMsg.FightEndRequest request, Object[] params) {
		// The guild is loaded by the id stored at battle start, not by the user's current guild,
		// so a result is dropped if that guild or its fairy land record no longer exists.
		if (params != null && params.length > 0) {
			IUser user = battle.getHolder();
			if (user == null) {
				return;
			}
			// The guild id and extraRate are parsed through toString, while params[1] and
			// params[5] are unboxed as Integer, matching the types placed in the array by
			// challenge.
			int guildId = Integer.parseInt(params[4].toString());
			Guild guild = guildProvider.get(guildId);
			if (guild == null) {
				return;
			}
			GuildFairyLand guildFairyLand = guildFairyLandProvider.get(guild.getGuildId());
			if (guildFairyLand == null) {
				return;
			}
			dealResult(user, guild, guildFairyLand, request, (GuildfairyLandConfig) params[0], (Integer) params[1],
					battle.isWin(), Double.valueOf(params[3].toString()), (Integer) params[5]);
			return;
		}
		// Reached only when the battle carried no params.
		logger.error("config error !!! ");

	}

	/**
	 * 战斗结果处理
	 * 
	 * @param user
	 * @param guild            玩家公会
	 * @param guildFairyLand
	 * @param request
	 * @param config           挑战难度配置
	 * @param id               bossid
	 * @param win              战斗胜利
	 * @param extraRate        额外比例
	 * @param addPenetrate     额外增加的贯通
	 */
	public void dealResult(IUser user, Guild guild, GuildFairyLand guildFairyLand, C2SFightMsg.FightEndRequest request,
			GuildfairyLandConfig config, int id, boolean win, double extraRate, int addPenetrate) {
		// Wins change the player, guild and NPC; both wins and losses then update ranks, write the
		// guild log and fire mission triggers.
		Date now = new Date();
		int penetrate = 0;
		PlayerFairyLand playerFairyLand = playerlandProvider.get(user.getId());
		GuildFairyLandNpc npc = guildFairyLand.getNpcMap().get(id);
		if (win) {
			// Penetrate gained is the type config's win value plus the role bonus; a win value of
			// 10 with two matching roles at 5 each gives 20.
			penetrate = config.getPenet(win) + addPenetrate;
			// 扣除挑战次数
			playerFairyLand.changeNumber(-1);
			// One challenge count is spent and the daily count grows; sweep reaches this with a
			// null request, so only real fights record a pass, and sweep later requires that pass.
			playerFairyLand.addDailyNum(1);
			if (request != null) {
				playerFairyLand.addPass(id, config.getType());
			}
			playerlandProvider.updateDB(playerFairyLand);
			GuildfairyLandDataConfig dataConfig = dataConfigProvider.getConfig(guildFairyLand.getDifficulty(), id);
			// 自己和仙盟增加贯通
			playerFairyLand.changePenetrate(penetrate);
			guildFairyLand.changePenetrate(penetrate);
			// The same gain goes to the player, the guild total and this NPC; the NPC call also
			// receives the difficulty and data config.
			npc.changePenetrate(guildFairyLand.getDifficulty(), penetrate, dataConfig);
			playerFairyLand.setUpdateTime(now);
			guildFairyLand.setUpdateTime(now);
			sendMyFairyLandInfo(user, playerFairyLand);
			// Follow-ups run only for a positive gain: reaching the threshold (re)starts the box
			// window, triggerEnd may close the whole period, the one-time kill and all-cleared
			// guild logs are tried, and every online member gets the NPC update (command 7172).
			if (penetrate > 0) {
				if (npc.getPenetrate() >= dataConfig.getPenetrate()) {
					npc.setTime((int) (System.currentTimeMillis() / 1000) + GuildFairyLandConstants.BOX_TIME_OUT);
				}
				// 击杀世界boss
				triggerEnd(guild, user, dataConfig);
				// 发送击杀事件
				triggerLog27(guild, npc, dataConfig, id);
				// 发送清空节点事件
				triggerLog28(guild, 1);
				// 发送通知
				S2CGuildFairyLandMsg.GuildFairyLandNpcUpdateMsg.Builder builder = S2CGuildFairyLandMsg.GuildFairyLandNpcUpdateMsg
						.newBuilder();
				builder.setNpcMsg(toBuildNpcMsg(npc, guildFairyLand.getRoles(npc.getId())));
				// 通知在线帮会成员
				for (Integer playerId : guild.getMembers()) {
					IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
					if (target != null && target.isOnline()) {
						CmdUtils.sendCMD(target, new CommandMessage(7172, builder.build().toByteArray()));
					}
				}
				// 记录战报
				GuildFairyLandBattleRecord battleRecord = new GuildFairyLandBattleRecord();
				// The battle record stores the NPC's shown id, which getBattleRecordMsg later
				// validates against NpcInstanceConfig.
				battleRecord.setId(npc.getShow());
				battleRecord.setPenetrate(penetrate);
				battleRecord.setWin(win ? 1 : 0);
				battleRecord.setPlayerId(user.getId());
				battleRecord.setType(config.getType());
				battleRecord.setTime((int) (now.getTime() / 1000));
				guildFairyLand.addBattleRecord(battleRecord);
			}
			// Saved even when the gain was zero so the update time set above is stored.
			guildFairyLandProvider.updateDB(guildFairyLand);
		}
		// 排行榜更新
		getGuildRankList().update(guild.getGuildId(), now, guildFairyLand.getPenetrate());
		// Ranks are refreshed from the current totals on every result, losses included; the player
		// rank list is the one kept for this guild.
		getPlayerRankList(guild.getGuildId()).update(user.getId(), now, playerFairyLand.getPenetrate());

		// 公会日志
		GuildLogger.guildFairyLand(user, guild.getGuildId(), guildFairyLand.getDifficulty(), win ? 1 : 0, 0,
				penetrate, id);

		// 英雄豪侠礼包任务
		PlayerGodBabyHelper.getDefault().trigger(user, 2101, 1, 0);

		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2101, 1, 0);

		// Mission 2901 progresses on every result; 2902 is added only on a win.
		MissionParams heroParams = new MissionParams(2901, 1);
		if (win) {
			heroParams.addParam(2902, 1);
			// 立返盛典
			// 神兽，开服活动，挑战仙盟幻境N次
			PlayerBoxActivityHepler.getDefault().trigger(user, 1111, 1, 0, 0);
			PlayerFirstActivityHelper.getDefault().trigger(user,
					1111, 1, 0, 0);
			// 达成X个目标
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2102, 1, 0);
		}
		// 成就目标
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);
		// 仙策任务
		PlayerFuncXianceHelper.getDefault().triggerByParams(user,
				new MissionParams(250, 1));
		// 实践挑战任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 2401, 1,
				0);

	}

	/**
	 * 获取额外加成
	 * 
	 * @param roleIds
	 * @param guildFairyLand
	 * @param id
	 * @return
	 */
	public double getExtraRate(List<Integer> roleIds, GuildFairyLand guildFairyLand, int id) {
		// Adds the data config's extra rate once for each fielded role that is among this NPC's
		// drawn roles; with drawn roles [3, 7], fielded [3, 7, 9] and an extra rate of 1000, the
		// result is 2000. Returns 0 when the data config is missing.
		GuildfairyLandDataConfig dataConfig = dataConfigProvider.getConfig(guildFairyLand.getDifficulty(), id);
		List<Integer> extraList = guildFairyLand.getRoles(id);
		double extraRate = 0;
		if (dataConfig != null) {
			for (int roleId : roleIds) {
				if (extraList.contains(roleId)) {
					extraRate += dataConfig.getExtraRate();
				}
			}
			return extraRate;
		}
		return extraRate;
	}

	/**
	 * 获取额外贯通加成
	 * 
	 * @param roleIds
	 * @param guildFairyLand
	 * @param config
	 * @param id
	 * @return
	 */
	public int getAddPenetrate(List<Integer> roleIds, GuildFairyLand guildFairyLand, GuildfairyLandConfig config,
			int id) {
		// Same matching as getExtraRate but sums the type config's addPenetrate; with two matches
		// at 5 the bonus is 10, and 0 when the config is null.
		List<Integer> extraList = guildFairyLand.getRoles(id);
		int penetrate = 0;
		if (config != null) {
			for (int roleId : roleIds) {
				if (extraList.contains(roleId)) {
					penetrate += config.getAddPenetrate();
				}
			}
			return penetrate;
		}
		return penetrate;
	}

	/**
	 * 斩杀事件触发
	 * 
	 * @param guild
	 * @param npc
	 * @param dataConfig
	 * @param id
	 */
	private void triggerLog27(Guild guild, GuildFairyLandNpc npc, GuildfairyLandDataConfig dataConfig, int id) {
		// Double-checked on the NPC's send flag under the NPC lock, so guild log 27 and the full
		// box broadcast go out once per NPC and only after its threshold is reached.
		if (!npc.isSend()) {
			synchronized (npc) {
				if (!npc.isSend() && npc.getPenetrate() >= dataConfig.getPenetrate()) {
					// The NPC template name is looked up by NPC id and replaced with an empty
					// string when the template is missing.
					NpcTemplate npcTemplate = NpcTemplateManager.getDefault().get(npc.getId());
					sendGuildDynamic(guild, 27, dataConfig.getType(),
							npcTemplate == null ? "" : npcTemplate.getName());
					// 发送所有宝箱信息
					sendAllBoxMsg(guild);
					npc.setSend(true);
				}
			}
		}
	}

	/**
	 * 断锁链事件触发 所有仙阵全部掉落
	 * 
	 * @param guild
	 * @param type
	 */
	private void triggerLog28(Guild guild, int type) {
		// Fires guild log 28 once per fairy land when every NPC whose config type equals the given
		// type has reached its threshold; the send flag is checked again under the fairy land
		// lock.
		boolean isWin = true;
		GuildFairyLand guildFairyLand = guildFairyLandProvider.get(guild.getGuildId());
		if (!guildFairyLand.isSend()) {
			synchronized (guildFairyLand) {
				if (!guildFairyLand.isSend()) {
					GuildfairyLandDataConfig config = null;
					for (Map.Entry<Integer, GuildFairyLandNpc> entry : guildFairyLand.getNpcMap().entrySet()) {
						// NPCs without a config or of another type are skipped, so if no NPC has
						// the given type, isWin stays true and the log fires.
						config = dataConfigProvider.getConfig(guildFairyLand.getDifficulty(), entry.getKey());
						// 只统计指定类型
						if (config == null || config.getType() != type) {
							continue;
						}
						GuildFairyLandNpc _npc = entry.getValue();
						if (_npc.getPenetrate() < config.getPenetrate()) {
							isWin = false;
							break;
						}
					}

					// The flag is set only when the log is sent, so later wins keep checking until
					// every NPC of the type is cleared.
					if (isWin) {
						sendGuildDynamic(guild, 28);
						guildFairyLand.setSend(true);
					}
				}
			}
		}
	}

	/**
	 * 扫荡
	 * 
	 * @param user
	 * @param id
	 * @param type
	 * @return
	 */
	public short sweep(final IUser user, int id, final int type) {
		if (!ServerSwitchManager.getDefault().isOpen(103)) {
			return 7186;
		}
		short code = PlayerFuncOpenUtil.isOpen(user, 119);
		if (code != 0) {
			return code;
		}
		final Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		// 未加入仙盟
		if (guild == null) {
			return 2306;
		}
		code = checkOpen(guild);
		if (code != 0) {
			return code;
		}
		if (type < 1 || type > 3) {
			return 7178;
		}
		PlayerFairyLand playerFairyLand = playerlandProvider.get(user.getId());
		if (playerFairyLand.getNumber() <= 0) {
			return 7176;
		}
		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		if (guildFairyLand.getStatus() != 1 && guildFairyLand.getStatus() != 2) {
			return 7185;
		}
		GuildFairyLandNpc npc = guildFairyLand.getNpcMap().get(id);
		if (npc == null) {
			return 1;
		}
		GuildfairyLandDataConfig dataConfig = dataConfigProvider.getConfig(guildFairyLand.getDifficulty(), id);
		GuildfairyLandConfig config = configProvider.getConfig(guildFairyLand.getDifficulty(), type);
		if (dataConfig == null || config == null) {
			return 1;
		}
		// 挑战上期奖励
		if (guildFairyLand.getStatus() == 2) {
			if (dataConfig.getType() != 2) {
				return 7182;
			}
		} else if (npc.getPenetrate() >= dataConfig.getPenetrate()) {
			return 7182;
		}

		// Sweep has the same gates as challenge plus a recorded real win against this NPC at this
		// type (addPass in dealResult).
		if (!playerFairyLand.isPass(id, type)) {
			return 7177;
		}
		// Role ids come from the role templates of formation 17's members; empty slots (0) and
		// instance ids missing from the role set are skipped.
		PlayerFormationUnit formationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
				17, false);
		PlayerRoleUnitSet set = PlayerRoleUnitProvider.getDefault().get(user.getId());
		List<Integer> roleIds = new ArrayList<>();
		for (long insId : formationUnit.getMemberList()) {
			if (insId == 0) {
				continue;
			}
			PlayerRoleUnit unit = set.get(insId);
			if (unit == null) {
				continue;
			}
			roleIds.add(unit.getTemplateId());
		}
		double extraRate = getExtraRate(roleIds, guildFairyLand, id);
		int addPenetrate = getAddPenetrate(roleIds, guildFairyLand, config, id);
		// Sweep counts as an automatic win: dealResult with a null request spends a count and adds
		// penetrate without recording a new pass.
		dealResult(user, guild, guildFairyLand, null, config, id, true, extraRate, addPenetrate);
		// 发放奖励
		Resource[] resources = config.getWinResources();
		// Rewards use the same chain as a fight's calculateRewards (base, weekend bonus, extra
		// rate, god ware, activity drops) but are given directly under source 7172.
		if (resources != null && resources.length > 0) {
			List<DropItem> orginList = ItemUtil.toItems(resources);
			List<DropItem> alls = new ArrayList<>(orginList);
			// 等效资源加成
			List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(orginList,
					101);
			if (addItems != null && !addItems.isEmpty()) {
				alls.addAll(ItemUtil.merge(addItems, orginList));
			}

			// 额外比例
			if (extraRate > 0) {
				List<DropItem> extraItems = ItemUtil.multiplyFloor(orginList, extraRate / 10000);
				if (extraItems != null && !extraItems.isEmpty()) {
					alls.addAll(extraItems);// 额外增加
				}
			}

			// 神器加成
			addItems = PlayerGodWareHelper.getDefault().getAddItems(user, orginList,
					301);
			if (addItems != null && !addItems.isEmpty()) {
				alls = ItemUtil.merge(alls, addItems);
			}
			// 活动加成
			List<DropItem> activityList = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user,
					7);
			if (activityList != null && !activityList.isEmpty()) {
				alls = ItemUtil.merge(alls, activityList);
			}
			DropUtil.give(user, alls, 7172,
					(byte) 1);
		}
		return 0;
	}

	/**
	 * 获取难度奖励
	 * 
	 * @param user
	 * @param difficulty
	 * @return
	 */
	public short getDifficultyReward(IUser user, int difficulty) {
		// 判断难度是否开启
		Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		// 未加入仙盟
		if (guild == null) {
			return 2306;
		}

		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		// Only difficulties from 1 up to passDifficulty, the highest difficulty the guild has
		// cleared (raised in triggerEnd), may be claimed.
		if (difficulty <= 0 || difficulty > guildFairyLand.getPassDifficulty()) {
			return 7177;
		}

		// The reward for a difficulty is stored on its type 1 config.
		GuildfairyLandConfig config = configProvider.getConfig(difficulty, 1);
		if (config == null) {
			return 1;
		}

		// 个人可领取与否
		PlayerFairyLand playerLand = playerlandProvider.get(user.getId());
		// canRecive decides per player whether this difficulty is claimable; a claimed difficulty
		// is marked 2 below.
		if (!playerLand.canRecive(difficulty)) {
			return 7177;
		}
		Resource[] resources = config.getResources();
		if (resources == null || resources.length <= 0) {
			return 22;
		}
		// The claimed status is set and saved before the items are given, then the single updated
		// entry is sent as command 7174.
		playerLand.putReward(difficulty, (byte) 2);
		playerlandProvider.updateDB(playerLand);
		DropUtil.give(user, resources, 7170,
				(byte) 1);
		S2CGuildFairyLandMsg.GuildFairyLandDiffRewardUpdateMsg.Builder builder = S2CGuildFairyLandMsg.GuildFairyLandDiffRewardUpdateMsg
				.newBuilder();
		S2CGuildFairyLandMsg.DifficultReward.Builder msg = S2CGuildFairyLandMsg.DifficultReward.newBuilder();
		msg.setDifficulty(difficulty);
		msg.setStatus((byte) 2);
		builder.setReward(msg);
		CmdUtils.sendCMD(user, new CommandMessage(7174, builder.build()
				.toByteArray()));
		return 0;
	}

	/**
	 * 定时扫描处理
	 */
	public void scanning() {
		// Called on a schedule: each guild is first opened if allowed, then its period is closed,
		// rewarded and reselected under the guild lock as needed; the rank reset check runs once
		// after all guilds.
		Date now = new Date();
		if (guildProvider.size() > 0) {
			// Guilds without a fairy land record are skipped after triggerGuildFairyLand had its
			// chance to open one.
			for (Guild guild : guildProvider.values()) {
				// 触发或刷新
				triggerGuildFairyLand(guild);
				// 触发奖励、重新选择
				GuildFairyLand fairyLand = guildFairyLandProvider.get(guild.getGuildId());
				if (fairyLand == null) {
					continue;
				}
				boolean isUpdate = false;
				// The guild lock keeps these status changes from interleaving with triggerEnd and
				// triggerGuildFairyLand, which take the same lock.
				guild.lock();
				try {
					// A running period found outside the battle window is closed as a failure
					// (lastResult 0), so the next treReselect lowers the difficulty; lastBoxNum is
					// frozen from the current member limit for last-period box claims.
					if (fairyLand.getStatus() == 1
							&& !TimeUtil.isTimeRange(GuildFairyLandConstants.BATTLE_TIME[0],
									GuildFairyLandConstants.BATTLE_TIME[1])) {
						GuildConfig guildConfig = GuildConfigProvider.getDefault().get(guild.getLevel());
						if (guildConfig != null) {
							fairyLand.setLastBoxNum(guildConfig.getMemberLimit());
						}
						fairyLand.setStatus(2);
						fairyLand.setLastResult(0);
						fairyLand.setReward(1);
						fairyLand.setEndTime(new Date());
						isUpdate = true;
					}
					// 仙盟奖励和个人奖励
					if (checkReward(fairyLand)) {
						// checkReward needs reward flag 1 and a positive day count since the end
						// time; sendAwardMail switches the flag to 2, so rank rewards go out once
						// per period.
						sendAwardMail(fairyLand, guild);
					}
					// 重新刷新难度, 清理赠送、领取次数
					if (checkReselect(fairyLand)) {
						// After reselection the daily counters are reset for each member who
						// resolves to a user, and status 3 marks the period as prepared so
						// triggerGuildFairyLand opens it without reselecting again.
						treReselect(fairyLand); // 至此该难度指针已经有新值
						// Members who do not resolve to a user are skipped here.
						for (Integer playerId : guild.getMembers()) {
							IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
							if (target == null) {
								continue;
							}
							// 清理刷新
							playerlandProvider.dailyReset(playerId);
						}

						fairyLand.setStatus(3);
						isUpdate = true;
					}
					if (isUpdate) {
						guildFairyLandProvider.updateDB(fairyLand);
					}
				} finally {
					guild.unlock();
				}
			}
		}

		// 排行榜刷新
		if (now.getTime() >= getNextRefreshTime(now, GuildFairyLandConstants.RESET_TIME_HOUR).getTime()) {
			// Double-checked under this object's lock so only one thread clears the ranks; nulling
			// nextRefreshTime makes the next check compute the following day's instant. On the
			// first scan after start the cached time is always in the future, so ranks are never
			// reset at start-up.
			synchronized (this) {
				if (now.getTime() >= getNextRefreshTime(now, GuildFairyLandConstants.RESET_TIME_HOUR).getTime()) {
					// 仙盟排行榜清空
					getGuildRankList().clear();
					logger.info("reset guildRank list ok!!");
					// 玩家排行榜清空
					playerRankMap.clear();
					logger.info("reset playerRank list ok!!");
					// 刷新时间从新设置
					nextRefreshTime = null;
				}
			}
		}

	}

	/**
	 * 加入帮会的时候做清理
	 * 
	 * @param user
	 */
	public void clearByJoinGuild(IUser user) {
		try {
			PlayerFairyLand playerFairyLand = playerlandProvider.get(user.getId());
			// A player who has never been reset is left as is; otherwise a positive day count
			// since the last reset triggers the daily reset and a fresh personal push.
			if (playerFairyLand.getLastResetTime() == null) {
				return;
			}
			// Any exception is printed and swallowed so joining a guild is never stopped by this
			// clean-up.
			long day = TimeUtil.betweenDay4Clock(new Date(), playerFairyLand.getLastResetTime());
			if (day > 0) {
				// 清理刷新
				playerlandProvider.dailyReset(user.getId());
				sendMyFairyLandInfo(user, playerFairyLand);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断功能是否开启
	 * 
	 * @return
	 */
	public short checkOpen(Guild guild) {
		// Shared gate for challenge, sweep and triggerGuildFairyLand; the level and status checks
		// are repeated in sendGuildFairyLand(IUser), but the time window check is not.
		if (guild.getLevel() < GuildFairyLandConstants.GUILD_FAIRYLAND_OPEN_LEVEL) {
			return 7169;
		} else if (guild.getStatus() == 2) {
			return 7170;
		} else if (!TimeUtil.isTimeRange(GuildFairyLandConstants.BATTLE_TIME[0],
				GuildFairyLandConstants.BATTLE_TIME[1])) {
			return 7171;
		}

		return 0;
	}

	/**
	 * 是否需要发放排行奖励
	 * 
	 * @param guildFairyLand
	 * @return
	 */
	public boolean checkReward(GuildFairyLand guildFairyLand) {
		// Flag 1 is set when a period ends (triggerEnd or scanning) and 2 once rewards are mailed;
		// any other value means nothing to send.
		if (guildFairyLand.getReward() != 1) {
			return false;
		}
		if (guildFairyLand.getEndTime() == null) {
			return false;
		}
		// Rewards wait until TimeUtil.betweenDay4Clock reports at least one day between now and
		// the end time, so a period ending today is rewarded on a later scan.
		long day = TimeUtil.betweenDay4Clock(new Date(), guildFairyLand.getEndTime());
		if (day > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 是否需要重新选择难度
	 * 
	 * @param guildFairyLand
	 * @return
	 */
	public boolean checkReselect(GuildFairyLand guildFairyLand) {
		// Status 3 means reselection is already done for the coming period.
		if (guildFairyLand.getStatus() == 3) {
			return false;
		}
		// A record that has never been opened always needs a reselect.
		if (guildFairyLand.getOpenTime() == null) {
			return true;
		}
		long day = TimeUtil.betweenDay4Clock(new Date(), guildFairyLand.getOpenTime());
		if (day > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 重新选择难度并生成npc
	 * 
	 */
	public void treReselect(GuildFairyLand guildFairyLand) {
		// 判断结果，重新选择难度 如果胜利则加1
		guildFairyLand.setLastDifficulty(guildFairyLand.getDifficulty());
		// Difficulty rises by one after a win (lastResult 1) only if data configs exist for the
		// next level, otherwise it stays; after a failure it drops by one. 5 won with no level 6
		// stays 5; 1 failed gives 0, which becomes DEFAULT_DIFFICULTY.
		int difficulty = 0;
		if (guildFairyLand.getLastResult() == 1) {
			Map<Integer, GuildfairyLandDataConfig> mmap = dataConfigProvider
					.get(guildFairyLand.getDifficulty() + 1);
			if (mmap == null || mmap.isEmpty()) {
				difficulty = guildFairyLand.getDifficulty();
			} else {
				difficulty = guildFairyLand.getDifficulty() + 1;
			}
		} else {
			difficulty = guildFairyLand.getDifficulty() - 1;
		}
		difficulty = difficulty <= 0 ? GuildFairyLandConstants.DEFAULT_DIFFICULTY : difficulty;
		guildFairyLand.setDifficulty(difficulty);
		// The last-period NPC map is emptied and then refilled from the current NPCs, so the
		// just-finished period's boxes remain claimable with select 1 until the next reselect.
		guildFairyLand.getLastNpcMap().clear();
		synchronized (guildFairyLand.getBattleReocrdList()) {
			guildFairyLand.getBattleReocrdList().clear();
		}
		// Guild penetrate, battle records and all boxes start fresh; the records are cleared under
		// the same list lock that getBattleRecordMsg copies under.
		guildFairyLand.setPenetrate(0);
		// 宝箱全部重置
		boxProvider.resetBoxMap(guildFairyLand.getGuildId());
		if (guildFairyLand.getNpcMap() != null && !guildFairyLand.getNpcMap().isEmpty()) {
			guildFairyLand.getLastNpcMap().putAll(guildFairyLand.getNpcMap());
			guildFairyLand.getNpcMap().clear();
		}
		// Drawn roles belong to the old NPCs and are discarded before new ones are drawn.
		guildFairyLand.getRoleMap().clear();
		// One NPC is created per data config at the new difficulty, with zero penetrate and an
		// expiry of 0 so its box window has not started.
		Map<Integer, GuildfairyLandDataConfig> map = dataConfigProvider.get(difficulty);
		if (map != null && map.size() > 0) {
			GuildFairyLandNpc npc = null;
			for (GuildfairyLandDataConfig config : map.values()) {
				npc = new GuildFairyLandNpc();
				npc.setId(config.getId());
				npc.setPenetrate(0);
				// The displayed NPC id is picked at random from the nonzero ids in the config's
				// NPC formation.
				npc.setShow(random(config.getNpcFormation()));
				npc.setTime(0);
				guildFairyLand.addNpc(npc);
				// The number of roles drawn is the smaller of roleNum and the role list size;
				// roleNum 3 with a two-entry list draws 2 indices in the range 0 to size-1.
				int count = config.getRoleNum() > config.getRoleList().size() ? config.getRoleList().size() : config
						.getRoleNum();
				List<Integer> ins = RandomUtil.randomMultiNumber(0, config.getRoleList().size() - 1, count, true, null);
				if (ins != null && !ins.isEmpty()) {
					for (Integer index : ins) {
						guildFairyLand.addRole(config.getId(), config.getRoleList().get(index));
					}
				}

			}
		}
	}

	/**
	 * 发送奖励
	 * 
	 * @param fairyLand
	 * @param guild
	 */
	public void sendAwardMail(GuildFairyLand fairyLand, Guild guild) {
		// The flag is set to 2 and saved before mailing, so a repeat call from scanning or
		// clearByMiji sends nothing twice.
		if (fairyLand.getReward() != 1) {
			return;
		}
		fairyLand.setReward(2);
		guildFairyLandProvider.updateDB(fairyLand);
		// 发送奖励
		sendGuildRankAward(guild);
		sendPlayerRankAward(guild);
	}

	/**
	 * 动态
	 * 
	 * @param guild
	 * @param id
	 * @param params
	 */
	public void sendGuildDynamic(Guild guild, int id, Object... params) {
		// Writes a guild log entry; this class uses id 26 for opening, 27 for an NPC reaching its
		// threshold and 28 for all NPCs of a type cleared.
		GuildHelper.getDefault().addLog(guild.getGuildId(), id, params);
	}

	/**
	 * 发送仙盟排行榜奖励
	 * 
	 * @param guild
	 */
	public void sendGuildRankAward(Guild guild) {
		// index is the 1-based position of this guild in the guild rank list's iteration order; a
		// guild that is third gets the rewards for index 3, and a guild not in the list gets
		// nothing.
		int index = 0;
		for (GuildFairyLandRank rank : getGuildRankList().values()) {
			index++;
			if (guild.getGuildId() != rank.getKey()) {
				continue;
			}
			// 给帮会成员发奖励邮件
			for (Integer playerId : guild.getMembers()) {
				IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (target == null) {
					continue;
				}
				// Every member who resolves to a user is mailed the reward for this rank under
				// type 6 with the guild name; a missing reward config logs and stops the whole
				// send.
				CommonRewardsConfig config = CommonRewardsConfigProvider.getDefault().getCommonRewards(index,
						202);
				if (config == null) {
					logger.error("not reward:" + guild.getGuildId());
					return;
				}
				PlayerMailHelper.getDefault().sendMailByCommonRewards(
						(short) 6, target.getId(), config,
						guild.getName(), index);
			}
		}
	}

	/**
	 * 发送玩家排行榜奖励
	 * 
	 * @param guild
	 */
	public void sendPlayerRankAward(Guild guild) {
		// Only players still in this guild are counted, so positions close gaps: with ranked
		// players A (left the guild), B and C, B receives rank 1 and C rank 2.
		int index = 0;
		for (GuildFairyLandPlayerRank rank : getPlayerRankList(guild.getGuildId()).values()) {
			IUser target = UserHelper.getDefault().getUserByPlayerId(rank.getKey());
			if (target == null) {
				continue;
			}
			// Membership is re-checked through GuildMember rather than the guild's member list.
			GuildMember guildMember = guildMemberProvider.get(target.getId());
			Guild targetGuild = null;
			if (guildMember.getGuildId() != 0) {
				targetGuild = GuildProvider.getDefault().get(guildMember.getGuildId());
			}
			// 已不在该仙盟的玩家跳过
			if (targetGuild == null || targetGuild.getGuildId() != guild.getGuildId()) {
				continue;
			}
			// 匹配奖励
			index++;
			// A missing reward config for a position logs and moves on to the next player.
			CommonRewardsConfig config = CommonRewardsConfigProvider.getDefault().getCommonRewards(index,
					201);
			if (config == null) {
				logger.error("not reward:" + target.getId() + " index:" + index);
				continue;
			}
			PlayerMailHelper.getDefault().sendMailByCommonRewards(
					(short) 7, target.getId(), config, index);
		}
	}

	/**
	 * 判断所有npc是否已贯通, 贯通则结束本期
	 * 
	 * @param guild
	 * @param user
	 * @param dataConfig
	 */
	public void triggerEnd(Guild guild, IUser user, GuildfairyLandDataConfig dataConfig) {
		// Checked under the guild lock and only while status is 1, so a period is ended at most
		// once even when several wins finish together.
		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		boolean isWin = true;
		guild.lock();
		try {
			// The period is won only if every NPC has a data config and has reached its threshold.
			if (guildFairyLand.getStatus() == 1) {
				for (Map.Entry<Integer, GuildFairyLandNpc> entry : guildFairyLand.getNpcMap().entrySet()) {
					GuildFairyLandNpc npc = entry.getValue();
					GuildfairyLandDataConfig config = GuildfairyLandDataConfigProvider.getDefault()
							.getConfig(guildFairyLand.getDifficulty(), npc.getId());
					if (config == null || npc.getPenetrate() < config.getPenetrate()) {
						isWin = false;
						break;
					}
				}
				// A win sets lastResult 1 so the next treReselect raises the difficulty, raises
				// passDifficulty if this difficulty is higher, and freezes lastBoxNum and the end
				// time for reward mailing.
				if (isWin) {
					guildFairyLand.setStatus(2);
					guildFairyLand.setLastResult(1);
					if (guildFairyLand.getDifficulty() > guildFairyLand.getPassDifficulty()) {
						guildFairyLand.setPassDifficulty(guildFairyLand.getDifficulty());
					}
					GuildConfig guildConfig = GuildConfigProvider.getDefault().get(guild.getLevel());
					if (guildConfig != null) {
						guildFairyLand.setLastBoxNum(guildConfig.getMemberLimit());
					}
					guildFairyLand.setReward(1);
					guildFairyLand.setEndTime(new Date());
					S2CGuildFairyLandMsg.GuildFairyEndNotifyMsg.Builder builder = S2CGuildFairyLandMsg.GuildFairyEndNotifyMsg
							.newBuilder();
					builder.setResult(guildFairyLand.getPassDifficulty());
					// Saved before notifying; online members receive command 7177 carrying
					// passDifficulty.
					guildFairyLandProvider.updateDB(guildFairyLand);
					// 通知在线帮会成员
					for (Integer playerId : guild.getMembers()) {
						if (UserHelper.getDefault().isOnline(playerId, true)) {
							IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
							if (target != null) {
								CmdUtils.sendCMD(target, new CommandMessage(7177, builder.build().toByteArray()));
							}
						}
					}
				}
			}
		} finally {
			guild.unlock();
		}
	}

	/**
	 * 触发仙盟幻境开启
	 * 
	 * @param guild
	 * @return
	 */
	public boolean triggerGuildFairyLand(Guild guild) {
		// 判断功能是否开启
		short code = checkOpen(guild);
		// Returns false whenever checkOpen fails, so periods open only for guilds at the open
		// level, with status other than 2, and inside the battle window.
		if (code != 0) {
			return false;
		}
		boolean notify = false;
		// The guild lock is held while status and open time change, matching scanning and
		// triggerEnd.
		guild.lock();
		try {
			// 获取该联盟的信息
			GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
			// At most one opening per day: a day count of 0 from TimeUtil.betweenDayOtherClock,
			// measured against the battle start time, means this guild already opened in the
			// current cycle.
			if (guildFairyLand.getOpenTime() != null) {
				long day = TimeUtil.betweenDayOtherClock(guildFairyLand.getOpenTime(), new Date(),
						GuildFairyLandConstants.BATTLE_TIME[0]);
				if (day == 0) {
					return false;
				}
			}
			// 未处于进行中则开启并推送
			if (guildFairyLand.getStatus() != 1) {
				// A record in status 3 was already prepared by scanning; from any other
				// non-running status (0, or 2 not yet reselected) treReselect runs here first.
				if (guildFairyLand.getStatus() != 3) {
					// 正式开始之前, 需要重新选择难度
					// 自动选择上一期胜负结果 和难度
					treReselect(guildFairyLand);
				}
				// Opening stamps the open time that checkReselect and the same-day check above
				// measure from, then writes guild log 26 with the difficulty.
				guildFairyLand.setStatus(1);
				guildFairyLand.setOpenTime(new Date());
				guildFairyLandProvider.updateDB(guildFairyLand);
				// 发送动态信息
				sendGuildDynamic(guild, 26, guildFairyLand.getDifficulty());
				notify = true;
			}
		} finally {
			guild.unlock();
		}

		// Online members are notified after the lock is released, with the shared state but
		// without the personal section.
		if (notify) {
			for (Integer playerId : guild.getMembers()) {
				IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (user != null && user.isOnline()) {
					sendGuildFairyLand(user, guild, false);
				}
			}
			return notify;
		}

		return notify;
	}

	/**
	 * 退出公会
	 * 
	 * @param playerId
	 * @param guildId
	 */
	public boolean clearByQuitGuild(int playerId, int guildId) {
		// Removes a leaving player's contribution: guild penetrate 500 and player penetrate 120
		// leave the guild at 380, the guild rank is updated, and the player is zeroed and removed
		// from that guild's player ranks.
		try {
			PlayerFairyLand fairyLand = playerlandProvider.get(playerId);
			GuildFairyLand guildFairyLand = guildFairyLandProvider.get(guildId);
			// Players with no penetrate need no clean-up; false is also returned when any step
			// throws.
			if (fairyLand.getPenetrate() <= 0) {
				return false;
			}
			if (guildFairyLand != null) {
				guildFairyLand.changePenetrate(-fairyLand.getPenetrate());
				getGuildRankList().update(guildId, new Date(), guildFairyLand.getPenetrate());
				guildFairyLandProvider.updateDB(guildFairyLand);
			}
			fairyLand.setPenetrate(0);
			getPlayerRankList(guildId).remove(playerId);
			playerlandProvider.updateDB(fairyLand);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Lists every other member who resolves to a user with their remaining accept count, plus the
	 * caller's own remaining gives, as command 7182.
	 */
	public short getGuildMemberGiveMsg(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(103)) {
			return 7186;
		}
		Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		if (guild == null) {
			return 2306;
		}
		IUser target = null;
		PlayerFairyLand targetLand = null;
		PlayerFairyLand myLand = playerlandProvider.get(user.getId());
		S2CGuildFairyLandMsg.GetGuildMemberGiveMsg.Builder builder = S2CGuildFairyLandMsg.GetGuildMemberGiveMsg
				.newBuilder();
		builder.setGiveNumber(myLand.getDailyGiveNum());
		for (Integer playerId : guild.getMembers()) {
			target = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (target != null && target.getId() != user.getId()) {
				targetLand = playerlandProvider.get(target.getId());
				builder.addInfos(toBuildMemberGiveMsg(target, targetLand));
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(7182, builder.build().toByteArray()));
		return 0;
	}

	public short sendGuildFairyLand(IUser user) {
		try {
			// Repeats the level and guild status parts of checkOpen but not the time window, so
			// the state can be viewed outside battle hours; exceptions are printed and 0 is
			// returned.
			if (!ServerSwitchManager.getDefault().isOpen(103)) {
				return 7186;
			}
			Guild guild = GuildHelper.getDefault().getGuildByUser(user);
			if (guild == null) {
				return 2306;
			}
			if (guild.getLevel() < GuildFairyLandConstants.GUILD_FAIRYLAND_OPEN_LEVEL) {
				return 7169;
			}

			if (guild.getStatus() == 2) {
				return 7170;
			}
			// Sends shared state with the personal section, then both box lists, then difficulty
			// reward statuses.
			sendGuildFairyLand(user, guild, true);
			// boss的所有箱子信息
			sendAllBoxMsg(user);
			// 难度奖励
			getDiffRewardMsg(user);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void sendGuildFairyLand(IUser user, Guild guild, boolean isMine) {
		// Null is tolerated here, unlike the other callers of getGuildFairyLand.
		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		if (guildFairyLand == null) {
			return;
		}

		S2CGuildFairyLandMsg.GetGuildFairyLandMsg.Builder builder = S2CGuildFairyLandMsg.GetGuildFairyLandMsg
				.newBuilder();
		builder.setDiffcult(guildFairyLand.getDifficulty());
		builder.setLastResult(guildFairyLand.getLastResult());
		builder.setNotice(guildFairyLand.getNotice());
		builder.setPassDifficulty(guildFairyLand.getPassDifficulty());
		builder.setStatus(guildFairyLand.getStatus());
		// While running, result is 1 only if every NPC has a config and has reached its threshold;
		// otherwise the stored lastResult is sent.
		if (guildFairyLand.getStatus() == 1) {
			int reslut = 1;
			for (GuildFairyLandNpc npc : guildFairyLand.getNpcMap().values()) {
				GuildfairyLandDataConfig config = GuildfairyLandDataConfigProvider.getDefault()
						.getConfig(guildFairyLand.getDifficulty(), npc.getId());
				if (config == null || npc.getPenetrate() < config.getPenetrate()) {
					reslut = 0;
					break;
				}
			}
			builder.setResult(reslut);
		} else {
			builder.setResult(guildFairyLand.getLastResult());
		}

		// boxNum is the current member limit (0 without a level config), the same bound
		// reciveBoxReward uses for current-period positions.
		GuildConfig guildConfig = GuildConfigProvider.getDefault().get(guild.getLevel());
		if (guildConfig != null) {
			builder.setBoxNum(guildConfig.getMemberLimit());
		} else {
			builder.setBoxNum(0);
		}
		builder.setLastBoxNum(guildFairyLand.getLastBoxNum());

		// The personal section matches toBuilderMyFairyLandInfo: remaining count, passes per NPC,
		// and claimed box markers split back into pos (205 % 100 = 5) and type (205 / 100 = 2).
		if (isMine) {
			PlayerFairyLand playerFairyLand = playerlandProvider.get(user.getId());
			S2CGuildFairyLandMsg.MyFairyLandInfo.Builder msg = S2CGuildFairyLandMsg.MyFairyLandInfo.newBuilder();
			msg.setNumber(playerFairyLand.getNumber());
			S2CGuildFairyLandMsg.FairyLandPassInfo.Builder pbuilder = null;
			for (Map.Entry<Integer, List<Integer>> entry : playerFairyLand.getPassMap().entrySet()) {
				pbuilder = S2CGuildFairyLandMsg.FairyLandPassInfo.newBuilder();
				pbuilder.setId(entry.getKey());
				pbuilder.addAllDifficults(entry.getValue());
				msg.addInfos(pbuilder);
			}
			S2CGuildFairyLandMsg.ReceiveBoxInfo.Builder boxMsg = null;
			for (int type = 1; type <= 2; type++) {
				List<Integer> list = playerFairyLand.getBoxListByType(type);
				if (list != null && !list.isEmpty()) {
					boxMsg = S2CGuildFairyLandMsg.ReceiveBoxInfo.newBuilder();
					boxMsg.setType(type);
					S2CGuildFairyLandMsg.BoxIndexInfo.Builder indexMsg = null;
					for (int val : list) {
						indexMsg = S2CGuildFairyLandMsg.BoxIndexInfo.newBuilder();
						indexMsg.setIndex(val % 100);
						indexMsg.setNpcType(val / 100);
						boxMsg.addIndexInfo(indexMsg);
					}
					msg.addReceiveBoxInfo(boxMsg);
				}
			}
			builder.setMine(msg);
		}
		// 上期NPC和当前NPC的信息
		toBuildNpcMsg(guildFairyLand, builder);
		CmdUtils.sendCMD(user, new CommandMessage(7169, builder.build().toByteArray()));
	}

	/**
	 * 获取宝箱列表信息
	 * 
	 * @param user
	 * @param select 0 本期 1 上期
	 * @return
	 */
	public short sendGuildFairyLandBoxMsg(IUser user, int select) {
		// select 0 reads the current NPCs with box type 1, any other value the last-period NPCs
		// with box type 2; boxes are looked up by the user's guild id.
		Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		if (guild == null) {
			return 2306;
		}
		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		Map<Integer, GuildFairyLandBox> map = null;
		Map<Integer, GuildFairyLandNpc> npcMap = null;
		if (select == 0) {
			map = boxProvider.getBoxMap(user.getGuildId(), 1);
			npcMap = guildFairyLand.getNpcMap();
		} else {
			map = boxProvider.getBoxMap(user.getGuildId(), 2);
			npcMap = guildFairyLand.getLastNpcMap();
		}
		S2CGuildFairyLandMsg.GetGuildFairyLandBoxMsg.Builder builder = S2CGuildFairyLandMsg.GetGuildFairyLandBoxMsg
				.newBuilder();
		// 所有宝箱信息
		toBuildBoxMsg(npcMap, map, builder, true);
		CmdUtils.sendCMD(user, new CommandMessage(7170, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 一次发两个宝箱信息
	 * 
	 * @param user
	 */
	public void sendAllBoxMsg(IUser user) {
		Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		if (guild == null) {
			return;
		}
		// Both periods go into one message, last-period boxes under lastBoxMsg and current ones
		// under boxMsg, as command 7170.
		GuildFairyLandBoxSet boxSet = boxProvider.getGuildFairySet(guild.getGuildId());
		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		S2CGuildFairyLandMsg.GetGuildFairyLandBoxMsg.Builder builder = S2CGuildFairyLandMsg.GetGuildFairyLandBoxMsg
				.newBuilder();
		// 所有宝箱信息
		toBuildBoxMsg(guildFairyLand.getLastNpcMap(), boxSet.getLastBoxMap(), builder, true);
		toBuildBoxMsg(guildFairyLand.getNpcMap(), boxSet.getBoxMap(), builder, false);
		CmdUtils.sendCMD(user, new CommandMessage(7170, builder.build().toByteArray()));
	}

	public void sendAllBoxMsg(Guild guild) {
		// Same content as the single-user version, built separately for each online member.
		GuildFairyLandBoxSet boxSet = boxProvider.getGuildFairySet(guild.getGuildId());
		for (Integer playerId : guild.getMembers()) {
			IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (target != null && target.isOnline()) {
				GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
				S2CGuildFairyLandMsg.GetGuildFairyLandBoxMsg.Builder builder = S2CGuildFairyLandMsg.GetGuildFairyLandBoxMsg
						.newBuilder();
				// 所有宝箱信息
				toBuildBoxMsg(guildFairyLand.getLastNpcMap(), boxSet.getLastBoxMap(), builder, true);
				toBuildBoxMsg(guildFairyLand.getNpcMap(), boxSet.getBoxMap(), builder, false);
				CmdUtils.sendCMD(target,
						new CommandMessage(7170, builder.build().toByteArray()));
			}
		}
	}

	/**
	 * 获取战报信息
	 * 
	 * @param user
	 * @return
	 */
	public short getBattleRecordMsg(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(103)) {
			return 7186;
		}
		// 判断是否有仙盟
		Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		if (guild == null) {
			return 2306;
		}
		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		S2CGuildFairyLandMsg.GuildFairyBattleRecordResponse.Builder builder = S2CGuildFairyLandMsg.GuildFairyBattleRecordResponse
				.newBuilder();
		// The record list is copied under its lock, the same one treReselect holds while clearing
		// it, and messages are built from the copy.
		if (guildFairyLand.getBattleReocrdList() != null && !guildFairyLand.getBattleReocrdList().isEmpty()) {
			S2CGuildFairyLandMsg.GuildFairyBattleRecordInfo.Builder msg = null;
			List<GuildFairyLandBattleRecord> records;
			synchronized (guildFairyLand.getBattleReocrdList()) {
				records = new ArrayList<>(guildFairyLand.getBattleReocrdList());
			}
			for (GuildFairyLandBattleRecord record : records) {
				msg = S2CGuildFairyLandMsg.GuildFairyBattleRecordInfo.newBuilder();
				// A record whose shown id has no NpcInstanceConfig is sent with the first show of
				// a random data config, or 1 when none exists.
				NpcInstanceConfig config = NpcInstanceConfigProvider.getDefault().get(record.getId());
				if (config != null) {
					msg.setId(record.getId());
				} else {
					GuildfairyLandDataConfig dataConfig = GuildfairyLandDataConfigProvider.getDefault().random();
					if (dataConfig != null) {
						msg.setId(dataConfig.getFirstShow());
					} else {
						msg.setId(1);
					}
				}
				msg.setPenetrate(record.getPenetrate());
				msg.setPlayerId(record.getPlayerId());
				msg.setWin(record.getWin());
				msg.setTime(record.getTime() * 1000L);
				msg.setType(record.getType());
				IUser target = UserHelper.getDefault().getUserByPlayerId(record.getPlayerId());
				msg.setName(target == null ? "" : target.getName());
				builder.addInfos(msg);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(7178, builder.build()
				.toByteArray()));
		return 0;
	}

	/**
	 * 客户端获取排名
	 * 
	 * @param user
	 * @param type 206 仙盟排行榜 207 玩家排行榜
	 * @return
	 */
	public short getRankMsg(IUser user, int type) {
		// Requires an existing guild; type 206 sends the guild ranking, and any other value sends
		// the player ranking of the caller's guild, created empty if absent.
		if (!ServerSwitchManager.getDefault().isOpen(103)) {
			return 7186;
		}
		GuildMember member = guildMemberProvider.get(user.getId());
		if (member.getGuildId() == 0 || guildProvider.get(member.getGuildId()) == null) {
			return 2306;
		}
		if (type == 206) {
			getGuildRankList().sendRankMsg(user, 0, 0);
		} else {
			getPlayerRankList(member.getGuildId()).sendRankMsg(user, 0, 0);
		}
		return 0;
	}

	public void sendBoxUpdateMsg(Guild guild, BoxData box, int id, int select, GuildFairyLandNpc npc) {
		// Each online member receives the NPC id, the period selector and current penetrate
		// together with the one new box entry, as command 7171.
		for (Integer playerId : guild.getMembers()) {
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (user == null || !user.isOnline()) {
				continue;
			}
			S2CGuildFairyLandMsg.GuildFairyLandBoxUpdateMsg.Builder builder = S2CGuildFairyLandMsg.GuildFairyLandBoxUpdateMsg
					.newBuilder();
			builder.setId(id);
			builder.setSelect(select);
			builder.setPenetrate(npc.getPenetrate());
			builder.setBoxInfo(toBuildBoxMsg(box));
			CmdUtils.sendCMD(user, new CommandMessage(7171, builder.build().toByteArray()));
		}
	}

	public void resetDifficultyAttribute(IBattleCubeFormation npcSide, GuildfairyLandConfig config) {
		// 难度属性加成
		BattleUtil.addDifficultyAttribute(npcSide, config);
	}

	/**
	 * 赠送时的掉落奖励
	 * 
	 * @param user
	 */
	public void sendGiveDropReward(IUser user) {
		// A non-positive GIVE_DROP, a missing drop group or an empty drop all give nothing.
		int drops = GuildFairyLandConstants.GIVE_DROP;
		if (drops <= 0) {
			return;
		}
		ItemDropGroupTemplate group = ItemDropGroupTemplateManager.getDefault().getGroup(drops);
		if (group == null) {
			return;
		}
		DropItem item = group.drop();
		if (item == null) {
			return;
		}
		DropUtil.give(user, item, 7171, (byte) 2);
	}

	/**
	 * 随机组合
	 * 
	 * @param array
	 * @return
	 */
	public int random(int[] array) {
		// Zero entries are ignored; [0, 12, 0, 15] chooses between 12 and 15, and an array of only
		// zeros returns 0.
		List<Integer> list = new ArrayList<>();
		for (int id : array) {
			if (id == 0) {
				continue;
			}
			list.add(id);
		}
		if (list.size() == 0) {
			return 0;
		}
		int index = RandomUtil.random(list.size());
		return list.get(index);
	}

	/**
	 * 构建npc信息
	 * 
	 * @param guildFairyLand
	 * @param msgBuilder
	 */
	public void toBuildNpcMsg(GuildFairyLand guildFairyLand,
			S2CGuildFairyLandMsg.GetGuildFairyLandMsg.Builder msgBuilder) {
		// Current NPCs carry their drawn roles; last-period NPCs are sent without roles because
		// treReselect clears the role map.
		for (GuildFairyLandNpc npc : guildFairyLand.getNpcMap().values()) {
			msgBuilder.addNpcMsg(toBuildNpcMsg(npc, guildFairyLand.getRoles(npc.getId())));
		}
		for (GuildFairyLandNpc lastNpc : guildFairyLand.getLastNpcMap().values()) {
			msgBuilder.addLastnNpcMsg(toBuildNpcMsg(lastNpc, null));
		}
	}

	public S2CGuildFairyLandMsg.GuildFairyLandNpcMsg toBuildNpcMsg(GuildFairyLandNpc npc, List<Integer> roles) {
		S2CGuildFairyLandMsg.GuildFairyLandNpcMsg.Builder builder = S2CGuildFairyLandMsg.GuildFairyLandNpcMsg
				.newBuilder();
		builder.setId(npc.getId());
		builder.setPenetrate(npc.getPenetrate());
		// 这里容错
		NpcInstanceConfig config = NpcInstanceConfigProvider.getDefault().get(npc.getShow());
		// A shown id with no NpcInstanceConfig is replaced by the first show of a random data
		// config and written back onto the NPC, so later messages agree; 1 is used when no data
		// config exists.
		if (config != null) {
			builder.setShow(npc.getShow());
		} else {
			GuildfairyLandDataConfig dataConfig = GuildfairyLandDataConfigProvider.getDefault().random();
			if (dataConfig != null) {
				int show = dataConfig.getFirstShow();
				npc.setShow(show);
				builder.setShow(dataConfig.getFirstShow());
			} else {
				builder.setShow(1);
			}
		}
		// Expiry is kept in seconds and sent in milliseconds; 0 stays 0 for a window not yet
		// started.
		builder.setTime(npc.getTime() * 1000l);
		if (roles != null && !roles.isEmpty()) {
			builder.addAllRoles(roles);
		}
		return builder.build();
	}

	public void toBuildBoxMsg(Map<Integer, GuildFairyLandNpc> npcMap, Map<Integer, GuildFairyLandBox> map,
			S2CGuildFairyLandMsg.GetGuildFairyLandBoxMsg.Builder msg, boolean isLast) {
		// An empty NPC map adds nothing; otherwise each NPC gets one entry with the same shown-id
		// fallback as the NPC message.
		if (npcMap.isEmpty()) {
			return;
		}

		S2CGuildFairyLandMsg.GuildFairyLandBoxMsg.Builder builder = null;
		for (Map.Entry<Integer, GuildFairyLandNpc> entry : npcMap.entrySet()) {
			builder = S2CGuildFairyLandMsg.GuildFairyLandBoxMsg.newBuilder();
			builder.setId(entry.getKey());
			GuildFairyLandNpc npc = entry.getValue();
			NpcInstanceConfig config = NpcInstanceConfigProvider.getDefault().get(npc.getShow());
			if (config != null) {
				builder.setShow(npc.getShow());
			} else {
				GuildfairyLandDataConfig dataConfig = GuildfairyLandDataConfigProvider.getDefault().random();
				if (dataConfig != null) {
					int show = dataConfig.getFirstShow();
					npc.setShow(show);
					builder.setShow(dataConfig.getFirstShow());
				} else {
					builder.setShow(1);
				}
			}

			builder.setPenetrate(npc.getPenetrate());
			// Boxes are matched to NPCs by NPC id; NPCs without boxes are still listed with an
			// empty box list.
			GuildFairyLandBox box = map.get(entry.getKey());
			if (box != null && box.getBoxMap() != null && !box.getBoxMap().isEmpty()) {
				for (Map.Entry<Integer, BoxData> boxEntry : box.getBoxMap().entrySet()) {
					builder.addBoxInfo(toBuildBoxMsg(boxEntry.getValue()));
				}
			}
			// isLast decides whether the entry goes to the last-period list or the current list of
			// the shared message.
			if (isLast) {
				msg.addLastBoxMsg(builder);
			} else {
				msg.addBoxMsg(builder);
			}
		}

	}

	public S2CGuildFairyLandMsg.GfBoxInfo.Builder toBuildBoxMsg(BoxData box) {
		S2CGuildFairyLandMsg.GfBoxInfo.Builder builder = S2CGuildFairyLandMsg.GfBoxInfo.newBuilder();
		builder.setPos(box.getPos());
		builder.setPlayerId(box.getPlayerId());
		IUser target = UserHelper.getDefault().getUserByPlayerId(box.getPlayerId());
		builder.setName(target == null ? "" : target.getName());
		// Only the first resource of the box config is shown; a config with no resources is sent
		// as item 0, number 0, type 0 and show 0.
		GuildfairyLandBoxConfig config = boxConfigProvider.getConfig(box.getBoxId());
		// 发物品信息
		S2CGeneralMsg.RewardItem.Builder itemMsg = S2CGeneralMsg.RewardItem.newBuilder();
		if (config.getResources() != null && config.getResources().length > 0) {
			Resource res = config.getResources()[0];
			itemMsg.setItemId(res.id);
			itemMsg.setNumber(res.number);
			itemMsg.setType(res.type);
			builder.setShow(config.getShow());
		} else {
			itemMsg.setItemId(0);
			itemMsg.setNumber(0);
			itemMsg.setType(0);
			builder.setShow(0);
		}
		builder.setItem(itemMsg);
		return builder;
	}

	/**
	 * 赠送信息
	 * 
	 * @param user
	 * @param fairyLand
	 * @return
	 */
	public S2CGuildFairyLandMsg.GuildMemberGiveInfo.Builder toBuildMemberGiveMsg(IUser user, PlayerFairyLand fairyLand) {
		// Built from the target user's live profile (name, frame, icon, power) and the stored
		// accept count.
		S2CGuildFairyLandMsg.GuildMemberGiveInfo.Builder msg = S2CGuildFairyLandMsg.GuildMemberGiveInfo.newBuilder();
		msg.setAcceptNumber(fairyLand.getDailyAcceptNum());
		msg.setPlayerId(fairyLand.getPlayerId());
		msg.setName(user.getName());
		msg.setUseFrame(user.getUseFrame());
		msg.setUseIcon(user.getUseIcon());
		msg.setPower(user.getPower());
		return msg;
	}

	/**
	 * 获取仙盟排行榜, 不存在时初始化
	 */
	private GuildFairyLandRankList getGuildRankList() {
		// Created once under this object's lock and then reused; the refresh in scanning only
		// clears it.
		if (guildRankList != null) {
			return guildRankList;
		}
		if (guildRankList == null) {
			synchronized (this) {
				if (guildRankList == null) {
					guildRankList = new GuildFairyLandRankList(206, 100);
				}
			}
		}
		return guildRankList;
	}

	private GuildFairyLandPlayerRankList getPlayerRankList(int guildId) {
		// Looked up in the concurrent map and created under this object's lock with 207 and 100
		// when absent.
		GuildFairyLandPlayerRankList playerRankList = playerRankMap.get(guildId);
		if (playerRankList != null) {
			return playerRankList;
		}
		if (playerRankList == null) {
			synchronized (this) {
				if (playerRankList == null) {
					playerRankList = new GuildFairyLandPlayerRankList(207, 100);
					playerRankMap.put(guildId, playerRankList);
				}
			}
		}
		return playerRankList;
	}

	/**
	 * 更新我的仙盟幻境信息
	 * 
	 * @param user
	 * @param playerFairyLand
	 */
	public void sendMyFairyLandInfo(IUser user, PlayerFairyLand playerFairyLand) {
		// Pushes the personal summary as command 7180 after changes to counts, passes or claimed
		// boxes.
		S2CGuildFairyLandMsg.MyFairyLandUpdateMsg.Builder builder = S2CGuildFairyLandMsg.MyFairyLandUpdateMsg
				.newBuilder();
		builder.setInfo(toBuilderMyFairyLandInfo(playerFairyLand));
		CmdUtils.sendCMD(user, new CommandMessage(7180, builder.build().toByteArray()));
	}

	public S2CGuildFairyLandMsg.MyFairyLandInfo toBuilderMyFairyLandInfo(PlayerFairyLand playerFairyLand) {
		// Claimed markers are split as type × 100 + pos; 103 becomes index 3 with NPC type 1.
		S2CGuildFairyLandMsg.MyFairyLandInfo.Builder msg = S2CGuildFairyLandMsg.MyFairyLandInfo.newBuilder();
		msg.setNumber(playerFairyLand.getNumber());
		S2CGuildFairyLandMsg.FairyLandPassInfo.Builder builder = null;
		for (Map.Entry<Integer, List<Integer>> entry : playerFairyLand.getPassMap().entrySet()) {
			builder = S2CGuildFairyLandMsg.FairyLandPassInfo.newBuilder();
			builder.setId(entry.getKey());
			builder.addAllDifficults(entry.getValue());
			msg.addInfos(builder);
		}

		S2CGuildFairyLandMsg.ReceiveBoxInfo.Builder boxMsg = null;
		for (int type = 1; type <= 2; type++) {
			List<Integer> list = playerFairyLand.getBoxListByType(type);
			if (list != null && !list.isEmpty()) {
				boxMsg = S2CGuildFairyLandMsg.ReceiveBoxInfo.newBuilder();
				boxMsg.setType(type);
				S2CGuildFairyLandMsg.BoxIndexInfo.Builder indexMsg = null;
				for (int val : list) {
					indexMsg = S2CGuildFairyLandMsg.BoxIndexInfo.newBuilder();
					indexMsg.setIndex(val % 100);
					indexMsg.setNpcType(val / 100);
					boxMsg.addIndexInfo(indexMsg);
				}
				msg.addReceiveBoxInfo(boxMsg);
			}
		}
		return msg.build();
	}

	public void clearByMiji(IUser user) {
		// Mails any pending rank rewards, then sets status 0 so the next triggerGuildFairyLand
		// reselects before opening.
		Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		if (guild == null) {
			return;
		}
		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		// 发放奖励
		sendAwardMail(guildFairyLand, guild);
		guildFairyLand.setStatus(0);
		guildFairyLandProvider.updateDB(guildFairyLand);
	}

	public void penetrateMax(IUser user, int type) {
		// For every current NPC whose config type matches, adds the full threshold as penetrate
		// and runs the same follow-ups as a winning fight, without a battle record or a save of
		// the fairy land.
		final Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		if (guild == null) {
			return;
		}
		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		for (Map.Entry<Integer, GuildFairyLandNpc> entry : guildFairyLand.getNpcMap().entrySet()) {
			GuildFairyLandNpc npc = entry.getValue();
			GuildfairyLandDataConfig dataConfig = dataConfigProvider.getConfig(guildFairyLand.getDifficulty(),
					npc.getId());
			if (type == dataConfig.getType()) {
				npc.changePenetrate(guildFairyLand.getDifficulty(), dataConfig.getPenetrate(), dataConfig);
				if (npc.getPenetrate() >= dataConfig.getPenetrate()) {
					npc.setTime((int) (System.currentTimeMillis() / 1000) + GuildFairyLandConstants.BOX_TIME_OUT);
				}
				// 击杀世界boss
				triggerEnd(guild, user, dataConfig);
				// 发送击杀事件
				triggerLog27(guild, npc, dataConfig, npc.getId());
				// 发送清空节点事件
				triggerLog28(guild, 1);
				// 发送通知
				S2CGuildFairyLandMsg.GuildFairyLandNpcUpdateMsg.Builder builder = S2CGuildFairyLandMsg.GuildFairyLandNpcUpdateMsg
						.newBuilder();
				builder.setNpcMsg(toBuildNpcMsg(npc, guildFairyLand.getRoles(npc.getId())));
				// 通知在线帮会成员
				for (Integer playerId : guild.getMembers()) {
					IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
					if (target != null && target.isOnline()) {
						CmdUtils.sendCMD(target,
								new CommandMessage(7172, builder.build().toByteArray()));
					}
				}
			}

		}
	}

	public void changeDiffByMiji(IUser user, int difficult) {
		// Sets both difficulty and passDifficulty, marks the period ended, and moves the open time
		// back one day through TimeUtil.getBeforeDate so the day checks see the period as past.
		Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		if (guild == null) {
			return;
		}
		GuildFairyLand guildFairyLand = guildFairyLandProvider.getGuildFairyLand(guild.getGuildId());
		guildFairyLand.setDifficulty(difficult);
		guildFairyLand.setPassDifficulty(difficult);
		guildFairyLand.setStatus(2);
		guildFairyLand.setOpenTime(TimeUtil.getBeforeDate(guildFairyLand.getOpenTime(), 1));
		guildFairyLandProvider.updateDB(guildFairyLand);
	}

	/**
	 * 获取刷新时间
	 * 
	 * @param now
	 * @param hour
	 * @return
	 */
	public Date getNextRefreshTime(Date now, int hour) {
		// Computed only when the cache is empty from TimeUtil.getDate(hour, 5, 0); when now is at
		// or past that instant, the next day's is used, so the result is always later than now.
		if (nextRefreshTime == null) {
			Date date = TimeUtil.getDate(hour, 5, 0);
			if (now.getTime() >= date.getTime()) {
				nextRefreshTime = TimeUtil.getNextDate(date, 1);
			} else {
				nextRefreshTime = date;
			}
		}
		return nextRefreshTime;
	}

	public Date getOtherNextRefreshTime(Date now, int hour) {
		// Uncached variant using TimeUtil.getDate(hour, 0, 0); its local variable shadows the
		// field, so the cached refresh time is untouched.
		Date date = TimeUtil.getDate(hour, 0, 0);
		Date nextRefreshTime = null;
		if (now.getTime() >= date.getTime()) {
			nextRefreshTime = TimeUtil.getNextDate(date, 1);
		} else {
			nextRefreshTime = date;
		}
		return nextRefreshTime;
	}

	public void checkFormation(IUser user) {
		// Copies formation 0 into formation 17 only when formation 0 has members.
		PlayerFormationUnit stageFormation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
				0, true);
		if (!stageFormation.isEmpty()) {
			List<Integer> jointList = new ArrayList<>();
			if (stageFormation.getJointSpellList() != null) {
				// Star ids are converted to joint ids through their star configs; ids without a
				// config are dropped.
				for (int startId : stageFormation.getJointSpellList()) {
					JointSpellStarConfig config = JointSpellStarConfigProvider.getDefault().getCofing(startId);
					if (config != null) {
						jointList.add(config.getJointId());
					}
				}
			}
			PlayerFormationHelper.getDefault().modifyFormation(user,
					(byte) 17, stageFormation.getMemberList(), jointList);
		}
	}
}
