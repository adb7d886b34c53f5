/*
 * Runs the gala login activity, where day N since the activity began can be claimed once N is
 * reached, each day only once. sendMsg either pushes the full day list with claimed flags or, when
 * isResetDaily is true, only the current day number. receiveRewards validates a claim, records it,
 * grants the rewards and confirms it to the client. Both paths load the player through
 * getPlayerGalaLogin, which clears a record left from an earlier activity. Both compute the
 * current day from the activity begin time with ResetTimeUtil.getCountDay.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.gala.GalaLoginItem;
import com.weldavan.game.db.user.activity.gala.GalaLoginActivity;
import com.weldavan.game.db.user.activity.gala.GalaLoginActivityProvider;
import com.weldavan.game.db.user.activity.gala.PlayerGalaLogin;
import com.weldavan.game.db.user.activity.gala.PlayerGalaLoginProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGalaLoginMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ResetTimeUtil;

import java.util.List;

public class PlayerGalaLoginHelper extends LogicService {

	/** INSTANCE */
	private static final PlayerGalaLoginHelper DEFAULT = new PlayerGalaLoginHelper();
	
	/**
	 * @return the default
	 */
	public static PlayerGalaLoginHelper getDefault() {
		return DEFAULT;
	}
	
	private GalaLoginActivityProvider galaLoginActivityProvider = GalaLoginActivityProvider.getDefault();
	private PlayerGalaLoginProvider playerGalaLoginProvider = PlayerGalaLoginProvider.getDefault();
	
	/**
	 * 发送消息到客户端
	 * @param user
	 */
	public void sendMsg(IUser user) {
		GalaLoginActivity data = galaLoginActivityProvider.getCurActivity();
		if(data == null || !data.isStart(user)) {
			return;
		}
		sendMsg(user, data, false);
	}
	
	/**
	 * 注释: 获取玩家数据
	 * */
	private PlayerGalaLogin getPlayerGalaLogin(IUser user,GalaLoginActivity data){
		// A record whose activity id differs from the current one is reset and saved, so days
		// claimed in an earlier activity do not block claims in this one.
		PlayerGalaLogin playerData = playerGalaLoginProvider.get(user.getId());
		if (playerData.getActivityId() != data.getId()) {
			playerData.reset();
			playerData.setActivityId(data.getId());
			playerGalaLoginProvider.updateDB(playerData);
		}
		return playerData;
	}
	
	/**
	 * 发送消息到客户端
	 * @param user
	 */
	public void sendMsg(IUser user, GalaLoginActivity data, boolean isResetDaily) {
		if (!ServerSwitchManager.getDefault().isOpen(2702)) {
			return;
		}
		if(!isFuncOpen(user)){
			return;
		}
		PlayerGalaLogin playerData = getPlayerGalaLogin(user,data); 
		// A daily update sends only the day number, not the list.
		if(isResetDaily){
			//每日更新
			S2CGalaLoginMsg.UpdateGalaLoginDailyMsg.Builder builder = S2CGalaLoginMsg.UpdateGalaLoginDailyMsg.newBuilder();
			// The day index is counted from the activity begin time, and the same value limits
			// which days receiveRewards accepts.
			int countDay = ResetTimeUtil.getCountDay(data.getBeginTime(null));
			builder.setDay(countDay);
			CmdUtils.sendCMD(user, (short) 14651, builder.build().toByteArray());
			return;
		}
		//非每日更新发送前端数据
		List<GalaLoginItem> items = data.getItems();
		if (items == null || items.isEmpty()) {
			return;
		}
		List<Integer> receiveList = playerData.getReceiveDayList();
		S2CGalaLoginMsg.GetGalaLoginMsg.Builder builder = S2CGalaLoginMsg.GetGalaLoginMsg.newBuilder();
		builder.setEndTime(data.getEndTime(user).getTime());
		int countDay = ResetTimeUtil.getCountDay(data.getBeginTime(null));
		builder.setDay(countDay);
		S2CGalaLoginMsg.GalaLoginInfo.Builder build = null;
		Resource[] resources = null;
		for (GalaLoginItem item : items) {
			build = S2CGalaLoginMsg.GalaLoginInfo.newBuilder();
			build.setDay(item.getDay());
			// The claimed flag is true when the day is in the player's claimed list.
			build.setReceive(receiveList.contains(item.getDay()));//是否领取
			resources = item.getResources();
			if (resources != null) {
				for (Resource resource : resources) {
					build.addRewards(resource.buildResMsg());
				}
			}
			builder.addInfos(build);
		}
		builder.setType(data.getPtype());
		CmdUtils.sendCMD(user, new CommandMessage(14649, builder.build().toByteArray()));
	}
	
	/**
	 * 
	* 功能: 领取奖励
	* @param day 注释: 需要领取的天数
	* @return short
	 */
	public short receiveRewards(IUser user,  int day) {
		// Return codes: 10 means the function or switch is closed, 37 that the activity is not
		// running, 22 that the day is out of range, 13 that it was already claimed, 3 that no
		// reward is configured, and 0 success.
		if(!isFuncOpen(user)){
			return 10;
		}
		if(!ServerSwitchManager.getDefault().isOpen(2702)) {
			return 10;
		}
		GalaLoginActivity data = galaLoginActivityProvider.getCurActivity();
		if(data == null || !data.isStart(user) || data.isEnd(user)) {
			return 37;
		}
		int countDay = ResetTimeUtil.getCountDay(data.getBeginTime(null));
		PlayerGalaLogin playerData = getPlayerGalaLogin(user,data);
		// For example, with countDay 3, days 1 to 3 are claimable and missed earlier days stay
		// claimable, while day 4, 0 or a negative day is rejected with 22.
		if(day <= 0 || countDay < day) {
			return 22;
		}
		List<Integer> dayList = playerData.getReceiveDayList();
		if (dayList.contains(day)) {
			return 13;
		}
		List<GalaLoginItem> items = data.getItems();
		if (items == null || items.isEmpty()) {
			return 3;
		}
		GalaLoginItem target = null;
		// The first item whose day matches is used, and a day with no item or no resources returns
		// 3.
		for (GalaLoginItem item : items) {
			if (item.getDay() == day) {
				target = item;
				break;
			}
		}
		if (target == null || target.getResources() == null) {
			return 3;
		}
		// The claim is recorded and saved before the rewards are given, so a repeat request
		// returns 13.
		dayList.add(day);
		playerData.setReceiveDayList(dayList);
		playerGalaLoginProvider.updateDB(playerData);
		
		// 发领取的奖励
		DropUtil.give(user, target.getResources(), 14649,  (byte) 127);
		
		// The confirmation carries the claimed day so the client can mark it.
		S2CGalaLoginMsg.ReceiveGalaLoginRewardResponse.Builder builder = S2CGalaLoginMsg.ReceiveGalaLoginRewardResponse.newBuilder();
		builder.setDay(day);
		CmdUtils.sendCMD(user, (short) 14650, builder.build().toByteArray());
		return 0;
	}
	
	@Override
	public int getOpenId() {
		return 521;
	}

	@Override
	public int getSWeight() {
		return 4002704;
	}
    
    @Override
	public void openTrigger(IUser user) {
		
	}

	@Override
	public void loginMsg(IUser user) {
		// On login, the full list is sent if the activity has started.
		sendMsg(user);
	}
}
