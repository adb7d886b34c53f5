/*
 * Singleton write queue for GuildMercenaryTarget rows, using GuildMercenaryTargetDaoImpl and
 * keying records by player id.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 借出的佣兵
 */
public class GuildMercenaryTargetDBQueue extends AbstractDBQueue<GuildMercenaryTarget, GuildMercenaryTargetDaoImpl> {

	/** 实例 */
	private final static GuildMercenaryTargetDBQueue DEFAULT = new GuildMercenaryTargetDBQueue();

	/**
	 * 得到单例实例
	 * 
	 * @return
	 */
	public static GuildMercenaryTargetDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GuildMercenaryTargetDaoImpl.getDefault();
	}

	@Override
	protected Object getCacheKey(GuildMercenaryTarget data) {
		// Player id is the key GuildMercenaryTargetCache.findByKey flushes by, so a player's
		// queued rows reach the table before that player's set loads.
		return data.getPlayerId();
	}

}
