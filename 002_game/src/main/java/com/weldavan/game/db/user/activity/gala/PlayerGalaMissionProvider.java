/*
 * Keeps each player's festival-mission progress in the inherited per-player cache. A record is
 * loaded by player id through the DB queue's DAO; a new one is created and queued for insert.
 * Changes go back through insertDB and updateDB, which stamp the update time first. getReset runs
 * only for a freshly created entry that already holds missions but has no last time, and sets the
 * cumulative day count from mission progress. reset empties the daily missions, resetDB flushes
 * and runs the DAO's daily reset under the inherited lock, and clear schedules removal of the
 * whole cache and the activity's rows.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.db.data.gala.GalaMissionItem;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerGalaMissionHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 节日活动任务完成信息(数据保存至数据缓存)
 * 
 */
public class PlayerGalaMissionProvider extends AbstractUserProvider<Integer, PlayerGalaMission> {

	/**
	 * Single shared instance, reached through getDefault.
	 */
	private static final PlayerGalaMissionProvider DEFAULT = new PlayerGalaMissionProvider();

	public static PlayerGalaMissionProvider getDefault() {
		return DEFAULT;
	}

	/** 日志 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/** 数据库操作类 */
	private PlayerGalaMissionDBQueue dbQueue = PlayerGalaMissionDBQueue.getDefault();

	/**
	 * 初始化
	 */
	public void init() {
	}

	@Override
	protected PlayerGalaMission create(Integer key) {
		// A stored row is rebuilt with init so its working data matches the columns; a miss goes
		// to newInstance, which also queues an insert.
		PlayerGalaMission data = dbQueue.getDao().queryByKey(key);
		if (data == null) {
			data = newInstance(key);
		} else {
			data.init();
		}

		return data;
	}

	@Override
	protected PlayerGalaMission newInstance(Integer key) {

		PlayerGalaMission data = new PlayerGalaMission();
		data.setPlayerId(key);
		data.init();
		// Queues the insert at once, so the new empty record is in the database before any later
		// update for this player.
		this.insertDB(data);
		return data;
	}

	/**
	 * 插入DB
	 * 
	 * @param data
	 */
	public void insertDB(PlayerGalaMission data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	/**
	 * 更新DB
	 * 
	 * @param data
	 */
	public void updateDB(PlayerGalaMission data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerGalaMission data) {
		dbQueue.delete(data);
	}

	@Override
	protected void getReset(Integer key, PlayerGalaMission mission, boolean create) {

		// Goes on only when the entry was just created, has no last time yet and already holds
		// progress; an empty record has nothing to count.
		if (!create || mission.getLastTime() != null || mission.getMissionMap().isEmpty()) {
			return;
		}

		GalaMissionActivity data = GalaMissionActivityProvider.getDefault().getCurActivity();

		if (data == null || !data.isStart(null)) {
			return;
		}

		List<GalaMissionItem> items = data.getItems();
		if (items == null || items.isEmpty()) {
			return;
		}

		// Starts at 1, so with no matching progress the total is still one day; progress values 3
		// and 5 give 5.
		int totalDay = 1;
		GalaMissionProgress pdata;
		Map<Integer, GalaMissionProgress> map = mission.getMissionMap();

		for (GalaMissionItem item : items) {
			// 累计天数类型的任务
			if (item.getTargetType() != 101) {
				continue;
			}

			pdata = map.get(item.getId());

			if (pdata == null) {
				continue;
			}

			if (pdata.getProgress() > totalDay) {
				totalDay = pdata.getProgress();
			}
		}

		IUser user = UserHelper.getDefault().getUserByPlayerId(key);
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		Date resetDataTime = playerInfo.getResetDataTime();

		// Once the last time is set, the guard above skips this path on later loads.
		mission.setLastTime(new Date());

		// If the reset time is at least 60,000 ms (one minute) old, the highest progress becomes
		// the total; otherwise, or with no reset time, one day is added, so progress 5 gives 6.
		if (resetDataTime != null && System.currentTimeMillis() - resetDataTime.getTime() >= 60000L) {
			mission.setTotalDay(totalDay);
		} else {
			mission.setTotalDay(totalDay + 1);
		}

		updateDB(mission);
	}

	/**
	 * 0点重置
	 * 
	 * @param user
	 */
	public void reset(IUser user, boolean auto) {
		// With auto set, players not in the cache are skipped; a manual call loads or creates the
		// record through get.
		if (!containsKey(user.getId()) && auto) {
			return;
		}

		boolean update = false;
		PlayerGalaMission data = get(user.getId());

		// 累天数不重置

		// 重置每日任务
		Map<Integer, GalaMissionProgress> dailyMissionMap = data.getDailyMissionMap();
		if (!dailyMissionMap.isEmpty()) {
			// Swaps in a new empty map rather than clearing it, so any holder of the old map keeps
			// its entries.
			data.setDailyMissionMap(new HashMap<>());
			update = true;
		}

		// Only manual resets queue an update here; automatic resets change only the cached copy.
		if (update && !auto) {
			updateDB(data);
		}

		// 发送消息
		if (user.isOnline()) {
			PlayerGalaMissionHelper.getDefault().sendMsg(user);
		}
	}

	/**
	 * 数据库重置
	 */
	public void resetDB() {

		try {
			// Flushes queued writes first, so they reach the table before the bulk daily reset
			// runs.
			lock.lock();
			dbQueue.flush();
			dbQueue.getDao().dailyReset();
		} catch (Throwable e) {
			logger.error("", e);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 清空活动数据<br>
	 * <p>
	 * 移除数据、清空数据库
	 * 
	 */
	public void clear(GalaMissionActivity data) {
		logger.info("clear mission: {}", data.getId());
		// The work runs later on the task queue, not on the caller's thread. The cache clear, the
		// flush and the activity delete all happen under the lock, so no load can come in between.
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				try {
					logger.info("run mission clear {}", data.getId());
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
