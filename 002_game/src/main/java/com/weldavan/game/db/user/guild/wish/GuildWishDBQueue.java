/*
 * Write queue for GuildWish rows, bound to GuildWishDaoImpl in init and keyed by guild id, the key
 * GuildWishCache passes to tryFlushByKey.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.db.queue.AbstractDBQueue;

public class GuildWishDBQueue extends AbstractDBQueue<GuildWish, GuildWishDaoImpl> {

	private static final GuildWishDBQueue DEFAULT = new GuildWishDBQueue();

	public static GuildWishDBQueue getDefault(){
		return DEFAULT;
	}

	protected void init() {
		daoImpl = GuildWishDaoImpl.getDefault();
	}

	@Override
	protected Object getCacheKey(GuildWish data) {
		return data.getGuildId();
	}

}
