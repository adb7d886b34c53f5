/*
 * Supplies one XiaoYao gift record per player. create loads the stored row and calls init on it,
 * or builds a new one when none exists. newInstance copies its id from the config under key 1,
 * returns null if that config is absent, and queues the insert before calling init. insertDB and
 * updateDB both stamp updateTime with the current time before queuing.
 */
package com.weldavan.game.db.user.gift;

import com.weldavan.game.db.data.gift.XiaoYaoGiftConfig;
import com.weldavan.game.db.data.gift.XiaoYaoGiftConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

public class PlayerXiaoYaoGiftProvider extends AbstractUserProvider<Integer, PlayerXiaoYaoGift>{
	
	private static final PlayerXiaoYaoGiftProvider DEFAULT = new PlayerXiaoYaoGiftProvider();
	public static PlayerXiaoYaoGiftProvider getDefault() {
		return DEFAULT;
	}

	private PlayerXiaoYaoGiftDBQueue dbQueue = PlayerXiaoYaoGiftDBQueue.getDefault();
	private XiaoYaoGiftConfigProvider xiaoYaoGiftConfigProvider = XiaoYaoGiftConfigProvider.getDefault();
	
	@Override
	protected PlayerXiaoYaoGift create(Integer playerId) {
		PlayerXiaoYaoGift data = dbQueue.getDao().queryByKey(playerId);
		if(data == null) {
			// If there is no stored row and no config under key 1, create returns null.
			data = newInstance(playerId);
		} else {
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerXiaoYaoGift newInstance(Integer playerId) {
		XiaoYaoGiftConfig config = xiaoYaoGiftConfigProvider.get(1);
		if (config == null) {
			return null;
		}
		PlayerXiaoYaoGift playerXiaoYaoGift = new PlayerXiaoYaoGift();
		playerXiaoYaoGift.setPlayerId(playerId);
		playerXiaoYaoGift.setState(0);
		playerXiaoYaoGift.setId(config.getId());
		insertDB(playerXiaoYaoGift);
		playerXiaoYaoGift.init();
		return playerXiaoYaoGift;
	}

	public void insertDB(PlayerXiaoYaoGift data) {
		// The timestamp is set here, so callers need not set updateTime themselves.
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerXiaoYaoGift data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerXiaoYaoGift data) {
		dbQueue.delete(data);
	}
	
}
