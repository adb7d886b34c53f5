/*
 * Caches one recharge record per player. create falls back to newInstance when the DAO finds no
 * row, and newInstance builds a zeroed record and queues its insert. Daily resets run either per
 * user through reset or across the whole table through resetDB.
 */
package com.weldavan.game.db.user;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.RechargeHelper;

import java.util.Date;

/**
 * 玩家充值记录提供者
 * 
 */
public class PlayerRechargeProvider extends AbstractUserProvider<Integer, PlayerRecharge> {

	private static final PlayerRechargeProvider DEFAULT = new PlayerRechargeProvider();

	public static PlayerRechargeProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRechargeDBQueue dbQueue = PlayerRechargeDBQueue.getDefault();

	@Override
	protected PlayerRecharge create(Integer playerId) {
		PlayerRecharge data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		}
		return data;
	}

	@Override
	protected PlayerRecharge newInstance(Integer k) {
		PlayerRecharge data = new PlayerRecharge();
		data.setPlayerId(k);
		insertDB(data);
		return data;
	}

	public void insertDB(PlayerRecharge data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerRecharge data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerRecharge data) {
		dbQueue.delete(data);
	}
	
	public void reset(IUser user, boolean auto) {
		
		// With auto set, a player not already cached is skipped; otherwise the record is fetched
		// through get.
		if (!containsKey(user.getId())) {
			if (auto) {
				return;
			}
		}

		PlayerRecharge data = get(user.getId());
		// For example, todayNum 2 passes this check and gets zeroed below, while a record with all
		// three today values at 0 returns here unchanged.
		if (!(data.getTodayNum() > 0 || data.getTodayPrice() > 0 || data.getTodaySycee() > 0)) {
			return;
		}
		
		data.setTodayNum(0);
		data.setTodayPrice(0);
		data.setTodaySycee(0);
		
		// Only a reset with auto false queues an update; with auto set, the zeroed values are
		// changed in memory only.
		if (auto == false) {
			updateDB(data);
		}
		// 在线才发送变更消息给客户端
		if (user.isOnline()) {
			RechargeHelper.getDefault().sendDailyRechargeMsg(user, data);
		}
	}
	
	public void resetDB() {
		// The queue is flushed before the table-wide update, so the bulk reset is issued after the
		// pending queue work is handed to flush.
		dbQueue.flush();
		dbQueue.getDao().reset();
	}
}
