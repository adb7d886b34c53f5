/*
 * Serves the ranking boards and the first-record rewards tied to them. getRankMsg and getRankList
 * send types 212, 230 and 6 to other helpers as their branches show and look up every other type
 * in RankProvider, and the update methods push player or role values into the typed lists,
 * skipping test users and logging any failure instead of throwing. The first-record part works in
 * two halves. triggerFirstRank records, per rank type, which configured thresholds have been
 * reached and by which player. Each player's claimed reward ids live in their key-value entry 601,
 * read by getRankRewards and sendRankRewards and written by the two receive methods.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.base.BaseRankInfo;
import com.weldavan.game.db.data.rank.RankConfig;
import com.weldavan.game.db.data.rank.RankConfigProvider;
import com.weldavan.game.db.data.rank.RankRewardConfig;
import com.weldavan.game.db.data.rank.RankRewardConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoProvider;
import com.weldavan.game.db.user.rank.FirstRank;
import com.weldavan.game.db.user.rank.FirstRankProvider;
import com.weldavan.game.db.user.rank.RankProvider;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.role.PlayerRoleBaseProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.RankConstants;
import com.weldavan.game.obj.keyvalue.ValueRankRewardItem;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.UserTemp;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRankMsg;
import com.weldavan.game.user.log.RankLogger;
import com.weldavan.game.user.ranks.LevelRankList;
import com.weldavan.game.user.ranks.PowerRank;
import com.weldavan.game.user.ranks.PowerRankList;
import com.weldavan.game.user.ranks.PracticeRankList;
import com.weldavan.game.user.ranks.RoleNumRankList;
import com.weldavan.game.user.ranks.RolePowerRankList;
import com.weldavan.game.user.ranks.RoleQualityRankList;
import com.weldavan.game.user.ranks.StageRankList;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.FirstRankSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 排行榜服务
 */
public class RankHelper extends LogicService {

	/**
	 * Shared singleton; getDefault returns this same instance, so all callers work on the same
	 * provider references.
	 */
	public static final RankHelper DEFAULT = new RankHelper();

	public static RankHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Holds the ranking list for each type id; getRankList falls back to it for every type without
	 * a special branch.
	 */
	private RankProvider rankProvider = RankProvider.getDefault();
	private FirstRankProvider firstRankProvider = FirstRankProvider.getDefault();
	private RankRewardConfigProvider rankRewardConfigProvider = RankRewardConfigProvider.getDefault();

	private Logger logger = LoggerFactory.getLogger(getClass());

	private final UserHelper userHelper = UserHelper.getDefault();

	/**
	 * 发送排行榜信息
	 * 
	 * @param user
	 *            角色
	 * @param type
	 *            排行榜类型
	 * @param beginIndex
	 *            开始下标
	 * @param length
	 *            长度
	 * @return 错误码
	 */
	public short getRankMsg(IUser user, int type, int beginIndex, int length) {
		if (type == 212) {// type==212特殊处理
			return TopFightHelper.getDefault().getRankMsg(user, beginIndex, length);
		}

		if (type == 230) {// 藏龙洞数据
			return DragonCaveHelper.getDefault().getRankMsg(user, beginIndex, length);
		}

		if (type == 6) {// 公会排行
			return 1;
		}

		// A type with no registered list yields null here and the request is answered with 6145
		// rather than a message.
		AbstractRankingList<?, ?, ?> rankList = rankProvider.get(type);
		if (rankList == null) {
			return 6145;
		}

		// 发送排行榜信息
		rankList.sendRankMsg(user, beginIndex, length);
		return 0;
	}

	/**
	 * 获取排行榜
	 * 
	 * @param type 排行榜类型
	 * @return 排行榜
	 */
	public <T extends AbstractRankingList<?, ?, ?>> T getRankList(int type) {
		// The returned list is cast unchecked to whatever type the caller assigns it to, so a
		// caller that picks the wrong list class fails with a ClassCastException at its own
		// assignment. Unlike getRankMsg, type 6 here returns the guild list and type 230 is not
		// redirected.
		if (type == 212) {// type==212特殊处理
			return (T) TopFightHelper.getDefault().getRankList();
		}
		if (type == 6) {
			return (T) GuildHelper.getDefault().getRankList();
		}
		return (T) rankProvider.get(type);
	}

	/**
	 * 更新等级排行榜
	 * 
	 * @param user
	 *            角色
	 * @param updateTime
	 *            达到等级的时间
	 * @param level
	 *            等级
	 * @param exp
	 *            经验
	 */
	public void updateLevel(IUser user, Date updateTime, short level, int exp) {
		// Each update method has this same shape: test users are left off the board, and any
		// exception, including one from a missing list or a null user, is logged so the caller
		// never sees it.
		try {
			if (user!=null && user.isTest()) {
				return;
			}
			@SuppressWarnings("unchecked")
			LevelRankList ranking = (LevelRankList) getRankList(101);
			// The value array is the list's sort payload; for the level board it is level followed
			// by exp, in that order.
			ranking.update((user.getId()), updateTime, new Object[] { level, exp });
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 更新战力排行榜
	 * 
	 * @param user
	 *            角色
	 * @param updateTime
	 *            达到该战力的时间
	 * @param power
	 *            战力值
	 */
	public void updatePower(IUser user, Date updateTime, long power) {
		try {
			if (user!=null && user.isTest()) {
				return;
			}
			PowerRankList powerRank = (PowerRankList) getRankList(102);
			powerRank.update(user.getId(), updateTime, new Object[] { power });
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 最佳品质排行榜
	 * 
	 * @param playerRoleUnit
	 * @param user
	 */
	public void updateRoleQuality(PlayerRoleUnit playerRoleUnit, IUser user) {
		try {
			if (user!=null && user.isTest()) {
				return;
			}
			// 神器封将不用更新
			if (playerRoleUnit.getCamp() == 7) {
				return;
			}
			@SuppressWarnings("unchecked")
			RoleQualityRankList ranking = (RoleQualityRankList) getRankList(103);
			// 品质,品质达到时间，战力
			boolean update = ranking.update(playerRoleUnit.getInstanceId(), playerRoleUnit.getTargetQualityTime(),
					new Object[] { playerRoleUnit.getTargetQuality(), (long) playerRoleUnit.getPower(), playerRoleUnit.getPlayerId() });
			// Only when the list reports a change is the role registered with
			// PlayerRoleBaseProvider.
			if (update) {
				PlayerRoleBaseProvider.getDefault().addBase(playerRoleUnit);
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 更新最佳战力排行榜
	 * 
	 * @param playerRoleUnit
	 *            角色
	 * @param user
	 *            角色
	 */
	public void updateRolePower(PlayerRoleUnit playerRoleUnit, IUser user) {
		try {
			if (user!=null && user.isTest()) {
				return;
			}
			@SuppressWarnings("unchecked")
			RolePowerRankList ranking = (RolePowerRankList) getRankList(104);
			// 更新信息
			boolean update = ranking.update(playerRoleUnit.getInstanceId(), playerRoleUnit.getPowerTime(), new Object[] {
					(long) playerRoleUnit.getSimplePower(), playerRoleUnit.getPlayerId(), playerRoleUnit.getTemplateId() });
			if (update) {
				PlayerRoleBaseProvider.getDefault().addBase(playerRoleUnit);
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 更新上阵武将排行榜
	 * 
	 * @param user
	 *            玩家
	 * @param updateTime
	 *            达到该武将数的时间
	 * @param roleNum
	 *            武将数
	 */
	public void updateRoleNum(IUser user, Date updateTime, int roleNum) {
		try {
			if (user!=null && user.isTest()) {
				return;
			}
			@SuppressWarnings("unchecked")
			RoleNumRankList ranking = (RoleNumRankList) getRankList(105);
			ranking.update(user.getId(), updateTime, new Object[] { roleNum });
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 删除武将排行榜的
	 * 
	 * @param roles
	 */
	public void delRoles(List<PlayerRoleUnit> roles) {
		// Builds an array of role instance ids. The single-role branch gives the same result as
		// the loop, and an empty list gives a zero-length array.
		Long[] roleIds = null;
		if (roles.size() != 1) {
			roleIds = new Long[roles.size()];
			for (int i = 0; i < roles.size(); i++) {
				roleIds[i] = roles.get(i).getInstanceId();
			}
		} else {
			roleIds = new Long[] { roles.get(0).getInstanceId() };
		}
		// The two removals sit in separate try blocks so a failure on the quality board still lets
		// the power board be cleaned.
		try {
			@SuppressWarnings("unchecked")
			RoleQualityRankList qualityRanking = (RoleQualityRankList) getRankList(103);
			qualityRanking.dels(roleIds);
		} catch (Exception e) {
			logger.error("", e);
		}
		try {
			@SuppressWarnings("unchecked")
			RolePowerRankList powerRanking = (RolePowerRankList) getRankList(104);
			powerRanking.dels(roleIds);
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 更新关卡排行榜
	 * 
	 * @param user
	 *            玩家
	 * @param updateTime
	 *            达到关卡的时间
	 * @param stageId
	 *            关卡
	 */
	public void updateStage(IUser user, Date updateTime, int stageId) {
		try {
			if (user!=null && user.isTest()) {
				return;
			}
			@SuppressWarnings("unchecked")
			StageRankList ranking = (StageRankList) getRankList(201);
			ranking.update((user.getId()), updateTime, new Object[] { stageId });
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 更新试炼之塔排行榜
	 * 
	 * @param user
	 * @param updateTime
	 * @param practiceId
	 */
	public void updatePractice(IUser user, Date updateTime, int practiceId) {
		try {
			if (user!=null && user.isTest()) {
				return;
			}
			// 更新信息
			@SuppressWarnings("unchecked")
			PracticeRankList ranking = (PracticeRankList) getRankList(106);
			ranking.update((user.getId()), updateTime, new Object[] { practiceId });
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 战力排行前三,拉取点赞信息
	 * 
	 * @param user
	 * @return 错误码
	 */
	public short getPowerTopThree(IUser user) {
		// Pushes the top entries of the power board, type 102, to the user, or returns 6145 if
		// that board is missing.
		PowerRankList rankList = (PowerRankList) getRankList(102);

		if (rankList == null) {
			return 6145;
		}

		rankList.sendTopThree(user);

		return 0;
	}

	/**
	 * 玩家排名是否在前三
	 * 
	 * @param playerId 玩家id
	 * @return 在true | 不在false
	 */
	public boolean isPowerTopThree(int playerId) {
		PowerRankList rankList = (PowerRankList) getRankList(102);

		if (rankList == null) {
			return false;
		}

		// 如果有信息返回
		List<PowerRank> values = rankList.getValues(0, 3);
		if (values.isEmpty()) {
			return false;
		}

		for (PowerRank power : values) {
			if (power.getId() == playerId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 玩家排名是否在范围内
	 * 
	 * @param rankType 榜类型
	 * @param id 目标id
	 * @param begin 开始值
	 * @param end 结束值
	 * @return 在true | 不在false
	 */
	public boolean hasRankById(int rankType, int id, int begin, int end) {
		// begin and end are 1-based inclusive rank positions; zero, negatives or an inverted range
		// return false before any list lookup.
		if (begin <= 0 || begin > end) {
			return false;
		}

		AbstractRankingList rankList = getRankList(rankType);

		if (rankList == null) {
			return false;
		}

		// 如果有信息返回
		List<BaseRankInfo> values = rankList.getValues(begin > 0 ? begin - 1 : 0, begin >= end ? 1 : end - begin + 1);
		if (values.isEmpty()) {
			return false;
		}

		for (BaseRankInfo power : values) {
			if (power.getId() == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 点赞
	 * 
	 * @param user 请求角色
	 * @param playerId 点赞角色id
	 * @return 错误码
	 */
	public short praisePowerTopThree(IUser user, int playerId) {
		PowerRankList rankList = (PowerRankList) getRankList(102);

		if (rankList == null) {
			return 6145;
		}

		// 判断是否在前三
		PowerRank rank = rankList.getByKey(playerId);
		// Checks run in a fixed order: the target must be on the board with ranking at most 3, be
		// loaded as a user, and the requester must still have praises left. Nothing is changed
		// until all of them pass.
		if (rank == null || rank.getRanking() > 3) {
			return 6146;
		}

		// 获取被点赞玩家
		IUser rankPlayer = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (rankPlayer == null) {
			// 玩家不存在
			return 271;
		}

		// 记录点赞次数
		PlayerRecord record = PlayerRecordProvider.getDefault().get(user.getId());
		if (record.getUsePowerPraise() >= RankConstants.RANK_PRAISE_NUM) {
			return 6147;
		}
		// 点赞次数+1
		record.setUsePowerPraise(record.getUsePowerPraise() + 1);
		PlayerRecordProvider.getDefault().updateDB(record);

		S2CRankMsg.PraisePowerRankTopThreeResponse.Builder builder = S2CRankMsg.PraisePowerRankTopThreeResponse.newBuilder();
		builder.setUsePraiseNum(record.getUsePowerPraise());

		// 点赞数+1
		PlayerInfo info = (PlayerInfo) rankPlayer.getPlayerInfo();
		// The target's PlayerInfo may be touched by other requests at the same time, so the
		// read-increment-write runs under a lock on that object.
		synchronized (info) {
			info.setPowerPraise(info.getPowerPraise() + 1);
		}
		PlayerInfoProvider.getDefault().updateDB(info);

		// 获得货币
		DropUtil.giveRes(user, (byte) 3, RankConstants.RANK_PRAISE_COIN, 6145, (byte) 2);

		// 被点赞玩家的点赞数
		builder.setPlayerId(playerId);
		builder.setPraise(info.getPowerPraise());

		CmdUtils.sendCMD(user, new CommandMessage(6155, builder.build().toByteArray()));
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(270, 1));
		return 0;
	}

	/**
	 * 触发首位纪录
	 * 
	 * @param type
	 * @param playerId
	 * @param value
	 */
	public void triggerFirstRank(int type, int playerId, int value) {
		// The size check outside the lock skips locking once every configured reward for the type
		// has been recorded. The same check inside the lock catches a thread that filled the set
		// while this one waited.
		FirstRankSet set = FirstRankProvider.getDefault().get(type);
		if (set.size() >= rankRewardConfigProvider.getSize(type)) {
			return;
		}
		synchronized (set) {
			if (set.size() >= rankRewardConfigProvider.getSize(type)) {
				return;
			}
			List<RankRewardConfig> list = rankRewardConfigProvider.getConfigs(type);

			// One call can record several rewards. For example, with thresholds 10, 20 and 30 and
			// value 25, the first two not already in the set are credited to playerId, and later
			// calls can never replace them because existing ids are skipped.
			for (RankRewardConfig config : list) {
				if (set.containsKey(config.getId())) {
					// 当前奖励已触发
					continue;
				}
				if (config.getParam() <= value) {
					// 新增首位纪录
					FirstRank firstRank = new FirstRank();
					firstRank.setType(type);
					firstRank.setRewardId(config.getId());
					firstRank.setPlayerId(playerId);
					firstRank.setCreateTime(new Date());
					set.put(firstRank);
					FirstRankProvider.getDefault().insertDB(firstRank);
				}
			}
		}
	}

	/**
	 * 获取首位纪录信息
	 * 
	 * @param user 请求角色
	 * @param type 类型
	 * @return 错误码
	 */
	public short getRankRewards(IUser user, int type) {
		FirstRankSet set = FirstRankProvider.getDefault().get(type);
		// With no records for the type nothing is sent and 0 is still returned.
		if (set.size() <= 0) {
			// 暂无首位纪录
			return 0;
		}

		PlayerKeyValue keyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 601);
		ValueRankRewardItem rankReward = (ValueRankRewardItem) keyValue.getItem();
		// Reward ids this user has already claimed for the type. A null list means none, and every
		// status is then 0.
		List<Integer> datas = rankReward.getMap().get(type);

		// 构建回复包
		S2CRankMsg.GetRankRewardsResponse.Builder builder = S2CRankMsg.GetRankRewardsResponse.newBuilder();
		UserTemp temp = null;
		// Iterates over a copy of the record values, so entries added concurrently by
		// triggerFirstRank do not disturb this loop. Holders whose UserTemp cannot be found are
		// left out of the reply.
		for (FirstRank firstRank : new ArrayList<FirstRank>(set.values())) {
			temp = userHelper.getUserTemp(firstRank.getPlayerId());
			if (temp == null) {
				continue;
			}
			S2CRankMsg.RankRewardStatus.Builder bl = S2CRankMsg.RankRewardStatus.newBuilder();
			bl.setRewardId(firstRank.getRewardId());
			bl.setStatus(datas != null && datas.contains(firstRank.getRewardId()) ? 1 : 0);
			bl.setPlayerId(temp.getPlayerId());
			bl.setName(temp.getName());
			bl.setUseIcon(temp.getUseIcon());
			bl.setUseFrame(temp.getUseFrame());
			builder.addInfos(bl);
		}
		CmdUtils.sendCMD(user, new CommandMessage(6156, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 获取首位纪录信息
	 * 
	 * @param user 角色
	 */
	public void sendRankRewards(IUser user) {
		// 构建回复包
		S2CRankMsg.GetRankRewardsResponse.Builder builder = S2CRankMsg.GetRankRewardsResponse.newBuilder();
		PlayerKeyValue keyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 601);
		ValueRankRewardItem rankReward = (ValueRankRewardItem) keyValue.getItem();
		Map<Integer, FirstRankSet> dataMap = firstRankProvider.getDataMap();

		UserTemp temp = null;
		for (Map.Entry<Integer, FirstRankSet> entry : dataMap.entrySet()) {
			if (entry.getValue().size() == 0) {
				continue;
			}
			List<Integer> datas = rankReward.getMap().get(entry.getKey());

			for (FirstRank firstRank : new ArrayList<FirstRank>(entry.getValue().values())) {
				temp = userHelper.getUserTemp(firstRank.getPlayerId());
				if (temp == null) {
					continue;
				}
				S2CRankMsg.RankRewardStatus.Builder bl = S2CRankMsg.RankRewardStatus.newBuilder();
				bl.setRewardId(firstRank.getRewardId());
				bl.setStatus(datas != null && datas.contains(firstRank.getRewardId()) ? 1 : 0);
				bl.setPlayerId(temp.getPlayerId());
				bl.setName(temp.getName());
				bl.setUseIcon(temp.getUseIcon());
				bl.setUseFrame(temp.getUseFrame());
				builder.addInfos(bl);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(6156, builder.build().toByteArray()));
	}

	/**
	 * 领取首位纪录奖励
	 * 
	 * @param user 请求角色
	 * @param rewardId
	 * @return 错误码
	 */
	public short receiveRankRewards(IUser user, int rewardId) {
		// Returns 3 for an unknown reward or one without resources. Then in order: 13 if already
		// claimed, 10 if the rank's function is not open for the user, 6148 if no one has reached
		// the reward yet.
		RankRewardConfig config = rankRewardConfigProvider.get(rewardId);
		if (config == null || config.getResources() == null) {
			return 3;
		}

		PlayerKeyValue keyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 601);
		ValueRankRewardItem rankReward = (ValueRankRewardItem) keyValue.getItem();
		Map<Integer, List<Integer>> datas = rankReward.getMap();

		// The per-type list is created and put into the map before the checks below, so a rejected
		// request can leave an empty list in memory. It is only saved once a claim succeeds.
		List<Integer> list = datas.get(config.getType());
		if (list == null) {
			list = new ArrayList<Integer>();
			datas.put(config.getType(), list);
		}

		if (list.contains(rewardId)) {
			// 已领取
			return 13;
		}

		RankConfig rconfig = RankConfigProvider.getDefault().get(config.getType());
		if (rconfig == null || !PlayerFuncOpenUtil.isOpenFuncById(user, rconfig.getOpenId())) {
			// 未开启
			return 10;
		}

		FirstRankSet set = FirstRankProvider.getDefault().get(config.getType());
		if (!set.containsKey(rewardId)) {
			// 奖励尚未触发
			return 6148;
		}

		// The claim is added and saved before the items are given, so the reward is marked taken
		// even if giving fails later.
		list.add(rewardId);

		// 保存
		PlayerKeyValueProvider.getDefault().updateDB(keyValue);

		// 发放奖励
		DropUtil.give(user, config.getResources(), 6146, (byte) 2);

		// 日志输出
		RankLogger.rank(user, user.getPower(), rewardId);

		// 通知领取成功
		S2CRankMsg.ReceiveRankRewardResponse.Builder builder = S2CRankMsg.ReceiveRankRewardResponse.newBuilder();
		builder.setRewardId(rewardId);
		builder.setStatus(1);
		CmdUtils.sendCMD(user, new CommandMessage(6157, builder.build().toByteArray()));
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(271, 1));
		return 0;
	}

	/**
	 * 一键领取首位纪录奖励
	 * 
	 * @param user 角色
	 * @param type 类型
	 * @return 错误码
	 */
	public short oneKeyReceiveRankReward(IUser user, int type) {
		RankConfig rconfig = RankConfigProvider.getDefault().get(type);
		if (rconfig == null || !PlayerFuncOpenUtil.isOpenFuncById(user, rconfig.getOpenId())) {
			// 未开启
			return 10;
		}

		PlayerKeyValue keyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 601);
		ValueRankRewardItem rankReward = (ValueRankRewardItem) keyValue.getItem();
		Map<Integer, List<Integer>> datas = rankReward.getMap();

		// Creates the type's claimed list up front, as receiveRankRewards does, so the loop can
		// append to it directly.
		List<Integer> list = datas.get(type);
		if (list == null) {
			list = new ArrayList<Integer>();
			datas.put(type, list);
		}

		int count = 0;
		List<DropItem> items = new ArrayList<DropItem>();
		FirstRankSet set = FirstRankProvider.getDefault().get(type);
		S2CRankMsg.OneKeyReceiveRankRewardResponse.Builder builder = S2CRankMsg.OneKeyReceiveRankRewardResponse.newBuilder();
		// Collects every triggered, unclaimed reward with valid resources into one item list. Each
		// claimed id is logged and added to the reply, and count feeds the mission trigger.
		// Rewards with missing config stay unclaimed and are retried on the next call.
		for (FirstRank firstRank : new ArrayList<FirstRank>(set.values())) {
			if (list.contains(firstRank.getRewardId())) {
				// 已领取
				continue;
			}
			RankRewardConfig config = rankRewardConfigProvider.get(firstRank.getRewardId());
			if (config == null || config.getResources() == null) {
				// 配置出错
				continue;
			}
			items.addAll(ItemUtil.toItems(config.getResources()));
			list.add(firstRank.getRewardId());
			// 日志输出
			RankLogger.rank(user, user.getPower(), firstRank.getRewardId());
			S2CRankMsg.ReceiveRankRewardInfo.Builder bl = S2CRankMsg.ReceiveRankRewardInfo.newBuilder();
			bl.setRewardId(firstRank.getRewardId());
			bl.setStatus(1);
			builder.addInfos(bl);
			count++;
		}

		// When nothing was collected, 22 is returned and neither the save nor the give happens.
		if (items.isEmpty()) {
			return 22;
		}

		// 保存
		PlayerKeyValueProvider.getDefault().updateDB(keyValue);

		// 发放奖励
		DropUtil.give(user, items, 6146, (byte) 1);
		// 通知领取成功
		CmdUtils.sendCMD(user, new CommandMessage(6159, builder.build().toByteArray()));
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(271, count));
		return 0;
	}

	@Override
	public int getOpenId() {
		return 112;
	}

	@Override
	public int getSWeight() {
		return 5000101;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	/**
	 * On each login, pushes the first-record reward state for all types.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendRankRewards(user);
	}
}
