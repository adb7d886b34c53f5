/*
 * Keeps every activity definition in memory, loaded once by init(), and moves activities through
 * their status as time passes. checkNew() marks a waiting activity as started, and checkTimeOut()
 * marks a running one as ended; each persists the change and returns the activity it changed. The
 * remaining methods find the activity whose window holds the current time, look up details across
 * activities, check a proposed window against the others, and remove activities from both the
 * cache and the table.
 */
package com.weldavan.game.db.user.activity.qdtg.score;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QdtgScoreActivityProvider extends AbstractOtherProvider<Integer, QdtgScoreActivity> {

	
	private static final QdtgScoreActivityProvider DEFAULT = new QdtgScoreActivityProvider();
	
	public static QdtgScoreActivityProvider getDefault() {
		return DEFAULT;
	}
	

	private QdtgScoreActivityDBQueue dbQueue = QdtgScoreActivityDBQueue.getDefault();
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	@Override
	public void init(){
		List<QdtgScoreActivity> list = dbQueue.getDao().queryAll();
		if(list == null || list.isEmpty())
			return;
		else
		{
			for(QdtgScoreActivity art : list)
			{
				// Each loaded row is parsed with init() before caching, so its detail map is
				// usable.
				art.init();
				dataMap.put(art.getId(), art);
			}
			return;
		}
	}

	/**
	 * This provider builds no activity for an unknown id; the cache is filled by init().
	 */
	@Override
	protected QdtgScoreActivity create(Integer k) {
		return null;
	}
	
	public void insertDB(QdtgScoreActivity data) {

		dbQueue.insert(data);
	}

	public void updateDB(QdtgScoreActivity data) {

		dbQueue.update(data);
	}
	
	public void deleteDB(QdtgScoreActivity data) {
		dbQueue.delete(data);
	}
	

	
	public Object checkTimeOut()
	{
		for(Map.Entry<Integer, QdtgScoreActivity> entry:dataMap.entrySet())
		{
			QdtgScoreActivity activity = entry.getValue();
			// A quick check outside the lock; the same test is repeated after locking the
			// activity, so two callers cannot both end it.
			if(activity.unCheck())
				continue;
			
			// 同步活动
			synchronized (activity) {
				activity = entry.getValue();
				if(activity.unCheck())
					continue;
				// 判断时间
				if(!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null)))
				{
					logger.info("is time out {}",activity.getId());
					// Status 2 marks the activity as ended. Only the first activity found is
					// changed and returned per call, and null means nothing changed. Example:
					// status 1, window 10:00 to 12:00, now 12:30 is outside, so it becomes 2.
					activity.setStatus(2);
					updateDB(activity);
					return activity;
				}
			}
		}
		return null;

	}
	
	public Object checkNew() {
		for(Map.Entry<Integer, QdtgScoreActivity> entry:dataMap.entrySet()){
			QdtgScoreActivity activity = entry.getValue();
			// Starts an activity only when now is inside its window and its status is still 0; the
			// lock and re-check keep two callers from starting it twice.
			if(TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))&&activity.getStatus() == 0){
				// 同步活动
				synchronized (activity) {
					activity = entry.getValue();
					if(TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))&&activity.getStatus() == 0){
						logger.info("is starting {}",activity.getId());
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
	 * Returns false when no activity had this id; the row is deleted only after the activity
	 * leaves the cache.
	 */
	public boolean delItem(int id) {
		QdtgScoreActivity item = remove(id);
		if(item != null)
		{
			deleteDB(item);
			return true;
		}else
		{
			return false;
		}
	}

	/**
	 * Scans every activity and returns the first detail with this id in map iteration order, or
	 * null.
	 */
	public QdtgScoreDetail getItemData(int id) {
		for(QdtgScoreActivity art : dataMap.values())
		{
			if(art.getItemsMap() != null && art.getItemsMap().containsKey(id))
			{
				return art.getItemsMap().get(id);
			}
		}
		return null;
	}

	/**
	 * Counts any activity whose window holds the current time, whatever its status.
	 */
	public boolean hasActivity() {
		if(dataMap.isEmpty())
			return false;
		List<QdtgScoreActivity> list = new ArrayList<QdtgScoreActivity>();
		for(QdtgScoreActivity activity : dataMap.values())
		{
			if(!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null)))
			{
				continue;
			}else
			{
				list.add(activity);
			}
		}
		return !list.isEmpty();
	}

	/**
	 * Returns the first such activity met in iteration order; when windows overlap, the choice
	 * depends on that order.
	 */
	public QdtgScoreActivity getActivity() {
		if(dataMap.isEmpty())
			return null;
		List<QdtgScoreActivity> list = new ArrayList<QdtgScoreActivity>();
		for(QdtgScoreActivity activity : dataMap.values())
		{
			if(!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null)))
			{
				continue;
			}else
			{
				list.add(activity);
			}
		}
		if(list.isEmpty())
		{
			return null;
		}
		return list.get(0);
	}
	

	
	public boolean isLegalParam(int id,Date startTime,Date endTime) {
		if(dataMap.isEmpty())
			return true;
		for(QdtgScoreActivity activity : dataMap.values())
		{
			// Skips the activity being edited and any with id 0, so a window never conflicts with
			// its own stored copy.
			if(activity.getId() == 0 || activity.getId() == id)
			{
				continue;
			}
			// A single overlap with another activity's window, as judged by TimeUtil.isNotContain,
			// makes the parameters illegal; an empty cache accepts any window.
			if(!TimeUtil.isNotContain(startTime, endTime, activity.getBeginTime(null), activity.getEndTime(null)))
			{
				return false;
			}
		}
		return true;
	}




	public boolean deleteActivity(int id) {
		// Unlike delItem, the removal and the delete run while holding the dataMap lock.
		synchronized (dataMap) {
			QdtgScoreActivity activity = remove(id);
			if(activity!=null)
			{
				deleteDB(activity);
				return true;
			}
			return false;
		}
		
	}

	


	public void earlyTermination() {
		
	}




}
