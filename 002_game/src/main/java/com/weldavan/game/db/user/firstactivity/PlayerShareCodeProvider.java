/*
 * Returns a player's share-code record, creating and storing one on first access. create queries
 * by player ID. When a row exists, it calls init so the collections are parsed from their strings.
 * When none exists, newInstance builds a record with a code from ShareCodeUtil.toSerialCode and
 * queues its insert right away. Later changes are saved through updateDB.
 */
package com.weldavan.game.db.user.firstactivity;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.util.ShareCodeUtil;

public class PlayerShareCodeProvider extends AbstractUserProvider<Integer, PlayerShareCode> {

	private static final PlayerShareCodeProvider DEFAULT = new PlayerShareCodeProvider();

	public static PlayerShareCodeProvider getDefault() {
		return DEFAULT;
	}

	private PlayerShareCodeDBQueue dbQueue = PlayerShareCodeDBQueue.getDefault();

	@Override
	protected PlayerShareCode create(Integer playerId) {
		PlayerShareCode data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			// A brief new record needs no init, since its collections already start empty.
			data = newInstance(playerId);
		} else {
			// 数据库已存在该用户信息，将字符串数据转为高效的数据
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerShareCode newInstance(Integer playerId) {
		PlayerShareCode data = new PlayerShareCode();
		data.setPlayerId(playerId);
		data.setCode(ShareCodeUtil.toSerialCode(playerId));
		// 初始化数据库，一条角色基础信息入库
		insertDB(data);
		return data;
	}

	public void insertDB(PlayerShareCode data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerShareCode data) {
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerShareCode data) {
		dbQueue.delete(data);
	}

}
