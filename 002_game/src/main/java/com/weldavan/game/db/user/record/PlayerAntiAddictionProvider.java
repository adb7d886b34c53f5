/*
 * Loads, caches and persists each player's anti-addiction record through AbstractUserProvider,
 * keyed by player id. create reads the row through the DAO and falls back to newInstance, which
 * builds a record with only playerId set and queues its insert. reset clears an under-18 player's
 * daily counters and stale monthly total in memory, and queues a write only when auto is false.
 * resetDB instead flushes pending writes and then resets the whole table in SQL.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;

public class PlayerAntiAddictionProvider extends AbstractUserProvider<Integer, PlayerAntiAddiction> {

	private static final PlayerAntiAddictionProvider DEFAULT = new PlayerAntiAddictionProvider();
	
	public static PlayerAntiAddictionProvider getDefault() {
		return DEFAULT;
	}
	
	/** DB队列 */
	private PlayerAntiAddictionDBQueue dbQueue = PlayerAntiAddictionDBQueue.getDefault();
	
	@Override
	protected PlayerAntiAddiction create(Integer playerId) {
		PlayerAntiAddiction playerAntiAddiction = dbQueue.getDao().queryByKey(playerId);
        if (playerAntiAddiction == null) {
        	playerAntiAddiction = newInstance(playerId);
        }
        return playerAntiAddiction;
	}

	@Override
	protected PlayerAntiAddiction newInstance(Integer playerId) {
		PlayerAntiAddiction playerAntiAddiction = new PlayerAntiAddiction();
		playerAntiAddiction.setPlayerId(playerId);
		// The insert is queued at once, so a first-seen player gets a row even if nothing on the
		// record changes later.
		insertDB(playerAntiAddiction);
		return playerAntiAddiction;
	}
	
	/**插入玩家防沉迷信息*/
	public void insertDB(PlayerAntiAddiction playerAntiAddiction) {
		dbQueue.insert(playerAntiAddiction);
	}
	
	/**更新玩家防沉迷信息*/
	public void updateDB(PlayerAntiAddiction playerAntiAddiction) {
		dbQueue.update(playerAntiAddiction);
	}
	
	/**删除玩家防沉迷信息*/
	public void deleteDB(PlayerAntiAddiction playerAntiAddiction) {
		dbQueue.delete(playerAntiAddiction);
	}

	/** 判断重置 */
	public void reset(IUser user, boolean auto) {
		// With auto set, a player whose record is not already held here is skipped rather than
		// loaded. With auto false, get is called even for a player not yet held.
		if (!containsKey(user.getId()) && auto) {
			return;
		}

		PlayerAntiAddiction playerAntiAddiction = get(user.getId());
		// 未成年进行重置
		if (playerAntiAddiction.isAnti()) {
			boolean update = false;
			// 重置在线时长
			if (playerAntiAddiction.getOnlineTime() > 0) {
				playerAntiAddiction.setOnlineTime(0);
				update = true;
			}
			// 重置每日充值
			if (playerAntiAddiction.getDailyRecharge() > 0.0D) {
				playerAntiAddiction.setDailyRecharge(0.0D);
				update = true;
			}
			// 重置每月充值
			if (playerAntiAddiction.getMonthRechargeTime() == null || playerAntiAddiction.getMonthRecharge() > 0.0D
					&& playerAntiAddiction.getMonthRechargeTime().getTime() < ResetTimeUtil.getResetMonthTime()) {
				playerAntiAddiction.setMonthRecharge(0.0D);
				playerAntiAddiction.setMonthRechargeTime(new Date());
				update = true;
			}
			// With auto the cleared values stay in memory only. A manual call queues one update if
			// any step changed something.
			if (update && !auto) {
				dbQueue.update(playerAntiAddiction);
			}
		}
	}

	/** 重置数据，会先刷新DB队列 */
	public void resetDB() {
		// 刷新DB队列
		dbQueue.flush();
		// 重置数据库
		String monthTime = TimeUtil.formatYMDhms(new Date(ResetTimeUtil.getResetMonthTime()));
		// Runs after flush, so writes that were waiting in the queue reach the table before the
		// bulk reset rather than after it.
		dbQueue.getDao().resetAll(monthTime);
	}

}
