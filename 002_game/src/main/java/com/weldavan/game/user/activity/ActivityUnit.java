/*
 * Wraps one Activity record with the derived state needed to schedule and show it. init turns
 * resetType into a Quartz cron string, parses dayInterval into dayIntervals, rebuilds the cron
 * trigger and reloads the reward item list. Both constructors and update run init, so any change
 * to the record must go through update. The time methods then resolve the activity's window from
 * fixed begin/end times, from the server open time or from a user time, and isEnable, isBefore and
 * the format helpers all build on that window.
 */
package com.weldavan.game.user.activity;

import com.weldavan.game.db.user.activity.Activity;
import com.weldavan.game.db.user.activity.ActivityItem;
import com.weldavan.game.db.user.activity.ActivityItemProvider;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.activity.temp.ActivityTemp;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.TriggerBuilder;

/**
 * 活动单元
 */
public class ActivityUnit {
	private Activity activity;
	private List<ActivityItem> itemList;
	/**
	 * Last value of !isEnable recorded by isTimeoutChanged; it starts false, as if the activity
	 * were enabled.
	 */
	private boolean timeout;
	/**
	 * Start and end day numbers parsed from dayInterval, e.g. "3-7" gives {3, 7}; null when
	 * timeType is not 1 or 2 or the text has no usable dash.
	 */
	private int[] dayIntervals;
	/**
	 * Null when there is no reset cron; otherwise built with a start in the year 2000 so fire
	 * times can be asked for any recent date.
	 */
	private CronTrigger cronTrigger;

	public ActivityUnit(ActivityTemp activityTemp) {
		if (this.activity == null) {
			this.activity = activityTemp.toActivity();
		} else {
			activity.update(activityTemp);
		}
		this.init();
	}

	public ActivityUnit(Activity activity) {
		this.activity = activity;
		this.init();
	}

	public void update(ActivityTemp activityTemp) {
		activity.update(activityTemp);
		this.init();
	}

	public void init() {
		// 重置类型: 1 每日, 2 每周, 3 每月
		if (activity.getResetType() == 1) {
			// Quartz fields are second, minute, hour, day of month, month and day of week:
			// midnight daily, midnight each Monday, and midnight on the 1st of each month.
			activity.setResetCron("0 0 0 * * ?");
		} else if (activity.getResetType() == 2) {
			activity.setResetCron("0 0 0 ? * MON");
		} else if (activity.getResetType() == 3) {
			activity.setResetCron("0 0 0 1 * ?");
		} else if (activity.getResetCron() != null) {
			activity.setResetCron(null);
		}
		this.dayIntervals = null;
		if (activity.getTimeType() == 1 || activity.getTimeType() == 2) {
			// indexOf > 0 requires a dash after the first character, so "-3" is rejected; a
			// non-numeric part such as "a-7" makes Integer.valueOf throw NumberFormatException out
			// of init.
			if (activity.getDayInterval() != null && activity.getDayInterval().indexOf("-") > 0) {
				String[] strs = activity.getDayInterval().split("\\-");
				if (strs.length == 2) {
					this.dayIntervals = new int[] { Integer.valueOf(strs[0]), Integer.valueOf(strs[1]) };
				}
			}
		}
		// The trigger and items are rebuilt last so they read the cron and item ids just set
		// above.
		this.updateCronTrigger();
		this.updateItemList();
	}

	public Activity getActivity() {
		return activity;
	}

	private void updateCronTrigger() {
		String resetCron = activity.getResetCron();
		if (resetCron == null || resetCron.length() <= 1) {
			cronTrigger = null;
		} else {
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, 2000);
				// A cron string Quartz cannot parse is only printed, and cronTrigger keeps
				// whatever it held before.
				cronTrigger = TriggerBuilder.newTrigger().withSchedule(CronScheduleBuilder.cronSchedule(resetCron)).startAt(calendar.getTime()).build();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public List<ActivityItem> getItemList() {
		return this.itemList;
	}

	public CronTrigger getCronTrigger() {
		return cronTrigger;
	}

	public Date getFireTimeAfter(Date dateTime) {
		if (cronTrigger == null) {
			return null;
		}
		return cronTrigger.getFireTimeAfter(dateTime);
	}

	/**
	 * True when the first fire time after dateTime is not later than now, meaning a reset has come
	 * due since dateTime; e.g. a daily trigger asked with yesterday 10:00 fires at today 00:00,
	 * which has passed, so it returns true.
	 */
	public boolean isFire(Date dateTime) {
		if (cronTrigger == null) {
			return false;
		}
		Date fireTime = cronTrigger.getFireTimeAfter(dateTime);
		if (fireTime == null) {
			return false;
		}
		if (!fireTime.after(new Date())) {
			return true;
		}
		return false;
	}

	/**
	 * Item ids the provider does not know are skipped; when the parsed id array is null or empty,
	 * itemList keeps its previous value.
	 */
	public void updateItemList() {
		int[] itemIdArray = StringUtil.parseArrayByInt(activity.getItemIds(), "\\,");
		if (itemIdArray != null && itemIdArray.length > 0) {
			itemList = new ArrayList<ActivityItem>();
			ActivityItemProvider activityItemProvider = ActivityItemProvider.getDefault();
			int itemId = 0, length = itemIdArray.length;
			for (int i = 0; i < length; i++) {
				itemId = itemIdArray[i];
				ActivityItem item = activityItemProvider.get(itemId);
				if (item != null) {
					itemList.add(item);
				}
			}
		}
	}

	/**
	 * Returns true only on the call where the enable state flips and records the flip, so callers
	 * react once per change rather than on every poll.
	 */
	public boolean isTimeoutChanged(Date userTime) {
		if (this.timeout == !this.isEnable(userTime)) {
			return false;
		} else {
			this.timeout = !this.timeout;
			return true;
		}
	}

	/**
	 * Status 0 forces the activity off and 1 forces it on regardless of time; any other status
	 * uses the time window, open while begin <= now <= end. userTime only matters for timeType 2.
	 */
	public boolean isEnable(Date userTime) {
		if (this.activity.getStatus() == 0){
			return false;			
		} else 	if(this.activity.getStatus() == 1){
			return true; 
		}
		
		Date beginTime = getRealBeginTime(userTime);
		if (beginTime == null) {
			return false;
		} else if (beginTime.getTime() > System.currentTimeMillis()) {
			return false;
		} else {
			Date endTime = getRealEndTime(userTime);
			if (endTime == null) {
				return false;
			} else if (endTime.getTime() < System.currentTimeMillis()) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * timeType 0 uses the stored begin time, 1 counts from the server open time and 2 from
	 * userTime; both counted cases move forward dayIntervals[0] - 1 days, so interval day 1 adds
	 * no days. Unknown types, or a missing base or interval, give null.
	 */
	public Date getRealBeginTime(Date userTime) {
		if (activity.getTimeType() == 0) {
			return activity.getBeginTime();
		} else if (activity.getTimeType() == 1) {
			Date openTime = ServerInfoManager.getDefault().getOpenTime();
			if (openTime == null || this.dayIntervals == null) {
				return null;
			} else {
				return TimeUtil.addDay(TimeUtil.getDate(openTime, 0, 0, 0), this.dayIntervals[0] - 1);
			}
		} else if (activity.getTimeType() == 2) {
			if (userTime == null || this.dayIntervals == null) {
				return null;
			} else {
				return TimeUtil.addDay(TimeUtil.getDate(userTime, 0, 0, 0), this.dayIntervals[0] - 1);
			}
		} else {
			return null;
		}

	}

	/**
	 * Mirrors getRealBeginTime but passes 23, 59, 59 to TimeUtil.getDate and moves dayIntervals[1]
	 * - 1 days; for {3, 7} the begin moves 2 days and the end 6.
	 */
	public Date getRealEndTime(Date userTime) {
		if (activity.getTimeType() == 0) {
			return activity.getEndTime();
		} else if (activity.getTimeType() == 1) {
			Date openTime = ServerInfoManager.getDefault().getOpenTime();
			if (openTime == null || this.dayIntervals == null) {
				return null;
			} else {
				return TimeUtil.addDay(TimeUtil.getDate(openTime, 23, 59, 59), this.dayIntervals[1] - 1);
			}
		} else if (activity.getTimeType() == 2) {
			if (userTime == null || this.dayIntervals == null) {
				return null;
			} else {
				return TimeUtil.addDay(TimeUtil.getDate(userTime, 23, 59, 59), this.dayIntervals[1] - 1);
			}
		} else {
			return null;
		}
	}

	/**
	 * An unresolved begin sorts first, except when both begins are null and this end is known,
	 * where ends are compared and an unknown other end gives false; when this begin is known, an
	 * unknown other begin gives false, else the begins are compared.
	 */
	public boolean isBefore(ActivityUnit otherTemplate, Date userTime) {
		Date beginTime = this.getRealBeginTime(userTime);
		Date endTime = this.getRealEndTime(userTime);
		Date otherBeginTime = otherTemplate.getRealBeginTime(userTime);
		Date otherEndTime = otherTemplate.getRealEndTime(userTime);
		if (beginTime == null) {
			if (otherBeginTime == null && endTime != null) {
				if (otherEndTime == null) {
					return false;
				} else {
					return endTime.before(otherEndTime);
				}
			} else {
				return true;
			}
		} else {
			if (otherBeginTime == null) {
				return false;
			} else {
				return beginTime.before(otherBeginTime);
			}
		}
	}

	/**
	 * Returns an empty string, not null, when no begin time can be resolved, so callers can print
	 * the result directly.
	 */
	public String getBeginTimeFormat(Date userTime) {
		Date beginTime = this.getRealBeginTime(userTime);
		if (beginTime == null) {
			return "";
		} else {
			return TimeUtil.formatYMDhms(beginTime);
		}
	}

	public String getEndTimeFormat(Date userTime) {
		Date endTime = this.getRealEndTime(userTime);
		if (endTime == null) {
			return "";
		} else {
			return TimeUtil.formatYMDhms(endTime);
		}
	}

	/**
	 * Only a null or empty cron means no reset; init sets a cron for reset types 1 to 3.
	 */
	public boolean isWillReset() {
		if (this.activity.getResetCron() == null || this.activity.getResetCron().length() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	public int getId() {
		return activity.getId();
	}

	public int getType() {
		return activity.getType();
	}

	public String getName() {
		return activity.getName() == null ? "" : activity.getName();
	}

	public String getTitle() {
		return activity.getTitle() == null ? "" : activity.getTitle();
	}

	public String getResetCron() {
		return activity.getResetCron() == null ? "" : activity.getResetCron();
	}

	public byte getStatus() {
		return activity.getStatus();
	}

	public boolean isHistory() {
		return false;
	}

	public String getDetails() {
		return activity.getDetails() == null ? "" : activity.getDetails();
	}

	public String getIcon() {
		return activity.getIcon() == null ? "" : activity.getIcon();
	}

	public int getShowWeight() {
		return activity.getShowWeight();
	}

	public int getCrossServer() {
		return activity.getCrossServer();
	}

	public boolean isCrossActivity() {
		// Any non-zero crossServer value counts as a cross-server activity.
		if (activity.getCrossServer() != 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isTempShow() {
		if (activity.getShowActivity() != 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isLimitScore() {
		if (activity.getShowActivity() != 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return StringUtil.toString(activity);
	}
}
