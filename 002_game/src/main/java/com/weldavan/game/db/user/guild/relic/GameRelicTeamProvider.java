/*
 * Adapts RelicTeamProvider to teams with no cache layer: writes go to GameRelicTeamDBQueue, and
 * queryList reads a player's rows straight from the DAO.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.game.relic.provider.RelicTeamProvider;

import java.util.List;

public class GameRelicTeamProvider extends RelicTeamProvider<GameRelicTeam> {
	
	
	private static final GameRelicTeamProvider DEFAULT = new GameRelicTeamProvider();

	public static GameRelicTeamProvider getDefault() {
		return DEFAULT;
	}

	private GameRelicTeamDBQueue dbQueue;

	public GameRelicTeamProvider() {
		this.dbQueue = GameRelicTeamDBQueue.getDefault();
	}
	
	@Override
	protected void flushDB() {
		dbQueue.flush();
	}

	

	@Override
	public void insertDB(GameRelicTeam data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameRelicTeam data) {
		dbQueue.update(data);
		
	}

	@Override
	public void deleteDB(GameRelicTeam data) {
		dbQueue.delete(data);
		
	}

	@Override
	protected List<GameRelicTeam> queryList(int playerId) {
		// The array holds only the player id, one value for the single player_id select column.
		return dbQueue.getDao().queryListByKeys(new Object[] { playerId });
	}

	@Override
	public GameRelicTeam newInstance() {
		return new GameRelicTeam();
	}

}
