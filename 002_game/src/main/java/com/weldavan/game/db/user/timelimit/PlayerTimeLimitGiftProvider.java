/*
 * Builds one PlayerTimeLimitGiftSet per player id from every stored gift row of that player, and
 * sends writes for single gifts through the shared gift DB queue. Unlike the gear provider,
 * newInstance makes an empty set without touching the database. Rows are written only when
 * insertDB is called for an individual gift. insertDB and updateDB stamp updateTime before
 * queueing.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerTimeLimitGiftSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerTimeLimitGiftProvider extends AbstractUserProvider<Integer, PlayerTimeLimitGiftSet> {

	private static final PlayerTimeLimitGiftProvider DEFAULT = new PlayerTimeLimitGiftProvider();

	public static PlayerTimeLimitGiftProvider getDefault() {
		return DEFAULT;
	}

	private PlayerTimeLimitGiftDBQueue dbQueue = PlayerTimeLimitGiftDBQueue.getDefault();

	@Override
	protected PlayerTimeLimitGiftSet create(Integer playerId) {
		// The player id fills the single player_id placeholder of the select, so this can return
		// many gifts with different types and triggers.
		List<PlayerTimeLimitGift> datas = this.dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerTimeLimitGiftSet(datas);
	}

	@Override
	protected PlayerTimeLimitGiftSet newInstance(Integer k) {
		return new PlayerTimeLimitGiftSet(new ArrayList<PlayerTimeLimitGift>());
	}

	public void insertDB(PlayerTimeLimitGift data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerTimeLimitGift data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerTimeLimitGift data) {
		// A delete leaves updateTime untouched because the row is removed.
		dbQueue.delete(data);
	}

}
