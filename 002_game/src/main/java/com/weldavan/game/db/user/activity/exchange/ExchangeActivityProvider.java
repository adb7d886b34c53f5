/*
 * Keeps exchange activities in an in-memory map loaded from the database and writes every change
 * back through the shared DB queue. Periodic callers use checkNew to move a not-started activity
 * inside its window to status 1, and checkTimeOut to move an expired running one to status 2. Each
 * call handles at most one activity and returns it, or null. getActivity with a time window
 * creates an activity only when that window clears the others, and earlyTermination cuts running
 * activities short and notifies online players.
 */
package com.weldavan.game.db.user.activity.exchange;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.helper.PlayerExchangeActivityHelper;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 兑换活动Provider
 * 
 * 
 */
public class ExchangeActivityProvider extends AbstractOtherProvider<Integer, ExchangeActivity> {

	private static final ExchangeActivityProvider DEFAULT = new ExchangeActivityProvider();

	public static ExchangeActivityProvider getDefault() {
		return DEFAULT;
	}

	private ExchangeActivityDBQueue dbQueue = ExchangeActivityDBQueue.getDefault();

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 初始化
	 */
	public void init() {
		// Each loaded row is parsed with init before it enters dataMap, because the row mapper
		// fills only the raw columns.
		List<ExchangeActivity> list = dbQueue.getDao().queryAll();
		
		if (list == null || list.isEmpty()) {
			return;
		}
			
		for (ExchangeActivity art : list) {
			art.init();
			dataMap.put(art.getId(), art);
		}
	}

	/**
	 * 新建
	 * 
	 * @param missionId
	 * @return
	 */
	@Override
	@Deprecated
	protected ExchangeActivity create(Integer missionId) {
		return null;
	}

	/**
	 * 重置
	 */
	public void reset() {
		
	}

	/**
	 * 添加到DB队列
	 * 
	 * @param data
	 */
	public void insertDB(ExchangeActivity data) {
		// updateTime is stamped before queuing so the stored row records when the change was made.
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	/**
	 * 添加到DB队列
	 * 
	 * @param data
	 */
	public void updateDB(ExchangeActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	/**
	 * 添加到DB队列
	 * 
	 * @param data
	 */
	public void deleteDB(ExchangeActivity data) {
		dbQueue.delete(data);
	}
	
	/**
	 * 进行中的活动过期后改为结束状态
	 */
	public Object checkTimeOut() {
		ExchangeActivity data;
		// unCheck runs once without the lock to skip most entries cheaply, then the entry is
		// re-read and re-checked under the activity's lock so two callers cannot both end the same
		// activity.
		for (Map.Entry<Integer, ExchangeActivity> en : this.dataMap.entrySet()) {
			data = en.getValue();
			if (data.unCheck()) {
				continue;
			}
			
			synchronized(data) {
				data = en.getValue();
				if (data.unCheck()) {
					continue;
				}
				
				if (!TimeUtil.between(new Date(), data.getBeginTime(null), data.getEndTime(null))) {//已过期
					logger.info("is time out {}", data.getId());
					data.setStatus(2);
					this.updateDB(data);
					
					return data;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 进行时活动
	 */
	public Object checkNew() {
		ExchangeActivity data;
		for (Map.Entry<Integer, ExchangeActivity> en : this.dataMap.entrySet()) {
			data = en.getValue();
			// Uses the same unlocked-then-locked pattern as checkTimeOut: an activity qualifies
			// only when its status is 0 and now lies inside its window, and the first match is set
			// to 1, saved and returned.
			if (!TimeUtil.between(new Date(), data.getBeginTime(null), data.getEndTime(null))) {
				continue;
			}
			
			if (data.getStatus() != 0) {
				continue;
			}
			
			synchronized(data) {
				data = en.getValue();
				if (!TimeUtil.between(new Date(), data.getBeginTime(null), data.getEndTime(null))) {
					continue;
				}
				
				if (data.getStatus() != 0) {
					continue;
				}
				
				logger.info("is starting {}", data.getId());
				data.setStatus(1);
				this.updateDB(data);
				return data;
			}
		}
		
		return null;
	}

	/**
	 * 删除物品
	 * 
	 * @param id
	 * @return
	 */
	public boolean delItem(int id) {
		ExchangeActivity item = this.remove(id);
		if (item != null) {
			this.deleteDB(item);
			return true;
		}
		
		return false;
	}
	
	public boolean hasActivity() {
		if (this.dataMap.isEmpty()) {
			return false;
		}
		
		List<ExchangeActivity> list = new ArrayList<>();
		for (ExchangeActivity en : this.dataMap.values()) {
			if (TimeUtil.between(new Date(), en.getBeginTime(null), en.getEndTime(null))) {
				list.add(en);
			}
		}
		
		if (list.isEmpty()) {
			return false;
		}
		
		return true;
	}

	/**
	 * Returns the first in-window activity in dataMap iteration order, so when several overlap,
	 * that order decides; returns null when none is running.
	 */
	public ExchangeActivity getActivity() {
		if (this.dataMap.isEmpty()) {
			return null;
		}
		
		List<ExchangeActivity> list = new ArrayList<>();
		for (ExchangeActivity en : this.dataMap.values()) {
			if (TimeUtil.between(new Date(), en.getBeginTime(null), en.getEndTime(null))) {
				list.add(en);
			}
		}
		
		if (list.isEmpty()) {
			return null;
		}
		
		return list.get(0);
	}
	
	/**
	 * Skips activities with id 0 and the one being edited; any other activity whose window
	 * TimeUtil.isNotContain does not clear makes the parameters illegal, and an empty map accepts
	 * anything.
	 */
	public boolean isLegalParam(int id, Date startTime, Date endTime) {
		if (this.dataMap.isEmpty()) {
			return true;
		}
		
		for (ExchangeActivity en : this.dataMap.values()) {
			if (en.getId() == 0) {
				continue;
			}
			
			if (en.getId() == id) {
				continue;
			}
			
			if (TimeUtil.isNotContain(startTime, endTime, en.getBeginTime(null), en.getEndTime(null))) {
				continue;
			}
			
			return false;
		}
		
		return true;
	}
	
	public ExchangeActivity getActivity(int id, Date startTime, Date endTime) {
		ExchangeActivity activityConfig = dataMap.get(id);
		if (activityConfig == null) {
			// Creation runs under the provider lock: a window that clashes with another activity
			// yields null; otherwise a new activity holding only id and times is queued for insert
			// and cached.
			synchronized (this) {
				if (activityConfig == null) {
					if (!this.isLegalParam(id, startTime, endTime)) {
						return null;
					}
					
					activityConfig = get(id);
					if (activityConfig == null) {
						activityConfig = new ExchangeActivity();
						activityConfig.setId(id);
						activityConfig.setBeginTime(startTime);
						activityConfig.setEndTime(endTime);
						insertDB(activityConfig);
						put(id, activityConfig);
					}
				}
			}
		}
		return activityConfig;
	}

	public boolean deleteActivity(int id) {
		synchronized (dataMap) {
			ExchangeActivity config = remove(id);
			if (config != null) {
				deleteDB(config);
				return true;
			}
			
			return false;
		}
	}
	
	public void earlyTermination() {
		if (dataMap == null || dataMap.isEmpty()) {
			return;
		}
		
		try {
			for (ExchangeActivity data : dataMap.values()) {
				// Only activities whose begin has passed and whose end is still ahead are cut
				// short; any error stops the loop and is logged.
				if (data.getBeginTime(null).getTime() <= System.currentTimeMillis()
					&& data.getEndTime(null).getTime() > System.currentTimeMillis()) {
					this.earlyTermination(data);
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	public void earlyTermination(ExchangeActivity data) {
		try {
			if (data.getBeginTime(null).getTime() <= System.currentTimeMillis()
				&& data.getEndTime(null).getTime() > System.currentTimeMillis()) {
			// Time type 0 simply ends now. Other types also clear beginDay and endDay, and pull
			// endTime to now only if it is still in the future. The result is saved and online
			// players are notified.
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
				PlayerExchangeActivityHelper.getDefault().sendOnlineMsg();
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
}
