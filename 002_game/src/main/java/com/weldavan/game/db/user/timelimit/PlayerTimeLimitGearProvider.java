/*
 * Loads or creates one PlayerTimeLimitGear per player id and sends its writes through the shared
 * gear DB queue. create looks up the stored row, and init runs whether the row is loaded or new.
 * When no row exists, newInstance builds a fresh object and queues an insert straight away, so
 * later updateDB calls have a row to match.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

public class PlayerTimeLimitGearProvider extends AbstractUserProvider<Integer, PlayerTimeLimitGear> {
	
	private static final PlayerTimeLimitGearProvider DEFAULT = new PlayerTimeLimitGearProvider();
	
	public static PlayerTimeLimitGearProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerTimeLimitGearDBQueue dbQueue = PlayerTimeLimitGearDBQueue.getDefault();

	@Override
	protected PlayerTimeLimitGear create(Integer playerId) {
		PlayerTimeLimitGear data = dbQueue.getDao().queryByKey(playerId);
		if(data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		
		return data;
	}

	@Override
	protected PlayerTimeLimitGear newInstance(Integer k) {
		PlayerTimeLimitGear data = new PlayerTimeLimitGear();
		data.setPlayerId(k);
		data.init();
		
		insertDB(data);
		
		return data;
	}
	
	public void insertDB(PlayerTimeLimitGear data){
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerTimeLimitGear data){
		// updateTime is stamped just before queueing, so it holds the time of the last queued
		// write.
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerTimeLimitGear data){
		dbQueue.delete(data);
	}
	
}
