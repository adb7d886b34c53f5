/*
 * Loads, creates, saves and daily-resets each player's sign-in record. create reads the row and
 * runs init; when there is no row, it builds a new record and inserts it at once. insertDB and
 * updateDB stamp updateTime before queueing. reset moves the login day forward once per reset
 * period, and when the cycle's maximum day is passed it mails owed rewards and starts the next
 * cycle.
 */
package com.weldavan.game.db.user.sign;

import com.weldavan.game.db.data.sign.DailySignConfig;
import com.weldavan.game.db.data.sign.DailySignConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.DailySignPojo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerDailySignHelper;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerDailySignProvider extends AbstractUserProvider<Integer, PlayerDailySign> {

	private static final PlayerDailySignProvider DEFAULT = new PlayerDailySignProvider();

	public static PlayerDailySignProvider getDefault() {
		return DEFAULT;
	}

	private PlayerDailySignDBQueue dbQueue = PlayerDailySignDBQueue.getDefault();

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	protected PlayerDailySign create(Integer playerId) {
		PlayerDailySign data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}

		return data;
	}

	@Override
	protected PlayerDailySign newInstance(Integer k) {
		PlayerDailySign data = new PlayerDailySign();
		data.setPlayerId(k);
		data.setTriggerTime(new Date());
		data.setLoginDay(1);
		// A new record starts at login day 1 in the cycle returned by getNextCycle(0), and init
		// gives it an empty dayMap.
		data.setCycle(DailySignConfigProvider.getDefault().getNextCycle(0));
		data.init();
		this.insertDB(data);
		return data;
	}

	public void insertDB(PlayerDailySign data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerDailySign data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerDailySign data) {
		dbQueue.delete(data);
	}

	/**
	 * Acts only when called automatically for an online player, and then sends client messages if
	 * the reset goes ahead.
	 */
	public void reset(IUser user, boolean auto) {
		if (auto && user.isOnline()) {
			PlayerDailySign data = get(user.getId());
			this.reset(user, data, true);
		}
	}

	/**
	 * Returns false with no change when the cycle is not positive, or when the trigger time is
	 * later than the current reset time. That guard stops a second call in the same period from
	 * advancing twice. With maxDay 7, a move from day 6 to 7 only saves. A move from 7 to 8 pays
	 * out days 1 to 7 and restarts at day 1 of the next cycle. A maxDay of 0 or less never ends a
	 * cycle.
	 */
	public boolean reset(IUser user, PlayerDailySign data, boolean msg) {
		if (data.getCycle() <= 0 || data.getTriggerTime().getTime() > ResetTimeUtil.getResetTime()) {// 未到重置时间  
			return false;
		}
		
		// These values are taken before the increment, so the payout uses the finished cycle and
		// its last day.
		int cycle = data.getCycle();
		int day = data.getLoginDay();
		
		data.setLoginDay(data.getLoginDay() + 1);
		data.setTriggerTime(new Date());

		int maxDay = DailySignConfigProvider.getDefault().getMaxDay(data.getCycle());
		if (maxDay <= 0 || maxDay >= data.getLoginDay()) {
			if (msg) {
				PlayerDailySignHelper.getDefault().sendUpdateMsg(user, data);
			}

			this.updateDB(data);
			return true;
		}

		// 计算补偿
		Map<Integer, DailySignPojo> dayMap = data.getDayMap();
		try {
			boolean has = false;
			boolean rec = false;
			DailySignPojo pojo = null;
			List<DropItem> items = new ArrayList<DropItem>();
			// For each day: a record with receive nonzero and status other than 1 is skipped.
			// Otherwise, a missing record or receive 0 adds that day's config resources once, and
			// status 1 adds them once more.
			for (int i = 1; i <= day; i++) {
				pojo = dayMap.get(i);
				if (pojo != null) {
					has = pojo.getReceive() != 0;
					rec = pojo.getStatus() == 1;
					if (has && !rec) {
						continue;
					}
				} else {
					has = false;
					rec = false;
				}

				DailySignConfig config = DailySignConfigProvider.getDefault().getConfig(cycle, i);
				if (config == null || config.getResources() == null) {
					logger.error("not found config : {}, {}", cycle, i);
					continue;
				}

				if (!has) {// 未领取，补发奖励
					ItemUtil.mergeResToItem(items, config.getResources());
				}

				if (rec) {// 状态为1，补发奖励
					ItemUtil.mergeResToItem(items, config.getResources());
				}
			}

			if (!items.isEmpty()) {
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 127, data.getPlayerId(), 4201,
						ItemUtil.formatItems(items));
			}
		} catch (Throwable e) {
			// A failure while paying is only logged; the cycle still resets below, and dayMap is
			// cleared, so that payout is not attempted again.
			logger.error("{}", data.getPlayerId(), e);
		}

		// 重置轮回及数据
		data.setLoginDay(1);
		data.setCycle(DailySignConfigProvider.getDefault().getNextCycle(data.getCycle()));
		data.setDayMap(new HashMap<Integer, DailySignPojo>());

		if (msg) {
			PlayerDailySignHelper.getDefault().sendAllMsg(user);
		}

		this.updateDB(data);
		return true;
	}

}
