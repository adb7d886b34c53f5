/*
 * Runs a time-limited recruit activity and its gift shop as one shared logic service. On login,
 * loginMsg pushes the activity state (1819) and the gift list (1824); both senders first re-stamp
 * the player's stored record when the current activity id differs. limitTimeRecruit checks the
 * switch, config, activity, pool, chosen role and cost, then simulates every pull on local copies
 * of the player counters. It only charges and persists once the whole batch can be granted. Gift
 * purchases are paid either directly with a resource price or through RechargeHelper, and
 * completeGift records the purchase when the paid order is delivered.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitGiftItem;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitGiftNew;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitGiftNewProvider;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitNew;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitNewProvider;
import com.weldavan.game.db.user.recruit.PlayerLimitTimeRecruitGiftNew;
import com.weldavan.game.db.user.recruit.PlayerLimitTimeRecruitGiftNewProvider;
import com.weldavan.game.db.user.recruit.PlayerLimitTimeRecruitNew;
import com.weldavan.game.db.user.recruit.PlayerLimitTimeRecruitNewProvider;
import com.weldavan.game.db.user.recruit.PlayerRecruitRecord;
import com.weldavan.game.db.user.recruit.PlayerRecruitRecordProvider;
import com.weldavan.game.db.user.recruit.RecruitPool;
import com.weldavan.game.db.user.recruit.RecruitPoolProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.RecruitConstants;
import com.weldavan.game.obj.keyvalue.ValueRecruitPoolItem;
import com.weldavan.game.obj.recruit.LimitTimeRecruitRole;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CRecruitMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerLimitTimeRecruitNewHelper extends LogicService {
	/**
	 * 获取实例对象
	 */
	private static final PlayerLimitTimeRecruitNewHelper DEFAULT = new PlayerLimitTimeRecruitNewHelper();

	public static PlayerLimitTimeRecruitNewHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 玩家招募记录数据接口
	 */
	private PlayerRecruitRecordProvider playerRecruitRecordProvider = PlayerRecruitRecordProvider.getDefault();
	/**
	 * 招募配置管理器
	 */
	private RecruitConfigProvider recruitConfigProvider = RecruitConfigProvider.getDefault();
	/**
	 * 招募奖池配置管理器
	 */
	private RecruitPoolProvider recruitPoolProvider = RecruitPoolProvider.getDefault();
	/**
	 * 武将配置管理器
	 */
	private RoleConfigProvider roleConfigProvider = RoleConfigProvider.getDefault();

	/**
	 * 限时招募配置管理器
	 */
	private LimitTimeRecruitNewProvider limitTimeRecruitNewProvider = LimitTimeRecruitNewProvider.getDefault();
	/**
	 * 玩家限时招募数据管理器
	 */
	private PlayerLimitTimeRecruitNewProvider playerLimitTimeRecruitNewProvider = PlayerLimitTimeRecruitNewProvider
			.getDefault();
	/**
	 * 限时招募礼包配置管理器
	 */
	private LimitTimeRecruitGiftNewProvider limitTimeRecruitGiftNewProvider = LimitTimeRecruitGiftNewProvider
			.getDefault();

	/**
	 * 玩家限时招募礼包数据管理器
	 */
	private PlayerLimitTimeRecruitGiftNewProvider playerLimitTimeRecruitGiftNewProvider = PlayerLimitTimeRecruitGiftNewProvider
			.getDefault();

	/**
	 * 发送进入限时招募信息
	 * 
	 * @param user
	 */
	private void sendLimitTimeMsg(IUser user) {
		LimitTimeRecruitNew data = limitTimeRecruitNewProvider.getCurActivity();
		// Only an existing activity that has already started for this user is pushed; otherwise
		// login sends nothing for it.
		if (data == null || !data.isStart(user)) {
			return;
		}
		sendLimitTimeMsg(user, data);
	}

	/**
	 * 发送进入限时招募信息
	 * 
	 * @param user
	 */
	public void sendLimitTimeMsg(IUser user, LimitTimeRecruitNew data) {
		// If either the server switch or the function-open check fails, nothing is sent and the
		// player record is left untouched.
		if (!ServerSwitchManager.getDefault().isOpen(2105) || !isFuncOpen(user)) {
			return;
		}

		// 玩家数据
		PlayerLimitTimeRecruitNew playerData = playerLimitTimeRecruitNewProvider.get(user.getId());

		// A stored id different from the current activity means the record belongs to an earlier
		// activity. It is reset only when it held a real id (above 0), so a fresh record with 0 is
		// just stamped. It is saved at once so later calls see the new id.
		if (playerData.getActivityId() != data.getId()) {
			if (playerData.getActivityId() > 0) {
				// 重置
				playerData.reset();
			}
			// 更新活动ID
			playerData.setActivityId(data.getId());
			playerLimitTimeRecruitNewProvider.updateDB(playerData);
		}

		S2CRecruitMsg.NewGetLimitTimeRecruitMsg.Builder builder = S2CRecruitMsg.NewGetLimitTimeRecruitMsg.newBuilder();

		builder.setBeginTime(data.getBeginTime(user).getTime());
		builder.setEndTime(data.getEndTime(user).getTime());
		List<LimitTimeRecruitRole> roleList = data.getRoleRateList();
		if (!roleList.isEmpty()) {
			for (LimitTimeRecruitRole role : roleList) {
				builder.addRoleIds(role.getRoleId());

				S2CGeneralMsg.ItemRate.Builder ibl = S2CGeneralMsg.ItemRate.newBuilder();
				ibl.setType(2);
				ibl.setId(role.getRoleId());
				ibl.setNumber(1);
				ibl.setRate(role.getRate());

				builder.addLimitRates(ibl);
			}

			// An unset role, or one that has no rate in this activity, falls back to the first
			// listed role. When the role list is empty, no default is chosen.
			if (playerData.getCurRoleId() <= 0 || data.getRate(playerData.getCurRoleId()) <= 0) {
				// 默认取第一个
				playerData.setCurRoleId(builder.getRoleIdsList().get(0));
			}
		}

		builder.setCurRoleId(playerData.getCurRoleId());
		builder.setFloorsNum(data.getFloorsNum());
		builder.setRecruitNum(playerData.getTotalNum());
		builder.setDailyReward(playerData.isReceiveDaily());
		builder.setCountfloorsNum(playerData.getFloorsNum());

		// Only the first resource of each count milestone is shown. A type 2 resource with id 0
		// stands for the currently chosen role. The stored status is 0 while unclaimed, and
		// otherwise either 1 or the role id saved by receiveLimitTimeNum. A status of 5012
		// therefore displays role 5012 and is sent to the client as 1.
		Map<Integer, Resource[]> numRewardMap = data.getNumRewardMap();
		if (!numRewardMap.isEmpty()) {
			int status = 0;
			Resource resource = null;
			for (Map.Entry<Integer, Resource[]> entry : numRewardMap.entrySet()) {
				S2CRecruitMsg.LimitTimeRecruitNumInfo.Builder bl = S2CRecruitMsg.LimitTimeRecruitNumInfo.newBuilder();
				bl.setNum(entry.getKey());
				resource = entry.getValue()[0];
				// 抽奖次数奖励状态
				status = playerData.getNumStatus(entry.getKey());

				if (resource.type == 2 && resource.id == 0) {// 当前变身武将
					S2CGeneralMsg.RewardItem.Builder ibl = S2CGeneralMsg.RewardItem.newBuilder();
					ibl.setItemId(status > 0 ? status : playerData.getCurRoleId());
					ibl.setType(resource.type);
					ibl.setNumber(resource.number);
					bl.setRewards(ibl);
				} else {
					bl.setRewards(resource.buildResMsg());
				}

				bl.setStatus(status > 1 ? 1 : status);// 后面是已经变身的武将

				builder.addNumInfos(bl);
			}
		}

		builder.setFirstStatus(playerData.isFirstRecruit());

		// 获取随机库
		RecruitPool pool = recruitPoolProvider.get(data.getPoolType());
		// Pool rates are appended only when the activity's pool type resolves to a pool.
		if (pool != null) {
			builder.addAllItemRates(pool.getRateMsgs());
		}

		CmdUtils.sendCMD(user, new CommandMessage(1819, builder.build()
				.toByteArray()));
	}

	/**
	 * 招募
	 * 
	 * @param user
	 * @param recruitId
	 * @return
	 */
	public short limitTimeRecruit(IUser user, int recruitId) {
		if (!(isFuncOpen(user) && ServerSwitchManager.getDefault().isOpen(2105))) {
			return 10;
		}

		// 配置
		RecruitConfig config = recruitConfigProvider.get(recruitId);
		// 配置不存在，或者不是指定类型
		if (config == null) {
			return 3;
		}

		// Only config type 6 belongs to this activity; getRecruitOperaType keys its log types off
		// the same value.
		if (config.getType() != 6) {
			return 1;
		}

		LimitTimeRecruitNew data = limitTimeRecruitNewProvider.getCurActivity();
		if (data == null || data.isEnd(user)) {
			return 1794;
		}
		// 获取招募内容配置
		RecruitPool pool = recruitPoolProvider.get(data.getPoolType());
		if (pool == null) {
			return 1796;
		}

		// 玩家数据
		PlayerLimitTimeRecruitNew playerData = playerLimitTimeRecruitNewProvider.get(user.getId());

		// A chosen role that still has a rate is required. sendLimitTimeMsg is where a role gets
		// defaulted, so a player who never received that message fails here.
		if (playerData.getCurRoleId() <= 0 || data.getRate(playerData.getCurRoleId()) <= 0) {
			return 1795;
		}

		DropItem consume = null;
		short s = 0;
		// 判断消耗物品
		if (config.getItemId() > 0 && config.getItemNum() > 0) {
			consume = new DropItem((byte) 1, config.getItemId(), config.getItemNum());
			s = DropUtil.checkLost(user, consume);
			if (s != 0) {
				if (config.getResType() > 0 && config.getResPrice() > 0) {
					consume.setType(config.getResType());
					consume.setId(0);
					consume.setNumber(config.getResPrice());
					s = DropUtil.checkLost(user, consume);
					if (s != 0) {
						return s;
					}
				} else {
					return s;
				}
			}
		} else {
			if (config.getResType() > 0 && config.getResPrice() > 0) {
				consume = new DropItem(config.getResType(), 0, config.getResPrice());
				s = DropUtil.checkLost(user, consume);
				if (s != 0) {
					return s;
				}
			} else {
				return 3;
			}
		}

		DropItem dropItem = null;

		// The counters are copied into locals and written back only after checkGive and the
		// deduction. An early return during the pulls therefore leaves the stored player counters
		// unchanged.
		int curRoleId = playerData.getCurRoleId();
		List<DropItem> items = new ArrayList<DropItem>();

		// 限时武将概率
		int rate = data.getRate(curRoleId);
		// 楼层
		int floorsNum = playerData.getFloorsNum();
		// 限制抽取武将次数
		int roleLimit = 0;
		// 当前阶段抽取武将次数
		int roleNum = playerData.getRoleNum();
		// 总抽取武将次数（次数重置）
		int totalNum = playerData.getTotalNum();

		// 重置之前抽取的紫色次数
		int purpleNum = playerData.getPurpleNum();
		// 总抽取紫色的次数（重置后不清零）
		int purpleCount = playerData.getPurpleCount();
		// 当前保底抽紫个数
		int curPurpleNum = 0;
		// curPurpleLimit caps purple-guarantee hits within this one call. purpleLimit is the cap
		// across calls, and it is raised to the simple max limit once purpleNum already equals the
		// high-quality limit.
		int curPurpleLimit = RecruitConstants.getHighQualityLimit();
		// 判断当前是否可刷普保底抽紫
		int purpleLimit = RecruitConstants.getHighQualityLimit();
		if (purpleNum == purpleLimit) {
			purpleLimit = RecruitConstants.getSimpleQualityMaxLimit();
		}

		// 是否已重置
		boolean resetNew = false;

		// Key-value record 303 holds the pool drop-limit state. It is passed to pool.random, reset
		// every RECRUIT_POOL_LIMIT_NUM total pulls, and saved only when it reports an update.
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(),
				303);
		ValueRecruitPoolItem limitItem = (ValueRecruitPoolItem) playerKeyValue.getItem();

		// 抽取
		for (int i = 0; i < config.getNum(); i++) {
			// 总次数
			totalNum++;
			// 本循环阶段获取武将的限制次数
			roleLimit = data.getNumLimit(totalNum % data.getMaxLimitNum());
			// Roles granted per cycle are capped by the slot in the current cycle of
			// getMaxLimitNum() pulls. With 10 per cycle, pull 23 uses slot 3 and pull 30 uses slot
			// 0. Once roleNum reaches that cap, the rate roll is skipped and the pull goes to the
			// pool.
			// A direct hit leaves this block, so the cycle resets below run for it too.
			draw: {
				if (roleNum < roleLimit) {
					// 获取武将
					// 有概率，增加武将
					if (rate > 0 && RandomUtil.random(10000) < rate) {

						items.add(new DropItem((byte) 2, curRoleId, 1));

						roleNum++;
						floorsNum = 0;
						break draw;
					}
				}

				boolean canPurple = false;
				// 保底
				if (purpleNum < purpleLimit && curPurpleNum < curPurpleLimit) {
					canPurple = true;
				}
				// 随机
				dropItem = pool.random(canPurple, limitItem);

				// A missing pool result aborts the whole batch. Cost deduction and saving come
				// later, so nothing is charged.
				if (dropItem == null) {
					return -127;
				}

				items.add(dropItem);

				// 判断抽取是否为紫色以上
				if (dropItem.getType() == 2) {
					// 判断是否为紫色武将
					RoleConfig roleConfig = roleConfigProvider.get(dropItem.getId());
					if (roleConfig == null) {
						return 513;
					}
					if (roleConfig.getQuality() >= 4) {
						// 次数增加
						purpleNum++;
						curPurpleNum++;

						if (!resetNew) {// 进行报底抽紫时不再增加savecount
							purpleCount++;
						}
					}
				}

				// floorsNum counts pool pulls since the last role. When it reaches the activity
				// floor, the pool drop is overwritten in place as one copy of the chosen role.
				// With a floor of 80 and 79 stored, the next pool pull becomes the role and the
				// counter returns to 0. A pool drop that happens to be the chosen role is counted
				// the same way.
				floorsNum++;
				// 指定楼层
				if (floorsNum >= data.getFloorsNum()) {// 获取限时招募武将
					dropItem.setId(curRoleId);
					// 非武将转成武将
					if (dropItem.getType() != 2) {
						dropItem.setType((byte) 2);
					}
					dropItem.setNumber(1);

					roleNum++;
					floorsNum = 0;
				} else if (dropItem.getId() == curRoleId) {// 若抽到武将，则计数限制清零
					roleNum++;
					floorsNum = 0;
				}
			}

			// 次数重置
			if (totalNum % data.getMaxLimitNum() == 0) {
				roleNum = 0;
			}
			// 普抽保底次数重置
			if (totalNum != 0 && totalNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) {
				purpleNum = 0;
			}

			// 奖池掉落限制重置
			if (totalNum != 0 && totalNum % RecruitConstants.RECRUIT_POOL_LIMIT_NUM == 0) {
				limitItem.reset();
			}
		}

		// 判断奖励是否可以给
		s = DropUtil.checkGive(user, items);
		if (s != 0) {
			return s;
		}

		// Multi-pull configs log as 1806 and single pulls as 1805. The same value is used for the
		// deduction and for granting.
		int operaType = this.getRecruitOperaType(config, config.getNum());

		// 消耗
		DropUtil.lost(user, consume, operaType);

		// Counters are written back only after the deduction succeeded.
		playerData.setRoleNum(roleNum);
		playerData.setTotalNum(totalNum);
		playerData.setFloorsNum(floorsNum);
		playerData.setPurpleNum(purpleNum);
		playerData.setPurpleCount(purpleCount);

		playerLimitTimeRecruitNewProvider.updateDB(playerData);

		if (limitItem.isUpdate()) {
			PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
		}

		S2CRecruitMsg.NewLimitTimeRecruitResponse.Builder builder = S2CRecruitMsg.NewLimitTimeRecruitResponse
				.newBuilder();

		// The response carries the item list after the floor conversion, so the client sees the
		// replaced role rather than the original pool drop.
		builder.setRecruitNum(playerData.getTotalNum());
		builder.setCountfloorsNum(floorsNum);

		for (DropItem item : items) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(item.getType());
			bl.setItemId(item.getId());
			bl.setNumber(item.getNumber());

			builder.addItems(bl);
		}

		// 招募记录
		PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());

		// 给予道具
		int fate = PlayerRecruitHelper.getDefault().giveItems(user, config, playerRecruitRecord, items, operaType);

		if (fate > 0) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(15);
			bl.setItemId(0);
			bl.setNumber(fate);

			builder.addDecomposes(bl);
		}

		builder.setRid(recruitId);

		CmdUtils.sendCMD(user, new CommandMessage(1820, builder.build()
				.toByteArray()));

		return 0;
	}

	/**
	 * Marks the first recruit once. The record is written only when the flag actually flips, so
	 * repeated calls cost no save.
	 */
	public void firstLimitTime(IUser user) {

		// 玩家数据
		PlayerLimitTimeRecruitNew playerData = playerLimitTimeRecruitNewProvider.get(user.getId());
		if (!playerData.isFirstRecruit()) {
			playerData.setFirstRecruit(true);
			playerLimitTimeRecruitNewProvider.updateDB(playerData);
		}
	}

	/**
	 * 变身武将
	 * 
	 * @param user
	 * @param roleId
	 * @return
	 */
	public short changeLimitTimeRole(IUser user, int roleId) {
		// A role can be chosen only if the current activity gives it a positive rate. The choice
		// is saved before the reply is built.
		LimitTimeRecruitNew data = limitTimeRecruitNewProvider.getCurActivity();
		if (data == null || data.isEnd(user)) {
			return 1794;
		}

		// 判断是否可以变身
		if (data.getRate(roleId) <= 0) {
			return 1797;
		}

		// 玩家数据
		PlayerLimitTimeRecruitNew playerData = playerLimitTimeRecruitNewProvider.get(user.getId());
		playerData.setCurRoleId(roleId);
		playerLimitTimeRecruitNewProvider.updateDB(playerData);

		S2CRecruitMsg.NewChangeLimitTimeRecruitRoleResponse.Builder builder = S2CRecruitMsg.NewChangeLimitTimeRecruitRoleResponse
				.newBuilder();
		builder.setCurRoleId(roleId);

		Map<Integer, Resource[]> numRewardMap = data.getNumRewardMap();
		if (!numRewardMap.isEmpty()) {
			int status = 0;
			Resource resource = null;
			for (Map.Entry<Integer, Resource[]> entry : numRewardMap.entrySet()) {
				resource = entry.getValue()[0];
				// 抽奖次数奖励状态
				status = playerData.getNumStatus(entry.getKey());

				// 只有变身过后的次数奖励状态才修改
				if (resource.type == 2 && resource.id == 0) {// 当前变身武将
					S2CRecruitMsg.LimitTimeRecruitNumInfo.Builder bl = S2CRecruitMsg.LimitTimeRecruitNumInfo.newBuilder();
					bl.setNum(entry.getKey());

					S2CGeneralMsg.RewardItem.Builder ibl = S2CGeneralMsg.RewardItem.newBuilder();
					ibl.setItemId(status > 0 ? status : playerData.getCurRoleId());
					ibl.setType(resource.type);
					ibl.setNumber(resource.number);
					bl.setRewards(ibl);

					bl.setStatus(status > 0 ? 1 : status);// 后面是已经变身的武将

					builder.addNumInfos(bl);
				}
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(1821, builder
				.build().toByteArray()));

		return 0;
	}

	/**
	 * 领取每日奖励
	 * 
	 * @param user
	 * @return
	 */
	public short receiveLimitTimeDaily(IUser user) {
		// 玩家数据
		PlayerLimitTimeRecruitNew playerData = playerLimitTimeRecruitNewProvider.get(user.getId());
		// A null time means never claimed. A claim at or after the current reset time means
		// today's reward is already taken, which returns 22.
		if (playerData.getDailyRewardTime() != null
				&& playerData.getDailyRewardTime().getTime() >= ResetTimeUtil.getResetTime()) {
			return 22;
		}

		LimitTimeRecruitNew data = limitTimeRecruitNewProvider.getCurActivity();
		if (data == null || data.isEnd(user)) {
			return 1794;
		}

		// 获取当前天数
		int day = ResetTimeUtil.getCountDay(data.getBeginTime(user));

		Resource[] resources = data.getDailyReward(day);
		if (resources == null) {
			logger.error("cur day : {}, {}", user.getId(), day);
			return 1798;
		}

		// The claim time is saved before granting, so a repeat request in the same period hits the
		// check above.
		playerData.setDailyRewardTime(new Date());
		playerLimitTimeRecruitNewProvider.updateDB(playerData);

		// 奖励
		DropUtil.give(user, resources, 1813, (byte) 127);

		this.sendDailyRewardMsg(user, true);

		return 0;
	}

	/**
	 * Pushes the daily-claimed flag on its own. receiveLimitTimeDaily calls it with true after a
	 * successful claim.
	 */
	public void sendDailyRewardMsg(IUser user, boolean dailyReward) {
		S2CRecruitMsg.NewReceiveLimitTimeRecruitDailyResponse.Builder builder = S2CRecruitMsg.NewReceiveLimitTimeRecruitDailyResponse
				.newBuilder();
		builder.setDailyReward(dailyReward);

		CmdUtils.sendCMD(user, new CommandMessage(1822, builder
				.build().toByteArray()));
	}

	/**
	 * 领取次数奖励
	 * 
	 * @param user
	 * @param num
	 * @return
	 */
	public short receiveLimitTimeNum(IUser user, int num) {
		// 玩家数据
		PlayerLimitTimeRecruitNew playerData = playerLimitTimeRecruitNewProvider.get(user.getId());
		// 判断次数是否够
		if (playerData.getTotalNum() < num) {
			return 1800;
		}

		// 抽奖次数奖励状态
		int status = playerData.getNumStatus(num);

		// Any nonzero status means the milestone was already claimed.
		if (status != 0) {
			return 13;
		}

		LimitTimeRecruitNew data = limitTimeRecruitNewProvider.getCurActivity();
		if (data == null || data.isEnd(user)) {
			return 1794;
		}

		Resource[] resources = data.getNumRewardMap().get(num);
		if (resources == null) {
			return 1799;
		}

		// 转换成物品
		status = 1;

		int curRoleId = playerData.getCurRoleId();

		List<DropItem> items = ItemUtil.toItems(resources);
		for (DropItem item : items) {
			if (item.getType() == 2 && item.getId() == 0) {
				if (curRoleId <= 0) {
					return 1795;
				}

				item.setId(curRoleId);
				status = curRoleId;
			}
		}

		// 更新状态
		playerData.updateNumStatus(num, status);
		// The status is saved before the items are granted.
		playerLimitTimeRecruitNewProvider.updateDB(playerData);

		// 奖励
		DropUtil.give(user, items, 1814, (byte) 127);

		// 发送返回
		S2CRecruitMsg.NewReceiveLimitTimeRecruitNumResponse.Builder builder = S2CRecruitMsg.NewReceiveLimitTimeRecruitNumResponse
				.newBuilder();

		builder.setNum(num);
		builder.setStatus(1);
		CmdUtils.sendCMD(user, new CommandMessage(1823, builder
				.build().toByteArray()));

		return 0;
	}

	/**
	 * 发送进入限时招募礼包信息
	 * 
	 * @param user
	 */
	public void getLimitGiftMsg(IUser user) {
		LimitTimeRecruitGiftNew data = limitTimeRecruitGiftNewProvider.getCurActivity();
		// Same start check as sendLimitTimeMsg, applied to the gift activity.
		if (data == null || !data.isStart(user)) {
			return;
		}
		getLimitGiftMsg(user, data);
	}

	/**
	 * 发送限时招募礼包信息
	 * 
	 * @param user
	 */
	public void getLimitGiftMsg(IUser user, LimitTimeRecruitGiftNew data) {
		if (!ServerSwitchManager.getDefault().isOpen(2105) || !isFuncOpen(user)) {
			return;
		}

		// 玩家数据
		PlayerLimitTimeRecruitGiftNew giftData = playerLimitTimeRecruitGiftNewProvider.get(user.getId());

		// The gift record follows the same rule as the recruit record: a real previous id triggers
		// a reset, and the new id is saved at once.
		if (giftData.getActivityId() != data.getId()) {
			if (giftData.getActivityId() > 0) {
				// 重置活动
				giftData.reset();
			}
			// 更新活动ID
			giftData.setActivityId(data.getId());
			playerLimitTimeRecruitGiftNewProvider.updateDB(giftData);
		}

		S2CRecruitMsg.NewGetLimitRecruitGiftMsg.Builder builder = S2CRecruitMsg.NewGetLimitRecruitGiftMsg.newBuilder();

		builder.setRoleId(data.getRoleId());
		builder.setEndTime(data.getEndTime(user).getTime());

		// 次数
		Integer buyNum = null;
		// 物品
		Resource[] resources = null;
		// 购买次数
		Map<Integer, Integer> numMap = null;
		Map<Integer, LimitTimeRecruitGiftItem> itemMap = data.getItemMap();
		if (itemMap != null && !itemMap.isEmpty()) {
			for (LimitTimeRecruitGiftItem item : itemMap.values()) {
				S2CRecruitMsg.LimitRecruitGiftInfo.Builder bl = S2CRecruitMsg.LimitRecruitGiftInfo.newBuilder();
				bl.setId(item.getId());
				bl.setName(item.getName());
				bl.setNumber(item.getNumber());
				// Type 1 gifts count against the daily map and all others against the total map. A
				// gift never bought reports 0.
				if (1 == item.getType()) {
					numMap = giftData.getDailyGiftMap();
				} else {
					// 默认是总限购次数
					numMap = giftData.getNumMap();
				}
				buyNum = numMap.get(item.getId());
				bl.setBuyNum(buyNum == null ? 0 : buyNum);
				bl.setRechargeId(item.getRechargeId());
				bl.setResType(item.getResType());
				bl.setPrice(item.getResPrice());
				bl.setSort(item.getSort());
				bl.setType(item.getType());
				resources = item.getResources();
				if (resources != null) {
					for (Resource resource : resources) {
						bl.addRewards(resource.buildResMsg());
					}
				}

				builder.addInfos(bl);
			}
		}

		CmdUtils.sendCMD(user, (short) 1824, builder.build().toByteArray());
	}

	/**
	 * 购买礼包
	 * 
	 * @param user
	 * @param priceType
	 * @param giftType
	 * @param giftId
	 * @param operaType
	 * @param couponId
	 * @return
	 */
	public short buyGift(IUser user, int priceType, int giftType, int giftId, int operaType, int couponId) {
		// Only switch 2419 is checked here.
		if (!ServerSwitchManager.getDefault().isOpen(2419)) {
			return 10;
		}

		// 活动
		LimitTimeRecruitGiftNew data = limitTimeRecruitGiftNewProvider.getCurActivity();
		if (data == null || data.isEnd(user)) {
			return 1806;
		}

		// 物品
		LimitTimeRecruitGiftItem item = data.getItem(giftId);
		if (item == null) {
			return 1807;
		}

		// 购买次数
		Map<Integer, Integer> numMap = null;
		// 玩家数据
		PlayerLimitTimeRecruitGiftNew giftData = playerLimitTimeRecruitGiftNewProvider.get(user.getId());
		if (1 == item.getType()) {
			numMap = giftData.getDailyGiftMap();
		} else {
			// 默认是总限购次数
			numMap = giftData.getNumMap();
		}
		// 购买次数
		Integer buyNum = numMap.get(item.getId());
		// 限购次数
		if (item.getNumber() != 0 && buyNum != null && buyNum >= item.getNumber()) {
			return 1808;
		}

		// 配置错误
		if (item.getResources() == null) {
			return 3;
		}

		short s = 0;
		// 判断充值id为0，即：只能使用资源类型和数量
		if (item.getRechargeId() == 0) {
			// 配置错误
			if (item.getNumber() == 0 && item.getResPrice() == 0) {
				return 1;
			}

			// 判断消耗
			s = item.getResPrice() <= 0 ? 0 : DropUtil.checkLost(user, item.getResType(), item.getResPrice());
			if (s != 0) {
				return s;
			}

			// 计数
			buyNum = buyNum == null ? 1 : buyNum + 1;
			// 设置购买次数
			numMap.put(item.getId(), buyNum);

			if (1 == item.getType()) {
				giftData.setDailyGiftMap(numMap);
			} else {
				// 默认是总限购次数
				giftData.setNumMap(numMap);
			}
			playerLimitTimeRecruitGiftNewProvider.updateDB(giftData);

			// 发送次数
			sendLimitGiftNumMsg(user, giftId, buyNum);

			// 消耗
			DropUtil.lost(user, item.getResType(), item.getResPrice(), operaType);
			// 物品
			DropUtil.give(user, item.getResources(), operaType, (byte) 1);

			return 0;
		}

		// Paid gifts only request payment here. The purchase count is recorded by completeGift
		// when the order is delivered.
		return RechargeHelper.getDefault().requestPay(user, priceType, item.getRechargeId(), giftType, giftId, couponId);
	}

	/**
	 * 充值礼包
	 * 
	 * @param user
	 * @param rewards
	 * @param order
	 * @param chLog
	 */
	public void completeGift(IUser user, List<DropItem> rewards, RechargeOrder order, JSONObject chLog) {
		// 礼包项Id
		int giftId = order.getOtherId();
		// 活动
		LimitTimeRecruitGiftNew data = limitTimeRecruitGiftNewProvider.getCurActivity();
		if (data == null || data.isEnd(user)) {
			logger.info("limit recruit gift end : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}
		// 礼包项
		LimitTimeRecruitGiftItem item = data.getItem(giftId);
		if (item == null) {
			logger.info("limit recruit gift not found : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}

		// 购买次数
		Map<Integer, Integer> numMap = null;
		// 玩家数据
		PlayerLimitTimeRecruitGiftNew giftData = playerLimitTimeRecruitGiftNewProvider.get(user.getId());
		if (1 == item.getType()) {
			numMap = giftData.getDailyGiftMap();
		} else {
			// 默认是总限购次数
			numMap = giftData.getNumMap();
		}
		// 购买次数
		Integer buyNum = numMap.get(item.getId());

		// Here only a positive limit is enforced. When the limit is already reached, the order's
		// finish record, if found, gets delivery status 2 and no rewards are merged.
		if (item.getNumber() > 0 && buyNum != null && buyNum >= item.getNumber()) {
			logger.info("limit recruit gift num limit : {}, {}, {}, {}, {}", user.getId(), giftId, order.getId(),
					item.getNumber(), buyNum);
			// 修改订单发放状态
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if (finish != null) {
				// 设置发放状态
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
			return;
		}

		// 配置错误
		if (item.getResources() == null) {
			logger.info("limit recruit gift not found rewards : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}

		ItemUtil.mergeResToItem(rewards, item.getResources());

		// 计数
		buyNum = buyNum == null ? 1 : buyNum + 1;
		// 设置购买次数
		numMap.put(item.getId(), buyNum);

		if (1 == item.getType()) {
			giftData.setDailyGiftMap(numMap);
		} else {
			// 默认是总限购次数
			giftData.setNumMap(numMap);
		}
		playerLimitTimeRecruitGiftNewProvider.updateDB(giftData);

		// 发送次数
		sendLimitGiftNumMsg(user, giftId, buyNum);

		// Tags the charge log with the activity id and activity type 9.
		chLog.put("activity_id", data.getId());
		chLog.put("activity_type", (short) 9);
	}

	/**
	 * 发送限时招募礼包次数信息
	 * 
	 * @param user
	 * @param giftId
	 * @param number
	 */
	private void sendLimitGiftNumMsg(IUser user, int giftId, int number) {
		// 发送次数
		S2CRecruitMsg.NewUpdateLimitRecruitGiftMsg.Builder builder = S2CRecruitMsg.NewUpdateLimitRecruitGiftMsg
				.newBuilder();

		// Pushes the updated purchase count for one gift as message 1825.
		builder.setId(giftId);
		builder.setBuyNum(number);

		CmdUtils.sendCMD(user, new CommandMessage(1825, builder
				.build().toByteArray()));
	}

	/**
	 * 根据限时招募礼包id获取充值项
	 * 
	 * @param giftId
	 * @return
	 */
	public RechargeConfig getRechargeConfigByLimitGift(int giftId) {
		// 活动
		LimitTimeRecruitGiftNew data = limitTimeRecruitGiftNewProvider.getCurActivity();
		// Resolves a gift id to its recharge config through the current gift activity. It returns
		// null when there is no activity or no such gift, and it does not check whether the
		// activity has ended.
		if (data == null) {
			return null;
		}
		// 物品
		LimitTimeRecruitGiftItem item = data.getItem(giftId);
		if (item == null) {
			return null;
		}

		return RechargeConfigProvider.getDefault().get(item.getRechargeId());
	}

	/**
	 * 招募操作类型
	 * 
	 * @param config
	 * @param num
	 * @return
	 */
	private int getRecruitOperaType(RecruitConfig config, int num) {
		// Type 6 maps to 1806 for more than one pull and to 1805 otherwise. Every other type
		// yields -1.
		if (config.getType() == 6) {
			// 单抽：1805，十抽：1806
			if (num > 1) {
				return 1806;
			} else {
				return 1805;
			}
		}

		return -1;
	}

	@Override
	public int getOpenId() {
		return 196;
	}

	/**
	 * Does nothing when the function opens. Per-activity records are prepared later by the send
	 * methods when the activity id changes.
	 */
	@Override
	public void openTrigger(IUser user) {

	}

	/**
	 * Each sender applies its own activity and switch checks, so either message may be skipped
	 * independently.
	 */
	@Override
	public void loginMsg(IUser user) {
		// 发送ui
		sendLimitTimeMsg(user);

		// 发送礼包
		getLimitGiftMsg(user);

	}

	@Override
	public int getSWeight() {
		return 4002602;
	}

}
