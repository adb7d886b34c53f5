/*
 * Handles a player's seven-day sign-in rewards and daily online-time rewards, which are kept in
 * one PlayerSenvenDay record per player. It works as a LogicService and sends the full state on
 * login. Online time is the stored seconds plus the time since lastUpdateTime. updateOnlineTime
 * folds that elapsed time into the stored value and moves the marker to now. across4day clears the
 * online counters whenever TimeUtil.betweenDay4Clock reports a nonzero day count since
 * lastCheckTime. scanning runs this reset for every online user, and the send and claim paths run
 * it as well.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.senvenday.SenvenDayOnlineConfig;
import com.weldavan.game.db.data.senvenday.SenvenDayOnlineConfigProvider;
import com.weldavan.game.db.data.senvenday.SenvenDaySignConfig;
import com.weldavan.game.db.data.senvenday.SenvenDaySignConfigProvider;
import com.weldavan.game.db.user.senvenday.PlayerSenvenDay;
import com.weldavan.game.db.user.senvenday.PlayerSenvenDayProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.SenvenDayConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CSenvenDayMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.log.GameActivityLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerSenvenDayHelper extends LogicService {
	private static final PlayerSenvenDayHelper DEFAULT = new PlayerSenvenDayHelper();

	public static PlayerSenvenDayHelper getDefault() {
		return DEFAULT;
	}

	private PlayerSenvenDayProvider provider;

	SenvenDayOnlineConfigProvider onlineConfigProvider;
	SenvenDaySignConfigProvider signConfigProvider;

	public PlayerSenvenDayHelper() {
		this.provider = PlayerSenvenDayProvider.getDefault();
		this.onlineConfigProvider = SenvenDayOnlineConfigProvider.getDefault();
		this.signConfigProvider = SenvenDaySignConfigProvider.getDefault();
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	public void sendAllMsg(IUser user) {
		// The day reset runs first, so the message never carries online data from a previous
		// period; the record is written back on every call, even when unchanged.
		across4day(user);
		PlayerSenvenDay playerSenvenDay = provider.get(user.getId());
		//发送协议
		//1、发送签到
		S2CSenvenDayMsg.GetSevenDayMsg.Builder builder = S2CSenvenDayMsg.GetSevenDayMsg.newBuilder();
		S2CSenvenDayMsg.SenvenDaySignMsg.Builder singMsg = S2CSenvenDayMsg.SenvenDaySignMsg.newBuilder();
		singMsg.setLoginCount(playerSenvenDay.getLoginCount());
		singMsg.addAllId(playerSenvenDay.getWeekList());
		singMsg.addAllFinishIds(playerSenvenDay.getFinishSignList());
		builder.setSignMsg(singMsg);
		
		S2CSenvenDayMsg.SenvenDayOnlineMsg.Builder onlineMsg = S2CSenvenDayMsg.SenvenDayOnlineMsg.newBuilder();
		// Sends only the stored seconds, not the time elapsed since lastUpdateTime.
		onlineMsg.setOnlineTime(playerSenvenDay.getOnlineTime());
		onlineMsg.addAllFinishIds(playerSenvenDay.getFinishOnlineList());
		builder.setOnlineMsg(onlineMsg);
		provider.updateDB(playerSenvenDay);
		CmdUtils.sendCMD(user, new CommandMessage(14345, builder.build().toByteArray()));
	}

	/**
	 * Returns 0 on success and a nonzero short code otherwise. The checks run in this order: the
	 * id is in the week list, it is not already claimed, a config exists for the current week, the
	 * open-day window is valid, and the reward has resources.
	 */
	public short getSignReward(IUser user, int id) {
		PlayerSenvenDay playerSenvenDay = provider.get(user.getId());
		if (!playerSenvenDay.getWeekList().contains(id)) {
			return 1;
		}
		// An already claimed id gets the same response message as a fresh claim, but returns a
		// nonzero code and grants nothing.
		if (playerSenvenDay.getFinishSignList().contains(id)) {
			//直接发送完成信息
			S2CSenvenDayMsg.SevenDaySignRewardResponse.Builder builder = S2CSenvenDayMsg.SevenDaySignRewardResponse.newBuilder();
			builder.setId(id);
			CmdUtils.sendCMD(user, new CommandMessage(14346, builder.build().toByteArray()));
			return 14345;
		}
		//获取签到信息
		SenvenDaySignConfig config =SenvenDaySignConfigProvider.getDefault().
				getConfig(playerSenvenDay.getCurrentWeek(), id);
		if (config == null) {
			return 3;
		}
		int day = ServerInfoManager.getDefault().getOpenDay();
		// The claim fails once the server open day is past OPEN_SERVER_ACTIVITY_DAY, and also
		// before the configured day: a day-3 reward asked for on open day 2 fails.
		if (day > SenvenDayConstants.OPEN_SERVER_ACTIVITY_DAY) {
			return 37;
		}
		else if(day < config.getDay()) {
			//未到第几天
			return 14346;
		}
		if (config.getResouce() == null || config.getResouce().length <= 0) {
			return 3;
		}
		// The id is marked claimed and saved before the drop is given, so a repeated request takes
		// the already-claimed branch.
		playerSenvenDay.getFinishSignList().add(id);
		provider.updateDB(playerSenvenDay);
		DropUtil.give(user, config.getResouce(), 14345, (byte) 1);
		//直接发送完成信息
		S2CSenvenDayMsg.SevenDaySignRewardResponse.Builder builder = S2CSenvenDayMsg.SevenDaySignRewardResponse.newBuilder();
		builder.setId(id);
		CmdUtils.sendCMD(user, new CommandMessage(14346, builder.build().toByteArray()));
		//Log
		GameActivityLogger.receiveSevenDay(user, id, user.getLoginTime(), new Date());
		return 0;
	}

	public short getOnlineReward(IUser user) {
		PlayerSenvenDay playerSenvenDay = provider.get(user.getId());
		List<DropItem> dropItems = new ArrayList<>();
		List<Integer> updateList = new ArrayList<>();
		// Every online config is tried. Ids already claimed, or with no resources, are skipped.
		for (int id : SenvenDayOnlineConfigProvider.getDefault().keys()) {
			if (playerSenvenDay.getFinishOnlineList().contains(id)) {
				continue;
			}
			SenvenDayOnlineConfig config = SenvenDayOnlineConfigProvider.getDefault().get(id);
			if (config == null || config.getResources() == null || config.getResources().length <= 0) {
				continue;
			}
			// Elapsed seconds plus stored seconds, in whole minutes, are compared with the
			// config's online time. For example, 1500 s stored plus 130 s elapsed gives 1630 s,
			// which is 27 minutes: enough for 25, not for 30.
			int absTime=(int)((System.currentTimeMillis()-playerSenvenDay.getLastUpdateTime().getTime())/1000);
			int total=playerSenvenDay.getOnlineTime()+absTime;
			int minute=total/60;
			if (minute < config.getOnlineTime()) {
				continue;
			}
			dropItems.addAll(ItemUtil.toItems(config.getResources()));
			playerSenvenDay.getFinishOnlineList().add(id);
			updateList.add(id);
		}
		if (!dropItems.isEmpty()) {
			// All rewards that qualify are given together in a single drop call.
			DropUtil.give(user, dropItems, 14346, (byte) 1);
		}
		if (!updateList.isEmpty()) {
			//更新数据,直接返回
			updateOnlineTime(user);
			S2CSenvenDayMsg.SevenDayOnlineRewardResponse.Builder builder = S2CSenvenDayMsg.SevenDayOnlineRewardResponse.newBuilder();
			builder.addAllId(updateList);
			CmdUtils.sendCMD(user, new CommandMessage(14347, builder.build().toByteArray()));
			for (int id : updateList) {
				GameActivityLogger.receiveDailyOnline(user, id);
			}
			sendAllMsg(user);
			return 0;
		}
		return 0;
	}

	public void scanning() {
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}
		// Each user runs in its own try block, so one failure is logged and the loop moves on to
		// the remaining users.
		for (IUser user : onlines) {
			try {
				across4day(user);
				sendAllMsg(user);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(" user across 4 clock error :{}",user.getId());
			}
		}
	}

	public void across4day(IUser user) {
		PlayerSenvenDay playerSenvenDay = provider.get(user.getId());
		Date now = new Date();
		long day = TimeUtil.betweenDay4Clock(playerSenvenDay.getLastCheckTime(), now);
		// A difference of zero leaves everything as is. Any other value resets the online seconds,
		// the finished online list and both time markers, but leaves the sign-in data alone.
		if (day == 0) {
			return;
		}
		playerSenvenDay.setLastCheckTime(now);
		playerSenvenDay.setOnlineTime(0);
		playerSenvenDay.getFinishOnlineList().clear();
		playerSenvenDay.setLastUpdateTime(now);
		provider.updateDB(playerSenvenDay);
	}

	public void updateOnlineTime(IUser user) {
		PlayerSenvenDay playerSenvenDay = provider.get(user.getId());
		long currentTimeMillis = System.currentTimeMillis();
		long s =(currentTimeMillis-playerSenvenDay.getLastUpdateTime().getTime())/1000;
		// The marker moves to now right after adding, so repeated calls do not count the same
		// seconds twice.
		playerSenvenDay.setOnlineTime(playerSenvenDay.getOnlineTime()+(int)s);
		playerSenvenDay.setLastUpdateTime(new Date());
		provider.updateDB(playerSenvenDay);
	}
	public void setLoginTime(IUser user,Date date) {
		try {
			PlayerSenvenDay playerSenvenDay = provider.get(user.getId());
			// Moves the marker without folding in elapsed time, so any seconds since the previous
			// marker are dropped; exceptions are printed and swallowed.
			playerSenvenDay.setLastUpdateTime(date);
			provider.updateDB(playerSenvenDay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getOpenId() {
		return 161;
	}

	@Override
	public int getSWeight() {
		return 4000701;
	}

	@Override
	public void openTrigger(IUser user) {
	
	}
	@Override
	public void loginMsg(IUser user) {
		// Goes through sendAllMsg, so the day reset is also applied at login.
		sendAllMsg(user);
	}
}
