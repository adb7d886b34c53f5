/*
 * Caches each player's plot chapters as a PlayerEraPlotSet keyed by player id and forwards writes
 * to the shared PlayerEraPlotDBQueue. create loads the player's rows through the queue's DAO, and
 * newInstance returns an empty set and writes nothing. The write methods pass the entity to the
 * queue unchanged.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerEraPlotSet;

import java.util.ArrayList;
import java.util.List;

public class PlayerEraPlotProvider extends AbstractUserProvider<Integer, PlayerEraPlotSet> {

	private static final PlayerEraPlotProvider DEFAULT = new PlayerEraPlotProvider();

	public static PlayerEraPlotProvider getDefault() {
		return DEFAULT;
	}

	private PlayerEraPlotDBQueue dbQueue;

	public PlayerEraPlotProvider() {
		dbQueue = PlayerEraPlotDBQueue.getDefault();
	}

	@Override
	protected PlayerEraPlotSet create(Integer playerId) {
		List<PlayerEraPlot> playerEraPlots = dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerEraPlotSet(playerEraPlots);
	}

	@Override
	protected PlayerEraPlotSet newInstance(Integer key) {
		return new PlayerEraPlotSet(new ArrayList<>());
	}

	public void insertDB(PlayerEraPlot playerEraPlot) {
		dbQueue.insert(playerEraPlot);
	}

	public void updateDB(PlayerEraPlot playerEraPlot) {
		dbQueue.update(playerEraPlot);
	}

	public void deleteDB(PlayerEraPlot playerEraPlot) {
		dbQueue.delete(playerEraPlot);
	}

}
