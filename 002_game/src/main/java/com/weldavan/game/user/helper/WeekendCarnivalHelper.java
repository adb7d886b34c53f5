/*
 * Works out the current weekend carnival week and its bonus settings, and applies those bonuses to
 * rewards. A stored week counter (key 601) is loaded lazily by getWeek and advanced by updateAct.
 * An optional temporary window (key 602, stored as week#endMillis) is restored by initTemp, set by
 * updateTemp and cleared by checkTempEnd. getConfig uses the temporary config (kind 2) while that
 * window is open, otherwise the regular config (kind 1) during the fixed weekly cycle. The bonus
 * methods turn the chosen config's per-ten-thousand addition into extra items or amounts, and
 * state changes are pushed to online users as command 14448.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.weekend.WeekendCarnivalConfig;
import com.weldavan.game.db.data.weekend.WeekendCarnivalConfigProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.WeekendCarnivalConstants;
import com.weldavan.game.obj.time.TempWeekCycleTime;
import com.weldavan.game.obj.time.WeekCycleTime;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CWeekendCarnivalMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * 周末狂欢帮助类
 * 
 *
 */
public class WeekendCarnivalHelper extends LogicService {

	/**
	 * Single shared instance, so the week and temporary-window fields below are state shared by
	 * every caller.
	 */
	private static final WeekendCarnivalHelper DEFAULT = new WeekendCarnivalHelper();

	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static WeekendCarnivalHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * 本期周末狂欢序号(KeyValue key=601)
	 */
	private volatile int week = -1;
	/**
	 * 周末狂欢配置提供者
	 */
	private WeekendCarnivalConfigProvider weekendCarnivalConfigProvider = WeekendCarnivalConfigProvider.getDefault();
	/**
	 * 临时开启时间
	 */
	private TempWeekCycleTime tempTime;
	/**
	 * 临时活动周数
	 */
	private int tempWeek;

	/**
	 * 获取当前是第几周数周末狂欢
	 * 
	 * @return
	 */
	public int getWeek() {
		// 活动序号
		if (week == -1) {
			// Double-checked locking: the volatile week lets unlocked readers see the loaded
			// value, and the second check stops a waiting thread from loading it again.
			synchronized (this) {
				if (week == -1) {
					KeyValue keyValue = KeyValueCache.getDefault().findByKey(601);
					// An empty stored value means the counter has never been set, so it starts at
					// 1 and writes "1" back for updateAct to increment later.
					if (keyValue.getValue() == null || keyValue.getValue().length() == 0) {
						this.week = 1;
						keyValue.setValue("1");
						// 更新
						KeyValueCache.getDefault().update(keyValue);
					} else {
						this.week = Integer.valueOf(keyValue.getValue());
					}

					// 临时开启时间记录(key=602)
					keyValue = KeyValueCache.getDefault().findByKey(602);
					// Temp state is restored from storage once, together with the week (here, or in updateAct if it loads first).
					initTemp(keyValue);
				}
			}
		}
		return week;
	}

	/**
	 * 初始化临时时间
	 * 
	 * @param keyValue 格式: 周数#结束时间戳
	 */
	private void initTemp(KeyValue keyValue) {
		if (keyValue.getValue() != null && keyValue.getValue().length() != 0) {
			String[] strs = keyValue.getValue().trim().split("#");
			// Values that do not split into exactly two parts are ignored, which leaves tempWeek
			// and tempTime as they were.
			if (strs.length == 2) {
				this.tempWeek = Integer.valueOf(strs[0]);
				// 2: 临时活动配置
				if (weekendCarnivalConfigProvider.isHasWeek((byte) 2, tempWeek)) {
					Date endTime = new Date(new Long(strs[1]));
					// Only an end time in the future is kept. The start comes from
					// ResetTimeUtil.getResetDate instead of storage, so only the end survives a
					// restart.
					if (endTime != null && endTime.getTime() > System.currentTimeMillis()) {
						Date beginTime = ResetTimeUtil.getResetDate();
						this.tempTime = new TempWeekCycleTime(beginTime, endTime);
					} else {
						this.tempWeek = 0;
						this.tempTime = null;
					}
				} else {
					this.tempWeek = 0;
					this.tempTime = null;
				}
			}
		}
	}

	/**
	 * 获取周末数据
	 * 
	 */
	public void getCarnivalMsg(IUser user) {
		if (isOpen()) {
			CmdUtils.sendCMD(user, new CommandMessage(14448, buildMsg().toByteArray()));
		}
	}

	/**
	 * 构建周末数据
	 */
	public S2CWeekendCarnivalMsg.GetWeekendCarnivalResponse buildMsg() {
		// 当前是第几周
		int week = getWeek();
		boolean temp = isTempTime(System.currentTimeMillis());

		S2CWeekendCarnivalMsg.GetWeekendCarnivalResponse.Builder builder = S2CWeekendCarnivalMsg.GetWeekendCarnivalResponse
				.newBuilder();
		// During a temporary window the client gets the temporary week plus its cycle times;
		// otherwise it gets the regular week with no cycle time set.
		builder.setWeek(temp ? tempWeek : week);
		if (temp) {
			builder.setCycleTime(tempTime.getCycleTimes());
		}

		return builder.build();
	}

	/**
	 * 当天是否临时开启时间
	 * 
	 * @param now
	 * @return
	 */
	private boolean isTempTime(long now) {
		// All three checks are needed: a cleared window has a null tempTime or a zero tempWeek.
		if (this.tempTime != null && this.tempWeek > 0 && tempTime.isOpen(now)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取活动配置
	 * 
	 * @param type 活动类型
	 * @return
	 */
	public WeekendCarnivalConfig getConfig(int type) {
		if (isOpen()) {
			int week = getWeek();
			long now = System.currentTimeMillis();
			if (isTempTime(now)) {
				// 2: 临时活动配置
				return weekendCarnivalConfigProvider.getConfig((byte) 2, tempWeek, type);
			} else {
				// The regular config is returned only while OPEN_CYCLE reports open. Outside both
				// windows the result is null, which every bonus method below treats as no bonus.
				WeekCycleTime weekCycleTime = WeekendCarnivalConstants.OPEN_CYCLE;
				if (weekCycleTime != null && weekCycleTime.isOpen(now)) {
					// 1: 周末活动配置
					return weekendCarnivalConfigProvider.getConfig((byte) 1, week, type);
				}
			}
		}

		return null;
	}

	/**
	 * 功能是否开启
	 * 
	 * @return
	 */
	private boolean isOpen() {
		if (ServerInfoManager.getDefault().getOpenWeek() >= WeekendCarnivalConstants.OPEN_WEEK) {
			return true;
		}
		return false;
	}

	/**
	 * 获取添加的额外物品
	 * 
	 * @param items 原始产出的物品
	 * @param type 周末狂欢活动类型
	 * @param param 此次产出的总量，如果不超过配置，才会加成
	 * @return 额外增加的物品
	 */
	public List<DropItem> getAddItems(List<DropItem> items, int type, int param) {
		if (items == null || items.isEmpty()) {
			return null;
		}

		// 是否开启
		WeekendCarnivalConfig config = getConfig(type);
		if (config == null || config.getAddition() <= 0) {
			return null;
		}
		// The bonus applies only when this drop's total does not exceed the configured cap, e.g.
		// param 60 against a cap of 50 returns null.
		if (config.getParam() < param) {
			return null;
		}

		// 物品数量加成(万分比)
		double percent = config.getAddition() / 10000.0;
		if (percent <= 0) {
			return null;
		}

		// 物品列表
		List<DropItem> list = new ArrayList<DropItem>(items.size());
		for (DropItem item : items) {
			// 类型23不参与加成
			if (item.getType() == 23) {
				continue;
			}

			// The loop variable is replaced by the scaled result of copy. Results whose number is
			// 0 or less are dropped, so small stacks can add nothing.
			item = item.copy(percent);
			if (item.getNumber() <= 0) {
				continue;
			}

			item.setCarnivalType(config.getType());

			list.add(item);
		}

		// Returns null when no bonus applies, but an empty list when every item was skipped or
		// scaled to zero.
		return list;
	}

	/**
	 * 获取添加的额外物品
	 * 
	 * @param items 原始产出的物品
	 * @param type 周末狂欢活动类型
	 * @return 额外增加的物品
	 */
	public List<DropItem> getAddItems(List<DropItem> items, int type) {
		if (items == null || items.isEmpty()) {
			return null;
		}

		// 是否开启
		WeekendCarnivalConfig config = getConfig(type);
		if (config == null || config.getAddition() <= 0) {
			return null;
		}

		// 物品数量加成(万分比)
		double percent = config.getAddition() / 10000.0;
		if (percent <= 0) {
			return null;
		}

		// 物品列表
		List<DropItem> list = new ArrayList<DropItem>(items.size());
		// Same scaling as the overload above, but without the param cap check.
		for (DropItem item : items) {
			// 类型23不参与加成
			if (item.getType() == 23) {
				continue;
			}

			item = item.copy(percent);
			if (item.getNumber() <= 0) {
				continue;
			}

			item.setCarnivalType(config.getType());

			list.add(item);
		}

		return list;
	}

	/**
	 * 获取添加的额外物品
	 * 
	 * @param item 原始产出的物品
	 * @param type 周末狂欢活动类型
	 * @return 额外增加的物品
	 */
	public DropItem getAddItem(DropItem item, int type) {
		if (item == null || item.getNumber() <= 0) {
			return null;
		}

		// 是否开启
		WeekendCarnivalConfig config = getConfig(type);
		if (config == null || config.getAddition() <= 0) {
			return null;
		}

		// 类型23不参与加成
		if (item.getType() == 23) {
			return null;
		}

		// 物品数量加成(万分比)
		item = item.copy(config.getAddition() / 10000.0);
		if (item.getNumber() <= 0) {
			return null;
		}

		item.setCarnivalType(config.getType());

		return item;
	}

	/**
	 * 获取增加的数量
	 * 
	 * @param type 周末狂欢活动类型
	 * @param value 数量
	 * @return 额外增加的数量
	 */
	public int getAddRes(int type, int value) {
		if (value <= 0) {
			return 0;
		}

		// 是否开启
		WeekendCarnivalConfig config = getConfig(type);
		if (config == null || config.getAddition() <= 0) {
			return 0;
		}

		// 物品数量加成
		return (int) Math.ceil(config.getAddition() / 10000.0 * value);
	}

	/**
	 * 获取加成比例
	 * 
	 * @param type 周末狂欢活动类型
	 * @return 加成比例
	 */
	public double getAddition(int type) {
		// 是否开启
		WeekendCarnivalConfig config = getConfig(type);
		if (config == null || config.getAddition() <= 0) {
			return 0;
		}

		// Returns the bonus as a fraction; getAddVal below returns the raw per-ten-thousand value.
		return config.getAddition() / 10000.0;
	}

	/**
	 * 获取加成值(万分比)
	 * 
	 * @param type 周末狂欢活动类型
	 * @return 加成值
	 */
	public int getAddVal(int type) {
		// 是否开启
		WeekendCarnivalConfig config = getConfig(type);
		if (config == null || config.getAddition() <= 0) {
			return 0;
		}

		return config.getAddition();
	}

	/**
	 * 更新周末狂欢
	 */
	public void updateAct() {
		// 活动序号
		int week = 1;
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(601);
		// Increments the stored week and wraps past the largest kind-1 week, e.g. stored 4 with
		// max 4 becomes 5, then 1. An empty value starts at 1.
		if (keyValue.getValue() != null && keyValue.getValue().length() > 0) {
			week = Integer.valueOf(keyValue.getValue());
			// 增加
			week++;
			if (week > weekendCarnivalConfigProvider.getMaxWeek((byte) 1)) {
				week = 1;
			}
		}

		// 重置
		keyValue.setValue(String.valueOf(week));
		// 更新
		KeyValueCache.getDefault().update(keyValue);
		// 更新变量
		if (this.week == -1) {
			initTemp(KeyValueCache.getDefault().findByKey(602));
		}
		this.week = week;

		LoggerFactory.getLogger(getClass()).info("reset act week : {}", week);

		// 通知客户端
		if (!isTempTime(System.currentTimeMillis())) {
			sendOnlinesMsg();
		}
	}

	/**
	 * 通知在线玩家消息
	 */
	private void sendOnlinesMsg() {
		byte[] datas = buildMsg().toByteArray();
		// 构建消息
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		for (IUser user : onlines) {
			CmdUtils.sendCMD(user, new CommandMessage(14448, datas));
		}
	}

	/**
	 * 检查临时活动是否结束
	 */
	public void checkTempEnd() {
		if (this.tempTime == null || this.tempWeek <= 0) {
			return;
		}

		// Clears the window in memory and in storage, then broadcasts so clients switch back to
		// the regular week.
		if (this.tempTime.isEnd()) {
			LoggerFactory.getLogger(getClass()).info("temp week end : {}, {}", tempWeek, this.tempTime.getCycleTimes());
			this.tempTime = null;
			this.tempWeek = 0;

			KeyValue keyValue = KeyValueCache.getDefault().findByKey(602);
			keyValue.setValue("");
			// 更新
			KeyValueCache.getDefault().update(keyValue);

			sendOnlinesMsg();
		}
	}

	/**
	 * 更新临时活动
	 * 
	 * @param tempWeek 临时活动周数
	 * @param endTime 结束时间
	 */
	public void updateTemp(int tempWeek, Date endTime) {

		// A positive week that is missing from the kind-2 config is handled like a request to
		// clear the window.
		boolean error = (tempWeek > 0 && !weekendCarnivalConfigProvider.isHasWeek((byte) 2, tempWeek));
		// 临时活动配置
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(602);
		// Any invalid input clears the stored value. Clients are notified only if a window was
		// active in memory.
		if (error || tempWeek <= 0 || endTime == null || endTime.getTime() <= System.currentTimeMillis()) {
			if (keyValue.getValue() != null && keyValue.getValue().length() > 0) {
				keyValue.setValue("");
				// 更新
				KeyValueCache.getDefault().update(keyValue);
			}

			if (this.tempTime != null) {
				this.tempWeek = 0;
				this.tempTime = null;

				sendOnlinesMsg();
			}
		} else {
			// 保存
			StringBuilder buffer = new StringBuilder();
			buffer.append(tempWeek);
			buffer.append("#");
			buffer.append(endTime.getTime());
			// Saved in the week#endMillis format that initTemp parses, then initTemp rebuilds the
			// in-memory window from it.
			keyValue.setValue(buffer.toString());
			// 更新
			KeyValueCache.getDefault().update(keyValue);

			// 临时开启时间
			initTemp(keyValue);

			sendOnlinesMsg();
		}
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 1000301;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// Sends the current carnival state on login, but only once the feature is open.
		getCarnivalMsg(user);
	}
}
