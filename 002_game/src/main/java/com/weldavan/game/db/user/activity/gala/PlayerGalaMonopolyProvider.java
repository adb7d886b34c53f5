/*
 * Caches each player's monopoly record. A record is loaded by player id through the DAO; a new one
 * is created, initialized and queued for insert. insertDB and updateDB stamp the update time
 * before queueing. clearAndRewards schedules a task that, under the inherited lock, drops every
 * cached record, flushes queued writes and deletes the activity's rows.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerGalaMonopolyProvider extends AbstractUserProvider<Integer, PlayerGalaMonopoly> {

	private static final PlayerGalaMonopolyProvider DEFAULT = new PlayerGalaMonopolyProvider();

	public static PlayerGalaMonopolyProvider getDefault() {
		return DEFAULT;
	}

	/** 日志 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/** 数据库操作类 */
	private PlayerGalaMonopolyDBQueue dbQueue = PlayerGalaMonopolyDBQueue.getDefault();

	/**
	 * 初始化
	 */
	public void init() {
	}

	@Override
	protected PlayerGalaMonopoly create(Integer key) {
		// A stored row gets init so its parsed maps are built from the columns; a missing one is
		// created through newInstance.
		PlayerGalaMonopoly data = dbQueue.getDao().queryByKey(key);
		if (data == null) {
			data = newInstance(key);
		} else {
			data.init();
		}

		return data;
	}

	@Override
	protected PlayerGalaMonopoly newInstance(Integer key) {

		PlayerGalaMonopoly data = new PlayerGalaMonopoly();
		data.setPlayerId(key);
		data.init();
		this.insertDB(data);
		return data;
	}

	/**
	 * 插入DB
	 * 
	 * @param data
	 */
	public void insertDB(PlayerGalaMonopoly data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	/**
	 * 更新DB
	 * 
	 * @param data
	 */
	public void updateDB(PlayerGalaMonopoly data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerGalaMonopoly data) {
		dbQueue.delete(data);
	}

	/**
	 * 清空活动数据<br>
	 * <p>
	 * 移除数据、清空数据库
	 * 
	 */
	public void clearAndRewards(GalaMonopolyActivity data) {
		logger.info("monopoly clear and rewards : {}", data.getId());
		// Runs later on the task queue. Emptying the cache together with the delete means later
		// lookups go back to the database rather than serving cleared records.
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				try {
					logger.info("run monopoly clearAndRewards {}", data.getId());
					lock.lock();
					try {
						dataMap.clear();
						dbQueue.flush();
						dbQueue.getDao().clear(data.getId());
					} finally {
						lock.unlock();
					}
				} catch (Throwable e) {
					logger.error("{}, {}", data.getId(), e);
				}
			}
		});

		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

}
