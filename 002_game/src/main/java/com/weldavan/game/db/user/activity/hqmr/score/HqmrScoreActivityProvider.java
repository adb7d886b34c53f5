/*
 * Keeps every HqmrScoreActivity in memory in dataMap keyed by id, loaded once by init, and moves
 * each record through its status values as time passes. checkNew switches a status-0 record to 1
 * once TimeUtil.between puts now inside its range, and checkTimeOut switches a running record to 2
 * once it leaves that range. Each saves through the DB queue and returns the first record it
 * changed, or null. The other methods find the current activity, search item details across
 * activities, check new time ranges for overlap, and delete records from both the map and the
 * table.
 */
package com.weldavan.game.db.user.activity.hqmr.score;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HqmrScoreActivityProvider extends AbstractOtherProvider<Integer, HqmrScoreActivity>{
    private static final HqmrScoreActivityProvider DEFAULT = new HqmrScoreActivityProvider();

    public static HqmrScoreActivityProvider getDefault() {
        return DEFAULT;
    }

    private HqmrScoreActivityDBQueue dbQueue;
    private Logger logger;
    
    public HqmrScoreActivityProvider() {
    	this.dbQueue = HqmrScoreActivityDBQueue.getDefault();
    	this.logger = LoggerFactory.getLogger(this.getClass());
    }
    
    @Override
    public void init() {
        // Each loaded row is parsed with init before being cached, since the row mapper fills only
        // the raw json.
        List<HqmrScoreActivity> list = dbQueue.getDao().queryAll();
        if (list != null && !list.isEmpty()) {
            for (HqmrScoreActivity art : list) {
                art.init();
                dataMap.put(art.getId(), art);
            }
        }
    }
    
    public void earlyTermination() {
    }

    @Override
    protected HqmrScoreActivity create(Integer playerId) {
        return null;
    }

    public void insertDB(HqmrScoreActivity data) {
        dbQueue.insert(data);
    }

    public void updateDB(HqmrScoreActivity data) {
        dbQueue.update(data);
    }

    public void deleteDB(HqmrScoreActivity data) {
        dbQueue.delete(data);
    }
    
    public Object checkTimeOut() {
        for (Map.Entry<Integer, HqmrScoreActivity> entry : dataMap.entrySet()) {
        	HqmrScoreActivity activity = entry.getValue();
            if (activity.unCheck()) {
                continue;
            }
            
            // The first unCheck runs without a lock and is repeated inside it, so a second caller
            // that waited on the same record sees status 2 and skips it.
            synchronized (activity) {
                activity = entry.getValue();
                if (activity.unCheck()) {
                    continue;
                }
                if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                    logger.info("is time out {}", activity.getId());
                    activity.setStatus(2);
                    this.updateDB(activity);
                    // Returns after the first change, so ending several expired activities takes
                    // one call each.
                    return activity;
                }
            }
        }
        return null;
    }
    
    public Object checkNew() {
        for (Map.Entry<Integer, HqmrScoreActivity> entry : dataMap.entrySet()) {
        	HqmrScoreActivity activity = entry.getValue();
            // Only status 0 qualifies here, so a record already set to 1 or 2 is never restarted,
            // whatever the time check says.
            if (TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null)) 
            		&& activity.getStatus() == 0) {
                synchronized (activity) {
                    activity = entry.getValue();
                    if (TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null)) 
                    		&& activity.getStatus() == 0 ) {
                        logger.info("is starting {}", activity.getId());
                        activity.setStatus(1);
                        this.updateDB(activity);
                        return activity;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * 删除活动
     * 
     * @param id
     * @return
     */
    public boolean delItem(int id) {

        // Unlike deleteActivity, this removal does not hold the dataMap lock.
        HqmrScoreActivity item = this.remove(id);
        if (item != null) {
            deleteDB(item);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 获取item
     * @param id
     * @return
     */
    public HqmrScoreDetail getItemData(int id) {
        // The first activity that holds the id wins. Activities without a parsed itemsMap are
        // skipped.
        for (HqmrScoreActivity art : dataMap.values()) {
            if (art.getItemsMap() != null && art.getItemsMap().containsKey(id)) {
                return art.getItemsMap().get(id);
            }
        }
        return null;
    }
    
    /**
     * 是否还存在未结束的活动
     * @return
     */
    public boolean hasActivity() {
        if (dataMap.isEmpty()) {
            return false;
        }

        List<HqmrScoreActivity> list = new ArrayList<HqmrScoreActivity>();
        for (HqmrScoreActivity activity : dataMap.values()) {
            // Status is not consulted here, so an in-range record that is still 0 or already 2
            // still counts.
            if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                continue;
            }
            list.add(activity);
        }

        return !list.isEmpty();
    }
    
    /**
     * 获取当前时间内的活动
     * @return
     */
    public HqmrScoreActivity getActivity() {
        if (dataMap.isEmpty()) {
            return null;
        }

        List<HqmrScoreActivity> list = new ArrayList<HqmrScoreActivity>();
        for (HqmrScoreActivity activity : dataMap.values()) {
            if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                continue;
            }
            list.add(activity);
        }
        
        if(list.isEmpty()){
            return null;
        }
        // With several in-range records, the first one in dataMap's iteration order is returned.
        return list.get(0);
    }
    
    /**
     * 在与现有活动时间重叠时,不合法
     * @param id
     * @param beginTime
     * @param endTime
     * @return
     */
    public boolean isLegalParam(int id, Date beginTime, Date endTime) {
        if (dataMap.isEmpty()) {
            return true;
        }

        for (HqmrScoreActivity activity : dataMap.values()) {
            // Id 0 and the record being edited are skipped, so an activity's new range is never
            // compared with its own old range.
            if (activity.getId() == 0 || activity.getId() == id) {
                continue;
            }
            // Any other record whose range TimeUtil.isNotContain does not clear makes the whole
            // request illegal.
            if (TimeUtil.isNotContain(beginTime, endTime, activity.getBeginTime(null), activity.getEndTime(null))) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 删除活动
     * @param id
     * @return
     */
	public boolean deleteActivity(int id) {
        // Removal and the table delete happen under the dataMap lock, so two deleteActivity calls
        // run one after the other.
        synchronized (dataMap) {
        	HqmrScoreActivity config = this.remove(id);
            if (config == null) {
                return false;
            }
            deleteDB(config);
            return true;
        }
	}

}
