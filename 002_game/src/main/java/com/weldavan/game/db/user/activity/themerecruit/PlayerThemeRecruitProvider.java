package com.weldavan.game.db.user.activity.themerecruit;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerThemeRecruitHelper;

import java.util.Date;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-player theme recruit gift purchases, keyed by player id.
 */
public class PlayerThemeRecruitProvider extends AbstractUserProvider<Integer, PlayerThemeRecruit> {

	private final static PlayerThemeRecruitProvider DEFAULT = new PlayerThemeRecruitProvider();

	public static PlayerThemeRecruitProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private PlayerThemeRecruitDBQueue dbQueue = PlayerThemeRecruitDBQueue.getDefault();

	@Override
	protected PlayerThemeRecruit create(Integer playerId) {
		// A stored row is reused; otherwise a new one is built and queued for insert.
		PlayerThemeRecruit data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerThemeRecruit newInstance(Integer playerId) {
		PlayerThemeRecruit data = new PlayerThemeRecruit();
		data.setPlayerId(playerId);
		data.init();

		insertDB(data);

		return data;
	}

	public void insertDB(PlayerThemeRecruit data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerThemeRecruit data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerThemeRecruit data) {
		dbQueue.delete(data);
	}

	/**
	 * 每日重置: the daily purchases of a player in memory.
	 */
	@Override
	public void reset(IUser user, boolean auto) {
		// An automatic reset skips players this provider does not hold.
		if (!containsKey(user.getId()) && auto) {
			return;
		}
		PlayerThemeRecruit data = get(user.getId());
		if (data.getDailyGiftMap().isEmpty()) {
			return;
		}
		data.setDailyGiftMap(new HashMap<Integer, Integer>());
		// Automatic resets leave the stored rows to resetDB.
		if (!auto) {
			updateDB(data);
		}
		PlayerThemeRecruitHelper.getDefault().getLimitGiftMsg(user);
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
}
