/*
 * Caches one PlayerGalaExchange per player on top of AbstractUserProvider. On first access it
 * loads the record from the DAO, or creates and inserts a new one. Inserts and updates stamp
 * updateTime before going through the shared DBQueue. clear wipes an activity's exchange records
 * on the task thread without sending anything.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerGalaExchangeProvider extends AbstractUserProvider<Integer, PlayerGalaExchange> {

	/** 默认实例 */
	private final static PlayerGalaExchangeProvider DEFAULT = new PlayerGalaExchangeProvider();
	
	/**
	 * 获取  PlayerGalaExchangeProvider 默认实例
	 * 
	 * @return 默认实例
	 */
	public static PlayerGalaExchangeProvider getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private PlayerGalaExchangeDBQueue dbQueue;
	
	public PlayerGalaExchangeProvider() {
		dbQueue = PlayerGalaExchangeDBQueue.getDefault();
	}

	@Override
	public void init() {
	}
	
	@Override
	protected PlayerGalaExchange create(Integer playerId) {
		// Loaded rows get init() here and new ones inside newInstance, so each returned object has
		// been initialised once.
		PlayerGalaExchange data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		return data;
	}
	
	@Override
	protected PlayerGalaExchange newInstance(Integer playerId) {
		PlayerGalaExchange data = new PlayerGalaExchange();
		data.setPlayerId(playerId);
		data.init();
		
		// The new row is queued for insert immediately so later player_id-keyed updates have a row
		// to match.
		insertDB(data);
		
		return data;
	}
	

	public void insertDB(PlayerGalaExchange data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerGalaExchange data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerGalaExchange data) {
		dbQueue.delete(data);
	}
	
	/**
	 * 清空兑换记录
	 * @param data
	 */
	public void clear(GalaExchangeActivity data){
		logger.info("clear exchange : {}", data.getId());
		
		// Runs later as a queued TaskMsg; failures are logged with the activity id instead of
		// escaping the task.
		TaskMsg msg = new TaskMsg(new Runnable() {
			
			@Override
			public void run() {
				try{
					logger.info("run exchange clear {}", data.getId());
					lock.lock();
					try {
						// The cache is emptied so later lookups reload, and the flush writes
						// queued changes before the delete so they are not left behind it.
						dataMap.clear();
						
						dbQueue.flush();
						dbQueue.getDao().clear(data.getId());
					} finally {
						lock.unlock();
					}
				}catch (Throwable e) {
					logger.error("{}, {}", data.getId(), e);
				}
			}
		});
		
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

}
