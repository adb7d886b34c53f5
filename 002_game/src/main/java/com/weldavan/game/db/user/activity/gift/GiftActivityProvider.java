/*
 * Keeps every gift activity in memory, keyed by id, loaded once by init; create never supplies
 * one. checkNew moves an activity from status 0 to 1 when now enters its window, and checkTimeOut
 * moves it to 2 when the window is left. Each check changes and persists at most one activity per
 * call, returning it or null. The query helpers look for activities whose window contains now.
 * isLegalParam checks a proposed window against the others, and earlyTermination cuts running
 * activities short, then calls the helper's sendOnlineMsg.
 */
package com.weldavan.game.db.user.activity.gift;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.helper.PlayerGiftActivityHelper;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GiftActivityProvider extends
		AbstractOtherProvider<Integer, GiftActivity> {

	private static final GiftActivityProvider DEFAULT = new GiftActivityProvider();

	public static GiftActivityProvider getDefault() {
		return DEFAULT;
	}

	private GiftActivityDBQueue dbQueue;
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	public GiftActivityProvider() {
		this.dbQueue = GiftActivityDBQueue.getDefault();
	}

	public void init() {
		List<GiftActivity> list = dbQueue.getDao()
				.queryAll();
		if (list == null || list.isEmpty()) {
			return;
		}
		for (GiftActivity art : list) {
			// Each row is initialised before it is put, so its item map is ready for readers.
			art.init();
			dataMap.put(art.getId(), art);
		}
	}

	@Override
	@Deprecated
	protected GiftActivity create(Integer missionId) {
		// Activities enter the map only through init; this returns null for any id.
		return null;
	}

	public void reset() {

	}

	public void insertDB(GiftActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);

	}

	public void updateDB(GiftActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(GiftActivity data) {
		dbQueue.delete(data);
	}

	/**
	 * 定时检查活动是否超时
	 * 
	 * @return
	 */
	public Object checkTimeOut() {
		for (Map.Entry<Integer, GiftActivity> entry : this.dataMap.entrySet()) {
			GiftActivity activity = entry.getValue();
			// This is a cheap unlocked filter. The check is repeated under the activity's monitor
			// because another thread may change status in between. The first match returns, so
			// several expired activities take several calls.
			if (activity.unCheck()) {
				continue;
			}
			synchronized (activity) {
				activity = entry.getValue();
				if (activity.unCheck()) {
					continue;
				}
				if (!TimeUtil.between(new Date(), activity.getBeginTime(null),
						activity.getEndTime(null))) {
					logger.info("is time out {}", activity.getId());
					activity.setStatus(2);
					this.updateDB(activity);
					return activity;
				}
			}
		}
		return null;
	}

	/**
	 * 定时检查活动是否开启
	 * 
	 * @return
	 */
	public Object checkNew() {
		for (Map.Entry<Integer, GiftActivity> entry : this.dataMap.entrySet()) {
			GiftActivity activity = entry.getValue();
			// For example, status 0 with a window covering now becomes 1, is written and returned.
			// Status 1 or 2 is skipped even inside the window.
			if (!TimeUtil.between(new Date(), activity.getBeginTime(null),
					activity.getEndTime(null))) {
				continue;
			}
			if (activity.getStatus() != 0) {
				continue;
			}
			synchronized (activity) {
				activity = entry.getValue();
				if (!TimeUtil.between(new Date(), activity.getBeginTime(null),
						activity.getEndTime(null))) {
					continue;
				}
				if (activity.getStatus() != 0) {
					continue;
				}
				logger.info("is starting {}", activity.getId());
				activity.setStatus(1);
				this.updateDB(activity);
				return activity;
			}
		}
		return null;
	}

	/**
	 * 查询是否有在进行的活动
	 * 
	 * @return
	 */
	public boolean hasActivity() {
		if (this.dataMap.isEmpty()) {
			return false;
		}

		List<GiftActivity> list = new ArrayList<GiftActivity>();
		for (GiftActivity activity : this.dataMap.values()) {
			if (!TimeUtil.between(new Date(), activity.getBeginTime(null),
					activity.getEndTime(null))) {
				continue;
			}
			list.add(activity);
		}
		// The result depends only on the time window, not on status.
		return !list.isEmpty();
	}

	/**
	 * 获取正在进行的活动
	 * 
	 * @return
	 */
	public GiftActivity getActivity() {
		if (this.dataMap.isEmpty()) {
			return null;
		}

		List<GiftActivity> list = new ArrayList<GiftActivity>();
		for (GiftActivity activity : this.dataMap.values()) {
			if (!TimeUtil.between(new Date(), activity.getBeginTime(null),
					activity.getEndTime(null))) {
				continue;
			}
			list.add(activity);
		}
		if (list.isEmpty()) {
			return null;
		}
		// When several windows contain now, the first one the map's iteration yields is returned.
		return list.get(0);
	}

	/**
	 * 判断添加活动参数是否合法
	 * 
	 * @param id
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public boolean isLegalParam(int id, Date startTime, Date endTime) {
		if (this.dataMap.isEmpty()) {
			return true;
		}

		for (GiftActivity activity : this.dataMap.values()) {
			// Id 0 and the id being edited are skipped, so editing an activity never conflicts
			// with its own window. The loop returns false as soon as TimeUtil.isNotContain is
			// false for any other activity.
			if (activity.getId() == 0) {
				continue;
			}
			if (activity.getId() == id) {
				continue;
			}
			if (!TimeUtil
					.isNotContain(startTime, endTime,
							activity.getBeginTime(null),
							activity.getEndTime(null))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 删除活动
	 * 
	 * @return
	 */
	public boolean deleteActivity(int id) {
		// Removal and the queued delete happen together for callers synchronising on the same map.
		// An unknown id returns false and writes nothing.
		synchronized (this.dataMap) {
			GiftActivity config = this.remove(id);
			if (config == null) {
				return false;
			} else {
				deleteDB(config);
				return true;
			}
		}
	}

	/**
	 * 提前结束所有正在开启中的活动
	 */
	public void earlyTermination() {
		if (this.dataMap == null || this.dataMap.isEmpty()) {
			return;
		}
		try{
			for (GiftActivity data : this.dataMap.values()) {
				// Only activities with begin at or before now and end after now are passed on.
				if (data.getBeginTime(null).getTime() <= System.currentTimeMillis() && data.getEndTime(null).getTime() > System.currentTimeMillis()) {
					earlyTermination(data);
				}
			}
		}catch(Throwable e){
			// Errors are logged here rather than thrown to the caller.
			logger.error("", e);
		}
	}
	/**
	 * 提前结束单个活动
	 * @param data
	 */
	public void earlyTermination(GiftActivity data){
		try{
			if (data.getBeginTime(null).getTime() <= System.currentTimeMillis() && data.getEndTime(null).getTime() > System.currentTimeMillis()) {
				// With timeType 0, only the end is moved to now. Otherwise, beginDay and endDay
				// are zeroed, and endTime is cut to now only if it is set and still in the future.
				// Both paths then persist the change and call sendOnlineMsg.
				if (data.getTimeType() == 0) {
					data.setEndTime(new Date());
				}else{
					data.setBeginDay(0);
					data.setEndDay(0);
					if (data.getEndTime() != null && data.getEndTime().getTime() > System.currentTimeMillis()) {
						data.setEndTime(new Date());
					}
				}
				updateDB(data);
				PlayerGiftActivityHelper.getDefault().sendOnlineMsg();
			}
		}catch(Throwable e){
			logger.error("", e);
		}
	}
}
