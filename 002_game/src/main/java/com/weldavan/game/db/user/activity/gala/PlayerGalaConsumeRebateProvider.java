/*
 * Caches one PlayerGalaConsumeRebate per player on top of AbstractUserProvider. On first access it
 * loads the record from the DAO, or creates and inserts a new one. Inserts and updates stamp
 * updateTime and go through the shared DBQueue. clearAndRewards ends an activity on the task
 * thread: under the inherited lock it empties the cache, flushes the queue, reads qualifying rows
 * and deletes the activity's rows, then sends rewards outside the lock.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.helper.PlayerGalaConsumeRebateHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerGalaConsumeRebateProvider extends AbstractUserProvider<Integer, PlayerGalaConsumeRebate> {

	/** 默认实例 */
	private final static PlayerGalaConsumeRebateProvider DEFAULT = new PlayerGalaConsumeRebateProvider();
	
	/**
	 * 获取 PlayerGalaConsumeRebateProvider 默认实例
	 * 
	 * @return 默认实例
	 */
	public static PlayerGalaConsumeRebateProvider getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private PlayerGalaConsumeRebateDBQueue dbQueue;
	
	public PlayerGalaConsumeRebateProvider() {
		dbQueue = PlayerGalaConsumeRebateDBQueue.getDefault();
	}

	@Override
	public void init() {
	}
	
	@Override
	protected PlayerGalaConsumeRebate create(Integer playerId) {
		// Loaded rows get init() here and fresh ones get it inside newInstance, so every object
		// returned has been through init() once.
		PlayerGalaConsumeRebate data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		return data;
	}
	
	@Override
	protected PlayerGalaConsumeRebate newInstance(Integer playerId) {
		PlayerGalaConsumeRebate data = new PlayerGalaConsumeRebate();
		data.setPlayerId(playerId);
		data.init();
		
		// A new player's row is queued for insert at once, so later updates keyed on player_id
		// have a row to match.
		insertDB(data);
		
		return data;
	}
	

	public void insertDB(PlayerGalaConsumeRebate data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerGalaConsumeRebate data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerGalaConsumeRebate data) {
		dbQueue.delete(data);
	}
	
	/**
	 * 清空并发奖励
	 * @param data
	 */
	public void clearAndRewards(GalaConsumeRebateActivity data){
		logger.info("clear consume rebate : {}", data.getId());
		
		// The work runs later as a queued TaskMsg, so the caller returns before any rows are read
		// or rewards sent.
		TaskMsg msg = new TaskMsg(new Runnable() {
			
			@Override
			public void run() {
				// Any Throwable is logged with the activity id rather than thrown out of the task.
				try{
					List<PlayerGalaConsumeRebate> list = null;
					int minSycee = data.getMinSycee();
					logger.info("run consume rebate clearAndRewards {}", data.getId());
					lock.lock();
					try {
						// Order matters: emptying the cache makes later lookups reload from the
						// table, and flushing writes queued changes so the query sees recent
						// consumption. The read also comes before the delete that removes those
						// rows.
						dataMap.clear();
						
						dbQueue.flush();
						list = dbQueue.getDao().queryListBySycee(data.getId(), minSycee);
						
						dbQueue.getDao().clear(data.getId());
					} finally {
						lock.unlock();
					}
					
					// Rewards are sent after the lock is released; when no row reached the
					// minimum, nothing is sent.
					if(list == null || list.isEmpty()){
						return;
					}
					logger.info("send rewards : {}, {}",data.getId(), list.size());
					
					//发奖励
					PlayerGalaConsumeRebateHelper.getDefault().sendRewards(data, list);
					
				}catch (Throwable e) {
					logger.error("{}, {}", data.getId(), e);
				}
			}
		});
		
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

}
