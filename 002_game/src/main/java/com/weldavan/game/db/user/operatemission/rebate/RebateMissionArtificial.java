/*
 * Holds a backend-configured recharge rebate: its reward items, parsed from a JSON details string,
 * and the time window inherited from CommActivity. init turns details into the item list and a
 * day-indexed map, and it clears the cached day boundaries. setItems(JSONObject) takes new items
 * from the backend and sets the day count to their number. calcDay maps a timestamp to a 1-based
 * day of the activity. On first use it computes and caches each day's start time through
 * calcDayStartTime.
 */
package com.weldavan.game.db.user.operatemission.rebate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.RebateItem;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值返利(后台配置)。
 * 
 * 
 */
@DBTable(value = "t_u_rebate_mission_artificial", mergeType = 2)
public class RebateMissionArtificial extends CommActivity<RebateMissionArtificial>{

	// ID
	@DBColumn(value = "id", isKey = true)
	private int id;
	// 类型
	@DBColumn(value = "type")
	private int type;
	// 内容
	@DBColumn(value = "details")
	private String details;
	// 持续时间
	@DBColumn(value = "day")
	private int day;
	// 充值档次
	@DBColumn(value = "recharge_id")
	private int rechargeId;
	// 更新时间
	@DBColumn(value = "update_time")
	private Date updateTime;

	/**
	 * Cached start time of each activity day in epoch milliseconds. Null means not yet computed,
	 * and init resets it so changed settings are recomputed.
	 */
	private long[] dayStartTime;

	// 内容
	private List<RebateItem> items;
	// 按天数索引的内容
	private Map<Integer, RebateItem> maps;

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	@Override
	public Date getEndTime() {
		return endTime;
	}

	@Override
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public List<RebateItem> getItems() {
		return items;
	}

	public void setItems(List<RebateItem> items) {
		this.items = items;
	}

	public Map<Integer, RebateItem> getMaps() {
		return maps;
	}

	public void setMaps(Map<Integer, RebateItem> maps) {
		this.maps = maps;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	@Override
	public void init() {
		Map<Integer, RebateItem> maps = new HashMap<Integer, RebateItem>();
		// Items already set, for example by setItems, are kept; details is parsed only when there
		// are none.
		if (this.items == null) {
			this.items = JSON.parseArray(details, RebateItem.class);
		}
		if (this.items != null) {
			for (RebateItem item : this.items) {
				// The map is keyed by each item's day; if two items share a day, the later one in
				// the list wins.
				maps.put(item.getDay(), item);
				item.init();
			}
		} else {
			// A null parse result becomes an empty list, so later code can iterate items without a
			// null check.
			this.items = new ArrayList<RebateItem>();
		}
		this.maps = maps;
		this.dayStartTime = null;
	}

	/** 后台设置的处理数据 */
	public List<RebateItem> setItems(JSONObject jsonObject) {
		this.details = jsonObject.getString("items");
		this.items = JSON.parseArray(details, RebateItem.class);
		if (this.items == null) {
			this.items = new ArrayList<RebateItem>();
		}
		// The day count follows the item count, so five items make a five-day activity. init is
		// not called here, so maps and dayStartTime keep their old values until it runs.
		this.day = this.items.size();

		return items;
	}

	/**
	 * 计算每天的开始时间
	 * 
	 * @param beginTime
	 * @param endTime
	 * @param day
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static long[] calcDayStartTime(Date beginTime, Date endTime, int day) {
		// With no days or no times at all, the result is an empty array, and calcDay then returns
		// 0 for any time.
		if (day <= 0 || (beginTime == null && endTime == null)) {
			return new long[] {};
		}

		// 开始时间
		if (beginTime == null) {
			// With only an end time, the start is set day whole days before it. Example: day 3 and
			// an end at noon on day 10 give a start at noon on day 7. The 24L makes the product a
			// long, so large day counts do not overflow int.
			beginTime = new Date(endTime.getTime() - day * 24L * 3600 * 1000);
		}

		// 天数开始时间
		List<Long> list = new ArrayList<Long>(day);
		// 当前天
		list.add(beginTime.getTime());

		// 第一天开始时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(beginTime);
		// Later days start at 4:00 local time: the calendar is moved to 4:00 on the begin date,
		// and each loop step adds one day. Example: begin at 22:00 on day 1 with day 3 gives
		// starts at 22:00 day 1, 4:00 day 2 and 4:00 day 3. A begin at 02:00 makes the first day
		// 26 hours long.
		calendar.set(Calendar.HOUR_OF_DAY, 4);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// 下一个时间
		for (int i = 1; i < day; ++i) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			Date startTime = calendar.getTime();
			Date endDate = new Date(startTime.getTime() + 3600 * 24 * 1000 - 1);
			// 添加对应时间
			list.add(startTime.getTime());
			// Stops once the day just added starts at or after the end, or its last millisecond is
			// not before the end. That day is still kept, so the array can hold fewer than day
			// entries.
			if (endTime != null && (!startTime.before(endTime) || !endDate.before(endTime))) {
				break;
			}
		}

		int size = list.size();
		// 转成数组
		long[] timeArr = new long[size];
		for (int i = 0; i < size; ++i) {
			timeArr[i] = list.get(i);
		}

		return timeArr;
	}

	/**
	 * 计算第几天
	 * 
	 * @param time
	 * @return
	 */
	public int calcDay(long time) {
		long[] dayStartTime = this.dayStartTime;
		if (dayStartTime == null) {
			// timeType 0 uses the stored begin and end times; timeType 1 derives them from the
			// server open time.
			if (this.timeType == 0) {
				dayStartTime = calcDayStartTime(this.beginTime, this.endTime, this.day);
			} else if (timeType == 1) {
				// 根据开服时间计算
				Date openTime = ServerInfoManager.getDefault().getOpenTime();
				// Before the server has opened, or with no open time, the result is 0 and nothing
				// is cached, so later calls try again.
				if (openTime == null || openTime.getTime() > System.currentTimeMillis()) {// 不能生效，未开服则无法设置
					return 0;
				}
				// beginDay 1 or less starts on the open day itself, and beginDay n uses an offset
				// of n-1 days, while endDay is used as given. Example: beginDay 3 and endDay 7
				// pass offsets of 2 and 7. Both calls overwrite the inherited beginTime and
				// endTime fields.
				this.beginTime = ResetTimeUtil.getNextTimeByDay(openTime, beginDay <= 1 ? 0 : beginDay - 1);
				this.endTime = ResetTimeUtil.getNextTimeByDay(openTime, this.endDay);
				dayStartTime = calcDayStartTime(this.beginTime, this.endTime, this.day);
			}

			// 无法计算时间
			if (dayStartTime == null) {
				return 0;
			}
			// 保存时间
			this.dayStartTime = dayStartTime;
		}

		// 数组长度
		int length = dayStartTime.length;

		// Times at or before the first start give day 0.
		if (length > 0 && time > dayStartTime[0]) {
			// 判断所在天数
			int i = 0;
			// 在某天
			while (i < (length - 1)) {
				if (time < dayStartTime[i] || time < dayStartTime[i + 1]) {
					break;
				}
				i++;
			}

			// 获取区域结束
			return i + 1;
		}

		return 0;
	}

	@Override
	public void copy(RebateMissionArtificial data) {
		
	}

	@Override
	public RebateMissionArtificial copy() {
		return null;
	}

}
