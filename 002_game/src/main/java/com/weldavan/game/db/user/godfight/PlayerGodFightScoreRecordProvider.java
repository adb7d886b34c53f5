/*
 * Per-player cache of god-fight score records. On a miss, create loads the player's rows through
 * the DAO by player id, while newInstance supplies an empty list without querying. Single records
 * are inserted, updated or deleted through the shared DB queue rather than straight through the
 * DAO.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩家神魔对战积分历史
 */
public class PlayerGodFightScoreRecordProvider extends AbstractUserProvider<Integer, List<PlayerGodFightScoreRecord>> {

	private static final PlayerGodFightScoreRecordProvider DEFAULT = new PlayerGodFightScoreRecordProvider();

	/** 获取类的单例对象 */
	public static PlayerGodFightScoreRecordProvider getDefault() {
		return DEFAULT;
	}

	private PlayerGodFightScoreRecordDBQueue dbQueue = PlayerGodFightScoreRecordDBQueue.getDefault();

	@Override
	protected List<PlayerGodFightScoreRecord> create(Integer playerId) {
		List<PlayerGodFightScoreRecord> list = dbQueue.getDao().queryListByKeys(playerId);
		return list;
	}
	
	@Override
	protected List<PlayerGodFightScoreRecord> newInstance(Integer k) {
		// Unlike create, this runs no DAO query, so the list starts empty.
		return new ArrayList<>();
	}

	public void insertDB(PlayerGodFightScoreRecord data) {
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerGodFightScoreRecord data) {
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerGodFightScoreRecord data) {
		dbQueue.delete(data);
	}

	public void clear() {
		dataMap.clear();
		dbQueue.getDao().clear();
	}
	
}
