/*
 * Entry point for reading and saving a player's battle record in one activity. Both methods start
 * from the player's cached record set. get scans that set for the matching activity. update
 * changes or creates that record and hands it to the DB queue as an update or an insert.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.game.battle.IRoundBattle;

import java.util.Date;
import java.util.Set;

public class PlayerThemeBattleRecordProvider {
	private PlayerThemeBattleRecordDBQueue dbQueue = PlayerThemeBattleRecordDBQueue.getDefault();
	
	private static final PlayerThemeBattleRecordProvider DEFAULT = new PlayerThemeBattleRecordProvider();
	
	public static PlayerThemeBattleRecordProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Returns null when the player has no record for this activity.
	 */
	public PlayerThemeBattleRecord get(int activityId, int playerId) {
		PlayerThemeBattleRecordSet recordSet = PlayerThemeBattleRecordCache.getDefault().findByKey(playerId);
		Set<PlayerThemeBattleRecord> set = recordSet.getSet();
		for (PlayerThemeBattleRecord record : set) {
			if (record.getActivityId() == activityId) {
				return record;
			}
		}
		return null;
	}
	
	/**
	 * A new record is added to the set returned by the cache, so later scans of that set find it
	 * before the queue flushes. Begin and round data keep their old values when the battle gives
	 * null for them. resultData and updateTime are always overwritten, even when resultData is
	 * null.
	 */
	public void update(int activityId, int playerId, IRoundBattle roundBattle, byte[] resultData) {
		PlayerThemeBattleRecordSet recordSet = PlayerThemeBattleRecordCache.getDefault().findByKey(playerId);
		Set<PlayerThemeBattleRecord> set = recordSet.getSet();
		PlayerThemeBattleRecord find = null;
		for (PlayerThemeBattleRecord record : set) {
			if (record.getActivityId() == activityId) {
				find = record;
				break;
			}
		}
		boolean isNew = false;
		if (find == null) {
			find = new PlayerThemeBattleRecord();
			find.setPlayerId(playerId);
			find.setActivityId(activityId);
			isNew = true;
			set.add(find);
		}
		if (roundBattle.getBeginData() != null)
			find.setBeginData(roundBattle.getBeginData().toByteArray());
		if (roundBattle.getRoundData() != null)
			find.setRoundData(roundBattle.getRoundData().toByteArray());
		find.setResultData(resultData);
		find.setUpdateTime(new Date());
		
		// The choice between insert and update depends only on whether the set held the record.
		// That is why the set must already contain every stored and queued record for the player.
		if (isNew)
			dbQueue.insert(find);
		else
			dbQueue.update(find);
	}

}
