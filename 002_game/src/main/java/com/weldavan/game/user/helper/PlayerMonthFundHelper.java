/*
 * Runs a player's month fund: it sends fund state to the client, checks a purchase before handing
 * it to the recharge flow, marks the fund bought when the recharge finishes, pays out daily
 * rewards one day at a time or all at once, and stores the player's pick for optional rewards.
 * Each method loads the player's PlayerMonthFund records from the provider, changes the
 * receive-day list or gift map, and saves the record with updateDB before sending any reply.
 * choiceIndex stores a 1-based pick that the claim methods turn into a 0-based array index. Every
 * push to the client is gated by isOpenMonth.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.monthfund.MonthFundConfig;
import com.weldavan.game.db.data.monthfund.MonthFundConfigProvider;
import com.weldavan.game.db.data.monthfund.MonthFundRewardsConfig;
import com.weldavan.game.db.data.monthfund.MonthFundRewardsConfigProvider;
import com.weldavan.game.db.user.monthfund.PlayerMonthFund;
import com.weldavan.game.db.user.monthfund.PlayerMonthFundProvider;
import com.weldavan.game.db.user.recharge.PlayerContract;
import com.weldavan.game.db.user.recharge.PlayerContractProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CMonthFundMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerContractSet;
import com.weldavan.game.user.set.PlayerMonthFundSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerMonthFundHelper extends LogicService {

	/**
	 * Shared instance returned by getDefault.
	 */
	private static final PlayerMonthFundHelper DEFAULT = new PlayerMonthFundHelper();
	
	public static PlayerMonthFundHelper getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private PlayerMonthFundProvider playerMonthFundProvider = PlayerMonthFundProvider.getDefault();
	private MonthFundConfigProvider monthFundConfigProvider = MonthFundConfigProvider.getDefault();
	private MonthFundRewardsConfigProvider monthFundRewardsConfigProvider = MonthFundRewardsConfigProvider.getDefault();

	/**
	 * 推送月基金信息
	 * @param user
	 */
	public void sendMonthFundMsg(IUser user) {
		// Nothing is pushed unless the function is open and the account is old enough.
		if (!isOpenMonth(user)) {
			return;
		}
		PlayerMonthFundSet set = playerMonthFundProvider.get(user.getId());
		S2CMonthFundMsg.GetMonthFundMsg.Builder builder = S2CMonthFundMsg.GetMonthFundMsg.newBuilder();
		for (PlayerMonthFund fund : set.values()) {
			// Funds that are not open are skipped, and so are funds with no end time, because the
			// message time is read from the end time.
			if (!fund.isOpen() || fund.getEndTime() == null) {
				continue;
			}
			// Counts days from the fund start with getCountDay, the same measure receiveRewards
			// uses to decide which days can be claimed.
			int day = ResetTimeUtil.getCountDay(fund.getStartTime());
			S2CMonthFundMsg.MonthFundInfo.Builder iBuilder = S2CMonthFundMsg.MonthFundInfo.newBuilder();
			iBuilder.setDay(day);
			iBuilder.setIsActive(fund.isActive());
			iBuilder.setType(fund.getType());
			iBuilder.setRound(fund.getRound());
			iBuilder.addAllReceiveDays(fund.getReceiveDayList());
			iBuilder.setTime(fund.getEndTime().getTime());
			// Each gift map entry maps a reward day to the 1-based option stored by choiceIndex.
			for (Map.Entry<Integer, Integer> map : fund.getGiftMap().entrySet()) {
				S2CMonthFundMsg.MonthFundIndex.Builder dBuilder = S2CMonthFundMsg.MonthFundIndex.newBuilder();
				dBuilder.setDay(map.getKey());
				dBuilder.setIndex(map.getValue());
				iBuilder.addIndexInfo(dBuilder);
			}
			builder.addInfo(iBuilder);
		}
		// If no fund qualified, no message is sent at all, rather than an empty list.
		if (builder.getInfoCount() == 0) {
			return;
		}
		CommandMessage cmdMessage = new CommandMessage(14433, builder.build().toByteArray());
		CmdUtils.sendCMD(user, cmdMessage);
	}

	/**
	 * 购买月基金
	 * @param user
	 * @param priceType
	 * @param giftType
	 * @param giftId
	 * @param couponId
	 * @return
	 */
	public short buyGift(IUser user, int priceType, int giftType, int giftId, int couponId) {
		// Returns 3 for a missing config or fund record, 14434 when the linked contract is absent
		// or expired, 21 before the fund's open time, and 14433 when it is already active;
		// otherwise it returns the result of requestPay.
		MonthFundConfig config = MonthFundConfigProvider.getDefault().get(giftId);
		if (config == null) {
			return 3;
		}
		PlayerContractSet playerContractSet = PlayerContractProvider.getDefault().get(user.getId());
		PlayerContract pc = playerContractSet.get(config.getContractId());
		// An end time equal to the current time already counts as expired.
		if (pc == null || pc.getEndTime() == null || pc.getEndTime().getTime() <= System.currentTimeMillis()) {
			return 14434;
		}
		PlayerMonthFundSet playerMonthFundSet = PlayerMonthFundProvider.getDefault().get(user.getId());
		PlayerMonthFund monthFund = playerMonthFundSet.get(config.getType());
		if (monthFund == null) {
			return 3;
		}
		
		if (monthFund.getOpenTime().getTime() > System.currentTimeMillis()) {
			return 21;
		}
		
		if (monthFund.isActive()) {
			return 14433;
		}
		
		return RechargeHelper.getDefault().requestPay(user, priceType, config.getRechargeId(), 
				giftType, giftId, couponId);
	}

	/**
	 * 购买月基金，充值完成
	 * @param user
	 * @param order
	 * @param rewards
	 */
	public void rechargeFinish(IUser user, RechargeOrder order, List<DropItem> rewards) {
		// The order's otherId is looked up as a month fund config id; a config without resources
		// is treated as missing.
		MonthFundConfig config = monthFundConfigProvider.get(order.getOtherId());
		if (config == null || config.getResources() == null) {
			logger.error("not found config : {}, {}", user.getId(), order.getOtherId());
			return;
		}
		PlayerMonthFundSet playerMonthFundSet = playerMonthFundProvider.get(user.getId());
		PlayerMonthFund monthFund = playerMonthFundSet.get(config.getType());
		// A repeat purchase is not delivered again: the finish record, if found, gets delivery
		// status 2 and nothing is added to rewards.
		if (monthFund.isActive()) {//已经购买过了
			RechargeFinish rechargeFinish = RechargeProvider.getDefault().getFinish(order.getId());
			if (rechargeFinish != null) {
				rechargeFinish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(rechargeFinish);
			}else {
				logger.error("not found order : {}, {}", user.getId(), order.getOtherId());
			}
			return;
		}
		// Records the buy time and saves it, then appends the config resources to the caller's
		// rewards list; this method only fills the list and does not grant the items itself.
		monthFund.setBuyTime(new Date());
		playerMonthFundProvider.updateDB(monthFund);
		rewards.addAll(ItemUtil.toItems(config.getResources()));
		// Pushes the updated state so the client sees the purchase.
		sendMonthFundMsg(user);
	}
	
	/**
	 * 领取天数奖励
	 * @param user
	 * @param id
	 * @return
	 */
	public short receiveRewards(IUser user, int id) {
		// Returns 3 for a missing config, a missing record or a round mismatch, 14434 if the fund
		// is not bought, 22 for a future day, 13 for a day already claimed, and 0 on success.
		MonthFundRewardsConfig rewardsConfig = monthFundRewardsConfigProvider.get(id);
		if (rewardsConfig == null) {
			return 3;
		}
		PlayerMonthFundSet set = playerMonthFundProvider.get(user.getId());
		PlayerMonthFund monthFund = set.get(rewardsConfig.getType());
		// The config's round must match the fund's current round, so configs from other rounds
		// cannot be claimed.
		if (monthFund == null || rewardsConfig.getRound() != monthFund.getRound()) {
			return 3;
		}
		
		if (!monthFund.isActive()) {
			return 14434;
		}
		int day = ResetTimeUtil.getCountDay(monthFund.getStartTime());
		// For example, if getCountDay returns 3, days 1 to 3 can be claimed and day 4 returns 22.
		if (rewardsConfig.getDay() > day) {
			return 22;
		}
		
		List<Integer> receiveDayList = monthFund.getReceiveDayList();
		if (receiveDayList.contains(rewardsConfig.getDay())) {
			return 13;
		}
		
		// The day is added to the record's own list before the rewards are built;
		// setReceiveDayList and updateDB then save it.
		receiveDayList.add(rewardsConfig.getDay());
		
		List<DropItem> rewards = null;
		if (rewardsConfig.isOptional()) {
			rewards = new ArrayList<>();
			
			Map<Integer, Integer> giftMap = monthFund.getGiftMap();
			Integer index = giftMap.get(rewardsConfig.getDay());
			// The stored pick is 1-based; a missing pick or one above the option count falls back
			// to the first option. With 3 options, a stored 2 gives array index 1 and a stored 5
			// gives index 0.
			if (index == null || index > rewardsConfig.getResources().length) {
				index = 0;
			}else {
				index -= 1;
			}
			rewards.add(rewardsConfig.getResources()[index].toDropItem());
		}else {
			rewards = ItemUtil.toItems(rewardsConfig.getResources());
		}
		
		monthFund.setReceiveDayList(receiveDayList);
		// Saves the claim before the items are given.
		playerMonthFundProvider.updateDB(monthFund);
		DropUtil.give(user, rewards, 14433, (byte)1);
		
		S2CMonthFundMsg.ReceiveMonthFundMsg.Builder builder = S2CMonthFundMsg.ReceiveMonthFundMsg.newBuilder();
		builder.setType(rewardsConfig.getType());
		builder.setDay(rewardsConfig.getDay());
		CommandMessage cmdMessage = new CommandMessage(14434, builder.build().toByteArray());
		CmdUtils.sendCMD(user, cmdMessage);
		
		return 0;
	}

	/**
	 * 一键领取天数奖励
	 * @param user
	 * @param type
	 * @return
	 */
	public short oneKeyReceiveRewards(IUser user, byte type) {
		PlayerMonthFundSet set = playerMonthFundProvider.get(user.getId());
		PlayerMonthFund monthFund = set.get(type);
		if (monthFund == null) {
			return 3;
		}
		
		if (!monthFund.isActive()) {
			return 14434;
		}
		// Loads every reward config for this fund type and its current round.
		Map<Integer, MonthFundRewardsConfig> configMap = monthFundRewardsConfigProvider.get(type, monthFund.getRound());
		if (configMap == null || configMap.isEmpty()) {
			return 3;
		}
		
		List<Integer> receiveDayList = monthFund.getReceiveDayList();
		Map<Integer,Integer> giftMap = monthFund.getGiftMap();
		// The current day here is getIntervalDay plus one, so on the start day itself (interval 0)
		// only day 1 is reachable.
		int day = ResetTimeUtil.getIntervalDay(monthFund.getStartTime()) + 1;
		
		List<DropItem> rewards = new ArrayList<>();
		List<Integer> daylist = new ArrayList<>();
		Integer index = null;
		// Collects every reachable day not yet claimed: one chosen option for optional days, all
		// resources otherwise.
		for (MonthFundRewardsConfig config : configMap.values()) {
			if (config.getDay() > day) {
				continue;
			}
			if (receiveDayList.contains(config.getDay())) {
				continue;
			}
			daylist.add(config.getDay());
			// The pick is read for every config but only used for optional ones.
			index = giftMap.get(config.getDay());
			if (config.isOptional()) {
				if (index == null || index > config.getResources().length) {
					index = 0;
				}else {
					index -= 1;
				}
				rewards.add(config.getResources()[index].toDropItem());
			}else {
				rewards.addAll(ItemUtil.toItems(config.getResources()));
			}
		}
		// If nothing was collected, returns 22 without saving anything.
		if (rewards.isEmpty()) {
			return 22;
		}
		receiveDayList.addAll(daylist);
		monthFund.setReceiveDayList(receiveDayList);
		
		playerMonthFundProvider.updateDB(monthFund);
		DropUtil.give(user, rewards, 14433, (byte)1);
		
		S2CMonthFundMsg.OnekeyReceiveMonthFundMsg.Builder builder = S2CMonthFundMsg.OnekeyReceiveMonthFundMsg.newBuilder();
		builder.setType(type);
		// The reply carries the full claimed-day list, not just the days claimed in this call.
		builder.addAllReceiveDays(receiveDayList);
		CommandMessage cmdMessage = new CommandMessage(14435, builder.build().toByteArray());
		CmdUtils.sendCMD(user, cmdMessage);
		
		return 0;
	}

	/**
	 * 选择奖励
	 * @param user
	 * @param id
	 * @param index
	 * @return
	 */
	public short choiceIndex(IUser user, int id, int index) {
		MonthFundRewardsConfig config = monthFundRewardsConfigProvider.get(id);
		// Only optional configs that have resources accept a pick; anything else returns 3.
		if (config == null || !config.isOptional() || config.getResources() == null) {
			return 3;
		}
		// The pick is 1-based and must fall in 1 to the option count; with 3 options, 1, 2 and 3
		// pass and 0 or 4 return 1.
		if (index <= 0 || config.getResources().length < index) {
			return 1;
		}
		PlayerMonthFundSet set = playerMonthFundProvider.get(user.getId());
		PlayerMonthFund monthFund = set.get(config.getType());
		if (monthFund == null || config.getRound() != monthFund.getRound()) {
			return 3;
		}
		
		// Before purchase any day can be re-picked; once the fund is active, a day already claimed
		// returns 13.
		if (monthFund.isActive()) {
			List<Integer> receiveDayList = monthFund.getReceiveDayList();
			if (receiveDayList.contains(config.getDay())) {
				return 13;
			}
		}
		
		Map<Integer, Integer> giftMap = monthFund.getGiftMap();
		// Overwrites any earlier pick for that day.
		giftMap.put(config.getDay(), index);
		monthFund.setGiftMap(giftMap);
		
		playerMonthFundProvider.updateDB(monthFund);
		
		S2CMonthFundMsg.ChoiceIndexResponse.Builder builder = S2CMonthFundMsg.ChoiceIndexResponse.newBuilder();
		builder.setDay(config.getDay());
		builder.setType(config.getType());
		builder.setIndex(index);
		
		CommandMessage cmdMessage = new CommandMessage(14436, builder.build().toByteArray());
		CmdUtils.sendCMD(user, cmdMessage);
		return 0;
	}

	@Override
	public int getOpenId() {
		return 158;
	}

	@Override
	public int getSWeight() {
		return 4001401;
	}

	@Override
	public void openTrigger(IUser user) {
		// check runs before the push, so any records it prepares for the user are included in the
		// first message.
		playerMonthFundProvider.check(user);
		sendMonthFundMsg(user);
	}
	
	@Override
	public void loginMsg(IUser user) {
		// Resends the full fund state on every login.
		sendMonthFundMsg(user);
	}
	
	/**
	 * 是否开启月基金活动
	 * @param user
	 * @return
	 */
	public boolean isOpenMonth(IUser user) {
		// Both conditions are required: the function must be open, and the account's day count
		// since creation must reach MONTH_FUND_OPEN_DAY.
		if (isFuncOpen(user)
				&& ResetTimeUtil.getCountDay(user.getCreateTime()) >= SysActConstants.MONTH_FUND_OPEN_DAY) {
			return true;
		}
		return false;
	}
}
