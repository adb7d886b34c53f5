/*
 * Keeps each player's weekly gift set in step with a shared week number and week end time (in
 * seconds). That pair is cached in weekMsg, stored as a comma string under key 1101, and moved on
 * by acrossDay when the end time is reached. Every client update goes through sendDayGiftMsg,
 * which first runs tryResetDayGift: day rollover through acrossDayAction, resetting expired or
 * wrong-week gifts, and mailing rewards owed but not claimed. Recharge callbacks mark gifts bought
 * through updateState, and receiveGift turns state 1 gifts into state 2 and grants their items.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.gift.DayGiftConfig;
import com.weldavan.game.db.data.gift.DayGiftConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.gift.PlayerDayGift;
import com.weldavan.game.db.user.gift.PlayerDayGiftProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.GiftConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerDayGiftSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PlayerDayGiftHelper extends LogicService{
	/**
	 * One shared instance, so every caller sees the same weekMsg array.
	 */
	private static final PlayerDayGiftHelper DEFAULT = new PlayerDayGiftHelper();
	
	/**
	 * @return 返回Default
	 */
	public static PlayerDayGiftHelper getDefault() {
		return DEFAULT;
	}
	
	private PlayerDayGiftProvider playerDayGiftProvider = PlayerDayGiftProvider.getDefault();
	private DayGiftConfigProvider dayGiftConfigProvider = DayGiftConfigProvider.getDefault();
	
	/** 当前周数及本周结束时间(秒) */
	private int[] weekMsg;
	
	/**
	 * Loads the stored pair. When the stored value parses to no numbers, it derives a starting
	 * week with openDay fixed at 1 and writes the pair back, so later loads reuse it. With maxWeek
	 * 4: dw = 0 and md = 1, so curweek = 1. With maxWeek 1: dw = 1 and md = 0, so curweek = 1.
	 */
	public void initWeekMsg() {
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(1101);
		int[] weekMsg = StringUtil.parseArrayByInt(keyValue.getValue(),"\\,");
		if(weekMsg.length <=0 ) {
			int openDay = 1;
			int maxWeek = dayGiftConfigProvider.getMaxWeek();
			int curweek = 1;
			if(maxWeek !=0  && openDay != 0) {
				int dw = openDay / maxWeek;
				int md = openDay % maxWeek;
				if(md == 0){
					curweek = dw;
				}else{
					curweek = dw + 1;
				}
			}
			
			// Folds a week above the maximum back into range, with a remainder of 0 mapping to 1.
			// With maxWeek 4, week 6 gives 2 and week 8 gives 1.
			if(curweek > maxWeek){
				curweek = curweek % maxWeek == 0 ? 1 : curweek % maxWeek;
			}
			// End time is the TimeUtil date for 4:00:00 moved forward by MAX_RECEIVE_DAY, kept as
			// whole seconds in an int.
			Date endTime = TimeUtil.getNextDate(TimeUtil.getDate(4, 0, 0), GiftConstants.MAX_RECEIVE_DAY);
			weekMsg = new int[]{curweek,(int) (endTime.getTime()/1000L)};
			String str = StringUtil.formatArray(weekMsg, ",");
			keyValue.setValue(str);
			KeyValueCache.getDefault().update(keyValue);
		}
		this.weekMsg = weekMsg;
	}
	
	/**
	 * The second null check inside the lock stops threads that were waiting from loading again
	 * after the first one has set weekMsg.
	 */
	public int[] getWeekMsg() {
		if(weekMsg == null) {
			synchronized (this) {
				if(weekMsg == null) {
					initWeekMsg();
				}
			}
		}
		return weekMsg;
	}
	
	/**
	 * Loads first so there is an array to write into, then overwrites both entries in place.
	 * Arrays returned earlier by getWeekMsg therefore see the new values.
	 */
	public void updateWeekMsg(int week, int endTime) {
		getWeekMsg();
		if (weekMsg != null) {
			synchronized (this) {
				weekMsg[0] = week;
				weekMsg[1] = endTime;
				KeyValue keyValue = KeyValueCache.getDefault().findByKey(1101);
				String str = StringUtil.formatArray(weekMsg,",");
				keyValue.setValue(str);
				KeyValueCache.getDefault().update(keyValue);
			}
		}
	}
	
	/**
	 * 发送特权界面奖励信息
	 * @param user
	 */
	public void sendDayGiftMsg(IUser user){
		PlayerDayGiftSet giftSet = playerDayGiftProvider.get(user.getId());
		
		//判断是否初始化
		tryResetDayGift(user,giftSet);

		S2CPrivilegeMsg.GetDayGiftMsg.Builder builder = S2CPrivilegeMsg.GetDayGiftMsg.newBuilder();
		S2CPrivilegeMsg.DayGiftInfo.Builder infoBuilder = null;
		int configId = 0;
		// isBuyTen and time are fields of the whole message, so each gift overwrites them and the
		// last gift iterated decides. Time is the day count to the end time minus one.
		for (PlayerDayGift gift : giftSet.values()) {
			infoBuilder = S2CPrivilegeMsg.DayGiftInfo.newBuilder();
			builder.setIsBuyTen(gift.isBuyTen());
			if(gift.isBuyTen()){
				builder.setTime(TimeUtil.betweenDay4Clock(gift.getEndTime(), new Date()) - 1);
			}
			// configId is the type 0 config of the first gift week that has one, with week 0 read
			// as week 1.
			if(configId == 0){
				DayGiftConfig config = dayGiftConfigProvider.getConfig(gift.getWeek() == 0?1:gift.getWeek(), 0);
				if(config != null){
					configId = config.getId();
				}
			}
			
			infoBuilder.setState(gift.getState());
			infoBuilder.setId(gift.getConfigId());
			builder.addInfo(infoBuilder);
		}
		
		builder.setConfigId(configId);
		CommandMessage msg = new CommandMessage(14376, builder.build().toByteArray());
		CmdUtils.sendCMD(user, msg);
	}

	/**
	 * 玩家每天重置数据
	 * 
	 * @param user
	 * @param giftSet
	 */
	public void tryResetDayGift(IUser user, PlayerDayGiftSet giftSet) {
		// acrossDayAction runs on each gift before the expiry check, so owed rewards are collected
		// from the gift's config and times before reset replaces them.
		int[] msg = this.getWeekMsg();
		if (giftSet.isEmpty()) {
			giftSet.checkInit(user.getId(), msg[0]);
		}
		
		List<DropItem> list = new ArrayList<>();
		int week = msg[0];
		List<PlayerDayGift> deleteList = new ArrayList<PlayerDayGift>();
		for (PlayerDayGift gift : giftSet.values()) {
			list = acrossDayAction(user,gift, list);
			
			// An expired gift is reset to the current week's config for its type. Without such a
			// config, it is skipped and left as is.
			if (gift.getEndTime() != null && gift.getEndTime().getTime() <= System.currentTimeMillis()) {
				DayGiftConfig config = dayGiftConfigProvider.getConfig(week, gift.getType());
				if (config == null){
					deleteList.add(gift);
					continue;
				}
				
				gift.reset(config);
				
				playerDayGiftProvider.updateDB(gift);
			}
		}
		
		// This pass moves gifts from another week to the current week even when they have not
		// expired. When giftSet.isBuyTen() is true, it changes nothing.
		boolean isBuyTen = giftSet.isBuyTen();
		for (PlayerDayGift gift : giftSet.values()) {
			if(!isBuyTen && gift.getWeek() != week ){
				DayGiftConfig config = dayGiftConfigProvider.getConfig(week, gift.getType());
				if (config == null){
					continue;
				}
				
				gift.reset(config);
				
				playerDayGiftProvider.updateDB(gift);
			}
		}
		
		// 未领取的奖励以邮件形式发送
		if (!list.isEmpty()) {
			// Everything owed, across all gifts, goes out as one mail built with 24 and 2401.
			String rewards = ItemUtil.formatItems(list);
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 24, user.getId(), 2401, rewards);
		}
	}
	
	/**
	 * 充值成功回调函数
	 * @param user
	 * @param order
	 * @param list
	 */
	public void rechargeFinish(IUser user,RechargeOrder order,List<DropItem> list){
		// The order's other id is the gift config id. Its resources are appended to the caller's
		// list before updateState runs. A nonzero result sets the finish record's delivery status
		// to 2.
		DayGiftConfig dayGiftConfig = dayGiftConfigProvider.get(order.getOtherId());
		if(dayGiftConfig == null||dayGiftConfig.getResouce() == null){
			return ;
		}
		
		for (Resource resource : dayGiftConfig.getResouce()) {
			DropItem dropItem = new DropItem(resource.type,resource.id,resource.number);
			list.add(dropItem); 
		}
		short code = updateState(user,order.getOtherId());
		if(code != 0) {
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if(finish != null) {
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
		}
	}
	
	
	/**
	 * 激活某个礼包或者购买十连抽
	 * @param user 
	 * @param giftId 配置表ID
	 */
	public short updateState(IUser user, int giftId){
		// Returns 3 for an unknown config, 14376 when activation is refused, and 0 after pushing
		// fresh state to the client.
		DayGiftConfig dayGiftConfig = dayGiftConfigProvider.get(giftId);
		PlayerDayGiftSet giftSet = playerDayGiftProvider.get(user.getId());
		if(dayGiftConfig == null){
			return 3;
		}
		//购买十连抽
		if(dayGiftConfig.getStageId() == 0){
			DayGiftConfig config = null;
			for (PlayerDayGift gift : giftSet.values()) {
				if(gift.isBuyTen()){
					return 14376;
				}
				
				config = dayGiftConfigProvider.get(gift.getConfigId());
				if(config.getRechargeId() == 0){
					continue;
				}
				
				gift.setState((byte)1);
				gift.setBuyTen(true);
				gift.setEndTime(TimeUtil.getNextDate(TimeUtil.getDate(4, 0, 0), GiftConstants.MAX_RECEIVE_DAY));
				gift.setStartTime(new Date());
				
				playerDayGiftProvider.updateDB(gift);
			}
		}
		else{
			// Other configs pick the gift by type and accept it only at state 0, setting state 2
			// and receive time now.
			PlayerDayGift gift = giftSet.get(dayGiftConfig.getType());
			if(gift == null ){
				return 14376;
			}
			if(gift.getState() != 0){
				return 14376;
			}
			gift.setState((byte)2);
			gift.setReceiveTime(new Date());
			playerDayGiftProvider.updateDB(gift);
		}
		
		//发送信息
		sendMsg(user);
		
		return 0;
	}
	
	/**
	 * 领取每日礼包
	 * @param user
	 * @param id 为0表示全部领取
	 */
	public short receiveGift(IUser user,int id){
		// Returns 3 for an unknown id, 7 when the gift is not at state 1, and otherwise 0.
		PlayerDayGiftSet giftSet = playerDayGiftProvider.get(user.getId());
		
		//领取全部
		if(id == 0){
			// Id 0 claims every state 1 gift with a known config, merging all resources into one
			// list for a single grant with source 14378.
			DayGiftConfig config = null;
			List<DropItem> list = new ArrayList<>();
			for (PlayerDayGift gift : giftSet.values()) {
				
				if(gift.getState() != 1){
					continue;
				}
				
				config = dayGiftConfigProvider.get(gift.getConfigId());
				if(config == null){
					continue;
				}
				
				gift.setState((byte)2);
				list = ItemUtil.mergeResToItem(list, config.getResouce());
				gift.setReceiveTime(new Date());

				playerDayGiftProvider.updateDB(gift);
			}
			//发放道具
			DropUtil.give(user, list, 14378, (byte) 1);
		}else{
			DayGiftConfig config = dayGiftConfigProvider.get(id);
			if(config == null){
				return 3;
			}
			// The gift slot is found by the config's type, and the config's resources are what
			// gets granted.
			PlayerDayGift gift = giftSet.get(config.getType());
			if(gift.getState() != 1){
				return 7;
			}
			
			gift.setState((byte)2);
			gift.setReceiveTime(new Date());

			playerDayGiftProvider.updateDB(gift);
			
			//发放道具
			DropUtil.give(user, config.getResouce(), 14378, (byte) 1);
		}
		
		//发送信息
		sendMsg(user);
		
		return 0;
	}

	/**
	 * 跨天操作
	 * @param user
	 * @param gift
	 * @param list
	 */
	public List<DropItem> acrossDayAction(IUser user,PlayerDayGift gift, List<DropItem> list) {
		// Returns the list, possibly extended, so tryResetDayGift can chain it across gifts. An
		// unknown config leaves both the gift and the list untouched.
		DayGiftConfig config = dayGiftConfigProvider.get(gift.getConfigId());
		if(config == null){
			return list;
		}
		
		//跨天后变状态
		if(gift.getReceiveTime() != null && TimeUtil.betweenDay4Clock(gift.getReceiveTime(), new Date()) > 0){
			
			if(gift.isBuyTen() || config.getRechargeId() == 0){
				gift.setState((byte) 1);
			}else{
				gift.setState((byte)0);
				gift.setReceiveTime(null);
			}
			playerDayGiftProvider.updateDB(gift);
		}
		
		// Counts the days owed for an active ten-purchase. After expiry: MAX_RECEIVE_DAY with no
		// receive time, or else the days from receive to end minus one. Before expiry: days since
		// start, or days from the day after the last receive.
		if(gift.getStartTime() != null && gift.getEndTime() != null && gift.isBuyTen()){
			long day = 0;
			//计算十连抽未领取的天数
			if(gift.getEndTime().getTime() <= System.currentTimeMillis()){
				if(gift.getReceiveTime() == null){
					day = GiftConstants.MAX_RECEIVE_DAY;
				}else{
					day = (TimeUtil.betweenDay4Clock(gift.getEndTime(),gift.getReceiveTime()) - 1);
				}
				
			}else{
				if(gift.getReceiveTime() == null){
					day = TimeUtil.betweenDay4Clock(gift.getStartTime(), new Date());
				}else{
					day = TimeUtil.betweenDay4Clock(TimeUtil.getNextDate(gift.getReceiveTime(), 1), new Date());
				}
			}
			// Pays out only for a positive count on a state 1 gift. For example, a count of 3
			// merges the config resources three times, then receive time is set to one day before
			// now and saved.
			if(day <= 0 || gift.getState() != 1){
				return list;
			}
			
			for (int i = 0; i < day; i++) {
				list = ItemUtil.mergeResToItem(list, config.getResouce());
			}
			gift.setReceiveTime(TimeUtil.getBeforeDate(new Date(), 1));
			playerDayGiftProvider.updateDB(gift);
			
		}
		
		return list;
	}
	
	public void refreshGift() {
		// Each user is caught separately, so one failing send does not stop the rest.
		for (IUser user : UserHelper.getDefault().getOnlines()) {
			try {
				sendDayGiftMsg(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Pushed after every state change, and it reruns the reset checks through sendDayGiftMsg.
	 */
	public void sendMsg(IUser user) {
		sendDayGiftMsg(user);
	}
	
	/**
	 * 刷新阶段ID
	 * @param user
	 */
	public void updateStageId(IUser user){
		// The type 1 gift holds the reference stage. Nothing happens until the player's stage
		// reaches it. Then only the first sorted stage key above it is applied, and the outer
		// break limits each call to one stage step.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		PlayerDayGiftSet giftSet = playerDayGiftProvider.get(user.getId());
		List<Map.Entry<Integer, List<DayGiftConfig>>> maps = dayGiftConfigProvider.getStageMapSort();
		
		boolean isSend = false;
		PlayerDayGift gift = giftSet.get(1);
		if(gift == null){
			return;
		}
		
		int stageId = gift.getStageId();
		
		if(playerInfo.getStageId() < stageId){
			return;
		}
		for (Map.Entry<Integer, List<DayGiftConfig>> configs : maps) {
			if(configs.getKey() > stageId){
				for (DayGiftConfig config : configs.getValue()) {
					gift = giftSet.get(config.getType());
					
					// A missing gift ends this stage's loop, while gifts already updated keep
					// their new stage.
					if(gift == null){
						break;
					}
					gift.setStageId(config.getStageId());
					gift.setConfigId(config.getId());
					playerDayGiftProvider.updateDB(gift);
					isSend = true;
				}
				
				break;
			}
		}
		if(isSend){
			sendDayGiftMsg(user);
		}
	}

	/**
	 * 周礼包跨天
	 * @param time
	 */
	public void acrossDay(long time) {
		try {
			if (!ServerInfoManager.getDefault().isOpen()) {
				return;
			}
			int[] msg = getWeekMsg();
			if (msg != null && msg.length >= 2) {
				int week = msg[0];
				int endTime = msg[1];
				// Time arrives in milliseconds, and comparing against endTime minus 5 seconds lets
				// the switch fire up to five seconds early. With maxWeek 4, week 4 becomes 5 and
				// wraps to 1.
				if (time / 1000 >= (endTime - 5)) {
					week = week + 1;
					if (week > dayGiftConfigProvider.getMaxWeek()) {
						week = 1;
					}
					Date endDate = TimeUtil.getNextDate(TimeUtil.getDate(4, 0, 0), GiftConstants.MAX_RECEIVE_DAY);
					endTime = (int) (endDate.getTime()/1000L);
					updateWeekMsg(week, endTime);
				}
			}

			// All online players are refreshed on every call, whether or not the week changed.
			refreshGift();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 4000201;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}

	@Override
	public void loginMsg(IUser user) {
		// Login pushes the gift panel, which runs the same reset checks as every other send.
		sendDayGiftMsg(user);
	}
}
