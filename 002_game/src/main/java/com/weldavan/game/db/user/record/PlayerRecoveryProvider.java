/*
 * Keeps each player's recovery set in the provider and passes single-record writes to the shared
 * recovery database queue. create loads a set from the player's stored rows and newInstance builds
 * an empty one. reset takes a player's set out and zeroes both daily counters. A manual reset also
 * deletes the rows. A timed reset leaves the table to resetDB and sends the changed records to an
 * online player.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerRecoveryHelper;
import com.weldavan.game.user.set.PlayerRecoverySet;

import java.util.ArrayList;
import java.util.List;

public class PlayerRecoveryProvider extends AbstractUserProvider<Integer, PlayerRecoverySet> {
	private static final PlayerRecoveryProvider DEFAULT = new PlayerRecoveryProvider();

	public static PlayerRecoveryProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRecoveryDBQueue dbQueue;

	public PlayerRecoveryProvider() {
		this.dbQueue = PlayerRecoveryDBQueue.getDefault();
	}

	/**
	 * 创建一个玩家对应的PlayerRecovery集合
	 */
	@Override
	protected PlayerRecoverySet create(Integer playerId) {
		List<PlayerRecovery> playerRecoverys = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		return new PlayerRecoverySet(playerRecoverys);
	}

	@Override
	protected PlayerRecoverySet newInstance(Integer k) {
		return new PlayerRecoverySet(new ArrayList<PlayerRecovery>());
	}
	
	public void insertDB(PlayerRecovery playerRecovery) {
		dbQueue.insert(playerRecovery);
	}

	public void updateDB(PlayerRecovery playerRecovery) {
		dbQueue.update(playerRecovery);
	}

	public void deleteDB(PlayerRecovery playerRecovery) {
		dbQueue.delete(playerRecovery);
	}
	
	/**
	 * 重置其中的数据
	 * @param user
	 * @param auto 
	 */
	public void reset(IUser user, boolean auto) {
		PlayerRecoverySet playerRecoverySet = remove(user.getId());
		// Nothing to clear when the player had no set or it held no records.
		if (null == playerRecoverySet || playerRecoverySet.size() == 0) {
			return;
		}
		
		List<PlayerRecovery> list = new ArrayList<PlayerRecovery>();
		for (PlayerRecovery playerRecovery : playerRecoverySet.values()) {
			// 今日次数或购买次数不为零的记录清零，并记下以便推送
			if (playerRecovery.getTodayNum() > 0 || playerRecovery.getTodayBuyNum() > 0) {
				playerRecovery.setTodayNum(0);
				playerRecovery.setTodayBuyNum(0);
				list.add(playerRecovery);
			}
			// 非定时重置数据的地方清理数据库数据（定时器重置的时候数据库在整体清理）
			if(!auto) {
				deleteDB(playerRecovery);
			}
		}
		
		// 需要更新
		if (!list.isEmpty() && auto && user.isOnline()) {
			// Only a timed reset pushes, and only to an online user; a manual reset deletes rows
			// and sends nothing.
			PlayerRecoveryHelper.getDefault().sendRecoverResources(user, list);
		}

	}
	
	public void resetDB() {
		// Flushing first applies queued writes before the table is truncated, so they cannot land
		// on the emptied table afterwards.
		dbQueue.flush();
		dbQueue.getDao().resetAll();
	}
}
