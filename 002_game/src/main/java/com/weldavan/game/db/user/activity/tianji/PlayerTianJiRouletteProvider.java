package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerTianJiRouletteHelper;
import com.weldavan.game.user.ranks.TianJiRouletteRankList;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-player roulette data, keyed by player id, and the score ranking of the current activity.
 */
public class PlayerTianJiRouletteProvider extends AbstractUserProvider<Integer, PlayerTianJiRoulette> {

	private static final PlayerTianJiRouletteProvider DEFAULT = new PlayerTianJiRouletteProvider();

	public static PlayerTianJiRouletteProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private PlayerTianJiRouletteDBQueue dbQueue = PlayerTianJiRouletteDBQueue.getDefault();

	/** 排行榜, built on first use from the stored scores of the current activity */
	private volatile TianJiRouletteRankList rankList;

	@Override
	protected PlayerTianJiRoulette create(Integer playerId) {
		// A stored row is reused; otherwise a new one is built and queued for insert.
		PlayerTianJiRoulette data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerTianJiRoulette newInstance(Integer playerId) {
		PlayerTianJiRoulette data = new PlayerTianJiRoulette();
		data.setPlayerId(playerId);
		data.init();

		insertDB(data);

		return data;
	}

	public void insertDB(PlayerTianJiRoulette data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerTianJiRoulette data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerTianJiRoulette data) {
		dbQueue.delete(data);
	}

	public TianJiRouletteRankList getRankList() {
		if (rankList == null) {
			synchronized (this) {
				if (rankList == null) {
					// Pending score writes are flushed first, as the list is read from the table.
					dbQueue.flush();
					rankList = new TianJiRouletteRankList(11, SysActConstants.TIANJI_MAX_RANK_NUM);
				}
			}
		}
		return rankList;
	}

	/**
	 * The next getRankList builds the ranking again.
	 */
	public void resetRankList() {
		rankList = null;
	}

	/**
	 * 每日重置: the day's draws and daily gifts of a player in memory.
	 */
	@Override
	public void reset(IUser user, boolean auto) {
		// An automatic reset skips players this provider does not hold.
		if (!containsKey(user.getId()) && auto) {
			return;
		}
		PlayerTianJiRoulette data = get(user.getId());
		Map<Integer, Integer> oldGiftMap = data.getDailyGiftMap();
		if (data.getTodayNum() == 0 && oldGiftMap.isEmpty()) {
			return;
		}
		data.setTodayNum(0);
		data.setDailyGiftMap(new HashMap<Integer, Integer>());
		// Automatic resets leave the stored rows to resetDB.
		if (!auto) {
			updateDB(data);
		}
		PlayerTianJiRouletteHelper.getDefault().sendDailyMsg(user, data, oldGiftMap);
	}

	/**
	 * 每日重置: the stored rows.
	 */
	@Override
	public void resetDB() {
		lock.lock();
		try {
			// Queued writes go first, so none lands after the reset with old daily values.
			dbQueue.flush();
			dbQueue.getDao().dailyReset();
		} catch (Throwable e) {
			logger.error("", e);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Drops every player's data of the ended activity, later on the task queue.
	 */
	public void clear(final TianJiRoulette data) {
		logger.info("clear tianji roulette : {}", data.getId());
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				lock.lock();
				try {
					// The cache is dropped and pending writes flushed before the delete, so no
					// queued write lands after the rows are removed.
					dataMap.clear();
					dbQueue.flush();
					dbQueue.getDao().clear(data.getId());
					rankList = null;
				} catch (Throwable e) {
					logger.error("{}, {}", data.getId(), e);
				} finally {
					lock.unlock();
				}
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}
}
