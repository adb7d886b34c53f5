/*
 * Keeps one guild wish record per player id, loaded through the DAO or created and inserted on
 * first access, and sends changes through a shared write queue. `create` fills in a missing reset
 * time on rows it loads. `newInstance` seeds the wish result from `GuildWishHelper.isDouble()`.
 * `reset` clears one player's wish count, while `resetDB` runs the DAO's table-wide daily reset.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.GuildWishHelper;

import java.util.Date;

public class PlayerGuildWishProvider extends AbstractUserProvider<Integer, PlayerGuildWish> {

	private static final PlayerGuildWishProvider DEFAULT = new PlayerGuildWishProvider();

	public static PlayerGuildWishProvider getDefault() {
		return DEFAULT;
	}

	private PlayerGuildWishDBQueue dbQueue;

	public PlayerGuildWishProvider() {
		dbQueue = PlayerGuildWishDBQueue.getDefault();
	}

	@Override
	protected PlayerGuildWish create(Integer key) {
		PlayerGuildWish data = dbQueue.getDao().queryByKey(key);
		if (data == null) {
			data = newInstance(key);
		} else {
			// A loaded row with no reset time gets the current time, and the row is queued for
			// update so later reads find the value.
			if (data.getResetTime() == null) {
				data.setResetTime(new Date());
				updateDB(data);
			}

			data.init();
		}

		return data;
	}

	@Override
	protected PlayerGuildWish newInstance(Integer key) {
		PlayerGuildWish data = new PlayerGuildWish();

		data.setPlayerId(key);
		data.setCreateTime(new Date());
		data.setResetTime(new Date());
		// Result is 1 when `GuildWishHelper.isDouble()` is true at creation, otherwise 0.
		data.setResult(GuildWishHelper.isDouble() ? 1 : 0);

		insertDB(data);

		data.init();

		return data;
	}

	public void insertDB(PlayerGuildWish data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerGuildWish data) {
		dbQueue.update(data);
	}

	public void deleteDB(PlayerGuildWish data) {
		dbQueue.delete(data);
	}

	public void reset(IUser player, boolean isTimer) {
		// A timer reset only touches players already held by the provider, while a direct reset
		// may load or create the record through `get`.
		if (this.containsKey(player.getId()) || !isTimer) {
			Date now = new Date();
			PlayerGuildWish data = get(player.getId());
			if (data.getWishNum() != 0) {
				data.setWishNum(0);
				data.setCreateTime(now);

				// Only the non-timer path queues the change.
				if (!isTimer) {
					updateDB(data);
				}
			}
		}

	}

	public void resetDB() {
		// The queue is flushed first so pending writes are sent before the bulk reset runs.
		dbQueue.flush();
		dbQueue.getDao().resetDaily();
	}
}
