/*
 * Keeps an expiry time: put sets it to now plus the initial cache time, use moves it to now plus
 * cacheTime, and isOutTime reports whether that moment has passed.
 */
package com.weldavan.game.obj.battle;

import com.weldavan.game.general.constants.GameConstants;

public abstract class AbstractRecordUseItem {

	protected long time;
	
	public void put() {
		time = System.currentTimeMillis() + initTime();
	}
	
	public void use() {
		time = System.currentTimeMillis() + cacheTime();
	}
	
	public boolean isOutTime(long now) {
		if (time < now) {
			return true;
		}
		return false;
	}

	public int cacheTime() {
		return GameConstants.RECORD_CACHE_TIME;
	}
	
	protected int initTime() {
		return GameConstants.RECORD_CACHE_INIT_TIME;
	}
}
