/*
 * Caches one PlayerAdventureNews per player, loaded from the table or, when no row exists, created
 * as a level-1 entry and inserted; later writes go through the news write queue. Daily reset state
 * lives in resetTime and flushCount. getReset brings a newly created entry up to the current reset
 * time, reset does the same on demand, and resetDB clears the flush counts of every row in the
 * table at once.
 */
package com.weldavan.game.db.user.adventurenews;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerAdventureNewsHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.util.ResetTimeUtil;

import java.util.Date;

public class PlayerAdventureNewsProvider extends AbstractUserProvider<Integer, PlayerAdventureNews> {
	private static final PlayerAdventureNewsProvider DEFAULT = new PlayerAdventureNewsProvider();

	public static PlayerAdventureNewsProvider getDefault() {
		return DEFAULT;
	}

	private PlayerAdventureNewsDBQueue dbQueue = PlayerAdventureNewsDBQueue.getDefault();

	@Override
	protected PlayerAdventureNews create(Integer playerId) {
		PlayerAdventureNews playerAdventureNews = dbQueue.getDao().queryByKey(playerId);
		if (playerAdventureNews == null) {
			playerAdventureNews = newInstance(playerId);
		} else {
			// Loaded rows get init here; new entries get it inside newInstance.
			playerAdventureNews.init();
		}
		return playerAdventureNews;
	}

	@Override
	protected PlayerAdventureNews newInstance(Integer k) {
		PlayerAdventureNews playerAdventureNews = new PlayerAdventureNews();
		playerAdventureNews.setPlayerId(k);
		playerAdventureNews.setLevel((short) 1);
		// The row is queued for insert right away, so later updates keyed by player_id have a row
		// to match.
		insertDB(playerAdventureNews);
		playerAdventureNews.init();
		return playerAdventureNews;
	}

	public void insertDB(PlayerAdventureNews playerAdventureNews) {
		playerAdventureNews.setUpdateTime(new Date());
		dbQueue.insert(playerAdventureNews);
	}

	public void updateDB(PlayerAdventureNews playerAdventureNews) {
		playerAdventureNews.setUpdateTime(new Date());
		dbQueue.update(playerAdventureNews);
	}

	public void deleteDB(PlayerAdventureNews playerAdventureNews) {
		dbQueue.delete(playerAdventureNews);
	}

	/**
	 * 重置
	 * 
	 * @param user
	 */
	public void reset(IUser user, boolean auto) {
		// An automatic reset only touches players who are already cached.
		if (!containsKey(user.getId()) && auto) {
			return;
		}

		PlayerAdventureNews playerAdventureNews = get(user.getId());

		playerAdventureNews.setResetTime(new Date(ResetTimeUtil.getResetTime()));
		playerAdventureNews.setFlushCount(0);

		// With auto, the change stays in memory here; only a manual reset queues it, and it calls
		// dbQueue.update directly, so updateTime is not restamped.
		if (!auto) {
			dbQueue.update(playerAdventureNews);
		}
	}

	public void resetDB() {
		PlayerAdventureNewsDaoImpl dao = dbQueue.getDao();
		dao.resetAll();
	}

	@Override
	protected void getReset(Integer k, PlayerAdventureNews v, boolean create) {
		try {
			// Runs only on a newly created entry whose reset time is missing or older than the
			// current one. Example: a stored 1,000 against a current 2,000 becomes 2,000, with
			// flushCount set to 0.
			if (create && (v.getResetTime() == null || v.getResetTime().getTime() < ResetTimeUtil.getResetTime())) {
				v.setResetTime(new Date(ResetTimeUtil.getResetTime()));
				v.setFlushCount(0);
				updateDB(v);

				IUser user = UserHelper.getDefault().getUserByPlayerId(k);
				if (user != null) {
					PlayerAdventureNewsHelper.getDefault().flush(user, !user.isLogging(), true);
				}
			}
		} catch (Exception e) {
			// Any failure is printed and not rethrown, so no exception leaves getReset.
			e.printStackTrace();
		}
	}
}
