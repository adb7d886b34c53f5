/*
 * Loads or creates each player's draw record for the user-provider base class and queues its
 * writes. create tries the database first and rebuilds the drop list through init; if no row
 * exists, newInstance builds a record for the player and queues its insert at once. insertDB and
 * updateDB stamp the create or update time before queueing.
 */
package com.weldavan.game.db.user.unlimit;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

/**
 * 新无限池抽卡数据管理
 * 
 * 
 */
public class PlayerNewUnlimitRecruitProvider extends AbstractUserProvider<Integer, PlayerNewUnlimitRecruit> {
    private static final PlayerNewUnlimitRecruitProvider DEFAULT = new PlayerNewUnlimitRecruitProvider();

	public static PlayerNewUnlimitRecruitProvider getDefault() {
		return DEFAULT;
	}

	private PlayerNewUnlimitRecruitDBQueue dbQueue = PlayerNewUnlimitRecruitDBQueue.getDefault();

	@Override
	protected PlayerNewUnlimitRecruit create(Integer playerId) {
		// 从数据库查询
		PlayerNewUnlimitRecruit data = dbQueue.getDao().queryByKey(playerId);

		// A fresh record skips init because its stored text is still null.
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerNewUnlimitRecruit newInstance(Integer key) {
		PlayerNewUnlimitRecruit data = new PlayerNewUnlimitRecruit();
		data.setPlayerId(key);
		insertDB(data);
		return data;
	}

	public void insertDB(PlayerNewUnlimitRecruit data) {
		data.setCreateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerNewUnlimitRecruit data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerNewUnlimitRecruit data) {
		dbQueue.delete(data);
	}
}
