/*
 * Caches the per-role custom up-quality missions read from the table and chooses the current one
 * for each role. init loads every row through the queue's DAO, calls init on each row, stamps the
 * role id onto its items, then calls checkNew. checkNew rebuilds newConfigs, which maps each role
 * to its latest-begun entry. Writes stamp updateTime and go through dbQueue. earlyTermination
 * pulls the end of running entries forward to now, saves them and notifies online players.
 */
package com.weldavan.game.db.user.operatemission.upquality;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.other.UpQualityItem;
import com.weldavan.game.user.helper.PlayerUpQualityMissionHelper;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * UpQualityArtificial 管理
 */
public class UpQualityArtificialProvider extends AbstractOtherProvider<Integer, UpQualityArtificial> {
	private static final UpQualityArtificialProvider DEFAULT = new UpQualityArtificialProvider();
	
	public static UpQualityArtificialProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Writes are queued here, and the full load on startup reads straight through its DAO.
	 */
	private UpQualityArtificialBQueue dbQueue;
	/**
	 * Maps role id to the chosen entry. checkNew replaces the whole map, and getConfig and
	 * getNewMissions read it.
	 */
	private Map<Integer, UpQualityArtificial> newConfigs;
	
	public UpQualityArtificialProvider() {
		super();
		this.dbQueue = UpQualityArtificialBQueue.getDefault();
		this.newConfigs = new HashMap<>();
	}

	public void init() {
		List<UpQualityArtificial> list = dbQueue.getDao().queryAll();
		if (list == null || list.isEmpty()) {
			return;
		}
		
		for (UpQualityArtificial art : list) {
			// Called before getItems is read, so the items reflect the loaded row.
			art.init();
			dataMap.put(art.getId(), art);
			for (UpQualityItem item : art.getItems()) {
				// Copies the owning role id onto each item, so an item found later by getItemData
				// carries its role.
				item.setRoleId(art.getRoleId());
			}
			
		}
		// The change flag is ignored at startup. Only the rebuilt newConfigs matters here. On an
		// empty table the early return leaves newConfigs empty.
		checkNew();
		
	}

	@Override
	@Deprecated
	protected UpQualityArtificial create(Integer missionId) {
		// Returns null, so the inherited provider never builds entries on demand; dataMap is
		// filled only by init.
		return null;
	}
	
	/**
	 * 每周一刷新队列并删除自定义任务
	 */
	public void reset() {
		// Runs only when TimeUtil reports the first weekday. The queue is flushed before the
		// helper's delectArtificial runs.
		if (TimeUtil.getWeekDay() == SysActConstants.WEEK_1) {
			dbQueue.flush();
			PlayerUpQualityMissionHelper.getDefault().delectArtificial();
		} 
	}
	
	public void insertDB(UpQualityArtificial data) {
		// The update time is stamped on the object before it is queued, so the queued row carries
		// it.
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}
	
	public void updateDB(UpQualityArtificial data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
	
	public void deleteDB(UpQualityArtificial data) {
		dbQueue.delete(data);
	}

	public boolean checkNew() {
		// For each role, keeps the entry with the latest begin time that is not in the future. For
		// example, if role 5 has entries beginning yesterday and last week, yesterday's wins. On
		// equal begin times the first one iterated stays, because the test is strict.
		Map<Integer, UpQualityArtificial> configs = new HashMap<>();
		if (!dataMap.isEmpty()) {
			long nowTime = System.currentTimeMillis();
			UpQualityArtificial newConfig = null;
			UpQualityArtificial config = null;
			for (Iterator<UpQualityArtificial> iterator = dataMap.values().iterator(); iterator.hasNext(); ) {
				config = iterator.next();
				if (config.getBeginTime(null).getTime() > nowTime){
					continue;
				}
				
				newConfig = configs.get(config.getRoleId());
				
				if (newConfig == null || config.getBeginTime(null).getTime() > newConfig.getBeginTime(null).getTime()) {
					configs.put(config.getRoleId(), config);
				}
			}
		}
		
		boolean change = false;
		//没有新的任务
		if (newConfigs.size() == configs.size()) {
			UpQualityArtificial newConfig = null;
			UpQualityArtificial oldConfig = null;
			for (Map.Entry<Integer, UpQualityArtificial> newMap : configs.entrySet()) {
				newConfig = newMap.getValue();
				oldConfig = newConfigs.get(newMap.getKey());
				if (oldConfig == null || oldConfig.getId() != newConfig.getId()) {
					change = true;
					break;
				}
			}
		} else {
			change = true;
		}
		// The map is replaced even when nothing changed.
		newConfigs = configs;
		return change;
	}

	public boolean delItem(int id) {
		// Removes the entry from the inherited cache and queues a delete only if something was
		// removed. newConfigs keeps the old value until the next checkNew.
		UpQualityArtificial time = remove(id);
		if (time != null) {
			deleteDB(time);
			return true;
		}
		return false;
	}
	
	/**
	 * The argument is used as the role id key of newConfigs.
	 */
	public UpQualityArtificial getConfig(int type) {
		return newConfigs.get(type);
	}
	
	/**
	 * Returns the live map; a later checkNew swaps in a new one rather than editing this one.
	 */
	public Map<Integer, UpQualityArtificial> getNewMissions() {
		return newConfigs;
	}

	/**
	 * 获得任务项 
	 * @param id 任务ID
	 * @return
	 */
	public UpQualityItem getItemData(int id) {
		// Scans every entry and item in map order and returns the first item with the id, or null.
		for (UpQualityArtificial art : dataMap.values()) {
			for (UpQualityItem item : art.getItems()) {
				if (item.getId() == id) {
					return item;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 获得活动
	 * @param id 任务ID
	 * @return
	 */
	public UpQualityArtificial getUpQualityArtificial(int id) {
		// Uses the same scan as getItemData but returns the entry that owns the matching item.
		for (UpQualityArtificial art : dataMap.values()) {
			for (UpQualityItem item : art.getItems()) {
				if (item.getId() == id) {
					return art;
				}
			}
		}
		return null;
	}
	
	/**
	 * 提前结束提升品质活动
	 */
	public void earlyTermination() {
		// The first exception stops the loop, and it is only logged, so any later running entries
		// are left unchanged.
		if (dataMap == null || dataMap.isEmpty()){
			return ;
		}
		
		try {
			for (UpQualityArtificial data : dataMap.values()){
				
				if (data.getBeginTime(null).getTime() <= System.currentTimeMillis() &&
						data.getEndTime(null).getTime() > System.currentTimeMillis()){
						earlyTermination(data);
				}
			}
		} catch (Throwable e){
			LoggerFactory.getLogger(getClass()).error("", e);
		}
	}
	
	/**
	 * 提前结束提升品质活动
	 */
	public void earlyTermination(UpQualityArtificial data) {
		try {
			if (data.getBeginTime(null).getTime() <= System.currentTimeMillis() &&
					data.getEndTime(null).getTime() > System.currentTimeMillis()){
				// When timeType is 0, only the end time moves to now. Otherwise the day offsets
				// are zeroed and the end time is cut to now only if it is still in the future.
				if (data.getTimeType() == 0){
					data.setEndTime(new Date());
				} else {
					data.setBeginDay(0);
					data.setEndDay(0);
					
					//时间没到期 设置时间到期
					if (data.getEndTime() != null && data.getEndTime().getTime() > System.currentTimeMillis()){
						data.setEndTime(new Date());
					}
				}
				// The entry is saved first, then the current state is pushed to online players.
				updateDB(data);
				//同步在线玩家
				PlayerUpQualityMissionHelper.getDefault().sendOnlineMsg();
			}
		} catch(Throwable e) {
			LoggerFactory.getLogger(getClass()).error("", e);
		}
		
	}
}
