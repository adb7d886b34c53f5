/*
 * Write queue for PlayerGuildWish rows, bound to PlayerGuildWishDaoImpl in init; unlike the guild
 * wish queues, it does not override getCacheKey.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGuildWishDBQueue extends AbstractDBQueue<PlayerGuildWish, PlayerGuildWishDaoImpl>{
	
	private static final PlayerGuildWishDBQueue DEFAULT = new PlayerGuildWishDBQueue();

	public static PlayerGuildWishDBQueue getDefault(){
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = PlayerGuildWishDaoImpl.getDefault();
	}

}
