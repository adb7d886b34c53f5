/*
 * Loads every artificial config into the inherited dataMap by id. From that map, checkNew derives
 * newConfigs, which holds the active config of each type, and an item lookup by item id built from
 * those configs. init must finish loading before checkNew runs. reset, on week day 1, flushes
 * pending writes and then clears player activity data through the helper.
 */
package com.weldavan.game.db.user.operatemission.week;

import com.weldavan.game.db.data.temp.WeekMonthGiftActItem;
import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.user.helper.PlayerWeekMonthGiftHelper;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekMonthArtificialProvider extends AbstractOtherProvider<Integer, WeekMonthArtificial> {
	
	private static final WeekMonthArtificialProvider DEFAULT = new WeekMonthArtificialProvider();

    public static WeekMonthArtificialProvider getDefault() {
        return DEFAULT;
    }
    
    private WeekMonthArtificialBQueue dbQueue = WeekMonthArtificialBQueue.getDefault();
    
    /**
     * Both maps are replaced as a whole by checkNew; readers always see one complete snapshot.
     */
    private Map<Integer,WeekMonthArtificial> newConfigs = new HashMap<>();
    private Map<Integer,WeekMonthGiftActItem> items = new HashMap<>();
    
    public void init() {
    	List<WeekMonthArtificial> list = dbQueue.getDao().queryAll();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (WeekMonthArtificial item : list) {
        	//重新设置子项数据
        	item.init();
            dataMap.put(item.getId(), item);
        }
        checkNew();
    }
    
    @Deprecated
    @Override
	protected WeekMonthArtificial create(Integer missionId) {
		return null;
	}
    
    public void reset(){
    	// Acts only on the day TimeUtil reports as SysActConstants.WEEK_1.
    	if(TimeUtil.getWeekDay() == SysActConstants.WEEK_1){
    		dbQueue.flush();
    		//清空活动玩家信息
			PlayerWeekMonthGiftHelper.getDefault().delectArtificial();
    	}
    }
    
    /**
     * insert DB.
     */
    public void insertDB(WeekMonthArtificial data) {
    	// Stamps updateTime before queueing, so the stored row records when it was last written.
    	data.setUpdateTime(new Date());
        dbQueue.insert(data);
    }

    /**
     * update DB.
     * 
     * @param data
     */
    public void updateDB(WeekMonthArtificial data) {
    	data.setUpdateTime(new Date());
        dbQueue.update(data);
    }

    /**
     * delete DB.
     * 
     * @param data
     */
    public void deleteDB(WeekMonthArtificial data) {
        dbQueue.delete(data);
    }
    
	/**
	 * For each type, keeps the config with the latest start time that is not in the future.
	 * Example: type 1 has id 7 starting yesterday, id 9 two days ago and id 11 tomorrow. Id 11 is
	 * not started and 9 starts earlier, so 7 wins. With equal start times, the config met first
	 * stays. Returns true when the type count differs or any type now maps to another id.
	 */
	public boolean checkNew() {
		
		Map<Integer,WeekMonthArtificial> configs = new HashMap<>();
		
		if (!dataMap.isEmpty()) {
			long nowTime = System.currentTimeMillis();
			WeekMonthArtificial newConfig = null;
			for (WeekMonthArtificial config : dataMap.values()) {
				if (config.getStartTime().getTime() <= nowTime) {// 已开始的配置
					newConfig = configs.get(config.getType());
					if(newConfig != null && config.getStartTime().getTime() <= newConfig.getStartTime().getTime()){// 每种类型保留开始时间最晚的配置
						continue;
					}
					
					configs.put(config.getType(), config);
				}
			}

		}
		
		boolean change = false;
		if(newConfigs.size() == configs.size()){
			WeekMonthArtificial newConfig = null;
			WeekMonthArtificial oldConfig = null;
			for(Map.Entry<Integer,WeekMonthArtificial> newMap : configs.entrySet()){
				newConfig = newMap.getValue();
				oldConfig = newConfigs.get(newMap.getKey());
				
				if(oldConfig == null || oldConfig.getId() != newConfig.getId()){
					change = true;
					break;
				}
			}
		}else{
			change = true;
		}
		
		// Rebuilds items only when the active set changes. A later item with the same id
		// overwrites an earlier one.
		if(change){
			Map<Integer,WeekMonthGiftActItem> items = new HashMap<>();
			for(WeekMonthArtificial config : configs.values()){
				for(WeekMonthGiftActItem item : config.getItems()){
					items.put(item.getId(), item);
				}
			}
			this.items = items;
		}
		newConfigs = configs;
		
		return change;
	}

	/**
	 * Removes the config from the cache and the database, but leaves newConfigs and items as they
	 * are until checkNew runs again.
	 */
	public boolean delItem(int id) {
		WeekMonthArtificial item = remove(id);
        if (item != null) {
            deleteDB(item);
            return true;
        }
        return false;
	}
	
	public WeekMonthArtificial getConfig(int type){
		return newConfigs.get(type);
	}
	
	/**
	 * Returns the field itself, which the next checkNew replaces.
	 */
	public Map<Integer,WeekMonthArtificial> getConfigsMap(){
		return newConfigs;
	}
	
	public WeekMonthGiftActItem getItem(int id){
		return items.get(id);
	}
}
