/*
 * Entry point for player reports: reads go through PlayerReportCache and writes go to the shared
 * report queue. insertDB and updateDB both set updateTime to now before queuing; deleteDB queues
 * the record unchanged.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.game.user.set.PlayerReportSet;

import java.util.Date;

public class PlayerReportProvider {
	private static final PlayerReportProvider DEFAULT = new PlayerReportProvider();

	public static PlayerReportProvider getDefault() {
		return DEFAULT;
	}

	private PlayerReportDBQueue dbQueue;

	public PlayerReportProvider() {
		this.dbQueue = PlayerReportDBQueue.getDefault();
	}
	
	public PlayerReportSet get(int playerId) {
		// Reads through the Spring-managed bean, so a repeat read for the same player is served
		// from the cache.
		return PlayerReportCache.getDefault().findByKey(playerId);
	}
	
	public void insertDB(PlayerReport playerReport) {
		playerReport.setUpdateTime(new Date());
		dbQueue.insert(playerReport);
	}

	public void updateDB(PlayerReport playerReport) {
		playerReport.setUpdateTime(new Date());
		dbQueue.update(playerReport);
	}

	public void deleteDB(PlayerReport playerReport) {
		dbQueue.delete(playerReport);
	}

}
