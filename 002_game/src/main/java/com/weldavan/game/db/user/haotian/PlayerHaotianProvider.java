/*
 * Provides each player's `PlayerHaotian` record, which is loaded from the DAO or created and
 * inserted with the starting count from the recover-resource config with id 6. `reset` raises one
 * player's count to that starting value, clears the accept flag and queues an update. `resetDB`
 * flushes the queue and applies the same rule to every row through the DAO.
 */
package com.weldavan.game.db.user.haotian;

import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;

import java.util.Date;

public class PlayerHaotianProvider extends AbstractUserProvider<Integer, PlayerHaotian> {

	private static final PlayerHaotianProvider DEFAULT = new PlayerHaotianProvider();

	public static PlayerHaotianProvider getDefault() {
		return DEFAULT;
	}

	private PlayerHaotianDBQueue dbQueue;

	public PlayerHaotianProvider() {
		dbQueue = PlayerHaotianDBQueue.getDefault();
	}

	@Override
	protected PlayerHaotian create(Integer key) {
		PlayerHaotian data = dbQueue.getDao().queryByKey(key);
		if (data == null) {
			data = newInstance(key);
		} else {

			data.init();
		}

		return data;
	}

	@Override
	protected PlayerHaotian newInstance(Integer key) {
		PlayerHaotian data = new PlayerHaotian();

		data.setPlayerId(key);

		RecoverResourceConfig rconfig = RecoverResourceConfigProvider.getDefault().get(6);
		if (rconfig != null) {
			// If the config is missing, the count stays at 0.
			data.setNumber(rconfig.getInit());
		}

		data.setCtrateTime(new Date());

		dbQueue.insert(data);

		data.init();

		return data;
	}

	public void insertDB(PlayerHaotian haotian) {

		dbQueue.insert(haotian);

	}

	public void updateDB(PlayerHaotian haotian) {

		dbQueue.update(haotian);
	}

	public void deleteDB(PlayerHaotian haotian) {

		dbQueue.delete(haotian);
	}

	public void reset(IUser player, boolean isTimer) {
		if (!this.containsKey(player.getId()) && isTimer) {
			return;
		}

		PlayerHaotian haotian = get(player.getId());

		RecoverResourceConfig rconfig = RecoverResourceConfigProvider.getDefault().get(6);
		// The count is only ever raised. With an init of 5, a count of 2 becomes 5 and a count of
		// 8 stays 8.
		if (rconfig != null && haotian.getNumber() < rconfig.getInit()) {
			haotian.setNumber(rconfig.getInit());
		}

		haotian.setAccept(false);

		// Unlike the mission reset, this queues an update on the timer path as well as on the
		// direct path.
		updateDB(haotian);

	}

	public void resetDB() {

		RecoverResourceConfig rconfig = RecoverResourceConfigProvider.getDefault().get(6);

		dbQueue.flush();
		// Raises every stored count to the configured starting value and clears every accept flag
		// in the table.
		dbQueue.getDao().resetDaily(rconfig.getInit());
	}
}
