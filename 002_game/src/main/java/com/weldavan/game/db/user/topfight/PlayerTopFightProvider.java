/*
 * Keeps PlayerTopFight objects per player id in the inherited user cache. On a miss it loads the
 * object from the DAO, or creates and inserts a default one. Writes go through the shared
 * PlayerTopFightDBQueue. Daily and challenger resets exist in two forms: per object in memory, and
 * table-wide SQL, which first flushes the queue.
 */
package com.weldavan.game.db.user.topfight;

import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.data.topfight.TopFightRaceConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.general.constants.TopFightConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;

public class PlayerTopFightProvider extends AbstractUserProvider<Integer, PlayerTopFight> {

	private static final PlayerTopFightProvider DEFAULT = new PlayerTopFightProvider();

	public static PlayerTopFightProvider getDefault() {
		return DEFAULT;
	}

	private PlayerTopFightDBQueue dbQueue;

	public PlayerTopFightProvider() {
		dbQueue = PlayerTopFightDBQueue.getDefault();
	}

	@Override
	protected PlayerTopFight create(Integer playerId) {
		// Reads straight from the DAO. The loaded row is not put into the cache here.
		PlayerTopFight playerTopFight = dbQueue.getDao().queryByKey(playerId);
		// With no row, the object gets default grade, score, sequence and flower, is cached, and
		// is queued for insert.
		if (playerTopFight == null) {
			playerTopFight = new PlayerTopFight();
			playerTopFight.setPlayerId(playerId);
			playerTopFight.setGrade(TopFightRaceConfigProvider.getDefault().getMinGrade());
			playerTopFight.setScore(TopFightConstants.TOPFIGHT_DEFAULT_SCORE);
			playerTopFight.setLastRefTime(new Date());
			playerTopFight.setSequence(StringUtil.formatArray(FormationConstants.TOP_FIGHT, ","));
			playerTopFight.setFlower(TopFightConstants.FIGHTTOP_DEFAULT_FLOWER);
			// If no recover-resource config exists under id 9, val keeps its default of 0.
			RecoverResourceConfig config = RecoverResourceConfigProvider.getDefault().get(9);
			if (config != null) {
				playerTopFight.setVal(config.getInit());
			}
			put(playerId, playerTopFight);
			insertDB(playerTopFight);
		}
		// Runs for both loaded and new objects so the list fields match the raw strings.
		playerTopFight.init();
		return playerTopFight;
	}

	/**
	 * With auto set, players not already cached are skipped, so no load happens. Otherwise get()
	 * may load or create the player.
	 */
	public void reset(IUser user, boolean auto) {
		if (!containsKey(user.getId()) && auto) {
			return;
		}
		PlayerTopFight data = get(user.getId());
		// Returns early when the object is already at its daily defaults, so no update is queued.
		if (data.getFlower() == TopFightConstants.FIGHTTOP_DEFAULT_FLOWER && data.getTodayWinCount() == 0 && data.getMissionList().isEmpty() && data.getSendList().isEmpty()) {
			return;
		}
		data.setFlower(TopFightConstants.FIGHTTOP_DEFAULT_FLOWER);
		data.setTodayWinCount(0);
		data.getMissionList().clear();
		data.getSendList().clear();
		// With auto set, only the cached object changes and no update is queued here. Without it,
		// an update is queued.
		if (!auto) {
			updateDB(data);
		}
	}

	@Override
	protected PlayerTopFight newInstance(Integer k) {
		return null;
	}

	public void insertDB(PlayerTopFight data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerTopFight data) {
		dbQueue.update(data);
	}

	public void deleteDB(PlayerTopFight data) {
		dbQueue.delete(data);
	}

	public List<PlayerTopFight> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	/**
	 * Flushing first makes queued writes land before the bulk update rather than after it. The
	 * order matters because a write applied afterwards could bring back the old values.
	 */
	public void resetDB() {
		dbQueue.flush();
		dbQueue.getDao().resetDaily();
	}

	public void resetSimple() {
		dbQueue.flush();
		dbQueue.getDao().resetSimple();
	}

}
