/*
 * Binds the plot write queue to the shared PlayerEraPlotDaoImpl in init and exposes one shared
 * queue through getDefault.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerEraPlotDBQueue extends AbstractDBQueue<PlayerEraPlot, PlayerEraPlotDaoImpl> {

	private static final PlayerEraPlotDBQueue DEFAULT = new PlayerEraPlotDBQueue();

	public static PlayerEraPlotDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerEraPlotDaoImpl.getDefault();
	}

}
