/*
 * Entry point for player report targets: get reads through PlayerReportTargetCache and writes go
 * to the shared target queue. insertDB and updateDB stamp createTime with the current time before
 * queuing; deleteDB queues the record unchanged.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.game.user.set.PlayerReportTargetSet;

import java.util.Date;

public class PlayerReportTargetProvider {
	private static final PlayerReportTargetProvider DEFAULT = new PlayerReportTargetProvider();

	public static PlayerReportTargetProvider getDefault() {
		return DEFAULT;
	}

	private PlayerReportTargetDBQueue dbQueue;

	public PlayerReportTargetProvider() {
		this.dbQueue = PlayerReportTargetDBQueue.getDefault();
	}

	public PlayerReportTargetSet get(int playerId) {
		return PlayerReportTargetCache.getDefault().findByKey(playerId);
	}

	public void insertDB(PlayerReportTarget playerReportTarget) {
		playerReportTarget.setCreateTime(new Date());
		dbQueue.insert(playerReportTarget);
	}

	public void updateDB(PlayerReportTarget playerReportTarget) {
		// Updating also resets createTime, so after any update it holds the last write time, not
		// the first insert's.
		playerReportTarget.setCreateTime(new Date());
		dbQueue.update(playerReportTarget);
	}

	public void deleteDB(PlayerReportTarget playerReportTarget) {
		dbQueue.delete(playerReportTarget);
	}

}
