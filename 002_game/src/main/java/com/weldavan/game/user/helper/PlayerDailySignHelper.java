/*
 * Handles daily sign-in rewards kept in one PlayerDailySign record per player, holding a cycle, a
 * login day and a map of day entries. Each entry has a receive flag and a status: recharge raises
 * the status of the current day from 0 to 1, and receiveReward then allows one extra claim that
 * moves it to 2. Every change saves the record before sending its message; the full list goes out
 * on login as command 14529.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.sign.DailySignConfig;
import com.weldavan.game.db.data.sign.DailySignConfigProvider;
import com.weldavan.game.db.user.sign.PlayerDailySign;
import com.weldavan.game.db.user.sign.PlayerDailySignProvider;
import com.weldavan.game.obj.other.DailySignPojo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CDailySignMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;

import java.util.Map;

/**
 * 每日签到
 * 
 *
 */
public class PlayerDailySignHelper extends LogicService {
	private static final PlayerDailySignHelper DEFAULT = new PlayerDailySignHelper();

	public static PlayerDailySignHelper getDefault() {
		return DEFAULT;
	}

	private PlayerDailySignProvider playerDailySignProvider = PlayerDailySignProvider.getDefault();
	private DailySignConfigProvider dailySignConfigProvider = DailySignConfigProvider.getDefault();

	public void sendAllMsg(IUser user) {
		PlayerDailySign data = playerDailySignProvider.get(user.getId());
		// reset runs before any fields are read, so the list is built from the record as it stands
		// after that call.
		playerDailySignProvider.reset(user, data, false);

		S2CDailySignMsg.GetDailySignMsg.Builder builder = S2CDailySignMsg.GetDailySignMsg.newBuilder();
		builder.setCycle(data.getCycle());
		builder.setLoginDay(data.getLoginDay());
		for (DailySignPojo pojo : data.getDayMap().values()) {
			S2CDailySignMsg.DailySignInfo.Builder bl = S2CDailySignMsg.DailySignInfo.newBuilder();
			bl.setDay(pojo.getDay());
			bl.setReceive(pojo.getReceive());
			bl.setStatus(pojo.getStatus());
			builder.addInfos(bl);
		}

		CmdUtils.sendCMD(user, (short) 14529, builder.build().toByteArray());
	}

	public void sendUpdateMsg(IUser user, PlayerDailySign data) {
		S2CDailySignMsg.UpdateDailySignMsg.Builder builder = S2CDailySignMsg.UpdateDailySignMsg.newBuilder();
		builder.setLoginDay(data.getLoginDay());
		CmdUtils.sendCMD(user, (short) 14531, builder.build().toByteArray());
	}

	public short receiveReward(IUser user, int reqDay) {
		PlayerDailySign data = playerDailySignProvider.get(user.getId());
		// Days beyond the current login day cannot be claimed (22), and a missing config for this
		// cycle and day returns 3.
		if (data.getLoginDay() < reqDay) {
			return 22;
		}

		DailySignConfig config = dailySignConfigProvider.getConfig(data.getCycle(), reqDay);
		if (config == null) {
			return 3;
		}

		short operateType = 14529;

		Map<Integer, DailySignPojo> dayMap = data.getDayMap();
		DailySignPojo pojo = dayMap.get(reqDay);
		if (pojo == null) {
			pojo = new DailySignPojo(reqDay, (byte) 0, (byte) 0);
			dayMap.put(pojo.getDay(), pojo);
		}

		// Each day allows a normal claim, receive 0 to 1, given under 14529, and after a recharge
		// set status 1 one extra claim, status 1 to 2, given under 14530; any other state returns
		// 13.
		if (pojo.getReceive() != 0) {
			// 已领取时, 仅充值状态可再领一次
			if (pojo.getStatus() == 1) {
				pojo.setStatus((byte) 2);
				data.setDayMap(dayMap);
				operateType = 14530;
			} else {
				return 13;
			}
		} else {
			pojo.setReceive((byte) 1);
			data.setDayMap(dayMap);
		}

		// 更新入库
		playerDailySignProvider.updateDB(data);

		// 领取奖励
		DropUtil.give(user, config.getResources(), operateType, (byte) 127);

		// 发送签到消息
		S2CDailySignMsg.ReceiveDailySignRewardResponse.Builder builder = S2CDailySignMsg.ReceiveDailySignRewardResponse
				.newBuilder();
		builder.setDay(pojo.getDay());
		builder.setReceive(pojo.getReceive());
		builder.setStatus(pojo.getStatus());

		CmdUtils.sendCMD(user, (short) 14530, builder.build().toByteArray());
		return 0;
	}
	
	/**
	 * Marks the day keyed by loginDay after reset as recharged. Only an entry with status 0
	 * changes, so a second recharge on the same day sends nothing, and any error is printed and
	 * dropped.
	 */
	public void recharge(IUser user) {
		try {
			PlayerDailySign data = playerDailySignProvider.get(user.getId());
			playerDailySignProvider.reset(user, data, false);
			Map<Integer, DailySignPojo> dayMap = data.getDayMap();
			DailySignPojo pojo = dayMap.get(data.getLoginDay());
			if (pojo == null) {
				pojo = new DailySignPojo(data.getLoginDay(), (byte) 0, (byte) 0);
				dayMap.put(pojo.getDay(), pojo);
			}
			if (pojo.getStatus() == 0) {
				pojo.setStatus((byte) 1);
				data.setDayMap(dayMap);
				playerDailySignProvider.updateDB(data);
				S2CDailySignMsg.RechargeDailySignMsg.Builder builder = S2CDailySignMsg.RechargeDailySignMsg.newBuilder();
				builder.setDay(pojo.getDay());
				builder.setStatus(pojo.getStatus());
				CmdUtils.sendCMD(user, (short) 14532, builder.build().toByteArray());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public int getOpenId() {
		return 514;
	}

	@Override
	public int getSWeight() {
		return 4002401;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}

}
