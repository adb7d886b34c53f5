/*
 * Keeps one PlayerLimitTimeRecruitGiftNew record per player id on top of AbstractUserProvider. A
 * record is loaded through the DB queue's DAO, or created and queued for insert when no row
 * exists. Changes reach the database only through insertDB, updateDB and deleteDB, which hand the
 * record to the queue. reset empties one player's daily gift map, and resetDB flushes the queue
 * and then runs the DAO's bulk dailyReset. clear schedules a task that empties the whole cache and
 * deletes an activity's rows, holding the inherited lock like resetDB.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitNewHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerLimitTimeRecruitGiftNewProvider extends AbstractUserProvider<Integer, PlayerLimitTimeRecruitGiftNew> {

	/** 默认实例 **/
	private static final PlayerLimitTimeRecruitGiftNewProvider DEFAULT = new PlayerLimitTimeRecruitGiftNewProvider();

	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static PlayerLimitTimeRecruitGiftNewProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private PlayerLimitTimeRecruitGiftNewDBQueue dbQueue;

	public PlayerLimitTimeRecruitGiftNewProvider() {

		dbQueue = PlayerLimitTimeRecruitGiftNewDBQueue.getDefault();
	}

	@Override
	protected PlayerLimitTimeRecruitGiftNew create(Integer playerId) {
		// A stored row holds only its column values, so init() runs on it before it is returned;
		// when no row exists a fresh record is built instead.
		PlayerLimitTimeRecruitGiftNew data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}

		return data;
	}

	@Override
	protected PlayerLimitTimeRecruitGiftNew newInstance(Integer playerId) {
		PlayerLimitTimeRecruitGiftNew data = new PlayerLimitTimeRecruitGiftNew();
		data.setPlayerId(playerId);
		data.init();
		// The fresh record is queued for insert right away, before the provider returns it.
		insertDB(data);
		return data;
	}

	public void insertDB(PlayerLimitTimeRecruitGiftNew data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerLimitTimeRecruitGiftNew data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerLimitTimeRecruitGiftNew data) {
		dbQueue.delete(data);
	}

	public void reset(IUser user, boolean auto) {

		// With auto set, a player who is not in the cache is left alone and nothing is fetched for
		// them.
		if (!this.containsKey(user.getId()) && auto) {
			return;
		}
		boolean update = false;
		PlayerLimitTimeRecruitGiftNew data = this.get(user.getId());
		Map<Integer, Integer> dailyGiftMap = data.getDailyGiftMap();
		if (!dailyGiftMap.isEmpty()) {
			data.setDailyGiftMap(new HashMap<>());
			update = true;
		}

		if (update) {
			// Only a manual reset queues an update; with auto set, the emptied map lives only in
			// the cached record.
			if (!auto) {
				updateDB(data);
			}
			PlayerLimitTimeRecruitNewHelper.getDefault().getLimitGiftMsg(user);
		}
	}

	public void resetDB() {

		try {
			// Pending queued writes are flushed before the bulk reset so they are not applied on
			// top of it afterwards.
			lock.lock();
			dbQueue.flush();
			dbQueue.getDao().dailyReset();
		} catch (Throwable e) {
			logger.error("", e);
		} finally {
			lock.unlock();
		}
	}

	public void clear(LimitTimeRecruitGiftNew data) {
		logger.info("clear : {}", data.getId());
		TaskMsg msg = new TaskMsg(new Runnable() {

			@Override
			public void run() {
				try {
					logger.info("run limit recruit gift clear {}", data.getId());
					lock.lock();
					try {
						// This drops every cached player record, not just those tied to the
						// activity, so later reads reload from the table.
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

		// The work runs later on the task queue, not on the calling thread.
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}
}
