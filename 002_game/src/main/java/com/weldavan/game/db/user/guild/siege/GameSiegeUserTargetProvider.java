/*
 * Game-side source for siege target records, built on SiegeUserTargetProvider. Inserts, updates
 * and deletes go through the shared DB queue. get combines playerId and siegeId into one long key
 * and reads through the cache facade, and it fills in any record the cache had to create. load
 * reads a group's winning targets straight from the DAO. resetDB flushes the queue first and then
 * deletes the group.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.provider.SiegeUserTargetProvider;

import java.util.List;

public class GameSiegeUserTargetProvider extends SiegeUserTargetProvider<GameSiegeUserTarget> {

	private static final GameSiegeUserTargetProvider DEFAULT = new GameSiegeUserTargetProvider();
	
	public static GameSiegeUserTargetProvider getDefault() {
		return DEFAULT;
	}
	
	private GameSiegeUserTargetDBQueue dbQueue = GameSiegeUserTargetDBQueue.getDefault();
	
	
	@Override
	public void insertDB(GameSiegeUserTarget gameSiegeUserTarget) {
		dbQueue.insert(gameSiegeUserTarget);
	}

	@Override
	public void updateDB(GameSiegeUserTarget gameSiegeUserTarget) {
		dbQueue.update(gameSiegeUserTarget);
	}

	@Override
	public void deleteDB(GameSiegeUserTarget gameSiegeUserTarget) {
		dbQueue.delete(gameSiegeUserTarget);
	}

	/**
	 * 返回攻击目标表key<br>
	 * @param playerId
	 * @param siegeId
	 * @return
	 */
	private long getKey(int playerId, int siegeId){
		// playerId is shifted 10 bits left and siegeId is ORed in. For example, player 5 and siege
		// 3 give 5120 | 3 = 5123. siegeId stays in its own bits only while it is below 1024.
		return (long) playerId << 10 | siegeId;
	}
	
	@Override
	public GameSiegeUserTarget get(int playerId, int siegeId) {
		GameSiegeUserTarget target = GameSiegeUserTargetCache.getDefault().findByKey(this.getKey(playerId, siegeId));
		// findByKey sets only the ID on a record it creates, so a player ID of 0 or less marks
		// that record as new. The record is then filled in, put in group 1 and written through
		// SiegeManager.userTarget.
		if(target.getPlayerId() <= 0){// 新的
			target.setPlayerId(playerId);
			target.setSiegeId(siegeId);
			// 所有城的目标设置为组1
			target.setGroupId(1);
			SiegeManager.userTarget.updateDB(target);
		}
		return target;
	}

	/**
	 * 去数据库加载<br>
	 * 分组内获胜场次大于0的目标<br>
	 */
	public List<GameSiegeUserTarget> load(int groupId){
		return dbQueue.getDao().queryWinTargets(groupId);
	}
	
	public void resetDB(int groupId) {
		// The flush comes first so that queued writes for this table reach it before the group
		// delete runs, not after it.
		dbQueue.flush();
		dbQueue.getDao().reset(groupId);
	}
}
