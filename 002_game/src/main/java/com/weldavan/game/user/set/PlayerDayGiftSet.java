package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.data.gift.DayGiftConfig;
import com.weldavan.game.db.data.gift.DayGiftConfigProvider;
import com.weldavan.game.db.user.gift.PlayerDayGift;
import com.weldavan.game.db.user.gift.PlayerDayGiftProvider;

import java.util.List;

/**
 * Makes sure a player holds a PlayerDayGift for each day-gift config of the given week, creating,
 * persisting and storing any that are missing. It also reports whether any gift of nonzero type
 * has isBuyTen set.
 */
public class PlayerDayGiftSet extends AbstractSet<Integer, PlayerDayGift> {

	private static final long serialVersionUID = 1L;

	public PlayerDayGiftSet(List<PlayerDayGift> list) {
		super(list);
	}

	public void checkInit(int playerId, int week) {
		PlayerDayGift gift = null;
		// Skips configs from another week, configs whose id is already a key in the set, and
		// configs of type 0.
		for (DayGiftConfig config : DayGiftConfigProvider.getDefault().values()) {
			if (config.getWeek() != week) {
				continue;
			}
			if (containsKey(config.getId())) {
				continue;
			}
			if (config.getType() == 0) {
				continue;
			}
			gift = new PlayerDayGift();
			gift.setStageId(config.getStageId());
			gift.setType(config.getType());
			// A config with recharge id 0 starts the gift in state 1; any other recharge id starts
			// it in state 0.
			if (config.getRechargeId() == 0) {
				gift.setState((byte) 1);
			} else {
				gift.setState((byte) 0);
			}
			gift.setPlayerId(playerId);
			gift.setConfigId(config.getId());
			gift.setWeek(week);
			// The gift is inserted into the database before it is added to the set.
			PlayerDayGiftProvider.getDefault().insertDB(gift);
			put(gift);
		}
	}

	public boolean isBuyTen() {
		for (PlayerDayGift v : values()) {
			// Type 0 gifts are ignored here; checkInit never creates them.
			if (v.getType() == 0) {
				continue;
			}
			if (v.isBuyTen()) {
				return true;
			}
		}
		return false;
	}

}
