/*
 * Keeps every dream activity row in dataMap, loaded once by init, and moves each one through
 * status 0, then 1 inside its window, then 2 once the window has passed. checkNew and checkTimeOut
 * each change at most one activity per call and persist it. Other methods query the window or
 * remove activities.
 */
package com.weldavan.game.db.user.activity.dream;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DreamActivityProvider extends AbstractOtherProvider<Integer, DreamActivity> {
	private static final DreamActivityProvider DEFAULT = new DreamActivityProvider();

	public static DreamActivityProvider getDefault() {
		return DEFAULT;
	}

	private DreamActivityDBQueue dbQueue = DreamActivityDBQueue.getDefault();
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * An empty or missing result leaves dataMap as it was.
	 */
	public void init() {
		List<DreamActivity> list = dbQueue.getDao().queryAll();
		if (list == null || list.isEmpty()) {
			return;
		}

		for (DreamActivity art : list) {
			art.init();
			dataMap.put(art.getId(), art);
		}

	}

	@Deprecated
	@Override
	protected DreamActivity create(Integer missionId) {
		return null;
	}

	public void reset() {
	}

	public void insertDB(DreamActivity data) {
		dbQueue.insert(data);
	}

	public void updateDB(DreamActivity data) {
		dbQueue.update(data);
	}

	public void deleteDB(DreamActivity data) {
		dbQueue.delete(data);
	}

	/**
	 * Returns the first status-1 activity whose window has ended, after setting it to 2 and
	 * queueing an update, or null. Repeated calls are needed to handle several.
	 */
	public Object checkTimeOut() {
		for (Map.Entry<Integer, DreamActivity> entry : dataMap.entrySet()) {
			DreamActivity activity = entry.getValue();
			if (activity.unCheck()) {
				continue;
			}
			// The cheap unlocked filter is repeated under the activity's monitor, so two threads
			// cannot both close the same activity.
			synchronized (activity) {
				activity = entry.getValue();
				if (!activity.unCheck() && !TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
					logger.info("is time out {}", activity.getId());
					activity.setStatus(2);
					updateDB(activity);
					return activity;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the first status-0 activity whose window contains now, after setting it to 1 and
	 * persisting it, or null. Both tests are repeated under the activity's monitor for the same
	 * reason as checkTimeOut.
	 */
	public Object checkNew() {
		for (Map.Entry<Integer, DreamActivity> entry : dataMap.entrySet()) {
			DreamActivity activity = entry.getValue();
			// 不在活动时间内
			if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
				continue;
			}
			// 不是待开始状态
			if (activity.getStatus() != 0) {
				continue;
			}

			synchronized (activity) {
				activity = entry.getValue();

				// 不在活动时间内
				if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
					continue;
				}
				// 不是待开始状态
				if (activity.getStatus() != 0) {
					continue;
				}

				logger.info("is starting {}", activity.getId());
				activity.setStatus(1);
				updateDB(activity);
				return activity;

			}

		}

		return null;
	}

	/**
	 * Ignores status: any activity whose window contains now counts.
	 */
	public boolean hasActivity() {
		if (dataMap.isEmpty()) {
			return false;
		}

		List<DreamActivity> list = new ArrayList<DreamActivity>();
		for (DreamActivity activity : dataMap.values()) {
			// 不在活动时间内
			if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
				continue;
			}
			list.add(activity);
		}

		return !list.isEmpty();
	}

	/**
	 * With several activities in their window, the first in dataMap iteration order is returned.
	 */
	public DreamActivity getActivity() {
		if (dataMap.isEmpty()) {
			return null;
		}

		List<DreamActivity> list = new ArrayList<DreamActivity>();
		for (DreamActivity activity : dataMap.values()) {
			// 不在活动时间内
			if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
				continue;
			}
			list.add(activity);
		}

		if (list.isEmpty()) {
			return null;
		}

		return list.get(0);
	}

	/**
	 * Rejects a proposed window that TimeUtil.isNotContain finds against any other activity. Id 0
	 * and the activity's own id are skipped, so an activity can be edited without clashing with
	 * itself.
	 */
	public boolean isLegalParam(int id, Date startTime, Date endTime) {
		if (dataMap.isEmpty()) {
			return true;
		}

		for (DreamActivity activity : dataMap.values()) {
			if (activity.getId() == 0 || activity.getId() == id) {
				continue;
			}
			if (!TimeUtil.isNotContain(startTime, endTime, activity.getBeginTime(null), activity.getEndTime(null))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 删除梦境活动
	 */
	public boolean deleteActivity(int id) {

		DreamActivity config = null;
		// Removal from the cache and the queued delete happen under the dataMap monitor. False
		// means no activity had that id.
		synchronized (dataMap) {
			config = this.remove(id);
			if (config != null) {
				deleteDB(config);
				return true;
			}
		}
		return false;

	}

}
