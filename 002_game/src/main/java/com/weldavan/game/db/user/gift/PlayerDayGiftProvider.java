/*
 * Builds a player's day-gift set from stored rows, and can create missing gift rows from a
 * day-gift config list. create wraps the rows read for the player in a PlayerDayGiftSet.
 * newDayGifts drops configs already present among the old gifts, then builds, inserts and returns
 * one gift per remaining config.
 */
package com.weldavan.game.db.user.gift;

import com.weldavan.game.db.data.gift.DayGiftConfig;
import com.weldavan.game.db.data.gift.DayGiftConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerDayGiftSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayerDayGiftProvider extends AbstractUserProvider<Integer, PlayerDayGiftSet> {
	private static final PlayerDayGiftProvider DEFAULT = new PlayerDayGiftProvider();
	public static PlayerDayGiftProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerDayGiftDBQueue dbQueue = PlayerDayGiftDBQueue.getDefault();
	private DayGiftConfigProvider configProvider = DayGiftConfigProvider.getDefault();
	
	@Override
	protected PlayerDayGiftSet create(Integer playerId) {
		List<PlayerDayGift> list = dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerDayGiftSet(list);
	}

	@Override
	protected PlayerDayGiftSet newInstance(Integer playerId) {
		return null;
	}
	
	/**
	 * 初始化每日礼包
	 */
	private List<PlayerDayGift> newDayGifts(int playerId, List<DayGiftConfig> configList, List<PlayerDayGift> olds) {
		List<PlayerDayGift> list = new ArrayList<>();
		if(configList == null || configList.isEmpty()) {
			return list;
		}
		// Removes matches from a copy so the caller's config list stays intact.
		List<DayGiftConfig> configs = new ArrayList<>(configList);
		//删除已经有的
		if(olds != null && !olds.isEmpty()) {
			Iterator<DayGiftConfig> it = configs.iterator();
			while(it.hasNext()) {
				DayGiftConfig config = it.next();
				// Scans all old gifts for each config, so the cost grows with configs times old
				// gifts.
				for(PlayerDayGift playerDayGift : olds) {
					if(playerDayGift.getConfigId() == config.getId()) {
						it.remove();
						break;
					}
				}
			}
		}
		for(DayGiftConfig config : configs) {
			PlayerDayGift gift = new PlayerDayGift();
			gift.setStageId(config.getStageId());
			gift.setType(config.getType());
			// A config with recharge id 0 starts the gift in state 1; any other recharge id starts
			// it in state 0.
			if(config.getRechargeId() == 0) {
				gift.setState((byte) 1);
			} else {
				gift.setState((byte) 0);
			}
			gift.setPlayerId(playerId);
			gift.setConfigId(config.getId());
			insertDB(gift);
			
			list.add(gift);
		}
		return list;
	}

	public void insertDB(PlayerDayGift data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerDayGift data) {
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerDayGift data) {
		dbQueue.delete(data);
	}
}
