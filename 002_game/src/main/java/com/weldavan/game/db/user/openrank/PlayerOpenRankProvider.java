/*
 * Loads a player's open-rank claim record on demand. When no row is stored, it creates an empty
 * record and queues an insert for it. Later writes go to PlayerOpenRankDBQueue.
 */
package com.weldavan.game.db.user.openrank;

import com.weldavan.game.db.manager.AbstractUserProvider;

/**
 * 玩家开服排行领取信息
 * 
 * 
 */
public class PlayerOpenRankProvider extends AbstractUserProvider<Integer, PlayerOpenRank> {

	private static final PlayerOpenRankProvider DEFAULT = new PlayerOpenRankProvider();

	public static PlayerOpenRankProvider getDefault() {
		return DEFAULT;
	}

	private PlayerOpenRankDBQueue dbQueue = PlayerOpenRankDBQueue.getDefault();

	@Override
	protected PlayerOpenRank create(Integer k) {
		PlayerOpenRank data = dbQueue.getDao().queryByKey(k);
		if (data == null) {
			data = new PlayerOpenRank();
			data.setPlayerId(k);
			insertDB(data);
		}
		// init runs on both loaded and freshly created records, so the gift map is always parsed
		// before the record is handed out.
		data.init();
		return data;
	}

	@Override
	protected PlayerOpenRank newInstance(Integer k) {
		
		return null;
	}

	/**
	 * 插入
	 * 
	 * @param playerRebateData
	 */
	public void insertDB(PlayerOpenRank playerRebateData) {
		dbQueue.insert(playerRebateData);
	}

	/**
	 * 更新
	 * 
	 * @param playerRebateData
	 */
	public void updateDB(PlayerOpenRank playerRebateData) {
		dbQueue.update(playerRebateData);
	}

	/**
	 * 删除
	 * 
	 * @param playerRebateData
	 */
	public void deleteDB(PlayerOpenRank playerRebateData) {
		dbQueue.delete(playerRebateData);
	}

}
