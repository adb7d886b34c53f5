/*
 * Caches each player's key-value entries as a PlayerKeyValueSet and writes changes through the
 * shared key-value queue. create loads all of a player's rows into a set, while newInstance starts
 * an empty one. getPlayerKeyValue returns an existing entry, or adds a new one, seeds defaults for
 * some keys, and queues its insert. insertDB and updateDB first serialise the item back to value
 * through initStr and stamp updateTime.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.EquipConstants;
import com.weldavan.game.general.constants.RecruitConstants;
import com.weldavan.game.user.set.PlayerKeyValueSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerKeyValueProvider extends AbstractUserProvider<Integer, PlayerKeyValueSet> {

	private static final PlayerKeyValueProvider DEFAULT = new PlayerKeyValueProvider();

	public static PlayerKeyValueProvider getDefault() {
		return DEFAULT;
	}

	/** DB队列 */
	private PlayerKeyValueDBQueue dbQueue = PlayerKeyValueDBQueue.getDefault();

	@Override
	protected PlayerKeyValueSet create(Integer playerId) {
		List<PlayerKeyValue> list = dbQueue.getDao().queryListByKeys(playerId);
		PlayerKeyValueSet set = new PlayerKeyValueSet(list);
		return set;
	}

	@Override
	protected PlayerKeyValueSet newInstance(Integer playerId) {
		return new PlayerKeyValueSet(new ArrayList<PlayerKeyValue>());
	}

	public PlayerKeyValue getPlayerKeyValue(int playerId, int key) {
		PlayerKeyValueSet playerKeyValueSet = get(playerId);
		PlayerKeyValue playerKeyValue = playerKeyValueSet.get(key);
		if (playerKeyValue == null) {
			playerKeyValue = new PlayerKeyValue();
			playerKeyValue.setPlayerId(playerId);
			playerKeyValue.setKey(key);
			// 部分key需要默认值
			if(key == 401 || key == 402){
				playerKeyValue.setValue(EquipConstants.EQUIP_QUALITY_SETTING);
			}else if(key == 701){
				playerKeyValue.setValue(RecruitConstants.RECRUIT_WISHLIST_ROLE);
			}
			// The entry goes into the set before the insert, so a later call with the same key
			// finds it instead of building a second row.
			playerKeyValueSet.put(playerKeyValue);
			// init is not called on this path, so getItem on a new entry returns null and initStr
			// in insertDB leaves the seeded value as it is.
			insertDB(playerKeyValue);
		}
		return playerKeyValue;
	}

	/** 插入数据库 */
	public void insertDB(PlayerKeyValue playerKeyValue) {
		// initStr runs first, so the queued row carries the item's current serialised form rather
		// than an older string.
		playerKeyValue.initStr();
		playerKeyValue.setUpdateTime(new Date());
		dbQueue.insert(playerKeyValue);
	}

	/** 更新数据库 */
	public void updateDB(PlayerKeyValue playerKeyValue) {
		playerKeyValue.initStr();
		playerKeyValue.setUpdateTime(new Date());
		dbQueue.update(playerKeyValue);
	}

	/** 删除数据库 */
	public void deleteDB(PlayerKeyValue playerKeyValue) {
		// Only the queue is told; the entry stays in the cached set.
		dbQueue.delete(playerKeyValue);
	}
}
