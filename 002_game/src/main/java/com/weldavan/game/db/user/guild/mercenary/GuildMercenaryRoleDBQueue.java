/*
 * Singleton write queue for GuildMercenaryRole rows, using GuildMercenaryRoleDaoImpl and keying
 * records by player id.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 借出的佣兵
 */
public class GuildMercenaryRoleDBQueue extends AbstractDBQueue<GuildMercenaryRole, GuildMercenaryRoleDaoImpl> {

	/** 实例 */
	private final static GuildMercenaryRoleDBQueue DEFAULT = new GuildMercenaryRoleDBQueue();

	/**
	 * 得到单例实例
	 * 
	 * @return
	 */
	public static GuildMercenaryRoleDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GuildMercenaryRoleDaoImpl.getDefault();
	}

	@Override
	protected Object getCacheKey(GuildMercenaryRole data) {
		// Player id is the key that GuildMercenaryRoleCache.findByKey flushes by before it loads.
		return data.getPlayerId();
	}
}
