/*
 * Keeps every drop activity in the inherited dataMap cache keyed by id and moves each through its
 * status values, persisting changes through the write queue. init loads all rows and parses each
 * one's json before caching it. checkNew flips a status-0 activity inside its time range to 1, and
 * checkTimeOut flips a live one whose range has passed to 2. Each of these calls changes and
 * returns at most one activity, or null. getActivity with times creates and stores an activity
 * only when its range overlaps no other. earlyTermination pulls a running activity's end to now
 * and then calls the helper's sendOnlineMsg.
 */
package com.weldavan.game.db.user.activity.drop;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.helper.PlayerExchangeDropActivityHelper;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 掉落活动提供者
 * 
 *
 */
public class DropActivityProvider extends AbstractOtherProvider<Integer, DropActivity> {

	private static final DropActivityProvider DEFAULT = new DropActivityProvider();

	public static DropActivityProvider getDefault() {
		return DEFAULT;
	}

	private DropActivityDBQueue dbQueue = DropActivityDBQueue.getDefault();
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	public void init() {
		List<DropActivity> list = dbQueue.getDao().queryAll();

		if (list == null || list.isEmpty()) {
			return;
		}

		for (DropActivity art : list) {
			// Parsing happens before caching so the drop tables are ready when the activity is
			// first read from the cache.
			art.init();
			dataMap.put(art.getId(), art);
		}
	}

	@Override
	@Deprecated
	protected DropActivity create(Integer missionId) {
		return null;
	}

	@Override
	public void reset() {

	}

	/**
	 * 新增
	 * 
	 * @param data
	 */
	public void insertDB(DropActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	/**
	 * 更新
	 * 
	 * @param data
	 */
	public void updateDB(DropActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	/**
	 * 删除
	 * 
	 * @param data
	 */
	public void deleteDB(DropActivity data) {
		dbQueue.delete(data);
	}

	/**
	 * 查找过期
	 */
	public Object checkTimeOut() {
		// Scans in map order and returns after the first activity it expires, so several overdue
		// activities need several calls.
		Iterator<Map.Entry<Integer, DropActivity>> iterator = dataMap.entrySet().iterator();
		Map.Entry<Integer, DropActivity> entry;
		DropActivity activity;
		DropActivity timeOutActivity;
		while (iterator.hasNext()) {
			entry = iterator.next();
			activity = entry.getValue();
			if (activity.unCheck()) {
				continue;
			}

			// 如果触发过期
			synchronized (activity) {
				// Re-reads and re-checks under the activity's lock so two threads cannot both
				// expire the same activity and write it twice.
				activity = entry.getValue();

				// 不在校验
				if (activity.unCheck()) {
					continue;
				}

				// 仍在活动时间内
				if (TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
					// Even when unCheck flags the activity, it is left alone if now still lies
					// between getBeginTime(null) and getEndTime(null).
					continue;
				}

				// 设置过期状态
				logger.info("is time out {}", activity.getId());
				// Status 2 makes isTimeOut true, so unCheck skips this activity on later scans.
				activity.setStatus(2);
				updateDB(activity);

				timeOutActivity = activity;
			}

			// Reached only when the locked block did not continue, so timeOutActivity is always
			// assigned here.
			return timeOutActivity;
		}

		return null;
	}

	/**
	 * 查找新开启的活动
	 */
	public Object checkNew() {
		// Same single-result scan as checkTimeOut, but for activities still at status 0 whose
		// range includes now.
		Iterator<Map.Entry<Integer, DropActivity>> iterator = dataMap.entrySet().iterator();
		Map.Entry<Integer, DropActivity> entry;
		DropActivity activity;
		DropActivity newActivity;
		while (iterator.hasNext()) {
			entry = iterator.next();
			activity = entry.getValue();
			// 不是新活动
			if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))
					|| activity.getStatus() != 0) {
				continue;
			}

			
			// 如果触发开启
			synchronized (activity) {
				activity = entry.getValue();

				// 不是新活动
				if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))
						|| activity.getStatus() != 0) {
					
					continue;
				}

				// 设置开启状态
				logger.info("is starting {}", activity.getId());
				// Status 1 makes isTimeOut false, so the activity becomes subject to the expiry
				// check in checkTimeOut.
				activity.setStatus(1);
				updateDB(activity);

				newActivity = activity;
			}

			return newActivity;
		}

		return null;
	}

	/**
	 * 删除数据库
	 * 
	 * @param id
	 * @return
	 */
	public boolean delItem(int id) {
		DropActivity item = this.remove(id);
		if (item != null) {
			deleteDB(item);
			return true;
		}
		return false;
	}
	
	/**
	 * 判断是否有掉落活动
	 * @return
	 */
	public boolean hasActivity(){
		// Any status counts, including 0 and 2, as long as now lies in the activity's range.
		if (dataMap.isEmpty()) {
			return false;
		}
		List<DropActivity> list = new ArrayList<>();
		Iterator<DropActivity> iterator = dataMap.values().iterator();
		DropActivity activity;
		while(iterator.hasNext()){
			activity = iterator.next();
			if(!TimeUtil.between(new Date(),activity.getBeginTime(null),activity.getEndTime(null))){
				continue;
			}
			list.add(activity);
		}
		
		return !list.isEmpty();
	}
	/**
	 * 获取活动
	 * @return
	 */
	public DropActivity getActivity(){
		if(dataMap.isEmpty()){
			return null;
		}
		List<DropActivity> list = new ArrayList<>();
		Iterator<DropActivity> iterator = dataMap.values().iterator();
		DropActivity activity;
		while(iterator.hasNext()){
			activity = iterator.next();
			if(!TimeUtil.between(new Date(),activity.getBeginTime(null),activity.getEndTime(null))){
				continue;
			}
			list.add(activity);
		}
		if(list.isEmpty()){
			return null;
		}
		// Returns the first in-range activity the map iteration yields; status is not checked.
		return list.get(0);
	}
	/**
	 * 校验
	 * @param id
	 * @return
	 */
	public boolean isLegalParam(int id, Date startTime, Date endTime){

		// Returns true when no other cached activity's range conflicts with startTime to endTime
		// according to TimeUtil.isNotContain. Id 0 and the activity's own id are ignored, so
		// editing an activity does not conflict with itself.
		if (dataMap.isEmpty()) {
			return true;
		}
		DropActivity activity;
		for(Iterator<DropActivity> ite=dataMap.values().iterator();ite.hasNext();){
			activity=ite.next();
			//跳过自身
			if(activity.getId() == 0 || activity.getId() == id){
				continue;
			}
			
			// 时间不冲突
			if (TimeUtil.isNotContain(startTime, endTime, activity.getBeginTime(null), activity.getEndTime(null))) {
				continue;
			}
			return false;
		}
		return true;
	} 
	
	/**
	 * 获取活动，如果没有该活动则创建
	 * 
	 * @param id
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public DropActivity getActivity(int id, Date startTime, Date endTime) {
		DropActivity activityConfig = dataMap.get(id);
		
		if (activityConfig == null) {
			synchronized (this) {
				
				if (activityConfig == null) {
					// A range that overlaps another activity yields null, and nothing is created
					// or stored.
					if (!isLegalParam(id, startTime, endTime)) {
						return null;
					}
					
					// Reads the cache again inside the lock before creating a new activity.
					activityConfig = get(id);
					
					// A new activity keeps status 0 and no json, so it has no drop tables until
					// json is set and init runs. checkNew can later start it once its range
					// includes now.
					if (activityConfig == null) {
						// 创建，并添加数据库
						activityConfig = new DropActivity();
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
	
	/**
	 * 删除活动
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteActivity(int id) {
		
		// Locks on dataMap, while getActivity with times locks on the provider itself.
		synchronized (dataMap) {
			// 从缓存剔除
			DropActivity config = remove(id);
			
			if (config != null ) {
				// 从数据库删除
				deleteDB(config);
				return true;
			} else {
				return false;
			}
			
		}
		
	}

	/**
	 * 如过活动时间段内，则该活动提前到当前时间
	 */
	public void earlyTermination() {
		if (dataMap != null && !dataMap.isEmpty()) {
			try {
				for (DropActivity data : dataMap.values()) {
					// Only activities that have begun and not yet ended are shortened. Errors are
					// logged rather than thrown.
					if (data.getBeginTime(null).getTime() <= System.currentTimeMillis() && data.getEndTime(null).getTime() > System.currentTimeMillis()) {
						earlyTermination(data);
					}
				}
			} catch (Throwable e) {
				logger.error("", e);
			}
		}
	}

	public void earlyTermination(DropActivity data) {
		try {
			if (data.getBeginTime(null).getTime() <= System.currentTimeMillis() && data.getEndTime(null).getTime() > System.currentTimeMillis()) {
				// For time type 0 the end time is moved to now. For other types the day fields are
				// zeroed, and the raw end time is moved only if it is set and still in the future.
				if (data.getTimeType() == 0) {
					data.setEndTime(new Date());
				} else {
					data.setBeginDay(0);
					data.setEndDay(0);
					if (data.getEndTime() != null && data.getEndTime().getTime() > System.currentTimeMillis()) {
						data.setEndTime(new Date());
					}
				}
				// Saves with a fresh update time, then calls sendOnlineMsg; both happen only when
				// the activity was actually shortened.
				updateDB(data);
				PlayerExchangeDropActivityHelper.getDefault().sendOnlineMsg();
			}

		} catch (Throwable e) {
			logger.error("", e);
		}
	}
}
