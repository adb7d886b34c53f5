/*
 * Caches a PlayerLimitTimeRecruitGift record per player id through AbstractUserProvider. A missing
 * row leads to a new record that is queued for insert, and later writes go through insertDB,
 * updateDB and deleteDB on the DB queue. reset clears one player's daily gift counts and calls the
 * helper's getLimitGiftMsg for that user. resetDB and the task built by clear both take the
 * inherited lock, flush the queue, and then call the DAO. resetDB calls dailyReset, and clear
 * deletes the rows of one activity after emptying the whole cache.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerLimitTimeRecruitGiftProvider extends AbstractUserProvider<Integer, PlayerLimitTimeRecruitGift> {

	/** 默认实例 **/
	private static final PlayerLimitTimeRecruitGiftProvider DEFAULT = new PlayerLimitTimeRecruitGiftProvider();

	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static PlayerLimitTimeRecruitGiftProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private PlayerLimitTimeRecruitGiftDBQueue dbQueue;

	public PlayerLimitTimeRecruitGiftProvider() {

		dbQueue = PlayerLimitTimeRecruitGiftDBQueue.getDefault();
	}

	@Override
	protected PlayerLimitTimeRecruitGift create(Integer playerId) {
		// init() is needed only for a loaded row; newInstance already runs it for a record it
		// creates.
		PlayerLimitTimeRecruitGift data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}

		return data;
	}

	@Override
	protected PlayerLimitTimeRecruitGift newInstance(Integer playerId) {
		PlayerLimitTimeRecruitGift data = new PlayerLimitTimeRecruitGift();
		data.setPlayerId(playerId);
		data.init();
		// The insert is queued as soon as the record exists, so a player's first access creates
		// the row.
		insertDB(data);
		return data;
	}

	public void insertDB(PlayerLimitTimeRecruitGift data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerLimitTimeRecruitGift data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerLimitTimeRecruitGift data) {
		dbQueue.delete(data);
	}

	public void reset(IUser user, boolean auto) {

		// Without auto, a missing player is loaded or created by get; with auto, such a player is
		// skipped.
		if (!this.containsKey(user.getId()) && auto) {
			return;
		}
		boolean update = false;
		PlayerLimitTimeRecruitGift data = this.get(user.getId());
		Map<Integer, Integer> dailyGiftMap = data.getDailyGiftMap();
		// An already empty map counts as no change, so no update is queued and no message is
		// built.
		if (!dailyGiftMap.isEmpty()) {
			data.setDailyGiftMap(new HashMap<>());
			update = true;
		}

		if (update) {
			if (!auto) {
				updateDB(data);
			}
			PlayerLimitTimeRecruitHelper.getDefault().getLimitGiftMsg(user);
		}
	}

	public void resetDB() {

		try {
			// Holding the lock during flush and dailyReset keeps other code that takes this lock
			// out until the bulk reset is done.
			lock.lock();
			dbQueue.flush();
			dbQueue.getDao().dailyReset();
		} catch (Throwable e) {
			logger.error("", e);
		} finally {
			lock.unlock();
		}
	}

	public void clear(LimitTimeRecruitGift data) {
		logger.info("clear : {}", data.getId());
		TaskMsg msg = new TaskMsg(new Runnable() {

			@Override
			public void run() {
				try {
					logger.info("run limit recruit gift clear {}", data.getId());
					lock.lock();
					try {
						// Clearing the cache first means records held in memory cannot be written
						// back over the rows deleted next.
						dataMap.clear();
						dbQueue.flush();
						dbQueue.getDao().clear(data.getId());
					} finally {
						lock.unlock();
					}

				} catch (Throwable e) {
					// Failures are logged with the activity id and not rethrown, so the task queue
					// keeps running.
					logger.error("{}, {}", data.getId(), e);
				}
			}
		});

		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}
}
