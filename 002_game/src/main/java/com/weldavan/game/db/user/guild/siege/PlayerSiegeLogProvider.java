/*
 * Holds each player's siege log set and hands out new log IDs. init seeds an atomic counter from
 * the table's highest id, so getId continues after the stored rows. create loads the player's logs
 * and builds the set with GuildSiegeConstants.RECORD_MAX_NUM. Writes go through the DB queue, and
 * reset clears the table, the cached sets and the counter.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.general.constants.GuildSiegeConstants;
import com.weldavan.game.user.set.PlayerSiegeLogSet;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerSiegeLogProvider extends AbstractOtherProvider<Integer, PlayerSiegeLogSet> {

	private static final PlayerSiegeLogProvider DEFAULT = new PlayerSiegeLogProvider();
	
	public static PlayerSiegeLogProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerSiegeLogDBQueue dbQueue = PlayerSiegeLogDBQueue.getDefault();
	
	/**
	 * Stays null until init runs, so getId must not be called before init.
	 */
	private AtomicInteger atomic;

	public void init(){
		int maxId = PlayerSiegeLogDaoImpl.getDefault().getMaxId();
		// If the highest stored id is 41, the first getId returns 42.
		atomic = new AtomicInteger(maxId);
	}
	
	@Override
	protected PlayerSiegeLogSet create(Integer playerId) {
		List<PlayerSiegeLog> list = dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerSiegeLogSet(GuildSiegeConstants.RECORD_MAX_NUM, list);
	}
	
	public int getId() {
		// incrementAndGet gives each caller a distinct id even under concurrent calls.
		return atomic.incrementAndGet();
	}

	public void insertDB(PlayerSiegeLog playerSiegeLog) {
		dbQueue.insert(playerSiegeLog);
	}

	public void updateDB(PlayerSiegeLog playerSiegeLog) {
		dbQueue.update(playerSiegeLog);
	}

	public void deleteDB(PlayerSiegeLog playerSiegeLog) {
		dbQueue.delete(playerSiegeLog);
	}
	
	/**
	 * Flushes first so queued log writes reach the table before it is truncated.
	 */
	public void reset(){
		dbQueue.flush();
		PlayerSiegeLogDaoImpl.getDefault().reset();
		dataMap.clear();
		// Restarts numbering so the next getId returns 1, which matches the now empty table.
		atomic = new AtomicInteger(0);
	}

}
