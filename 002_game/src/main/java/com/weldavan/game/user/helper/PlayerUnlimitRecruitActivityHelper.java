/*
 * Runs the team-recruit activity and sends its state to clients. The activity's configuration
 * comes from the shared activity provider. On login, sendAllMsg puts the player's confirmed draw
 * count together with the activity end time and item list into message 17921, and the other
 * recruit helper uses builiderURActivityMsg to fill the same message. When a new period starts,
 * player records are reset in two passes: first the cached records, then any others found by a
 * database scan after the pending write queue is flushed. Early termination moves the end time to
 * now, saves the config and runs the timeout hook, and notifyDelete sends message 17925 to every
 * online user.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.activity.IActivityAction;
import com.weldavan.game.db.user.activity.wxzm.WxzmActivity;
import com.weldavan.game.db.user.activity.wxzm.WxzmActivityProvider;
import com.weldavan.game.db.user.activity.wxzm.WxzmItemDetail;
import com.weldavan.game.db.user.unlimit.PlayerNewUnlimitRecruit;
import com.weldavan.game.db.user.unlimit.PlayerNewUnlimitRecruitDBQueue;
import com.weldavan.game.db.user.unlimit.PlayerNewUnlimitRecruitDaoImpl;
import com.weldavan.game.db.user.unlimit.PlayerNewUnlimitRecruitProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CUnlimitRecruitNewMsg;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerUnlimitRecruitActivityHelper extends IActivityAction {

	/**
	 * Shared instance returned by getDefault, which the unlimited recruit helper also uses to
	 * build its activity message.
	 */
	private static final PlayerUnlimitRecruitActivityHelper DEFAULT = new PlayerUnlimitRecruitActivityHelper();

	public static PlayerUnlimitRecruitActivityHelper getDefault() {
		return DEFAULT;
	}

	private WxzmActivityProvider activityProvider = WxzmActivityProvider.getDefault();
	private PlayerNewUnlimitRecruitProvider playerProvider = PlayerNewUnlimitRecruitProvider.getDefault();
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Sends nothing when no activity is configured. The end time is first set to 0 and is then
	 * replaced by the config's end time inside builiderURActivityMsg.
	 */
	public void sendAllMsg(IUser user) {
		WxzmActivity activityConfig = activityProvider.getActivity();
		if (activityConfig == null) {// 没活动
			return;
		}
		S2CUnlimitRecruitNewMsg.GetUnlimitRecruiNewtMsg.Builder builder = S2CUnlimitRecruitNewMsg.GetUnlimitRecruiNewtMsg.newBuilder();
		PlayerNewUnlimitRecruit unlimitRecruit = playerProvider.get(user.getId());

		builder.setEndTime(0L);
		builder.setNumber(unlimitRecruit.getNumber());
		this.builiderURActivityMsg(builder, activityConfig);

		// 推送协议
		CmdUtils.sendCMD(user, new CommandMessage(17921, builder.build().toByteArray()));
	}

	/**
	 * A null config leaves the builder untouched. This is why sendUnlimitRecruitMsg in the other
	 * helper sends end time 0 and no items when no activity exists.
	 */
	public void builiderURActivityMsg(S2CUnlimitRecruitNewMsg.GetUnlimitRecruiNewtMsg.Builder builder, WxzmActivity activityConfig) {
		if (activityConfig == null) {
			return;
		}
		builder.setEndTime(activityConfig.getEndTime(null).getTime());

		// Items are added in the map's iteration order, and each one carries its own sort value
		// for the client.
		for (WxzmItemDetail detail : activityConfig.getItemsMap().values()) {
			builder.addItems(toBuilderItem(detail));
		}

	}

	public S2CUnlimitRecruitNewMsg.URActWxzmItem.Builder toBuilderItem(WxzmItemDetail detail) {
		S2CUnlimitRecruitNewMsg.URActWxzmItem.Builder itemMsg = S2CUnlimitRecruitNewMsg.URActWxzmItem.newBuilder();
		itemMsg.setId(detail.getId());
		itemMsg.setRechargeId(detail.getRechargeId());
		itemMsg.setRecruitId(detail.getRecruitId());
		itemMsg.setSort(detail.getSortNo());
		return itemMsg;
	}

	@Override
	public Object checkNew() {
		return activityProvider.checkNew();
	}

	@Override
	public Object checkTimeOut() {
		return activityProvider.checkTimeOut();
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 4006001;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		this.sendAllMsg(user);
	}

	@Override
	public void timeOutAction(Object obj) {
		logger.info("Wxzm Activity time out action!");
	}

	/**
	 * Resets every player's progress for a new activity period. Cached records are reset and saved
	 * while holding a lock on the provider class, and their player ids are remembered so the later
	 * database pass does not reset and save them a second time.
	 */
	@Override
	public void timeStartAction(Object obj) {
		logger.info("Wxzm time start action!");
		Set<Integer> rewardMap = new HashSet<Integer>();
		synchronized (PlayerNewUnlimitRecruitProvider.class) {
			for (PlayerNewUnlimitRecruit playerActivity : playerProvider.values()) {
				playerActivity.reset();
				playerProvider.updateDB(playerActivity);
				rewardMap.add(playerActivity.getPlayerId());
			}
		}

		// 防止还存在延迟入库列表存在该活动数据
		PlayerNewUnlimitRecruitDBQueue.getDefault().flush();

		// 全局扫库进行重置下
		List<PlayerNewUnlimitRecruit> list = PlayerNewUnlimitRecruitDaoImpl.getDefault().querySimpleList();
		// Every scanned row is initialised before the id check. Only rows for players not handled
		// in the cached pass are reset and written back.
		for (PlayerNewUnlimitRecruit dbPlayer : list) {

			dbPlayer.init();
			// 在内存缓存里面有，已经处理过了
			if (rewardMap.contains(dbPlayer.getPlayerId())) {
				continue;
			}

			dbPlayer.reset();
			playerProvider.updateDB(dbPlayer);
		}

		// Runs only after both reset passes have finished.
		sendOnlineMsg();
	}

	@Override
	public void notifyDelete() {
		// Builds nothing when no user is online. Otherwise it builds one empty delete message once
		// and sends that same message to each online user.
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}

		S2CUnlimitRecruitNewMsg.WxzmActDeleteMag.Builder builder = S2CUnlimitRecruitNewMsg.WxzmActDeleteMag.newBuilder();
		CommandMessage message = new CommandMessage(17925,
				builder.build().toByteArray());
		for (IUser user : onlines) {
			CmdUtils.sendCMD(user, message);
		}
	}

	@Override
	public short getActType() {
		return 37;
	}

	@Override
	public void dailyAction(IUser user, long now) {
	}

	@Override
	public void earlyTermination() {
		// Any failure is caught and logged, so ending the activity early never throws to the
		// caller.
		try {
			WxzmActivity data = activityProvider.getActivity();
			if (data != null) {
				// Time type 0 ends the activity at once by setting the end time to now. Any other
				// type zeroes the begin and end day fields, and pulls the end time back to now
				// only if it still lies in the future; a past or null end time is left as it is.
				if (data.getTimeType() == 0) {// 按时间填写
					data.setEndTime(new Date());
				} else {
					data.setBeginDay(0);
					data.setEndDay(0);
					if (data.getEndTime() != null && data.getEndTime().getTime() > System.currentTimeMillis()) {
						data.setEndTime(new Date());
					}
				}
				// The changed config is saved before the timeout hook runs; that hook only logs.
				activityProvider.updateDB(data);
				this.timeOutAction(data);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}

	}
}
