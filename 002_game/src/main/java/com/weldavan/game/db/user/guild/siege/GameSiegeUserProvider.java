/*
 * Creates, loads and persists one siege user record per player. create looks the player up through
 * UserHelper and refuses players without a guild. Writes go through GameSiegeUserDBQueue; load and
 * loadAll read through its DAO. resetDB flushes the queue before deleting a group's rows.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.siege.provider.SiegeUserProvider;
import com.weldavan.game.user.helper.UserHelper;

import java.util.List;

public class GameSiegeUserProvider extends SiegeUserProvider<GameSiegeUser> {

	private static final GameSiegeUserProvider DEFAULT = new GameSiegeUserProvider();

	public static GameSiegeUserProvider getDefault() {
		return DEFAULT;
	}

	private GameSiegeUserDBQueue dbQueue = GameSiegeUserDBQueue.getDefault();

	@Override
	public GameSiegeUser create(int playerId) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		// Returns null with no row created when the player is unknown or has no guild (guildId
		// zero or below).
		if (user == null) {
			return null;
		}
		int guildId = user.getGuildId();
		if (guildId <= 0) {
			return null;
		}
		GameSiegeUser data = new GameSiegeUser();
		data.setPlayerId(playerId);
		// New users always start in group 1.
		data.setGroupId(1);
		data.setGuildId(guildId);
		// The insert is queued before returning, so later changes must go through updateDB.
		this.insertDB(data);
		return data;
	}

	@Override
	public GameSiegeUser load(int playerId) {
		// Reads straight from the DAO by player id, without going through any cache.
		return this.dbQueue.getDao().queryByKey(playerId);
	}

	@Override
	public void insertDB(GameSiegeUser gameSiegeUser) {
		this.dbQueue.insert(gameSiegeUser);
	}

	@Override
	public void updateDB(GameSiegeUser gameSiegeUser) {
		this.dbQueue.update(gameSiegeUser);
	}

	@Override
	public void deleteDB(GameSiegeUser gameSiegeUser) {
		this.dbQueue.delete(gameSiegeUser);
	}

	public List<GameSiegeUser> loadAll() {
		return this.dbQueue.getDao().queryAll();
	}

	protected void resetDB(int groupId) {
		// Flushing first keeps queued writes for the group from being written after the delete and
		// restoring rows.
		this.dbQueue.flush();
		this.dbQueue.getDao().reset(groupId);
	}

}
