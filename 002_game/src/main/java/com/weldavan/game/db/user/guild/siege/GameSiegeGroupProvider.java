/*
 * Connects per-group siege state to storage through the shared group queue, stamping the current
 * time as the update time on each insert and update.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.siege.provider.SiegeGroupProvider;

import java.util.Date;
import java.util.List;

public class GameSiegeGroupProvider extends SiegeGroupProvider<GameSiegeGroup> {

	private static final GameSiegeGroupProvider DEFAULT = new GameSiegeGroupProvider();
	
	public static GameSiegeGroupProvider getDefault(){
		return DEFAULT;
	}
	
	private GameSiegeGroupDBQueue dbQueue = GameSiegeGroupDBQueue.getDefault();

	@Override
	public void insertDB(GameSiegeGroup data) {
		// Set before queuing so the stored row carries the time of this write.
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameSiegeGroup data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameSiegeGroup data) {
		dbQueue.delete(data);
	}

	@Override
	public GameSiegeGroup create(int groupId) {
		// Get-or-create: an existing row is returned unchanged. Otherwise a new record holding
		// only the group id is queued for insert and returned.
		GameSiegeGroup serverGroup = dbQueue.getDao().queryByKey(groupId);
		if (serverGroup == null) {
			serverGroup = new GameSiegeGroup();
			serverGroup.setGroupId(groupId);
			insertDB(serverGroup);
		}
		return serverGroup;
	}

	public List<GameSiegeGroup> loadAll() {
		// Reads all groups directly from the DAO.
		return dbQueue.getDao().queryAll();
	}
}
