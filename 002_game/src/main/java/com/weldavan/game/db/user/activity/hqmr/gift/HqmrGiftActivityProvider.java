/*
 * Keeps every gift activity in dataMap keyed by id, loaded once from the table at init, and drives
 * each one through its status values. checkNew moves a not-started record whose window contains
 * now to status 1. checkTimeOut moves a running record whose window has passed to status 2. Each
 * of them saves through the queue and returns at most one changed record per call, or null.
 * hasActivity and getActivity look only at the time window, not at status. isLegalParam rejects a
 * window that overlaps another record's, and earlyTermination cuts running activities short, saves
 * them and messages online players.
 */
package com.weldavan.game.db.user.activity.hqmr.gift;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.helper.PlayerHqmrGiftHelper;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HqmrGiftActivityProvider extends AbstractOtherProvider<Integer,HqmrGiftActivity>{
	
	private static final HqmrGiftActivityProvider DEFAULT = new HqmrGiftActivityProvider();

	public static HqmrGiftActivityProvider getDefault() {
		return DEFAULT;
	}
	
	private HqmrGiftActivityDBQueue dbQueue = HqmrGiftActivityDBQueue.getDefault();
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Override
	public void init() {
		// Each loaded record is initialised before caching, so its itemsMap is ready for readers
		// of dataMap.
		List<HqmrGiftActivity> list = dbQueue.getDao().queryAll();
		if (list != null && !list.isEmpty()) {
			for (HqmrGiftActivity art : list) {
				// 初始化
				art.init();
				dataMap.put(art.getId(), art);
			}
		}
	}
	
	@Deprecated
	@Override
	protected HqmrGiftActivity create(Integer missionId) {
		// Records are never built on demand by key; they only come from the table at init, so this
		// returns null.
		return null;
	}
	
	@Override
	public void reset() {
		
	}
	public void insertDB(HqmrGiftActivity data) {
		// Every save stamps updateTime with the current time before queueing the write.
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}
	
	public void updateDB(HqmrGiftActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
	
	public void deleteDB(HqmrGiftActivity data) {
		dbQueue.delete(data);
	}
	
	/** 检查所有活动超时 */
	public Object checkTimeOut() {
		for (Map.Entry<Integer, HqmrGiftActivity> entry : dataMap.entrySet()) {
			HqmrGiftActivity activity = entry.getValue();
			// The unlocked test is a cheap filter. It is repeated inside the lock because another
			// thread may have changed the record between the two tests.
			if (activity.unCheck()) {
				continue;
			}
			synchronized (activity) {
				activity = entry.getValue();
				if (activity.unCheck()) {
					continue;
				}
				if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
					logger.info("is time out {}", activity.getId());
					activity.setStatus(2);
					updateDB(activity);
					// Returns after the first change, so with two expired records two calls are
					// needed before both are ended.
					return activity;
				}
			}
		}
		return null;
	}
	
	/**
	 * 检查新开的活动
	 * 
	 * @return
	 */
	public Object checkNew() {
		for (Map.Entry<Integer, HqmrGiftActivity> entry : dataMap.entrySet()) {
			HqmrGiftActivity activity = entry.getValue();
			// 当前是是否执行
			if (TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))
					&& activity.getStatus() == 0) {
				// Same double check as in checkTimeOut, with the condition tested before and after
				// taking the record's lock. The first matching record is started and the rest wait
				// for later calls.
				synchronized (activity) {
					activity = entry.getValue();
					// 当前是是否执行
					if (TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))
							&& activity.getStatus() == 0) {
						logger.info("is starting {}", activity.getId());
						activity.setStatus(1);
						updateDB(activity);
						return activity;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 检查是否有可用的活动
	 */
	public boolean hasActivity(){
		if(dataMap.isEmpty()){
			return false;
		}
		List<HqmrGiftActivity> list = new ArrayList<HqmrGiftActivity>();
		for(HqmrGiftActivity activity : dataMap.values()){
			// Any record whose window contains now counts, whatever its status.
			if(TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))){
				list.add(activity);
			}
		}
		return !list.isEmpty();
	}
	
	/**
	 * 获取一个正在进行的活动
	 */
	public HqmrGiftActivity getActivity(){
		if(dataMap.isEmpty()){
			return null;
		}
		List<HqmrGiftActivity> list = new ArrayList<HqmrGiftActivity>();
		for(HqmrGiftActivity activity : dataMap.values()){
			if(TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))){
				list.add(activity);
			}
		}
		if(list.isEmpty()){
		
			return null;
		}
		// With several matching records, the result is the first in dataMap's iteration order.
		return list.get(0);
	}
	
	/**
	 * 检测传入的参数是否合法
	 * @param id 活动id
	 * @param startTime 活动开始时间
	 * @param endTime 活动结束时间
	 */
	public boolean isLegalParam(int id,Date startTime,Date endTime){
		if(dataMap.isEmpty()){
			return true;
		}
		for(HqmrGiftActivity activity : dataMap.values()){
			// Records with id 0, and the record being edited (same id), are ignored. Any other
			// record whose window TimeUtil.isNotContain does not report as separate from
			// startTime..endTime fails the check.
			if(activity.getId() != 0 && activity.getId() != id && !TimeUtil.isNotContain(startTime, endTime, activity.getBeginTime(null), activity.getEndTime(null))){
				// 活动时间有冲突
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 删除活动
	 * @param id
	 */
	public boolean deleteActivity(int id) {
		// Holding the map's lock keeps the removal and the delete from interleaving with other
		// code that synchronises on dataMap.
		synchronized (dataMap) {
			// For an unknown id, remove gives null, so the method returns false and writes nothing
			// to the database.
			HqmrGiftActivity config = remove(id);
			if (config != null) {
				deleteDB(config);
				return true;
			}
			return false;
		}
	}
	
	/**
	 * 提早结束 活动
	 */
	public void earlyTermination(){
		
		final Map<Integer, HqmrGiftActivity> dataList = this.dataMap;
		
		if(dataList == null || dataList.isEmpty()){
			return;
		}
		try{
			for(HqmrGiftActivity data : dataList.values()){
				// Skips records that have not begun or have already ended, so only running windows
				// are cut short.
				if(data.getBeginTime(null).getTime() > System.currentTimeMillis() || data.getEndTime(null).getTime() <= System.currentTimeMillis()){	
					continue;
				}
				
				earlyTermination(data);

			}
		}catch(Throwable e){
			// A failure caught here ends the loop, and records after it are not processed.
			logger.error("", e);
		}
	}
	public void earlyTermination(HqmrGiftActivity data){
		
		try{
			

			// The check is repeated so this overload can be called directly for a single record.
			if(data.getBeginTime(null).getTime() > System.currentTimeMillis() || data.getEndTime(null).getTime() <= System.currentTimeMillis()){	
				return;
			}

			// With timeType 0 only the end time moves to now. Any other type first zeroes the
			// begin and end day counters.
			if(data.getTimeType() == 0){
				// 结束时间 为当前时间 
				data.setEndTime(new Date());
			}else{
				
				/**
				 * 特殊日期需要把天数设置为0
				 */
				data.setBeginDay(0);
				data.setEndDay(0);
				// The end time is only ever pulled back to now, never pushed forward; a null end
				// time is left as it is.
				if(data.getEndTime() != null && data.getEndTime().getTime() > System.currentTimeMillis()){
					data.setEndTime(new Date());
				}
				
			}

			// 更新数据库
			this.updateDB(data);

			// 发送消息提示
			PlayerHqmrGiftHelper.getDefault().sendOnlineMsg();
			
		}catch(Throwable e){
			// Errors are logged and swallowed, so one failing record does not stop the loop in the
			// no-argument earlyTermination.
			logger.error("", e);
		}
	}


}
