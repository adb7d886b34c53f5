/*
 * Loads, creates and persists one boss-activity record per player, keyed by player id, through a
 * single shared DB queue. The create step reads the DAO and falls back to newInstance, which
 * builds and queues an insert at once. updateDB and insertDB stamp updateTime before queueing. The
 * daily flow has three parts: reset zeroes the today counter per user, resetDB resets at database
 * level and then asks the helper to change boss, and resetAfter sends the helper's reset message.
 * clear schedules a task that empties the inherited cache, flushes the queue and clears the DAO
 * rows for an activity id, all under the inherited lock.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerGalaMartialBossHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 迷踪幻境
 */
public class PlayerGalaMartialBossProvider extends AbstractUserProvider<Integer, PlayerGalaMartialBoss> {

	private static final PlayerGalaMartialBossProvider DEFAULT = new PlayerGalaMartialBossProvider();
	
	public static PlayerGalaMartialBossProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private PlayerGalaMartialBossDBQueue dbQueue;
	
	public PlayerGalaMartialBossProvider() {
		this.dbQueue = PlayerGalaMartialBossDBQueue.getDefault();
	}
	
	/**
	 * 获取数据
	 * @param playerId
	 * @return
	 */
	@Override
	protected PlayerGalaMartialBoss create(Integer playerId) {
		// A stored row is initialised before use; a missing row goes to newInstance instead.
		PlayerGalaMartialBoss data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		}else{
			data.init();
		}
		return data;
	}
	
	/**
	 * 数据库无数据时创建新的对象
	 * @param playerId
	 * @return
	 */
	@Override
	protected PlayerGalaMartialBoss newInstance(Integer playerId) {
		PlayerGalaMartialBoss data = new PlayerGalaMartialBoss();
		data.setPlayerId(playerId);
		data.init();
		// The record is queued for insert as soon as it is built, so a player with no stored row
		// gets one on first access.
		insertDB(data);
		return data;
	}
	
	public void insertDB(PlayerGalaMartialBoss data) {
		// The timestamp is set before queueing, so the written row carries the time of this write.
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
		
	}

	public void updateDB(PlayerGalaMartialBoss data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerGalaMartialBoss data) {
		dbQueue.delete(data);
	}

	/**
	 * 每日数据重置 auto为false时存盘
	 */
	public void reset(IUser user, boolean auto) {
		//离线玩家，就不加载进内存了
		if (!containsKey(user.getId()) && auto) {
			return;
		}
		
		// With auto true, the reset stays in memory only; with auto false, it is queued as an
		// update. For example, todayNum 3 with auto false becomes 0 and calls updateDB, while
		// todayNum 0 writes nothing.
		PlayerGalaMartialBoss data = get(user.getId());
		if (data.getTodayNum() != 0) {
			data.setTodayNum(0);
			if (!auto) {
				updateDB(data);
			}
		}
	}

	/**
	 * 每日请求DB重置
	 */
	public void resetDB() {
		dbQueue.getDao().dailyReset();
		// The boss change runs only after the DAO's daily reset call returns.
		PlayerGalaMartialBossHelper.getDefault().changeNextBoss();
	}
	
	/**
	 * DB重置后需要做的事情
	 */
	public void resetAfter() {
		PlayerGalaMartialBossHelper.getDefault().sendDailyResetMsg();
	}
    
    /**
	 * 清除活动缓存
	 */
	public void clear(GalaMartialBossActivity data) {
		logger.info("clear martial boss : {}", data.getId());
		// The work is wrapped in a TaskMsg and queued, so clear itself returns without touching
		// the cache or the database.
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				try {
					logger.info("run martial boss clear {}", data.getId());
					lock.lock();
					try {
						dataMap.clear();
						
						// The flush sits between the cache clear and the DAO clear, so pending
						// queued writes reach the database before the rows are cleared rather than
						// after.
						dbQueue.flush();
						
						dbQueue.getDao().clear(data.getId());
						
					} finally {
						lock.unlock();
					}
				} catch (Throwable e) {
					// Throwable is caught so a failure is logged with the activity id instead of
					// escaping the task.
					logger.error("{}, {}", data.getId(), e);
				}
			}
		});
		
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

}
