/*
 * Runs a time-limited recruit pool and its gift shop on top of LogicService. Each per-player
 * record is tied to the current activity id, and it is reset when that id changes. This happens
 * when the login snapshots are sent. A pull checks the server switch, the recruit config, the
 * activity and the cost, then rolls every pull in local counters. It validates the rewards before
 * taking the cost, then persists the counters and replies. Other entry points switch the chosen
 * role and claim daily or pull-count rewards. Gifts are bought with in-game resources here, or
 * through a recharge order that completeGift later finishes.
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
import com.weldavan.game.db.user.recruit.LimitTimeRecruit;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitGift;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitGiftItem;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitGiftProvider;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitProvider;
import com.weldavan.game.db.user.recruit.PlayerLimitTimeRecruit;
import com.weldavan.game.db.user.recruit.PlayerLimitTimeRecruitGift;
import com.weldavan.game.db.user.recruit.PlayerLimitTimeRecruitGiftProvider;
import com.weldavan.game.db.user.recruit.PlayerLimitTimeRecruitProvider;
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

public class PlayerLimitTimeRecruitHelper extends LogicService {

	/**
	 * One shared instance; every provider field below is taken from that provider's own default
	 * instance when this object is built.
	 */
	private static final PlayerLimitTimeRecruitHelper DEFAULT = new PlayerLimitTimeRecruitHelper();

	public static PlayerLimitTimeRecruitHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private PlayerRecruitRecordProvider playerRecruitRecordProvider = PlayerRecruitRecordProvider.getDefault();
	private RecruitConfigProvider recruitConfigProvider = RecruitConfigProvider.getDefault();
	private RecruitPoolProvider recruitPoolProvider = RecruitPoolProvider.getDefault();
	private RoleConfigProvider roleConfigProvider = RoleConfigProvider.getDefault();

	/**
	 * Activity providers return the current activity config; the player providers are keyed by
	 * user id, and each change to a player record is written back with updateDB.
	 */
	private LimitTimeRecruitProvider limitTimeRecruitProvider = LimitTimeRecruitProvider.getDefault();
	private PlayerLimitTimeRecruitProvider playerLimitTimeRecruitProvider = PlayerLimitTimeRecruitProvider.getDefault();
	private LimitTimeRecruitGiftProvider limitTimeRecruitGiftProvider = LimitTimeRecruitGiftProvider.getDefault();
	private PlayerLimitTimeRecruitGiftProvider playerLimitTimeRecruitGiftProvider = PlayerLimitTimeRecruitGiftProvider.getDefault();

	@Override
	public int getOpenId() {
		return 190;
	}

	@Override
	public int getSWeight() {
		return 4002601;
	}

	/**
	 * Nothing is created here; the player record is matched to the activity the next time
	 * sendLimitTimeMsg runs for this user.
	 */
	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// Sends the pool snapshot and then the gift snapshot; each one is skipped silently when
		// its activity is missing or not started for this user.
		sendLimitTimeMsg(user);
		getLimitGiftMsg(user);
	}

	/**
	 * 限时卡池
	 * 
	 * @param user
	 */
	private void sendLimitTimeMsg(IUser user) {
		LimitTimeRecruit data = limitTimeRecruitProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return;
		}
		sendLimitTimeMsg(user, data);
	}
	
	/**
	 * 限时卡池
	 * 
	 * @param user
	 */
	public void sendLimitTimeMsg(IUser user, LimitTimeRecruit data) {
		// Uses the same server switch and function-open checks as limitTimeRecruit, so a client
		// that cannot pull also gets no snapshot.
		if (!ServerSwitchManager.getDefault().isOpen(2104)
				|| !isFuncOpen(user)) {
			return;
		}
		PlayerLimitTimeRecruit playerData = playerLimitTimeRecruitProvider.get(user.getId());
		// A new activity id starts a fresh record; reset only runs when an earlier activity was
		// stored (id > 0), and a first-time record with id 0 is only stamped. The record is
		// written to the DB only when the id changed.
		if (playerData.getActivityId() != data.getId()) {
			if (playerData.getActivityId() > 0) {
				playerData.reset();
			}
			playerData.setActivityId(data.getId());
			playerLimitTimeRecruitProvider.updateDB(playerData);
		}
		
		// GetLimitTimeRecruitMsg
		S2CRecruitMsg.GetLimitTimeRecruitMsg.Builder builder = S2CRecruitMsg.GetLimitTimeRecruitMsg.newBuilder();
		// Begin and end are resolved per user and sent as epoch milliseconds.
		builder.setBeginTime(data.getBeginTime(user).getTime());
		builder.setEndTime(data.getEndTime(user).getTime());
		// addRoleIds, addLimitRates
		List<LimitTimeRecruitRole> roleList = data.getRoleRateList();
		if(!roleList.isEmpty()) {
			for(LimitTimeRecruitRole role : roleList) {
				builder.addRoleIds(role.getRoleId());
				S2CGeneralMsg.ItemRate.Builder ibl = S2CGeneralMsg.ItemRate.newBuilder();
				ibl.setType(2);
				ibl.setId(role.getRoleId());
				ibl.setNumber(1);
				ibl.setRate(role.getRate());
				builder.addLimitRates(ibl);
			}
			// 当前抽的英雄未上榜
			if(playerData.getCurRoleId() <= 0 || data.getRate(playerData.getCurRoleId()) <= 0) {
				// When the saved role is unset or has no positive rate in this activity, falls
				// back to the first role in the activity's rate list.
				playerData.setCurRoleId(builder.getRoleIdsList().get(0));
			}
		}
		// With an empty role list no fallback happens, so the stored role id, possibly 0, is sent
		// as is.
		builder.setCurRoleId(playerData.getCurRoleId());
		builder.setFloorsNum(data.getFloorsNum());
		builder.setRecruitNum(playerData.getTotalNum());
		builder.setDailyReward(playerData.isReceiveDaily());
		builder.setCountfloorsNum(playerData.getFloorsNum());
		// numInfos
		Map<Integer, Resource[]> numRewardMap = data.getNumRewardMap();
		if(!numRewardMap.isEmpty()) {
			int status = 0;
			Resource resource = null;
			for(Map.Entry<Integer, Resource[]> entry : numRewardMap.entrySet()) {
				S2CRecruitMsg.LimitTimeRecruitNumInfo.Builder bl = S2CRecruitMsg.LimitTimeRecruitNumInfo.newBuilder();
				bl.setNum(entry.getKey());
				resource = entry.getValue()[0];
				status = playerData.getNumStatus(entry.getKey());
				// 选择英雄
				if(resource.type == 2 && resource.id == 0) {
					S2CGeneralMsg.RewardItem.Builder ibl = S2CGeneralMsg.RewardItem.newBuilder();
					// A claimed role-choice reward stores the granted role id as its status, so
					// the role actually received is shown; an unclaimed one shows the current
					// choice.
					ibl.setItemId(status > 0 ? status : playerData.getCurRoleId());
					ibl.setType(resource.type);
					ibl.setNumber(resource.number);
					bl.setRewards(ibl);
				} else {
					bl.setRewards(resource.buildResMsg());
				}
				// Collapses the stored status to 0 or 1, e.g. a stored role id 3005 is sent as 1
				// (claimed).
				bl.setStatus(status > 1 ? 1 : status);
				builder.addNumInfos(bl);
			}
		}
		// The pool's own rate list is added only when the activity's pool type resolves to a
		// configured pool.
		builder.setFirstStatus(playerData.isFirstRecruit());
		RecruitPool pool = recruitPoolProvider.get(data.getPoolType());
		if(pool != null) {
			builder.addAllItemRates(pool.getRateMsgs());
		}

		CmdUtils.sendCMD(user, new CommandMessage(1806, builder.build().toByteArray()));
	}

	/**
	 * 限时卡池抽奖
	 * 
	 * @param user
	 * @param recruitId
	 * @return
	 */
	public short limitTimeRecruit(IUser user, int recruitId) {
		// Returns 0 on success or an error code. Any return before the counters are written leaves
		// the player record untouched, because the loop below works on local copies.
		if (!isFuncOpen(user) || !ServerSwitchManager.getDefault().isOpen(2104)) {
			return 10;
		}

		RecruitConfig config = recruitConfigProvider.get(recruitId);
		if (config == null) {
			return 3;
		}

		// Only recruit configs of type 8 draw from this pool; getRecruitOperaType keys on the same
		// type.
		if (config.getType() != 8) {
			return 1;
		}

		LimitTimeRecruit data = limitTimeRecruitProvider.getCurActivity();
		if (data == null || data.isEnd(user)) {
			return 1794;
		}

		RecruitPool pool = recruitPoolProvider.get(data.getPoolType());
		if (pool == null) {
			return 1796;
		}

		PlayerLimitTimeRecruit playerData = playerLimitTimeRecruitProvider.get(user.getId());

		// 当前英雄无效
		if (playerData.getCurRoleId() <= 0 || data.getRate(playerData.getCurRoleId()) <= 0) {
			return 1795;
		}

		// DropItem
		DropItem consume = null;
		// checkLost
		if (config.getItemId() > 0 && config.getItemNum() > 0) {
			consume = new DropItem((byte) 1, config.getItemId(), config.getItemNum());
			short code = DropUtil.checkLost(user, consume);
			if (code != 0) {
				if (config.getResType() > 0 && config.getResPrice() > 0) {
					consume.setType(config.getResType());
					consume.setId(0);
					consume.setNumber(config.getResPrice());
					code = DropUtil.checkLost(user, consume);
					if (code != 0) {
						return code;
					}
				} else {
					return code;
				}
			}
		} else {
			if (config.getResType() > 0 && config.getResPrice() > 0) {
				consume = new DropItem(config.getResType(), 0, config.getResPrice());
				short code = DropUtil.checkLost(user, consume);
				if (code != 0) {
					return code;
				}
			} else {
				// A config with neither an item cost nor a resource price is rejected, so consume
				// is never null past this point.
				return 3;
			}
		}

		// Drop
		DropItem dropItem = null;
		// The persistent counters are copied into locals and written back only after every pull
		// has rolled and the rewards passed checkGive.
		int curRoleId = playerData.getCurRoleId();
		List<DropItem> items = new ArrayList<>();
		int rate = data.getRate(curRoleId);
		int floorsNum = playerData.getFloorsNum();
		int limitNum = 0;
		int roleNum = playerData.getRoleNum();
		int totalNum = playerData.getTotalNum();
		int purpleNum = playerData.getPurpleNum();
		int purpleCount = playerData.getPurpleCount();
		int curPurpleNum = 0 ;
		int quality = 0;
		// curPurpleLimit caps high-quality drops within this request; purpleLimit is the running
		// cap, raised to the simple max limit once purpleNum has exactly reached the high limit.
		int curPurpleLimit = RecruitConstants.getHighQualityLimit();
		int purpleLimit = RecruitConstants.getHighQualityLimit();
		if(purpleNum == purpleLimit) {
			purpleLimit = RecruitConstants.getSimpleQualityMaxLimit();
		}
		boolean resetNew = false;
		// 限时卡池长期规则
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 302);
		ValueRecruitPoolItem limitItem = (ValueRecruitPoolItem) playerKeyValue.getItem();
		for(int i = 0; i < config.getNum(); i++) {
			// random
			totalNum++;
			// The cap on role hits comes from the position inside a cycle of getMaxLimitNum pulls.
			// For example, with a cycle of 50, pull 51 looks up index 1 and pull 50 looks up index
			// 0.
			limitNum = data.getNumLimit(totalNum % data.getMaxLimitNum());
			// A direct hit on the chosen role is rolled against random(10000) and resets the pity
			// counter. The cycle-boundary resets after this branch run for every pull.
			if(roleNum < limitNum && rate > 0 && RandomUtil.random(10000) < rate) {
				// With rate 150, only random values below 150 hit, and only while roleNum is still
				// under this cycle's limitNum.
				items.add(new DropItem((byte) 2, curRoleId, 1));
				roleNum++;
				floorsNum = 0;
			}else {
				// High-quality drops are allowed only while both the running cap and the
				// per-request cap have room.
				boolean canPurple = purpleNum < purpleLimit && curPurpleNum < curPurpleLimit;
				dropItem = pool.random(canPurple, limitItem);
				if(dropItem == null) {
					// A pool that yields nothing aborts the whole request before any cost is taken
					// or any counter is saved.
					return -127;
				}
				items.add(dropItem);
				if(dropItem.getType() == 2) {
					RoleConfig roleConfig = roleConfigProvider.get(dropItem.getId());
					if (roleConfig == null) {
						return 513;
					} else {
						quality = roleConfig.getQuality();
					}
					// Quality 4 and above counts toward both high-quality caps and toward the
					// lifetime purpleCount.
					if(quality >= 4) {
						purpleNum++;
						curPurpleNum++;
						if(!resetNew) {
							purpleCount ++;
						}
					}
				} 
				floorsNum++;
				// Pity: when the misses reach the activity's floorsNum, the drop already in items
				// is overwritten in place into one of the chosen role. For example, with floorsNum
				// 80, a player at 79 gets the role on this pull and the counter returns to 0. The
				// quality counters above were already bumped for the original drop.
				if(floorsNum >= data.getFloorsNum()) {
					dropItem.setId(curRoleId);
					if(dropItem.getType() != 2) {
						dropItem.setType((byte) 2);
					}
					dropItem.setNumber(1);
					roleNum++;
					floorsNum = 0;
				} else if(dropItem.getId() == curRoleId) {
					roleNum++;
					floorsNum = 0;
				}
			}
			// At each cycle boundary (e.g. pulls 50, 100 with a cycle of 50) the role-hit count
			// restarts. The high-quality count and the long-term pool state reset on their own
			// fixed periods.
			if(totalNum % data.getMaxLimitNum() == 0) {
				roleNum = 0;
			}
			if(totalNum != 0 && totalNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) {
				purpleNum = 0;
			}
			if(totalNum != 0 && totalNum % RecruitConstants.RECRUIT_POOL_LIMIT_NUM == 0) {
				limitItem.reset();
			}
		}

		// Validates that every reward can be given before the cost is taken, so a failure here
		// costs the player nothing.
		short code = DropUtil.checkGive(user, items);
		if (code != 0) {
			return code;
		}

		// lost
		int operaType = getRecruitOperaType(config, config.getNum());
		DropUtil.lost(user, consume, operaType);
		// update
		playerData.setRoleNum(roleNum);
		playerData.setTotalNum(totalNum);
		playerData.setFloorsNum(floorsNum);
		playerData.setPurpleNum(purpleNum);
		playerData.setPurpleCount(purpleCount);
		playerLimitTimeRecruitProvider.updateDB(playerData);
		if(limitItem.isUpdate()) {
			PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
		}

		// LimitTimeRecruitResponse
		S2CRecruitMsg.LimitTimeRecruitResponse.Builder builder = S2CRecruitMsg.LimitTimeRecruitResponse.newBuilder();
		// Items are reported after any pity overwrite, so the client sees the role that replaced
		// the original drop.
		builder.setRecruitNum(playerData.getTotalNum());
		builder.setCountfloorsNum(floorsNum);
		for (DropItem item : items) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(item.getType());
			bl.setItemId(item.getId());
			bl.setNumber(item.getNumber());
			builder.addItems(bl);
		}
		// PlayerRecruitRecord
		PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
		// Granting is done by PlayerRecruitHelper.giveItems. A positive return is added to the
		// reply as a separate decompose entry of type 15.
		int fate = PlayerRecruitHelper.getDefault().giveItems(user, config, playerRecruitRecord, items, operaType);

		if (fate > 0) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(15);
			bl.setItemId(0);
			bl.setNumber(fate);
			builder.addDecomposes(bl);
		}
		builder.setRid(recruitId);

		CmdUtils.sendCMD(user, new CommandMessage(1807, builder.build().toByteArray()));

		return 0;
	}
	
	/**
	 * 限時卡池第一次抽卡
	 * @param user
	 */
	public void firstLimitTime(IUser user) {
		// Sets the first-recruit flag at most once; repeated calls do not write to the DB. The
		// flag is reported as firstStatus in the snapshot.
		PlayerLimitTimeRecruit playerData = playerLimitTimeRecruitProvider.get(user.getId());
		if(!playerData.isFirstRecruit()) {
			playerData.setFirstRecruit(true);
			playerLimitTimeRecruitProvider.updateDB(playerData);
		}
	}

	/**
	 * 切换限时卡池英雄
	 * 
	 * @param user
	 * @param roleId
	 * @return
	 */
	public short changeLimitTimeRole(IUser user, int roleId) {
		LimitTimeRecruit data = limitTimeRecruitProvider.getCurActivity();
		if (data == null || data.isEnd(user)) {
			return 1794;
		}

		// notRole
		if (data.getRate(roleId) <= 0) {
			// Only roles with a positive rate in the current activity can be chosen, matching the
			// check limitTimeRecruit applies before pulling.
			return 1797;
		}

		PlayerLimitTimeRecruit playerData = playerLimitTimeRecruitProvider.get(user.getId());
		playerData.setCurRoleId(roleId);
		playerLimitTimeRecruitProvider.updateDB(playerData);
		// ChangeLimitTimeRecruitRoleResponse
		S2CRecruitMsg.ChangeLimitTimeRecruitRoleResponse.Builder builder = S2CRecruitMsg.ChangeLimitTimeRecruitRoleResponse.newBuilder();
		builder.setCurRoleId(roleId);
		// numInfos
		Map<Integer, Resource[]> numRewardMap = data.getNumRewardMap();
		// Only role-choice rewards are resent, since they are the only entries whose shown role
		// depends on the current choice.
		if(!numRewardMap.isEmpty()) {
			int status = 0;
			Resource resource = null;
			for(Map.Entry<Integer, Resource[]> entry : numRewardMap.entrySet()) {
				resource = entry.getValue()[0];
				status = playerData.getNumStatus(entry.getKey());
				// 选择英雄
				if(resource.type == 2 && resource.id == 0) {
					S2CRecruitMsg.LimitTimeRecruitNumInfo.Builder bl = S2CRecruitMsg.LimitTimeRecruitNumInfo.newBuilder();
					bl.setNum(entry.getKey());
					S2CGeneralMsg.RewardItem.Builder ibl = S2CGeneralMsg.RewardItem.newBuilder();
					ibl.setItemId(status > 0 ? status : playerData.getCurRoleId());
					ibl.setType(resource.type);
					ibl.setNumber(resource.number);
					bl.setRewards(ibl);
					bl.setStatus(status > 0 ? 1 : status);
					builder.addNumInfos(bl);
				}
			}
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(1808, builder.build().toByteArray()));

		return 0;
	}

	/**
	 * 限时卡池领取每日奖励
	 * 
	 * @param user
	 * @return
	 */
	public short receiveLimitTimeDaily(IUser user) {
		PlayerLimitTimeRecruit playerData = playerLimitTimeRecruitProvider.get(user.getId());
		// Already claimed when the last claim time is at or after the latest reset time, so one
		// claim is allowed per reset period.
		if (playerData.getDailyRewardTime() != null && playerData.getDailyRewardTime().getTime() >= ResetTimeUtil.getResetTime()) {
			return 22;
		}

		LimitTimeRecruit data = limitTimeRecruitProvider.getCurActivity();
		if (data == null || data.isEnd(user)) {
			return 1794;
		}

		// get
		int day = ResetTimeUtil.getCountDay(data.getBeginTime(user));
		Resource[] resources = data.getDailyReward(day);
		if (resources == null) {
			logger.error("cur day : {}, {}", user.getId(), day);
			return 1798;
		}

		// update
		playerData.setDailyRewardTime(new Date());
		playerLimitTimeRecruitProvider.updateDB(playerData);

		// give
		DropUtil.give(user, resources, 1807, (byte) 127);
		// send
		sendDailyRewardMsg(user, true);

		return 0;
	}

	/**
	 * Pushes the daily-claimed flag alone; receiveLimitTimeDaily sends it with true after a
	 * successful claim.
	 */
	public void sendDailyRewardMsg(IUser user, boolean dailyReward) {
		S2CRecruitMsg.ReceiveLimitTimeRecruitDailyResponse.Builder builder = S2CRecruitMsg.ReceiveLimitTimeRecruitDailyResponse.newBuilder();
		builder.setDailyReward(dailyReward);
		CmdUtils.sendCMD(user, new CommandMessage(1809, builder.build().toByteArray()));
	}

	/**
	 * 限时卡池领取抽卡次数奖励
	 * 
	 * @param user
	 * @param num
	 * @return
	 */
	public short receiveLimitTimeNum(IUser user, int num) {
		PlayerLimitTimeRecruit playerData = playerLimitTimeRecruitProvider.get(user.getId());
		// num is a pull-count threshold; it must not exceed the player's total pulls in this
		// activity, and its status must still be 0 (unclaimed).
		if (playerData.getTotalNum() < num) {
			return 1800;
		}

		if (playerData.getNumStatus(num) != 0) {
			return 13;
		}

		LimitTimeRecruit data = limitTimeRecruitProvider.getCurActivity();
		if (data == null || data.isEnd(user)) {
			return 1794;
		}

		// getResources
		Resource[] resources = data.getNumRewardMap().get(num);
		if (resources == null) {
			return 1799;
		}
		// Status is 1 for plain rewards. For a role-choice reward it becomes the granted role id,
		// e.g. threshold 100 with (type 2, id 0) and chosen role 3005 stores 3005 and gives role
		// 3005.
		int status = 1;
		// config roleId info selectRoleId
		int curRoleId = playerData.getCurRoleId();
		// items
		List<DropItem> items = ItemUtil.toItems(resources);
		// is select role
		for (DropItem item : items) {
			if (item.getType() == 2 && item.getId() == 0) {
				// not select role id
				if (curRoleId <= 0) {
					return 1795;
				} else {
					item.setId(curRoleId);
					status = curRoleId;
				}
			}
		}

		// update
		playerData.updateNumStatus(num, status);
		playerLimitTimeRecruitProvider.updateDB(playerData);
		// give
		DropUtil.give(user, items, 1808, (byte) 127);
		// response
		S2CRecruitMsg.ReceiveLimitTimeRecruitNumResponse.Builder builder = S2CRecruitMsg.ReceiveLimitTimeRecruitNumResponse.newBuilder();
		builder.setNum(num);
		builder.setStatus(1);

		CmdUtils.sendCMD(user, new CommandMessage(1810, builder.build().toByteArray()));

		return 0;
	}

	/**
	 * 限时抽角色礼包
	 * 
	 * @param user
	 */
	public void getLimitGiftMsg(IUser user) {
		LimitTimeRecruitGift data = limitTimeRecruitGiftProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return;
		}
		getLimitGiftMsg(user, data);
	}

	/**
	 * 限时抽角色礼包
	 * 
	 * @param user
	 */
	public void getLimitGiftMsg(IUser user, LimitTimeRecruitGift data) {
		// Uses the same switch and function check as the pool snapshot, while buyGift checks
		// switch 2409 instead.
		if (!ServerSwitchManager.getDefault().isOpen(2104)
				|| !isFuncOpen(user)) {
			return;
		}
		PlayerLimitTimeRecruitGift giftData = playerLimitTimeRecruitGiftProvider.get(user.getId());
		// Same activity matching as the pool record: a changed id resets earlier gift counts, and
		// the DB is written only on change.
		if (giftData.getActivityId() != data.getId()) {
			if (giftData.getActivityId() > 0) {
				giftData.reset();
			}
			giftData.setActivityId(data.getId());
			playerLimitTimeRecruitGiftProvider.updateDB(giftData);
		}
		
		// GetLimitRecruitGiftMsg
		S2CRecruitMsg.GetLimitRecruitGiftMsg.Builder builder = S2CRecruitMsg.GetLimitRecruitGiftMsg.newBuilder();
		builder.setRoleId(data.getRoleId());
		builder.setEndTime(data.getEndTime(user).getTime());
		// addInfos
		Map<Integer, LimitTimeRecruitGiftItem> itemMap = data.getItemMap();
		if(itemMap != null && !itemMap.isEmpty()) {
			// LimitRecruitGiftInfo
			S2CRecruitMsg.LimitRecruitGiftInfo.Builder bl = null;
			// rewards
			Resource[] resources = null;
			Integer buyNum = null;
			Map<Integer, Integer> numMap = null;
			for(LimitTimeRecruitGiftItem item : itemMap.values()) {
				bl = S2CRecruitMsg.LimitRecruitGiftInfo.newBuilder();
				bl.setId(item.getId());
				bl.setName(item.getName());
				bl.setNumber(item.getNumber());

				// Items of type 1 count in the daily map, all others in the per-activity map;
				// buyGift and completeGift pick the map the same way.
				if(1 == item.getType()) {
					numMap = giftData.getDailyGiftMap();
				} else {
					numMap = giftData.getNumMap();
				}
				buyNum = numMap.get(item.getId());
				bl.setBuyNum(buyNum == null ? 0 : buyNum.intValue());
				
				bl.setRechargeId(item.getRechargeId());
				bl.setResType(item.getResType());
				bl.setPrice(item.getResPrice());
				bl.setSort(item.getSort());
				bl.setType(item.getType());
				resources = item.getResources();
				if(resources != null) {
					for(Resource resource : resources) {
						bl.addRewards(resource.buildResMsg());
					}
				}
				builder.addInfos(bl);
			}
		}

		CmdUtils.sendCMD(user, (short) 1817, builder.build().toByteArray());
	}
	
	/**
	 * 购买礼包
	 * @param user
	 * @param priceType
	 * @param giftType
	 * @param giftId
	 * @param operaType
	 * @param couponId
	 * @return
	 */
	public short buyGift(IUser user, int priceType, int giftType, int giftId, int operaType, int couponId) {
		if(!ServerSwitchManager.getDefault().isOpen(2409)) {
			return 10;
		}
		
		LimitTimeRecruitGift data = limitTimeRecruitGiftProvider.getCurActivity();
		if(data == null || data.isEnd(user)) {
			return 1806;
		}
		
		LimitTimeRecruitGiftItem item = data.getItem(giftId);
		if(item == null) {
			return 1807;
		}
		
		PlayerLimitTimeRecruitGift giftData = playerLimitTimeRecruitGiftProvider.get(user.getId());
		Map<Integer, Integer> numMap = null;
		if (1 == item.getType()) {
			numMap = giftData.getDailyGiftMap();
		} else {
			numMap = giftData.getNumMap();
		}
		Integer buyNum = numMap.get(item.getId());
		// A purchase limit of 0 means unlimited; otherwise the stored count must still be below
		// the limit.
		if(item.getNumber() != 0 && buyNum != null && buyNum.intValue() >= item.getNumber()) {
			return 1808;
		}
		
		if(item.getResources() == null) {
			return 3;
		}
		
		// 资源购买
		if(item.getRechargeId() == 0) {
			// A resource gift with neither a purchase limit nor a price is rejected.
			if(item.getNumber() == 0 &&  item.getResPrice() == 0) {
				return 1;
			}
			
			// checkLost
			short code = item.getResPrice() <= 0 ? 0 : DropUtil.checkLost(user, item.getResType(), item.getResPrice());
			if (code != 0) {
				return code;
			}
			// 购买数量
			buyNum = buyNum == null ? 1 : buyNum.intValue() + 1;
			numMap.put(item.getId(), buyNum);
			if (1 == item.getType()) {
				giftData.setDailyGiftMap(numMap);
			} else {
				giftData.setNumMap(numMap);
			}
			playerLimitTimeRecruitGiftProvider.updateDB(giftData);
			// sendLimitGiftNumMsg
			sendLimitGiftNumMsg(user, giftId, buyNum);
			// lost
			DropUtil.lost(user, item.getResType(), item.getResPrice(), operaType);
			// give
			DropUtil.give(user, item.getResources(), operaType, (byte) 1);
			
			return 0;
		} else { // 直购
			return RechargeHelper.getDefault().requestPay(user, priceType, item.getRechargeId(), giftType, giftId, couponId);
		}
	}
	
	/**
	 * 完成购买礼包
	 * 
	 * @param user
	 * @param rewards
	 * @param order
	 * @param chLog
	 */
	public void completeGift(IUser user, List<DropItem> rewards, RechargeOrder order, JSONObject chLog) {
		// The paid order carries the gift id in its other-id field. Each early return below leaves
		// the rewards list unchanged and the count unchanged.
		int giftId = order.getOtherId();
		LimitTimeRecruitGift data = limitTimeRecruitGiftProvider.getCurActivity();
		if(data == null || data.isEnd(user)) {
			logger.info("limit recruit gift end : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}
		
		LimitTimeRecruitGiftItem item = data.getItem(giftId);
		if(item == null) {
			logger.info("limit recruit gift not found : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		}
		
		PlayerLimitTimeRecruitGift giftData = playerLimitTimeRecruitGiftProvider.get(user.getId());
		Map<Integer, Integer> numMap = null;
		if (1 == item.getType()) {
			numMap = giftData.getDailyGiftMap();
		} else {
			numMap = giftData.getNumMap();
		}
		Integer buyNum = numMap.get(item.getId());
		// An order over the limit gives no gift rewards; its finish record, if present, gets
		// delivery status 2.
		if(item.getNumber() > 0 && buyNum != null && buyNum.intValue() >= item.getNumber()) {
			logger.info("limit recruit gift num limit : {}, {}, {}, {}, {}", user.getId(), giftId, order.getId(), item.getNumber(), buyNum);
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if (finish != null) {
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
			return;
		}
		
		// rewards
		if(item.getResources() == null) {
			logger.info("limit recruit gift not found rewards : {}, {}, {}", user.getId(), giftId, order.getId());
			return;
		} else {
			// Gift rewards are only merged into the caller's rewards list; this method does not
			// give them itself.
			ItemUtil.mergeResToItem(rewards, item.getResources());
		}

		// 购买数量
		buyNum = buyNum == null ? 1 : buyNum.intValue() + 1;
		numMap.put(item.getId(), buyNum);
		if (1 == item.getType()) {
			giftData.setDailyGiftMap(numMap);
		} else {
			giftData.setNumMap(numMap);
		}
		playerLimitTimeRecruitGiftProvider.updateDB(giftData);
		
		// sendLimitGiftNumMsg
		sendLimitGiftNumMsg(user, giftId, buyNum);
		
		// Tags the recharge log with the activity id and activity type 19.
		chLog.put("activity_id", data.getId());
		chLog.put("activity_type", (short) 19);
	}
	
	/**
	 * 发送礼包购买数量变动
	 * @param user
	 * @param giftId
	 * @param number
	 */
	private void sendLimitGiftNumMsg(IUser user, int giftId, int number) {
		S2CRecruitMsg.UpdateLimitRecruitGiftMsg.Builder builder = S2CRecruitMsg.UpdateLimitRecruitGiftMsg.newBuilder();
		builder.setId(giftId);
		builder.setBuyNum(number);
		CmdUtils.sendCMD(user, new CommandMessage(1818, builder.build().toByteArray()));
	}
	
	/**
	 * 根据礼包获取获取充值配置
	 * @param giftId
	 * @return
	 */
	public RechargeConfig getRechargeConfigByLimitGift(int giftId) {
		// Returns null when there is no current activity or the gift id is unknown; unlike
		// buyGift, it does not check whether the activity has ended.
		LimitTimeRecruitGift data = limitTimeRecruitGiftProvider.getCurActivity();
		if(data == null) {
			return null;
		}
		LimitTimeRecruitGiftItem item = data.getItem(giftId);
		if(item == null) {
			return null;
		}
		return RechargeConfigProvider.getDefault().get(item.getRechargeId());
	}

	/**
	 * 抽卡操作类型
	 * @param config
	 * @param number
	 * @return
	 */
	private int getRecruitOperaType(RecruitConfig config, int number) {
		// Pull operation type by count: above 1 gives 1812 and exactly 1 gives 1811. Any
		// non-type-8 config gets -1, which limitTimeRecruit never passes in since it rejects those
		// configs earlier.
		if (config.getType() == 8) {
			if (number > 1) {
				return 1812;
			} else {
				return 1811;
			}
		}
		
		return -1;
	}
}
