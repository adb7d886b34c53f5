/*
 * Keeps all gift activities in memory, loaded once by init and keyed by id, and moves each through
 * status 0 (waiting), 1 (open) and 2 (closed). checkNew opens a waiting activity whose window
 * contains now, and checkTimeOut closes an open one whose window has passed. Each saves the change
 * and returns the activity it changed. The lookup methods judge only the time window, and
 * isLegalParam rejects overlapping windows. The earlyTermination methods move a running activity's
 * end to now and message online players.
 */
package com.weldavan.game.db.user.activity.qdtg.gift;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.helper.PlayerQdtgGiftHelper;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请到天宫礼包活动
 * 
 */
public class QdtgGiftActivityProvider extends AbstractOtherProvider<Integer, QdtgGiftActivity> {

	private static final QdtgGiftActivityProvider DEFAULT = new QdtgGiftActivityProvider();

	public static QdtgGiftActivityProvider getDefault() {
		return DEFAULT;
	}

	private QdtgGiftActivityDBQueue dbQueue = QdtgGiftActivityDBQueue.getDefault();

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	public void init() {
		// Each row is parsed with init before caching, because the row mapper leaves itemsMap
		// unset.
		List<QdtgGiftActivity> list = dbQueue.getDao().queryAll();
		if (list == null || list.isEmpty()) {
			return;
		}

		for (QdtgGiftActivity art : list) {
			art.init();
			dataMap.put(art.getId(), art);
		}
	}

	@Override
	@Deprecated
	protected QdtgGiftActivity create(Integer missionId) {
		return null;
	}

	public void reset() {

	}

	/**
	 * insertDB and updateDB stamp updateTime before queueing; deleteDB does not.
	 */
	public void insertDB(QdtgGiftActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(QdtgGiftActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);

	}

	public void deleteDB(QdtgGiftActivity data) {
		dbQueue.delete(data);
	}

	/**
	 * Closes at most one activity per call and returns null if none qualifies. The checks are
	 * repeated inside synchronized(activity) so that two threads running this scan cannot both
	 * close the same activity.
	 */
	public Object checkTimeOut() {
		for (Entry<Integer, QdtgGiftActivity> entry : dataMap.entrySet()) {
			QdtgGiftActivity activity = entry.getValue();
			if (activity.unCheck()) {
				continue;
			}

			synchronized (activity) {
				activity = entry.getValue();
				if (activity.unCheck()) {
					continue;
				}

				if (TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
					continue;
				}
				logger.info("is time out {}", activity.getId());
				// 2: 已关闭
				activity.setStatus(2);
				updateDB(activity);

				return activity;

			}

		}
		return null;
	}

	/**
	 * Opens at most one activity per call: the first with status 0 whose window contains now. As
	 * in checkTimeOut, the test is repeated under the activity's lock before the change.
	 */
	public Object checkNew() {
		for (Entry<Integer, QdtgGiftActivity> entry : dataMap.entrySet()) {
			QdtgGiftActivity activity = entry.getValue();
			if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
				continue;
			}
			if (activity.getStatus() != 0) {
				continue;
			}

			synchronized (activity) {
				activity = entry.getValue();
				if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
					continue;
				}
				if (activity.getStatus() != 0) {
					continue;
				}
				logger.info("is starting {}", activity.getId());
				// 1: 已开启
				activity.setStatus(1);
				updateDB(activity);

				return activity;

			}
		}
		return null;
	}

	/**
	 * 是否有活动
	 * 
	 * @return
	 */
	public boolean hasActivity() {
		if (dataMap.isEmpty()) {
			return false;
		}
		List<QdtgGiftActivity> list = new ArrayList<>();
		for (QdtgGiftActivity at : dataMap.values()) {
			if (!TimeUtil.between(new Date(), at.getBeginTime(null), at.getEndTime(null))) {
				continue;
			}
			list.add(at);
		}
		if (list.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * 获取当前已开启的活动
	 * 
	 * @return
	 */
	public QdtgGiftActivity getActivity() {
		if (dataMap.isEmpty()) {
			return null;
		}
		List<QdtgGiftActivity> list = new ArrayList<>();
		for (QdtgGiftActivity at : dataMap.values()) {
			if (!TimeUtil.between(new Date(), at.getBeginTime(null), at.getEndTime(null))) {
				continue;
			}
			list.add(at);
		}
		if (list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 参数是否合法
	 * 
	 * @param id
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public boolean isLegalParam(int id, Date startTime, Date endTime) {
		if (dataMap.isEmpty()) {
			return true;
		}

		for (QdtgGiftActivity activity : dataMap.values()) {
			if (activity.getId() == 0) {
				continue;
			}
			if (activity.getId() == id) {
				continue;
			}

			if (TimeUtil.isNotContain(startTime, endTime, activity.getBeginTime(null), activity.getEndTime(null))) {
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * Removal from the cache and the queued delete both happen under the dataMap lock; false means
	 * no activity had that id.
	 */
	public boolean deleteActivity(int id) {
		synchronized (dataMap) {
			QdtgGiftActivity config = remove(id);
			if (config != null) {
				deleteDB(config);
				return true;
			}
			return false;
		}
	}

	/**
	 * The outer catch only sees errors from the scan itself, because the per-activity method
	 * catches its own. Such an error ends the loop.
	 */
	public void earlyTermination() {
		if (dataMap == null || dataMap.isEmpty()) {
			return;
		}
		try {
			for (QdtgGiftActivity data : dataMap.values()) {
				if (data.getBeginTime(null).getTime() <= System.currentTimeMillis()
						&& data.getEndTime(null).getTime() > System.currentTimeMillis()) {
					earlyTermination(data);
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * Repeats the running check, so a direct call also affects only a live activity. With timeType
	 * 0 the end becomes now, so a 10:00 to 12:00 activity stopped at 11:00 ends at 11:00. Other
	 * types also zero beginDay and endDay, and pull a stored end later than now back to now.
	 */
	public void earlyTermination(QdtgGiftActivity data) {
		try {
			if (data.getBeginTime(null).getTime() <= System.currentTimeMillis()
					&& data.getEndTime(null).getTime() > System.currentTimeMillis()) {

				if (data.getTimeType() == 0) {
					data.setEndTime(new Date());
				} else {
					data.setBeginDay(0);
					data.setEndDay(0);
					if (data.getEndTime() != null && data.getEndTime().getTime() > System.currentTimeMillis()) {
						data.setEndTime(new Date());
					}
				}
				updateDB(data);
				PlayerQdtgGiftHelper.getDefault().sendOnlineMsg();
			}

		} catch (Throwable e) {
			logger.error("", e);
		}
	}
}
