/*
 * Keeps every recharge activity in memory and moves each one through its status values. init()
 * loads all rows, parses each one and fills dataMap; because there is no per-key loading, create()
 * returns null. checkNew() and checkTimeOut() each scan dataMap, change at most one activity (0 to
 * 1 when now is inside its window, 1 to 2 once it has ended), queue the update, and return that
 * activity or null. Lookups and the overlap check used when editing times read only the cached
 * map.
 */
package com.weldavan.game.db.user.activity.recharge;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RechargeTotalActivityProvider extends AbstractOtherProvider<Integer, RechargeTotalActivity> {
    /** 默认实例  */
    private static final RechargeTotalActivityProvider DEFAULT = new RechargeTotalActivityProvider();
    /** 默认实例  */
    public static RechargeTotalActivityProvider getDefault() {
        return DEFAULT;
    }

    private RechargeTotalActivityDBQueue dbQueue = RechargeTotalActivityDBQueue.getDefault();
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public void init() {
        RechargeTotalActivityDaoImpl dao = dbQueue.getDao();
        List<RechargeTotalActivity> list = dao.queryAll();
        // When there are no rows, dataMap is left as it was.
        if(list == null || list.isEmpty()){
        	return;
		}
        for (RechargeTotalActivity art : list) {
			// Parsed before being cached so that getItems() and getDetail() work for anyone
			// reading the map.
			art.init();
            dataMap.put(art.getId(), art);
        }
    }

    public void reset(){

    }

    /** 重载*/
    @Deprecated @Override
    protected RechargeTotalActivity create(Integer key){
        return null;
	}

    public void insertDB(RechargeTotalActivity data) {
        dbQueue.insert(data);
    }

    public void updateDB(RechargeTotalActivity data) {
        dbQueue.update(data);
    }

    public void deleteDB(RechargeTotalActivity data) {
        dbQueue.delete(data);
    }

    public Object checkTimeOut(){
	    for(Map.Entry<Integer, RechargeTotalActivity> entry : this.dataMap.entrySet()){
	        RechargeTotalActivity activity = entry.getValue();
            // A quick check outside the lock skips activities that are not running or are still
            // inside their window.
            if(activity.unCheck()){
                continue;
            }
            synchronized(activity){
                // Re-read and checked again inside the lock so that two concurrent callers cannot
                // both expire the same activity.
                activity = entry.getValue();
                if(activity.unCheck()){
                    continue;
                }
                if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                    logger.info("is time out {}", activity.getId());
                    activity.setStatus(2);
                    updateDB(activity);
                    // Returns after the first change; a second expired activity waits for the next
                    // call.
                    return activity;
                }
	       }
	    }
	    return null;
    }

    public Object checkNew(){
	    for(Map.Entry<Integer, RechargeTotalActivity> entry : this.dataMap.entrySet()){
	        RechargeTotalActivity activity = entry.getValue();
            if (TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                // Only activities with status 0 are switched on; one already running or expired is
                // skipped.
                if(activity.getStatus() != 0){
                    continue;
                }
                synchronized(activity){
                    activity = entry.getValue();
                    // Window and status are checked again under the lock, so if a concurrent call
                    // has already set status 1, this one skips it.
                    if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                        continue;
                    }
                    if(activity.getStatus() != 0){
                        continue;
                    }
                    logger.info("is starting {}", activity.getId());
                    activity.setStatus(1);
                    updateDB(activity);
                    return activity;
                }
            }
	    }
	    return null;
    }

    public boolean delItem(int id){
        // Removes the entry from the cache first; the row is queued for deletion only if an entry
        // existed, and the return value says which happened.
        RechargeTotalActivity item = remove(id);
        if (item != null) {
            deleteDB(item);
            return true;
        }
        return false;
    }

    public RechargeTotalDetail getItemData(int id){
	    for(RechargeTotalActivity art : dataMap.values()){
	        // Relies on init() having run on each activity, which guarantees a non-null list. Tier
	        // ids are searched across all activities, and the first match found is returned.
	        for(RechargeTotalDetail item : art.getItems()){
	            if(item.getId() == id){
	                return item;
                }
            }
        }
        return null;
    }

    public boolean hasActivity(){
	    if(dataMap.isEmpty()){
	        return false;
        }
	    // Matches are collected only to test for emptiness; any activity whose window contains now
	    // makes the result true.
	    List<RechargeTotalActivity> list = new ArrayList<>();
	    for(RechargeTotalActivity activity : dataMap.values()){
            if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                continue;
            }
            list.add(activity);
        }
	    return !list.isEmpty();
    }
	public RechargeTotalActivity getActivity() {
		if(dataMap.isEmpty()){
			return null;
		}
		List<RechargeTotalActivity> list = new ArrayList<>();
		for(RechargeTotalActivity activity : dataMap.values()){
			if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
				continue;
			}
			list.add(activity);
		}

		if(list.isEmpty()){
			return null;
		}

		// When several activities are inside their window, which one comes first depends on
		// dataMap's iteration order.
		return list.get(0);
	}

    /** 时间参数是否合法*/
    public boolean isLegalParam(int id, Date startTime, Date endTime){
        // With nothing cached, any time range is accepted.
        if(dataMap.isEmpty()){
            return true;
        }
        for(RechargeTotalActivity activity : dataMap.values()){
            // 如果是自身,则通过
            if(activity.getId() == 0 || activity.getId() == id){
                continue;
            }
            // 时间不重叠则通过
            if(TimeUtil.isNotContain(startTime, endTime, activity.getBeginTime(null), activity.getEndTime(null))){
                continue;
            }
            return false;
        }
        return true;
    }

	public boolean deleteActivity(int id) {
		// Locks dataMap so that removal and queueing the delete run as one step with respect to
		// other code that synchronizes on dataMap; otherwise it works like delItem.
		synchronized (dataMap) {
			RechargeTotalActivity config = remove(id);
			if (config != null) {
				deleteDB(config);
				return true;
			}
			return false;
		}
	}
}
