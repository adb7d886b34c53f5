/*
 * Keeps each player's gala gift record cached per player ID. It loads the record through
 * PlayerGalaGiftDBQueue's DAO, or creates and inserts a new one, and saves changes back through
 * the queue with a fresh update time. The per-player daily reset clears the cached daily gift map
 * and notifies the player. resetDB and clear work on the whole table under the inherited lock,
 * after flushing queued writes.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerGalaGiftHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 玩家活动信息
 * 
 */
public class PlayerGalaGiftProvider extends AbstractUserProvider<Integer, PlayerGalaGift> {

	private static final PlayerGalaGiftProvider DEFAULT = new PlayerGalaGiftProvider();

	public static PlayerGalaGiftProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	private PlayerGalaGiftDBQueue dbQueue = PlayerGalaGiftDBQueue.getDefault();

	public void init() {
	}

	/**
	 * 根据玩家ID加载玩家的活动信息
	 * 
	 * @param playerId
	 * @return
	 */
	@Override
	protected PlayerGalaGift create(Integer playerId) {
		// A row found in the database still needs init to build its derived fields; a missing row
		// becomes a new record that is inserted at once.
		PlayerGalaGift entity = dbQueue.getDao().queryByKey(playerId);
		if (entity == null) {
			entity = newInstance(playerId);
		} else {
			entity.init();
		}
		return entity;
	}

	@Override
	protected PlayerGalaGift newInstance(Integer playerId) {
		PlayerGalaGift entity = new PlayerGalaGift();
		entity.setPlayerId(playerId);
		entity.init();
		insertDB(entity);
		return entity;
	}

	/**
	 * 添加【玩家活动信息】信息到数据库
	 * 
	 * @param data
	 */
	public void insertDB(PlayerGalaGift data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	/**
	 * 更新【玩家活动信息】信息到数据库
	 * 
	 * @param data
	 */
	public void updateDB(PlayerGalaGift data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	/**
	 * 删除【玩家活动信息】信息到数据库
	 * 
	 * @param data
	 */
	public void deleteDB(PlayerGalaGift data) {
		dbQueue.delete(data);
	}

	/**
	 * 每日重置
	 */
	public void reset(IUser user, boolean auto) {
		// With auto set, a player who is not already cached is skipped, so an automatic reset does
		// not load records; a manual reset loads them through get.
		if (!containsKey(user.getId())) {
			if (auto)
				return;
		}
		boolean update = false;
		PlayerGalaGift data = get(user.getId());

		Map<Integer, Integer> dailyGiftMap = data.getDailyGiftMap();
		// Example: a map {3→1} is replaced by an empty map and marks an update; an already empty
		// map changes nothing and sends no message.
		if (!dailyGiftMap.isEmpty()) {
			data.setDailyGiftMap(new HashMap<Integer, Integer>());
			update = true;
		}

		if (update) {
			// Only the manual path queues a database update here; the automatic path changes the
			// cached entity alone.
			if (!auto) {
				updateDB(data);
			}
			// 发送信息
			PlayerGalaGiftHelper.getDefault().sendMsg(user);
		}
	}

	/**
	 * 每日重置
	 */
	public void resetDB() {
		try {
			lock.lock();
			// Flushing first applies writes still waiting in the queue before the table-wide
			// statement runs, instead of letting them land after it.
			dbQueue.flush();
			dbQueue.getDao().dailyReset();
		} catch (Throwable e) {
			logger.error("", e);
		} finally {
			lock.unlock();
		}
	}

	public void clear(GalaGiftActivity data) {
		logger.info("clear gift: {}", data.getId());

		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				try {
					logger.info("run gift clear {}", data.getId());
					lock.lock();
					try {
						// The cache is emptied so later lookups reload from the table once the
						// activity's rows are deleted.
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
