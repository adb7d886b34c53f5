/*
 * Connects siege beat logic to storage. Single-row inserts, updates and deletes go to the shared
 * beat queue, while full loads and bulk clears go straight to its DAO.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.siege.provider.SiegeBeatProvider;
import com.weldavan.game.siege.provider.SiegeRankProvider;

import java.util.List;

public class GameSiegeBeatProvider extends SiegeBeatProvider<GameSiegeBeat> {

	private static final GameSiegeBeatProvider DEFAULT = new GameSiegeBeatProvider();
	
	public static GameSiegeBeatProvider getDefault(){
		return DEFAULT;
	}
	
	private GameSiegeBeatDBQueue dbQueue = GameSiegeBeatDBQueue.getDefault();

	@Override
	public void insertDB(GameSiegeBeat data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameSiegeBeat data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameSiegeBeat data) {
		dbQueue.delete(data);
	}

	@Override
	protected List<GameSiegeBeat> getAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	public GameSiegeBeat newInstance() {
		return new GameSiegeBeat();
	}
	
	public void clear(int groupId){
		// Flushing first keeps queued writes for this group from reaching the table after the bulk
		// delete and bringing rows back.
		dbQueue.flush();
		dbQueue.getDao().clear(groupId);
		// Also empties the in-memory season beat set for the group so it matches the cleared
		// table.
		SiegeRankProvider.getDefault().getSeasonBeatSet().clear(groupId);
	}
	
	public void clearWeek(int groupId, int week) {
		dbQueue.flush();
		dbQueue.getDao().clearWeek(groupId, week);
	}
}
