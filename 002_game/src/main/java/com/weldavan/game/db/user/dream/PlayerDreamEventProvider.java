/*
 * Builds each player's PlayerDreamEventSet. create loads the player's dream row, inserting a new
 * one with number set to DreamConstants.DAILY_NUMBER if none exists, then runs init to rebuild
 * in-memory state and adds all life rows. The remaining methods pass writes to the two DB queues.
 */
package com.weldavan.game.db.user.dream;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.DreamConstants;
import com.weldavan.game.user.set.PlayerDreamEventSet;

import java.util.List;

public class PlayerDreamEventProvider extends AbstractUserProvider<Integer, PlayerDreamEventSet> {

	private static final PlayerDreamEventProvider DEFAULT = new PlayerDreamEventProvider();

	public static PlayerDreamEventProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerDreamEventDBQueue dbQueue = PlayerDreamEventDBQueue.getDefault();
	
	private PlayerDreamEventLifeDBQueue lifeDbQueue = PlayerDreamEventLifeDBQueue.getDefault();

	@Override
	protected PlayerDreamEventSet newInstance(Integer key) {
		return null;
	}

	@Override
	protected PlayerDreamEventSet create(Integer playerId) {
		PlayerDreamEvent event = dbQueue.getDao().queryByKey(playerId);
		if (event == null) {
			event = new PlayerDreamEvent();
			event.setPlayerId(playerId);
			event.setNumber(DreamConstants.DAILY_NUMBER);
			insertDB(event);
		}
		// Must run after the row is loaded or created, since the mapper sets only raw strings and
		// randomList, identPojo, recordPojo, hlList and endList come from init.
		event.init();
		List<PlayerDreamEventLife> list=lifeDbQueue.getDao().queryListByKeys(playerId);
		
		return new PlayerDreamEventSet(event, list);
	}
	
	public void insertDB(PlayerDreamEvent data) {
		this.dbQueue.insert(data);
	}

	public void updateDB(PlayerDreamEvent data) {
		this.dbQueue.update(data);
	}

	public void deleteDB(PlayerDreamEvent data) {
		this.dbQueue.delete(data);
	}
	
	public void insertLifeDB(PlayerDreamEventLife data) {
		this.lifeDbQueue.insert(data);
	}

	public void updateLifeDB(PlayerDreamEventLife data) {
		this.lifeDbQueue.update(data);
	}

	public void deleteLifeDB(PlayerDreamEventLife data) {
		this.lifeDbQueue.delete(data);
	}
	
	public void deleteLifeDB(List<PlayerDreamEventLife> data) {
		this.lifeDbQueue.delete(data);
	}
	
	/**
	 * Empties the cached sets together with both tables, so no cached set outlives the wiped rows.
	 */
	public void clearLife() {
		this.dataMap.clear();
		this.dbQueue.getDao().clear();
		this.lifeDbQueue.getDao().clear();
	}
}
