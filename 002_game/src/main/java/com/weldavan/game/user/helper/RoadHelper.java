/*
 * Runs the road mission feature by combining static RoadMissionConfig entries with two kinds of
 * runtime record: server-wide GameRoadMission records for configs of type 1, and per-player
 * PlayerRoadMission records kept in a PlayerRoadMissionSet for every other type. Progress events
 * come in through triggerMission for one player and triggerGameMission for the whole server; the
 * server-wide path is queued on AsyncManager as a RoadGameTask. Each event is matched against a
 * config's ConditionItem array, and checkStatus decides when a started mission becomes claimable.
 * A mission whose status reaches 2 holds a funcMap from func id to expiry time, and the many
 * lookup methods scan the funcMap of every finished mission to answer which funcs, bonuses or
 * recruitable roles are active. Results reach clients as protobuf messages sent through CmdUtils,
 * and the openClimb flag caches that func type 126 has been seen open.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.road.RoadFuncConfig;
import com.weldavan.game.db.data.road.RoadFuncConfigProvider;
import com.weldavan.game.db.data.road.RoadGiftConfig;
import com.weldavan.game.db.data.road.RoadGiftConfigProvider;
import com.weldavan.game.db.data.road.RoadMissionConfig;
import com.weldavan.game.db.data.road.RoadMissionConfigProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.db.user.road.GameRoadMission;
import com.weldavan.game.db.user.road.GameRoadMissionProvider;
import com.weldavan.game.db.user.road.PlayerRoadMission;
import com.weldavan.game.db.user.road.PlayerRoadMissionProvider;
import com.weldavan.game.db.user.topfight.PlayerTopFight;
import com.weldavan.game.db.user.topfight.PlayerTopFightProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.game.obj.other.MissionParam;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.recruit.RecruitRoad;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRoadMsg;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.async.RoadGameTask;
import com.weldavan.game.user.ranks.GodFightRank;
import com.weldavan.game.user.ranks.GodFightRankList;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRoadMissionSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.ToolUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no per-player state of its own; every caller shares the one instance from getDefault, and
 * some entry points run on AsyncManager or TaskMsg threads, so one mission object can be updated
 * from several threads.
 */
public class RoadHelper extends LogicService {

	/**
	 * Shared instance returned by getDefault.
	 */
	private static final RoadHelper DEFAULT = new RoadHelper();

	public static RoadHelper getDefault() {
		return DEFAULT;
	}

	// 日志
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	// 游戏内主线支线方案
	private GameRoadMissionProvider gameRoadMissionProvider = GameRoadMissionProvider.getDefault();
	// 玩家内主线支线方案
	private PlayerRoadMissionProvider playerRoadMissionProvider = PlayerRoadMissionProvider.getDefault();
	// 主线支线配置
	private RoadMissionConfigProvider roadMissionConfigProvider = RoadMissionConfigProvider.getDefault();
	// 是否开启攀爬爬塔
	private volatile boolean openClimb;

	/**
	 * 登陆检查
	 * 
	 * @param user
	 */
	public void login(IUser user) {
		// Walks every config once. For type 1 the server record decides whether funcs are active.
		// For other types the player's own record decides.
		GameRoadMission gmission = null;
		PlayerRoadMission pmission = null;

		Map<Integer, Long> funcMap = null;
		List<PlayerRoadMission> missions = null;
		S2CRoadMsg.GetRoadFuncsMsg.Builder builder = S2CRoadMsg.GetRoadFuncsMsg
				.newBuilder();
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			funcMap = null;
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					// Only a finished server mission (status 2) contributes funcs, but any started
					// one (status above 0) is still copied into the player record in the next
					// block.
					if (gmission.getStatus() == 2) {
						funcMap = gmission.getFuncMap();
					}
				}
				if (gmission != null && gmission.getStatus() > 0) {
					pmission = playerRoadMissionSet
							.get(config.getId());
					// The player copy is written to the DB only when its status differs, and only
					// those changed records are collected for triggerUser after the messages go
					// out.
					if (pmission != null && pmission.getStatus() != gmission.getStatus()) {
						pmission.setStatus(gmission.getStatus());
						playerRoadMissionProvider.updateDB(pmission);
						
						if (missions == null) {
							missions = new ArrayList<>();
						}
						missions.add(pmission);
					}
				} 
			} else { // 个人
				pmission = playerRoadMissionSet.get(config
						.getId());
			    if (pmission != null && pmission.getStatus() == 2) {
			    	funcMap = pmission.getFuncMap();
			    }
			}
			
			// Configs whose mission is unfinished, missing or has an empty funcMap add nothing to
			// the func list.
			if (funcMap == null || funcMap.isEmpty()) {
				continue;
			}
			
			// Each func id is sent with its stored expiry, where 0 marks a func that never
			// expires.
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				builder.addInfos(buildFuncMsg(entry.getKey(),
						entry.getValue()));
			}
		}
		// A single message 11526 carries the active funcs of all configs, even when the list is
		// empty.
		CmdUtils.sendCMD(user, new CommandMessage(11526,
				builder.build().toByteArray()));

		// The red-point state is sent after the func list and before triggerUser runs for the
		// synced missions.
		sendRedPointMsg(user, playerRoadMissionSet);

		// missions stays null unless at least one player record was synced above.
		if (missions != null) {
			for (PlayerRoadMission mission : missions) {
				triggerUser(user, mission);
			}
		}
	}

	/**
	 * Summarises the player's road state into one message 11523: the mission types with a
	 * claimable reward, which main line is visible, whether the third line is open, the set's red
	 * flag, and whether everything is finished.
	 */
	public void sendRedPointMsg(IUser user,
			PlayerRoadMissionSet playerRoadMissionSet) {
		try {
			S2CRoadMsg.RoadRedPointMsg.Builder rbuilder = S2CRoadMsg.RoadRedPointMsg.newBuilder();
			boolean close = true;
			boolean over = false;
			byte status = 0;
			byte rewardStatus = 0;
			// Records whose mission id has no config are skipped, so they affect neither types nor
			// close.
			for (PlayerRoadMission mission : playerRoadMissionSet.values()) {
				RoadMissionConfig mconfig = roadMissionConfigProvider
						.get(mission.getMissionId());
				if (mconfig == null) {
					continue;
				}
				status = mission.getStatus();
				rewardStatus = mission.getRewardStatus();
				if (mconfig.getType() == 1) {
					GameRoadMission gmission = gameRoadMissionProvider
							.get(mconfig.getId());
					if (gmission != null) {
						status = gmission.getStatus();
						// A player reward status of 2 (already claimed) is kept. Otherwise a
						// type-1 mission takes its claimable state from the server record, because
						// the claim itself is stored per player.
						if(rewardStatus != 2) {
							rewardStatus = gmission.getRewardStatus();
						}
						over = gmission.isOver(System.currentTimeMillis());
					} else {
						over = false;
					}
				} else {
					over = mission.isOver(System.currentTimeMillis());
				}
				// A type is listed at most once: two claimable type-2 missions add 2 a single
				// time, and a mission with status 0 never adds its type.
				if (status != 0
						&& rewardStatus == 1
						&& !rbuilder.getTypesList().contains(
								(int) mconfig.getType())) {
					rbuilder.addTypes(mconfig.getType());
				}
				// close ends true only when every mission with a known config has status 2; an
				// empty set also leaves it true.
				if (status != 2) {
					close = false;
				}
			}

			// 非开启的主线
			int curType = 1;

			// curType picks the visible line: 3 when the initial type-3 mission has started, else
			// 2 when the initial type-2 mission has started, else 1.
			RoadMissionConfig mconfig = roadMissionConfigProvider
					.getInitConfig((byte) 3);
			if (mconfig != null) {
				PlayerRoadMission mission = playerRoadMissionSet.get(mconfig
						.getId());
				if (mission != null && mission.getStatus() >= 1) {
					curType = 3;
				}
			}

			// open3 depends only on the initial type-2 mission having started (status 1 or more).
			boolean open3 = false;
			mconfig = roadMissionConfigProvider
					.getInitConfig((byte) 2);
			if (mconfig != null) {
				PlayerRoadMission mission = playerRoadMissionSet.get(mconfig
						.getId());
				if (mission != null && mission.getStatus() >= 1) {
					open3 = true;

					// Type 3 keeps priority, so with both initial missions started the client gets
					// curType 3 and open3 true.
					if (curType == 1) {
						curType = 2;
					}
				}
			}
			
			rbuilder.setOpen3(open3); // 是否开启第三主线
			rbuilder.setCurType(curType); // 当前可见主线
			rbuilder.setRed(playerRoadMissionSet.isRed()); // 是否有可接取任务

			rbuilder.setClose(close);

			CmdUtils.sendCMD(user, new CommandMessage(
					11523, rbuilder.build().toByteArray()));
		} catch (Throwable e) {
			// Any failure is logged and swallowed, so login and the trigger paths that call this
			// never see it.
			logger.error("", e);
		}
	}

	/**
	 * 
	 * @param user
	 * @param type
	 * @return
	 */
	public short getRoadMsg(IUser user, byte type) {
		// Returns the feature-open code unchanged when feature 155 is not open for this user.
		short code = PlayerFuncOpenUtil.isOpen(user, 155);
		if (code != 0) {
			return code;
		}
		// 该阶段下所有任务配置
		List<RoadMissionConfig> configs = roadMissionConfigProvider
				.getConfigs(type);
		// A type with no configs returns 1 before anything is read or changed.
		if (configs == null || configs.isEmpty()) {
			return 1;
		}
		PlayerRoadMission mission = null;
		PlayerRoadMission curMission = null;
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		// For type 1 the current mission is chosen by the server, and the reply uses the player's
		// record with the same id.
		if (type == 1) { // 游戏内
			GameRoadMission cmission = gameRoadMissionProvider.getCurMission();
			if (cmission != null) {
				curMission = playerRoadMissionSet
						.get(cmission.getMissionId());
			}
		} else {
			// For other types, a player with no current mission first asks the provider to pick
			// the next one, then reads the current mission again.
			curMission = playerRoadMissionSet.getCur(type);
			if (curMission == null) {
				playerRoadMissionProvider.checkNextMission(user,
						playerRoadMissionSet, type);
				curMission = playerRoadMissionSet.getCur(type);
			}
			// checkStart runs before the over test so that a pending mission can start first. An
			// ended mission makes the provider advance, but curMission here still points to the
			// earlier record.
			if (curMission != null) {
				// 检查任务是否开启
				playerRoadMissionProvider.checkStart(user,
						playerRoadMissionSet, curMission, null);
				if (curMission.isOver(
						System.currentTimeMillis())) {
					playerRoadMissionProvider.checkNextMission(user,
							playerRoadMissionSet, type);
				}
			}
		}

		// Opening the road view clears the set's red flag, which sendRedPointMsg reports as red.
		if (playerRoadMissionSet.isRed()) {
			playerRoadMissionSet.setRed(false);
		}

		S2CRoadMsg.GetRoadResponse.Builder builder = S2CRoadMsg.GetRoadResponse.newBuilder();
		builder.setType(type);
		// 不存在当前任务
		if (curMission == null) {
			// With no current mission the reply falls back to the player's record for the type's
			// initial config. A missing initial config returns 3, and a missing record leaves
			// curInfo unset.
			RoadMissionConfig iconfig = roadMissionConfigProvider
					.getInitConfig(type);
			if (iconfig == null) {
				return 3;
			}
			curMission = playerRoadMissionSet.get(iconfig
					.getId());
		}
		if (curMission != null) {
			builder.setCurInfo(buildMissionMsg(type, curMission));
		}
		// Every config of the type that the player has a record for becomes one summary entry, in
		// the provider's config order.
		for (RoadMissionConfig config : configs) {
			mission = playerRoadMissionSet.get(config
					.getId());
			if (mission == null) {
				continue;
			}
			builder.addOtherInfos(buildSimpleMissionMsg(type, mission));
		}
		CmdUtils.sendCMD(user, new CommandMessage(11521,
				builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 任务明细
	 * 
	 * @param type
	 * @param mission
	 * @return
	 */
	private S2CRoadMsg.RoadMissionInfo buildMissionMsg(byte type, PlayerRoadMission mission) {
		// Starts from the player record. For type 1, status, end time, progress, gift time, funcs
		// and guild lists are replaced by the server record's values.
		S2CRoadMsg.RoadMissionInfo.Builder builder = S2CRoadMsg.RoadMissionInfo.newBuilder();
		builder.setMissionId(mission.getMissionId());
		byte status = mission.getStatus();
		Date endTime = mission.getEndTime();
		Date giftTime = mission.getGiftTime();
		byte rewardStatus = mission.getRewardStatus();
		Map<Integer, Long> funcMap = mission.getFuncMap();
		List<Integer> guildIdList = null;
		List<String> guildNameList = null;
		int[] progressArray = mission.getProgressArray();
		if (type == 1) { // 游戏内
			GameRoadMission gmission = gameRoadMissionProvider.get(mission
					.getMissionId());
			if (gmission != null) {
				status = gmission.getStatus();
				endTime = gmission.getEndTime();
				progressArray = gmission.getProgressArray();
				giftTime = gmission.getGiftTime();
				funcMap = gmission.getFuncMap();
				guildIdList = gmission.getGuildIdList();
				guildNameList = gmission.getGuildNameList();
				// As in sendRedPointMsg, a player claim (2) wins over the server's claimable
				// state.
				if(rewardStatus != 2) {
					rewardStatus = gmission.getRewardStatus();
				}
			}
		}
		
		
		// A single-condition mission reports its raw progress, such as 3 of 10. A multi-condition
		// mission collapses to 1 when claimable and 0 otherwise, so progress [3,5] with reward
		// status 0 sends 0.
		if (progressArray != null) {
			if (progressArray.length == 1) {
				builder.setProgress(progressArray[0]);
			} else {
				builder.setProgress(rewardStatus == 1 ? 1: 0);
			}
		} else {
			builder.setProgress(0);
		}
		builder.setStatus(status);
		builder.setRewardStatus(rewardStatus);
		// Missing end and gift times are sent as 0.
		builder.setEndTime(endTime != null ? endTime.getTime() : 0L);
		if (giftTime != null) {
			builder.setGiftTime(giftTime.getTime());
		} else {
			builder.setGiftTime(0L);
		}

		// Gift purchase counts are always read from the player record, even for type 1.
		Map<Integer, Integer> giftMap = mission.getGiftMap();
		if (giftMap != null && !giftMap.isEmpty()) {
			for (Map.Entry<Integer, Integer> entry : giftMap.entrySet()) {
				builder.addGiftInfos(buildGiftMsg(entry.getKey(),
						entry.getValue()));
			}
		}

		if (funcMap != null && !funcMap.isEmpty()) {
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				builder.addFuncInfos(buildFuncMsg(entry.getKey(),
						entry.getValue()));
			}
		}

		// Copies of the server lists give a fixed snapshot that is indexed in parallel, pairing id
		// i with name i. Entries are added only while non-null, and the loop stops after three.
		if (guildIdList != null && !guildIdList.isEmpty()) {
			guildIdList = new ArrayList<>(guildIdList);
			guildNameList = new ArrayList<>(guildNameList);
			S2CRoadMsg.RoadGuildInfo info = null;
			for (int i = 0; i < guildIdList.size(); i++) {
				info = buildGuildMsg(guildIdList.get(i), guildNameList.get(i));
				if (info != null) {
					builder.addGuildInfos(info);
					if (builder.getGuildInfosCount() >= 3) {
						break;
					}
				}
			}
		}
		return builder.build();
	}

	/**
	 * 礼包消息
	 * 
	 * @param giftId
	 * @param number
	 * @return
	 */
	private S2CRoadMsg.RoadGiftInfo buildGiftMsg(int giftId, int number) {
		S2CRoadMsg.RoadGiftInfo.Builder builder = S2CRoadMsg.RoadGiftInfo.newBuilder();
		builder.setGiftId(giftId);
		builder.setNumber(number);
		return builder.build();
	}

	/**
	 * 方案开启消息
	 * 
	 * @param funcId
	 * @param time
	 * @return
	 */
	private S2CRoadMsg.RoadFuncInfo buildFuncMsg(int funcId, long time) {
		S2CRoadMsg.RoadFuncInfo.Builder builder = S2CRoadMsg.RoadFuncInfo.newBuilder();
		builder.setFuncId(funcId);
		builder.setFuncTime(time);
		return builder.build();
	}

	/**
	 * 完成任务公会
	 * 
	 * @param guildId
	 * @param name
	 * @return
	 */
	private S2CRoadMsg.RoadGuildInfo buildGuildMsg(int guildId, String name) {
		S2CRoadMsg.RoadGuildInfo.Builder builder = S2CRoadMsg.RoadGuildInfo.newBuilder();
		builder.setGuildId(guildId);
		// The live guild name is used when the guild still exists; otherwise the name stored when
		// the guild was recorded is sent.
		Guild guild = GuildProvider.getDefault().get(guildId);
		if (guild == null) {
			builder.setGuildName(name);
		} else {
			builder.setGuildName(guild.getName());
		}
		return builder.build();
	}

	/**
	 * 非当前任务信息
	 * 
	 * @param type
	 * @param mission
	 * @return
	 */
	private S2CRoadMsg.RoadMissionSimpleInfo buildSimpleMissionMsg(byte type,
			PlayerRoadMission mission) {
		S2CRoadMsg.RoadMissionSimpleInfo.Builder builder = S2CRoadMsg.RoadMissionSimpleInfo
				.newBuilder();
		builder.setMissionId(mission.getMissionId());
		byte status = mission.getStatus();
		byte rewardStatus = mission.getRewardStatus();
		boolean over = false;
		// Type 1 reads status and end state from the server record. Other types judge only whether
		// the player's own record is over.
		if (type == 1) { // 游戏内
			GameRoadMission gmission = gameRoadMissionProvider.get(mission
					.getMissionId());
			if (gmission != null) {
				status = gmission.getStatus();
				over = gmission.isOver(System.currentTimeMillis());
				if(rewardStatus != 2) {
					rewardStatus = gmission.getRewardStatus();
				}
			}
		} else {
			over = mission.isOver(System.currentTimeMillis());
		}
		builder.setStatus(status);
		// A claimable reward (1) is shown as 0 while isOver is false, so a summary entry appears
		// claimable only once its mission has ended.
		if (rewardStatus == 1 && !over) {
			builder.setRewardStatus(0);
		} else {
			builder.setRewardStatus(rewardStatus);
		}
		return builder.build();
	}

	/**
	 * 
	 * @param user
	 * @param type
	 * @param missionId
	 * @return
	 */
	public short getRoadMissionMsg(IUser user, byte type, int missionId) {
		PlayerRoadMission mission = null;
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		// For type 1 the id is first resolved to a server record, and the reply uses the player's
		// record with that mission id.
		if (type == 1) { // 游戏内
			GameRoadMission gmission = gameRoadMissionProvider.get(missionId);
			if (gmission != null) {
				mission = playerRoadMissionSet.get(gmission
						.getMissionId());
			}
		} else {
			mission = playerRoadMissionSet.get(missionId);

			// The current mission is advanced when over. The record fetched above is already
			// chosen, so this does not change which mission is returned.
			PlayerRoadMission curMission = playerRoadMissionSet.getCur(type);
			if (curMission != null && curMission.isOver(
					System.currentTimeMillis())) {
				playerRoadMissionProvider.checkNextMission(user,
						playerRoadMissionSet, type);
			}
		}
		// Returns 11526 when the player has no record. The later checks return 3 for an unknown
		// config and 1 when the config belongs to a different type.
		if (mission == null) {
			return 11526;
		}

		RoadMissionConfig config = roadMissionConfigProvider.get(missionId);
		if (config == null) {
			return 3;
		}
		if (config.getType() != type) {
			return 1;
		}

		S2CRoadMsg.GetRoadMissionResponse.Builder builder = S2CRoadMsg.GetRoadMissionResponse
				.newBuilder();
		builder.setType(type);
		builder.setInfo(buildMissionMsg(type, mission));
		CmdUtils.sendCMD(user, new CommandMessage(
				11522, builder.build()
						.toByteArray()));

		return 0;
	}

	/**
	 * 商城购买礼包
	 * 
	 * @param user
	 * @param giftType
	 * @param giftId
	 * @return
	 */
	public short buyGift(IUser user, int priceType, int giftType, int giftId,
			int operaType, int couponId) {
		// The gift must name a mission and carry resources; otherwise the result is 11521.
		RoadGiftConfig config = RoadGiftConfigProvider
				.getDefault().get(giftId);
		if (config == null || config.getMissionId() <= 0
				|| config.getResources() == null) {
			return 11521;
		}
		PlayerRoadMissionSet missionSet = playerRoadMissionProvider.get(user
				.getId());
		PlayerRoadMission mission = missionSet.get(config
				.getMissionId());
		if (mission == null) {
			return 11526;
		}
		RoadMissionConfig mconfig = roadMissionConfigProvider.get(config
				.getMissionId());
		if (mconfig == null) {
			return 3;
		}
		Date giftTime = null;
		// A mission config with a gift window allows buying only while giftTime is in the future;
		// type 1 reads the window from the server record. A null time returns 11523, and a time at
		// or before now returns 11524.
		if (mconfig.getGiftTime() > 0) {
			giftTime = mission.getGiftTime();
			if (mconfig.getType() == 1) { // 游戏内
				GameRoadMission gmission = gameRoadMissionProvider.get(config
						.getMissionId());
				if (gmission == null) {
					return 11526;
				}
				giftTime = gmission.getGiftTime();
			}
			if (giftTime == null) {
				return 11523;
			} else if (giftTime.getTime() <= System.currentTimeMillis()) {
				return 11524;
			}
		} else {
			giftTime = mission.getEndTime();
		}

		// A record without a gift map returns 3, and a gift never bought counts as 0.
		Map<Integer, Integer> giftMap = mission.getGiftMap();
		if (giftMap == null) {
			return 3;
		}
		Integer num = giftMap.get(giftId);
		if (num == null) {
			num = 0;
		}
		short code = 0;
		// The per-gift limit is config.getNumber(): with a limit of 2 and two recorded purchases
		// the result is 11525.
		if (num >= config.getNumber()) {
			return 11525;
		}
		// A rechargeId of 0 means the price is paid in game resources. A config with neither a
		// limit nor a price returns 1.
		if (config.getRechargeId() == 0) {
			if (config.getNumber() == 0 && config.getPriceNum() == 0) {
				return 1;
			}
			// Affordability is checked before anything changes, so a failing check leaves count,
			// currency and items untouched.
			code = DropUtil.checkLost(user, config.getPriceType(),
					config.getPriceNum());
			if (code != 0) {
				return code;
			}
			// The count is raised and reply 11524 sent first; then the price is taken and the
			// resources given, in that order.
			updateGiftNum(user, mission, giftId, config.getMissionId(),
					mconfig.getType());
			DropUtil.lost(user, config.getPriceType(), config.getPriceNum(),
					operaType);
			DropUtil.give(user, config.getResources(), operaType,
					(byte) 1);
			
			// 触发宣策活动
			PlayerFuncXianceHelper.getDefault().triggerByParams(user,
					new MissionParams(121, 1));
			// 触发实战演习
			PlayerPracticeMissionHelper.getDefault().trigger(user,
					1502, 1, 0);
			
			return 0;
		}
		// Recharge-priced gifts are handed to RechargeHelper.requestPay. For these, completeGift
		// records the purchase, not this method.
		return RechargeHelper.getDefault().requestPay(user, priceType,
				config.getRechargeId(), giftType, giftId, couponId);
	}

	/**
	 * 完成礼包购买
	 * 
	 * @param user
	 * @param rewards
	 * @param order
	 * @param chLog
	 */
	public void completeGift(IUser user, List<DropItem> rewards,
			RechargeOrder order, JSONObject chLog) {
		// Delivery step for a recharge-priced gift; the gift id is read from the order's otherId.
		int giftId = order.getOtherId();
		RoadGiftConfig config = RoadGiftConfigProvider
				.getDefault().get(giftId);
		if (config == null || config.getMissionId() <= 0
				|| config.getResources() == null) {
			return;
		}
		PlayerRoadMissionSet missionSet = playerRoadMissionProvider.get(user
				.getId());
		PlayerRoadMission mission = missionSet.get(config
				.getMissionId());
		if (mission == null) {
			logger.error("not found mission id : {}", config.getMissionId());
			return;
		}
		RoadMissionConfig mconfig = roadMissionConfigProvider.get(config
				.getMissionId());
		if (mconfig == null) {
			logger.error("not found mission id : {}", config.getMissionId());
			return;
		}
		// When the limit is already reached, the order's RechargeFinish record gets delivery
		// status 2 and nothing is added to rewards.
		Map<Integer, Integer> map = mission.getGiftMap();
		Integer num = map.get(giftId);
		if (num != null && num >= config.getNumber()) {
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(
					order.getId());
			if (finish != null) {
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
			return;
		}
		// The gift resources are merged into the caller's rewards list instead of being given
		// here. The count and triggers then follow the same path as buyGift.
		ItemUtil.mergeResToItem(rewards, config.getResources());
		updateGiftNum(user, mission, giftId, config.getMissionId(),
				mconfig.getType());
		// 触发宣策活动
		PlayerFuncXianceHelper.getDefault().triggerByParams(user,
				new MissionParams(121, 1));
		// 触发实战演习
		PlayerPracticeMissionHelper.getDefault().trigger(user,
				1502, 1, 0);
	}

	/**
	 * 刷新礼包数量
	 * 
	 * @param user
	 * @param mission
	 * @param giftId
	 * @param missionId
	 * @param type
	 */
	private void updateGiftNum(IUser user, PlayerRoadMission mission,
			int giftId, int missionId, int type) {
		// Raises the stored count for giftId by one, so 0 becomes 1 for a first purchase, and
		// persists the record. Reply 11524 reports the new count, or 0 when the record has no gift
		// map.
		Integer num = 0;
		Map<Integer, Integer> giftMap = mission.getGiftMap();
		if (giftMap != null) {
			num = giftMap.get(giftId);
			if (num == null) {
				num = 0;
			}
			num += 1;
			giftMap.put(giftId, num);
			mission.setGiftMap(giftMap);
			playerRoadMissionProvider.updateDB(mission);
		}

		S2CRoadMsg.BuyRoadGiftResponse.Builder builder = S2CRoadMsg.BuyRoadGiftResponse.newBuilder();
		builder.setGiftId(giftId);
		builder.setMissionId(missionId);
		builder.setType(type);
		builder.setNumber(num);
		CmdUtils.sendCMD(user, new CommandMessage(
				11524, builder.build()
						.toByteArray()));
	}

	/**
	 * 游戏主线支线完成公会信息
	 * 
	 * @param user
	 * @param missionId
	 * @return
	 */
	public short getRoadGuildMsg(IUser user, byte type, int missionId) {
		// Unknown config returns 3. Only type-1 configs whose type matches the request are served;
		// any other combination returns 1.
		RoadMissionConfig config = roadMissionConfigProvider.get(missionId);
		if (config == null) {
			return 3;
		}
		if (config.getType() != type
				|| config.getType() != 1) {
			return 1;
		}
		GameRoadMission mission = gameRoadMissionProvider.get(missionId);
		if (mission == null) {
			return 11526;
		}
		List<Integer> guildIdList = mission.getGuildIdList();
		// A mission that no guild has reached yet returns 11527.
		if (guildIdList == null || guildIdList.isEmpty()) {
			return 11527;
		}

		// Snapshot copies again, so the parallel lists are indexed together.
		guildIdList = new ArrayList<>(guildIdList);
		List<String> guildNameList = new ArrayList<>(
				mission.getGuildNameList());

		S2CRoadMsg.GetRoadGuildResponse.Builder builder = S2CRoadMsg.GetRoadGuildResponse
				.newBuilder();
		// Unlike buildMissionMsg, every recorded guild is sent, up to the 30 that
		// updateGameProgress can store.
		for (int i = 0; i < guildIdList.size(); i++) {
			builder.addInfos(buildGuildMsg(guildIdList.get(i),
					guildNameList.get(i)));
		}
		CmdUtils.sendCMD(user, new CommandMessage(
				11525, builder.build()
						.toByteArray()));
		return 0;
	}

	/**
	 * 领取任务奖励
	 * 
	 * @param user
	 * @param missionId
	 * @return
	 */
	public short receiveMissionReward(IUser user, int missionId) {
		// Claims a mission reward; the checks run in order and return the first failing code.
		short code = PlayerFuncOpenUtil.isOpen(user, 155);
		if (code != 0) {
			return code;
		}
		RoadMissionConfig config = roadMissionConfigProvider.get(missionId);
		if (config == null) {
			return 3;
		}
		// Configs without reward resources return 22.
		if (config.getResources() == null
				|| config.getResources().length == 0) {
			return 22;
		}
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		PlayerRoadMission mission = playerRoadMissionSet
				.get(missionId);
		if (mission == null) {
			return 11526;
		}
		// A reward already claimed (2) returns 11529 before any claimable check.
		if (mission.getRewardStatus() == 2) {
			return 11529;
		}
		int status = mission.getStatus();
		// For type 1 the claimable state (1) and the status come from the server record. For other
		// types they come from the player record. Not claimable returns 11528.
		if (config.getType() == 1) { // 游戏内任务
			GameRoadMission gmission = gameRoadMissionProvider.get(missionId);
			if (gmission == null) {
				return 3;
			}
			if (gmission.getRewardStatus() != 1) {
				return 11528;
			}
            status = gmission.getStatus();
		} else {
			if (mission.getRewardStatus() != 1) {
				return 11528;
			}
		}
		
		// A mission still at status 0 returns 11531 even when its reward is marked claimable.
		if(status == 0) { // 尚未接取
			return 11531;
		}
		
		// The claim is stored and persisted before the resources are given, so a repeated request
		// stops at 11529.
		mission.setRewardStatus((byte) 2);
		playerRoadMissionProvider.updateDB(mission);
		DropUtil.give(user, config.getResources(),
				11522, (byte) 1);

		S2CRoadMsg.ReceiveRoadRewardResponse.Builder builder = S2CRoadMsg.ReceiveRoadRewardResponse
				.newBuilder();
		builder.setMissionId(missionId);
		builder.setRewardStatus(mission.getRewardStatus());
		CmdUtils.sendCMD(user, new CommandMessage(11528,
				builder.build().toByteArray()));
		
		// 触发宣策活动
		PlayerFuncXianceHelper.getDefault().triggerByParams(user,
				new MissionParams(120, 1));
		// 触发实战演习
		PlayerPracticeMissionHelper.getDefault().trigger(user,
				1501, 1, 0);
		return 0;
	}

	/**
	 * 已领取任务奖励数量
	 * 
	 * @param user
	 * @return
	 */
	public int getReceiveRewardNum(IUser user) {
		// Counts the player records whose reward status is 2 (claimed).
		int count = 0;
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		for (PlayerRoadMission data : playerRoadMissionSet.values()) {
			if (data.getRewardStatus() == 2) {
				count += 1;
			}
		}
		return count;
	}

	/**
	 * 已购买礼包数量
	 * 
	 * @param user
	 * @return
	 */
	public int getBuyGiftNum(IUser user) {
		// Sums the positive purchase counts in every gift map, so maps {7:2} and {9:1} give 3.
		int count = 0;
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		for (PlayerRoadMission data : playerRoadMissionSet.values()) {
			Map<Integer, Integer> map = data.getGiftMap();
			if (map == null || map.isEmpty()) {
				continue;
			}
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				if (entry.getValue() > 0) {
					count += entry.getValue();
				}
			}
		}
		return count;
	}

	/**
	 * 
	 * @param user
	 * @param params
	 * @param game
	 */
	public void triggerMission(IUser user, MissionParams params, boolean game) {
		// Public entry for real events; miji is false, so live player values replace event values
		// for some target types.
		triggerMission(user, params, game, false);
	}

	/**
	 * 
	 * @param user
	 * @param params
	 * @param game
	 * @param miji
	 */
	private void triggerMission(IUser user, MissionParams params,
			boolean game, boolean miji) {
		// Each MissionParam is checked against the player's missions. red becomes true when any of
		// them makes a mission newly claimable.
		try {
			boolean red = false;
			PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
					.get(user.getId());
			// Both branches give the same result; a single param skips the loop.
			if (params.size() != 1) {
				for (int i = 0; i < params.size(); i++) {
					if (triggerMission(user, playerRoadMissionSet,
							params.getMissionParam(i), game, miji)) {
						red = true;
					}
				}
			} else {
				red = triggerMission(user, playerRoadMissionSet,
						params.getMissionParam(0), game, miji);
			}

			// With game true the same params are also queued for server-wide missions, carrying
			// the user's guild id.
			if (game) {
				triggerGameMission(params, user.getGuildId());
			}
			// The red-point message is resent only when some mission became claimable.
			if (red) {
				getDefault().sendRedPointMsg(user, playerRoadMissionSet);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 
	 * @param user
	 * @param playerRoadMissionSet
	 * @param param
	 * @param game
	 * @param miji
	 */
	private boolean triggerMission(IUser user,
			PlayerRoadMissionSet playerRoadMissionSet, MissionParam param,
			boolean game, boolean miji) {
		// Events whose param2 is below the provider's minimum for the target type are dropped
		// before any config is read, e.g. a minimum of 5 drops param2 3.
		Integer value = roadMissionConfigProvider.getTargetMinValue(param
				.getTargetType());
		if (value != null && param.getParam2() < value) {
			return false;
		}
		List<RoadMissionConfig> configs = roadMissionConfigProvider
				.getConfigsByTarget(param.getTargetType());
		if (configs == null || configs.isEmpty()) {
			return false;
		}
		RoadMissionConfig config = null;
		PlayerRoadMission playerRoadMission = null;
		boolean red = false;
		try {
			// Every config listening to the target type is updated for this player; configs the
			// player has no record for are skipped inside the next method.
			for (RoadMissionConfig rc : configs) {
				config = rc;
				playerRoadMission = playerRoadMissionSet
						.get(config.getId());
				if (triggerMission(user, playerRoadMission, config, param.getTargetType(), 
						param.getParam1(), param.getParam2(), miji)) {
					red = true;
				}
			}
		} catch (Throwable e) {
			logger.error("{}, {}, {}, {}", param.getTargetType(),param.getParam1(),param.getParam2(),StringUtil.toString(e));
		}
		return red;
	}
	
	/**
	 * 
	 * @param user
	 * @param playerRoadMission
	 * @param config
	 * @param targetType
	 * @param param1
	 * @param param2
	 * @param miji
	 * @return
	 */
	private boolean triggerMission(IUser user, PlayerRoadMission playerRoadMission, RoadMissionConfig config,
			int targetType, int param1, int param2, boolean miji) {
		// Missing or finished records, and records whose reward is already claimable or claimed,
		// take no more progress.
		boolean red = false;
		if(playerRoadMission == null
				|| playerRoadMission.getStatus() == 2
				|| playerRoadMission.getRewardStatus() >= 1) {
			return red;
		}
		
		if (config.getConditionItems() == null 
				|| config.getConditionItems().length == 0) {
			return red;
		}
		
		// Grows the stored progress array to one slot per condition item, so a config that gained
		// items still has an index for each.
		if (playerRoadMission.getProgressArray().length < config.getConditionItems().length) {
			int[] newArray = ToolUtil.copyByInt(
			        playerRoadMission.getProgressArray(), 
			        config.getConditionItems().length);
			playerRoadMission.setProgressArray(newArray);
		}
		
		ConditionItem item = null;
		
		int[] progressArray = null;
        byte execStatus = 0;
		boolean update = false;
		boolean replace = false;
		// Only items whose type equals the event's target type are updated. The item index is also
		// the progress slot index.
		for (int index = 0; index < config.getConditionItems().length; index++) {
			item = config.getConditionItems()[index];
			if (item.getType() != targetType) {
				continue;
			}

			try {
				replace =  isReplaceParam1(item.getType());
				// For real events, type 105 uses the live role count and type 113 the live plot
				// count instead of the event's param1. The reassigned param1 stays in effect for
				// later items of this loop.
				if (!miji) {
				    if (targetType == 105) {
				        param1 = PlayerRoleHelper.getDefault()
				                .getRoleNum(user, (byte) item.getParam2());
				    } else if(item.getType() == 113) {
				        param1 = PlayerEraHelper.getDefault().getFinishPlotByMap(user);
				    }
				}
				
				update = false;
				// Locking the record serialises progress writes for the same mission when events
				// arrive on different threads.
				synchronized (playerRoadMission) {
					progressArray = playerRoadMission.getProgressArray();
					// Progress is added only when the item is not already met and param2 passes
					// the type's comparison in isConditionFail.
					if (!isConditionFail(item, progressArray, index, item.getType(),
					        param1, param2)) {
						if(addProgress(progressArray, item.getParam1(), index, param1, replace)) { // 追加进度
							playerRoadMission.setProgressArray(progressArray);	
							update = true;
						}
					}


					// Completion is rechecked only for started (status 1), unclaimed missions. The
					// recheck runs even when no progress was added, because checkStatus can fill
					// slots from live values.
					if (playerRoadMission.getStatus() == 1
							&& playerRoadMission.getRewardStatus() == 0) {
						// 运算进度
						 execStatus = checkStatus(user, playerRoadMission.getEndTime(),
								progressArray, config.getConditionItems());
						// Result 1 makes the reward claimable and sends 11529 to the player. The
						// gift sale window opens once: a gift time of 3600 gives now + 3,600,000
						// ms.
						if (execStatus == 1) {
							red = true;
							update = true;
							if (playerRoadMission.getRewardStatus() == 0) {
								playerRoadMission.setRewardStatus((byte) 1);
								// 领取任务奖励标识
								getDefault().sendRoadMissionMsg(user,
										playerRoadMission);
							}
							if (config.getGiftTime() > 0
									&& playerRoadMission.getGiftTime() == null) { // 开启礼包出售
								playerRoadMission.setGiftTime(new Date(
										System.currentTimeMillis()
												+ config.getGiftTime() * 1000L));
							}
						} else if(execStatus == 2) {
							playerRoadMission.setProgressArray(progressArray);	
							update = true;
						}
					}
				}
				// The DB write happens outside the lock, once per matching item that changed.
				if (update) {
					playerRoadMissionProvider.updateDB(playerRoadMission);
				}
			} catch (Throwable e) {
				// A failure on one item is logged with its mission, type and params, and the loop
				// goes on with the next item.
				logger.error(
						"game road mission error : " + playerRoadMission.getMissionId()
				    + "-" + item.getType() + "-" + param1
						 + "-"+ param2 , e);
			}
		}
		return red;
	}

	/**
	 * 触发方案
	 * 
	 * @param user
	 * @param playerRoadMission
	 * @param config
	 */
	public void triggerUserFunc(IUser user,
			PlayerRoadMission playerRoadMission, RoadMissionConfig config,
			byte status) {
		// 判断任务状态
		if (status != 2
				|| config.getFuncIdArray() == null
				|| config.getFuncIdArray().length <= 0) {
			// Only a finished mission (status 2) with func ids grants funcs.
			return;
		}
		// The player's funcs for this mission are replaced: the map is cleared and refilled from
		// the config ids. Ids without a RoadFuncConfig are skipped.
		Map<Integer, Long> funcMap = playerRoadMission.getFuncMap();
		if (!funcMap.isEmpty()) {
			funcMap.clear();
		}
		long time = 0L;

		RoadFuncConfig fconfig = null;

		S2CRoadMsg.UpdateRoadFuncMsg.Builder builder = S2CRoadMsg.UpdateRoadFuncMsg.newBuilder();
		for (int funcId : config.getFuncIdArray()) {
			fconfig = RoadFuncConfigProvider.getDefault().get(
					funcId);
			if (fconfig == null) {
				continue;
			}
			// A func time of 600 expires at now + 600,000 ms. A time of 0 or less stores 0, which
			// every lookup treats as never expiring.
			time = fconfig.getTime() <= 0 ? 0L : (System.currentTimeMillis() + fconfig
							.getTime() * 1000L);
			funcMap.put(funcId, time);

			builder.addInfo(buildFuncMsg(funcId, time));
		}

		// The record is persisted even when no func id was found, leaving an empty map.
		playerRoadMission.setFuncMap(funcMap);
		playerRoadMissionProvider.updateDB(playerRoadMission);

		// 11527 is sent only when at least one func was added.
		if (builder.getInfoCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(
					11527, builder.build()
							.toByteArray()));
		}
		
		// 检查修行函开启
		PlayerPracticeMissionHelper.getDefault().checkOpen(user);
	}

	/**
	 * 触发公会、国战
	 * 
	 * @param params
	 * @param guildId
	 */
	public void triggerGameMission(MissionParams params, int guildId) {
		// Runs the server-wide update off the caller's thread through a RoadGameTask.
		AsyncManager.asyncExec(new RoadGameTask(params, guildId));
	}

	/**
	 * 触发游戏内公会、国战主线
	 * 
	 * @param param
	 * @param guildId
	 * @param miji
	 */
	public void triggerGameMission(MissionParam param, int guildId, boolean miji) {
		try {
			// Same early drop as the player path: param2 below the target type's minimum ends
			// processing.
			Integer value = roadMissionConfigProvider
					.getTargetMinValue(param.getTargetType());
			if (value != null && param.getParam2() < value) {
				return;
			}
			List<RoadMissionConfig> configs = roadMissionConfigProvider
					.getConfigsByTarget(param.getTargetType());
			if (configs == null || configs.isEmpty()) {
				return;
			}
			GameRoadMission gameRoadMission = null;
			boolean red = false;
			// Missing, finished, claimable or claimed server records are skipped, as are configs
			// without condition items.
			for (RoadMissionConfig config : configs) {
				gameRoadMission = gameRoadMissionProvider.get(config.getId());
				if (gameRoadMission == null
						|| gameRoadMission.getStatus() == 2
						|| gameRoadMission.getRewardStatus() >= 1) {
					continue;
				}
				if (config.getConditionItems() == null
						|| config.getConditionItems().length == 0) {
					continue;
				}
				// Grows the server progress array to match the config's item count.
				if (gameRoadMission.getProgressArray().length < config.getConditionItems().length) {
					int[] newArray = ToolUtil.copyByInt(gameRoadMission.getProgressArray(), config
							.getConditionItems().length);
					gameRoadMission.setProgressArray(newArray);
				}
				for (int index = 0; index < config.getConditionItems().length; index++) {
					ConditionItem item = config.getConditionItems()[index];
					if (item.getType() != param.getTargetType()) {
						continue;
					}
					try {
						int param1 = param.getParam1();
						boolean replace = isReplaceParam1(item.getType());
						// For real events, type 102 uses the live guild stage count. Type 113
						// accumulates event values instead of replacing the slot, unlike the
						// player path.
						if (!miji) {
							if (item.getType() == 102) {
								param1 = GuildProvider.getDefault().getGuildNum(item.getParam2());
							}
							else if(item.getType() == 113) {
								replace = false;
							}
						}
						// The server record is shared by all players, so concurrent events are
						// serialised on it.
						synchronized (gameRoadMission) {
							if (updateGameProgress(gameRoadMission, config, index,
									item, param1, param.getParam2(), replace, guildId)) {
								red = true;
							}
						}
					} catch (Throwable e) {
						// A failing item is logged and the loop continues with the next item.
						logger.error("game road mission error : {}, {}, {}, {}, {}",  
								gameRoadMission.getMissionId(),
								item.getType(),
								param.getParam1(),
								param.getParam2(),
								StringUtil.toString(e));
					}
				}
			}

			// When any server mission became claimable, every online player gets a fresh red-point
			// message.
			if (red) {
				noticeRed();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			
			logger.error("{}, {}, {}, {}, {}", param.getTargetType(),param.getParam1(),param.getParam2(),guildId,StringUtil.toString(e));
		}
	}

	/**
	 * 更新游戏内公会、国战主线进度
	 * 
	 * @param gameRoadMission
	 * @param config
	 * @param index
	 * @param item
	 * @param param1
	 * @param replace
	 * @param guildId
	 */
	private boolean updateGameProgress(GameRoadMission gameRoadMission,
			RoadMissionConfig config, int index, ConditionItem item, int param1,
			int param2, boolean replace, int guildId) {
		// Applies one event to one condition slot of a server mission and reports whether it
		// became claimable.
		boolean red = false;
		int[] progressArray = gameRoadMission.getProgressArray();
		ConditionItem conditionItem = config.getConditionItems()[index];
		byte execStatus = 0;
		boolean update = false;
		// Progress is added only when isConditionFail passes, as in the player path.
		if(!isConditionFail(conditionItem, progressArray, index, item.getType(), param1, param2)) {
			if(addProgress(progressArray, conditionItem.getParam1(), index, param1, replace)) { // 追加进度
				gameRoadMission.setProgressArray(progressArray);	
				update = true;
				
				// For configs that need a guild, the contributing guild is recorded only when
				// progress changed and its id is above 0. Each guild is stored once, in the order
				// they contributed, up to 30.
				if (config.getNeedGuild() != 0 && guildId > 0) {
					if (gameRoadMission.getGuildIdList() != null
							&& !gameRoadMission.getGuildIdList().contains(guildId)
							&& gameRoadMission.getGuildIdList().size() < 30) {
						Guild guild = GuildProvider.getDefault().get(guildId);
						if (guild != null) {
							// 直接记录到内存
							gameRoadMission.addGuild(guildId, guild.getName());
						}
					}
				}
			}
		}

		// Completion is rechecked only for started, unclaimed server missions. The user is null,
		// so checkStatus can fill empty slots only from the guild stage count.
		if (gameRoadMission.getStatus() == 1
				&& gameRoadMission.getRewardStatus() == 0) {
			// 运算进度
			 execStatus = checkStatus(null, gameRoadMission.getEndTime(),
					progressArray, config.getConditionItems());
			// On completion the reward becomes claimable server-wide, and 11529 is broadcast to
			// every online player.
			if (execStatus == 1) {
				red = true;
				update = true;
				if (gameRoadMission.getRewardStatus() == 0) {
					gameRoadMission.setRewardStatus((byte) 1);
					// 领取任务奖励标识
					getDefault().sendRoadMissionMsg(gameRoadMission);
				}
			} else if(execStatus == 2) {
				gameRoadMission.setProgressArray(progressArray);	
				update = true;
			}
		}
		
		// Persisted once, after both progress and completion handling.
		if (update) {
			gameRoadMissionProvider.updateDB(gameRoadMission);
		}
		return red;
	}
	
	/**
	 * 开启方案
	 * 
	 * @param gameRoadMission
	 * @param config
	 */
	public void triggerGameFunc(GameRoadMission gameRoadMission,
			RoadMissionConfig config, byte status) {
		// Only a finished server mission with func ids opens funcs.
		if (status != 2
				|| config.getFuncIdArray() == null) {
			return;
		}

		// The server funcs for this mission are replaced with the config's current list and expiry
		// times.
		Map<Integer, Long> funcMap = gameRoadMission.getFuncMap();
		if (funcMap != null && !funcMap.isEmpty()) {
			funcMap.clear();
		}

		long time = 0L;

		RoadFuncConfig fconfig = null;
		int funcType = 0;

		S2CRoadMsg.UpdateRoadFuncMsg.Builder builder = S2CRoadMsg.UpdateRoadFuncMsg.newBuilder();
		for (int funcId : config.getFuncIdArray()) {
			fconfig = RoadFuncConfigProvider.getDefault().get(
					funcId);
			if (fconfig == null) {
				continue;
			}
			// Expiry follows the same rule as triggerUserFunc: now + time seconds, or 0 for
			// permanent.
			time = fconfig.getTime() <= 0 ? 0L : (System.currentTimeMillis() + fconfig
							.getTime() * 1000L);
			funcMap.put(funcId, time);

			builder.addInfo(buildFuncMsg(funcId, time));
			// Only the last func of type 102 or 126 in the list decides the follow-up action
			// below.
			if (fconfig.getType() == 102
					|| fconfig.getType() == 126) {
				funcType = fconfig.getType();
			}
		}
		gameRoadMission.setFuncMap(funcMap);
		// The update goes to every online player asynchronously, not only to the player who caused
		// it.
		if (builder.getInfoCount() > 0) {
			noticeFuncMsg(builder.build().toByteArray());
		}
		
		// Type 102 writes a guild log with the config name. Type 126 sets openClimb and queues a
		// task that opens climbing and rechecks practice missions for every online user.
		if (funcType == 102) {
			GuildHelper.getDefault().addGuildLogByRoadLimitNum(config.getName());
		} else if(funcType == 126){ // 开启爬塔
			openClimb = true;
			TaskMsg msg = new TaskMsg(new Runnable() {
				@Override
				public void run() {
					List<IUser> onlines = UserHelper.getDefault().getOnlines();
					if (onlines.isEmpty()) {
						return;
					}
					for (IUser user : onlines) {
						PlayerClimbHelper.getDefault().openClimbAllCamp(user);
						// 检查修行函
						PlayerPracticeMissionHelper.getDefault().checkOpen(user);
					}
				}
			});
			TaskMsgProvider.getDefault().addTaskMsg(msg);
		}
	}

	/**
	 * 排名任务触发
	 * 
	 * @param rankList
	 */
	public void triggerGodFight(GodFightRankList rankList) {
		// Feeds rank results into missions of target type 111, passing each player's ranking as
		// param2.
		if (rankList.isEmpty()) {
			return;
		}
		try {
			int targetType = 111;
			List<RoadMissionConfig> configs = roadMissionConfigProvider
					.getConfigsByTarget(targetType);
			if (configs == null || configs.isEmpty()) {
				return;
			}
			ConditionItem[] items = null;
			for (RoadMissionConfig config : configs) {
				items = config.getConditionItems();
				if (items == null) {
					continue;
				}
				for (ConditionItem item : items) {
					// An item is skipped when the list is shorter than its first rank (param1).
					if (item.getType() != targetType || rankList.size() < item.getParam1()) {
						continue;
					}
					// Selects ranks param1 to param2, clipped to the list size. With param1 4,
					// param2 10 and 8 entries: end 8, start index 3, count 5, giving ranks 4 to 8.
					// When param1 is at or past end the count is 1.
					int end = rankList.size() >= item.getParam2() ? item.getParam2() : rankList.size();
					List<GodFightRank> ranks = rankList.getValues(item.getParam1() > 0 ? item.getParam1() - 1 : 0,
							item.getParam1() >= end ? 1 : end - item.getParam1() + 1);
					for (GodFightRank rank : ranks) {
						IUser user = UserHelper.getDefault().getUserByPlayerId(rank.getId());
						if (user == null) {
							logger.error("not found player : {}", rank.getId());
							continue;
						}
						PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
								.get(user.getId());
						PlayerRoadMission playerRoadMission = playerRoadMissionSet
								.get(config.getId());
						// param1 is always 1, and the ranking goes in param2, where
						// isConditionFail's range rule checks it against [param1, param2] of the
						// item.
						triggerMission(user, playerRoadMission, config, targetType, 1,
								rank.getRanking(), false);
					}
					// Only the first matching type-111 item of each config is used.
					break;
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 排名任务触发
	 * 
	 * @param rankList [玩家id, 排名]
	 */
	public void triggerGodFight(List<Object[]> rankList) {
		// Same as the other triggerGodFight, but each entry holds a player id and a rank parsed
		// from their string form.
		if (rankList.isEmpty()) {
			return;
		}
		try {
			int targetType = 111;
			List<RoadMissionConfig> configs = roadMissionConfigProvider
					.getConfigsByTarget(targetType);
			if (configs == null || configs.isEmpty()) {
				return;
			}
			ConditionItem[] items = null;
			for (RoadMissionConfig config : configs) {
				items = config.getConditionItems();
				if (items == null) {
					continue;
				}
				for (ConditionItem item : items) {
					if (item.getType() != targetType || rankList.size() < item.getParam1()) {
						continue;
					}
					// Each player whose rank falls in the item's inclusive range is triggered;
					// with range [1,3], ranks 1, 2 and 3 qualify.
					for (Object[] obj : rankList) {
						int playerId = Integer.parseInt(obj[0].toString());
						int rank = Integer.parseInt(obj[1].toString());
						if (rank < item.getParam1() || rank > item.getParam2()) {
							continue;
						}
						IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
						if (user == null) {
							logger.error("not found player : {}", playerId);
							continue;
						}
						PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
								.get(user.getId());
						PlayerRoadMission playerRoadMission = playerRoadMissionSet
								.get(config.getId());
						triggerMission(user, playerRoadMission, config, targetType, 1, rank, false);
					}
					// As above, only the first matching item per config is used.
					break;
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 检查开启
	 * 
	 * @param missionSet
	 * @param config
	 * @return
	 */
	public boolean isOpen(PlayerRoadMissionSet missionSet,
			RoadMissionConfig config) {
		// A mission opens only after its predecessor has status 2: the server record for type 1,
		// or the player record otherwise. With no set given, a player-type predecessor is not
		// checked.
		if (config.getBeforeId() > 0) {
			RoadMissionConfig bconfig = roadMissionConfigProvider.get(config
					.getBeforeId());
			if (bconfig == null) {
				return false;
			}
			if (bconfig.getType() == 1) { // 游戏内
				GameRoadMission gmission = gameRoadMissionProvider.get(bconfig
						.getId());
				if (gmission == null) {
					return false;
				}
				if (gmission.getStatus() != 2) {
					return false;
				}
			} else if (missionSet != null) { // 玩家
				PlayerRoadMission pmission = missionSet
						.get(bconfig.getId());
				if (pmission == null) {
					return false;
				}
				if (pmission.getStatus() != 2) {
					return false;
				}
			}
		}
		boolean open = true;
		ConditionItem[] items = config.getConditionItems();
		if (items == null || items.length <= 0) {
			return open;
		}
		// Each type-108 item also needs a known server open time and at least
		// GameConstants.OPEN_CROSS_DAY days since opening, measured by
		// ResetTimeUtil.getIntervalDay.
		for (ConditionItem item : items) {
			if (item.getType() != 108) {
				continue;
			}
			ServerInfo info = ServerInfoManager.getDefault().getServerInfo();
			if (info == null || info.getOpenTime() == null) {
				return false;
			}
			if (GameConstants.OPEN_CROSS_DAY > ResetTimeUtil
					.getIntervalDay(info.getOpenTime())) {
				return false;
			}
		}
		return open;
	}

	/**
	 * 进度扫描
	 * 
	 * @param user
	 * @param endTime
	 * @param progressArray
	 * @param items
	 * @return 1: 已完成 2: 进度有变化
	 */
	public byte checkStatus(IUser user, Date endTime, int[] progressArray,
	        ConditionItem[] items) {
	    // Returns 0 (no change) while the server is not open.
	    byte update = 0;
		if (!ServerInfoManager.getDefault().isOpen()) {
			return update;
		}
		int count = 0;
		ConditionItem item = null;
		// Items beyond the progress array's length are never counted, so a short array cannot
		// reach completion.
		for (int i = 0; i < items.length; i++) {
			if(i >= progressArray.length) {
				break;
			}
			item = items[i];
			// An item of type 108 or 115 fills its slot to param1 and returns 1 at once, ignoring
			// other items and the end time.
			if (item.getType() == 108
					|| item.getType() == 115) {
				progressArray[i] = item.getParam1();
				return 1;
			}
			// An empty slot is filled from a live value: player sources when a user is given,
			// otherwise only the guild stage count for type 102.
			if (progressArray[i] == 0) {
				try {
					int value = 0;
					if (user != null) {
    					if (item.getType() == 112) { // 通过竞技场
    					    PlayerTopFight playerTopFight = PlayerTopFightProvider.getDefault()
    									.get(user.getId());
    						value = playerTopFight.getGrade();
    					}  else if(item.getType() == 105) { // 激活英雄数量
    						value = PlayerRoleHelper.getDefault()
    								.getRoleNum(user, (byte) item.getParam2());
    					} else if(item.getType() == 109) { // 通关普通副本
    						value = user.getStageId();
    					} else if(item.getType() == 113) {
    					    value = PlayerEraHelper.getDefault().getFinishPlotByMap(user);
    					} else if(item.getType() == 114) {
    					    value = PlayerClimbHelper.getDefault().getCampNum(user);
    					}
					} else {
    					if (item.getType() == 102) { // 通过公会关卡
    						value = GuildProvider.getDefault()
    								.getGuildNum(item.getParam2());
    					}
					}
					// A live value is capped at param1. With param1 10, a value of 12 stores 10
					// and counts as met, while 4 stores 4. Either way the result becomes at least
					// 2.
					if (value > 0) {
						if (value >= item.getParam1()) {
							progressArray[i] = item.getParam1();
							count += 1;
						} else {
							progressArray[i] = value;
						}
						update = 2;
					}
				} catch (Throwable e) {
					// A failing live lookup is logged, and the slot stays 0.
					logger.error("", e);
				}
			} else {
				
                // A range item counts as met once its slot is positive. Any other item counts once
                // its slot reaches param1.
                if (isScopeParam(item.getType())) { // 范围
                    if (progressArray[i] > 0) {
                        count += 1;
                    }
                } else {
                    if (progressArray[i] >= item.getParam1()) {
                        count += 1;
                    }
                }
			}
		}
		// Returns 1 only when every item is met and the end time is null or past. With all three
		// items met but the end still ahead, the result is 2 or 0.
		boolean end = (endTime == null || endTime.getTime() < System
				.currentTimeMillis());
		return count >= items.length && end ? (byte) 1 : update;
	}

	/**
	 * 
	 */
	public void scanning() {
		// Advances server missions, but only while the server is open.
		try {
			 if (!ServerInfoManager.getDefault().isOpen()) {
			 return;
			 }
			gameRoadMissionProvider.checkNextMission();
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 方案获取属性
	 * 
	 * @param user
	 * @param type
	 * @return
	 */
	public int getFuncValue(IUser user, int type) {
		// Totals the value of active funcs of one type from all finished missions visible to the
		// player.
		int value = 0;
		long now = System.currentTimeMillis();

		GameRoadMission gmission = null;
		PlayerRoadMission pmission = null;

		Map<Integer, Long> funcMap = null;

		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			funcMap = null;
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					if (gmission.getStatus() == 2) {
						funcMap = gmission.getFuncMap();
					}
				}
			} else { // 个人
				pmission = playerRoadMissionSet.get(config
						.getId());
				if (pmission != null) {
					if (pmission.getStatus() == 2) {
						funcMap = pmission.getFuncMap();
					}
				}
			}
			if (funcMap == null || funcMap.isEmpty()) {
				continue;
			}
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				// A func is active when its stored expiry is 0 or less (permanent) or still in the
				// future.
				if ((entry.getValue() <= 0 || entry.getValue() > now)) {
					RoadFuncConfig fconfig = RoadFuncConfigProvider
							.getDefault().get(entry.getKey());
					if (fconfig != null && fconfig.getType() == type) {
						// Types 103, 104, 106, 117 and 118 act as on/off flags and return 1 on the
						// first active match. Type 119 returns the first match's value. Other
						// types add up, so active values 5 and 3 give 8.
						if (type == 103
								|| type == 104
								|| type == 106
								|| type == 117
								|| type == 118) { // 除了这些，其他都是相加
							return 1;
						}
						if (type == 119) {
							return fconfig.getValue();
						}
						value += fconfig.getValue();
					}
				}
			}
		}
		return value;
	}

	/**
	 * 方案获取属性（游戏内）
	 * 
	 * @param type
	 * @return
	 */
	public int getFuncValueByGame(int type) {
		// Same rules as getFuncValue, limited to server-wide (type 1) missions.
		int value = 0;
		long now = System.currentTimeMillis();

		GameRoadMission gmission = null;

		Map<Integer, Long> funcMap = null;

		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			funcMap = null;
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					if (gmission.getStatus() == 2) {
						funcMap = gmission.getFuncMap();
					}
				}
			}
			if (funcMap == null || funcMap.isEmpty()) {
				continue;
			}
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				if ((entry.getValue() <= 0 || entry.getValue() > now)) {
					RoadFuncConfig fconfig = RoadFuncConfigProvider
							.getDefault().get(entry.getKey());
					if (fconfig != null && fconfig.getType() == type) {
						if (type == 103
								|| type == 104
								|| type == 106
								|| type == 117
								|| type == 118) { // 除了这些，其他都是相加
							return 1;
						}
						if (type == 119) {
							return fconfig.getValue();
						}
						value += fconfig.getValue();
					}
				}
			}
		}
		return value;
	}

	/**
	 * 当前已激活或开启的方案
	 * 
	 * @param user
	 * @param types
	 * @return
	 */
	public List<Integer> getFuncIds(IUser user, int... types) {
		// Null or empty types return a new empty list.
		if (types == null || types.length == 0) {
			return new ArrayList<>();
		}
		List<Integer> list = new ArrayList<>();

		long now = System.currentTimeMillis();
		GameRoadMission gmission = null;
		PlayerRoadMission pmission = null;

		Map<Integer, Long> funcMap = null;

		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			funcMap = null;
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					if (gmission.getStatus() == 2) {
						funcMap = gmission.getFuncMap();
					}
				}
			} else { // 个人
				pmission = playerRoadMissionSet.get(config
						.getId());
				if (pmission != null) {
					if (pmission.getStatus() == 2) {
						funcMap = pmission.getFuncMap();
					}
				}
			}
			if (funcMap == null || funcMap.isEmpty()) {
				continue;
			}
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				if ((entry.getValue() <= 0 || entry.getValue() > now)) {
					RoadFuncConfig fconfig = RoadFuncConfigProvider
							.getDefault().get(entry.getKey());
					if (fconfig == null) {
						continue;
					}
					// With one type a mismatch is rejected at once; with several, the loop below
					// looks for any match.
					if (types.length == 1 && types[0] != fconfig.getType()) {
						continue;
					}
					boolean has = false;
					for (int type : types) {
						if ((has = fconfig.getType() == type)) {
							break;
						}
					}
					if (!has) {
						continue;
					}
					// The config's id is added for each active match; a func present in several
					// finished missions appears once per mission.
					list.add(fconfig.getId());
				}
			}
		}
		return list;
	}

	/**
	 * 检查是否开启
	 * 
	 * @param user
	 * @param type
	 * @param param
	 * @return
	 */
	public boolean checkOpen(IUser user, int type, int param) {
		// For type 119, a minimum quality of 0 or above param means no check is needed. A minimum
		// of 4 with param 3 returns true without scanning.
		if (type == 119) {
			byte quality = RoadFuncConfigProvider.getDefault()
					.getOpenRoleMinQaulity();
			if (quality == 0 || quality > param) {
				return true;
			}
		}
		long now = System.currentTimeMillis();
		GameRoadMission gmission = null;
		PlayerRoadMission pmission = null;

		Map<Integer, Long> funcMap = null;

		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			funcMap = null;
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					if (gmission.getStatus() == 2) {
						funcMap = gmission.getFuncMap();
					}
				}
			} else { // 个人
				pmission = playerRoadMissionSet.get(config
						.getId());
				if (pmission != null) {
					if (pmission.getStatus() == 2) {
						funcMap = pmission.getFuncMap();
					}
				}
			}
			if (funcMap == null || funcMap.isEmpty()) {
				continue;
			}
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				if ((entry.getValue() <= 0 || entry.getValue() > now)) {
					RoadFuncConfig fconfig = RoadFuncConfigProvider
							.getDefault().get(entry.getKey());
					// Flag types need only one active match. Type 119 needs an active func whose
					// value equals param, and any other type returns false.
					if (fconfig != null && fconfig.getType() == type) {
						if (type == 103
								|| type == 104
								|| type == 106
								|| type == 117
								|| type == 118) {
							return true;
						}
						if (type == 119
								&& fconfig.getValue() == param) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * @param user
	 * @param recruitType
	 * @return
	 */
	public RecruitRoad getRecruitRoad(IUser user, byte recruitType) {
		// Maps the recruit type to a bonus func type and an invite func type. When neither maps to
		// a positive type the result is null.
		int funcType = RoadFuncConfigProvider.getDefault().getFuncTypeByRecruit(
				recruitType);
		int funcOpenType = RoadFuncConfigProvider.getDefault().getFuncTypeByRecruitOpen(
				recruitType);
		if (funcType <= 0 && funcOpenType <= 0) {
			return null;
		}
		boolean over = true;
		GameRoadMission gmission = null;
		PlayerRoadMission pmission = null;
		Map<Integer, Long> funcMap = null;

		long now = System.currentTimeMillis();
		List<Integer> openRoles = new ArrayList<>();
		List<Integer> curRoles = new ArrayList<>();
		Map<Integer, Integer> map = new HashMap<>();
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			funcMap = null;
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					if (gmission.getStatus() == 2) {
						funcMap = gmission.getFuncMap();
					}
				}
			} else { // 个人
				pmission = playerRoadMissionSet.get(config
						.getId());
				if (pmission != null) {
					if (pmission.getStatus() == 2) {
						funcMap = pmission.getFuncMap();
					}
				}
			}
			if (funcMap == null || funcMap.isEmpty()) {
				continue;
			}
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				RoadFuncConfig fconfig = RoadFuncConfigProvider
						.getDefault().get(entry.getKey());
				if (fconfig == null || fconfig.getParamArray() == null) {
					continue;
				}
				// Only funcs of the two mapped types are read.
				if (fconfig.getType() != funcType && fconfig.getType() != funcOpenType) { // 非酒馆相关方案
					continue;
				}
				// Types 107, 108 and 120 count only while active. Their roles join curRoles, and
				// their values add up per role, so values 10 and 5 for role 3 give 3 -> 15.
				if (fconfig.getType() == 107
						|| fconfig.getType() == 108
						|| fconfig.getType() == 120) { // 方案指代的酒馆
					if (entry.getValue() <= 0 || entry.getValue() > now) {
						over = false;
					} else {
						over = true;
					}
					if (!over) {
						for (int roleId : fconfig.getParamArray()) {
							if (!curRoles.contains(roleId)) {
								curRoles.add(roleId);
							}
							// 添加美人
							Integer value = map.get(roleId);
							if (value == null) {
								map.put(roleId, fconfig.getValue());
							} else {
								map.put(roleId, value + fconfig.getValue());
							}
						}
					}
				} else if (fconfig.getType() == 121
						|| fconfig.getType() == 122
						|| fconfig.getType() == 123) { // 可以邀请的美人
					for (int roleId : fconfig.getParamArray()) {
						if (!openRoles.contains(roleId)) {
							openRoles.add(roleId);
						}
					}
				}
			}
		}
		// Empty collections are left unset on the result instead of being set as empty lists.
		RecruitRoad recruitRoad = new RecruitRoad();
		if (!openRoles.isEmpty()) {
			recruitRoad.setOpenRoles(openRoles);
		}
		if (!curRoles.isEmpty()) {
			recruitRoad.setCurRoles(curRoles);
		}
		if (!map.isEmpty()) {
			recruitRoad.setAddRoleMap(map);
		}
		return recruitRoad;
	}

	/**
	 * 检查邀请美人是否开启
	 * 
	 * @param user
	 * @param recruitType
	 * @param roleid
	 * @return
	 */
	public boolean isOpenRecruitRole(IUser user, byte recruitType, int roleid) {
		int funcOpenType = RoadFuncConfigProvider.getDefault()
				.getFuncTypeByRecruitOpen(recruitType);
		if (funcOpenType <= 0) {
			return false;
		}
		// Recruit types without an invite func type return false.
		return isOpenRecruitRoleByFuncType(user, funcOpenType, roleid);
	}

	/**
	 * 检查邀请美人是否开启
	 * 
	 * @param user
	 * @param funcOpenType
	 * @param roleid
	 * @return
	 */
	public boolean isOpenRecruitRoleByFuncType(IUser user, int funcOpenType,
			int roleid) {
		GameRoadMission gmission = null;
		PlayerRoadMission pmission = null;
		Map<Integer, Long> funcMap = null;
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			funcMap = null;
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					if (gmission.getStatus() == 2) {
						funcMap = gmission.getFuncMap();
					}
				}
			} else { // 个人
				pmission = playerRoadMissionSet.get(config
						.getId());
				if (pmission != null) {
					if (pmission.getStatus() == 2) {
						funcMap = pmission.getFuncMap();
					}
				}
			}
			if (funcMap == null || funcMap.isEmpty()) {
				continue;
			}
			// Expiry is not checked here. Any finished mission func of the given type 121, 122,
			// 123, 128 or 132 that lists roleid returns true.
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				RoadFuncConfig fconfig = RoadFuncConfigProvider
						.getDefault().get(entry.getKey());
				if (fconfig == null || fconfig.getParamArray() == null) {
					continue;
				}
				if (fconfig.getType() != funcOpenType) { // 非酒馆相关方案
					continue;
				}
				if (fconfig.getType() == 121
						|| fconfig.getType() == 122
						|| fconfig.getType() == 123
						|| fconfig.getType() == 128
						|| fconfig.getType() == 132) {
					for (int roleId : fconfig.getParamArray()) {
						if (roleId == roleid) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 阵型是否开启
	 * 
	 * @param user
	 * @param formationType
	 * @return
	 */
	public boolean isOpenFormation(IUser user, int formationType) {
		// Formation type 21 is looked up as 44.
		if (formationType == 21) {
			formationType = 44;
		}
		int funcType = RoadFuncConfigProvider.getDefault().getFuncType(
				formationType);
		// A formation with no func type mapped is open by default.
		if (funcType <= 0) {
			return true;
		}
		return isOpenByFuncType(user, funcType);
	}

	/**
	 * 方案类型是否开启
	 * 
	 * @param user
	 * @param funcType
	 * @return
	 */
	public boolean isOpenByFuncType(IUser user, int funcType) {
		// Once openClimb is true, type 126 returns true without scanning. This class only ever
		// sets the flag to true.
		if (funcType == 126 && openClimb) { // 开启爬塔
			return openClimb;
		}
		long now = System.currentTimeMillis();
		GameRoadMission gmission = null;
		PlayerRoadMission pmission = null;
		Map<Integer, Long> funcMap = null;
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			funcMap = null;
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					if (gmission.getStatus() == 2) {
						funcMap = gmission.getFuncMap();
					}
				}
			} else { // 个人
				pmission = playerRoadMissionSet.get(config
						.getId());
				if (pmission != null) {
					if (pmission.getStatus() == 2) {
						funcMap = pmission.getFuncMap();
					}
				}
			}
			if (funcMap == null || funcMap.isEmpty()) {
				continue;
			}
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				// Expired entries are skipped; only an active func of the type counts.
				if (!(entry.getValue() <= 0 || entry.getValue() > now)) { // 已过期
					continue;
				}
				RoadFuncConfig fconfig = RoadFuncConfigProvider
						.getDefault().get(entry.getKey());
				if (fconfig != null && fconfig.getType() == funcType) {
					// Finding type 126 open also sets the shared flag, so later checks skip the
					// scan.
					if (funcType == 126) {
						openClimb = true;
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 方案类型是否开启（游戏内）
	 * 
	 * @param funcType
	 * @return
	 */
	public boolean isOpenByFuncType(int funcType) {
		// Server-only variant: only type-1 missions are scanned, so no player data is needed.
		if (funcType == 126 && openClimb) { // 开启爬塔
			return openClimb;
		}
		long now = System.currentTimeMillis();
		GameRoadMission gmission = null;
		Map<Integer, Long> funcMap = null;
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			funcMap = null;
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					if (gmission.getStatus() == 2) {
						funcMap = gmission.getFuncMap();
					}
				}
			}
			if (funcMap == null || funcMap.isEmpty()) {
				continue;
			}
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				if (!(entry.getValue() <= 0 || entry.getValue() > now)) { // 已过期
					continue;
				}
				RoadFuncConfig fconfig = RoadFuncConfigProvider
						.getDefault().get(entry.getKey());
				if (fconfig != null && fconfig.getType() == funcType) {
					if (funcType == 126) {
						openClimb = true;
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 方案id是否开启
	 * 
	 * @param user
	 * @param funcId
	 * @return
	 */
	public boolean isOpenByFuncId(IUser user, int funcId) {
		// An unknown func id returns false before any scan.
		RoadFuncConfig fconfig = RoadFuncConfigProvider
				.getDefault().get(funcId);
		if (fconfig == null) {
			return false;
		}
		if (fconfig.getType() == 126 && openClimb) { // 开启爬塔
			return openClimb;
		}
		long now = System.currentTimeMillis();
		GameRoadMission gmission = null;
		PlayerRoadMission pmission = null;
		Map<Integer, Long> funcMap = null;
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			funcMap = null;
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					if (gmission.getStatus() == 2) {
						funcMap = gmission.getFuncMap();
					}
				}
			} else { // 个人
				pmission = playerRoadMissionSet.get(config
						.getId());
				if (pmission != null) {
					if (pmission.getStatus() == 2) {
						funcMap = pmission.getFuncMap();
					}
				}
			}
			if (funcMap == null || funcMap.isEmpty()) {
				continue;
			}
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				// Only the entry with the requested id matters, and it must still be active.
				if (entry.getKey() != funcId) {
					continue;
				}
				if (!(entry.getValue() <= 0 || entry.getValue() > now)) { // 已过期
					continue;
				}
				if (fconfig.getType() == 126) {
					openClimb = true;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 当前已激活或开启的方案id
	 * 
	 * @param user
	 * @return
	 */
	public List<Integer> getFuncIds(IUser user) {
		// Collects every active func id across finished missions, with repeats when several
		// missions hold the same id.
		List<Integer> list = new ArrayList<>();
		long now = System.currentTimeMillis();
		GameRoadMission gmission = null;
		PlayerRoadMission pmission = null;
		Map<Integer, Long> funcMap = null;
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			funcMap = null;
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					if (gmission.getStatus() == 2) {
						funcMap = gmission.getFuncMap();
					}
				}
			} else { // 个人
				pmission = playerRoadMissionSet.get(config
						.getId());
				if (pmission != null) {
					if (pmission.getStatus() == 2) {
						funcMap = pmission.getFuncMap();
					}
				}
			}
			if (funcMap == null || funcMap.isEmpty()) {
				continue;
			}
			for (Map.Entry<Integer, Long> entry : funcMap.entrySet()) {
				if ((entry.getValue() <= 0 || entry.getValue() > now)) {
					list.add(entry.getKey());
				}
			}
		}
		return list;
	}

	/**
	 * 是否用param1直接替换进度，否则累加
	 * 
	 * @param targetType
	 * @return
	 */
	private boolean isReplaceParam1(int targetType) {
		// For these target types the event value replaces the slot (counts such as role or stage
		// totals). Other types add to it.
		if (targetType == 102
		   || targetType == 105
		   || targetType == 109
		   || targetType == 110
		   || targetType == 112
           || targetType == 113
           || targetType == 117) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否判断param2是否相等
	 * 
	 * @param targetType
	 * @return
	 */
	private boolean isEqualsParam2(int targetType) {
		// These target types require the event's param2 to equal the item's param2 exactly.
		if (targetType == 107
				|| targetType == 116
				|| targetType == 120) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否判断param2是否超过
	 * 
	 * @param targetType
	 * @return
	 */
	private boolean isGreatereQualsParam2(int targetType) {
		// These target types require param2 of at least the item's param2.
		if (targetType == 103
				|| targetType == 119) {
			return true;
		}
		return false;
	}
	
	/**
	 * param是否为范围类，如: 111 param2在[param1, param2]范围内即算完成
	 * 
	 * @param targetType
	 * @return
	 */
	public boolean isScopeParam(int targetType) {
		// Type 111 is the only range type: the event's param2 must fall within the item's [param1,
		// param2].
		if (targetType == 111) {
			return true;
		}
		return false;
	}

	
    /**
     * 是否不满足pargram2比较， 不满足比较返回true
     * 
     * @param conditionItem
     * @param param2
     * @return
     */
    private boolean isConditionFail(ConditionItem conditionItem, int[] progress, int index, int targetType, int param1,
            int param2) {
        // Fails when the type differs, when the slot already reached param1, or when a
        // replace-type value would lower the slot. A slot of 7 with param1 5 fails, so progress
        // never drops.
        if (conditionItem.getType() != targetType 
                || progress[index] >= conditionItem.getParam1()
                || (isReplaceParam1(targetType) 
                        && progress[index] > param1)) { // 已完成或进度已超过当前进度，不需要更新
            return true;
        }
        // Type 107 with item param2 3 passes only param2 3. Range type 111 with [1,10] passes 3
        // but rejects 0 and 11. All remaining types need param2 of at least the item's param2.
        if (isEqualsParam2(targetType)) { // 等于
            if (param2 != conditionItem.getParam2()) {
                return true;
            }
        } else if (isGreatereQualsParam2(targetType)) { // 大于等于
            if (param2 < conditionItem.getParam2()) {
                return true;
            }
        } else if (isScopeParam(targetType)) { // 范围
            if (param2 <= 0 || param2 < conditionItem.getParam1() || param2 > conditionItem.getParam2()) {
                return true;
            }
        } else { // 大于等于
            if (param2 < conditionItem.getParam2()) {
                return true;
            }
        }
        return false;
    }
	
    /**
     * 计算添加进度
     * 
     * @param progressArray
     * @param max
     * @param index
     * @param value
     * @param replace
     */
    private boolean addProgress(int[] progressArray, int max, int index, int value, boolean replace) {
        // Returns false and leaves the slot alone when it is already at max.
        if (progressArray[index] >= max) {
            return false;
        }
        // With max 10, slot 6 and value 7: accumulating gives 13, capped to 10; replacing gives 7.
        int val = replace ? value : (progressArray[index] + value);
        if (val > max) {
            val = max;
        }

        progressArray[index] = val;
        
        return true;
    }
	
	/**
	 * 通知所有在线玩家方案更新
	 * 
	 * @param bytes
	 */
	private void noticeFuncMsg(byte[] bytes) {
		// Sends the same prebuilt 11527 bytes to every online user asynchronously; empty input
		// sends nothing.
		if (bytes == null || bytes.length == 0) {
			return;
		}
		AsyncManager.asyncExec(new Runnable() {
			@Override
			public void run() {
				List<IUser> users = UserHelper.getDefault().getOnlines();
				if (users.isEmpty()) {
					return;
				}
				for (final IUser user : users) {
					CmdUtils.sendCMD(user, new CommandMessage(
							11527, bytes));
				}
			}
		});
	}

	/**
	 * 通知红点
	 */
	public void noticeRed() {
		// Recomputes and sends each online user's red-point state asynchronously, so the caller's
		// thread is not held by the broadcast.
		AsyncManager.asyncExec(new Runnable() {
			@Override
			public void run() {
				List<IUser> users = UserHelper.getDefault().getOnlines();
				if (users.isEmpty()) {
					return;
				}
				for (final IUser user : users) {
					// A failure for one user is printed, and the loop continues with the others.
					try {
						PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
								.get(user.getId());
						getDefault().sendRedPointMsg(user,
								playerRoadMissionSet);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * gm完成任务
	 * 
	 * @param user
	 * @param missionId
	 */
	public void complete(IUser user, int missionId) {
		// Forces a mission complete by replaying its own condition items as events with miji true,
		// so live lookups are skipped and each item gets its configured values.
		RoadMissionConfig config = roadMissionConfigProvider.get(missionId);
		if (config == null) {
			return;
		}
		ConditionItem[] items = config.getConditionItems();
		if (items == null) {
			return;
		}
		// Walks back through predecessors while each one has a record that is not over, putting
		// ids at the front. For chain A -> B -> C, completing C gives [A, B], so the oldest is
		// completed and ended first.
		if (config.getBeforeId() > 0) { // 检测连续任务
			long now = System.currentTimeMillis();
			List<Integer> list = new ArrayList<>();
			boolean loop = true;
			RoadMissionConfig target = config;
			RoadMissionConfig bconfig = null;
			while (loop
					&& target != null && target.getBeforeId() > 0) {
				bconfig = roadMissionConfigProvider.get(target.getBeforeId());
				if (bconfig == null) {
					loop = false;
					break;
				}
				target = bconfig;
				if (bconfig.getType() == 1) { // 游戏内
					GameRoadMission gameRoadMission = gameRoadMissionProvider
							.get(bconfig.getId());
					if (gameRoadMission == null
							|| gameRoadMission.isOver(now)) {
						loop = false;
						break;
					}
					list.add(0, bconfig.getId());
				} else { // 个人
					PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
							.get(user.getId());
					PlayerRoadMission playerRoadMission = playerRoadMissionSet
							.get(bconfig.getId());
					if (playerRoadMission == null
							|| playerRoadMission.isOver(now)) {
						loop = false;
						break;
					}
					list.add(0, bconfig.getId());
				}
			}
			// Each predecessor is completed through this method and then ended, so the next
			// mission in the chain can start.
			for (int bid : list) {
				complete(user, bid);
				end(user, bid);
			}
		}

		// Type 1 feeds each item into the server-wide path with the member's guild id.
		if (config.getType() == 1) { // 游戏内
			GuildMember guildMember = GuildMemberProvider
					.getDefault().get(user.getId());
			if (items.length != 1) {
				for (ConditionItem item : items) {
					triggerGameMission(new MissionParam(item.getType(), item
							.getParam1(), item.getParam2()),
							guildMember.getGuildId(), true);
				}
			} else {
				ConditionItem item = items[0];
				triggerGameMission(new MissionParam(item.getType(), item
						.getParam1(), item.getParam2()),
						guildMember.getGuildId(), true);
			}
		} else { // 个人
			// For other types the current mission is started, or advanced if over, before the
			// events are applied.
			PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
					.get(user.getId());
			PlayerRoadMission curMission = playerRoadMissionSet
					.getCur(config.getType());
			if (curMission != null) {
				playerRoadMissionProvider.checkStart(user, playerRoadMissionSet,
						curMission, null);
				if (curMission.isOver(System
						.currentTimeMillis())) {
					playerRoadMissionProvider.checkNextMission(user,
							playerRoadMissionSet, config.getType());
				}
			}
			// Each item becomes a MissionParam with its own type, param1 and param2. With miji
			// true an item needing 10 receives 10 and fills its slot.
			if (items.length != 1) {
				for (ConditionItem item : items) {
					triggerMission(user, playerRoadMissionSet, new MissionParam(
							item.getType(), item.getParam1(), item.getParam2()),
							true, true);
				}
			} else {
				ConditionItem item = items[0];
				triggerMission(user, playerRoadMissionSet, new MissionParam(
						item.getType(), item.getParam1(), item.getParam2()),
						true, true);
			}
		}
	}

	/**
	 * 结束任务
	 * 
	 * @param user
	 * @param missionId
	 */
	public void end(IUser user, int missionId) {
		// Ends a mission early by setting its end time to now, but only when that time is still in
		// the future.
		RoadMissionConfig config = roadMissionConfigProvider.get(missionId);
		if (config == null) {
			return;
		}
		ConditionItem[] items = config.getConditionItems();
		if (items == null) {
			return;
		}
		if (config.getType() == 1) { // 游戏内
			GameRoadMission gameRoadMission = gameRoadMissionProvider
					.get(config.getId());
			// The server missions are advanced before and after the end time changes, so the next
			// mission can follow the one just ended.
			if (gameRoadMission != null) {
				gameRoadMissionProvider.checkNextMission();
				if (gameRoadMission.getEndTime() != null
						&& gameRoadMission.getEndTime().getTime() > System
								.currentTimeMillis()) { // 结束任务
					gameRoadMission.setEndTime(new Date());
					gameRoadMissionProvider.updateDB(gameRoadMission);
					gameRoadMissionProvider.checkNextMission();
				}
			}
		} else { // 个人
			PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
					.get(user.getId());
			PlayerRoadMission playerRoadMission = playerRoadMissionSet
					.get(config.getId());
			// Player variant of the same sequence, advancing only this player's missions of the
			// config's type.
			if (playerRoadMission != null) {
				playerRoadMissionProvider.checkNextMission(user,
						playerRoadMissionSet, config.getType());
				if (playerRoadMission.getEndTime() != null
						&& playerRoadMission.getEndTime().getTime() > System
								.currentTimeMillis()) { // 结束任务
					playerRoadMission.setEndTime(new Date());
					playerRoadMissionProvider.updateDB(playerRoadMission);
					playerRoadMissionProvider.checkNextMission(user,
							playerRoadMissionSet, config.getType());
				}
			}
		}
	}

	/**
	 * 是否完成任务
	 * 
	 * @param user
	 * @param missionId
	 */
	public boolean isFinishMission(IUser user, int missionId) {
		// True only when the deciding record has status 2: the server record for type 1, the
		// player record otherwise. Unknown configs return false.
		RoadMissionConfig config = roadMissionConfigProvider.get(missionId);
		if (config == null) {
			return false;
		}
		if (config.getType() == 1) { // 游戏内
			GameRoadMission gmission = gameRoadMissionProvider
					.get(missionId);
			if (gmission != null) {
				if (gmission.getStatus() == 2) {
					return true;
				}
			}
		} else { // 个人
			PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
					.get(user.getId());
			PlayerRoadMission mission = playerRoadMissionSet
					.get(missionId);
			if (mission != null) {
				if (mission.getStatus() == 2) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * @param mission
	 */
	public void triggerGame(GameRoadMission mission) {
		// Copies a server mission's status into each online player's record, persisting only when
		// it changed.
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}
		for (IUser user : onlines) {
			try {
				PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
						.get(user.getId());
				PlayerRoadMission pmission = playerRoadMissionSet
						.get(mission.getMissionId());

				if (pmission != null) {
					if (pmission.getStatus() != mission.getStatus()) {
						// 同步数据到内存
						pmission.setStatus(mission.getStatus());
						// triggerUser runs for every online player that has the record, whether or
						// not the status changed.
						playerRoadMissionProvider.updateDB(pmission);
					}
					// 触发用户拥有属性
					triggerUser(user, pmission);
				}
			} catch (Throwable e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * 触发用户相关
	 * 
	 * @param user
	 * @param mission
	 */
	public void triggerUser(IUser user, PlayerRoadMission mission) {
		// The mission argument is not read; each call refreshes
		// PlayerRolePracticeHelper.updateBuffId with 7 and 0.
		PlayerRolePracticeHelper.getDefault().updateBuffId(user, 7, 0);
	}

	/**
	 * 领取任务奖励标识
	 * 
	 * @param mission
	 */
	public void sendRoadMissionMsg(GameRoadMission mission) {
		// Broadcasts the claimable marker 11529 for a server mission, encoding the message once
		// for all online users.
		try {
			List<IUser> onlines = UserHelper.getDefault().getOnlines();
			if (onlines.isEmpty()) {
				return;
			}
			S2CRoadMsg.RoadMissionMsg.Builder builder = S2CRoadMsg.RoadMissionMsg.newBuilder();
			builder.setMissionId(mission.getMissionId());
			byte[] dates = builder.build().toByteArray();
			for (IUser user : onlines) {
				CmdUtils.sendCMD(user,
						(short) 11529, dates);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 领取任务奖励标识
	 * 
	 * @param mission
	 */
	public void sendRoadMissionMsg(IUser user, PlayerRoadMission mission) {
		// Sends the claimable marker 11529 to one player; failures are printed and not passed on.
		try {
			S2CRoadMsg.RoadMissionMsg.Builder builder = S2CRoadMsg.RoadMissionMsg.newBuilder();
			builder.setMissionId(mission.getMissionId());
			CmdUtils.sendCMD(user,
					(short) 11529, builder.build().toByteArray());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param user
	 * @return
	 */
	public List<Integer> getFinishMissionIds(IUser user) {
		// Lists the ids of finished (status 2) missions: server records for type 1, the player's
		// own records otherwise.
		List<Integer> list = new ArrayList<>();
		PlayerRoadMission mission = null;
		GameRoadMission gmission = null;
		PlayerRoadMissionSet playerRoadMissionSet = playerRoadMissionProvider
				.get(user.getId());
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider
				.values();
		for (RoadMissionConfig config : configs) {
			if (config.getType() == 1) { // 游戏内
				gmission = gameRoadMissionProvider.get(config.getId());
				if (gmission != null) {
					if (gmission.getStatus() == 2) {
						list.add(config.getId());
					}
				}
			} else { // 个人
				mission = playerRoadMissionSet.get(config
						.getId());
				if (mission != null) {
					if (mission.getStatus() == 2) {
						list.add(config.getId());
					}
				}
			}
		}
		return list;
	}
	
	@Override
	public int getOpenId() {
		// Feature id 155, the same id that getRoadMsg and receiveMissionReward check with
		// PlayerFuncOpenUtil.isOpen.
		return 155;
	}

	@Override
	public int getSWeight() {
		return 5000201;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}

	/**
	 * Login messages come from login, which sends the func list, then the red-point state, then
	 * runs the status-sync triggers.
	 */
	@Override
	public void loginMsg(IUser user) {
		login(user);
	}
}
