/*
 * Singleton write queue for GuildMercenary rows, handing them to the GuildMercenaryDaoImpl
 * singleton and keying queued records by guild id.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 佣兵
 */
public class GuildMercenaryDBQueue extends AbstractDBQueue<GuildMercenary, GuildMercenaryDaoImpl> {

	/** 实例 */
	private final static GuildMercenaryDBQueue DEFAULT = new GuildMercenaryDBQueue();

	/**
	 * 得到单例实例
	 * 
	 * @return
	 */
	public static GuildMercenaryDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GuildMercenaryDaoImpl.getDefault();
	}

	@Override
	protected Object getCacheKey(GuildMercenary data) {
		// Guild id is the same column the DAO's default select filters on.
		return data.getGuildId();
	}
}
